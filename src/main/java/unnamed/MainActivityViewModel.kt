package unnamed

import android.app.Activity
import android.app.ActivityManager
import android.net.Uri
import android.speech.tts.TextToSpeech
import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import androidx.room.util.performSuspending
import kotlinx.collections.immutable.PersistentSet
import kotlinx.collections.immutable.persistentSetOf
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import us.jalvonia.privateai.App
import us.jalvonia.privateai.models.db.ChatEntity
import us.jalvonia.privateai.models.db.ChatLineEntity
import us.jalvonia.privateai.models.db.Model
import java.io.File

/** The main screen's state and actions, on the objects of the App's container. */
class MainActivityViewModel(@JvmField val app: App) : ViewModel() {
    private val container = app.container

    @JvmField
    val modelState: StateFileManager = container.stateFileManager.value

    @JvmField
    val modelDao: ModelDao = container.modelDao.value

    @JvmField
    val chatDao: ChatDao = container.chatDao.value

    @JvmField
    val settingsRepository: SettingsRepository = container.settingsRepository.value

    @JvmField
    val modelDownloader: ModelDownloader? = container.modelDownloader.value

    private val billingRepository: BillingRepository = container.billingRepository.value

    /** The settings, null until they are read. */
    @JvmField
    val settingsState: StateFlow<AppSettings?> =
        settingsRepository.settingsFlow.stateIn(viewModelScope, SharingStarted.Eagerly, null)

    @JvmField
    val modelsFlow = modelDao.modelsFlow().map { models -> ModelsSnapshot(models.firstOrNull { it.selected == 1 }, models) }

    @JvmField
    val billingState: StateFlow<PurchaseStatus> =
        billingRepository.purchasesFlow.stateIn(viewModelScope, SharingStarted.Eagerly, PurchaseStatus.UNKNOWN)

    @JvmField
    val textToSpeech = TextToSpeech(app) { status -> Log.d("MainActivityVM", "Text to speech init status $status") }

    /** The open chat's messages; chatMessagesState publishes a copy after every change. */
    @JvmField
    val chatHistory = ArrayList<ChatMessage>()

    @JvmField
    val chatMessagesState = MutableStateFlow<List<ChatMessage>>(emptyList())

    @JvmField
    var nextMessageId = 0L

    /** The open chat's rowid, -1 before its first message. */
    @JvmField
    val currentChatId = MutableStateFlow(-1L)

    init {
        // Loads the selected model whenever it or a load setting changes.
        viewModelScope.launch {
            // A finished download (the downloader's changes) loads it again; ModelLoadJob skips a model already loaded.
            val downloadsFinished = modelDownloader?.changes?.onStart { emit(Unit) } ?: flowOf(Unit)
            combine(modelDao.selectedModelFlow(), settingsState.filterNotNull(), downloadsFinished) { model, settings, _ ->
                model?.let {
                    val mmproj = if (it.mmprojUrl.isNotEmpty()) {
                        File(app.filesDir, "${it.fileName}.mmproj.${it.mmprojUrl.substringAfterLast('.').substringBefore('?')}")
                    } else null
                    ModelLoadParams(File(app.filesDir, it.fileName), mmproj, settings.contextSize, settings.temperature, settings.flashAttention)
                }
            }.filterNotNull().collect(MainViewModelActions(this@MainActivityViewModel, 0))
        }
    }

    fun selectModel(model: Model) {
        viewModelScope.launch { modelDao.select(model.fileName) }
    }

    fun stopSpeech() {
        textToSpeech.stop()
    }

    /** Adds [message] to the chat, and to chat_messages when [save] is set. */
    suspend fun addMessage(message: ChatMessage, save: Boolean) {
        chatHistory.add(message)
        chatMessagesState.value = chatHistory.toList()
        if (save) saveMessage(message)
    }

    /** Puts [new] in the place of [old], or removes [old] when [new] is null. */
    suspend fun replaceMessage(old: ChatMessage, new: ChatMessage?, save: Boolean) {
        val index = chatHistory.indexOfFirst { it.id == old.id }
        if (index < 0) return
        if (new == null) chatHistory.removeAt(index) else chatHistory[index] = new
        chatMessagesState.value = chatHistory.toList()
        if (save) {
            chatDao.deleteMessage(old.id)
            new?.let { saveMessage(it) }
        }
    }

    private suspend fun saveMessage(message: ChatMessage) {
        val row = ChatLineEntity(currentChatId.value, message.text, message.role.ordinal.toByte(), message.imagePath)
        row.id = message.id
        chatDao.insertMessage(row)
    }

    fun setAllowMeteredConnection(value: Boolean) = updateSettings { it.copy(allowMeteredConnection = value) }

    fun setUseTts(value: Boolean) = updateSettings { it.copy(useTts = value) }

    fun setContextSize(value: Int) = updateSettings { it.copy(contextSize = value) }

    fun setTemperature(value: Float) = updateSettings { it.copy(temperature = value) }

    fun setFlashAttention(value: Boolean) = updateSettings { it.copy(flashAttention = value) }

    fun setMaxDiskSpaceForStates(value: Int) = updateSettings { it.copy(maxDiskSpaceForStates = value) }

    fun setImageResizeSize(value: Int) = updateSettings { it.copy(imageResizeSize = value) }

    private fun updateSettings(change: (AppSettings) -> AppSettings) {
        viewModelScope.launch { settingsRepository.update(change) }
    }

    /** Stores an edited prompt template on [model]'s row. */
    fun setSelectedModelsTemplate(model: Model, template: String) {
        viewModelScope.launch { modelDao.setTemplate(model.fileName, template) }
    }

    /** Starts the purchase of all models; without Google Play it fails and nothing changes. */
    fun purchase(activity: Activity) {
        viewModelScope.launch {
            billingRepository.launchBillingFlow(activity).onFailure { Log.e("MainActivityVM", "Purchase not started", it) }
        }
    }

    // Chat: send and stream an answer, stop it, attach an image, save and restore a chat's engine state.

    /** The system prompt that the first message of a chat carries. */
    @JvmField
    val systemPrompt = MutableStateFlow("")

    @JvmField
    val isGenerating = MutableStateFlow(false)

    /** Set from a send until its messages are in the list. */
    @JvmField
    val isAwaitingResponse = MutableStateFlow(false)

    @JvmField
    val chatTitle = MutableStateFlow("")

    /** The attached image's path, "" when none: the next message carries it. */
    @JvmField
    val pendingImagePath = MutableStateFlow("")

    /** Set while an attached image is being processed. */
    @JvmField
    val isProcessingImage = MutableStateFlow(false)

    /** Texts to show the user, such as a failed image attachment. */
    @JvmField
    val errorMessages = MutableSharedFlow<String>(extraBufferCapacity = 8)

    /** The selected model, whose engine state release saves. */
    @JvmField
    @Volatile
    var selectedModel: Model? = null

    /** Message ids are chat_messages rowids, so they go on from the largest stored one. */
    private val messageIdsRead = viewModelScope.launch { nextMessageId = maxOf(nextMessageId, chatDao.lastMessageId() + 1) }

    init {
        viewModelScope.launch { modelDao.selectedModelFlow().collect { selectedModel = it } }
    }

    /** Sends [text] with the attached image, if any, and streams the answer (SendMessageSuspendLambda). */
    fun send(text: String) {
        val imagePath = pendingImagePath.value
        pendingImagePath.value = ""
        isAwaitingResponse.value = true
        viewModelScope.launch {
            messageIdsRead.join()
            @Suppress("UNCHECKED_CAST")
            (SendMessageSuspendLambda(this@MainActivityViewModel, imagePath, text, null) as suspend CoroutineScope.() -> Unit)(this)
        }
    }

    /** Ends the answer being generated: the engine's next callback returns false. */
    fun stop() {
        if (isGenerating.value) modelState.shouldContinue.set(false)
    }

    /** Attaches the image at [uri] to the next message: turned upright, scaled down and saved (MultiTaskSuspendLambda case 4). */
    fun attachImage(uri: Uri) {
        isProcessingImage.value = true
        @Suppress("UNCHECKED_CAST")
        viewModelScope.launch(Dispatchers.IO, block = MultiTaskSuspendLambda(this, uri, null, 4) as suspend CoroutineScope.() -> Unit)
    }

    /** Saves the engine state of chat [chatId] on [model]; with [clear] the engine then forgets the chat. */
    fun release(model: Model?, chatId: Long, clear: Boolean) {
        viewModelScope.launch { saveState(model, chatId, clear) }
    }

    /** Opens chat [chatId]: its messages, and its saved engine state when it has one. */
    fun openChat(chatId: Long) {
        viewModelScope.launch {
            saveState(selectedModel, currentChatId.value, true)
            val (states, lines) = chatDao.messages(chatId).partition { it.type.toInt() == MessageRole.SAVED_STATE.ordinal }
            chatHistory.clear()
            lines.mapTo(chatHistory) { ChatMessage(it.id, it.text, MessageRole.entries[it.type.toInt()], imagePath = it.imagePath) }
            chatMessagesState.value = chatHistory.toList()
            chatTitle.value = chatDao.chat(chatId)?.title ?: ""
            currentChatId.value = chatId
            val model = selectedModel
            if (model != null && states.isNotEmpty()) withContext(modelState.dispatcher) {
                val session = modelState.session ?: return@withContext
                modelState.bridge.restoreSession(session.ptr, StateFileManager.stateFile(app, model.fileName, chatId).path)
            }
        }
    }

    /** Starts a new chat; the open one keeps its saved engine state. */
    fun clearChatSession() {
        viewModelScope.launch {
            saveState(selectedModel, currentChatId.value, true)
            chatHistory.clear()
            chatMessagesState.value = emptyList()
            chatTitle.value = ""
            currentChatId.value = -1
        }
    }

    /** Writes the state file within the disk budget and records it as the chat's 'saved state' message. */
    private suspend fun saveState(model: Model?, chatId: Long, clear: Boolean) {
        messageIdsRead.join()
        val saved = withContext(modelState.dispatcher) {
            val session = modelState.session ?: return@withContext null
            val file = model?.let { StateFileManager.stateFile(app, it.fileName, chatId) }?.takeIf {
                chatId >= 0 && StateFileManager.hasSpaceForState(modelState, app, session.ptr) && modelState.bridge.saveSession(session.ptr, it.path)
            }
            if (clear) modelState.bridge.clearChatSession(session.ptr)
            file
        } ?: return
        val savedState = MessageRole.SAVED_STATE.ordinal
        performSuspending(chatDao.db, false, true, ChatDaoStatement(chatId, savedState))
        chatDao.insertMessage(ChatLineEntity(chatId, saved.name, savedState.toByte(), "").also { it.id = nextMessageId++ })
    }

    // Chat history (ChatFragment, ChatScreen); ChatSearchQuery's variants are the bodies of its flows.
    /** The chats whose deletion waits out its undo window; the history hides them. */
    @JvmField
    val deletions = MutableStateFlow<PersistentSet<Long>>(persistentSetOf())

    /** Where a chat is deleted, with its messages and image files. */
    @JvmField
    val dispatcher: CoroutineDispatcher = Dispatchers.IO

    /** The history's search text; while it is blank, every chat is listed. */
    @JvmField
    val searchQuery = MutableStateFlow("")

    /** The chats with a message matching [searchQuery], the last modified first. */
    @OptIn(ExperimentalCoroutinesApi::class)
    @JvmField
    val searchResults: Flow<List<ChatEntity>> = searchQuery.transformLatest(chatQuery(1))

    /** [searchResults] without the chats pending deletion: the history's list. */
    @OptIn(ExperimentalCoroutinesApi::class)
    @JvmField
    val chats: Flow<List<ChatEntity>> = searchResults.transformLatest(chatQuery(0))

    @Suppress("UNCHECKED_CAST")
    private fun <T, R> chatQuery(variant: Int) = ChatSearchQuery(variant, null, this) as suspend FlowCollector<R>.(T) -> Unit

    init {
        // chatTitle follows the current chat's row: "" while there is none.
        @OptIn(ExperimentalCoroutinesApi::class)
        viewModelScope.launch { currentChatId.transformLatest(chatQuery<Long, String>(2)).collect { chatTitle.value = it } }
    }

    /** Deletes [chat]'s row, its messages and the image files they refer to. */
    suspend fun deleteChat(chat: ChatEntity) {
        val images = chatDao.imagePaths(chat.id)
        chatDao.deleteMessagesOfChat(chat.id)
        chatDao.deleteChat(chat.id)
        images.forEach { File(it).delete() }
        Log.d("MainActivityVM", "Deleted chat ${chat.id} and ${images.size} images")
    }

    override fun onCleared() {
        textToSpeech.shutdown()
    }

    /** The downloads in flight by file name, for the main screen's model list (collect with DownloadRegistry(null, emptyMap()) as the initial value). */
    @JvmField
    val downloadStates: Flow<DownloadRegistry> = modelDownloader?.stateFlow ?: emptyFlow()

    init {
        viewModelScope.launch { syncModels() }
    }

    /** Downloads [model]'s files (and its mmproj), over metered networks if the settings allow it. */
    fun downloadModel(model: Model) {
        viewModelScope.launch {
            MainViewModelActions(this@MainActivityViewModel, 2).emit(Pair(model, settingsRepository.settingsFlow.first().allowMeteredConnection))
        }
    }

    /** Cancels [model]'s downloads and deletes its files. */
    fun removeDownload(model: Model) {
        viewModelScope.launch { modelDownloader?.downloadEvents?.emit(DownloadRequest(model, false, false)) }
    }

    // Main screen (ComposeContent): storage and memory, and the chat input.
    /** Free and total storage of the app's files in GB, (-1, -1) until measured; measured again as the models and downloads change. */
    @JvmField
    val storageSpace = MutableStateFlow(-1f to -1f)

    /** The device's memory in GB, -1 until measured. */
    @JvmField
    val totalMemory = MutableStateFlow(-1f)

    /** The Hugging Face model search the main screen runs. */
    val huggingFaceSearch by lazy { HuggingFaceSearch(container.huggingFaceApi.value) }

    /** The chat input's text; a text shared into the app lands here. */
    @JvmField
    val messageInput = MutableStateFlow("")

    init {
        viewModelScope.launch(Dispatchers.IO) {
            val memory = ActivityManager.MemoryInfo().also { app.getSystemService(ActivityManager::class.java)!!.getMemoryInfo(it) }
            totalMemory.value = memory.totalMem / 1e9f
            merge(modelsFlow, downloadStates).collect { storageSpace.value = app.filesDir.usableSpace / 1e9f to app.filesDir.totalSpace / 1e9f }
        }
    }

    companion object {
        @JvmField
        val FACTORY: ViewModelProvider.Factory = viewModelFactory {
            initializer { MainActivityViewModel(this[ViewModelProvider.AndroidViewModelFactory.APPLICATION_KEY] as App) }
        }
    }
}

/** What the selected model is loaded with. */
data class ModelLoadParams(
    @JvmField val modelFile: File,
    @JvmField val mmprojFile: File?,
    @JvmField val contextSize: Int,
    @JvmField val temperature: Float,
    @JvmField val flashAttention: Boolean,
)

/** The model table and its selected model. */
data class ModelsSnapshot(@JvmField val selected: Model?, @JvmField val models: List<Model>)
