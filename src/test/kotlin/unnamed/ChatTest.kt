/*
 * Tests sending messages through MainActivityViewModel. loadedViewModel stores a model file and
 * row and waits for an open engine session. sendAndWait waits until both the in-memory history and
 * the stored rows hold the reply. The tests check roles, stored text, speech, error entries and
 * stopping; the expected answers hold the question's words in reverse order. The last two tests
 * drive PromptStreamCallback directly and read the ChatEvents it puts into a channel.
 */
package unnamed

import androidx.room.util.performSuspending
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import us.jalvonia.privateai.R
import us.jalvonia.privateai.models.db.Model
import java.io.File

/** A view model from its factory whose selected model (template [template]) the stand-in engine has loaded. */
fun loadedViewModel(template: String = "{prompt}", contextSize: Int = 1024, mmproj: Boolean = false): MainActivityViewModel {
    File(app().filesDir, "m.gguf").writeText("weights")
    // Origin 2 marks the model as one the user added; mmprojUrl is set only when a projector is
    // wanted, and its file is written beside the model.
    val model = Model("https://host/m.gguf", "m.gguf", "M", 0.1f, template, origin = 2, mmprojUrl = if (mmproj) "https://host/p.gguf" else "")
    if (mmproj) File(app().filesDir, "m.gguf.mmproj.gguf").writeText("projector")
    val vm = newViewModel()
    runBlocking { performSuspending(vm.modelDao.db, false, true, WriteBlock(3, vm.modelDao, listOf(model))) }
    vm.selectModel(model)
    // At the default of 1024 no call is made, so the wait below ends only if the model loads with
    // a 1024 context.
    if (contextSize != 1024) vm.setContextSize(contextSize)
    // Waits for both the session at the requested size and the selected model, so callers can send
    // at once.
    idleUntil { vm.modelState.session?.contextSize == contextSize && vm.selectedModel != null }
    return vm
}

/** The open chat's rows in chat_messages. */
fun MainActivityViewModel.stored() = runBlocking { chatDao.messages(currentChatId.value) }

/** Sends [text] and waits until the answer (or the error) is in the list and stored. */
fun MainActivityViewModel.sendAndWait(text: String) {
    val before = chatHistory.size
    send(text)
    // The history must grow by at least two entries, the question plus an answer or an error, and
    // the stored row count must equal the history's so every shown entry has been written.
    idleUntil { !isAwaitingResponse.value && !isGenerating.value && chatHistory.size > before + 1 && stored().size == chatHistory.size }
}

@RunWith(RobolectricTestRunner::class)
class ChatTest {
    private fun roles(vm: MainActivityViewModel) = vm.chatHistory.map { it.role }

    @Test
    fun aTypedMessageMakesAChatAndStreamsTheTrimmedAnswer() {
        val vm = loadedViewModel("<|user|> {prompt}<|end|><|assistant|>")
        // The system prompt becomes the first history entry and the first stored row.
        vm.systemPrompt.value = "Be brief"
        vm.sendAndWait("hello big world")

        val chat = runBlocking { vm.chatDao.chat(vm.currentChatId.value) }!!
        assertEquals("hello big world", chat.title)
        assertEquals(listOf(MessageRole.SYSTEM_PROMPT, MessageRole.USER, MessageRole.AI), roles(vm))
        // The reply held back "###" as a possible stop string; it is flushed at the end, then trimmed.
        assertEquals("world big hello brief Be System: ###", vm.chatHistory.last().text)
        assertEquals(listOf("Be brief", "hello big world", "world big hello brief Be System: ###"), vm.stored().map { it.text })
        // Stored types are MessageRole ordinals, so SYSTEM_PROMPT, USER and AI give 0, 1 and 2.
        assertEquals(listOf(0, 1, 2), vm.stored().map { it.type.toInt() })
    }

    @Test
    fun theAnswerIsSpokenWithTtsOn() {
        val vm = loadedViewModel()
        vm.setUseTts(true)
        // Waits for the setting to be saved before sending, so the answer is spoken.
        idleUntil { vm.settingsState.value?.useTts == true }
        vm.sendAndWait("hi there")
        idleUntil { shadowOf(vm.textToSpeech).lastSpokenText == "there hi" }
    }

    @Test
    fun engineErrorsBecomeErrorMessages() {
        val vm = loadedViewModel(contextSize = 5)
        vm.sendAndWait("one two three")
        // The context fills while generating: the answer stops and the error follows it.
        assertEquals(listOf(MessageRole.USER, MessageRole.AI, MessageRole.ERROR), roles(vm))
        assertEquals("three two", vm.chatHistory[1].text)
        assertEquals(app().getString(R.string.error_generation_context_full), vm.chatHistory[2].text)

        // Six words do not fit a context of 5 at all: no answer is streamed, and the error records
        // PROMPT_SIZE_TOO_BIG with the value 5.
        vm.sendAndWait("a b c d e f")
        val error = vm.chatHistory.last()
        assertEquals(app().getString(R.string.error_prompt_too_big), error.text)
        assertEquals(PromptError(PromptErrorCode.PROMPT_SIZE_TOO_BIG, 5), error.error)
    }

    @Test
    fun withoutALoadedModelTheSendEndsInAnErrorMessage() {
        val vm = loadedViewModel()
        // Deleting the model file and then changing the context size makes the next load fail,
        // which failedModelName reports.
        File(app().filesDir, "m.gguf").delete()
        vm.setContextSize(2048)
        idleUntil { vm.modelState.failedModelName.value == "m.gguf" }
        vm.sendAndWait("hello")
        // With no session the send yields only the question and an error, and generation is not
        // left running.
        assertEquals(listOf(MessageRole.USER, MessageRole.ERROR), roles(vm))
        assertFalse(vm.isGenerating.value)
    }

    @Test
    fun stopEndsTheGeneration() {
        val vm = loadedViewModel()
        // Three hundred words give an answer long enough to stop midway.
        val words = (1..300).joinToString(" ") { "w$it" }
        vm.send(words)
        idleUntil { vm.chatHistory.lastOrNull()?.role == MessageRole.AI }
        Thread.sleep(300) // the engine fills the stream's buffer while the main looper waits
        vm.stop()
        // Two stored rows: the question and the cut-off answer.
        idleUntil { !vm.isGenerating.value && vm.stored().size == 2 }
        val answer = vm.chatHistory.last().text.split(" ")
        assertEquals("w300", answer.first())
        // The answer starts with w300, the question's last word; stopping must cut it short of all
        // 300 words while leaving at least two.
        assertTrue(answer.size in 2..299)
    }

    @Test
    fun errorCodesMapToTheirKindAndTheContextThatWouldFit() {
        val channel = Channel<ChatEvent>(16)
        // An empty TrieNode holds no stop strings; only the error path is used here.
        val callback = PromptStreamCallback(app().container.stateFileManager.value, channel, StreamDecodeState(TrieNode()))
        fun error(code: Int, tokens: Int): PromptError {
            // Arguments are error code, prompt token count, session and a cap. The mapped value is
            // twice the token count but no more than the cap: 30 tokens give 60, and 70 give 100,
            // not 140. Codes 1, 3 and 4 map to fixed kinds with 0. Code 9 gives EMPTY_PROMPT with
            // no tokens and PROMPT_SIZE_TOO_BIG otherwise.
            callback.onPromptError(code, tokens, 0, 100)
            return channel.tryReceive().getOrThrow().error
        }
        assertEquals(PromptError(PromptErrorCode.EMPTY_PROMPT, 0), error(1, 0))
        assertEquals(PromptError(PromptErrorCode.PROMPT_SIZE_TOO_BIG, 60), error(2, 30))
        assertEquals(PromptError(PromptErrorCode.PROMPT_SIZE_TOO_BIG, 100), error(2, 70))
        assertEquals(PromptError(PromptErrorCode.CANNOT_INGEST, 0), error(3, 5))
        assertEquals(PromptError(PromptErrorCode.CANNOT_CONTINUE_GENERATION, 0), error(4, 5))
        assertEquals(PromptError(PromptErrorCode.EMPTY_PROMPT, 0), error(9, 0))
        assertEquals(PromptError(PromptErrorCode.PROMPT_SIZE_TOO_BIG, 8), error(9, 4))
        // The event carries the prompt's token count and the session, as the other events do.
        callback.onPromptError(2, 30, 7, 100)
        assertEquals(ChatEvent("", 30, 7, PromptError(PromptErrorCode.PROMPT_SIZE_TOO_BIG, 60)), channel.tryReceive().getOrThrow())
    }

    @Test
    fun stopStringsMatchAcrossTokensAndSplitCharactersAreJoined() {
        val channel = Channel<ChatEvent>(64)
        val callback = PromptStreamCallback(app().container.stateFileManager.value, channel, StreamDecodeState(TrieNode.of(BridgeLambda.STOP_STRINGS)))
        fun sent(): String {
            val text = StringBuilder()
            // Drains the channel, appending each event's text until tryReceive finds it empty,
            // then returns what was read.
            while (true) text.append(channel.tryReceive().getOrNull()?.text ?: return text.toString())
        }
        val e = "é".toByteArray()
        // The first byte of é is an incomplete UTF-8 sequence, so nothing is sent until its second
        // byte arrives.
        assertTrue(callback.onNewToken(e.copyOf(1)))
        assertEquals("", sent())
        assertTrue(callback.onNewToken(e.copyOfRange(1, 2) + " #".toByteArray()))
        assertEquals("", sent()) // "#" may start "### User:": the token is held
        assertTrue(callback.onNewToken("x ".toByteArray()))
        assertEquals("é #x ", sent()) // the match broke: held text goes first
        // These three tokens spell "### User:" across token borders. onNewToken returns false once
        // the match completes, and neither the stop string nor the " and" after it is sent.
        assertTrue(callback.onNewToken("##".toByteArray()))
        assertTrue(callback.onNewToken("# Us".toByteArray()))
        assertFalse(callback.onNewToken("er: and".toByteArray()))
        assertEquals("", sent())
    }
}
