/*
 * Runs MainActivity under Robolectric and works it through its Compose controls. The first screen
 * shows the top bar, the first catalog model and the message field. With that model's file in
 * filesDir, the model can be used, and a typed question gets a streamed answer. Text shared by an
 * ACTION_SEND intent lands in the input field.
 */
package unnamed

import android.content.Intent
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import us.jalvonia.privateai.MainActivity
import us.jalvonia.privateai.R
import java.io.File

/** The main screen as MainActivity starts it: its jobs through the screen's own controls. */
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    @get:Rule
    val rule = createEmptyComposeRule()

    private val firstModel = ModelCatalog.models.first()

    /** Starts MainActivity as Android does, after the App (and its providers: see app()). */
    private fun launch(intent: Intent = Intent(app(), MainActivity::class.java)) = ActivityScenario.launch<MainActivity>(intent)

    private fun text(id: Int) = app().getString(id)

    /**
     * Waits up to 10 seconds for a node with exactly this text; waitUntil fails the test if time
     * runs out.
     */
    private fun waitFor(text: String) = rule.waitUntil(10_000) { rule.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty() }

    /**
     * Reads the current text of the single text field through its EditableText semantics;
     * fetchSemanticsNode fails if no field, or more than one, matches.
     */
    private fun input() = rule.onNode(hasSetTextAction()).fetchSemanticsNode().config[SemanticsProperties.EditableText].text

    @Test
    fun startShowsTopBarCatalogModelsAndInput() {
        launch()
        waitFor(firstModel.displayName)
        rule.onNodeWithText(text(R.string.app_name)).assertExists()
        rule.onNodeWithText(text(R.string.settings)).assertExists()
        rule.onNodeWithText(text(R.string.message)).assertExists()
    }

    @Test
    fun sendWithALoadedModelShowsTheStreamedAnswer() {
        // With a file of the model's name in filesDir, the test expects the screen to offer Use
        // model.
        File(app().filesDir, firstModel.fileName).writeText("weights")
        lateinit var viewModel: MainActivityViewModel
        launch().onActivity { viewModel = it.viewModel }
        waitFor(text(R.string.use_model))
        rule.onNodeWithText(text(R.string.use_model)).performClick()
        // The loaded message is formatted with the model's file name.
        waitFor(app().getString(R.string.model_loaded, firstModel.fileName))
        rule.onNode(hasSetTextAction()).performTextInput("tell me about the sea")
        rule.onNodeWithText(text(R.string.send)).performClick()
        // Waits for a non-empty AI answer and the end of generation before looking for the answer
        // on screen.
        idleUntil {
            val answer = viewModel.chatMessagesState.value.lastOrNull()
            answer?.role == MessageRole.AI && answer.text.isNotEmpty() && !viewModel.isGenerating.value
        }
        rule.onNodeWithText("tell me about the sea").assertExists()
        rule.onNodeWithText(viewModel.chatMessagesState.value.last().text).assertExists()
        // Sending clears the input.
        assertEquals("", input())
    }

    @Test
    fun sharedTextLandsInTheInput() {
        val share = Intent(app(), MainActivity::class.java).setAction(Intent.ACTION_SEND).setType("text/plain")
            .putExtra(Intent.EXTRA_TEXT, "shared words")
        launch(share)
        rule.waitUntil(10_000) { input() == "shared words" }
    }
}
