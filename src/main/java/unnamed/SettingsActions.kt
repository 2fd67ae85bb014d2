package unnamed

import androidx.compose.runtime.MutableState
import us.jalvonia.privateai.models.db.Model

// The small handlers ItemDetailContent remembers; each `kind` is the number its call passes.

/** A click on the label of the first (kind 0: allowMeteredConnection) or second (kind 1: useTts) checkbox. */
class ItemOptionAction(private val handler: (Boolean) -> Unit, private val settings: AppSettings, private val kind: Int) :
    () -> Unit {
    override fun invoke() = handler(!if (kind == 0) settings.allowMeteredConnection else settings.useTts)
}

/** A click on the flash-attention label: it toggles the setting only when purchased. */
class PurchaseAction(
    private val status: PurchaseStatus, private val handler: (Boolean) -> Unit, private val settings: AppSettings, kind: Int,
) : () -> Unit {
    override fun invoke() {
        if (status == PurchaseStatus.PURCHASED) handler(!settings.flashAttention)
    }
}

/** The image-size dropdown's onExpandedChange. */
class ChangeHandler(private val expanded: MutableState<Boolean>, kind: Int) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        expanded.value = value as Boolean
    }
}

/** The template dropdown's onExpandedChange: it opens only when purchased. */
class ToggleAction(private val purchased: Boolean, private val expanded: MutableState<Boolean>, kind: Int) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        if (purchased) expanded.value = value as Boolean
    }
}

/** An edit of the model's template text: it is stored on the model. */
class DetailAction(kind: Int, private val onTemplateChange: (Model, String) -> Unit, private val model: Model) : (Any?) -> Unit {
    override fun invoke(text: Any?) = onTemplateChange(model, text as String)
}
