@file:JvmName("ModifierFactory")

package unnamed

import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

// Modifier.padding for ItemDetailContent (PaddingKt's padding-* JVM names carry a '-'). As in their $default forms,
// a set bit in `mask` leaves that side (start, top, end, bottom; or horizontal, vertical) at 0.

fun paddingAll(modifier: Modifier, all: Float) = modifier.padding(all.dp)

fun padding(modifier: Modifier, horizontal: Float, vertical: Float, mask: Int) =
    modifier.padding(side(horizontal, mask, 0).dp, side(vertical, mask, 1).dp)

fun paddingTop(modifier: Modifier, start: Float, top: Float, end: Float, bottom: Float, mask: Int) =
    modifier.padding(side(start, mask, 0).dp, side(top, mask, 1).dp, side(end, mask, 2).dp, side(bottom, mask, 3).dp)

private fun side(value: Float, mask: Int, bit: Int) = if (mask and (1 shl bit) != 0) 0f else value
