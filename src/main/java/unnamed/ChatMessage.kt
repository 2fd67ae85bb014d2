package unnamed

/** A message of the open chat as the screen shows it; stored in chat_messages with [role]'s ordinal as its type. */
data class ChatMessage(
    @JvmField val id: Long,
    @JvmField val text: String,
    @JvmField val role: MessageRole,
    @JvmField val inputTokens: Int = 0,
    @JvmField val outputTokens: Int = 0,
    @JvmField val error: PromptError? = null,
    @JvmField val imagePath: String = "",
    @JvmField val isEncodingImage: Boolean = false,
)

/** Who wrote a message; SAVED_STATE marks a chat whose engine state is saved in a state file. */
enum class MessageRole { SYSTEM_PROMPT, USER, AI, ERROR, SAVED_STATE }
