/*
 * Static shortcuts used by other classes: an owner's lifecycle coroutine scope, a permission check
 * that returns the raw grant value, and null-tolerant equality.
 */
package unnamed;

import android.content.Context;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.LifecycleCoroutineScope;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleOwnerKt;

import java.util.Objects;

public abstract class DelayUtils {
    public static LifecycleCoroutineScope lifecycleScopeOf(LifecycleOwner owner) {
        return LifecycleOwnerKt.getLifecycleScope(owner);
    }

    /** 0 (PackageManager.PERMISSION_GRANTED) when the permission is granted. */
    public static int checkPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission);
    }

    /**
     * Two nulls are equal, and a null against a non-null is unequal; equals is never called on
     * null.
     */
    public static boolean equal(Object a, Object b) {
        return Objects.equals(a, b);
    }
}
