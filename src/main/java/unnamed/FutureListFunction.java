/*
 * Turns the futures of a TaskBatch into one combined ListenableFuture, in one of two ways fixed by
 * the constructor used. Kind 0 checks each future with FutureResults.getDone and stops with null
 * on the first that reports true; otherwise it starts a CollectedFuture with a NoOpCallable. Kind
 * 1 starts a CollectedFuture over a copy of the futures that runs a CombineStep on the executor of
 * the batch.
 */
package unnamed;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Future;

//noinspection rawtypes,unchecked
public final class FutureListFunction implements AsyncTransform {
    // 0: collect the futures directly, 1: run a combine step on the batch executor
    public final int kind;
    public final TaskBatch batch;
    public final int size;
    public final ArrayList futures;

    /**
     * The two constructors differ only in argument order, and that order alone sets kind: (batch,
     * int, list) gives 0.
     */
    public FutureListFunction(TaskBatch batch, int size, ArrayList futures) {
        this.kind = 0;
        this.batch = batch;
        this.size = size;
        this.futures = futures;
    }

    /**
     * (batch, list, int) gives kind 1.
     */
    public FutureListFunction(TaskBatch batch, ArrayList futures, int size) {
        this.kind = 1;
        this.batch = batch;
        this.futures = futures;
        this.size = size;
    }

    @Override
    public final ListenableFuture apply(Object input) {
        int kind = this.kind;
        int index = 0;
        int size = this.size;
        ArrayList futures = this.futures;
        TaskBatch batch = this.batch;
        switch (kind) {
            case 0: {
                ArrayList list = new ArrayList(size);
                while (index < size) {
                    // At the first future for which getDone reports true, the item at the same
                    // index of batch.items must be non-null, since getClass on null throws; then
                    // onFailure runs and null is returned.
                    if (((Boolean) FutureResults.getDone((Future) futures.get(index))).booleanValue()) {
                        ((List) batch.items).get(index).getClass();
                        ConcurrencyHelper.onFailure();
                        return null;
                    }
                    index++;
                }
                ReadOnlyList copy = ReadOnlyList.copyOf(list);
                NoOpCallable callable = new NoOpCallable();
                CollectedFuture combined = new CollectedFuture(copy, true);
                combined.task = new CombineTask(combined, callable);
                combined.start();
                return combined;
            }
            default: {
                // For kind 1 the input must be a StepInput, or the cast throws.
                StepInput stepInput = (StepInput) input;
                ReadOnlyList copy = ReadOnlyList.copyOf(futures);
                WrappedCallable callable = CallableWrappers.wrap(new CombineStep(batch, stepInput, size, futures));
                Executor executor = (Executor) batch.executor;
                CollectedFuture combined = new CollectedFuture(copy, false);
                combined.task = new CombineTask(combined, callable, executor);
                combined.start();
                return combined;
            }
        }
    }
}
