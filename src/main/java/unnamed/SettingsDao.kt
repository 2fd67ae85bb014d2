/*
 * Reads and writes the settings row in Room. settingsFlow re-queries the row with id 0 each time
 * the table changes and emits null while that row is absent. save writes the whole row in a write
 * transaction.
 */
package unnamed

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import kotlinx.coroutines.flow.Flow
import us.jalvonia.privateai.models.db.Settings

/** The single-row `settings` table (id 0). */
class SettingsDao(@JvmField val db: RoomDatabase) {
    /**
     * OR REPLACE lets save overwrite a row it clashes with on a constraint, instead of failing.
     */
    private val insertAdapter = object : EntityInsertAdapter<Settings>() {
        override fun createQuery() =
            "INSERT OR REPLACE INTO `settings` (`id`,`allowMeteredConnection`,`useTts`,`contextSize`) VALUES (?,?,?,?)"

        override fun bind(statement: SQLiteStatement, entity: Settings) {
            statement.bindLong(1, entity.id.toLong())
            statement.bindBoolean(2, entity.allowMeteredConnection)
            statement.bindBoolean(3, entity.useTts)
            statement.bindLong(4, entity.contextSize.toLong())
        }
    }

    fun settingsFlow(): Flow<Settings?> = createFlow(db, false, arrayOf("settings")) { connection ->
        connection.prepare("SELECT id, allowMeteredConnection, useTts, contextSize FROM settings WHERE id = 0").use {
            // Columns are read by position in SELECT-list order. When step() returns false, no row
            // with id 0 exists, so null is emitted.
            if (it.step()) Settings(it.getInt(0), it.getBoolean(1), it.getBoolean(2), it.getInt(3)) else null
        }
    }

    suspend fun save(settings: Settings) = performSuspending(db, false, true) { insertAdapter.insert(it, settings) }
}
