package unnamed

import android.database.sqlite.SQLiteException
import android.os.Bundle
import android.util.Log
import com.google.firebase.analytics.FirebaseAnalytics
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED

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

    override fun g(p1: Any?, p2: Any?, p3: Any?): Any? {
        val query = ChatSearchQuery(this.variant, p3 as lf0?, this.repository)
        query.scope = p1 as d51?
        query.argument = p2
        return query.u(Unit)
    }

    override fun u(result: Any?): Any? {
        when (variant) {
            0 -> {
                if (this.label == 0) {
                    wn4.Y(result)
                    val scope = this.scope
                    val obj = argument as CollectionInput?
                    val updates = repository.store.updates
                    this.scope = null
                    this.argument = null
                    this.label = 1
                    // With an a24 scope, its n is thrown instead of starting collection. The
                    // fields are already cleared at that point.
                    if (scope is a24) {
                        throw scope.n
                    }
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

                    // When is3.N(str) holds, all chats are read from "chats" alone. Otherwise the
                    // search also watches "chat_messages".
                    val flow: c51 = if (is3.N(str)) {
                        rt.t(dao.db, arrayOf("chats"), ChatListQuery(16))
                    } else {
                        // Builds the FTS query from the non-empty words of the input.
                        val tokens = ArrayList<Any?>()
                        for (token in is3.X(str, charArrayOf(' '))) {
                            if ((token as String).length > 0) {
                                tokens.add(token)
                            }
                        }
                        val list = i60.s0(i60.F0(6, tokens), " ", null, null, TokenTransform(8, dao), 30)
                        // The joined text gets a trailing '*', so a join of "ab cd" becomes "ab
                        // cd*". An empty join stays "" with no '*'.
                        val filter = if (list.length == 0) "" else "$list*"
                        Log.d("MainActivityVM", "FTS query: '$filter'")
                        // A SQLiteException while building the search flow is logged and reported
                        // as "fts_query_failed". The flow then falls back to zk0(3, sw0.n).
                        try {
                            rt.t(
                                repository.chatDao.db,
                                arrayOf("chats", "chat_messages"),
                                ChatSearchStatement(0, filter)
                            )
                        } catch (e: SQLiteException) {
                            Log.e("MainActivityVM", "FTS query failed", e)
                            // Double-checked under bi0.b, so only one instance is ever assigned.
                            // Once it is set, the lock is skipped.
                            if (bi0.a == null) {
                                synchronized(bi0.b) {
                                    if (bi0.a == null) {
                                        val app = u21.b()
                                        app.a()
                                        bi0.a = FirebaseAnalytics.getInstance(app.a)
                                    }
                                }
                            }
                            val analytics = bi0.a
                            analytics.logEvent("fts_query_failed", Bundle())

                            zk0(3, sw0.n)
                        }
                    }
                    this.scope = null
                    this.argument = null
                    this.label = 1
                    if (scope is a24) {
                        throw scope.n
                    }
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
                    // An id of -1 skips the database lookup and uses zk0(3, "") instead.
                    val flow: c51 = if (longValue != -1L) {
                        val chats = rt.t(
                            repository.chatDao.db,
                            arrayOf("chats"),
                            ChatLookupQuery(5, longValue)
                        )
                        vr(chats, 1)
                    } else {
                        zk0(3, "")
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
