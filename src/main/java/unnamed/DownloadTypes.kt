package unnamed

import android.util.Log
import kotlinx.coroutines.CoroutineScope
import us.jalvonia.privateai.models.db.Model

/** What the main screen asks of the downloader: download a model's files, or (enabled false) remove them. */
data class DownloadRequest(@JvmField val info: Model, @JvmField val allowMetered: Boolean, @JvmField val enabled: Boolean)

/** One file for DownloadManager to fetch into externalCacheDir/<fileName>.tmp. */
data class DownloadJob(val url: String, val fileName: String, val title: String)

enum class DownloadStatus { DOWNLOAD_PENDING, DOWNLOADING, DOWNLOAD_PAUSED, DOWNLOAD_FAILED, COPYING_TO_PERSISTENT }

/**
 * One download as DownloadManager reports it: [metered] is set while it waits for an unmetered
 * network, and [downloadId] is the DownloadManager id.
 */
data class DownloadState(
    @JvmField val phase: DownloadStatus,
    @JvmField val progress: Float,
    @JvmField val message: String?,
    @JvmField val metered: Boolean,
    @JvmField val downloadId: Long,
)

/** The downloads by file name, with an error message ("" or null when none). */
data class DownloadRegistry(@JvmField val error: String?, @JvmField val entries: Map<String, DownloadState>)

/** Progress of the copy from the download cache to filesDir. */
data class DownloadProgress(@JvmField val message: String?, @JvmField val progress: Float)

/** Run by DownloaderBroadcastReceiver when DownloadManager reports download [id] complete: the downloader polls again, and so copies it. */
class DownloadCompleteAction(private val downloader: ModelDownloader, private val id: Long) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        Log.i("ModelDownloader", "Download $id complete")
        downloader.resumeSignals.emit(Unit)
    }
}
