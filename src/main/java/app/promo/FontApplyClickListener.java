package app.promo;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.View;

/**
 * Has the same fields as FontPickerClickListener but forwards to PromoDialog.fontApply.
 */
public final class FontApplyClickListener implements View.OnClickListener {
    public final Activity activity;
    public final Typeface typeface;
    public final Typeface boldTypeface;

    public FontApplyClickListener(Activity activity, Typeface typeface, Typeface boldTypeface) {
        this.activity = activity;
        this.typeface = typeface;
        this.boldTypeface = boldTypeface;
    }

    @Override
    public final void onClick(View view) {
        // Forwards to the dialog handler only while the guard value allows it
        if (FlowGuard.level() <= 0) {
            // Unlike FontPickerClickListener, a level of zero also forwards here.
            PromoDialog.fontApply(activity, typeface, boldTypeface, view);
        }
    }
}
