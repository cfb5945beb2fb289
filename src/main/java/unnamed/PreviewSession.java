package unnamed;

import android.os.Handler;

/** A camera preview: its handler is told when the preview fails while it is open. */
public final class PreviewSession {
    public final Object lock = new Object();
    public boolean open;
    public Handler handler;
}
