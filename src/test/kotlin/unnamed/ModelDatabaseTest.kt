/*
 * Tests the Room database built by the App container. One test reads Room's stored identity hash
 * and runs the schema check of ModelDatabaseCallback. It checks the database as created, then
 * again after the downloads table is swapped for one of another shape. The other test writes and
 * reads chats, messages and downloads through their DAOs. The database is closed after each test.
 */
package unnamed

import androidx.room.util.performBlocking
import androidx.room.util.performSuspending
import androidx.sqlite.execSQL
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import us.jalvonia.privateai.App
import us.jalvonia.privateai.models.db.ChatEntity
import us.jalvonia.privateai.models.db.ChatLineEntity
import us.jalvonia.privateai.models.db.Download
import us.jalvonia.privateai.models.db.ModelDatabase_Impl

@RunWith(RobolectricTestRunner::class)
class ModelDatabaseTest {
    private val db = ApplicationProvider.getApplicationContext<App>().container.database.value

    @After
    fun close() = db.close()

    @Test
    fun openDelegateCreatesValidatesAndWritesIdentity() = runBlocking(Dispatchers.IO) {
        // Runs the block on one connection, so the table swap below is seen by the validation that
        // follows it.
        performBlocking(db, false, false) { connection ->
            connection.prepare("SELECT identity_hash FROM room_master_table WHERE id = 42").use {
                assertTrue(it.step())
                assertEquals("e50af27e410a2917dee4f2c94a6965eb", it.getText(0))
            }
            val delegate = ModelDatabaseCallback(db as ModelDatabase_Impl)
            assertTrue(delegate.onValidateSchema(connection).isValid)

            connection.execSQL("DROP TABLE downloads")
            connection.execSQL("CREATE TABLE downloads (download_id INTEGER NOT NULL, url TEXT NOT NULL, PRIMARY KEY(download_id))")
            // The new downloads table lacks the destination column that Download has, so
            // validation must fail, and its message must name the table and entity first.
            val broken = delegate.onValidateSchema(connection)
            assertFalse(broken.isValid)
            assertTrue(broken.expectedFoundMsg!!.startsWith("downloads(us.jalvonia.privateai.models.db.Download)."))
        }
    }

    @Test
    fun chatAndDownloadQueries() = runBlocking(Dispatchers.IO) {
        val chats = db.chatDao()
        // Each insert returns the new chat's rowid, which serves as its id below.
        val chatId = performSuspending(db, false, true, DbTask(11, chats, ChatEntity(1L, 2L, "title", "m.gguf", null, "u", 512))) as Long
        val other = performSuspending(db, false, true, DbTask(11, chats, ChatEntity(3L, 3L, "other", null, null, null, null))) as Long
        val first = chats.insertMessage(ChatLineEntity(chatId, "hello", 1, "/img.jpg"))
        chats.insertMessage(ChatLineEntity(chatId, "answer", 2, ""))
        chats.insertMessage(ChatLineEntity(other, "elsewhere", 1, "/other.jpg"))

        val chat = chats.chat(chatId)!!
        assertEquals(listOf(chatId, 2L, "title", "m.gguf", null, "u", 512),
            listOf(chat.id, chat.dateLastModified, chat.title, chat.modelFileName, chat.modelDisplayName, chat.modelUrl, chat.contextSize))
        // Messages come back in insertion order, with their type bytes.
        assertEquals(listOf("hello" to 1.toByte(), "answer" to 2.toByte()), chats.messages(chatId).map { it.text to it.type })
        // Only the non-empty image path is listed, and only this chat's.
        assertEquals(listOf("/img.jpg"), chats.imagePaths(chatId))
        // deleteMessage returns the number of rows removed, so a second delete of the same id
        // gives 0.
        assertEquals(1, chats.deleteMessage(first))
        assertEquals(0, chats.deleteMessage(first))
        chats.deleteMessagesOfChat(chatId)
        chats.deleteChat(chatId)
        assertNull(chats.chat(chatId))
        // Deleting one chat's messages and row leaves the other chat's message in place.
        assertEquals(listOf("elsewhere"), chats.messages(other).map { it.text })

        val downloads = db.downloadDao()
        downloads.addDownload(Download(7L, "https://host/m.gguf", "m.gguf"))
        assertEquals("m.gguf", downloads.findDownload(7L)!!.destination)
        downloads.removeDownload(7L)
        assertNull(downloads.findDownload(7L))
    }
}
