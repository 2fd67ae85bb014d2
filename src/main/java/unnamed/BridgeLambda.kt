package unnamed

import android.util.Log
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.FlowCollector

/**
 * The body of a prompt's completion stream: runs the engine on the loaded session with a
 * PromptStreamCallback that sends its events here, then sends the text the stop-string matcher
 * still holds (unless a stop string ended the answer) and closes the stream.
 */
class BridgeLambda(private val manager: StateFileManager, private val prompt: String, private val imagePath: String) :
    suspend (ProducerScope<ChatEvent>) -> Unit {
    override suspend fun invoke(channel: ProducerScope<ChatEvent>) {
        val session = manager.session ?: throw IllegalStateException("No model is loaded")
        val state = StreamDecodeState(TrieNode.of(STOP_STRINGS))
        val callback = PromptStreamCallback(manager, channel, state)
        manager.bridge.completion(session.ptr, prompt, imagePath, callback)
        if (!state.stop && state.builder.isNotEmpty()) {
            channel.send(ChatEvent(state.builder.toString(), callback.promptTokens, callback.sessionId))
        }
        channel.close()
    }

    companion object {
        /** How the plain-text chat templates open the user's turn: an answer that starts one is over. */
        @JvmField
        val STOP_STRINGS = listOf("### User:", "### Instruction:", "USER:", "Instruct:")
    }
}

/** The completion stream's catch: the failure becomes an error message of the chat. */
class ErrorHandlerLambda(private val viewModel: MainActivityViewModel) : suspend (FlowCollector<ChatEvent>, Throwable) -> Unit {
    override suspend fun invoke(collector: FlowCollector<ChatEvent>, cause: Throwable) {
        Log.e("MainActivityVM", "completion failed", cause)
        viewModel.addMessage(ChatMessage(viewModel.nextMessageId++, cause.message ?: cause.toString(), MessageRole.ERROR), true)
    }
}

/** PromptStreamCallback's matcher: text held back while it may start a stop string, and the trie node reached. */
class StreamDecodeState(@JvmField val root: TrieNode) {
    @JvmField val builder = StringBuilder()
    @JvmField var node = root
    @JvmField var stop = false
    @JvmField var emit = false
}

/** A node of the stop-string trie; [terminal] ends a stop string. */
class TrieNode {
    @JvmField val children = HashMap<Char, TrieNode>()
    @JvmField var terminal = false

    companion object {
        fun of(strings: List<String>) = TrieNode().also { root ->
            for (text in strings) text.fold(root) { node, c -> node.children.getOrPut(c) { TrieNode() } }.terminal = true
        }
    }
}
