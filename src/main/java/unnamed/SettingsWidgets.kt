package unnamed

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExposedDropdownMenuAnchorType
import androidx.compose.material3.ExposedDropdownMenuBoxScope
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import us.jalvonia.privateai.R

// The Compose members and values that ItemDetailContent and its adapters (Theme, MaterialText, OptionListContent,
// DetailContent) reach here: most JVM names carry a '-' (Dp, Color and TextAlign are value classes), so Java cannot call them.

fun spacedBy(space: Float): Arrangement.HorizontalOrVertical = Arrangement.spacedBy(space.dp)

/** The two ColorScheme colours ItemDetailContent reads, as raw Color bits. */
class ThemeColors(scheme: ColorScheme) {
    @JvmField val background = scheme.background.value.toLong()
    @JvmField val onBackground = scheme.onBackground.value.toLong()
}

/** TextAlign's box-impl: `TextAlignment(3)` is TextAlign.Center (TextAlign.values() lists the values 1 to 6 in order). */
class TextAlignment(value: Int) {
    val align = TextAlign.values()[value - 1]
}

@Composable
fun SettingsText(text: String, modifier: Modifier, color: Long, align: TextAlignment?, style: TextStyle?) =
    Text(text, modifier, Color(color.toULong()), textAlign = align?.align, style = style ?: LocalTextStyle.current)

/** A settings dropdown: a read-only field showing [label] and a menu of [items]; a pick hands on its index and closes. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ExposedDropdownMenuBoxScope.SettingsDropdown(
    label: String, enabled: Boolean, expanded: MutableState<Boolean>, items: List<String>, onPick: (Int) -> Unit,
) {
    OutlinedTextField(
        label, {}, Modifier.menuAnchor(ExposedDropdownMenuAnchorType.PrimaryNotEditable, enabled).fillMaxWidth(),
        enabled, readOnly = true,
    )
    ExposedDropdownMenu(expanded.value, { expanded.value = false }) {
        items.forEachIndexed { index, item ->
            DropdownMenuItem({ Text(item) }, { onPick(index); expanded.value = false })
        }
    }
}

object ButtonContents {
    /** The purchase button's content. */
    @JvmField val purchaseLabel: @Composable RowScope.() -> Unit = { Text(stringResource(R.string.buy_all_models)) }
}
