package app.promo;

import android.app.Activity;
import android.view.View;

/**
 * Click handler that gives the stored url and activity to PromoDialog.onCardLinkClick.
 */
public final class CopyTextClickListener implements View.OnClickListener {
    public final String url;
    public final Activity activity;

    public CopyTextClickListener(String url, Activity activity) {
        this.url = url;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Forwards to the dialog handler only while the guard value allows it
        if (FlowSignal.level() > 0) {
            // Needs a strictly positive FlowSignal level; zero or below ignores the click.
            PromoDialog.onCardLinkClick(url, activity, view);
        }
    }
}
