package app.promo;

import android.content.DialogInterface;
import android.widget.LinearLayout;

import com.example.application.UiState;

/**
 * Show listener gated on UiState rather than on the Flow classes that the other promo listeners
 * check.
 */
public final class ListLayoutShowListener implements DialogInterface.OnShowListener {
    public final LinearLayout layout;

    public ListLayoutShowListener(LinearLayout layout) {
        this.layout = layout;
    }

    @Override
    public final void onShow(DialogInterface dialogInterface) {
        // Forwards to the dialog handler only while the guard value allows it
        if (UiState.level() > 0) {
            // Needs a strictly positive level.
            PromoDialog.onCardsDialogShown(layout, dialogInterface);
        }
    }
}
