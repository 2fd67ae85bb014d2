package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

/**
 * Closeable runner whose execute takes a flag, a Function2 block and a continuation.
 */
public interface ScopeRunner extends AutoCloseable {
    Object execute(boolean inputFlag, Function2 block, Continuation continuation);
}
