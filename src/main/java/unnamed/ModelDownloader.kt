/*
 * Wraps the Android DownloadManager to start, poll and remove model downloads, and keeps a ledger
 * (DownloadDao) that maps each download id to its destination name. startDownload writes into
 * "<fileName>.tmp" in the external cache, and queryDownloadStates strips ".tmp" from the local URI
 * to recover that name as the key of the DownloadRegistry it builds. stateFlow runs
 * ModelDownloadFlow once at start and again on every resume signal or download event, and shares
 * only the latest result. Finished transfers are then copied by copyToPersistent, which records
 * progress in copyProgress. copyProgress and copyJobs are shared by the copy, the poll,
 * onCopyFinished and removeDownload, and all of them touch the maps only under mutex.
 */
package unnamed

import android.app.DownloadManager
import android.util.Log
import androidx.core.database.getIntOrNull
import androidx.core.database.getLongOrNull
import androidx.core.database.getStringOrNull
import androidx.core.net.toUri
import java.io.File
import java.io.IOException
import java.util.HashMap
import kotlin.math.max
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import us.jalvonia.privateai.App
import us.jalvonia.privateai.R
import us.jalvonia.privateai.models.db.Download

/**
 * Every map and file in this class is keyed by the same destination name, the job's fileName
 * without the ".tmp" suffix.
 */
@OptIn(ExperimentalCoroutinesApi::class)
class ModelDownloader(
    private val downloadManager: DownloadManager,
    private val ledger: DownloadDao,
    val app: App
) {

    /**
     * limitedParallelism(1) runs coroutines launched here one at a time, and SupervisorJob keeps
     * one failed child from cancelling the others.
     */
    val scope = CoroutineScope(Dispatchers.Default.limitedParallelism(1) + SupervisorJob())
    /**
     * With replay 1 a late collector still gets the last signal, and the extra buffer slot lets
     * tryEmit succeed without suspending.
     */
    val changes = MutableSharedFlow<Unit>(replay = 1, extraBufferCapacity = 1)
    /**
     * Each emission is mapped to null in stateFlow, which triggers a fresh query with no request
     * attached.
     */
    val resumeSignals = MutableSharedFlow<Unit>(replay = 1, extraBufferCapacity = 1)
    /**
     * Requests are passed to ModelDownloadFlow as its argument; up to 10 can wait in the buffer,
     * and none are replayed to later collectors.
     */
    @JvmField
    val downloadEvents = MutableSharedFlow<DownloadRequest>(replay = 0, extraBufferCapacity = 10)

    /**
     * Guards both maps below; readers and writers take it before touching either. Declared before
     * stateFlow, which starts polling as soon as it is built.
     */
    val mutex = Mutex()
    /**
     * Holds copy progress by destination name; an entry outlives its copy job, so a finished or
     * failed copy still reports its last value.
     */
    val copyProgress = HashMap<String, DownloadProgress>()
    /**
     * Holds running copy jobs by destination name, so removeDownload can cancel a copy that is
     * still going.
     */
    val copyJobs = HashMap<String, Job>()

    // Re-queries the download manager on start and whenever a signal or event arrives
    val stateFlow: SharedFlow<DownloadRegistry> = merge(
        flow { emit(null) },
        resumeSignals.map { null },
        downloadEvents
    ).transformLatest {
        // transformLatest cancels a query still running when a newer signal arrives, so only the
        // freshest result is shared.
        ModelDownloadFlow(this@ModelDownloader)(this, it)
    }.flowOn(Dispatchers.Default)
        .shareIn(
            CoroutineScope(Dispatchers.Default + SupervisorJob()),
            SharingStarted.Eagerly,
            replay = 1
        )

    /**
     * Reads every row the download manager returns and maps each to a DownloadState keyed by
     * destination; the registry's message is empty on success, including when the cursor is null
     * or required columns are missing, in which case the map is simply empty.
     */
    suspend fun queryDownloadStates(): DownloadRegistry {
        val downloadStates = HashMap<String, DownloadState>()

        try {
            // An unfiltered Query matches all of this app's downloads, and use closes the cursor
            // on every exit path, including the early return@use exits.
            downloadManager.query(DownloadManager.Query()).use { cursor ->
                if (cursor == null) {
                    Log.e("ModelDownloader", "download query returned null")
                    return@use
                }
                val idColumn = cursor.getColumnIndex("_id")
                val statusColumn = cursor.getColumnIndex("status")
                val uriColumn = cursor.getColumnIndex("uri")
                val localUriColumn = cursor.getColumnIndex("local_uri")
                val bytesSoFarColumn = cursor.getColumnIndex("bytes_so_far")
                val totalSizeColumn = cursor.getColumnIndex("total_size")
                val reasonColumn = cursor.getColumnIndex("reason")
                // Only these four columns are required; the byte counts and reason fall back to
                // defaults or null.
                if (idColumn < 0 || statusColumn < 0 || uriColumn < 0 || localUriColumn < 0) {
                    Log.e("ModelDownloader", "download query returned no columns")
                    return@use
                }

                while (cursor.moveToNext()) {
                    // A row without an id cannot be tied to the ledger, so it is skipped.
                    val downloadId = cursor.getLongOrNull(idColumn) ?: continue
                    val status = cursor.getLongOrNull(statusColumn)
                    val source = cursor.getStringOrNull(uriColumn)
                    val bytesSoFar = cursor.getLongOrNull(bytesSoFarColumn) ?: 0L
                    val totalSize = cursor.getLongOrNull(totalSizeColumn) ?: 1L
                    // Example: 50 of 200 bytes gives 0.25; a negative (unknown) total gives 0; a
                    // total of 0 is raised to 1 by max, so progress is bytesSoFar itself.
                    val progress = if (totalSize < 0) 0f else bytesSoFar.toFloat() / max(1L, totalSize)

                    // For a local URI whose last segment is "x.tmp", the destination becomes "x";
                    // a missing URI becomes "" and falls through to the ledger lookup.
                    var destination: String? = cursor.getStringOrNull(localUriColumn)
                        ?.toUri()
                        ?.lastPathSegment
                        ?.removeSuffix(".tmp") ?: ""
                    if (destination.isNullOrEmpty()) {
                        // No local file yet, fall back to the name recorded in the ledger
                        destination = ledger.findDownload(downloadId)?.destination
                    }
                    val reason = cursor.getIntOrNull(reasonColumn)

                    // The ledger may not know the id either, so rows with no status or no name are
                    // logged and left out of the registry.
                    if (status == null || destination == null) {
                        Log.e(
                            "ModelDownloader",
                            "destination or status is null, source $source, destination $destination, status $status"
                        )
                        continue
                    }

                    val state = when (status.toInt()) {
                        // Pending rows always carry true in the fourth argument; paused rows carry
                        // it only when the reason is queued-for-Wi-Fi.
                        DownloadManager.STATUS_PENDING -> DownloadState(
                            DownloadStatus.DOWNLOAD_PENDING,
                            progress,
                            reasonMessage(reason),
                            true,
                            downloadId
                        )

                        DownloadManager.STATUS_PAUSED -> DownloadState(
                            DownloadStatus.DOWNLOAD_PAUSED,
                            progress,
                            reasonMessage(reason),
                            reason == DownloadManager.PAUSED_QUEUED_FOR_WIFI,
                            downloadId
                        )

                        // The transfer is finished, so this reports copy progress from
                        // copyProgress instead; it is 0 with no message until a copy records
                        // progress.
                        DownloadManager.STATUS_SUCCESSFUL -> {
                            // Taken under the lock because copy coroutines write this map while
                            // the poll reads it.
                            val copyState = mutex.withLock { copyProgress[destination] }
                            DownloadState(
                                DownloadStatus.COPYING_TO_PERSISTENT,
                                copyState?.progress ?: 0f,
                                copyState?.message,
                                false,
                                downloadId
                            )
                        }

                        DownloadManager.STATUS_FAILED -> DownloadState(
                            DownloadStatus.DOWNLOAD_FAILED,
                            progress,
                            reasonMessage(reason),
                            reason == DownloadManager.PAUSED_QUEUED_FOR_WIFI,
                            downloadId
                        )

                        else -> DownloadState(
                            DownloadStatus.DOWNLOADING,
                            progress,
                            null,
                            false,
                            downloadId
                        )
                    }
                    // If two rows resolve to the same destination, the later row in the cursor
                    // replaces the earlier one.
                    downloadStates[destination] = state
                }
            }
        } catch (e: IllegalArgumentException) {
            Log.e("ModelDownloader", "Download query failed", e)
            // Rows read before the exception are still returned, alongside the error message.
            return DownloadRegistry("Download manager not available", downloadStates)
        }

        Log.d("ModelDownloader", "downloadStates $downloadStates")
        return DownloadRegistry("", downloadStates)
    }

    /**
     * Steps run in a fixed order: drop the manager entry and ledger row, cancel any copy and clear
     * its progress, then delete files. A null downloadId skips the first step, and every failure
     * is only logged.
     */
    suspend fun removeDownload(name: String, downloadId: Long?, deleteArtifacts: Boolean) {
        Log.d(
            "ModelDownloader",
            "removing download for $name downloadId $downloadId deleteArtifacts $deleteArtifacts"
        )
        if (downloadId != null) {
            try {
                val removedDownloadsCount = downloadManager.remove(downloadId)
                Log.i(
                    "ModelDownloader",
                    "Removed download for $name, id $downloadId, removedDownloadsCount $removedDownloadsCount"
                )
                // Kept in its own try so that a ledger failure is logged separately from a failed
                // manager removal.
                try {
                    ledger.removeDownload(downloadId)
                } catch (e: Exception) {
                    Log.e(
                        "ModelDownloader",
                        "Failed to remove download $downloadId from ledger",
                        e
                    )
                }
            } catch (e: Exception) {
                Log.e("ModelDownloader", "Failed to delete download for $name", e)
            }
        }

        // Cancelling before the files are deleted stops the copy at its next chunk check, where
        // the copy's own cleanup deletes the partial destination.
        mutex.withLock {
            copyJobs.remove(name)?.let {
                it.cancel()
            }
            copyProgress.remove(name)
        }

        if (deleteArtifacts) {
            // findCacheFile may return null, in which case there is nothing to delete.
            app.findCacheFile(name)?.also { file ->
                if (!file.delete()) {
                    Log.w("ModelDownloader", "Failed to delete file for $name")
                }
            }
        }
        // The temporary download file is removed whether or not deleteArtifacts is set.
        File(app.externalCacheDir, "$name.tmp").let { tmp ->
            if (tmp.exists() && !tmp.delete()) {
                Log.e(
                    "ModelDownloader",
                    "Failed to delete temp file for $name"
                )
            }
        }
    }

    /**
     * Returns true once the manager accepts the request, even if the ledger write then fails;
     * returns false only if enqueue throws.
     */
    fun startDownload(
        job: DownloadJob,
        allowMetered: Boolean
    ): Boolean {
        val uri = job.url.toUri()
        val file = File(app.externalCacheDir, "${job.fileName}.tmp")

        // Clears a leftover temp file from an earlier attempt; if deletion fails, the enqueue is
        // still attempted.
        if (file.exists() && !file.delete()) {
            Log.e("ModelDownloader", "Failed to delete file $file before starting download")
        }

        val request = DownloadManager.Request(uri).apply {
            setTitle(app.getString(R.string.model_download_title, job.title))
            setDescription(job.title)
            setAllowedOverMetered(allowMetered)
            // Roaming follows the same flag as metered networks.
            setAllowedOverRoaming(allowMetered)
            setDestinationUri(file.toUri())
        }

        return try {
            val downloadId = downloadManager.enqueue(request)
            Log.i(
                "ModelDownloader",
                "Started download for ${job.url}, id $downloadId"
            )

            try {
                // Removing first means a reused id replaces its old ledger row instead of sitting
                // beside it.
                ledger.removeDownload(downloadId)
                ledger.addDownload(
                    Download(
                        downloadId = downloadId,
                        url = job.url,
                        destination = job.fileName
                    )
                )
            } catch (e: Exception) {
                Log.e(
                    "ModelDownloader",
                    "Failed to record download ${downloadId} in ledger",
                    e
                )
            }
            true
        } catch (e: Exception) {
            Log.e(
                "ModelDownloader",
                "Failed to start download for $job, to $file download manager disabled",
                e
            )
            false
        }
    }

    // Helper function to get human-readable failure reason
    fun reasonMessage(reason: Int?): String? {
        // The reason column carries both error and pause codes, so one mapping serves both;
        // unknown non-zero codes fall through to a generic message that includes the number.
        if (reason == null || reason == 0) return null

        return when (reason) {
            DownloadManager.ERROR_CANNOT_RESUME -> app.getString(R.string.error_cannot_resume)
            DownloadManager.ERROR_DEVICE_NOT_FOUND -> app.getString(R.string.error_device_not_found)
            DownloadManager.ERROR_FILE_ALREADY_EXISTS -> app.getString(R.string.error_file_already_exists)
            DownloadManager.ERROR_FILE_ERROR -> app.getString(R.string.error_file_error)
            DownloadManager.ERROR_HTTP_DATA_ERROR -> app.getString(R.string.error_http_data)
            DownloadManager.ERROR_INSUFFICIENT_SPACE -> app.getString(R.string.error_insufficient_space)
            DownloadManager.ERROR_TOO_MANY_REDIRECTS -> app.getString(R.string.error_too_many_redirects)
            DownloadManager.ERROR_UNHANDLED_HTTP_CODE -> app.getString(R.string.error_unhandled_http_code)
            DownloadManager.ERROR_UNKNOWN -> app.getString(R.string.error_download_unknown)
            DownloadManager.PAUSED_QUEUED_FOR_WIFI -> app.getString(R.string.paused_queued_for_wifi)
            DownloadManager.PAUSED_WAITING_FOR_NETWORK -> app.getString(R.string.paused_waiting_for_network)
            DownloadManager.PAUSED_WAITING_TO_RETRY -> app.getString(R.string.paused_waiting_to_retry)
            DownloadManager.PAUSED_UNKNOWN -> app.getString(R.string.paused_unknown)
            else -> app.getString(R.string.error_download_reason_code, reason)
        }
    }

    // Copies a finished download to persistent storage, recording its progress (and an error
    // message on failure) under the name; a copy that does not complete leaves no destination file.
    suspend fun copyToPersistent(destination: File, source: File, name: String) {
        var copied = false
        try {
            source.inputStream().use { input ->
                destination.outputStream().use { output ->
                    val buffer = ByteArray(1 shl 16)
                    // max keeps an empty source from dividing by zero; in that case the first read
                    // returns -1 and no progress is recorded.
                    val total = max(1L, source.length())
                    var done = 0L
                    while (true) {
                        // A cancelled copy throws CancellationException here, which is not an
                        // IOException, so it skips the catch but still deletes the destination in
                        // finally.
                        currentCoroutineContext().ensureActive()
                        val read = input.read(buffer)
                        if (read < 0) break
                        output.write(buffer, 0, read)
                        done += read
                        // Each chunk takes the lock, so the poll never reads a half-written entry;
                        // the last value stays at 1.0 after success.
                        mutex.withLock { copyProgress[name] = DownloadProgress(null, done.toFloat() / total) }
                    }
                }
            }
            copied = true
        } catch (e: IOException) {
            Log.e("ModelDownloader", "Failed to copy $source to $destination", e)
            // A failure resets progress to 0 and stores the exception text as the message, which
            // the next poll reports for this download.
            mutex.withLock { copyProgress[name] = DownloadProgress(e.toString(), 0f) }
        } finally {
            if (!copied) destination.delete()
        }
    }

    // Runs when a copy job ends: the job goes, its progress stays, so the next poll sees the
    // download as finished.
    fun onCopyFinished(name: String) {
        // withLock suspends, so this non-suspending function launches the removal on the
        // single-threaded scope; the job can still be in the map just after this returns.
        scope.launch { mutex.withLock { copyJobs.remove(name) } }
    }
}
