package app.promo;

import android.app.Dialog;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Click handler that passes the flags, layout and dialog to PromoDialog.onCloseFullClick.
 */
public final class DialogDismissClickListener implements View.OnClickListener {
    public final boolean[] flags;
    public final LinearLayout layout;
    public final Dialog dialog;

    public DialogDismissClickListener(boolean[] flags, LinearLayout layout, Dialog dialog) {
        this.flags = flags;
        this.layout = layout;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // Forwards to the dialog handler only while the guard value allows it
        if (FlowCounter.level() < 0) {
            // Only a strictly negative FlowCounter level forwards; at zero the click is dropped.
            PromoDialog.onCloseFullClick(flags, layout, dialog, view);
        }
    }
}
