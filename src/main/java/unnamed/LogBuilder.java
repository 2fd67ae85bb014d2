/*
 * An interface for logging a format with arguments, with or without a cause.
 */
package unnamed;

public interface LogBuilder {
    void log(String format, Object[] args);

    LogBuilder withCause(Throwable cause);

    LogBuilder withoutCause();
}
