package unnamed;

import androidx.activity.compose.BackHandlerKt;
import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.ColumnKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.Modifier;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import us.jalvonia.privateai.MainActivity;

/**
 * The settings screen, written as the Compose compiler would give it: MainScreenLambda is the screen's content (mode 0)
 * and its restart lambda (mode 1), and calls settingsContent with thirteen values and one change int, a shape that no
 * Kotlin composable has.
 */
public final class SettingsScreens {
    private SettingsScreens() {
    }

    /** The screen: its content is MainScreenLambda mode 0 and its recomposition MainScreenLambda mode 1. */
    public static void settingsScreen(MainActivity activity, MainActivityViewModel viewModel, Function0 onDismiss,
            Composer composer, int changed) {
        composer = composer.startRestartGroup(-1208390345);
        new MainScreenLambda(viewModel, activity, onDismiss).invoke(composer, 0);
        ScopeUpdateScope scope = composer.endRestartGroup();
        if (scope != null) {
            scope.updateScope(new MainScreenLambda(activity, viewModel, onDismiss, 0));
        }
    }

    /** Back closes the screen; the column's body is ItemDetailContent on the selected model. */
    public static void settingsContent(AppSettings settings, ModelsSnapshot models, PurchaseStatus billing,
            Function1 setAllowMeteredConnection, Function1 setUseTts, Function1 setContextSize, Function1 setTemperature,
            Function1 setFlashAttention, Function1 setMaxDiskSpaceForStates, Function2 setSelectedModelsTemplate,
            Function1 setImageResizeSize, Function0 onPurchase, Function0 onDismiss, Composer composer, int changed) {
        BackHandlerKt.BackHandler(true, onDismiss, composer, 0, 0);
        ItemDetailContent body = new ItemDetailContent(settings, billing, onPurchase, setTemperature,
                models == null ? null : models.selected, setSelectedModelsTemplate, setAllowMeteredConnection, setUseTts,
                setMaxDiskSpaceForStates, setContextSize, setImageResizeSize, setFlashAttention);
        ColumnKt.Column(Modifier.Companion, Arrangement.INSTANCE.getTop(), Alignment.Companion.getStart(),
                (Function3) ComposableLambdaKt.rememberComposableLambda(-1659046937, true, body, composer, 54), composer, 0, 0);
    }
}
