/*
 * Tracks one slot of a flow emitter: pendingTimestamp holds the emitter index the slot claimed, or
 * -1 when the slot is free.
 */
package unnamed;

public final class SpanBatchState extends SlotBase {
   public long pendingTimestamp;
   public SuspendedWaiter buffer;

   // -1 marks a free slot
   public SpanBatchState() {
      this.pendingTimestamp = -1L;
   }

   @Override
   public boolean offerSpan(SlotOwner owner) {
      FlowEmitter emitter = (FlowEmitter)owner;
      boolean allocated;
      if(this.pendingTimestamp >= 0L) {
         allocated = false;
      } else {
         long index = emitter.currentIndex;
         if(index < emitter.minIndex) {
            emitter.minIndex = index;
         }

         this.pendingTimestamp = index;
         allocated = true;
      }

      return allocated;
   }

   @Override
   public PendingResume[] flushSpans(SlotOwner owner) {
      FlowEmitter emitter = (FlowEmitter)owner;
      long index = this.pendingTimestamp;
      this.pendingTimestamp = -1L;
      this.buffer = null;
      return emitter.freeSlot(index);
   }
}
