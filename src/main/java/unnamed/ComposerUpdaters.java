package unnamed;

import androidx.compose.ui.node.ComposeUiNode;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/** ComposeUiNode's factory and updaters, which an inlined Layout uses, under ItemDetailContent's names and types. */
final class ComposerUpdaters {
    static final NodeConstructor constructor = () -> ComposeUiNode.Companion.getConstructor().invoke();
    static final NodeSetter setMeasurePolicy = setter(ComposeUiNode.Companion.getSetMeasurePolicy());
    static final NodeSetter setLocalMap = setter(ComposeUiNode.Companion.getSetResolvedCompositionLocals());
    static final NodeSetter setCompositeKeyHash = setter(ComposeUiNode.Companion.getSetCompositeKeyHash());
    static final NodeSetter setModifier = setter(ComposeUiNode.Companion.getSetModifier());
    static final NodeAction applyKeyHash =
            node -> ComposeUiNode.Companion.getApplyOnDeactivatedNodeAssertion().invoke((ComposeUiNode) node);

    private static NodeSetter setter(Function2 set) {
        return (node, value) -> {
            set.invoke(node, value);
            return Unit.INSTANCE;
        };
    }
}
