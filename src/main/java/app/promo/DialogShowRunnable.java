package app.promo;

import android.app.Activity;
import android.app.Dialog;

/**
 * A Runnable, so the link step can be passed to anything that runs Runnables; forwards the dialog
 * and activity to PromoDialog.dismissAndOpenLink.
 */
public final class DialogShowRunnable implements Runnable {
    public final Dialog dialog;
    public final Activity activity;

    public DialogShowRunnable(Dialog dialog, Activity activity) {
        this.dialog = dialog;
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Forwards to the dialog handler only while the guard value allows it
        if (FlowCounter.level() < 0) {
            // Only a strictly negative level opens the link.
            PromoDialog.dismissAndOpenLink(dialog, activity);
        }
    }
}
