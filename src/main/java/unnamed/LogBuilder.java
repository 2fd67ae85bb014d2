package unnamed;

/**
 * Fluent logger: withCause and withoutCause return the builder used to call log.
 */
public interface LogBuilder {
    void log(String str, Object[] objArr);

    LogBuilder withCause(Throwable th);

    LogBuilder withoutCause();
}
