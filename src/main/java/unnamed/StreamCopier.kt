/*
 * Pumps chunks from one source into two sinks until the source closes or both sinks close, then
 * passes any source error to both sinks and flushes them.
 */
package unnamed

class StreamCopier(private val input: ChunkSource, private val output: ChunkSink, private val closer: Closer) {

    suspend fun copy() {
        try {
            loop@ while (true) {
                if (input.isClosed()) break
                // The loop goes on while either sink is open, still writing to both.
                if (output.isClosed() && closer.isClosed()) break

                val buffer = input.read(4096)
                buffer.use {
                    // Each destination gets its own view of the same chunk.
                    try {
                        output.write(buffer.peek())
                        closer.write(buffer.peek())
                    } catch (e: Throwable) {
                        input.cancel(e)
                        output.closeWith(e)
                        closer.closeWith(e)
                    }
                }
            }

            // A stored source error is rethrown so the catch below hands it to both sinks.
            input.error()?.let { throw it }
        } catch (e: Throwable) {
            output.closeWith(e)
            closer.close(e)
        } finally {
            // Runs after success and failure alike.
            output.flush()
            closer.flush()
        }
    }

}
