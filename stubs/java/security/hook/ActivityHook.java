// Stand-in for an outside hook MainActivity calls before super.onCreate; it does nothing.
package security.hook;

import android.app.Activity;

public final class ActivityHook {
    private ActivityHook() {
    }

    public static void attach(Activity activity) {
    }
}
