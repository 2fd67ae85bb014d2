package app.promo;

import android.content.DialogInterface;
import android.widget.LinearLayout;

/**
 * When the dialog is shown, passes the layout and that dialog to PromoDialog.onFullDialogShown.
 */
public final class DialogLayoutShowListener implements DialogInterface.OnShowListener {
    public final LinearLayout layout;

    public DialogLayoutShowListener(LinearLayout layout) {
        this.layout = layout;
    }

    @Override
    public final void onShow(DialogInterface dialogInterface) {
        // Forwards to the dialog handler only while the guard value allows it
        if (FlowCounter.level() <= 0) {
            // Forwards when the level is zero or below.
            PromoDialog.onFullDialogShown(layout, dialogInterface);
        }
    }
}
