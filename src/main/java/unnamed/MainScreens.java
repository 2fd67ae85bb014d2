package unnamed;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.ui.Modifier;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import us.jalvonia.privateai.MainActivity;

/** The main screen, as the Compose compiler gives it: its body is ComposeContent kind 0, its recomposition kind 1. */
public final class MainScreens {
    private MainScreens() {
    }

    public static void mainScreen(MainActivity activity, MainActivityViewModel viewModel, Function0 openSettings,
            Function0 openHistory, Composer composer, int changed) {
        composer = composer.startRestartGroup(-1532106335);
        new ComposeContent(viewModel, openSettings, activity, openHistory).invoke(composer, 0);
        ScopeUpdateScope scope = composer.endRestartGroup();
        if (scope != null) {
            scope.updateScope(new ComposeContent(activity, viewModel, openSettings, openHistory, 0));
        }
    }

    /**
     * material3's AlertDialog as ComposeContent calls it: R8 dropped its icon and tonal elevation and folded the
     * change and default flags into one int; the modifier, shape, colours and properties are the defaults.
     */
    public static void alertDialog(Function0 onDismissRequest, Function2 confirmButton, Modifier modifier,
            Function2 dismissButton, Function2 title, Function2 text, Object shape, long containerColor,
            long iconContentColor, long titleContentColor, long textContentColor, Object properties, Composer composer,
            int changed) {
        MainScreenKt.alertDialog(onDismissRequest, confirmButton, dismissButton, title, text, composer, 0);
    }
}
