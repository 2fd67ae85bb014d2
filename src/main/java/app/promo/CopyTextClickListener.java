package app.promo;

import android.app.Activity;
import android.view.View;

/**
 * Click handler that gives the stored text and activity to PromoDialog.copyToClipBoard.
 */
public final class CopyTextClickListener implements View.OnClickListener {
    public final String text;
    public final Activity activity;

    public CopyTextClickListener(String text, Activity activity) {
        this.text = text;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Forwards to the dialog handler only while the guard value allows it
        if (FlowSignal.level() > 0) {
            // Needs a strictly positive FlowSignal level; zero or below ignores the click.
            PromoDialog.copyToClipBoard(text, activity, view);
        }
    }
}
