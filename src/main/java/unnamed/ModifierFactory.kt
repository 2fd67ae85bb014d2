@file:JvmName("ModifierFactory")

package unnamed

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp

// Modifier.padding, Modifier.background and Modifier.clickable for ItemDetailContent (their JVM names carry a '-', and
// Dp and Color are value classes). As in their $default forms, a set bit in `mask` leaves that side (start, top, end,
// bottom; or horizontal, vertical) at 0, and enabled (bit 0), onClickLabel (1) or role (2) at its default.

fun padding(modifier: Modifier, all: Float) = modifier.padding(all.dp)

fun padding(modifier: Modifier, horizontal: Float, vertical: Float, mask: Int) =
    modifier.padding(side(horizontal, mask, 0).dp, side(vertical, mask, 1).dp)

fun padding(modifier: Modifier, start: Float, top: Float, end: Float, bottom: Float, mask: Int) =
    modifier.padding(side(start, mask, 0).dp, side(top, mask, 1).dp, side(end, mask, 2).dp, side(bottom, mask, 3).dp)

private fun side(value: Float, mask: Int, bit: Int) = if (mask and (1 shl bit) != 0) 0f else value

fun background(modifier: Modifier, color: Long, shape: Shape) = modifier.background(Color(color.toULong()), shape)

fun clickable(modifier: Modifier, enabled: Boolean, onClickLabel: String?, role: Any?, onClick: () -> Unit, mask: Int) =
    modifier.clickable(
        mask and 1 != 0 || enabled,
        if (mask and 2 != 0) null else onClickLabel,
        if (mask and 4 != 0) null else role as Role?,
        onClick = onClick,
    )
