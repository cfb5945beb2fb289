/*
 * Immutable row value; constructor arguments map to fields in order, so callers must pass columns
 * in exactly that order.
 */
package unnamed;

/** A row of isler, as JobDatabase.readJob reads it. */
public final class JobRecord {
    public final long id;
    public final String channel;
    public final String recipient;
    public final String status;
    /** The error code. */
    public final String detail;
    /** The error message. */
    public final String errorText;
    public final int parts;
    public final long time;
    public final int delivery;

    /**
     * No checks or conversions: every value, null included, is stored as passed.
     */
    public JobRecord(long id, String channel, String recipient, String status, String detail, String errorText, int parts, long time, int delivery) {
        this.id = id;
        this.channel = channel;
        this.recipient = recipient;
        this.status = status;
        this.detail = detail;
        this.errorText = errorText;
        this.parts = parts;
        this.time = time;
        this.delivery = delivery;
    }
}
