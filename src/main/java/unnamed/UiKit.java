package unnamed;

import androidx.compose.material3.CheckboxColors;
import androidx.compose.material3.CheckboxKt;
import androidx.compose.material3.MaterialTheme;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.Shape;
import kotlin.jvm.functions.Function1;

/**
 * The theme reads, the background modifier and material3's Checkbox as ItemDetailContent calls them: the colour
 * members carry a '-' in their JVM names, and R8 dropped Checkbox's always-default interactionSource.
 */
final class UiKit {
    static ThemeColors colors(Composer composer) {
        return new ThemeColors(MaterialTheme.INSTANCE.getColorScheme(composer, 6));
    }

    static TypographyValues typography(Composer composer) {
        return new TypographyValues(MaterialTheme.INSTANCE.getTypography(composer, 6));
    }

    static Modifier background(Modifier modifier, long color, Shape shape) {
        return SettingsWidgetsKt.background(modifier, color, shape);
    }

    static void toggle(boolean checked, Function1 onCheckedChange, Modifier modifier, boolean enabled, CheckboxColors colors,
            Composer composer, int changed, int mask) {
        CheckboxKt.Checkbox(checked, onCheckedChange, modifier, enabled, colors, null, composer, changed, mask);
    }
}
