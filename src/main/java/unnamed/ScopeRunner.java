package unnamed;

/**
 * Closeable runner whose execute takes a flag, a va1 block and a continuation.
 */
public interface ScopeRunner extends AutoCloseable {
    Object execute(boolean inputFlag, va1 block, nf0 continuation);
}
