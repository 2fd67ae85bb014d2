package us.jalvonia.privateai.models.db

/** A row of the `chats` table; [id] is its rowid. */
data class ChatEntity(
    @JvmField val date: Long,
    @JvmField val dateLastModified: Long,
    @JvmField val title: String,
    @JvmField val modelFileName: String?,
    @JvmField val modelDisplayName: String?,
    @JvmField val modelUrl: String?,
    @JvmField val contextSize: Int?,
) {
    @JvmField
    var id: Long = 0
}
