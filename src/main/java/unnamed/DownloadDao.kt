/*
 * Stores and reads download rows on the calling thread: each method runs its body through
 * performBlocking, with reads using the read-only flag and writes running in a transaction.
 * Lookups and removals are DatabaseOperation kinds 9 and 10, keyed by the DownloadManager id;
 * inserts go through the insert adapter.
 */
package unnamed

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.performBlocking
import androidx.sqlite.SQLiteStatement
import us.jalvonia.privateai.models.db.Download

/** The `downloads` ledger: which file each DownloadManager id downloads. Blocking, as ModelDownloader calls it. */
class DownloadDao(@JvmField val db: RoomDatabase) {
    private val insertAdapter = object : EntityInsertAdapter<Download>() {
        // OR REPLACE makes a row that clashes on a unique key replace the old row rather than
        // fail.
        override fun createQuery() = "INSERT OR REPLACE INTO `downloads` (`download_id`,`url`,`destination`) VALUES (?,?,?)"

        override fun bind(statement: SQLiteStatement, entity: Download) {
            statement.bindLong(1, entity.downloadId)
            statement.bindText(2, entity.url)
            statement.bindText(3, entity.destination)
        }
    }

    /**
     * The cast allows null, which the operation can return when no row has that id.
     */
    fun findDownload(id: Long) = performBlocking(db, true, false, DatabaseOperation(9, id)) as Download?

    fun removeDownload(id: Long) {
        performBlocking(db, false, true, DatabaseOperation(10, id))
    }

    fun addDownload(download: Download) = performBlocking(db, false, true) { insertAdapter.insert(it, download) }
}
