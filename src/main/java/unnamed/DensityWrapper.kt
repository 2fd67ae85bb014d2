/*
 * Delegates density members; awaitReady answers at once when ready or closed, otherwise only after
 * taking gate's lock.
 */
package unnamed

class DensityWrapper(val density: ScreenDensity) : PressWaitScope, ScreenDensity by density {
    var ready = false
    var closed = false
    val gate = SuspendLock(false)

    override suspend fun awaitReady(): Boolean {
        return if (ready || closed) {
            ready
        } else {
            gate.lock()
            ready
        }
    }
}
