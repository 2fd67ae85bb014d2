package unnamed

// The names ItemDetailContent and MainScreenLambda give to Kotlin function types, as small interfaces that the objects
// they are handed implement, so that their declarations stand as written.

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
