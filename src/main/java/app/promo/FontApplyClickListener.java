package app.promo;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.View;

/**
 * Has the same fields as FontPickerClickListener but forwards to PromoDialog.onMoreAppsClick.
 */
public final class FontApplyClickListener implements View.OnClickListener {
    public final Activity activity;
    public final Typeface titleFont;
    public final Typeface bodyFont;

    public FontApplyClickListener(Activity activity, Typeface titleFont, Typeface bodyFont) {
        this.activity = activity;
        this.titleFont = titleFont;
        this.bodyFont = bodyFont;
    }

    @Override
    public final void onClick(View view) {
        // Forwards to the dialog handler only while the guard value allows it
        if (FlowGuard.level() <= 0) {
            // Unlike FontPickerClickListener, a level of zero also forwards here.
            PromoDialog.onMoreAppsClick(activity, titleFont, bodyFont, view);
        }
    }
}
