/*
 * Compose UI tests of the settings screen, run inside MainActivity under Robolectric. open
 * launches the activity, inserts and selects a test model, then opens the settings from the top
 * bar. The tests then find controls by text, or by index among the sliders and toggleables. After
 * acting on them, they wait for the view model's settingsState or the selected model's template to
 * reflect the change. Without a purchase the paid controls stay disabled; a PurchaseRecord written
 * before launch enables them.
 */
package unnamed

import android.content.Intent
import androidx.compose.ui.semantics.ProgressBarRangeInfo
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.assert
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextReplacement
import androidx.room.util.performSuspending
import androidx.test.core.app.ActivityScenario
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import us.jalvonia.privateai.MainActivity
import us.jalvonia.privateai.models.db.Model
import us.jalvonia.privateai.models.db.PurchaseRecord

@RunWith(RobolectricTestRunner::class)
class SettingsScreenTest {
    @get:Rule
    val rule = createEmptyComposeRule()

    private val model = Model("https://host/m.gguf", "m.gguf", "M", 0.1f, "{prompt}", origin = 2)

    /** Starts MainActivity as Android does, selects [model] and opens the settings from the top bar. */
    private fun open(): MainActivityViewModel {
        lateinit var vm: MainActivityViewModel
        // onActivity runs synchronously, so vm is assigned before the next line uses it.
        ActivityScenario.launch<MainActivity>(Intent(app(), MainActivity::class.java)).onActivity { vm = it.viewModel }
        // The model row must exist before selectModel, so that the settings screen can title its
        // template field with the model's name.
        runBlocking { performSuspending(vm.modelDao.db, false, true, WriteBlock(3, vm.modelDao, listOf(model))) }
        vm.selectModel(model)
        shows("Settings")
        rule.onNodeWithText("Settings").performClick()
        shows("Prompt template for M")
        return vm
    }

    /**
     * Each poll idles Compose first, so recompositions from the last action are applied; the wait
     * fails after 10 seconds.
     */
    private fun waitFor(condition: () -> Boolean) = rule.waitUntil(10_000) { rule.waitForIdle(); condition() }

    private fun shows(text: String) = waitFor { rule.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty() }

    /** Level, context size and temperature. */
    private fun slider(index: Int) = rule.onAllNodes(SemanticsMatcher.keyIsDefined(SemanticsActions.SetProgress))[index]

    /** Metered connection, TTS and flash attention. */
    private fun checkbox(index: Int) = rule.onAllNodes(isToggleable())[index]

    @Test
    fun unpaidScreenShowsAndStoresTheFreeSettingsAndLocksThePaidOnes() {
        val vm = open()
        // The defaults shown before any change, including the unpaid purchase offer.
        listOf("1024 tokens", "Temperature: 0.7", "10 GB", "512 px", "as-is", "Buy all models").forEach { shows(it) }
        // By the KDoc order, slider 1 is context size, slider 2 is temperature and checkbox 2 is
        // flash attention, all locked without a purchase.
        slider(1).assertIsNotEnabled()
        slider(2).assertIsNotEnabled()
        checkbox(2).assertIsNotEnabled()
        rule.onNodeWithText("{prompt}").assertIsNotEnabled()

        // Checkbox 0 is the metered-connection option; the next click turns on reading answers
        // aloud.
        checkbox(0).performScrollTo().performClick()
        rule.onNodeWithText("Read answers aloud").performScrollTo().performClick()
        // Sets the level to 3 through the semantics action; the size text then changes from 10 GB
        // to 30 GB.
        slider(0).performSemanticsAction(SemanticsActions.SetProgress) { it(3f) }
        // Opens the choice behind 512 px and picks 1024 px.
        rule.onNodeWithText("512 px").performScrollTo().performClick()
        rule.onNodeWithText("1024 px").performClick()
        // Flash attention is locked, so this click leaves it false in the expected settings.
        rule.onNodeWithText("Flash attention").performScrollTo().performClick()
        // All the changes must be stored together, with context size and temperature still at
        // their defaults of 1024 and 0.7.
        waitFor { vm.settingsState.value == AppSettings(true, true, 1024, 0.7f, false, 3, 1024) }
        shows("30 GB")
        // Each of the level slider's positions is a whole level, 0 to 7.
        slider(0).assert(SemanticsMatcher.expectValue(SemanticsProperties.ProgressBarRangeInfo, ProgressBarRangeInfo(3f, 0f..7f, 6)))
    }

    @Test
    fun aRecordedPurchaseUnlocksThePaidSettingsAndTheModelsTemplate() {
        val purchases = app().container.database.value.purchaseDao()
        // Records the all-models purchase before launch, so the screen opens unlocked.
        runBlocking { performSuspending(purchases.db, false, true, WriteBlock(12, purchases, PurchaseRecord("all_models_product_id", true))) }
        val vm = open()
        // Waiting for the offer to disappear ensures the purchase has been read before the paid
        // controls are used.
        waitFor { rule.onAllNodes(hasText("Buy all models")).fetchSemanticsNodes().isEmpty() }
        slider(1).assertIsEnabled().performSemanticsAction(SemanticsActions.SetProgress) { it(2048f) }
        slider(2).assertIsEnabled().performSemanticsAction(SemanticsActions.SetProgress) { it(1.2f) }
        rule.onNodeWithText("Flash attention").performScrollTo().performClick()
        shows("2048 tokens")
        shows("Temperature: 1.2")
        waitFor { vm.settingsState.value?.flashAttention == true }

        // Opening the preset choice and picking Mistral fills the template field with that
        // preset's text.
        rule.onNodeWithText("as-is").performScrollTo().performClick()
        rule.onNodeWithText("Mistral").performScrollTo().performClick()
        shows("<s>[INST] {prompt} [/INST]")
        // Replacing the text stores the new template on the selected model, which the wait reads
        // back through selectedModelFlow.
        rule.onNodeWithText("<s>[INST] {prompt} [/INST]").performScrollTo().performTextReplacement("Q: {prompt}")
        waitFor { runBlocking { vm.modelDao.selectedModelFlow().first() }?.promptTemplate == "Q: {prompt}" }
    }
}
