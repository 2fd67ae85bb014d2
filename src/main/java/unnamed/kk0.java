package unnamed;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ScopeUpdateScope;

import kotlin.jvm.functions.Function0;

import us.jalvonia.privateai.MainActivity;

/** The main screen, as the Compose compiler gives it: its body is ComposeContent kind 0, its recomposition kind 1. */
public final class kk0 {
    private kk0() {
    }

    public static void m(MainActivity activity, MainActivityViewModel viewModel, Function0 first, Function0 second,
            Composer composer, int changed) {
        composer = composer.startRestartGroup(-1532106335);
        new ComposeContent(viewModel, first, activity, second).invoke(composer, 0);
        ScopeUpdateScope scope = composer.endRestartGroup();
        if (scope != null) {
            scope.updateScope(new ComposeContent(activity, viewModel, first, second, 0));
        }
    }
}
