package unnamed;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.SnapshotStateKt;
import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.StateFlow;

/** collectAsState in the shapes MainScreenLambda calls it (R8 dropped the StateFlow form's defaults). */
final class StateCollectors {
    static ObservedState collectState(StateFlow flow, Composer composer) {
        return new ObservedState(SnapshotStateKt.collectAsState(flow, null, composer, 0, 1));
    }

    static ObservedState collectStateWithInitial(Flow flow, Object initial, CoroutineContext context, Composer composer,
            int changed, int mask) {
        return new ObservedState(SnapshotStateKt.collectAsState(flow, initial, context, composer, changed, mask));
    }
}
