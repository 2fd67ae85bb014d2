/*
 * Shows the chat history. The search text is a view-model state that the field both reads and
 * writes, and the view model's chats flow supplies the rows. Each row has its own swipe state,
 * keyed by chat id, so that state stays with its chat when the list shifts. Opening a chat goes to
 * the view model first and then to the caller; deleting goes only through the caller's callback.
 */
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
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.SwipeToDismissBox
import androidx.compose.material3.SwipeToDismissBoxValue
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.rememberSwipeToDismissBoxState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.CoroutineScope
import unnamed.MultiTaskSuspendLambda
import unnamed.MainActivityViewModel
import us.jalvonia.privateai.R
import us.jalvonia.privateai.models.db.ChatEntity

/**
 * The chat history: a search field on the view model's search, the matching chats without those
 * pending deletion, and a snackbar host. A tap opens a chat; a swipe or the delete button hands it
 * to [onChatDelete]; [onChatOpen] follows the opening.
 */
@Composable
fun ChatScreen(
    viewModel: MainActivityViewModel,
    snackbarHostState: SnackbarHostState,
    onChatDelete: (ChatEntity) -> Unit,
    onChatOpen: (ChatEntity) -> Unit = {},
) {
    // Collected with no initial value, so the field starts with the state's current text.
    val query by viewModel.searchQuery.collectAsState()
    // Starts as an empty list, so no rows show until the flow first emits.
    val chats by viewModel.chats.collectAsState(emptyList())
    // The Scaffold's padding is applied to the column so the content stays clear of the space the
    // Scaffold reserves.
    Scaffold(snackbarHost = { SnackbarHost(snackbarHostState) }) { padding ->
        Column(Modifier.padding(padding).fillMaxSize()) {
            // Each keystroke writes the view model's state, and the field shows the value read
            // back from it, so the typed text passes through that state.
            OutlinedTextField(
                value = query,
                onValueChange = { viewModel.searchQuery.value = it },
                modifier = Modifier.fillMaxWidth().padding(8.dp),
                placeholder = { Text(stringResource(R.string.search_chats)) },
                singleLine = true,
            )
            LazyColumn {
                // Keys must be unique across the list, because LazyColumn throws on duplicate
                // keys. Keying by id keeps each row's remembered swipe state with its chat.
                items(chats, key = { it.id }) { chat ->
                    val swipeState = rememberSwipeToDismissBoxState()
                    // A swipe that settles away from Settled deletes the chat (MultiTaskSuspendLambda case 13).
                    @Suppress("UNCHECKED_CAST")
                    LaunchedEffect(
                        swipeState.currentValue,
                        block = MultiTaskSuspendLambda(swipeState, { _: SwipeToDismissBoxValue -> onChatDelete(chat) }, null, 13)
                            as suspend CoroutineScope.() -> Unit,
                    )
                    // backgroundContent is empty, so nothing is drawn behind a row while it is
                    // being swiped.
                    SwipeToDismissBox(swipeState, backgroundContent = {}) {
                        // supportingContent is null when the chat has no model display name, so
                        // the item has no second line.
                        ListItem(
                            headlineContent = { Text(chat.title) },
                            supportingContent = chat.modelDisplayName?.let { { Text(it) } },
                            trailingContent = {
                                TextButton(onClick = { onChatDelete(chat) }) { Text(stringResource(R.string.delete_chat)) }
                            },
                            modifier = Modifier.clickable {
                                // The view model's openChat runs before onChatOpen, so the
                                // caller's callback sees the chat already handed to the view
                                // model.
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
