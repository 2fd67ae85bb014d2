/*
 * Writes purchase rows to the Room `purchases` table through an insert adapter that binds
 * product_id and acknowledged.
 */
package unnamed

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.sqlite.SQLiteStatement
import us.jalvonia.privateai.models.db.PurchaseRecord

/** The `purchases` table; its queries are QueryBlock(22), WriteBlock(12) and StatementBlock(7). */
class PurchaseDao(@JvmField val db: RoomDatabase) {
    @JvmField
    val insertAdapter = object : EntityInsertAdapter<PurchaseRecord>() {
        // OR REPLACE: a row that clashes with an existing one on a constraint replaces it instead
        // of failing.
        override fun createQuery() = "INSERT OR REPLACE INTO `purchases` (`product_id`,`acknowledged`) VALUES (?,?)"

        override fun bind(statement: SQLiteStatement, entity: PurchaseRecord) {
            statement.bindText(1, entity.productId)
            statement.bindBoolean(2, entity.acknowledged)
        }
    }
}
