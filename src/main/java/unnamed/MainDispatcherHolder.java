package unnamed;

import android.os.Looper;

public final class MainDispatcherHolder {
    /**
     * Single shared holder tied to the main looper, created once at class load.
     */
    public static final MainDispatcherHolder MAIN = new MainDispatcherHolder(new wj1(25), Looper.getMainLooper());
    public final wj1 dispatcher;
    public final Looper looper;

    public MainDispatcherHolder(wj1 dispatcher, Looper looper) {
        this.dispatcher = dispatcher;
        this.looper = looper;
    }
}
