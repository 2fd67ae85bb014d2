package unnamed

/** The engine session ModelLoadJob started, with the parameters it was loaded with. */
class LoadedSession(
    private val manager: StateFileManager,
    val modelPath: String,
    val mmprojPath: String,
    val ptr: Long,
    val contextSize: Int,
    val temperature: Float,
    val flashAttention: Boolean,
) {
    fun close() = manager.bridge.freeSession(ptr)
}
