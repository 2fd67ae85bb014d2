package unnamed;

/**
 * Listener that receives a single frame time value in milliseconds.
 */
public interface FrameListener extends mo0 {
    void onFrameTime(long frameTimeMillis);
}
