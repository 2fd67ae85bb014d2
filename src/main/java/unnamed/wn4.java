package unnamed;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;
import kotlinx.coroutines.flow.FlowKt;

/**
 * The stdlib and kotlinx.coroutines members ChatSearchQuery calls as compiled code does, which
 * Kotlin source cannot: Y is kotlin.ResultKt.throwOnFailure, t is FlowKt.emitAll with the
 * caller's continuation, ensureActive is the check emitAll makes first (a collector that already
 * failed throws its exception). e, f and g are ComposeContent's storage dialog parts that capture
 * nothing: its dismiss button, title and text (MainScreen.kt).
 */
public final class wn4 {
    private wn4() {
    }

    public static final Function2 e = MainScreenKt.getStorageDialogButton();
    public static final Function2 f = MainScreenKt.getStorageDialogTitle();
    public static final Function2 g = MainScreenKt.getStorageDialogText();

    public static void Y(Object result) {
        ResultKt.throwOnFailure(result);
    }

    public static Object t(FlowCollector<Object> collector, Flow<Object> flow, Continuation<? super Unit> completion) {
        return FlowKt.emitAll(collector, flow, completion);
    }

    public static void ensureActive(FlowCollector<?> collector) {
        FlowKt.ensureActive(collector);
    }
}
