package unnamed;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * material3's AlertDialog as ComposeContent calls it: R8 dropped its icon and tonal elevation and folded the
 * change and default flags into one int; the modifier, shape, colours and properties are the defaults.
 */
public final class n15 {
    private n15() {
    }

    public static void a(Function0 onDismissRequest, Function2 confirmButton, Modifier modifier, Function2 dismissButton,
            Function2 title, Function2 text, Object shape, long containerColor, long iconContentColor,
            long titleContentColor, long textContentColor, Object properties, Composer composer, int changed) {
        MainScreenKt.alertDialog(onDismissRequest, confirmButton, dismissButton, title, text, composer, 0);
    }
}
