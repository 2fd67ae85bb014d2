package us.jalvonia.privateai.fragments

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.ListItem
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarDuration
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.SnackbarResult
import androidx.compose.material3.SwipeToDismissBox
import androidx.compose.material3.SwipeToDismissBoxValue
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.rememberSwipeToDismissBoxState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import unnamed.MultiTaskSuspendLambda
import unnamed.MainActivityViewModel as ChatViewModel
import us.jalvonia.privateai.R
import us.jalvonia.privateai.models.db.ChatEntity as Chat
import kotlin.time.Duration.Companion.seconds

/**
 * The chat history: a search field on the view model's search, the matching chats without those
 * pending deletion, and a snackbar host. A tap opens a chat; a swipe or the delete button hands it
 * to [onChatDelete]; [onChatOpen] follows the opening.
 */
@Composable
fun ChatScreen(
    viewModel: ChatViewModel,
    snackbarHostState: SnackbarHostState,
    onChatDelete: (Chat) -> Unit,
    onChatOpen: (Chat) -> Unit = {},
) {
    val query by viewModel.searchQuery.collectAsState()
    val chats by viewModel.chats.collectAsState(emptyList())
    Scaffold(snackbarHost = { SnackbarHost(snackbarHostState) }) { padding ->
        Column(Modifier.padding(padding).fillMaxSize()) {
            OutlinedTextField(
                value = query,
                onValueChange = { viewModel.searchQuery.value = it },
                modifier = Modifier.fillMaxWidth().padding(8.dp),
                placeholder = { Text(stringResource(R.string.search_chats)) },
                singleLine = true,
            )
            LazyColumn {
                items(chats, key = { it.id }) { chat ->
                    val swipeState = rememberSwipeToDismissBoxState()
                    // A swipe that settles away from Settled deletes the chat (MultiTaskSuspendLambda case 13).
                    @Suppress("UNCHECKED_CAST")
                    LaunchedEffect(
                        swipeState.currentValue,
                        block = MultiTaskSuspendLambda(swipeState, { _: SwipeToDismissBoxValue -> onChatDelete(chat) }, null, 13)
                            as suspend CoroutineScope.() -> Unit,
                    )
                    SwipeToDismissBox(swipeState, backgroundContent = {}) {
                        ListItem(
                            headlineContent = { Text(chat.title) },
                            supportingContent = chat.modelDisplayName?.let { { Text(it) } },
                            trailingContent = {
                                TextButton(onClick = { onChatDelete(chat) }) { Text(stringResource(R.string.delete_chat)) }
                            },
                            modifier = Modifier.clickable {
                                viewModel.openChat(chat.id)
                                onChatOpen(chat)
                            },
                        )
                    }
                }
            }
        }
    }
}

/**
 * The history where no fragment can host it (the main screen of a ComponentActivity): ChatScreen
 * whose deletions wait out the undo snackbar. MultiTaskSuspendLambda case 0 turns the snackbar's
 * result into the undo (cancelling the deletion) or lets the deletion go on.
 */
@Composable
fun ChatHistory(viewModel: ChatViewModel, onChatOpen: (Chat) -> Unit) {
    val scope = rememberCoroutineScope()
    val snackbarHostState = remember { SnackbarHostState() }
    val context = LocalContext.current
    ChatScreen(viewModel, snackbarHostState, onChatDelete = { chat ->
        if (chat.id !in viewModel.deletions.value) scope.launch {
            viewModel.deletions.value = viewModel.deletions.value.add(chat.id)
            val deletion = viewModel.viewModelScope.launch(viewModel.dispatcher) {
                delay(4.seconds)
                viewModel.deleteChat(chat)
            }
            val result = snackbarHostState.showSnackbar(
                context.getString(R.string.chat_deleted), context.getString(R.string.undo), duration = SnackbarDuration.Short
            )
            @Suppress("UNCHECKED_CAST")
            val completely = (MultiTaskSuspendLambda(deletion, null, 0) as suspend (SnackbarResult) -> Boolean)(result)
            if (completely) deletion.join()
            viewModel.deletions.value = viewModel.deletions.value.remove(chat.id)
        }
    }, onChatOpen)
}
