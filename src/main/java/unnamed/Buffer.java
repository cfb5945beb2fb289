package unnamed;

/** Bytes in a ring of segments; head is the first, head.prev the tail. */
public final class Buffer {
    public Segment head;
    public long size;

    /** The tail segment when it has room for minCapacity bytes, else a new tail. */
    public Segment writableSegment(int minCapacity) {
        if (minCapacity < 1 || minCapacity > Segment.SIZE) {
            throw new IllegalArgumentException("unexpected capacity");
        }
        if (head == null) {
            head = SegmentPool.take();
            head.next = head;
            head.prev = head;
            return head;
        }
        Segment tail = head.prev;
        if (tail.limit + minCapacity > Segment.SIZE) {
            tail = tail.push(SegmentPool.take());
        }
        return tail;
    }
}
