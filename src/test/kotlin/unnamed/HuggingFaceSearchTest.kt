/*
 * Tests Hugging Face model search against a local HuggingFaceServer. HuggingFaceSearchRunner runs
 * a numbered task on a HuggingFaceSearch, which takes its query and keeps the found models as
 * fields. The server URL goes in through a system property. That property is set only while the
 * search is built and is cleared in a finally block, so it cannot reach other tests. The last test
 * runs the same search from MainActivity's controls.
 */
package unnamed

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.hf.HuggingFaceServer
import us.jalvonia.privateai.MainActivity

@RunWith(RobolectricTestRunner::class)
class HuggingFaceSearchTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * Runs one task to completion and returns its result. Task 0 fills search.models, and the
     * casts below show task 2 yields a model's files and task 1 its detail.
     */
    private fun run(search: HuggingFaceSearch, task: Int) =
        runBlocking { HuggingFaceSearchRunner(search, task).invoke(this) }

    @Test
    fun searchesMergedByIdThenListsFilesAndDetail() = HuggingFaceServer().use { server ->
        System.setProperty(HUGGING_FACE_URL_PROPERTY, server.url)
        val search = try {
            HuggingFaceSearch(app().container.huggingFaceApi.value)
        } finally {
            System.clearProperty(HUGGING_FACE_URL_PROPERTY)
        }

        search.query = "qwen"
        run(search, 0)
        // Both ids match "qwen", and they come back in ascending id order.
        assertEquals(
            listOf("bartowski/Qwen2.5-1.5B-Instruct-GGUF", "ggml-org/Qwen2.5-VL-3B-Instruct-GGUF"),
            search.models.map { it.id },
        )

        // An empty query lists every model the server holds, again in string order, where
        // uppercase TheBloke sorts before the lowercase ids.
        search.query = ""
        run(search, 0)
        assertEquals(
            listOf(
                "TheBloke/Llama-2-7B-Chat-GGUF", "bartowski/Qwen2.5-1.5B-Instruct-GGUF",
                "ggml-org/Qwen2.5-VL-3B-Instruct-GGUF", "unsloth/gemma-3-4b-it-GGUF",
            ),
            search.models.map { it.id },
        )

        // The file and detail tasks take a full model id as the query.
        search.query = "ggml-org/Qwen2.5-VL-3B-Instruct-GGUF"
        @Suppress("UNCHECKED_CAST")
        val files = run(search, 2) as List<HuggingFaceFileNode>
        assertEquals(
            listOf("Qwen2.5-VL-3B-Instruct-Q4_K_M.gguf", "mmproj-Qwen2.5-VL-3B-Instruct-f16.gguf"),
            files.map { it.path },
        )
        val detail = run(search, 1) as HuggingFaceModelDetail
        assertEquals(search.query, detail.id)
        assertEquals("ggml-org", detail.author)
    }

    @Test
    fun unreachableServerFailsTheSearchAndKeepsNoResult() {
        // The server is closed as soon as its URL is read, so nothing answers at that address.
        System.setProperty(HUGGING_FACE_URL_PROPERTY, HuggingFaceServer().use { it.url })
        val search = try {
            HuggingFaceSearch(app().container.huggingFaceApi.value)
        } finally {
            System.clearProperty(HUGGING_FACE_URL_PROPERTY)
        }
        search.query = "qwen"
        assertThrows(Exception::class.java) { run(search, 0) }
        // A failed search must leave models empty rather than keep a partial list.
        assertTrue(search.models.isEmpty())
    }

    @Test
    fun theMainScreenFindsModelsAndShowsAModelsFiles() = HuggingFaceServer().use { server ->
        System.setProperty(HUGGING_FACE_URL_PROPERTY, server.url)
        try {
            ActivityScenario.launch(MainActivity::class.java)
            compose.onNodeWithText("Find models").performClick()
            compose.onAllNodes(hasSetTextAction()).onFirst().performTextInput("qwen")
            compose.onNodeWithText("Search").performClick()
            // substring = true lets the list entry hold other text around the id.
            val found = hasText("ggml-org/Qwen2.5-VL-3B-Instruct-GGUF", substring = true)
            compose.waitUntil(10_000) { compose.onAllNodes(found).fetchSemanticsNodes().isNotEmpty() }
            compose.onNode(found).performClick()
            compose.waitUntil(10_000) {
                compose.onAllNodes(hasText("mmproj-Qwen2.5-VL-3B-Instruct-f16.gguf", substring = true)).fetchSemanticsNodes().isNotEmpty()
            }
        } finally {
            System.clearProperty(HUGGING_FACE_URL_PROPERTY)
        }
    }
}
