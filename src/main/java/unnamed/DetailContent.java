/*
 * Composes the body of the template dropdown. It lists ModelCatalog's prompt template names and
 * hands them to SettingsDropdown together with the current name, the purchased flag and the
 * expanded state. When a row is picked, its index selects a name, the name is looked up again in
 * promptTemplates, and that template's text is passed with the model to onTemplateChange.
 */
package unnamed;

import androidx.compose.material3.ExposedDropdownMenuBoxScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;
import java.util.ArrayList;
import java.util.List;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import us.jalvonia.privateai.models.db.Model;

/**
 * The template dropdown's body: the model's template name, and a menu of ModelCatalog's template names (usable only when
 * purchased); a pick stores that template's text on the model.
 */
final class DetailContent implements Function3<ExposedDropdownMenuBoxScope, Composer, Integer, Unit> {
    private final String templateName;
    private final boolean purchased;
    private final MutableState<Boolean> expanded;
    private final Function2<? super Model, ? super String, Unit> onTemplateChange;
    private final Model model;

    DetailContent(String templateName, boolean purchased, MutableState<Boolean> expanded,
            Function2<? super Model, ? super String, Unit> onTemplateChange, Model model) {
        this.templateName = templateName;
        this.purchased = purchased;
        this.expanded = expanded;
        this.onTemplateChange = onTemplateChange;
        this.model = model;
    }

    @Override
    public Unit invoke(ExposedDropdownMenuBoxScope scope, Composer composer, Integer changed) {
        // The key set is copied into a list on each call, so an index coming back from the
        // dropdown maps to the name at that position in the order the menu showed.
        List<String> names = new ArrayList<String>(ModelCatalog.promptTemplates.keySet());
        // The callback passes the template's text, not its name: a pick at index 1 looks up the
        // second name and sends that map value. The incoming changed flags are not forwarded;
        // SettingsDropdown gets 0.
        SettingsWidgetsKt.SettingsDropdown(scope, templateName, purchased, expanded, names,
                i -> onTemplateChange.invoke(model, (String) ModelCatalog.promptTemplates.get(names.get(i))), composer, 0);
        return Unit.INSTANCE;
    }
}
