package unnamed;

import android.view.ViewGroup;

/** activity-compose's layout params for the ComposeView setContent adds (private there): wrap content. */
public final class DefaultLayout {
    private DefaultLayout() {
    }

    public static final ViewGroup.LayoutParams LAYOUT_PARAMS =
            new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
}
