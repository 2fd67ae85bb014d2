/*
 * Draws the image-size dropdown. labels and values are parallel lists: the field shows the label
 * at the index of the stored size in values, and a pick at index i hands values[i] to onChange.
 * expanded is the open state that the dropdown closes after a pick.
 */
package unnamed;

import androidx.compose.material3.ExposedDropdownMenuBoxScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;
import java.util.List;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;

/** The image-size dropdown's body: the stored size's label, and a menu of the sizes; a pick stores that size. */
final class OptionListContent implements Function3<ExposedDropdownMenuBoxScope, Composer, Integer, Unit> {
    /**
     * These must have the same length and order as values, since one index reads both lists.
     */
    private final List<String> labels;
    private final List<Integer> values;
    private final AppSettings settings;
    private final MutableState<Boolean> expanded;
    private final Function1<? super Integer, Unit> onChange;

    OptionListContent(List<String> labels, List<Integer> values, AppSettings settings, MutableState<Boolean> expanded,
            Function1<? super Integer, Unit> onChange) {
        this.labels = labels;
        this.values = values;
        this.settings = settings;
        this.expanded = expanded;
        this.onChange = onChange;
    }

    @Override
    public Unit invoke(ExposedDropdownMenuBoxScope scope, Composer composer, Integer changed) {
        // indexOf gives -1 when the stored size is not in values, and the field then falls back to
        // a blank label. For example, values [512, 1024] with a stored size of 1024 gives index 1,
        // which shows labels[1].
        int index = values.indexOf(settings.imageResizeSize);
        SettingsWidgetsKt.SettingsDropdown(scope, index < 0 ? "" : labels.get(index), true, expanded, labels,
                i -> onChange.invoke(values.get(i)), composer, 0);
        return Unit.INSTANCE;
    }
}
