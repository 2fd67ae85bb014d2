/*
 * Builds the main activity's Compose UI. ActivityLambda is the root: it applies the theme,
 * switches between the settings and main screens, and removes the history fragment once the open
 * chat changes. MainScreenBody collects the view model's state flows and draws the status header,
 * the model rows, the messages and the input row; user actions go straight back to view model
 * methods. The storage dialog's visibility is one MutableState<Boolean>: MainScreenBody sets it to
 * true when a download would not fit, and StorageDialogConfirmButton and CloseDialogAction set it
 * back to false.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.provider.Settings
import android.widget.Toast
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts.PickVisualMedia
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FabPosition
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.ScaffoldDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.contentColorFor
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.fragment.app.FragmentManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.launch
import us.jalvonia.privateai.MainActivity
import us.jalvonia.privateai.R
import us.jalvonia.privateai.fragments.ChatFragment
import us.jalvonia.privateai.models.db.Model
import java.io.File

// The app's composables that first-commit Java calls as compiled lambda objects: each class below is the
// Function the Compose compiler makes of a composable lambda (its composer and change flags come last).

private fun composable(content: @Composable () -> Unit): (Composer, Int) -> Unit = compiled(content)

/**
 * Uses the same unchecked cast as composable, but for content that takes the Scaffold's padding,
 * so MainScreenBody can delegate to the three-argument function type.
 */
private fun paddedComposable(content: @Composable (PaddingValues) -> Unit): (PaddingValues, Composer, Int) -> Unit = compiled(content)

/** A composable lambda as compiled: Compose's lambda object is every FunctionN, which a Kotlin cast to one would not admit. */
@Suppress("UNCHECKED_CAST")
private fun <T> compiled(content: Any): T = content as T

/**
 * setContent's root: the Material3 theme over the main screen, or the settings while open. The chat history is
 * ChatFragment, shown over the main screen until back is pressed or a chat is opened.
 */
class ActivityLambda(kind: Int, activity: MainActivity) : (Composer, Int) -> Unit by composable({
    MaterialTheme(if (isSystemInDarkTheme()) darkColorScheme() else lightColorScheme()) {
        // Held with remember, not rememberSaveable, so it goes back to false whenever the
        // composition is rebuilt, for example when the activity is recreated.
        var settingsOpen by remember { mutableStateOf(false) }
        val fragments = activity.supportFragmentManager
        LaunchedEffect(Unit) {
            // drop(1) skips the value a StateFlow replays on collect, so only a later chat switch
            // (openChat or clearChatSession) pops the history. The inclusive flag also removes the
            // entry named HISTORY itself.
            activity.viewModel.currentChatId.drop(1).collect { fragments.popBackStack(HISTORY, FragmentManager.POP_BACK_STACK_INCLUSIVE) }
        }
        // The trailing Unit gives the lambda the type () -> Unit, because commit() returns an Int.
        val openHistory = {
            fragments.beginTransaction().add(android.R.id.content, ChatFragment()).addToBackStack(HISTORY).commit()
            Unit
        }
        // key drops the remembered state of the screen being left, so whichever screen comes back
        // starts afresh.
        key(settingsOpen) {
            if (settingsOpen) SettingsScreens.settingsScreen(activity, activity.viewModel, { settingsOpen = false }, currentComposer, 0)
            else MainScreens.mainScreen(activity, activity.viewModel, { settingsOpen = true }, openHistory, currentComposer, 0)
        }
    }
})

/**
 * The back-stack name that openHistory adds and the chat-change effect pops; both must use the
 * same string.
 */
private const val HISTORY = "history"

/** The main screen's top bar: the app's name, and the action that opens the settings. */
@OptIn(ExperimentalMaterial3Api::class)
class MainTopBar(openSettings: () -> Unit, kind: Int, unused: Byte) : (Composer, Int) -> Unit by composable({
    /**
     * The settings button only calls openSettings as it was passed in.
     */
    TopAppBar(
        title = { Text(stringResource(R.string.app_name)) },
        actions = { TextButton(openSettings) { Text(stringResource(R.string.settings)) } },
    )
})

/** Closes the storage dialog. */
class CloseDialogAction(private val showDialog: MutableState<Boolean>, kind: Int) : () -> Unit {
    override fun invoke() {
        // Writes the same state that MainScreenBody's onNoSpace sets to true.
        showDialog.value = false
    }
}

/** The storage dialog's confirm button, which closes it. */
class StorageDialogConfirmButton(showDialog: MutableState<Boolean>, kind: Int) : (Composer, Int) -> Unit by composable({
    TextButton({ showDialog.value = false }) { Text(stringResource(android.R.string.ok)) }
})

/** The storage dialog's dismiss button (to the system's storage settings), title and text. */
@JvmField
val storageDialogButton: @Composable () -> Unit = {
    val context = LocalContext.current
    TextButton({ context.startActivity(Intent(Settings.ACTION_INTERNAL_STORAGE_SETTINGS)) }) { Text(stringResource(R.string.storage_settings)) }
}
@JvmField
val storageDialogTitle: @Composable () -> Unit = { Text(stringResource(R.string.storage_full_title)) }
@JvmField
val storageDialogText: @Composable () -> Unit = { Text(stringResource(R.string.storage_full_text)) }

/** material3's AlertDialog with its shape, colours and properties left to their defaults (MainScreens.alertDialog). */
@Composable
fun alertDialog(onDismissRequest: () -> Unit, confirmButton: @Composable () -> Unit, dismissButton: @Composable () -> Unit,
    title: @Composable () -> Unit, text: @Composable () -> Unit) =
    AlertDialog(onDismissRequest, confirmButton, dismissButton = dismissButton, title = title, text = text)

/** material3's Scaffold as ComposeContent calls it (its JVM name has a '-'). */
@Composable
@JvmName("scaffold")
fun scaffold(
    modifier: Modifier = Modifier,
    topBar: @Composable () -> Unit = {},
    bottomBar: @Composable () -> Unit = {},
    snackbarHost: @Composable () -> Unit = {},
    floatingActionButton: @Composable () -> Unit = {},
    floatingActionButtonPosition: FabPosition = FabPosition.End,
    containerColor: Color = MaterialTheme.colorScheme.background,
    contentColor: Color = contentColorFor(containerColor),
    contentWindowInsets: WindowInsets = ScaffoldDefaults.contentWindowInsets,
    content: @Composable (PaddingValues) -> Unit,
) = Scaffold(modifier, topBar, bottomBar, snackbarHost, floatingActionButton, floatingActionButtonPosition, containerColor,
    contentColor, contentWindowInsets, content)

/**
 * The main screen's body (the Scaffold's content): the loaded model, storage and memory, the purchase, the
 * catalog's models with their downloads, the chat's messages and the input that sends the next one.
 */
class MainScreenBody(
    totalGb: Float, freeGb: Float, memoryGb: Float, purchase: PurchaseStatus, messages: List<ChatMessage>,
    downloads: DownloadRegistry, models: ModelsSnapshot?, viewModel: MainActivityViewModel, context: Context,
    scope: CoroutineScope, openSettings: () -> Unit, activity: MainActivity, openHistory: () -> Unit,
    showDialog: MutableState<Boolean>,
) : (PaddingValues, Composer, Int) -> Unit by paddedComposable({ padding ->
    val loaded by viewModel.modelState.loadedModelName.collectAsState()
    // Each flow becomes Compose state, so any change recomposes the body; loaded is null while no
    // model is loaded.
    val failed by viewModel.modelState.failedModelName.collectAsState()
    val input by viewModel.messageInput.collectAsState()
    val generating by viewModel.isGenerating.collectAsState()
    val image by viewModel.pendingImagePath.collectAsState()
    val list = rememberLazyListState()
    // Toggles the Hugging Face search section in the header.
    var searchOpen by remember { mutableStateOf(false) }
    // The picker gives null when the user cancels, so only an actual pick reaches attachImage.
    val pickImage = rememberLauncherForActivityResult(PickVisualMedia()) { uri -> uri?.let(viewModel::attachImage) }
    // Keyed on viewModel, so the collection starts once and is not restarted by recomposition;
    // each text is shown as a long Toast.
    LaunchedEffect(viewModel) {
        viewModel.errorMessages.collect { Toast.makeText(context, it, Toast.LENGTH_LONG).show() }
    }
    // A null snapshot, before the models are read, gives an empty list.
    val modelList = models?.models.orEmpty()
    // System-prompt and saved-state rows stay in the history but are never drawn, and the scroll
    // index below counts only the shown rows.
    val shown = messages.filter { it.role != MessageRole.SYSTEM_PROMPT && it.role != MessageRole.SAVED_STATE }
    // The newest message, as it streams in, stays in view below the header and the models.
    LaunchedEffect(shown.lastOrNull()) {
        // Item 0 is the header, then the model rows, then the messages, so the last message sits
        // at modelList.size + shown.size; with 3 models and 2 messages that is index 5.
        if (shown.isNotEmpty()) list.scrollToItem(modelList.size + shown.size)
    }
    Column(Modifier.padding(padding).fillMaxSize()) {
        // weight(1f) gives the list the height that is left, so the input row stays at the bottom.
        LazyColumn(Modifier.weight(1f).padding(horizontal = 16.dp), list) {
            item {
                // A loaded model always wins; the failed name is shown only while its file still
                // exists in filesDir.
                Text(when {
                    // The !! is needed because Kotlin cannot smart-cast a delegated property.
                    loaded != null -> stringResource(R.string.model_loaded, loaded!!)
                    File(context.filesDir, failed).isFile -> stringResource(R.string.model_load_failed, failed)
                    else -> stringResource(R.string.no_model_loaded)
                })
                Text(stringResource(R.string.storage_and_memory, freeGb, totalGb, memoryGb), style = MaterialTheme.typography.bodySmall)
                // An empty error string is treated as no error.
                downloads.error?.takeIf { it.isNotEmpty() }?.let { Text(it, color = MaterialTheme.colorScheme.error) }
                Row {
                    // Only NOT_PURCHASED shows the buy button, so UNKNOWN hides it too.
                    if (purchase == PurchaseStatus.NOT_PURCHASED) {
                        TextButton(ViewModelActivityAction(viewModel, activity, 1)) { Text(stringResource(R.string.buy_all_models)) }
                    }
                    // clearChatSession works in the view model's scope; the scroll needs this
                    // coroutine scope because scrollToItem suspends.
                    TextButton({
                        viewModel.clearChatSession()
                        scope.launch { list.scrollToItem(0) }
                    }) { Text(stringResource(R.string.new_chat)) }
                    TextButton(openHistory) { Text(stringResource(R.string.history)) }
                    TextButton({ searchOpen = !searchOpen }) { Text(stringResource(R.string.find_models)) }
                }
                // Placed inside the header item, so the search scrolls away with the list.
                if (searchOpen) HuggingFaceSearchSection(viewModel.huggingFaceSearch)
            }
            // Keying by fileName keeps each row's state with its model when the list changes. fits
            // also holds while freeGb is negative (the unmeasured -1); for example, a 4 GB model
            // with 3.5 GB free opens the storage dialog instead of downloading.
            items(modelList, { it.fileName }) { model ->
                ModelRow(model, model.selected == 1, downloads.entries[model.fileName], File(context.filesDir, model.fileName).exists(),
                    viewModel, onNoSpace = { showDialog.value = true }, fits = model.sizeGb < freeGb || freeGb < 0)
            }
            items(shown) { MessageRow(it) }
        }
        // pendingImagePath is "" when no image is attached, so this note shows only between a pick
        // and the next send.
        if (image.isNotEmpty()) Text(stringResource(R.string.image_attached), Modifier.padding(horizontal = 16.dp))
        Row(Modifier.fillMaxWidth().padding(8.dp), verticalAlignment = Alignment.CenterVertically) {
            TextButton({ pickImage.launch(PickVisualMediaRequest(PickVisualMedia.ImageOnly)) }) { Text(stringResource(R.string.image)) }
            OutlinedTextField(input, { viewModel.messageInput.value = it }, Modifier.weight(1f),
                placeholder = { Text(stringResource(R.string.message)) })
            // While an answer streams, Stop takes the place of Send.
            if (generating) {
                Button(viewModel::stop) { Text(stringResource(R.string.stop)) }
            } else {
                Button({
                    // send reads input before the field is cleared, and it also clears the
                    // attached image itself.
                    viewModel.send(input)
                    viewModel.messageInput.value = ""
                }, enabled = input.isNotBlank() && loaded != null) { Text(stringResource(R.string.send)) }
            }
        }
    }
})

/** A catalog model: select it once downloaded, download it, or follow and cancel its download. */
@Composable
private fun ModelRow(model: Model, selected: Boolean, download: DownloadState?, downloaded: Boolean,
    viewModel: MainActivityViewModel, onNoSpace: () -> Unit, fits: Boolean) {
    Row(Modifier.fillMaxWidth(), Arrangement.spacedBy(8.dp), Alignment.CenterVertically) {
        Column(Modifier.weight(1f)) {
            Text(model.displayName + if (selected) " ✓" else "")
            Text(stringResource(R.string.model_size, model.sizeGb), style = MaterialTheme.typography.bodySmall)
            // The progress lambda is read when the bar draws, so changes in progress alone need no
            // recomposition of the row.
            if (download != null) {
                LinearProgressIndicator({ download.progress }, Modifier.fillMaxWidth())
                download.message?.let { Text(it, style = MaterialTheme.typography.bodySmall) }
            }
        }
        when {
            // A download in flight is checked first, so Cancel shows even when a partial file
            // already exists; Cancel and Delete both call removeDownload, which cancels the
            // download and deletes the files.
            download != null -> TextButton({ viewModel.removeDownload(model) }) { Text(stringResource(R.string.cancel)) }
            downloaded -> {
                // The selected model gets no Use button, since selecting it again would change
                // nothing.
                if (!selected) TextButton({ viewModel.selectModel(model) }) { Text(stringResource(R.string.use_model)) }
                TextButton({ viewModel.removeDownload(model) }) { Text(stringResource(R.string.delete)) }
            }
            else -> TextButton({ if (fits) viewModel.downloadModel(model) else onNoSpace() }) { Text(stringResource(R.string.download)) }
        }
    }
}

/** A chat message: who wrote it, its image and its text (an error's in the error colour). */
@Composable
private fun MessageRow(message: ChatMessage) {
    Column(Modifier.fillMaxWidth().padding(vertical = 4.dp)) {
        // Only USER is labelled as the user; every other drawn role, errors included, gets the
        // assistant label.
        Text(stringResource(if (message.role == MessageRole.USER) R.string.you else R.string.assistant), style = MaterialTheme.typography.labelMedium)
        // An attached image is marked only with a text note; the image itself is not drawn.
        if (message.imagePath.isNotEmpty()) Text(stringResource(R.string.image_attached), style = MaterialTheme.typography.bodySmall)
        if (message.isEncodingImage) Text(stringResource(R.string.encoding_image), style = MaterialTheme.typography.bodySmall)
        Text(message.text, color = if (message.role == MessageRole.ERROR) MaterialTheme.colorScheme.error else MaterialTheme.colorScheme.onBackground)
    }
}
