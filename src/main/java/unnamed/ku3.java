package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;

/**
 * kotlin.coroutines.jvm.internal.SuspendLambda, which ChatSearchQuery extends: it is internal to
 * Kotlin, so Kotlin code extends it through this Java class. u is the body its invokeSuspend runs.
 */
public abstract class ku3 extends SuspendLambda {
    public ku3(int arity, Continuation<Object> completion) {
        super(arity, completion);
    }

    public abstract Object u(Object result);
}
