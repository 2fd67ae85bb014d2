// Stand-in for an outside guard MainActivity calls before super.onCreate; it does nothing.
package security.guard;

import android.app.Activity;

public final class ActivityGuard {
    private ActivityGuard() {
    }

    public static void process(Activity activity) {
    }
}
