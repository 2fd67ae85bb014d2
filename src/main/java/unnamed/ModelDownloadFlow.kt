/*
 * Handles one model download request, then polls download state and emits each snapshot to the
 * collector until no entries remain. The current registry is emitted first. A disabled request
 * removes the main and projector entries. An enabled one starts downloads whose file is in neither
 * the external cache nor filesDir, and restarts metered ones once metered use is allowed. The
 * polling loop moves each entry in the copying phase into filesDir, by rename or by a background
 * job tracked in the downloader's copyJobs and copyProgress maps under its mutex, and removes
 * entries whose copy is done.
 */
package unnamed

import android.util.Log
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.withLock
import us.jalvonia.privateai.R
import java.io.File

class ModelDownloadFlow(private val downloader: ModelDownloader) {

    /**
     * Suspends until the registry is empty. A null request skips straight to polling.
     */
    suspend operator fun invoke(collector: FlowCollector<DownloadRegistry>, request: DownloadRequest?) {
        val ctx = downloader.app

        var states = downloader.queryDownloadStates()
        collector.emit(states)

        if (request != null) {
            val info = request.info
            val mainFile = info.fileName
            // Projector name example: mainFile "m.gguf" with mmprojUrl ending "/p.gguf?x=1" gives
            // "m.gguf.mmproj.gguf". An empty mmprojUrl means there is no projector.
            val projFile = if (info.mmprojUrl.isNotEmpty())
                "$mainFile.mmproj.${info.mmprojUrl.substringAfterLast('.').substringBefore('?')}"
            else null

            val mainState = states.entries[mainFile]
            val projState = if (projFile != null) states.entries[projFile] else null

            val allowMetered = request.allowMetered

            // A disabled request removes the main and projector entries whether they are still
            // downloading or already finished. A null id is passed when no state exists.
            if (!request.enabled) {
                if (mainState != null) Log.i("ModelDownloader", "Cancelling download for $mainFile")
                else Log.i("ModelDownloader", "Removing downloaded files for $mainFile")
                downloader.removeDownload(mainFile, mainState?.downloadId, true)
                if (projFile != null) {
                    downloader.removeDownload(projFile, projState?.downloadId, true)
                }
                states = downloader.queryDownloadStates()
                // Shares the states without the removed entries (the poll below ends at once when none remain).
                collector.emit(states)
            } else {
                var started = false
                var failed = false

                // With no state entry, the external cache and then filesDir are checked, and a
                // download starts only when neither holds the file. An existing file counts as
                // already downloaded.
                if (mainState == null) {
                    var cacheFile: File? = File(ctx.getExternalCacheDir(), mainFile)
                    if (cacheFile?.exists() != true) {
                        cacheFile = File(ctx.filesDir, mainFile)
                        if (!cacheFile.exists()) cacheFile = null
                    }
                    if (cacheFile == null) {
                        Log.i("ModelDownloader", "Starting download for $mainFile, allow metered $allowMetered")
                        if (downloader.startDownload(
                                DownloadJob(info.url, mainFile, info.displayName),
                                allowMetered
                            )
                        ) started = true else failed = true
                    }
                } else if (mainState.metered && allowMetered) {
                    // An existing entry flagged metered is removed and restarted so the new
                    // allowMetered setting takes effect. An entry that is not metered, or still
                    // disallowed, is left as is.
                    Log.i("ModelDownloader", "Allowing $mainFile on metered connection")
                    downloader.removeDownload(mainFile, mainState.downloadId, true)
                    if (downloader.startDownload(
                            DownloadJob(info.url, info.fileName, info.displayName),
                            request.allowMetered
                        )
                    ) started = true else failed = true
                }

                // Follows the same rules as the main file, using the projector URL and a display
                // name ending in " mmproj".
                if (projFile != null) {
                    if (projState == null) {
                        var cacheFile: File? = File(ctx.getExternalCacheDir(), projFile)
                        if (cacheFile?.exists() != true) {
                            cacheFile = File(ctx.filesDir, projFile)
                            if (!cacheFile.exists()) cacheFile = null
                        }
                        if (cacheFile == null) {
                            Log.i("ModelDownloader", "Starting download for $projFile")
                            if (downloader.startDownload(
                                    DownloadJob(info.mmprojUrl, projFile, info.displayName + " mmproj"),
                                    request.allowMetered
                                )
                            ) started = true else failed = true
                        }
                    } else if (projState.metered && request.allowMetered) {
                        Log.i("ModelDownloader", "Allowing $projFile on metered connection")
                        downloader.removeDownload(projFile, projState.downloadId, true)
                        if (downloader.startDownload(
                                DownloadJob(info.mmprojUrl, projFile, info.displayName + " mmproj"),
                                request.allowMetered
                            )
                        ) started = true else failed = true
                    }
                }

                // The two flags are set independently, so one file can fail while another starts.
                // This error is emitted on the states queried before any start.
                if (failed) {
                    collector.emit(states.copy(error = ctx.getString(R.string.download_start_failed)))
                }

                // Requeries after half a second only when something started, so polling begins
                // from states that include the new downloads.
                if (started) {
                    delay(500L)
                    states = downloader.queryDownloadStates()
                }
            }
        }

        // Poll until no downloads remain, moving finished ones to persistent storage
        while (true) {
            // This empty check is the loop's only exit.
            if (states.entries.isEmpty()) {
                Log.d("ModelDownloader", "No more downloads in flight")
                return
            }

            // Picks copying-phase entries with neither a job nor a progress record, meaning none
            // of the branches below has handled them yet. The mutex is taken once per entry.
            val toCopy = states.entries.filter { (name, state) ->
                state.phase == DownloadStatus.COPYING_TO_PERSISTENT && downloader.mutex.withLock {
                    !downloader.copyJobs.containsKey(name) && !downloader.copyProgress.containsKey(name)
                }
            }

            for ((name, state) in toCopy.toList()) {
                val id = state.downloadId
                downloader.mutex.withLock {
                    // Rechecked under the lock because another collector may have launched a job
                    // after the filter ran.
                    if (downloader.copyJobs[name] == null) {
                        Log.i("ModelDownloader", "Finished download for id $id, starting copy flow")
                        // The download lands as "<name>.tmp" in the external cache, and its final
                        // home is filesDir under the plain name.
                        val source = File(ctx.getExternalCacheDir(), "$name.tmp")
                        val destination = File(ctx.filesDir, name)
                        var canCopy: Boolean
                        if (!source.exists()) {
                            Log.e("ModelDownloader", "Downloaded file doesn't exist")
                            canCopy = false
                        } else {
                            canCopy = true
                        }
                        if (destination.exists()) {
                            Log.e("ModelDownloader", "Already downloaded ${destination.name}")
                            canCopy = false
                        }
                        if (canCopy) {
                            Log.i("ModelDownloader", "Copying $name from $source to $destination")
                            // A rename is tried first. If it fails, copyToPersistent runs on the
                            // downloader's scope with progress 0, and onCopyFinished runs when the
                            // job completes. After a successful rename nothing is recorded, so the
                            // next pass sees the source gone and the destination present and takes
                            // the skip branch.
                            if (!source.renameTo(destination)) {
                                val job = downloader.scope.launch {
                                    downloader.copyToPersistent(destination, source, name)
                                }
                                downloader.copyProgress[name] = DownloadProgress(null, 0.0f)
                                downloader.copyJobs[name] = job
                                job.invokeOnCompletion { downloader.onCopyFinished(name) }
                            } else {
                                Log.i("ModelDownloader", "Moved downloaded file to $destination")
                            }
                        } else {
                            Log.w("ModelDownloader", "Not copying $name")
                            // A skipped copy gets progress 1.0 and no job, so the finished filter
                            // below picks it up in this same pass.
                            downloader.copyProgress[name] = DownloadProgress(null, 1.0f)
                            downloader.copyJobs.remove(name)
                        }
                    }
                }
            }

            // Finished means the job entry is gone but a progress record remains.
            val finished = states.entries.filter { (name, state) ->
                state.phase == DownloadStatus.COPYING_TO_PERSISTENT && downloader.mutex.withLock {
                    !downloader.copyJobs.containsKey(name) && downloader.copyProgress.containsKey(name)
                }
            }

            for ((name, state) in finished) {
                Log.i("ModelDownloader", "Deleting finished download of $name")
                // The false flag differs from the true passed on cancel, and a change signal is
                // sent for each removed entry.
                downloader.removeDownload(name, state.downloadId, false)
                downloader.changes.emit(Unit)
            }

            // Polls once per second, emitting every fresh snapshot, including the final empty one
            // before the loop returns.
            delay(1000L)
            states = downloader.queryDownloadStates()
            collector.emit(states)
        }
    }
}
