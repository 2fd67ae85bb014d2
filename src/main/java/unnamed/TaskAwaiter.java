/*
 * Blocks the calling thread until a PendingTask finishes or a time limit passes. Completion
 * listeners run on a single background executor made at class load, and a shutdown hook is added
 * for that executor.
 */
package unnamed;

import android.os.Looper;

import java.util.concurrent.CancellationException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicLong;

public abstract class TaskAwaiter {
    public static final ExecutorService EXECUTOR;

    static {
        AtomicLong atomicLong = new AtomicLong(1L);
        // The pool has one core thread, one maximum thread, zero keep-alive and an unbounded
        // queue, and any rejected task is dropped silently.
        EXECUTOR = Executors.unconfigurableExecutorService(new ThreadPoolExecutor(1, 1, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue(), new BackgroundThreadFactory(atomicLong), new ThreadPoolExecutor.DiscardPolicy()));
        ExecutorService executorService = EXECUTOR;
        Runtime.getRuntime().addShutdownHook(new Thread(new ShutdownHookRunnable(1, executorService), "Crashlytics Shutdown Hook for awaitEvenIfOnMainThread task continuation executor"));
    }

    public static void await(PendingTask task) throws InterruptedException, TimeoutException {
        CountDownLatch countDownLatch = new CountDownLatch(1);
        // The listener gets the latch, so the task's completion can release the wait below.
        task.addOnCompleteListener(EXECUTOR, new LatchReleaser(12, countDownLatch));
        // Waits a shorter time on the main thread
        if (Looper.getMainLooper() == Looper.myLooper()) {
            // The result of await is ignored; the task state checked below decides the outcome.
            countDownLatch.await(3000L, TimeUnit.MILLISECONDS);
        } else {
            countDownLatch.await(4000L, TimeUnit.MILLISECONDS);
        }
        // A complete task returns after getResult, which is called only for its effect. Otherwise
        // cancellation is reported first, then failure, then timeout.
        if (task.isComplete()) {
            task.getResult();
        } else if (task.canceled) {
            throw new CancellationException("Task is already canceled");
        } else {
            if (task.isFailed()) {
                throw new IllegalStateException(task.getErrorMessage());
            }
            throw new TimeoutException();
        }
    }
}
