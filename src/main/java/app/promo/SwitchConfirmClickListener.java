package app.promo;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Switch;

/**
 * Click handler that carries the flag array, preferences, switch, layout, dialog and activity into
 * PromoDialog.onJoinClick.
 */
public final class SwitchConfirmClickListener implements View.OnClickListener {
    public final SharedPreferences preferences;
    public final boolean[] flags;
    public final Switch toggle;
    public final LinearLayout layout;
    public final Dialog dialog;
    public final Activity activity;

    /**
     * The flags array is stored by reference, not copied, so writes made through it are seen by
     * every holder of the same array.
     */
    public SwitchConfirmClickListener(boolean[] flags, SharedPreferences preferences, Switch toggle, LinearLayout layout, Dialog dialog, Activity activity) {
        this.flags = flags;
        this.preferences = preferences;
        this.toggle = toggle;
        this.layout = layout;
        this.dialog = dialog;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Forwards to the dialog handler only while the guard value allows it
        if (FlowCounter.level() <= 0) {
            // Forwards for levels of zero or below.
            PromoDialog.onJoinClick(flags, preferences, toggle, layout, dialog, activity, view);
        }
    }
}
