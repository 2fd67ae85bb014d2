/*
 * Runs a ScopedBlock once with a BlockScope as a two-argument suspend lambda. h builds a fresh
 * runner through s with the caller's continuation, then starts invokeBody, which calls
 * block.execute and passes COROUTINE_SUSPENDED back when the block suspends. Variant 0 wraps the
 * scope in BlockScopeHolder, while variants 1 and 2 pass it directly.
 */
package unnamed

import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED

class SuspendBlockRunner : SuspendLambdaBase, va1<Any?, Any?, Any?> {

    var label = 0
    val variant: Int
    val scope: BlockScope
    val block: ScopedBlock

    constructor(scope: BlockScope, block: ScopedBlock, completion: lf0?) : super(2, completion) {
        this.variant = 0
        this.scope = scope
        this.block = block
    }

    /**
     * This constructor takes block before scope, the reverse of the variant 0 constructor.
     */
    constructor(block: ScopedBlock, scope: BlockScope, completion: lf0?, variant: Int) : super(2, completion) {
        this.variant = variant
        this.block = block
        this.scope = scope
    }

    override fun h(p1: Any?, p2: Any?): Any? {
        // The first argument is cast to ah0 but s ignores it, so only the continuation reaches the
        // copy.
        val runner = this.s(p2 as lf0?, p1 as ah0?) as SuspendBlockRunner
        return runner.invokeBody(Unit)
    }

    override fun s(completion: lf0?, value: Any?): lf0 {
        return when (this.variant) {
            0 -> SuspendBlockRunner(this.scope, this.block, completion)
            1 -> SuspendBlockRunner(this.block, this.scope, completion, 1)
            else -> SuspendBlockRunner(this.block, this.scope, completion, 2)
        }
    }

    override fun invokeBody(result: Any?): Any? {
        when (this.label) {
            0 -> {
                SuspendLambdaBase.throwOnFailure(result)
                // Variant 0 hands the scope to the block wrapped, the others pass it as is.
                val e: Any = if (this.variant == 0) BlockScopeHolder(this.scope) else this.scope
                this.label = 1
                return if (this.block.execute(e, this) == COROUTINE_SUSPENDED) COROUTINE_SUSPENDED else Unit
            }

            // This is a resume after execute suspended: a failed result throws, otherwise the
            // block has finished.
            1 -> {
                SuspendLambdaBase.throwOnFailure(result)
                return Unit
            }

            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
    }
}
