package unnamed

import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteConnection
import us.jalvonia.privateai.models.db.ChatEntity
import us.jalvonia.privateai.models.db.Model
import us.jalvonia.privateai.models.db.PurchaseRecord

/** Read queries the DAO callers run: 7 every model, 22 every purchase row. */
class QueryBlock(private val kind: Int) : (SQLiteConnection) -> Any? {
    override fun invoke(connection: SQLiteConnection): Any? = when (kind) {
        7 -> connection.prepare("SELECT * FROM model").use {
            val models = ArrayList<Model>()
            while (it.step()) models.add(ModelDao.read(it))
            models
        }
        else -> connection.prepare("SELECT * FROM purchases").use {
            val productId = getColumnIndexOrThrow(it, "product_id")
            val acknowledged = getColumnIndexOrThrow(it, "acknowledged")
            val purchases = ArrayList<PurchaseRecord>()
            while (it.step()) purchases.add(PurchaseRecord(it.getText(productId), it.getBoolean(acknowledged)))
            purchases
        }
    }
}

/** Writes: 3 inserts the models [first] (a ModelDao) gets in [second]; 4 sets template [first] on the model named [second]; 12 inserts purchase [second] through the PurchaseDao [first]. */
class WriteBlock(private val kind: Int, private val first: Any?, private val second: Any?) : (SQLiteConnection) -> Any? {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(connection: SQLiteConnection): Any? {
        when (kind) {
            3 -> (first as ModelDao).insertAdapter.insert(connection, second as List<Model>)
            4 -> connection.prepare("UPDATE model SET prompt_template = ? WHERE file_name = ?").use {
                it.bindText(1, first as String)
                it.bindText(2, second as String)
                it.step()
            }
            else -> (first as PurchaseDao).insertAdapter.insert(connection, second as PurchaseRecord)
        }
        return Unit
    }
}

/** Marks the purchase of [productId] acknowledged. */
class StatementBlock(private val kind: Int, private val productId: String) : (SQLiteConnection) -> Any? {
    override fun invoke(connection: SQLiteConnection): Any? {
        connection.prepare("UPDATE purchases SET acknowledged = 1 WHERE product_id = ?").use {
            it.bindText(1, productId)
            it.step()
        }
        return Unit
    }
}

/** Deletes [model]'s row. */
class DeleteModelBlock(private val dao: ModelDao, private val model: Model) : (SQLiteConnection) -> Any? {
    override fun invoke(connection: SQLiteConnection): Any? = dao.deleteAdapter.handle(connection, model)
}

/** The selected model, or null. */
class ModelQuery(private val kind: Int) : (SQLiteConnection) -> Any? {
    override fun invoke(connection: SQLiteConnection): Any? =
        connection.prepare("SELECT * FROM model WHERE selected = 1 LIMIT 1").use { if (it.step()) ModelDao.read(it) else null }
}

/** Inserts [chat] through [dao] and returns its rowid. */
class DbTask(private val kind: Int, private val dao: ChatDao, private val chat: ChatEntity) : (SQLiteConnection) -> Any? {
    override fun invoke(connection: SQLiteConnection): Any? = dao.chatInsertAdapter.insertAndReturnId(connection, chat)
}

/** Deletes the messages of chat [chatId] whose type is [type]. */
class ChatDaoStatement(private val chatId: Long, private val type: Int) : (SQLiteConnection) -> Any? {
    override fun invoke(connection: SQLiteConnection): Any? {
        connection.prepare("DELETE FROM chat_messages WHERE chat_id = ? AND type = ?").use {
            it.bindLong(1, chatId)
            it.bindLong(2, type.toLong())
            it.step()
        }
        return Unit
    }
}
