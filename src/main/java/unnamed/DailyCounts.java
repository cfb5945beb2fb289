package unnamed;

/** Today's counters: sent SMS, sent WhatsApp messages and errors. */
public final class DailyCounts {
    public final int sms;
    public final int whatsapp;
    public final int errors;

    public DailyCounts(int sms, int whatsapp, int errors) {
        this.sms = sms;
        this.whatsapp = whatsapp;
        this.errors = errors;
    }
}
