/*
 * Turns pointer input into scroll deltas and replays them as scrolls. isHit negates each
 * historical and current pointer position and offers it to eventChannel when it moves along the
 * scroll axis; updateSelection adds a delta to the velocity trackers, drains and merges any queued
 * deltas into it, dispatches one scroll through performScroll and then reports the tracked fling
 * velocity to onFling.
 */
package unnamed

class SelectionGesture(scrollLogic: ScrollLogic, config: ScrollConfig, density: ScreenDensity) :
    ScrollGestureHandler(scrollLogic, config, density) {
    val eventChannel: EventChannel = ObjectsUtil.createChannel(Integer.MAX_VALUE, 6, null)

    var pendingJob: ActiveTask? = null

    fun isHit(event: PointerEventData): Boolean {
        // With no pointer change the result depends only on forceHandled.
        val change = ListHelpers.elementOrNull(event.changes) as PointerChangeData? ?: return forceHandled
        val history = change.historical ?: emptyList()
        var hit = false
        val channel = eventChannel
        val logic = this.scrollLogic
        for (sample in history) {
            // Flips the sign bits of both packed floats, negating the position
            val negated = sample.position xor -0x7fffffff80000000L
            // Samples with no movement on the scroll axis are skipped; hit becomes true once any
            // offer succeeds.
            if (logic.toAxisValue(logic.reverseIfNeeded(negated)) != 0.0f) {
                if (!(channel.offer(ScrollDelta(negated, sample.uptimeMillis, false)) is FailedSendResult) && !hit) {
                    hit = true
                }
            }
        }
        val negated = change.position xor -0x7fffffff80000000L
        // Events of type 12 are queued even without axis movement, and the delta records that
        // flag.
        val isScrollType = event.type == 12
        if (logic.toAxisValue(logic.reverseIfNeeded(negated)) != 0.0f || isScrollType) {
            hit = !(channel.offer(ScrollDelta(negated, change.uptimeMillis, isScrollType)) is FailedSendResult) || hit
        }
        return hit || forceHandled
    }

    suspend fun updateSelection(logic: ScrollLogic, delta: ScrollDelta) {
        val trackers = this.velocityTrackers
        val merged = ValueHolder()
        merged.value = delta
        // Offset packs two floats as raw bits, x in the high half and y in the low half; for
        // example 0x3F800000_40000000 gives x 1.0 and y 2.0.
        trackers.horizontal.addPoint(Float.fromBits((delta.offset shr 32).toInt()), delta.uptimeMillis)
        trackers.vertical.addPoint(Float.fromBits((delta.offset and 0xffffffffL).toInt()), delta.uptimeMillis)
        // Queued deltas are folded into this one so a burst of events yields a single scroll
        // dispatch and fling report.
        val pending = findSelectionAnchor(eventChannel)
        if (pending != null) {
            trackers.horizontal.addPoint(Float.fromBits((pending.offset shr 32).toInt()), pending.uptimeMillis)
            trackers.vertical.addPoint(Float.fromBits((pending.offset and 0xffffffffL).toInt()), pending.uptimeMillis)
            merged.value = (merged.value as ScrollDelta).merge(pending)
        }
        val dispatch = ScrollDispatchLambda(this, logic, merged, null, 18)
        performScroll(dispatch)
        val callback = this.onFling
        val packed =
            VelocityMath.pack(trackers.horizontal.velocity(Float.MAX_VALUE), trackers.vertical.velocity(Float.MAX_VALUE))
        callback.invoke(FlingVelocity(packed))
    }

    companion object {
        // Merges every delta yielded from the channel into a single one
        fun findSelectionAnchor(channel: EventChannel): ScrollDelta? {
            val pollLambda = ChannelPollLambda(channel, 1)
            var merged: ScrollDelta? = null
            val iterator = SequenceBuilders.buildIterator(SequenceGeneratorLambda(pollLambda, null, 2))
            while (iterator.hasNext()) {
                val next = iterator.next() as ScrollDelta
                val combined: ScrollDelta = if (merged != null) {
                    merged.merge(next)
                } else {
                    next
                }
                merged = combined
            }
            // Returns null when the channel yielded nothing.
            return merged
        }
    }
}
