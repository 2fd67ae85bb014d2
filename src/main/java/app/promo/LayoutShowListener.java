package app.promo;

import android.content.DialogInterface;
import android.widget.LinearLayout;

/**
 * Runs when the dialog appears and passes the layout and that dialog to PromoDialog.onMainDialogShown.
 */
public final class LayoutShowListener implements DialogInterface.OnShowListener {
    public final LinearLayout layout;

    public LayoutShowListener(LinearLayout layout) {
        this.layout = layout;
    }

    @Override
    public final void onShow(DialogInterface dialogInterface) {
        // Forwards to the dialog handler only while the guard value allows it
        if (FlowGuard.level() <= 0) {
            // Zero is accepted here, so a level of 0 still forwards.
            PromoDialog.onMainDialogShown(layout, dialogInterface);
        }
    }
}
