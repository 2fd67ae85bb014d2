/*
 * Sends one chat message to the selected model as a resumable state machine. It loads the selected
 * model, builds the prompt from that model's template, creates a chat record when the history is
 * empty, and adds system, user and placeholder AI messages. It then collects the token stream and
 * replaces the last AI message with its trimmed text. label records which of eight suspension
 * points to continue from. Before each suspending call the needed locals are copied into fields.
 * The nested labelled run blocks let a resume skip the steps already done. At the end it may
 * launch a follow-up task when settings.useTts is set, and it logs an answer_generated analytics
 * event.
 */
package unnamed

import android.os.Bundle
import android.util.Log

import com.google.firebase.analytics.FirebaseAnalytics

import androidx.lifecycle.viewModelScope
import androidx.room.util.performSuspending
import com.google.firebase.Firebase
import com.google.firebase.analytics.analytics
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import us.jalvonia.privateai.models.db.ChatEntity
import us.jalvonia.privateai.models.db.Model

/**
 * Calls a suspend [block] with this lambda as its continuation, as compiled code calls a suspend
 * function: the block's result, or COROUTINE_SUSPENDED when the lambda is resumed with it later.
 */
private fun Continuation<Any?>.call(block: suspend () -> Any?): Any? = block.startCoroutineUninterceptedOrReturn(this)

/**
 * The constructor values stay fixed for the whole run. The mutable fields below keep locals alive
 * across suspensions.
 */
class SendMessageSuspendLambda(
    @JvmField val viewModel: MainActivityViewModel,
    @JvmField val imagePath: String,
    @JvmField val messageText: String,
    completion: Continuation<Any?>?,
) : CoroutineLambda(2, completion), Function2<Any?, Any?, Any?> {

    // Whether chatHistory was empty when sending began. It decides chat creation, the system
    // prompt in the prompt text, and the system message.
    @JvmField var wasEmpty: Boolean = false
    @JvmField var model: Model? = null
    // Holds the built prompt until the completion request is made. It is set to null before the
    // later suspensions.
    @JvmField var prompt: String? = null
    @JvmField var updatedMessage: ChatMessage? = null
    // timestamp and contextSize are saved only for the resume after the chat insert at label 2.
    @JvmField var timestamp: Long = 0
    @JvmField var contextSize: Int = 0
    @JvmField var label: Int = 0

    override fun invoke(
        scope: Any?,
        completion: Any?,
    ): Any? {
        // scope is not used, because create ignores value.
        val continuation = completion as Continuation<Any?>?
        return (create(continuation, scope) as SendMessageSuspendLambda)
            .invokeSuspend(Result.success(Unit))
    }

    override fun create(
        completion: Continuation<Any?>?,
        value: Any?
    ): Continuation<Any?> {
        // The copy starts at label 0 with every saved field at its initial value.
        return SendMessageSuspendLambda(viewModel, imagePath, messageText, completion)
    }

    // Returns Unit when finished or COROUTINE_SUSPENDED when a step suspends. It also returns Unit
    // early when no model is selected or no AI message can be found.
    override fun invokeSuspend(resumeResult: Result<Any?>): Any? {
        // A failed resume is rethrown here, before any step runs.
        val result = resumeResult.getOrThrow()
        val suspendedImmediately: Any = COROUTINE_SUSPENDED
        var updated: ChatMessage? = null
        var selected: Model? = null
        // Each labelled block ends where the matching resume step continues
        run l1@{
            var empty = false
            run l2@{
                var promptText: String? = null
                run l3@{
                    run l4@{
                        run l5@{
                            run l6@{
                                var ctxSize = 0
                                var createdAt = 0L
                                var chatId: Any? = null
                                run l7@{
                                    val selection: Any?
                                    when (label) {
                                        0 -> {
                                            empty = viewModel.chatHistory.isEmpty()
                                            val repository = viewModel.modelDao
                                            wasEmpty = empty
                                            label = 1
                                            // Runs ModelQuery(8) on the model database with the
                                            // flags passed as given. Its result, cast to Model?
                                            // below, is the selected model or null.
                                            selection = call { performSuspending(repository.db, true, false, ModelQuery(8)) }
                                            if (selection === suspendedImmediately) {
                                                return suspendedImmediately
                                            }
                                        }
                                        1 -> {
                                            empty = wasEmpty
                                            selection = result
                                        }
                                        // Label 2 resumes with the new chat id as result and jumps
                                        // to just after the chat insert.
                                        2 -> {
                                            ctxSize = contextSize
                                            createdAt = timestamp
                                            empty = wasEmpty
                                            promptText = prompt
                                            selected = model
                                            chatId = result
                                            return@l7
                                        }
                                        // Labels 3 to 8 each restore the saved fields and leave
                                        // the block that ends at their resume point, so execution
                                        // continues with the next step.
                                        3 -> {
                                            empty = wasEmpty
                                            promptText = prompt
                                            selected = model
                                            return@l6
                                        }
                                        4 -> {
                                            empty = wasEmpty
                                            promptText = prompt
                                            selected = model
                                            return@l5
                                        }
                                        5 -> {
                                            empty = wasEmpty
                                            promptText = prompt
                                            selected = model
                                            return@l4
                                        }
                                        6 -> {
                                            empty = wasEmpty
                                            promptText = prompt
                                            selected = model
                                            return@l3
                                        }
                                        7 -> {
                                            empty = wasEmpty
                                            selected = model
                                            return@l2
                                        }
                                        8 -> {
                                            updated = updatedMessage
                                            selected = model
                                            return@l1
                                        }
                                        else -> {
                                            error("call to 'resume' before 'invoke' with coroutine")
                                            return null
                                        }
                                    }
                                    val selectedModel = selection as Model?
                                    selected = selectedModel
                                    if (selectedModel == null) {
                                        Log.e("MainActivityVM", "No model selected on onSend invoke???")
                                        return Unit
                                    }
                                    // The system prompt only enters the prompt for a new chat. In
                                    // a continuing chat, {system} is replaced by an empty string.
                                    val systemText = if (empty) viewModel.systemPrompt.value else ""
                                    val template = selectedModel.promptTemplate
                                    // Example: with template "{prompt}" and system text "Be
                                    // brief", the header is "### System:\nBe brief\n", so the
                                    // system text appears even though the template lacks {system}.
                                    val systemHeader = if (!template.contains("{system}", false) && systemText.length > 0) "### System:\n" + systemText + "\n" else ""
                                    // With imagePath "x" and messageText "hi", {prompt} becomes
                                    // "<__media__>\nhi". With an empty imagePath it becomes just
                                    // "hi".
                                    val userPrompt = if (imagePath.length > 0) "<__media__>\n" + messageText else messageText
                                    val withSystem = (systemHeader + template).replace("{system}", systemText)
                                    // Example: with system text "S", template "<{system}>{prompt}"
                                    // and user prompt "hi", the result is "<S>hi". The header
                                    // stays empty because the template contains {system}.
                                    promptText = withSystem.replace("{prompt}", userPrompt)
                                    viewModel.isGenerating.value = true
                                    // An existing chat skips chat creation and id publishing.
                                    // Because empty is false, it also skips the system message.
                                    if (!empty) {
                                        return@l6
                                    }
                                    createdAt = System.currentTimeMillis()
                                    viewModel.chatTitle.value = messageText
                                    val settings = viewModel.settingsState.value
                                    // Falls back to 1024 when settingsState holds null.
                                    ctxSize = if (settings != null) settings.contextSize else 1024
                                    val chatDao = viewModel.chatDao
                                    // The creation time is used for both time values of the new
                                    // chat.
                                    val chat = ChatEntity(createdAt, createdAt, messageText, selectedModel.fileName, selectedModel.displayName, selectedModel.url, ctxSize)
                                    model = selectedModel
                                    prompt = promptText
                                    wasEmpty = empty
                                    timestamp = createdAt
                                    contextSize = ctxSize
                                    label = 2
                                    // Runs DbTask(11, chatDao, chat) on the chat database. Its
                                    // result, cast to Number below, is the new chat id.
                                    chatId = call { performSuspending(chatDao.db, false, true, DbTask(11, chatDao, chat)) }
                                    if (chatId === suspendedImmediately) {
                                        return suspendedImmediately
                                    }
                                }
                                val createdChatId = (chatId as Number).toLong()
                                Log.d("MainActivityVM", "Generated new chat id: $createdChatId")
                                val chatIdState = viewModel.currentChatId
                                model = selected
                                prompt = promptText
                                wasEmpty = empty
                                timestamp = createdAt
                                contextSize = ctxSize
                                label = 3
                                // The new id is published through currentChatId before any message
                                // is added.
                                call { chatIdState.emit(createdChatId) }
                                if (Unit === suspendedImmediately) {
                                    return suspendedImmediately
                                }
                            }
                            // A system message is added only for a new chat that has a non-empty
                            // system prompt.
                            if (empty && viewModel.systemPrompt.value.length > 0) {
                                // nextMessageId++ gives each added message its own id, in creation
                                // order.
                                val systemMessage = ChatMessage(viewModel.nextMessageId++, viewModel.systemPrompt.value, MessageRole.SYSTEM_PROMPT)
                                model = selected
                                prompt = promptText
                                wasEmpty = empty
                                label = 4
                                if (call { viewModel.addMessage(systemMessage, true) } === suspendedImmediately) {
                                    return suspendedImmediately
                                }
                            }
                        }
                        val userMessage = ChatMessage(viewModel.nextMessageId++, messageText, MessageRole.USER, imagePath = imagePath)
                        model = selected
                        prompt = promptText
                        wasEmpty = empty
                        label = 5
                        if (call { viewModel.addMessage(userMessage, true) } === suspendedImmediately) {
                            return suspendedImmediately
                        }
                    }
                    // Empty AI message that the streamed answer fills in
                    val placeholder = ChatMessage(viewModel.nextMessageId++, "", MessageRole.AI, 0, 0)
                    model = selected
                    prompt = promptText
                    wasEmpty = empty
                    label = 6
                    if (call { viewModel.addMessage(placeholder, false) } === suspendedImmediately) {
                        return suspendedImmediately
                    }
                }
                // promptText is non-null here on every path, because it is either built at label 0
                // or restored from prompt.
                viewModel.isAwaitingResponse.value = false
                val bridge = viewModel.modelState
                Log.d("NativeModelBridge", "completion requested")
                val completionRequest = BridgeLambda(bridge, promptText!!, imagePath)
                // The token flow runs on the bridge's dispatcher. It is wrapped with the view
                // model's error handler, and MainViewModelActions receives its values.
                val tokens = callbackFlow(completionRequest).flowOn(bridge.dispatcher)
                val errorHandler = ErrorHandlerLambda(viewModel)
                val guardedTokens = tokens.catch(errorHandler)
                val collector = MainViewModelActions(viewModel, 1)
                model = selected
                // prompt is cleared because no step after this reads it.
                prompt = null
                wasEmpty = empty
                label = 7
                if (call { guardedTokens.collect(collector) } === suspendedImmediately) {
                    return suspendedImmediately
                }
            }
            // Reached once the token flow has been collected to its end.
            viewModel.isGenerating.value = false
            viewModel.isAwaitingResponse.value = false
            Log.d("MainActivityVM", "completion finished")
            val messages = viewModel.chatHistory
            // Walks backwards from the end to find the last message whose role is AI. candidate
            // becomes null if there is none.
            val iterator = messages.listIterator(messages.size)
            var candidate: Any? = null
            do {
                if (!iterator.hasPrevious()) {
                    candidate = null
                    break
                }
                candidate = iterator.previous()
            } while ((candidate as ChatMessage).role != MessageRole.AI)
            val lastAiMessage = candidate as ChatMessage?
            if (lastAiMessage == null) {
                Log.e("MainActivityVM", "cannot find last AI message! Last untyped message is " + viewModel.chatHistory.lastOrNull())
                return Unit
            }
            Log.d("MainActivityVM", "updating last message! $lastAiMessage")
            // Trims line breaks and whitespace from both ends of the answer
            val text = lastAiMessage.text
            // Example: "\n  Hi there \n" stops at start 3 and end 10, giving "Hi there". An
            // all-blank text leaves start past end and yields an empty string.
            var end = text.length - 1
            var start = 0
            var startFound = false
            while (start <= end) {
                val ch = text[if (!startFound) start else end]
                val blank = ch == '\n' || Character.isWhitespace(ch)
                if (!startFound) {
                    if (!blank) {
                        startFound = true
                        continue
                    }
                    start++
                    continue
                }
                if (!blank) {
                    break
                }
                end--
            }
            val trimmedText = text.subSequence(start, end + 1).toString()
            // Text that is empty after trimming gives null, which is passed to replaceMessage.
            // Otherwise the copy holds the trimmed text with both token counts set to 0.
            updated = if (trimmedText.length == 0) null else lastAiMessage.copy(text = trimmedText, inputTokens = 0, outputTokens = 0)
            model = selected
            prompt = null
            updatedMessage = updated
            wasEmpty = empty
            label = 8
            if (call { viewModel.replaceMessage(lastAiMessage, updated, true) } === suspendedImmediately) {
                return suspendedImmediately
            }
        }

        // On a resume at label 8, updated was restored from updatedMessage.
        val answer = updated
        val settings = viewModel.settingsState.value
        // The task is launched on Dispatchers.Default in viewModelScope only when settings exist,
        // useTts is on, and a trimmed answer was stored. It is not awaited.
        if (settings != null && settings.useTts && answer != null) {
            @Suppress("UNCHECKED_CAST")
            viewModel.viewModelScope.launch(Dispatchers.Default, block = MultiTaskSuspendLambda(viewModel, answer, null, 5) as suspend CoroutineScope.() -> Unit)
        }
        val analytics = Firebase.analytics
        val bundle = Bundle()
        // selected is set on every path that reaches this point: it is either assigned from the
        // query or restored from model at label 8.
        bundle.putString("model", selected!!.fileName)
        analytics.logEvent("answer_generated", bundle)
        return Unit
    }
}
