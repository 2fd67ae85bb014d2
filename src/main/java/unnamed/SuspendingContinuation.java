/*
 * A continuation that stores the result it is resumed with, marks its label, and calls the
 * function's emit again with a null value and itself so the function can carry on.
 */
package unnamed;

public final class SuspendingContinuation extends BaseContinuation {
    public final SuspendFunction function;
    public Object result;
    public int label;

    public SuspendingContinuation(SuspendFunction suspendFunction, Continuation continuation) {
        super(continuation);
        this.function = suspendFunction;
    }

    @Override // unnamed.BaseContinuation
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The high bit marks a resumed call
        this.label |= Integer.MIN_VALUE;
        return this.function.emit(null, this);
    }
}
