/*
 * Drives the chat history list through Compose, in ChatFragment and from MainActivity. Chats are
 * written straight through the DAO, each with one user message. The tests then search the list,
 * open a chat into the view model, delete a chat with an undo, and swipe one away. A malformed
 * search query must come back empty and be logged.
 */
package unnamed

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeLeft
import androidx.fragment.app.testing.launchFragmentInContainer
import androidx.room.util.performSuspending
import androidx.test.core.app.ActivityScenario
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog
import us.jalvonia.privateai.R
import us.jalvonia.privateai.fragments.ChatFragment
import us.jalvonia.privateai.MainActivity
import us.jalvonia.privateai.models.db.ChatEntity
import us.jalvonia.privateai.models.db.ChatLineEntity
import java.io.File

@RunWith(RobolectricTestRunner::class)
class ChatHistoryTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private val dao = app().container.chatDao.value

    /**
     * Returns the new chat's rowid, which the tests later compare with currentChatId and use to
     * read the database.
     */
    private fun storeChat(title: String, text: String, imagePath: String = ""): Long = runBlocking(Dispatchers.IO) {
        val id = performSuspending(dao.db, false, true, DbTask(11, dao, ChatEntity(1L, 1L, title, null, null, null, null))) as Long
        dao.insertMessage(ChatLineEntity(id, text, MessageRole.USER.ordinal.toByte(), imagePath))
        id
    }

    private fun showChats(): MainActivityViewModel {
        lateinit var viewModel: MainActivityViewModel
        // Captures the fragment's view model so a test can read which chat a click opened.
        launchFragmentInContainer<ChatFragment>(themeResId = R.style.Theme_PrivateAI).onFragment { viewModel = it.viewModel }
        return viewModel
    }

    /**
     * True when any node shows exactly this text; a missing node gives false rather than an
     * assertion error, which suits waitUntil.
     */
    private fun shown(text: String) = compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()

    @Test
    fun listsSearchesAndOpensChats() {
        val trip = storeChat("Trip plans", "pack the wonderful tent")
        storeChat("Recipes", "bake bread")
        val viewModel = showChats()
        compose.waitUntil(5_000) { shown("Trip plans") && shown("Recipes") }

        // "wonder" occurs only inside the Trip plans message "pack the wonderful tent", in no
        // title, so Recipes must drop out of the list.
        compose.onNode(hasSetTextAction()).performTextInput("wonder")
        compose.waitUntil(5_000) { !shown("Recipes") }
        compose.onNodeWithText("Trip plans").performClick()
        idleUntil { viewModel.currentChatId.value == trip }
        // Opening a chat loads its stored messages into chatMessagesState.
        assertEquals(listOf("pack the wonderful tent"), viewModel.chatMessagesState.value.map { it.text })
        idleUntil { viewModel.chatTitle.value == "Trip plans" }
    }

    @Test
    fun deleteShowsUndoAndASwipeOtherwiseRemovesChatMessagesAndImages() {
        val image = File(app().filesDir, "img_1.jpg").apply { writeText("jpeg") }
        val id = storeChat("Trip plans", "look", image.path)
        showChats()
        compose.waitUntil(5_000) { shown("Trip plans") }

        // Delete first hides the chat and shows "Chat deleted"; Undo must bring back both the list
        // entry and the database row.
        compose.onNodeWithText("Delete").performClick()
        compose.waitUntil(5_000) { shown("Chat deleted") && !shown("Trip plans") }
        compose.onNodeWithText("Undo").performClick()
        compose.waitUntil(5_000) { shown("Trip plans") }
        assertEquals("Trip plans", runBlocking(Dispatchers.IO) { dao.chat(id) }?.title)

        // A left swipe deletes without the undo path; afterwards the chat row, its messages and
        // the attached image file must all be gone.
        compose.onNodeWithText("Trip plans").performTouchInput { swipeLeft() }
        compose.waitUntil(10_000) { runBlocking(Dispatchers.IO) { dao.chat(id) } == null }
        assertTrue(runBlocking(Dispatchers.IO) { dao.messages(id) }.isEmpty())
        assertFalse(image.exists())
    }

    @Test
    fun historyFromTheMainScreenOpensAChat() {
        val id = storeChat("Trip plans", "look at the map")
        lateinit var activity: MainActivity
        ActivityScenario.launch(MainActivity::class.java).onActivity { activity = it }
        compose.onNodeWithText(activity.getString(R.string.history)).performClick()
        compose.waitUntil(5_000) { shown("Trip plans") }

        compose.onNodeWithText("Trip plans").performClick()
        compose.waitUntil(5_000) { compose.waitForIdle(); activity.viewModel.currentChatId.value == id }
        // A back stack count of 0 shows the history screen closed once the chat opened.
        compose.waitUntil(5_000) { shown("look at the map") && activity.supportFragmentManager.backStackEntryCount == 0 }
    }

    @Test
    fun malformedSearchIsReportedAndFindsNothing() {
        storeChat("Trip plans", "tent")
        val viewModel = newViewModel()
        // A query that opens with the OR operator is not valid full-text syntax, so the search
        // must yield an empty list and log fts_query_failed rather than throw.
        viewModel.searchQuery.value = "OR tent"
        assertEquals(emptyList<ChatEntity>(), runBlocking(Dispatchers.IO) { viewModel.searchResults.first() })
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").any { "fts_query_failed" in it.msg })
    }
}
