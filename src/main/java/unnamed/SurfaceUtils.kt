@file:JvmName("SurfaceUtils")

package unnamed

import androidx.compose.foundation.clickable
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role

/**
 * Modifier.clickable for ItemDetailContent (ClickableKt's clickable-XHw0xAI carries a '-'). As in its $default form, a
 * set bit in `mask` leaves enabled (bit 0), onClickLabel (1) or role (2) at its default.
 */
fun clickable(modifier: Modifier, enabled: Boolean, onClickLabel: String?, role: Any?, onClick: () -> Unit, mask: Int) =
    modifier.clickable(
        mask and 1 != 0 || enabled,
        if (mask and 2 != 0) null else onClickLabel,
        if (mask and 4 != 0) null else role as Role?,
        onClick = onClick,
    )
