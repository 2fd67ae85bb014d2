package unnamed

import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import kotlinx.coroutines.flow.FlowCollector
import us.jalvonia.privateai.models.db.ChatEntity

private const val CHAT_COLUMNS = "rowid, date, date_last_modified, title, model_file_name, model_display_name, model_url, context_size"

private fun readChats(statement: SQLiteStatement): List<ChatEntity> {
    val chats = ArrayList<ChatEntity>()
    fun textOrNull(column: Int) = if (statement.isNull(column)) null else statement.getText(column)
    while (statement.step()) {
        val contextSize = if (statement.isNull(7)) null else statement.getLong(7).toInt()
        val chat = ChatEntity(statement.getLong(1), statement.getLong(2), statement.getText(3), textOrNull(4), textOrNull(5), textOrNull(6), contextSize)
        chat.id = statement.getLong(0)
        chats.add(chat)
    }
    return chats
}

/** Every chat, the last modified first. */
class ChatListQuery(private val kind: Int) : (SQLiteConnection) -> List<ChatEntity> {
    override fun invoke(connection: SQLiteConnection) =
        connection.prepare("SELECT $CHAT_COLUMNS FROM chats ORDER BY date_last_modified DESC").use { readChats(it) }
}

/** The chats with a message that matches the full-text query [filter], the last modified first. */
class ChatSearchStatement(private val kind: Int, private val filter: String) : (SQLiteConnection) -> List<ChatEntity> {
    override fun invoke(connection: SQLiteConnection) = connection.prepare(
        "SELECT $CHAT_COLUMNS FROM chats WHERE rowid IN (SELECT chat_id FROM chat_messages WHERE chat_messages MATCH ?) ORDER BY date_last_modified DESC"
    ).use {
        it.bindText(1, filter)
        readChats(it)
    }
}

/** A word of a search as a term of the full-text query on [dao]'s chat_messages: without double quotes, which would open a phrase. */
class TokenTransform(private val kind: Int, private val dao: ChatDao) : (Any?) -> CharSequence {
    override fun invoke(token: Any?) = token.toString().filter { it != '"' }
}

/** On each update, emits [chats] to [downstream] without the chats pending deletion in [viewModel]. */
class StateCollector(
    private val downstream: FlowCollector<Any?>?,
    private val viewModel: MainActivityViewModel,
    private val chats: List<ChatEntity>?,
    private val kind: Int,
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) = downstream!!.emit(chats.orEmpty().filter { it.id !in viewModel.deletions.value })
}

/** Hands each value on to [downstream]: the collector of an inlined emitAll. */
class EmitCollector(private val downstream: FlowCollector<Any?>?, private val kind: Int) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) = downstream!!.emit(value)
}
