package unnamed

import android.os.Bundle
import android.util.Log

import com.google.firebase.analytics.FirebaseAnalytics

/**
 * This suspend body sends one user message. It picks the model and builds the prompt, and on a
 * first message it creates the chat. It then adds the messages, streams the answer, trims it,
 * stores it and logs an analytics event.
 */
class SendMessageSuspendLambda(
    @JvmField val viewModel: MainActivityVM,
    @JvmField val userText: String,
    @JvmField val mediaPath: String,
    completion: Resumable?,
) : CoroutineLambda(2, completion), TwoArgFunction {

    /**
     * These fields hold locals across suspensions. Each resume branch of invokeSuspend reloads the
     * ones its later steps need.
     */
    @JvmField var wasEmpty: Boolean = false
    @JvmField var model: ModelInfo? = null
    @JvmField var prompt: String? = null
    @JvmField var updatedMessage: ChatMessage? = null
    @JvmField var timestamp: Long = 0
    @JvmField var contextSize: Int = 0
    @JvmField var label: Int = 0

    override fun invoke(
        p1: Any?,
        p2: Any?,
    ): Any? {
        // p1 is not used, because create ignores value.
        val continuation = p2 as Resumable?
        return (create(continuation, p1) as SendMessageSuspendLambda)
            .invokeSuspend(UnitValue.instance)
    }

    override fun create(
        completion: Resumable?,
        value: Any?
    ): Resumable {
        val userText = this.userText
        val mediaPath = this.mediaPath
        return SendMessageSuspendLambda(viewModel, userText, mediaPath, completion)
    }

    override fun invokeSuspend(result: Any?): Any? {
        val suspendedImmediately: Any = SuspendMarker.COROUTINE_SUSPENDED
        var updated: ChatMessage? = null
        var selected: ModelInfo? = null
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
                                            ResultUtils.throwOnFailure(result)
                                            // The emptiness is captured before any message is
                                            // added. It decides whether a system prompt and a new
                                            // chat row are produced.
                                            empty = viewModel.messages.isEmpty()
                                            val repository = viewModel.modelRepository
                                            wasEmpty = empty
                                            label = 1
                                            // A null result from this query stops the send before
                                            // isGenerating is touched.
                                            selection = CoroutineSupport.runSuspending(this, repository.database, true, false, ModelQuery(8))
                                            if (selection === suspendedImmediately) {
                                                return suspendedImmediately
                                            }
                                        }
                                        1 -> {
                                            empty = wasEmpty
                                            ResultUtils.throwOnFailure(result)
                                            selection = result
                                        }
                                        2 -> {
                                            ctxSize = contextSize
                                            createdAt = timestamp
                                            empty = wasEmpty
                                            promptText = prompt
                                            selected = model
                                            ResultUtils.throwOnFailure(result)
                                            chatId = result
                                            return@l7
                                        }
                                        3 -> {
                                            empty = wasEmpty
                                            promptText = prompt
                                            selected = model
                                            ResultUtils.throwOnFailure(result)
                                            return@l6
                                        }
                                        4 -> {
                                            empty = wasEmpty
                                            promptText = prompt
                                            selected = model
                                            ResultUtils.throwOnFailure(result)
                                            return@l5
                                        }
                                        5 -> {
                                            empty = wasEmpty
                                            promptText = prompt
                                            selected = model
                                            ResultUtils.throwOnFailure(result)
                                            return@l4
                                        }
                                        6 -> {
                                            empty = wasEmpty
                                            promptText = prompt
                                            selected = model
                                            ResultUtils.throwOnFailure(result)
                                            return@l3
                                        }
                                        7 -> {
                                            empty = wasEmpty
                                            selected = model
                                            ResultUtils.throwOnFailure(result)
                                            return@l2
                                        }
                                        8 -> {
                                            updated = updatedMessage
                                            selected = model
                                            ResultUtils.throwOnFailure(result)
                                            return@l1
                                        }
                                        else -> {
                                            StateErrors.raise("call to 'resume' before 'invoke' with coroutine")
                                            return null
                                        }
                                    }
                                    val modelId = selection as ModelInfo?
                                    selected = modelId
                                    if (modelId == null) {
                                        Log.e("MainActivityVM", "No model selected on onSend invoke???")
                                        return UnitValue.instance
                                    }
                                    // The system prompt text is used only for the first message of
                                    // a chat, and later messages get "".
                                    val trimmed = if (empty) viewModel.systemPrompt.value as String else ""
                                    val s = modelId.promptTemplate
                                    // Consider a template "User: {prompt}" that lacks {system},
                                    // with a system prompt "Be brief". It gets "### System:\nBe
                                    // brief\n" prepended, and the {system} replacement then finds
                                    // nothing to replace. A template that contains {system}
                                    // receives the text at that spot instead.
                                    val other = if (!TextSearch.contains(s, "{system}", false) && trimmed.length > 0) StringJoin.join3("### System:\n", trimmed, "\n") else ""
                                    // With userText "x" and mediaPath "hi", {prompt} becomes
                                    // "<__media__>\nhi". With an empty userText it becomes just
                                    // "hi".
                                    val e1 = if (userText.length > 0) StringJoin.join2("<__media__>\n", mediaPath) else mediaPath
                                    val e2 = TextReplace.replaceAll(other + s, "{system}", trimmed)
                                    promptText = TextReplace.replaceAll(e2, "{prompt}", e1)
                                    viewModel.isGenerating.setValue(true)
                                    // Only an empty conversation creates a chat row and publishes
                                    // its id. Other conversations go straight to adding messages.
                                    if (!empty) {
                                        return@l6
                                    }
                                    createdAt = System.currentTimeMillis()
                                    viewModel.chatTitle.setValue(mediaPath)
                                    val settings = viewModel.settingsRepository.settings.value as AppSettings?
                                    ctxSize = if (settings != null) settings.contextSize else 1024
                                    val chatStore = viewModel.chatStore
                                    val chat = ChatEntity(createdAt, createdAt, mediaPath, modelId.name, modelId.modelFile, modelId.modelId, ctxSize)
                                    // These stores mirror what the label 2 resume branch reloads.
                                    model = modelId
                                    prompt = promptText
                                    wasEmpty = empty
                                    timestamp = createdAt
                                    contextSize = ctxSize
                                    label = 2
                                    chatId = CoroutineSupport.runSuspending(this, chatStore.database, false, true, DbTask(11, chatStore, chat))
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
                                chatIdState.emit(createdChatId, this)
                                if (UnitValue.instance === suspendedImmediately) {
                                    return suspendedImmediately
                                }
                            }
                            // A system message is added only on the first message, and only when
                            // the system prompt is non-empty.
                            if (empty && (viewModel.systemPrompt.value as CharSequence).length > 0) {
                                // nextMessageId is read and then incremented, so each added
                                // message gets the next id.
                                val systemMessage = ChatMessage(viewModel.nextMessageId++, viewModel.systemPrompt.value as String, MessageRole.SYSTEM_PROMPT, 0, null, null, 248)
                                model = selected
                                prompt = promptText
                                wasEmpty = empty
                                label = 4
                                if (viewModel.addMessage(systemMessage, true, this) === suspendedImmediately) {
                                    return suspendedImmediately
                                }
                            }
                        }
                        val userMessage = ChatMessage(viewModel.nextMessageId++, mediaPath, MessageRole.USER, 0, null, userText, 184)
                        model = selected
                        prompt = promptText
                        wasEmpty = empty
                        label = 5
                        if (viewModel.addMessage(userMessage, true, this) === suspendedImmediately) {
                            return suspendedImmediately
                        }
                    }
                    // Empty AI message that the streamed answer fills in
                    val placeholder = ChatMessage(viewModel.nextMessageId++, "", MessageRole.AI, 1, null, null, 224)
                    model = selected
                    prompt = promptText
                    wasEmpty = empty
                    label = 6
                    if (viewModel.addMessage(placeholder, false, this) === suspendedImmediately) {
                        return suspendedImmediately
                    }
                }
                viewModel.isAwaitingResponse.setValue(false)
                val bridge = viewModel.modelBridge
                val media = userText
                Log.d("NativeModelBridge", "completion requested")
                val completionRequest = BridgeLambda(bridge, promptText, media, null, 9)
                // The token flow runs on the bridge's dispatcher. It is wrapped with the view
                // model's error handler, and TokenCollector receives its values.
                val tokens = ResultUtils.flowOn(ProducerFlow(completionRequest, EmptyContext.instance, -2, OverflowPolicy.SUSPEND), bridge.dispatcher)
                val errorHandler = ErrorHandlerLambda(viewModel, null, 3)
                val guardedTokens = CatchingFlow(0, tokens, errorHandler)
                val collector = TokenCollector(viewModel, 1)
                model = selected
                // The prompt is not needed after generation starts, so the field is cleared.
                prompt = null
                wasEmpty = empty
                label = 7
                if (guardedTokens.collect(collector, this) === suspendedImmediately) {
                    return suspendedImmediately
                }
            }
            viewModel.isGenerating.setValue(false)
            viewModel.isAwaitingResponse.setValue(false)
            Log.d("MainActivityVM", "completion finished")
            val messages = viewModel.messages
            // This walks backwards from the end to find the newest AI message. It stays null when
            // there is none.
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
                LogResults.consume(Log.e("MainActivityVM", "cannot find last AI message! Last untyped message is " + ListHelpers.lastOrNull(viewModel.messages)))
                return UnitValue.instance
            }
            Log.d("MainActivityVM", "updating last message! $lastAiMessage")
            // Trims line breaks and whitespace from both ends of the answer
            val text = lastAiMessage.text
            // For "\n  Hello \n", start stops at 3 and end at 7, giving "Hello". Text that is
            // empty or all whitespace gives "".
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
            // A blank answer is passed to replaceMessage as null.
            updated = if (trimmedText.length == 0) null else ChatMessage.copyOf(lastAiMessage, trimmedText, 0, 0, false, 229)
            model = selected
            prompt = null
            updatedMessage = updated
            wasEmpty = empty
            label = 8
            if (MainActivityVM.replaceMessage(viewModel, lastAiMessage, updated, true, this) === suspendedImmediately) {
                return suspendedImmediately
            }
        }

        // Answers are auto-processed only when settings are loaded, the flag is on and the trimmed
        // answer is non-blank.
        val answer = updated
        val settings = viewModel.settingsRepository.settings.value as AppSettings?
        if (settings != null && settings.autoProcessAnswers && answer != null) {
            val vm = viewModel
            Coroutines.launch(Coroutines.scopeOf(vm), WorkDispatchers.background, null, AnswerTask(vm, answer, null, 5), 2)
        }
        // The instance is checked again inside the lock, so a thread that waited there does not
        // create a second instance.
        if (AnalyticsHolder.instance == null) {
            synchronized(AnalyticsHolder.lock) {
                if (AnalyticsHolder.instance == null) {
                    val app = AppHandle.get()
                    app.ensureAlive()
                    AnalyticsHolder.instance = FirebaseAnalytics.getInstance(app.applicationContext)
                }
            }
        }
        val analytics = AnalyticsHolder.instance!!
        val bundle = Bundle()
        // Every path that reaches this point passed the null check on the model or reloaded it
        // from the model field.
        bundle.putString("model", selected!!.name)
        analytics.logEvent("answer_generated", bundle)
        return UnitValue.instance
    }
}
