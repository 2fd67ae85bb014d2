package app.promo;

import android.content.SharedPreferences;
import android.widget.CompoundButton;

/**
 * Reacts to a CompoundButton toggle and forwards the preferences, the button and its new checked
 * state to PromoDialog.onDontShowChanged.
 */
public final class PreferenceCheckedListener implements CompoundButton.OnCheckedChangeListener {
    public final SharedPreferences preferences;

    public PreferenceCheckedListener(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Forwards to the dialog handler only while the guard value allows it
        if (FlowCounter.level() <= 0) {
            // isChecked is the new checked state; it is forwarded only when the level is zero or below.
            PromoDialog.onDontShowChanged(preferences, compoundButton, isChecked);
        }
    }
}
