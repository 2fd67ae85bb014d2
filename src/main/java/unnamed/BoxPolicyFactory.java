package unnamed;

import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.RowKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Alignment;

/** The measure policy of ItemDetailContent's inlined Rows. */
final class BoxPolicyFactory {
    static BoxPolicy rememberBoxPolicy(Arrangement.Horizontal arrangement, Alignment.Vertical alignment, Composer composer,
            int changed) {
        return new BoxPolicy(RowKt.rowMeasurePolicy(arrangement, alignment, composer, changed));
    }
}
