/*
 * Process-wide Segment pool guarded by the class lock: take reuses a pooled segment or allocates
 * one, and recycle resets a segment and keeps at most eight.
 */
package unnamed;

import java.util.ArrayDeque;

/** Keeps a few unused segments for reuse. */
public abstract class SegmentPool {
    private static final int MAX = 8;
    private static final ArrayDeque<Segment> pool = new ArrayDeque<>();

    public static synchronized Segment take() {
        Segment segment = pool.poll();
        return segment != null ? segment : new Segment();
    }

    public static synchronized void recycle(Segment segment) {
        // Only a segment popped out of its ring can be pooled.
        if (segment.next != null || segment.prev != null) {
            throw new IllegalArgumentException("Segment is still linked");
        }
        // Resetting pos and limit makes it read as empty, but the data bytes are not cleared.
        segment.pos = 0;
        segment.limit = 0;
        if (pool.size() < MAX) {
            // Once eight are held, further segments are dropped for the garbage collector.
            pool.push(segment);
        }
    }
}
