package unnamed;

import androidx.compose.runtime.Composer;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/** Sets a layout node's composite key hash, then runs the node action after it (as ItemDetailContent's first node does). */
final class NodeHelpers {
    static void setKeyHash(int hash, Composer composer, Function2 setter, Composer applying, Function1 action) {
        NodeUpdater.set(setter, composer, hash);
        NodeUpdater.apply(applying, action);
    }
}
