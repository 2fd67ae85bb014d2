/*
 * Reads and writes chats and their messages through Room, running each call's body in
 * performSuspending with its read-only and transaction flags: reads pass true, false and writes
 * pass false, true. Most bodies are DatabaseOperation objects picked by a kind number and an id.
 * Inserts go through the two insert adapters. chatFlow wraps the single-chat read in a flow that
 * Room reruns whenever the chats table changes.
 */
package unnamed

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import kotlinx.coroutines.flow.Flow
import us.jalvonia.privateai.models.db.ChatEntity
import us.jalvonia.privateai.models.db.ChatLineEntity

/** The `chats` and `chat_messages` tables; the query bodies are DatabaseOperation's kinds 2 to 7. */
class ChatDao(@JvmField val db: RoomDatabase) {
    @JvmField
    val chatInsertAdapter = object : EntityInsertAdapter<ChatEntity>() {
        // nullif(?, 0) turns an id of 0 into NULL, so an unsaved entity gets a fresh rowid from
        // SQLite while a set id is kept; OR ABORT makes a clash with an existing rowid fail.
        override fun createQuery() =
            "INSERT OR ABORT INTO `chats` (`date`,`date_last_modified`,`title`,`model_file_name`,`model_display_name`,`model_url`,`context_size`,`rowid`) VALUES (?,?,?,?,?,?,?,nullif(?, 0))"

        override fun bind(statement: SQLiteStatement, entity: ChatEntity) {
            statement.bindLong(1, entity.date)
            statement.bindLong(2, entity.dateLastModified)
            statement.bindText(3, entity.title)
            // Nullable columns are bound as NULL when the entity's value is null; the placeholder
            // numbers follow the column order of createQuery.
            entity.modelFileName?.let { statement.bindText(4, it) } ?: statement.bindNull(4)
            entity.modelDisplayName?.let { statement.bindText(5, it) } ?: statement.bindNull(5)
            entity.modelUrl?.let { statement.bindText(6, it) } ?: statement.bindNull(6)
            entity.contextSize?.let { statement.bindLong(7, it.toLong()) } ?: statement.bindNull(7)
            // The id goes to the eighth placeholder, the one wrapped in nullif.
            statement.bindLong(8, entity.id)
        }
    }

    @JvmField
    val messageInsertAdapter = object : EntityInsertAdapter<ChatLineEntity>() {
        override fun createQuery() =
            "INSERT OR ABORT INTO `chat_messages` (`chat_id`,`text`,`type`,`image_path`,`rowid`) VALUES (?,?,?,?,nullif(?, 0))"

        override fun bind(statement: SQLiteStatement, entity: ChatLineEntity) {
            statement.bindLong(1, entity.chatId)
            statement.bindText(2, entity.text)
            // The message type is stored as an integer column.
            statement.bindLong(3, entity.type.toLong())
            statement.bindText(4, entity.imagePath)
            statement.bindLong(5, entity.id)
        }
    }

    suspend fun deleteChat(id: Long) = performSuspending(db, false, true, DatabaseOperation(2, id))

    suspend fun deleteMessagesOfChat(chatId: Long) = performSuspending(db, false, true, DatabaseOperation(3, chatId))

    /**
     * DatabaseOperation returns Any?, so the list is cast unchecked here; its element type is not
     * verified until the elements are used.
     */
    @Suppress("UNCHECKED_CAST")
    suspend fun imagePaths(chatId: Long) = performSuspending(db, true, false, DatabaseOperation(4, chatId)) as List<String>

    suspend fun chat(id: Long) = performSuspending(db, true, false, DatabaseOperation(5, id)) as ChatEntity?

    /** The number of rows deleted: 1, or 0 when there is no message with that rowid. */
    suspend fun deleteMessage(id: Long) = performSuspending(db, false, true, DatabaseOperation(6, id)) as Int

    @Suppress("UNCHECKED_CAST")
    suspend fun messages(chatId: Long) = performSuspending(db, true, false, DatabaseOperation(7, chatId)) as List<ChatLineEntity>

    /**
     * This is the same kind-5 body that chat() runs, rerun each time the chats table changes, so
     * the collector sees the chat's latest row.
     */
    fun chatFlow(id: Long): Flow<ChatEntity?> = createFlow(db, false, arrayOf("chats")) { DatabaseOperation(5, id)(it) as ChatEntity? }

    /** Inserts [message] (with its rowid when [ChatLineEntity.id] is set) and returns its rowid. */
    suspend fun insertMessage(message: ChatLineEntity) =
        performSuspending(db, false, true) { messageInsertAdapter.insertAndReturnId(it, message) }

    /** The largest message rowid, 0 when there is none. */
    suspend fun lastMessageId() = performSuspending(db, true, false) { connection ->
        connection.prepare("SELECT MAX(rowid) FROM chat_messages").use { if (it.step()) it.getLong(0) else 0L }
    }
}
