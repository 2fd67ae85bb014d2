/*
 * A clickable text span that holds a LinkAnnotation as its public target and does nothing itself
 * when it is clicked.
 */
package unnamed;

import android.text.style.ClickableSpan;
import android.view.View;

import androidx.compose.ui.text.LinkAnnotation;

public final class LinkClickSpan extends ClickableSpan {
    public final LinkAnnotation target;

    public LinkClickSpan(LinkAnnotation target) {
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        // Clicking the span has no further effect
    }
}
