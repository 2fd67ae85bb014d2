/*
 * Pairs an object with a Looper. MAIN is one shared instance that binds a new plain Object to the
 * main Looper.
 */
package unnamed;

import android.os.Looper;

public final class MainDispatcherHolder {
    public static final MainDispatcherHolder MAIN = new MainDispatcherHolder(new Object(), Looper.getMainLooper());
    public final Object dispatcher;
    public final Looper looper;

    public MainDispatcherHolder(Object dispatcher, Looper looper) {
        this.dispatcher = dispatcher;
        this.looper = looper;
    }
}
