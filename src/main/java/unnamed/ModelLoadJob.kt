/*
 * Loads a model file, with an optional projector file, into a native session through the manager's
 * bridge. An identical open session is kept as is; otherwise the observable names are reset, the
 * old session is closed and cleared, and a new one is started, recording either a LoadedSession
 * with the loaded name or the failed name.
 */
package unnamed

import android.util.Log
import kotlinx.coroutines.CoroutineScope
import us.jalvonia.privateai.models.bridge.Cpp
import java.io.File

class ModelLoadJob(
    private val file: File,
    private val mmproj: File?,
    private val manager: StateFileManager,
    private var maxContextSize: Int,
    private val temperature: Float,
    private val flashAttention: Boolean
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val path = file.absolutePath
        val mmPath = mmproj?.absolutePath ?: ""

        val bridge: Cpp = manager.bridge
        val loadedModelName = manager.loadedModelName
        val failedModelName = manager.failedModelName

        Log.d(
            "NativeModelBridge",
            "loading $file mmproj $mmPath, maxContextSize $maxContextSize, temperature $temperature, flashAttention $flashAttention"
        )

        // Every setting must match the open session; any difference, such as another context size,
        // forces a full reload.
        if (manager.session?.let {
                it.modelPath == path && it.mmprojPath == mmPath && it.contextSize == maxContextSize && it.temperature == temperature && it.flashAttention == flashAttention
            } == true) {
            Log.w("NativeModelBridge", "already loaded ${path}")
            return
        }
        // Names are reset before the old session closes, so the previous model is no longer
        // reported as loaded while the new one starts.
        loadedModelName.value = null
        failedModelName.value = ""
        manager.session?.close()
        manager.session = null

        val ptr = bridge.startSession(
            file.absolutePath, maxContextSize, temperature, flashAttention, mmPath
            )
        // A zero pointer from the bridge marks failure, and no session is stored in that case.
        if (ptr != 0L) {
            Log.i("NativeModelBridge", "Loaded model to $ptr")
            manager.session = LoadedSession(manager, path, mmPath, ptr, maxContextSize, temperature, flashAttention)

            loadedModelName.value = file.name
            failedModelName.value = ""
            manager.shouldContinue.set(true)
        } else {
            failedModelName.value = file.name
            Log.e("NativeModelBridge", "Failed to load model")
        }
    }
}
