package us.jalvonia.privateai.models.bridge;

public final class Cpp {

    public Cpp() {
    }

    /**
     * Sets up native logging and the backend, then returns the native system info.
     *
     * @return the native system info string
     */
    public final String initAndGetSystemInfo() {
        logToAndroid();
        backendInit();
        return systemInfo();
    }

    private final native void backendInit();

    private final native void logToAndroid();

    private final native String systemInfo();

    /**
     * sessionPtr must come from startSession and not yet be freed; results and errors arrive
     * through callback.
     */
    public final native void completion(long sessionPtr, String prompt, String imagePath, CompletionCallback callback);

    /**
     * @return pointer of a native session that is passed to the other session methods
     */
    public final native long startSession(String modelPath, int nCtx, float temperature, boolean flashAttention, String mmprojPath);

    /**
     * Once freed, the pointer must not be passed to any method again.
     */
    public final native void freeSession(long sessionPtr);

    public final native long sessionSize(long sessionPtr);

    /**
     * Both restore and save report success through their boolean result.
     */
    public final native boolean restoreSession(long sessionPtr, String filePath);

    public final native boolean saveSession(long sessionPtr, String filePath);

    public final native void clearChatSession(long sessionPtr);
}
