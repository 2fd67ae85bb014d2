/*
 * Tests image attachment and the saving of engine state. An attached image is turned by its EXIF
 * orientation, scaled, stored under chatImages and sent with the next message, and an unreadable
 * URI yields an error text. release writes the session to a state file that reopening the chat
 * loads again. It also removes other chats' state files, smallest first, until the rest fit the
 * budget.
 */
package unnamed

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.ExifInterface
import android.net.Uri
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog
import us.jalvonia.privateai.R
import java.io.File
import java.io.RandomAccessFile

@RunWith(RobolectricTestRunner::class)
class ImageAndStateTest {
    /**
     * Compared with a stored row's type, to see that release has written its saved-state row.
     */
    private val savedState = MessageRole.SAVED_STATE.ordinal

    @Test
    fun anAttachedImageIsTurnedScaledStoredAndSentWithTheNextMessage() {
        val vm = loadedViewModel("USER: {prompt}\nASSISTANT:", mmproj = true)
        val picture = File(app().cacheDir, "picture.jpg")
        picture.outputStream().use { Bitmap.createBitmap(800, 400, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        // EXIF orientation 6 is a 90° clockwise turn, so the 800×400 picture becomes 400×800
        // before scaling.
        ExifInterface(picture.path).apply { setAttribute(ExifInterface.TAG_ORIENTATION, "6") }.saveAttributes()

        vm.attachImage(Uri.fromFile(picture))
        idleUntil { vm.pendingImagePath.value.isNotEmpty() && !vm.isProcessingImage.value }
        val image = File(vm.pendingImagePath.value)
        assertEquals(File(app().filesDir, "chatImages"), image.parentFile)
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(image.path, bounds)
        // Scaling 400×800 so its longest side is 512 uses 512/800 = 0.64, which gives 256×512.
        assertEquals(256 to 512, bounds.outWidth to bounds.outHeight) // 90° turn, longest side 512

        vm.sendAndWait("what is it")
        // Sending uses up the pending image: it is cleared, and its path moves to the question,
        // both in memory and in the database.
        assertEquals("", vm.pendingImagePath.value)
        assertEquals(image.path, vm.chatHistory[0].imagePath)
        assertEquals(image.path, vm.stored()[0].imagePath)
        assertEquals("ASSISTANT: it is what", vm.chatHistory[1].text) // "USER:" is a stop string
        // The log line shows the image was encoded along with the prompt.
        assertTrue(ShadowLog.getLogsForTag("MainActivityVM").any { "isEncodingImage=true" in it.msg })
    }

    @Test
    fun aBrokenUriGivesTheErrorText() {
        val vm = newViewModel()
        val texts = mutableListOf<String>()
        // Collects errorMessages from before the attach, so the test sees the text it emits.
        vm.viewModelScope.launch { vm.errorMessages.collect { texts += it } }
        vm.attachImage(Uri.fromFile(File(app().cacheDir, "missing.jpg")))
        idleUntil { texts.isNotEmpty() }
        assertEquals(listOf(app().getString(R.string.failed_to_save_image)), texts)
        assertFalse(vm.isProcessingImage.value)
        assertEquals("", vm.pendingImagePath.value)
    }

    @Test
    fun releaseSavesTheEngineStateAndReopeningTheChatRestoresIt() {
        val vm = loadedViewModel()
        vm.sendAndWait("one two three")
        val chatId = vm.currentChatId.value
        vm.release(vm.selectedModel, vm.currentChatId.value, false)
        // The saved-state row shows the release finished; sessionSize equal to the file length
        // then shows the whole session went to the file.
        idleUntil { vm.stored().any { it.type.toInt() == savedState } }
        val stateFile = StateFileManager.stateFile(app(), "m.gguf", chatId)
        val session = vm.modelState.session!!
        assertEquals(stateFile.length(), vm.modelState.bridge.sessionSize(session.ptr))

        // Clearing resets currentChatId to -1, and the next send starts another chat, so the
        // session holds other content before the reopen.
        vm.clearChatSession()
        idleUntil { vm.currentChatId.value == -1L }
        vm.sendAndWait("another chat")
        vm.openChat(chatId)
        idleUntil { vm.currentChatId.value == chatId }
        // The saved-state row is not part of the history: only the question and the answer come
        // back.
        assertEquals(listOf("one two three", "three two one"), vm.chatHistory.map { it.text })
        // The engine has the chat's conversation back, not an empty context.
        assertEquals(stateFile.length(), vm.modelState.bridge.sessionSize(session.ptr))
    }

    @Test
    fun overTheBudgetOtherStateFilesGoSmallestFirst() {
        val vm = loadedViewModel()
        vm.sendAndWait("one two")
        val directory = StateFileManager.stateDirectory(app())
        // Sparse files: a budget level of 1 allows 10 GB.
        val sizes = mapOf(101L to 6_000_000_000L, 102L to 1_000L, 103L to 5_000_000_000L)
        // setLength makes large sparse files without writing their data.
        for ((id, size) in sizes) RandomAccessFile(File(directory, "m___$id.state"), "rw").use { it.setLength(size) }
        vm.release(vm.selectedModel, vm.currentChatId.value, false)
        idleUntil { vm.stored().any { it.type.toInt() == savedState } }
        // The other files total 11 GB plus 1 KB against 10 GB. Dropping the 1 KB file is not
        // enough, and dropping the 5 GB one leaves 6 GB, so file 101 stays. The current chat's own
        // file, named after the full model file name, is kept.
        assertEquals(setOf("m___101.state", "m.gguf___${vm.currentChatId.value}.state"), directory.list()!!.toSet())
    }
}
