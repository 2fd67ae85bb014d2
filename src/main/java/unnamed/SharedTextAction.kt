package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/** Puts a text shared into the app (MainActivity.handleIntent) in the chat input, to be sent from there. */
class SharedTextAction(private val text: String, private val viewModel: MainActivityViewModel, completion: Continuation<*>?, kind: Int) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = viewModel.messageInput.emit(text)
}
