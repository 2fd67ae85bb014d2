/*
 * Holds one animation's fixed target, key, start time and dispose action, along with an observable
 * current value and running flag; stop clears the running flag and then runs the dispose action.
 */
package unnamed;

public final class AnimationState
{
    public final AnimationKey key;
    public final Object value;
    public final long startTime;
    public final Action onDispose;
    public final MutableStateHolder isRunning;
    public final MutableStateHolder valueState;
    public AnimationSpec animationSpec;
    public long startValue;
    public long lastFrameTime;

    public AnimationState(Object initialValue, AnimationKey toKey, AnimationSpec initialAnimationSpec, long initialStartValue, Object currentTarget, long initialStartTime, Action initialOnDispose)
    {
        this.key = toKey;
        this.value = currentTarget;
        this.startTime = initialStartTime;
        this.onDispose = initialOnDispose;
        this.valueState = StateFactory.create(initialValue);
        this.animationSpec = SpecUtil.copy(initialAnimationSpec);
        this.startValue = initialStartValue;
        // lastFrameTime starts at Long.MIN_VALUE, not zero, because no frame has been recorded
        // yet.
        this.lastFrameTime = Long.MIN_VALUE;
        this.isRunning = StateFactory.create(Boolean.TRUE);
    }

    public final void stop()
    {
        // The flag goes false before onDispose runs, so the dispose action already sees the
        // animation as stopped.
        this.isRunning.setValue(Boolean.FALSE);
        onDispose.invoke();
    }

}
