package app.promo;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Switch;

/**
 * Takes the same inputs as SwitchConfirmClickListener except the activity, and routes them to
 * PromoDialog.onCloseClick.
 */
public final class SwitchClickListener implements View.OnClickListener {
    public final SharedPreferences preferences;
    public final boolean[] flags;
    public final Switch toggle;
    public final LinearLayout layout;
    public final Dialog dialog;

    /**
     * flags is kept by reference, so callers sharing one array share its state.
     */
    public SwitchClickListener(boolean[] flags, SharedPreferences preferences, Switch toggle, LinearLayout layout, Dialog dialog) {
        this.flags = flags;
        this.preferences = preferences;
        this.toggle = toggle;
        this.layout = layout;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // Forwards to the dialog handler only while the guard value allows it
        if (FlowGuard.level() <= 0) {
            PromoDialog.onCloseClick(flags, preferences, toggle, layout, dialog, view);
        }
    }
}
