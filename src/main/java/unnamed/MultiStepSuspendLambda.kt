/*
 * Runs one of eight small suspendable routines, chosen by caseIndex, as a resumable state machine.
 * invokeSuspend branches on caseIndex and then on label, which records the suspension point to
 * continue from when the lambda is resumed with the awaited call's result. invoke builds a fresh
 * copy through create, which carries param0, param1 and caseIndex over with the new completion,
 * and starts that copy with a unit argument. A step that gets COROUTINE_SUSPENDED back sets label
 * first and then returns the marker, so the same object can later be resumed in the right branch.
 * Cases 4 and 5 also keep a failure or an open stream in param0 across a suspension.
 */
package unnamed

import android.os.Looper
import android.view.ActionMode

import java.io.FileInputStream
import java.io.FileNotFoundException

/**
 * param0 is mutable because cases 4 and 5 use it to hold a value across a suspension. param1 and
 * caseIndex stay fixed for the lambda's life.
 */
class MultiStepSuspendLambda(
    @JvmField var param0: Any?,
    @JvmField val param1: Any?,
    completion: Resumable?,
    @JvmField val caseIndex: Int
) : CoroutineLambda(1, completion), SingleArgFunction {

    /**
     * The resume point is 0 on the first run and 1 or 2 after a suspension. Any other value makes
     * the current case raise the "resume before invoke" error and return null.
     */
    @JvmField
    var label: Int = 0

    /**
     * Used by create for cases 4 and 5. Each copy starts with param0 null, which leaves that field
     * free for scratch storage.
     */
    constructor(param1: Any?, completion: Resumable?, caseIndex: Int) : this(null, param1, completion, caseIndex)

    /**
     * On a resume, result is the outcome of the awaited call. throwOnFailure turns a failure into
     * an exception. In the resume branches of cases 1, 2, 4 and 5 that exception is caught and
     * kept, so cleanup still runs before it is rethrown.
     */
    override fun invokeSuspend(result: Any?): Any? {
        val unit = UnitValue.instance
        val suspendedImmediately: Any = SuspendMarker.COROUTINE_SUSPENDED
        when (caseIndex) {
            // Case 0 waits for ChangeWatcher.watch with an anchors provider and a drag lambda. It
            // then settles the state on the closest anchor if the offset is close enough to it.
            0 -> {
                val state = this.param0 as AnchoredState
                when (label) {
                    0 -> {
                        ResultUtils.throwOnFailure(result)
                        val anchorsProvider = AnchorsProvider(state, 1)
                        val dragLambda = AnchoredDragLambda(this.param1 as DragAction, state, null, 3)
                        label = 1
                        if (ChangeWatcher.watch(anchorsProvider, dragLambda, this) === suspendedImmediately) return suspendedImmediately
                    }
                    1 -> {
                        ResultUtils.throwOnFailure(result)
                    }
                    else -> {
                        StateErrors.raise("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                // Reached both when watch returns without suspending and on resume at label 1.
                val anchors = state.anchors()
                val offset = state.offsetState as FloatState
                val stateChecker = anchors.closestAnchor(offset.floatValue())
                // When closestAnchor gives null, nothing is settled and the case just returns
                // unit.
                if (stateChecker != null) {
                    // Example: an offset of 99.7 with the closest anchor at 100 gives a distance
                    // of 0.3, which is below 0.5, so the anchor is applied. An offset of 99.4
                    // gives 0.6, and both updates are skipped.
                    val currentItem = state.anchors().positionOf(stateChecker)
                    // Only settle when the offset already sits on the closest anchor
                    if (Math.abs(offset.floatValue() - currentItem) < 0.5f) {
                        (state.currentValueState as MutableValueState).setValue(stateChecker)
                        // The current value is set before applyAnchor runs.
                        state.applyAnchor(stateChecker)
                    }
                }
                return unit
            }
            // Case 1 starts a floating action mode on the host's view and suspends until the
            // signal's completion resolves. It then closes the session and finishes the mode. Any
            // failure from the wait is rethrown only after that teardown.
            1 -> {
                val viewPointer = this.param0 as ActionModeHost
                val outView = viewPointer.session
                val viewRef = viewPointer.view
                val failure: Throwable? = when (label) {
                    0 -> {
                        ResultUtils.throwOnFailure(result)
                        val ce = ActionModeSignal()
                        val callback = MenuActionLambda(viewPointer, this.param1 as MenuRequest, 0)
                        val destroyCallback = MenuActionLambda(viewPointer, this.param1 as MenuRequest, 1)
                        val mon = ActionModeCallbacks(ce, callback, destroyCallback, viewRef)
                        // callbackWrapper may substitute the callbacks. When the wrapper is absent
                        // or returns null, mon is used unchanged.
                        val nmen = viewPointer.callbackWrapper?.invoke(mon) as ActionModeCallbacks? ?: mon
                        // Off the view handler's looper, or when the view has no handler, starting
                        // is posted to the view. The runnable is created once, cached in
                        // startRunnable, and reused on later starts.
                        if (Looper.myLooper() != viewRef.handler?.looper) {
                            (viewPointer.startRunnable ?: StartActionModeRunnable(viewPointer, nmen, ce, 0).also {
                                viewPointer.startRunnable = it
                            }).also { viewRef.post(it) }
                        } else {
                            // On the view's own thread the mode starts directly. If
                            // startActionMode returns null, the case returns unit at once, with no
                            // wait and no teardown.
                            viewPointer.actionMode =
                                viewRef.startActionMode(FloatingCallback(nmen), ActionMode.TYPE_FLOATING) ?: return unit
                        }
                        try {
                            val me = ce.completion
                            label = 1
                            // label is set to 1 before await, so a resume lands in the branch
                            // below with the await's outcome.
                            val vi = me.await(this)
                            if (vi === suspendedImmediately) return suspendedImmediately
                            null
                        } catch (e: Throwable) {
                            e
                        }
                    }
                    1 -> {
                        try {
                            ResultUtils.throwOnFailure(result)
                            null
                        } catch (e: Throwable) {
                            e
                        }
                    }
                    else -> {
                        StateErrors.raise("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                // Tear the action mode down whether waiting ended normally or with an error
                outView.close()

                // Uses the same looper test as the start. Off the view's thread, finishing is
                // posted through a cached TaskRunnable. Otherwise the stored mode is finished
                // directly.
                val mainLooper1 = Looper.myLooper() != viewRef.handler?.looper
                if (mainLooper1) {
                    (viewPointer.finishRunnable ?: TaskRunnable(3, viewPointer).also {
                        viewPointer.finishRunnable = it
                    }).also { viewRef.post(it) }
                } else {
                    viewPointer.actionMode?.finish()
                }
                // Removes a start that was posted but has not run yet, then forgets the mode.
                viewPointer.startRunnable?.let { viewRef.removeCallbacks(it) }
                viewPointer.actionMode = null
                if (failure != null) throw failure
                return unit
            }
            // Case 2 puts request into the holder's currentRequest and waits for request.reply.
            // Whether the wait ends normally or with an error, currentRequest is then cleared to
            // null, and only after that is a failure rethrown.
            2 -> {
                val request = this.param1 as PendingRequest
                val clientToolRequest = (this.param0 as RequestHolder).currentRequest

                val failure: Throwable? = when (label) {
                    0 -> {
                        ResultUtils.throwOnFailure(result)
                        try {
                            // Set before suspending, so currentRequest holds the request for the
                            // whole wait.
                            clientToolRequest.setValue(request)
                            label = 1
                            val receiveAfterClientToolRequest = request.reply
                            if (receiveAfterClientToolRequest.await(this) === suspendedImmediately) return suspendedImmediately
                            null
                        } catch (e: Throwable) {
                            e
                        }
                    }
                    1 -> {
                        try {
                            ResultUtils.throwOnFailure(result)
                            null
                        } catch (e: Throwable) {
                            e
                        }
                    }
                    else -> {
                        StateErrors.raise("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                clientToolRequest.setValue(null)
                if (failure != null) throw failure
                return unit
            }
            // Case 3 wraps block in an ExclusiveBlock and hands it to runner.runExclusive, passing
            // false as given. Whatever that call returns, the COROUTINE_SUSPENDED marker included,
            // is returned directly.
            3 -> {
                when (label) {
                    0 -> {
                        ResultUtils.throwOnFailure(result)
                        val runner = this.param0 as ExclusiveRunner
                        val block = this.param1 as SingleArgFunction
                        val con = ExclusiveBlock(runner, null, block, 0)
                        label = 1
                        return runner.runExclusive(false, con, this)
                    }
                    1 -> {
                        ResultUtils.throwOnFailure(result)
                        // On resume, the value runExclusive produced becomes this lambda's result.
                        return result
                    }
                    else -> {
                        StateErrors.raise("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
            }
            // Case 4 fetches through Downloader.fetch and returns PairValue(outcome, true). A
            // fetch that throws, fails on resume, or returns something that is not an Outcome
            // becomes a FailedOutcome. That FailedOutcome holds the error and the next number from
            // the downloader's attempt counter.
            4 -> {
                val downloadable = this.param1 as Downloader
                val outcome: Outcome?
                if (label == 2) {
                    val failure = this.param0 as Throwable
                    ResultUtils.throwOnFailure(result)
                    outcome = FailedOutcome(failure, (result as Number).toInt())
                } else {
                    var download: Any? = result
                    var failure: Throwable? = null
                    when (label) {
                        0 -> {
                            ResultUtils.throwOnFailure(result)
                            try {
                                label = 1
                                download = Downloader.fetch(downloadable, true, this)
                                if (download === suspendedImmediately) return suspendedImmediately
                            } catch (e: Throwable) {
                                failure = e
                            }
                        }
                        1 -> {
                            try {
                                ResultUtils.throwOnFailure(result)
                            } catch (e: Throwable) {
                                failure = e
                            }
                        }
                        else -> {
                            StateErrors.raise("call to 'resume' before 'invoke' with coroutine")
                            return null
                        }
                    }
                    var fetched: Outcome? = null
                    if (failure == null) {
                        try {
                            // A null fetch result passes this cast and is returned as a null
                            // outcome.
                            fetched = download as Outcome?
                        } catch (e: Throwable) {
                            failure = e
                        }
                    }
                    val error = failure
                    if (error != null) {
                        val counter = downloadable.attemptCounter()
                        // The error goes into param0 because locals do not survive the suspension
                        // at label 2.
                        this.param0 = error
                        label = 2
                        val count = counter.next(this)
                        if (count === suspendedImmediately) return suspendedImmediately
                        // Example: an IOException from fetch with the counter giving 3 yields
                        // FailedOutcome(that exception, 3).
                        outcome = FailedOutcome(error, (count as Number).toInt())
                    } else {
                        outcome = fetched
                    }
                }
                return PairValue(outcome, true)
            }
            // Case 5 reads a file through the source's serializer, with up to two opens. If the
            // first open throws FileNotFoundException, the file is checked again. A file that is
            // still absent yields the serializer's default value; otherwise it is opened and read
            // once more. Labels 1 and 2 mark suspensions in the first and second read. The open
            // stream is kept in param0 across them, and closeFinally receives any read failure
            // when closing it.
            5 -> {
                val javaFile = this.param1 as FileSource
                var readResult: Any? = result
                if (label != 2) {
                    var missing = false
                    var firstStream: FileInputStream? = null
                    var readFailure: Throwable? = null
                    when (label) {
                        0 -> {
                            ResultUtils.throwOnFailure(result)
                            try {
                                firstStream = FileInputStream(javaFile.file)
                            } catch (e: FileNotFoundException) {
                                missing = true
                            }
                            if (!missing) {
                                try {
                                    // The stream is stored before readFrom so that a resume at
                                    // label 1 can still close it.
                                    this.param0 = firstStream
                                    label = 1
                                    readResult = javaFile.serializer.readFrom(firstStream, this)
                                    if (readResult === suspendedImmediately) return suspendedImmediately
                                } catch (e: Throwable) {
                                    readFailure = e
                                }
                            }
                        }
                        1 -> {
                            firstStream = this.param0 as FileInputStream?
                            try {
                                ResultUtils.throwOnFailure(result)
                            } catch (e: Throwable) {
                                readFailure = e
                            }
                        }
                        else -> {
                            StateErrors.raise("call to 'resume' before 'invoke' with coroutine")
                            return null
                        }
                    }
                    // This block returns the read value or throws. The exception is a
                    // FileNotFoundException raised by the read or the close: it is caught and
                    // falls through to the second attempt.
                    if (!missing) {
                        try {
                            val failure = readFailure
                            if (failure != null) {
                                StreamUtils.closeFinally(firstStream, failure)
                                throw failure
                            }
                            StreamUtils.closeFinally(firstStream, null)
                            return readResult
                        } catch (e: FileNotFoundException) {
                            // handled by the second attempt below
                        }
                    }
                }
                // The file was missing on the first try: read it again only if it exists now
                val secondStream: FileInputStream?
                var retryFailure: Throwable? = null
                // Label 2 resumes the second read with the stream restored from param0.
                if (label == 2) {
                    secondStream = this.param0 as FileInputStream?
                    try {
                        ResultUtils.throwOnFailure(result)
                    } catch (e: Throwable) {
                        retryFailure = e
                    }
                } else {
                    val file = javaFile.file
                    val serializer = javaFile.serializer
                    // A file that is still absent is not an error here, and no stream is opened.
                    if (!file.exists()) {
                        return serializer.defaultValue()
                    }
                    secondStream = try {
                        FileInputStream(javaFile.file)
                    } catch (e: Exception) {
                        // A FileNotFoundException at this point, after exists() returned true, is
                        // turned into missingFileError with the parent directory. Other exceptions
                        // propagate unchanged.
                        throw if (e is FileNotFoundException) StreamUtils.missingFileError(javaFile.file.parent, e) else e
                    }
                    try {
                        this.param0 = secondStream
                        label = 2
                        readResult = serializer.readFrom(secondStream, this)
                    } catch (e: Throwable) {
                        retryFailure = e
                    }
                    // Only a read that returned the marker without throwing suspends. A thrown
                    // read goes on to close the stream with that failure.
                    if (retryFailure == null && readResult === suspendedImmediately) return suspendedImmediately
                }
                try {
                    val failure = retryFailure
                    if (failure != null) {
                        StreamUtils.closeFinally(secondStream, failure)
                        throw failure
                    }
                    StreamUtils.closeFinally(secondStream, null)
                    return readResult
                } catch (e: Exception) {
                    // Failures from the second read or its close get the same
                    // FileNotFoundException mapping as the open.
                    throw if (e is FileNotFoundException) StreamUtils.missingFileError(javaFile.file.parent, e) else e
                }
            }
            // Case 6 emits the slot's defaultValue, with NULL_MARKER mapped to null. Once the emit
            // completes, defaultValue is cleared to null.
            6 -> {
                val compositionLocalProvider = this.param1 as ValueSlot
                when (label) {
                    0 -> {
                        ResultUtils.throwOnFailure(result)
                        val emitter = this.param0 as ValueEmitter
                        val marker = CoroutineSupport.NULL_MARKER
                        val uiKitTheme = compositionLocalProvider.defaultValue
                        label = 1
                        val i = emitter.emit(if (uiKitTheme === marker) null else uiKitTheme, this)
                        if (i === suspendedImmediately) return suspendedImmediately
                    }
                    1 -> {
                        ResultUtils.throwOnFailure(result)
                    }
                    else -> {
                        StateErrors.raise("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                compositionLocalProvider.defaultValue = null
                return unit
            }
            else -> {
                // Any other caseIndex (create builds it as 7) stores info through
                // ModelRepository.storeModel and returns unit when that call completes.
                when (label) {
                    0 -> {
                        ResultUtils.throwOnFailure(result)
                        val repository = this.param0 as ModelRepository
                        val info = this.param1 as ModelInfo
                        label = 1
                        if (ModelRepository.storeModel(repository, info, this) === suspendedImmediately) {
                            return suspendedImmediately
                        }
                    }
                    1 -> {
                        ResultUtils.throwOnFailure(result)
                    }
                    else -> {
                        StateErrors.raise("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                return unit
            }
        }
    }

    /**
     * Every caseIndex takes the same path. create copies this lambda with p1 as its completion,
     * and the copy is started with unit, so this instance's label is not advanced.
     */
    override fun invoke(p1: Any?): Any? {
        val unit = UnitValue.instance
        val continuation = p1 as Resumable?

        return when (caseIndex) {
            0 -> create(continuation) as MultiStepSuspendLambda
            1 -> create(continuation) as MultiStepSuspendLambda
            2 -> create(continuation) as MultiStepSuspendLambda
            3 -> create(continuation) as MultiStepSuspendLambda
            4 -> create(continuation) as MultiStepSuspendLambda
            5 -> create(continuation) as MultiStepSuspendLambda
            6 -> create(continuation) as MultiStepSuspendLambda
            else -> create(continuation) as MultiStepSuspendLambda
        }.invokeSuspend(unit)
    }

    /**
     * Cases 4 and 5 drop param0, so their copies start with it null. Any caseIndex outside 0 to 6
     * is rebuilt as 7, which invokeSuspend handles in its final branch.
     */
    override fun create(completion: Resumable?): Resumable {
        return when (caseIndex) {
            0 -> MultiStepSuspendLambda(param0 as AnchoredState?, param1 as DragAction?, completion, 0)
            1 -> MultiStepSuspendLambda(param0 as ActionModeHost?, param1 as MenuRequest?, completion, 1)
            2 -> MultiStepSuspendLambda(param0 as RequestHolder?, param1 as PendingRequest?, completion, 2)
            3 -> MultiStepSuspendLambda(param0 as ExclusiveRunner?, param1 as SingleArgFunction?, completion, 3)
            4 -> MultiStepSuspendLambda(param1 as Downloader?, completion, 4)
            5 -> MultiStepSuspendLambda(param1 as FileSource?, completion, 5)
            6 -> MultiStepSuspendLambda(param0 as ValueEmitter?, param1 as ValueSlot?, completion, 6)
            else -> MultiStepSuspendLambda(param0 as ModelRepository?, param1 as ModelInfo?, completion, 7)
        }
    }

}
