/*
 * A single-method callback that receives one long, named as a frame time in milliseconds.
 */
package unnamed;

public interface FrameListener {
    void onFrameTime(long frameTimeMillis);
}
