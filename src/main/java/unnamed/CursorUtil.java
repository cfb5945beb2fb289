package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;

import java.util.List;

import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.CoroutineContext.Element;
import kotlin.coroutines.EmptyCoroutineContext;

/**
 * Closing helpers, context joining, and the emoji metadata loader's callback: it keeps the loaded
 * provider or the failure.
 */
public class CursorUtil {
    public volatile ProviderImpl loaded;
    public volatile Throwable failure;

    public void reportFailure(Throwable failure) {
        this.failure = failure;
    }

    /** Closes the cursor; a failure to close is added to the cause when there is one. */
    public static void closeFinally(Cursor cursor, Throwable cause) {
        if (cursor == null) {
            return;
        }
        if (cause == null) {
            cursor.close();
            return;
        }
        try {
            cursor.close();
        } catch (Throwable t) {
            cause.addSuppressed(t);
        }
    }

    /** The elements of right added to left; an element replaces the one of its key in left. */
    public static CoroutineContext addContexts(CoroutineContext left, CoroutineContext right) {
        if (right == EmptyCoroutineContext.INSTANCE) {
            return left;
        }
        return (CoroutineContext) right.fold(left, (acc, element) -> {
            CoroutineContext rest = ((CoroutineContext) acc).minusKey(((Element) element).getKey());
            return rest == EmptyCoroutineContext.INSTANCE ? element : new CombinedContext((Element) element, rest);
        });
    }

    /** The emoji font provider that the system declares, or null when there is none. */
    public static ProviderResult findProvider(Context context) {
        List<ResolveInfo> found = context.getPackageManager()
                .queryIntentContentProviders(new Intent("androidx.content.action.LOAD_EMOJI_FONT"), 0);
        for (ResolveInfo info : found) {
            if (info.providerInfo != null) {
                return new ProviderResult(new ProviderImpl(info.providerInfo));
            }
        }
        return null;
    }
}
