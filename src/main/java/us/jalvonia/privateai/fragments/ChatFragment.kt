/*
 * Shows the chat screen and runs chat deletions that can be undone from a snackbar. A delete
 * request launches deleteChat, which marks the chat id in the view model's deletions set, shows an
 * undo snackbar, starts a delayed deletion and races the two. Whichever finishes first cancels the
 * other, the mark is cleared either way, and the outcome is sent to analytics.
 */
package us.jalvonia.privateai.fragments

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.compose.material3.SnackbarDuration
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.SnackbarResult
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.fragment.app.Fragment
import androidx.fragment.compose.content
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope

import com.google.firebase.Firebase
import com.google.firebase.analytics.analytics

import us.jalvonia.privateai.models.db.ChatEntity

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.selects.select

import us.jalvonia.privateai.R

import unnamed.MainActivityViewModel

import kotlin.time.Duration.Companion.seconds

class ChatFragment : Fragment() {

	/**
	 * Set in onCreate, which runs before onCreateView builds the content that reads it.
	 */
	lateinit var viewModel: MainActivityViewModel

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		val activity = requireActivity()
		// Scoped to the activity's store, so every fragment of this activity shares one
		// MainActivityViewModel and one set of pending deletions.
		viewModel = ViewModelProvider(
			activity.viewModelStore,
			MainActivityViewModel.FACTORY,
			activity.defaultViewModelCreationExtras
		)[MainActivityViewModel::class]
	}

	override fun onCreateView(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?
	): View = content {
		// Tied to the composition, so the snackbar task and the race are cancelled when the
		// content leaves it.
		val scope = rememberCoroutineScope()
		val snackbarHostState = remember { SnackbarHostState() }
		ChatScreen(
			viewModel = viewModel,
			snackbarHostState = snackbarHostState,
			onChatDelete = { chat: ChatEntity ->
				scope.launch { deleteChat(scope, chat, snackbarHostState) }
			}
		)
	}

	suspend fun deleteChat(
		scope: CoroutineScope,
		chat: ChatEntity,
		snackbarHostState: SnackbarHostState
	): Boolean {
		// A repeated request for a chat already pending returns true at once without starting a
		// second race.
		if (chat.id in viewModel.deletions.value) return true
		// Mark the chat as pending deletion
		viewModel.deletions.value = viewModel.deletions.value.add(chat.id)
		Log.d(
			"MainActivityVM",
			"startChatDeletion ${chat.id}, all deletions: ${viewModel.deletions.value}"
		)
		val undoTask = scope.launch {
			val result = snackbarHostState.showSnackbar(
				message = getString(R.string.chat_deleted),
				actionLabel = getString(R.string.undo),
				duration = SnackbarDuration.Short
			)
			// Only an undo ends this task; otherwise the deletion goes ahead
			if (result != SnackbarResult.ActionPerformed) awaitCancellation()
		}
		val undoWindow = 4.seconds
		Log.d("MainActivityVM", "onChatDelete ${chat.id}")
		// Not a child of the composition's scope, so if that scope is cancelled mid-race, this
		// task still deletes the chat after the delay.
		val deletionTask = viewModel.viewModelScope.async(viewModel.dispatcher) {
			// Leave time for an undo before deleting for good
			delay(undoWindow)
			viewModel.deleteChat(chat)
		}
		// Whichever finishes first decides: the deletion (true) or an undo (false)
		val completely = try {
			select<Boolean> {
				deletionTask.onAwait {
					undoTask.cancel()
					true
				}
				// The undo task completes only after ActionPerformed, since every other snackbar
				// result suspends it until cancelled.
				undoTask.onJoin {
					deletionTask.cancel()
					false
				}
			}
		} finally {
			// Runs even when the race itself is cancelled, so the chat never stays marked as
			// pending.
			viewModel.deletions.value = viewModel.deletions.value.remove(chat.id)
		}
		Log.d(
			"MainActivityVM",
			"finishChatDeletion ${chat.id}, all deletions: ${viewModel.deletions.value}"
		)
		val analytics = Firebase.analytics
		val bundle = Bundle()
		// True means the chat was deleted, false means the user undid it.
		bundle.putBoolean("completely", completely)
		analytics.logEvent("chat_deleted", bundle)
		return completely
	}

}
