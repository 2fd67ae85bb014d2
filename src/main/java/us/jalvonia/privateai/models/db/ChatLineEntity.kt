package us.jalvonia.privateai.models.db

/** A row of the full-text `chat_messages` table; [type] is the MessageRole ordinal, [id] the rowid. */
data class ChatLineEntity(
    @JvmField val chatId: Long,
    @JvmField val text: String,
    @JvmField val type: Byte,
    @JvmField val imagePath: String,
) {
    @JvmField
    var id: Long = 0
}
