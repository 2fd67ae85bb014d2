/*
 * Reads and writes the Room `model` table. An insert adapter binds all nine columns of a Model,
 * and a delete adapter matches rows by file_name alone. Two flows re-run their query whenever Room
 * reports a change to `model`. The two suspend updates run through performSuspending as writes
 * inside a transaction. The companion's read finds each column by name, so it does not depend on
 * the column order of the query.
 */
package unnamed

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import kotlinx.coroutines.flow.Flow
import us.jalvonia.privateai.models.db.Model

/** Queries of the `model` table; the bodies the callers inline are QueryBlock(7), WriteBlock(3|4), DeleteModelBlock and ModelQuery(8). */
class ModelDao(@JvmField val db: RoomDatabase) {
    /**
     * INSERT OR ABORT: when a row clashes with an existing one on a constraint, the statement
     * fails instead of replacing that row.
     */
    @JvmField
    val insertAdapter = object : EntityInsertAdapter<Model>() {
        override fun createQuery() =
            "INSERT OR ABORT INTO `model` (`url`,`file_name`,`display_name`,`size_gb`,`prompt_template`,`template_edited`,`origin`,`selected`,`mmproj_url`) VALUES (?,?,?,?,?,?,?,?,?)"

        // Placeholders 1 to 9 follow the column list in order. sizeGb is widened from Float to
        // Double, and origin and selected from Int to Long, because those are the types
        // SQLiteStatement binds; read narrows them back.
        override fun bind(statement: SQLiteStatement, entity: Model) {
            statement.bindText(1, entity.url)
            statement.bindText(2, entity.fileName)
            statement.bindText(3, entity.displayName)
            statement.bindDouble(4, entity.sizeGb.toDouble())
            statement.bindText(5, entity.promptTemplate)
            statement.bindBoolean(6, entity.templateEdited)
            statement.bindLong(7, entity.origin.toLong())
            statement.bindLong(8, entity.selected.toLong())
            statement.bindText(9, entity.mmprojUrl)
        }
    }

    /**
     * Only file_name is bound, so every other field of the passed Model is ignored when choosing
     * the row to delete.
     */
    @JvmField
    val deleteAdapter = object : EntityDeleteOrUpdateAdapter<Model>() {
        override fun createQuery() = "DELETE FROM `model` WHERE `file_name` = ?"

        override fun bind(statement: SQLiteStatement, entity: Model) = statement.bindText(1, entity.fileName)
    }

    /** All models, updated on every change of the table. */
    fun modelsFlow(): Flow<List<Model>> = createFlow(db, false, arrayOf("model")) { QueryBlock(7)(it) as List<Model> }

    /** The selected model, or null. */
    fun selectedModelFlow(): Flow<Model?> = createFlow(db, false, arrayOf("model")) { ModelQuery(8)(it) as Model? }

    /** Makes the model with [fileName] the only selected one. */
    suspend fun select(fileName: String) = performSuspending(db, false, true) { connection ->
        connection.prepare("UPDATE model SET selected = (file_name = ?)").use {
            // The comparison gives 1 on the matching row and 0 on every other row, all in one
            // statement. With rows a.gguf and b.gguf, selecting b.gguf leaves a=0 and b=1; a name
            // that matches no row leaves every row at 0.
            it.bindText(1, fileName)
            it.step()
        }
    }

    /** Stores a template the user edited; sync no longer replaces it. */
    suspend fun setTemplate(fileName: String, template: String) = performSuspending(db, false, true) { connection ->
        connection.prepare("UPDATE model SET prompt_template = ?, template_edited = 1 WHERE file_name = ?").use {
            // Binding order follows the placeholders: the template first, then the file name. A
            // file name that matches no row changes nothing.
            it.bindText(1, template)
            it.bindText(2, fileName)
            it.step()
        }
    }

    /**
     * getColumnIndexOrThrow throws if the statement lacks a named column. size_gb is narrowed from
     * Double to Float, and origin and selected from Long to Int, to match the Model fields.
     */
    companion object {
        /** Reads a `SELECT * FROM model` row. */
        @JvmStatic
        fun read(statement: SQLiteStatement) = Model(
            statement.getText(getColumnIndexOrThrow(statement, "url")),
            statement.getText(getColumnIndexOrThrow(statement, "file_name")),
            statement.getText(getColumnIndexOrThrow(statement, "display_name")),
            statement.getDouble(getColumnIndexOrThrow(statement, "size_gb")).toFloat(),
            statement.getText(getColumnIndexOrThrow(statement, "prompt_template")),
            statement.getBoolean(getColumnIndexOrThrow(statement, "template_edited")),
            statement.getLong(getColumnIndexOrThrow(statement, "origin")).toInt(),
            statement.getLong(getColumnIndexOrThrow(statement, "selected")).toInt(),
            statement.getText(getColumnIndexOrThrow(statement, "mmproj_url")),
        )
    }
}
