package unnamed

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.layout.MeasurePolicy

// The names ItemDetailContent and MainScreenLambda give to Kotlin function types and Compose values: small interfaces
// that the objects they are handed implement, or wrappers of the real value, so that their declarations stand as written.

/** ItemDetailContent itself: a Column's content, (ColumnScope, Composer, changed). */
interface SuspendFunction3 : Function3<Any?, Any?, Any?, Any?>

/** A control's handler of its new value: a checkbox's Boolean, a slider's Float, a dropdown's flag, a text. */
interface SuspendHandler : (Any?) -> Unit

/** A click handler. */
interface ActionHandler : () -> Unit

/** The handler of a model and its new template text. */
interface SuspendBlock : (Any?, Any?) -> Unit

/** The settings screen's dismiss action. */
interface Action : () -> Unit

/** A layout node's factory (ComposeUiNode.Constructor). */
interface NodeConstructor : () -> Any?

/** A layout node's property setter (ComposeUiNode.SetMeasurePolicy and the like). */
interface NodeSetter : (Any?, Any?) -> Unit

/** An action run on a layout node. */
interface NodeAction : (Any?) -> Unit

/** A Row's measure policy; equal when the policy is, so that an unchanged one is not set on the node again. */
class BoxPolicy(private val policy: MeasurePolicy) : MeasurePolicy by policy {
    override fun equals(other: Any?) = other is BoxPolicy && other.policy == policy

    override fun hashCode() = policy.hashCode()
}

/** A Column's measure policy, likewise. */
class ColumnPolicy(private val policy: MeasurePolicy) : MeasurePolicy by policy {
    override fun equals(other: Any?) = other is ColumnPolicy && other.policy == policy

    override fun hashCode() = policy.hashCode()
}

/** A dropdown's remembered expanded flag. */
class WrappedValue<T>(state: MutableState<T>) : MutableState<T> by state

/** A flow collected as Compose state. */
class ObservedState<T>(state: State<T>) : State<T> by state
