/*
 * Cancellation exception that records the Job it concerns and can produce a copy of itself whose
 * cause is the original.
 */
package unnamed;

import java.util.concurrent.CancellationException;

import kotlinx.coroutines.CopyableThrowable;
import kotlinx.coroutines.Job;

public final class JobCancellationException extends CancellationException implements CopyableThrowable {
    /**
     * Transient, so Java serialization drops the job reference.
     */
    public final transient Job job;

    public JobCancellationException(String message, Job job) {
        super(message);
        this.job = job;
    }

    @Override
    public final Throwable createCopy() {
        String message = getMessage();
        // A null message becomes the empty string because the constructor takes a String; the copy
        // shares the same Job reference.
        JobCancellationException copy = new JobCancellationException(message == null ? "" : message, this.job);
        copy.initCause(this);
        return copy;
    }
}
