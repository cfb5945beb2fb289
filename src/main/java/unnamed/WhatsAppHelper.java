package unnamed;

import android.util.LruCache;

/** A cache of at most maxSize entries, the least recently used dropped first. */
public final class WhatsAppHelper extends LruCache<String, Object> {
    public WhatsAppHelper(int maxSize) {
        super(maxSize);
    }
}
