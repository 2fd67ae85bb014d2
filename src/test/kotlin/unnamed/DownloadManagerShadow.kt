package unnamed

import android.app.DownloadManager
import android.database.Cursor
import android.database.MatrixCursor
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.Resetter
import org.robolectric.shadows.ShadowDownloadManager

/**
 * Test helper (robolectric.properties registers it): Robolectric's DownloadManager shadow, with a query
 * cursor that answers isNull and carries a `reason` column, as Android's does. A test sets reasons by id.
 */
@Implements(DownloadManager::class)
class DownloadManagerShadow : ShadowDownloadManager() {
    @Implementation
    override fun query(query: DownloadManager.Query): Cursor = MatrixCursor(COLUMNS).also { result ->
        super.query(query).use { rows ->
            fun column(name: String) = rows.getColumnIndex(name)
            while (rows.moveToNext()) {
                val id = rows.getLong(column("_id"))
                result.addRow(arrayOf<Any?>(
                    id, rows.getInt(column("status")), reasons[id] ?: 0, rows.getString(column("uri")),
                    rows.getString(column("local_uri")), rows.getLong(column("bytes_so_far")), rows.getLong(column("total_size")),
                ))
            }
        }
    }

    companion object {
        private val COLUMNS = arrayOf("_id", "status", "reason", "uri", "local_uri", "bytes_so_far", "total_size")

        /** The `reason` column by download id. */
        @JvmField
        val reasons = HashMap<Long, Int>()

        @Resetter
        @JvmStatic
        fun resetReasons() = reasons.clear()
    }
}
