/*
 * Exposes one shared ConcurrencyLimiter, created with 5 when the class first loads.
 */
package unnamed;

public abstract class ThreadLimits {

    public static final ConcurrencyLimiter limiter = new ConcurrencyLimiter(5);
}
