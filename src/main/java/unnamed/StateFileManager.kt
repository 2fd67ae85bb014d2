/*
 * Keeps the files that hold saved chat session state, named from a model name and a chat id under
 * the app's chatStates directory. Before a state is written, hasSpaceForState checks the size
 * reported by the native bridge against two limits: the disk budget from the settings and the real
 * free space. It deletes the smallest state files first until both limits are met. Each deletion
 * goes through deleteStateFile, which also removes the chat's saved-state message through ChatDao.
 * A single-thread dispatcher and a shared shouldContinue flag are available to callers that run on
 * it.
 */
package unnamed

import android.content.Context
import android.util.Log
import androidx.room.util.performSuspending
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.yield
import us.jalvonia.privateai.models.bridge.Cpp
import java.io.File
import java.util.PriorityQueue
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicBoolean

class StateFileManager(
    val bridge: Cpp,
    val settings: SettingsRepository,
    val chatDao: ChatDao,
) {

    @JvmField
    val dispatcher = Executors.newSingleThreadExecutor { r ->
        Thread(r)
    }.asCoroutineDispatcher()

    val loadedModelName = MutableStateFlow<String?>(null)
    val failedModelName = MutableStateFlow("")

    val shouldContinue = AtomicBoolean(true)

    var session: LoadedSession? = null

    companion object {
        @JvmStatic
        fun consumeShouldContinue(manager: StateFileManager): Boolean {
            val shouldContinue = manager.shouldContinue
            val previousValue = shouldContinue.getAndSet(true)
            if (!previousValue) {
                Log.d("NativeModelBridge", "shouldContinue flag used up. Current value ${shouldContinue.get()}. thread ${Thread.currentThread()}")
            }
            return previousValue
        }

        @JvmStatic
        fun stateFile(context: Context, name: String, currentChatId: Long) = File(stateDirectory(context), "${name}___${currentChatId}.state")

        @JvmStatic
        fun stateDirectory(context: Context) = File(context.filesDir, "chatStates").also {
            if (!it.exists()) {
                it.mkdir()
            }
        }

        @JvmStatic
        suspend fun hasSpaceForState(manager: StateFileManager, context: Context, sessionPtr: Long): Boolean {
            val size = manager.bridge.sessionSize(sessionPtr)
            val sizeMultiplier = manager.settings.settingsFlow.first()
                .maxDiskSpaceForStates
            val filesDir = stateDirectory(context)
            // A setting of 7 means no budget limit; any other value counts as tens of decimal
            // gigabytes, so 2 gives 20,000,000,000 bytes.
            val availableSize = if (sizeMultiplier == 7) Long.MAX_VALUE else sizeMultiplier * 10L * 1000000000L
            val files = filesDir.listFiles()

            // Files are ordered by length, so each eviction removes the smallest remaining state
            // first.
            val priorityQueue = PriorityQueue<File>(compareBy { it.length() })
            files?.let {
                priorityQueue.addAll(
                    it
                )
            }
            var currentSize = priorityQueue.sumOf { it.length() }
            // For example, a 10 GB budget, 9.5 GB already stored and a 1 GB new state leave a 0.5
            // GB gap, so small files are deleted until at least 0.5 GB is freed.
            while (availableSize - currentSize < size) {
                Log.d("NativeModelBridge", "Not enough budget to save state, cleaning up. State size $size, allocated  $currentSize, budget deficit ${currentSize - availableSize}")
                val smallest = priorityQueue.poll()
                val smallestSize = smallest?.length() ?: 0L
                // The loop stops once the queue is empty, because deleteStateFile returns false
                // for null, or when a deletion fails.
                if (!manager.deleteStateFile(smallest)) break
                currentSize -= smallestSize
            }
            if (availableSize - currentSize < size) {
                Log.w("NativeModelBridge", "Not enough budget to save state, skipping")
                return false
            }
            // This loop polls from the same queue, so files deleted by the budget loop are not
            // tried again.
            while (filesDir.usableSpace < size) {
                val freeSpace = filesDir.usableSpace
                Log.d("NativeModelBridge", "Not enough free disk space to save state, cleaning up. State size $size, free size $freeSpace")
                val smallest = priorityQueue.poll()
                val smallestSize = smallest?.length() ?: 0L
                if (!manager.deleteStateFile(smallest)) break
                // Zero-length files free no space, so there is nothing to wait for.
                if (smallestSize > 0L) {
                    // The reported free space may lag behind the deletion, so wait up to a second for it to change
                    val startTime = System.currentTimeMillis()
                    while (filesDir.usableSpace == freeSpace && System.currentTimeMillis() - startTime < 1000L) {
                        Log.d("NativeModelBridge", "Huh, free disk space is still the same. ")
                        yield()
                    }
                    Log.d("NativeModelBridge", "Free disk space is now ${filesDir.usableSpace}")
                    if (filesDir.usableSpace == freeSpace) {
                        Log.e("NativeModelBridge", "Disk space doesn't change after 1 sec, giving up")
                        break
                    }
                }
            }
            val freeSpace = filesDir.usableSpace
            Log.d("NativeModelBridge", "State size $size, free size $freeSpace")
            // Fit is strict: free space equal to the state size still returns false.
            return filesDir.usableSpace > size
        }
    }

    suspend fun deleteStateFile(file: File?): Boolean {
        // For example, "m___5.state" splits into "m" and "5.state" and yields "5". A name with no
        // separator, or with more than one, yields an empty id.
        val chatIdStr = file?.name?.split("___")?.let {
            if (it.size == 2) it[1].substringBefore(".state", it[1]) else ""
        } ?: ""
        file?.let {
            if (it.delete()) {
                Log.i("NativeModelBridge", "Deleted ${it.absolutePath}")
            } else {
                Log.e("NativeModelBridge", "Failed to delete ${it.absolutePath}")
                return false
            }
        } ?: run {
            Log.w("NativeModelBridge", "No more state files to clean up")
            return false
        }
        // A name without a numeric id still counts as a successful delete; only the message
        // cleanup is skipped.
        val id = chatIdStr.toLongOrNull()
        if (id != null) {
            performSuspending(chatDao.db, false, true, ChatDaoStatement(id, 4))
            Log.i("NativeModelBridge", "Deleted chat message with type 'saved state' for chat id $id")
        } else {
            Log.e("NativeModelBridge", "Failed to get chat id from file name, chatId str '$chatIdStr'")
        }
        return true
    }
}
