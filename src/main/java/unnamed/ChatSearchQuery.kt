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
import kotlin.jvm.functions.Function3 as wa1

private typealias lf0 = Continuation<Any?>
private typealias d51 = FlowCollector<Any?>
private typealias c51 = Flow<Any?>

/** The chats the variant-0 body gets: the search results. */
private typealias CollectionInput = List<ChatEntity>

/** Flow.collect in the form the bodies call it: with the caller's continuation. */
private fun <T> Flow<T>.b(collector: FlowCollector<T>, completion: lf0): Any? =
    suspend { collect(collector) }.startCoroutineUninterceptedOrReturn(completion)

/**
 * Variant selects the query: 0 collects store updates, 1 searches chats by text, any other value
 * looks up one chat by id.
 */
class ChatSearchQuery(
    val variant: Int, completion: lf0?,
    val repository: MainActivityViewModel
) : ku3(3, completion),
    wa1<Any?, Any?, Any?, Any?> {
    var scope: d51? = null
    var argument: Any? = null
    var label = 0

    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        val query = ChatSearchQuery(this.variant, p3 as lf0?, this.repository)
        query.scope = p1 as d51?
        query.argument = p2
        return query.u(Unit)
    }

    /** A resume: a failed result throws here, as wn4.Y would in the body. */
    override fun invokeSuspend(result: Result<Any?>): Any? = u(result.getOrThrow())

    override fun u(result: Any?): Any? {
        when (variant) {
            0 -> {
                if (this.label == 0) {
                    wn4.Y(result)
                    val scope = this.scope
                    val obj = argument as CollectionInput?
                    val updates = repository.deletions
                    this.scope = null
                    this.argument = null
                    this.label = 1
                    // A scope that already failed throws its exception instead of starting
                    // collection. The fields are already cleared at that point.
                    wn4.ensureActive(scope)
                    // The collection is always treated as suspended.
                    updates.b(StateCollector(scope, repository, obj, 6), this)
                    return COROUTINE_SUSPENDED
                }
                if (this.label == 1) {
                    wn4.Y(result)
                    return Unit
                }
                error("call to 'resume' before 'invoke' with coroutine")
            }

            1 -> {
                if (this.label == 0) {
                    wn4.Y(result)
                    val scope = this.scope
                    val str = argument as String?
                    val dao = repository.chatDao

                    // When str is blank, all chats are read from "chats" alone. Otherwise the
                    // search also watches "chat_messages".
                    val flow: c51 = if (str.isNullOrBlank()) {
                        createFlow(dao.db, false, arrayOf("chats"), ChatListQuery(16))
                    } else {
                        // Builds the FTS query from the non-empty words of the input.
                        val tokens = ArrayList<Any?>()
                        for (token in str.split(' ')) {
                            if ((token as String).length > 0) {
                                tokens.add(token)
                            }
                        }
                        val list = tokens.take(6).joinToString(" ", transform = TokenTransform(8, dao))
                        // The joined text gets a trailing '*', so a join of "ab cd" becomes "ab
                        // cd*". An empty join stays "" with no '*'.
                        val filter = if (list.length == 0) "" else "$list*"
                        Log.d("MainActivityVM", "FTS query: '$filter'")
                        // A SQLiteException from the search query is logged and reported as
                        // "fts_query_failed". The flow then falls back to an empty list.
                        createFlow(
                            repository.chatDao.db,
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
                    wn4.ensureActive(scope)
                    // Label 1 is set before collecting, so a resume only returns Unit.
                    val b2 = flow.b(EmitCollector(scope, 13), this)
                    if (b2 === COROUTINE_SUSPENDED) {
                        return COROUTINE_SUSPENDED
                    }
                    return Unit
                }
                if (this.label == 1) {
                    wn4.Y(result)
                    return Unit
                }
                error("call to 'resume' before 'invoke' with coroutine")
            }

            else -> {
                if (this.label == 0) {
                    wn4.Y(result)
                    val scope = this.scope
                    // A null or non-numeric argument throws here.
                    val longValue = (argument as Number).toLong()
                    // An id of -1 skips the database lookup and uses flowOf("") instead.
                    val flow: c51 = if (longValue != -1L) {
                        val chats = createFlow(
                            repository.chatDao.db,
                            false,
                            arrayOf("chats"),
                            ChatLookupQuery(5, longValue)
                        )
                        chats.map { (it as ChatEntity?)?.title ?: "" }
                    } else {
                        flowOf("")
                    }
                    val b = flow
                    this.scope = null
                    this.argument = null
                    this.label = 1
                    return if (wn4.t(
                            scope,
                            b,
                            this
                        ) === COROUTINE_SUSPENDED
                    ) COROUTINE_SUSPENDED else Unit
                }
                if (this.label == 1) {
                    wn4.Y(result)
                    return Unit
                }

                error("call to 'resume' before 'invoke' with coroutine")
            }
        }
    }
}
