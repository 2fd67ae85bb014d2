package app.promo;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.View;

/**
 * Click handler that passes its activity and both typefaces, plus the clicked view, to
 * PromoDialog.onMoreClick.
 */
public final class FontPickerClickListener implements View.OnClickListener {
    public final Activity activity;
    public final Typeface titleFont;
    public final Typeface bodyFont;

    public FontPickerClickListener(Activity activity, Typeface titleFont, Typeface bodyFont) {
        this.activity = activity;
        this.titleFont = titleFont;
        this.bodyFont = bodyFont;
    }

    @Override
    public final void onClick(View view) {
        // Forwards to the dialog handler only while the guard value allows it
        if (FlowGuard.level() < 0) {
            // Runs only for a strictly negative level; at zero the click does nothing, unlike the
            // <= 0 checks in the other listeners.
            PromoDialog.onMoreClick(activity, titleFont, bodyFont, view);
        }
    }
}
