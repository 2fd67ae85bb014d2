/*
 * Robolectric tests of model downloads driven through MainActivityViewModel: catalog sync into the
 * model table, enqueueing through the shadowed DownloadManager, reporting status and reasons,
 * restarting after a metered-connection change, removal, and completion by broadcast. Each test
 * builds a view model with newViewModel, acts on it, then polls with idleUntil while the main
 * looper runs, because results are posted back to that looper. Download state is read from the
 * downloader's stateFlow replay cache and the ledger from the download DAO. DownloadManager
 * progress is simulated by editing the shadow's requests directly.
 */
package unnamed

import android.app.DownloadManager
import android.content.Intent
import android.net.Uri
import androidx.room.util.performSuspending
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowDownloadManager.ShadowRequest
import us.jalvonia.privateai.models.db.Model
import java.io.File

@RunWith(RobolectricTestRunner::class)
class ModelDownloadTest {
    private val catalog = ModelCatalog.models
    /**
     * A getter, so each read extracts the shadow of the current app's DownloadManager service
     * instead of holding one instance.
     */
    private val manager get() = Shadow.extract<DownloadManagerShadow>(app().getSystemService(DownloadManager::class.java))
    /**
     * Blocks the test thread while the ledger is read on Dispatchers.IO; the result is null once
     * the row has been deleted.
     */
    private fun ledgerRow(id: Long) = runBlocking(Dispatchers.IO) { app().container.downloadDao.value.findDownload(id) }

    private fun rows(vm: MainActivityViewModel) = runBlocking { vm.modelDao.modelsFlow().first() }
    /**
     * The downloader's latest emitted map, keyed by file name, or an empty map if nothing has been
     * emitted yet; the !! requires the view model to have a downloader.
     */
    private fun states(vm: MainActivityViewModel) = vm.modelDownloader!!.stateFlow.replayCache.lastOrNull()?.entries.orEmpty()
    /**
     * The shadow request behind a download id, whose status, destination and metered flag the
     * tests read and set.
     */
    private fun request(id: Long) = Shadow.extract<ShadowRequest>(manager.getRequest(id))

    @Test
    fun catalogFillsTheModelTableAndARemovedEntryGoesWithItsFile() {
        val vm = newViewModel()
        // The sync runs asynchronously, so the test waits until every catalog entry has a row
        // before comparing sets.
        idleUntil { rows(vm).size == catalog.size }
        assertEquals(catalog.toSet(), rows(vm).toSet())

        val old = Model("https://host/old.gguf", "old.gguf", "Old", 1f, "{prompt}", origin = 1)
        val file = File(app().filesDir, "old.gguf").apply { writeText("weights") }
        runBlocking {
            val db = vm.modelDao.db
            // Both writes run in a write transaction on the DAO's database: the first adds old,
            // and the next overwrites catalog[0]'s template with a value the sync is expected to
            // restore.
            performSuspending(db, false, true, WriteBlock(3, vm.modelDao, listOf(old)))
            performSuspending(db, false, true, WriteBlock(4, "changed {prompt}", catalog[0].fileName))
            // Going through setTemplate makes this a user edit, so the sync keeps it and the
            // expected row has templateEdited = true.
            vm.modelDao.setTemplate(catalog[1].fileName, "mine {prompt}")
            vm.syncModels()
        }
        // The removed entry and its file go, a changed template comes back, a user's edit stays.
        assertFalse(file.exists())
        val edited = catalog[1].copy(promptTemplate = "mine {prompt}", templateEdited = true)
        assertEquals((catalog - catalog[1] + edited).toSet(), rows(vm).toSet())
    }

    @Test
    fun requestEnqueuesModelAndMmprojReportsReasonsRestartsOnMeteredAndRemoveDeletesAll() {
        val vm = newViewModel()
        // A model with a projector, so a single request queues two downloads.
        val model = catalog.first { it.mmprojUrl.isNotEmpty() }
        val name = model.fileName
        val mmproj = "$name.mmproj.gguf"
        val cache = app().externalCacheDir
        vm.downloadModel(model)
        idleUntil { states(vm).keys == setOf(name, mmproj) }
        val id = states(vm).getValue(name).downloadId
        val mmprojId = states(vm).getValue(mmproj).downloadId
        // Both downloads land as .tmp files in the external cache dir, while the ledger records
        // the final file name.
        assertEquals(Uri.fromFile(File(cache, "$name.tmp")), request(id).destination)
        assertEquals(Uri.fromFile(File(cache, "$mmproj.tmp")), request(mmprojId).destination)
        assertEquals(mmproj, ledgerRow(mmprojId)?.destination)
        // Metered connections are off by default, so the first request is Wi-Fi only.
        assertFalse(request(id).allowedOverMetered)

        // The shadow's status plus a reason code in DownloadManagerShadow.reasons are what the
        // downloader turns into the phase and messages checked below.
        request(id).status = DownloadManager.STATUS_FAILED
        DownloadManagerShadow.reasons[id] = DownloadManager.ERROR_INSUFFICIENT_SPACE
        request(mmprojId).status = DownloadManager.STATUS_PAUSED
        DownloadManagerShadow.reasons[mmprojId] = DownloadManager.PAUSED_QUEUED_FOR_WIFI
        idleUntil { states(vm)[mmproj]?.message == "Waiting for Wi-Fi" }
        assertEquals(DownloadStatus.DOWNLOAD_FAILED, states(vm).getValue(name).phase)
        assertEquals("Not enough storage space", states(vm).getValue(name).message)

        // Allowing metered connections restarts only the download waiting for Wi-Fi.
        vm.setAllowMeteredConnection(true)
        idleUntil { vm.settingsState.value?.allowMeteredConnection == true }
        // Requesting again after the change re-enqueues only the paused projector under a new id;
        // the failed model keeps its old id.
        vm.downloadModel(model)
        // let on a null id yields false, so a missing entry keeps the wait going.
        idleUntil { states(vm)[mmproj]?.downloadId.let { it != null && it != mmprojId } }
        assertTrue(request(states(vm).getValue(mmproj).downloadId).allowedOverMetered)
        assertEquals(id, states(vm).getValue(name).downloadId)

        // A partial temp file and a finished projector file both exist, so removal is shown to
        // delete each kind.
        val partial = File(cache, "$name.tmp").apply { writeText("part") }
        val done = File(app().filesDir, mmproj).apply { writeText("projector") }
        vm.removeDownload(model)
        idleUntil { manager.requestCount == 0 && states(vm).isEmpty() }
        assertFalse(partial.exists() || done.exists())
        assertNull(ledgerRow(id))
    }

    @Test
    fun downloadCompleteBroadcastEndsWithTheFileInFilesDirAndLoadsTheSelectedModel() {
        val vm = newViewModel()
        // The selected catalog model is loaded at start; with no file yet its load fails, which
        // gives the test a state to wait on.
        val model = catalog.first { it.selected == 1 }
        val name = model.fileName
        idleUntil { vm.modelState.failedModelName.value == name } // not downloaded yet: its load fails
        vm.downloadModel(model)
        idleUntil { states(vm).containsKey(name) }
        val id = states(vm).getValue(name).downloadId
        // The downloaded bytes are faked in the temp file and the request is marked successful
        // before the broadcast arrives.
        File(app().externalCacheDir, "$name.tmp").writeText("weights")
        request(id).status = DownloadManager.STATUS_SUCCESSFUL

        app().sendBroadcast(Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id))
        idleUntil { vm.modelDownloader!!.resumeSignals.replayCache.isNotEmpty() }
        idleUntil { states(vm).isEmpty() }
        // Completion moves the temp file's contents into filesDir under the model name, deletes
        // the temp file, and drops the request and the ledger row; only then does the selected
        // model load.
        assertEquals("weights", File(app().filesDir, name).readText())
        assertFalse(File(app().externalCacheDir, "$name.tmp").exists())
        assertEquals(0, manager.requestCount)
        assertNull(ledgerRow(id))
        idleUntil { vm.modelState.loadedModelName.value == name }
    }
}
