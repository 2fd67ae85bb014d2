/*
 * Stores the first value that source accepts in result, then aborts collection by throwing
 * CollectAbortedException.
 */
package unnamed

class UntilFirstMatch(
    val source: SuspendBlock,
    val result: ValueHolder,
    val mode: Int
) : ValueCollector {
    override suspend fun emit(value: Any?) {
        if (source.invoke(value)) {
            result.value = value
            throw CollectAbortedException(this)
        }
    }
}
