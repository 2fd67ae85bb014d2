package unnamed

import android.database.sqlite.SQLiteException
import android.os.Bundle
import android.util.Log
import androidx.room.coroutines.createFlow
import com.google.firebase.Firebase
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.analytics
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import us.jalvonia.privateai.models.db.ChatEntity
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
/** Flow.collect in the form the bodies call it: with the caller's continuation. */
private fun <T> Flow<T>.collect(collector: FlowCollector<T>, completion: Continuation<Any?>): Any? =
    suspend { collect(collector) }.startCoroutineUninterceptedOrReturn(completion)

/**
 * Variant selects the query: 0 collects pending deletions, 1 searches chats by text, any other value
 * looks up one chat by id.
 */
class ChatSearchQuery(
    val variant: Int, completion: Continuation<Any?>?,
    val viewModel: MainActivityViewModel
) : SuspendLambdaBase(3, completion),
    Function3<Any?, Any?, Any?, Any?> {
    var scope: FlowCollector<Any?>? = null
    var argument: Any? = null
    var label = 0

    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        val query = ChatSearchQuery(this.variant, p3 as Continuation<Any?>?, this.viewModel)
        query.scope = p1 as FlowCollector<Any?>?
        query.argument = p2
        return query.invokeBody(Unit)
    }

    /** A resume: a failed result throws here, as throwOnFailure would in the body. */
    override fun invokeSuspend(result: Result<Any?>): Any? = invokeBody(result.getOrThrow())

    override fun invokeBody(result: Any?): Any? {
        when (variant) {
            0 -> {
                if (this.label == 0) {
                    SuspendLambdaBase.throwOnFailure(result)
                    val scope = this.scope
                    val results = argument as List<ChatEntity>?
                    val deletions = viewModel.deletions
                    this.scope = null
                    this.argument = null
                    this.label = 1
                    // A scope that already failed throws its exception instead of starting
                    // collection. The fields are already cleared at that point.
                    SuspendLambdaBase.ensureActive(scope)
                    // The collection is always treated as suspended.
                    deletions.collect(StateCollector(scope, viewModel, results, 6), this)
                    return COROUTINE_SUSPENDED
                }
                if (this.label == 1) {
                    SuspendLambdaBase.throwOnFailure(result)
                    return Unit
                }
                error("call to 'resume' before 'invoke' with coroutine")
            }

            1 -> {
                if (this.label == 0) {
                    SuspendLambdaBase.throwOnFailure(result)
                    val scope = this.scope
                    val text = argument as String?
                    val dao = viewModel.chatDao

                    // When text is blank, all chats are read from "chats" alone. Otherwise the
                    // search also watches "chat_messages".
                    val flow: Flow<Any?> = if (text.isNullOrBlank()) {
                        createFlow(dao.db, false, arrayOf("chats"), ChatListQuery(16))
                    } else {
                        // Builds the FTS query from the non-empty words of the input.
                        val tokens = ArrayList<Any?>()
                        for (token in text.split(' ')) {
                            if (token.length > 0) {
                                tokens.add(token)
                            }
                        }
                        val joined = tokens.take(6).joinToString(" ", transform = TokenTransform(8, dao))
                        // The joined text gets a trailing '*', so a join of "ab cd" becomes "ab
                        // cd*". An empty join stays "" with no '*'.
                        val filter = if (joined.length == 0) "" else "$joined*"
                        Log.d("MainActivityVM", "FTS query: '$filter'")
                        // A SQLiteException from the search query is logged and reported as
                        // "fts_query_failed". The flow then falls back to an empty list.
                        createFlow(
                            viewModel.chatDao.db,
                            false,
                            arrayOf("chats", "chat_messages"),
                            ChatSearchStatement(0, filter)
                        )
                        .catch { e ->
                            if (e !is SQLiteException) throw e
                            Log.e("MainActivityVM", "FTS query failed", e)
                            val analytics: FirebaseAnalytics = Firebase.analytics
                            analytics.logEvent("fts_query_failed", Bundle())

                            emit(emptyList<ChatEntity>())
                        }
                    }
                    this.scope = null
                    this.argument = null
                    this.label = 1
                    SuspendLambdaBase.ensureActive(scope)
                    // Label 1 is set before collecting, so a resume only returns Unit.
                    val collected = flow.collect(EmitCollector(scope, 13), this)
                    if (collected === COROUTINE_SUSPENDED) {
                        return COROUTINE_SUSPENDED
                    }
                    return Unit
                }
                if (this.label == 1) {
                    SuspendLambdaBase.throwOnFailure(result)
                    return Unit
                }
                error("call to 'resume' before 'invoke' with coroutine")
            }

            else -> {
                if (this.label == 0) {
                    SuspendLambdaBase.throwOnFailure(result)
                    val scope = this.scope
                    // A null or non-numeric argument throws here.
                    val chatId = (argument as Number).toLong()
                    // An id of -1 skips the database lookup and uses flowOf("") instead.
                    val flow: Flow<Any?> = if (chatId != -1L) {
                        val chats = createFlow(
                            viewModel.chatDao.db,
                            false,
                            arrayOf("chats"),
                            DatabaseOperation(5, chatId)
                        )
                        chats.map { (it as ChatEntity?)?.title ?: "" }
                    } else {
                        flowOf("")
                    }
                    this.scope = null
                    this.argument = null
                    this.label = 1
                    return if (SuspendLambdaBase.emitAll(
                            scope,
                            flow,
                            this
                        ) === COROUTINE_SUSPENDED
                    ) COROUTINE_SUSPENDED else Unit
                }
                if (this.label == 1) {
                    SuspendLambdaBase.throwOnFailure(result)
                    return Unit
                }

                error("call to 'resume' before 'invoke' with coroutine")
            }
        }
    }
}
