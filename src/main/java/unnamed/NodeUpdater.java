package unnamed;

import androidx.compose.runtime.Composer;
import java.util.Objects;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Compose's Updater.set and Updater.reconcile (set-impl, reconcile-impl: a '-' in their JVM names), and the two in a row
 * that set a layout node's composite key hash and then run the node action after it.
 */
final class NodeUpdater {
    static void set(Function2 setter, Composer composer, Object value) {
        if (composer.getInserting() || !Objects.equals(composer.rememberedValue(), value)) {
            composer.updateRememberedValue(value);
            composer.apply(value, setter);
        }
    }

    static void apply(Composer composer, Function1 action) {
        composer.apply(Unit.INSTANCE, (node, unit) -> {
            action.invoke(node);
            return Unit.INSTANCE;
        });
    }

    static void setKeyHash(int hash, Composer composer, Function2 setter, Composer applying, Function1 check) {
        set(setter, composer, hash);
        apply(applying, check);
    }
}
