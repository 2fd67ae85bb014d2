package app.promo;

import android.app.Dialog;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Has the same fields as DialogDismissClickListener but forwards to PromoDialog.onCloseCardsClick.
 */
public final class DialogClickListener implements View.OnClickListener {
    public final boolean[] flags;
    public final LinearLayout layout;
    public final Dialog dialog;

    public DialogClickListener(boolean[] flags, LinearLayout layout, Dialog dialog) {
        this.flags = flags;
        this.layout = layout;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // Forwards to the dialog handler only while the guard value allows it
        if (FlowCounter.level() < 0) {
            // Needs a strictly negative level; zero skips the call.
            PromoDialog.onCloseCardsClick(flags, layout, dialog, view);
        }
    }
}
