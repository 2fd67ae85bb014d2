/*
 * Suspend lambda of arity two whose variant picks the work. Variants 0 and 1 cast the receiver
 * ModelSession to FetchingSession, pass fetch() to block.handle and return its result. Any other
 * variant passes the receiver as an InferenceRequest and returns UnitValue.INSTANCE. invoke builds
 * a fresh instance bound to the argument through create, then runs invokeSuspend on that copy.
 */
package unnamed;

public final class SuspendActionLambda extends SuspendLambdaBase implements SuspendBlock {
    public final int variant;
    /**
     * Set on the copies made by create; invokeSuspend reads it, so it must be set before that
     * call.
     */
    public Object receiver; // Used for receivers
    public final SuspendHandler block;
    public SuspendActionLambda(ContinuationRef continuation, SuspendHandler block, int variant) {
        super(2, continuation);
        this.variant = variant;
        this.block = block;
    }
    /**
     * Fixes variant 2, the InferenceRequest path.
     */
    public SuspendActionLambda(SuspendHandler block, ContinuationRef continuation) {
        super(2, continuation);
        this.variant = 2;
        this.block = block;
    }

    @Override
    public Object invoke(Object argument, Object continuation) {
        switch (variant) {
            case 0:
            case 1:
                // Variants 0 and 1 need a ModelSession argument, or the cast throws
                // ClassCastException.
                return ((SuspendActionLambda)create((ContinuationRef) continuation,(ModelSession) argument)).invokeSuspend(UnitValue.INSTANCE);
            default:
                ((SuspendActionLambda)this.create((ContinuationRef) continuation, (InferenceRequest) argument)).invokeSuspend(UnitValue.INSTANCE);
                return UnitValue.INSTANCE;
        }
    }

    @Override
    public Object invokeSuspend(Object result) {
        switch (variant) {
            case 0:
                // The resumption value is checked before any work is done; invoke always passes
                // UnitValue.INSTANCE.
                SuspendChecksKt.throwOnFailure(result);
                ModelSession sess_ctx= ((ModelSession)receiver);
                return this.block.handle(((FetchingSession) sess_ctx).fetch());
            case 1:
                SuspendChecksKt.throwOnFailure(result);
                ModelSession sess_ctx2= ((ModelSession)receiver);

                return this.block.handle(((FetchingSession) sess_ctx2).fetch());
            default:
                SuspendChecksKt.throwOnFailure(result);

                this.block.handle((InferenceRequest) receiver);
                return UnitValue.INSTANCE;
        }
    }

    @Override
    public ContinuationRef create(ContinuationRef continuation, Object argument) {
        switch (variant) {
            case 0:
                // Each copy keeps block and variant and takes the argument as its receiver.
                SuspendActionLambda lambda0 = new SuspendActionLambda(continuation, this.block, 0);
                lambda0.receiver = argument;
                return lambda0;
            case 1:
                SuspendActionLambda lambda = new SuspendActionLambda(continuation, this.block, 1);
                lambda.receiver = argument;
                return lambda;
            default:
                SuspendActionLambda lambda2 = new SuspendActionLambda(this.block, continuation);
                lambda2.receiver = argument;
                return lambda2;
        }
    }
}
