package us.jalvonia.privateai.models.bridge;

/**
 * Native completion notifications.
 */
public interface CompletionCallback {

    /**
     * Called from native code; unlike onPromptError, this and the other callbacks return a boolean
     * to native code.
     */
    boolean onImageEncoding();

    /**
     * Called with the bytes of a newly generated token.
     */
    boolean onNewToken(byte[] bytes) throws CloneNotSupportedException;

    /**
     * Called when error occurs
     */
    void onPromptError(int errorCode, int tokensInPromptCount, int sessionId, int maxTokens);

    /**
     * Called when the prompt has been ingested
     */
    boolean onPromptIngested(int tokenCount, int sessionId);
}
