/*
 * Holds a slice of a byte array as a node in a doubly linked list, with the readable bytes between
 * pos and limit. The no-argument constructor creates an owner over a fresh 8192-byte array.
 * sharedCopy returns non-owner views of the same array, and a SharedCounter holds how many exist.
 * writeTo moves bytes from this segment onto an owner sink and compacts the sink first when its
 * tail has no room.
 */
package unnamed;

public final class BufferSegment {
    public BufferSegment prev;
    public BufferSegment next;
    public final byte[] data;

    public int pos;

    public int limit;

    public boolean isOwner;

    public SharedCounter sharedRef;


    public BufferSegment() {
        this.data = new byte[8192];
        this.isOwner = true;
        this.sharedRef = null;
    }


    public BufferSegment(byte[] data, int pos, int limit, SharedCounter sharedRef) {
        this.data = data;
        this.pos = pos;
        this.limit = limit;
        this.isOwner = false;
        this.sharedRef = sharedRef;
    }

    /**
     * Counts only the free bytes after limit; space consumed before pos is reclaimed only when
     * writeTo compacts the segment.
     */
    public final int writeCapacity() {
        return data.length - limit;
    }

    public final int readRemaining() {
        return limit - pos;
    }

    public final byte getByte(int offset) {
        return data[pos + offset];
    }

    public final BufferSegment unlink() {
        BufferSegment nextSegment = next;
        if (prev != null) prev.next = next;
        if (next != null) next.prev = prev;
        next = null;
        prev = null;
        return nextSegment;
    }

    public final void insertAfter(BufferSegment other) {
        other.prev = this;
        other.next = next;
        if (next != null) next.prev = other;
        next = other;
    }

    public final BufferSegment sharedCopy() {
        SharedCounter sharedRef = this.sharedRef;
        if (sharedRef == null) {
            BufferSegment sentinel = SegmentPool.SENTINEL;
            sharedRef = new SharedCounter();
            this.sharedRef = sharedRef;
        }
        int pos = this.pos;
        int limit = this.limit;
        // Each copy raises the shared count, and a positive count stops writeTo from compacting
        // that array.
        SharedCounter.UPDATER.incrementAndGet(sharedRef);
        return new BufferSegment(data, pos, limit, sharedRef);
    }

    public final void writeTo(BufferSegment sink, int length) {
        if (!sink.isOwner) {
            Assertions.fail("only owner can write");
            return;
        }
        // Example: sink pos 8000, limit 8100 and length 200 give 8300 > 8192. The 100 unread bytes
        // plus 200 fit, so the unread bytes shift to 0..100, the write fills 100..300, and limit
        // becomes 300.
        if (sink.limit + length > 8192) {
            SharedCounter sinkRef = sink.sharedRef;
            if (sinkRef != null && sinkRef.count > 0) {
                ConcurrencyHelper.fail();
                return;
            }

            if (sink.limit + length - sink.pos > 8192) {
                ConcurrencyHelper.fail();
                return;
            }

            // Move the unread bytes of the sink to its start to make room.
            ByteArrays.copy(0, sink.pos, sink.limit, sink.data, sink.data);
            sink.limit -= sink.pos;
            sink.pos = 0;
        }

        ByteArrays.copy(sink.limit, pos, pos + length, data, sink.data);
        sink.limit += length;
        // The source advances by length, so callers must keep length within readRemaining.
        pos += length;
    }
}
