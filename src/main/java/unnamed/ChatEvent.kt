package unnamed

/** One event of a completion stream: streamed text, the token counters, an error or the image-encoding notice. */
data class ChatEvent @JvmOverloads constructor(
    @JvmField val text: String,
    @JvmField val inputTokens: Int,
    @JvmField val outputTokens: Int,
    @JvmField val error: PromptError = PromptError(PromptErrorCode.NONE, 0),
    @JvmField val isEncodingImage: Boolean = false,
)

/** An engine error; [maxSessionLength] is the context size that would fit the prompt. */
data class PromptError(@JvmField val code: PromptErrorCode, @JvmField val maxSessionLength: Int)

/** The engine's error codes; [value] is the code the engine reports. */
enum class PromptErrorCode(@JvmField val value: Int) {
    NONE(0), EMPTY_PROMPT(1), PROMPT_SIZE_TOO_BIG(2), CANNOT_INGEST(3), CANNOT_CONTINUE_GENERATION(4)
}
