/*
 * A one-argument function that runs one of twelve cases, chosen by kind. Each case casts receiver,
 * argument and the input to the types it needs. Most cases carry out an update or cleanup and
 * return the shared CoroutineSingletons2.INSTANCE. Case 0 instead returns a new ScopedCollector,
 * and case 2 returns a new DisposeResult. The fields are fixed at construction, so a given
 * instance always runs the same case.
 */
package unnamed;

import android.os.Looper;
import android.view.Choreographer;
import android.view.MotionEvent;
import android.view.View;

import java.util.concurrent.CancellationException;

public final class SwitchedFunction extends Lambda implements Function1 {
    /**
     * Any value outside 0 to 10 runs the default branch.
     */
    public final int kind;
    public final Object receiver;
    public final Object argument;

    public SwitchedFunction(int i, Object obj, Object obj2) {
        super(1);
        this.kind = i;
        this.receiver = obj;
        this.argument = obj2;
    }

    @Override // unnamed.Function1
    public final Object invoke(Object obj) {
        CoroutineSingletons2 coroutineSingletons2 = CoroutineSingletons2.INSTANCE;
        // Used only as the loop index in case 1.
        int i = 0;
        switch (this.kind) {
            case 0:
                return new ScopedCollector((CollectorSource) this.receiver, new SourceAdapter(0, (ScopeHolder) this.argument));
            case 1:
                ScopedCollector scopedCollector = (ScopedCollector) this.receiver;
                // Under the lock, the collector is marked closed and each connection still
                // reachable through its weak reference has its handle closed and cleared. Then the
                // list is emptied, and cleared references are skipped.
                synchronized (scopedCollector.lock) {
                    scopedCollector.closed = true;
                    Object[] items = scopedCollector.list.items;
                    int i2 = scopedCollector.list.size;
                    // The loop runs up to the list's size, not the array's length, so unused slots
                    // are never read.
                    while (i < i2) {
                        Connection connection = (Connection) ((WeakRef) items[i]).get();
                        if (connection != null) {
                            ConnectionHandle connectionHandle = connection.handle;
                            if (connectionHandle != null) {
                                connectionHandle.closeConnection();
                                // With the handle cleared, a later close pass does nothing for
                                // this connection.
                                connection.handle = null;
                            }
                        }
                        i++;
                    }
                    scopedCollector.list.clear();
                }
                ScopeHolder scopeHolder = (ScopeHolder) this.argument;
                ScopeOwner scopeOwner = scopeHolder.owner;
                // Runs after the lock is released: the owner's reference is cleared and its state
                // reset.
                scopeOwner.ref.set(null);
                scopeOwner.state.reset();
                return coroutineSingletons2;
            // The position provider is set before update, so the update works with the new
            // provider.
            case 2:
                ((PopupHost) this.receiver).setPositionProvider((PositionProvider) this.argument);
                ((PopupHost) this.receiver).update();
                return new DisposeResult(0);
            case 3:
                Host host = (Host) this.receiver;
                Callback callback = (Callback) this.argument;
                synchronized (host.lock) {
                    host.callbacks.remove(callback);
                }
                return coroutineSingletons2;
            case 4:
                ((Choreographer) ((FrameHolder) this.receiver).choreographer).removeFrameCallback((Callback) this.argument);
                return coroutineSingletons2;
            // The incoming Diff is combined with the stored one, input first, and the result is
            // written to the sink.
            case 5:
                ((Sink) this.receiver).setDiffValue(((Diff) obj).combine((Diff) this.argument));
                return coroutineSingletons2;
            case 6:
                LayoutPass layoutPass = (LayoutPass) obj;
                PlaceableNode placeable = (PlaceableNode) this.receiver;
                // The scale is read before the pass is prepared and is then passed to placeAt.
                float scale = ((DensityHolder) this.argument).scale.get();
                LayoutPass.prepare(layoutPass, placeable);
                placeable.placeAt(Offsets.of(0L, placeable.width), scale, null);
                return coroutineSingletons2;
            // Cases 7 and 10 both run LayoutPass.measure on the receiver node. One passes the
            // config's position, the other the modifier's enabled flag.
            case 7:
                LayoutPass.measure((LayoutPass) obj, (PlaceableNode) this.receiver, ((Config) this.argument).position);
                return coroutineSingletons2;
            case 8:
                // Settles the pending completion. A null input means success with the source's
                // result, a CancellationException cancels the future, and any other throwable
                // fails it. Each path sets done, but value, completion and pending are cleared
                // only when the future accepts the outcome. A null completion leaves them
                // unchanged.
                Throwable throwable = (Throwable) obj;
                CompletionHolder completionHolder = (CompletionHolder) this.receiver;
                if (throwable != null) {
                    if (throwable instanceof CancellationException) {
                        completionHolder.done = true;
                        Completion completion = completionHolder.completion;
                        if (completion != null && completion.future.cancel(true)) {
                            completionHolder.value = null;
                            completionHolder.completion = null;
                            completionHolder.pending = null;
                        }
                    } else {
                        completionHolder.done = true;
                        Completion completion2 = completionHolder.completion;
                        if (completion2 != null && completion2.future.fail(throwable)) {
                            completionHolder.value = null;
                            completionHolder.completion = null;
                            completionHolder.pending = null;
                        }
                    }
                } else {
                    Object result = ((Source) this.argument).result();
                    completionHolder.done = true;
                    Completion completion3 = completionHolder.completion;
                    if (completion3 != null && completion3.future.complete(result)) {
                        completionHolder.value = null;
                        completionHolder.completion = null;
                        completionHolder.pending = null;
                    }
                }
                return coroutineSingletons2;
            case 9:
                MotionEvent motionEvent = (MotionEvent) obj;
                // Action 0 is ACTION_DOWN. Only a down event records whether the handler accepted
                // it, as Dispatching or NotDispatching; later events are passed on without
                // changing the state.
                if (motionEvent.getActionMasked() == 0) {
                    ((DispatchState) this.receiver).state = ((Boolean) ((MotionHandler) ((Gesture) this.argument).get()).dispatch(motionEvent)).booleanValue() ? DispatchResult.Dispatching : DispatchResult.NotDispatching;
                } else {
                    ((MotionHandler) ((Gesture) this.argument).get()).dispatch(motionEvent);
                }
                return coroutineSingletons2;
            case 10:
                LayoutPass.measure((LayoutPass) obj, (PlaceableNode) this.receiver, ((PlacementModifier) this.argument).enabled);
                return coroutineSingletons2;
            default:
                Measured measured = (Measured) obj;
                LifecycleTask task = (LifecycleTask) this.receiver;
                // A cancelled task ignores the call.
                if (!task.isCancelled) {
                    Owner owner = measured.owner;
                    View view = measured.view;
                    AnalyticsHolder lifecycle = owner.get();
                    task.result = (SuspendBlock) this.argument;
                    // Without a scope, the task first registers as an observer of the lifecycle.
                    // Once it has a scope, content is set only while the lifecycle is at least
                    // CREATED. The block is stored in result in both cases.
                    if (task.scope == null) {
                        // Observing has to start on the view's own thread
                        if (!ObjectsUtil.areEqual(Looper.myLooper(), view.getHandler().getLooper())) {
                            // Off the view's thread, a Runner holding the task and lifecycle is
                            // posted to the view so the registration runs there.
                            view.post(new Runner(19, task, lifecycle));
                        } else {
                            task.scope = lifecycle;
                            lifecycle.addObserver(task);
                        }
                    } else if (lifecycle.getCurrentState().compareTo(LifecycleState.CREATED) >= 0) {
                        CompositionHost compositionHost = task.owner;
                        compositionHost.setContent(new ContentLambda(new Action(task, measured, (SuspendBlock) this.argument, 4), true, -1723985096));
                    }
                }
                return coroutineSingletons2;
        }
    }
}
