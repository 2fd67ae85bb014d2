package unnamed

/**
 * The app's settings. maxDiskSpaceForStates is a level from 0 to 7 (7: no budget) and imageResizeSize the
 * longest side, in pixels, an attached image is scaled down to.
 */
data class AppSettings(
    @JvmField val allowMeteredConnection: Boolean = false,
    @JvmField val useTts: Boolean = false,
    @JvmField val contextSize: Int = 1024,
    @JvmField val temperature: Float = 0.7f,
    @JvmField val flashAttention: Boolean = false,
    @JvmField val maxDiskSpaceForStates: Int = 1,
    @JvmField val imageResizeSize: Int = 512,
)
