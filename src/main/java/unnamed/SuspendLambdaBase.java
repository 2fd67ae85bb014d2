package unnamed;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;
import kotlinx.coroutines.flow.FlowKt;

/**
 * kotlin.coroutines.jvm.internal.SuspendLambda, which ChatSearchQuery extends: it is internal to
 * Kotlin, so Kotlin code extends it through this Java class. invokeBody is the body its invokeSuspend
 * runs. The static members are the stdlib and kotlinx.coroutines members ChatSearchQuery calls as
 * compiled code does, which Kotlin source cannot: ResultKt.throwOnFailure, FlowKt.emitAll with the
 * caller's continuation, and the check emitAll makes first (a collector that already failed throws
 * its exception).
 */
public abstract class SuspendLambdaBase extends SuspendLambda {
    public SuspendLambdaBase(int arity, Continuation<Object> completion) {
        super(arity, completion);
    }

    public abstract Object invokeBody(Object result);

    public static void throwOnFailure(Object result) {
        ResultKt.throwOnFailure(result);
    }

    public static Object emitAll(FlowCollector<Object> collector, Flow<Object> flow, Continuation<? super Unit> completion) {
        return FlowKt.emitAll(collector, flow, completion);
    }

    public static void ensureActive(FlowCollector<?> collector) {
        FlowKt.ensureActive(collector);
    }
}
