package unnamed

import android.content.Intent
import android.graphics.Bitmap
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.compose.ui.test.onRoot
import androidx.core.view.drawToBitmap
import androidx.test.core.app.ActivityScenario
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import us.jalvonia.privateai.MainActivity
import us.jalvonia.privateai.R
import java.io.File

/**
 * The README's start command (not part of `mvn test`): Robolectric starts App and MainActivity as Android does,
 * the main screen settles, its picture goes to target/screens/main.png and its texts are printed.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
class StartApp {
    @get:Rule
    val rule = createEmptyComposeRule()

    @Test
    fun start() {
        // The Hugging Face search isn't part of the start: its client points at nothing.
        System.setProperty(HUGGING_FACE_URL_PROPERTY, "http://localhost:1")
        lateinit var activity: MainActivity
        // After the App and its content providers (app()), as Android starts them
        ActivityScenario.launch<MainActivity>(Intent(app(), MainActivity::class.java)).onActivity { activity = it }
        // The screen has settled once the catalog's models are listed.
        val download = activity.getString(R.string.download)
        rule.waitUntil(20_000) { rule.onAllNodes(hasText(download)).fetchSemanticsNodes().isNotEmpty() }
        rule.waitForIdle()
        File("target/screens").mkdirs()
        File("target/screens/main.png").outputStream().use {
            activity.window.decorView.drawToBitmap().compress(Bitmap.CompressFormat.PNG, 100, it)
        }
        println("Main screen (target/screens/main.png) shows:")
        printTexts(rule.onRoot(useUnmergedTree = true).fetchSemanticsNode())
    }

    private fun printTexts(node: SemanticsNode) {
        node.config.getOrNull(SemanticsProperties.Text)?.forEach { println("  " + it.text) }
        node.config.getOrNull(SemanticsProperties.EditableText)?.let { println("  [input] $it") }
        node.children.forEach(::printTexts)
    }
}
