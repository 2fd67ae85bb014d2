/*
 * Runs one state step as a resumable three-argument suspend lambda. g copies the configuration
 * into a fresh instance, binds the scope and the current state, and starts invokeBody. When
 * enabled, StateProcessor.process computes the next state while filling a message list. The
 * messages are logged as one newline-joined text, and a changed state is handed to the scope's
 * target.
 */
package unnamed

import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED

final class ResultCollector(
    val enabled: Boolean,
    val logger: StateLogger,
    val sources: List<*>,
    val filter: StateFilter,
    val context: StateContext,
    completion: lf0?
) : SuspendLambdaBase(3, completion), wa1<Any?, Any?, Any?, Any?> {

    /**
     * StateProcessor.process fills this list, and it is kept in a field so a resume at label 1 can
     * still log it.
     */
    var collected: ArrayList<Any?>? = null

    var label = 0
    /**
     * Scope and previous state are read at the start of every invokeBody call, so they are saved
     * here before process may suspend.
     */
    var job: StateScope? = null
    var state: StateValue? = null

    override fun g(p1: Any?, p2: Any?, p3: Any?): Any? {
        val collector = ResultCollector(enabled, logger, sources, filter, context, p3 as lf0?)
        collector.job = p1 as StateScope?
        collector.state = p2 as StateValue?
        return collector.invokeBody(Unit)
    }

    override fun invokeBody(result: Any?): Any? {
        val scope = job
        val previous = state
        val messages: ArrayList<Any?>
        val processed: Any?
        when (this.label) {
            0 -> {
                SuspendLambdaBase.throwOnFailure(result)
                // A disabled collector returns Unit without processing, logging or updating.
                if (this.enabled) {
                    val list = ArrayList<Any?>()
                    this.job = scope
                    this.state = previous
                    this.collected = list
                    this.label = 1
                    processed = StateProcessor.process(this.sources, this.filter, this.context, previous, list, this)
                    if (processed == COROUTINE_SUSPENDED) {
                        return COROUTINE_SUSPENDED
                    }
                    messages = list
                } else {
                    return Unit
                }
            }

            // This is a resume after process suspended: the result is the next state, and the
            // messages come from the saved list.
            1 -> {
                messages = this.collected!!
                SuspendLambdaBase.throwOnFailure(result)
                processed = result
            }

            2 -> {
                SuspendLambdaBase.throwOnFailure(result)
                return Unit
            }

            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }

        val next = processed as StateValue?
        if (messages.size > 0) {
            val text = messages.joinToString("\n")
            logger.log(text)
        }

        // The comparison uses equals, so an equal state causes no update.
        if (next != previous) {
            // The fields are cleared before update because label 2 only checks the result.
            this.job = null
            this.state = null
            this.collected = null
            this.label = 2
            if (scope!!.target.update(this, next) == COROUTINE_SUSPENDED) {
                return COROUTINE_SUSPENDED
            }
        }
        return Unit
    }
}
