/*
 * Static helpers around the platform back-invoked dispatcher: find a view's dispatcher, wrap a
 * Runnable as a callback, and register it at overlay priority or unregister it. Dispatcher and
 * callback travel as Object and are cast when used, so callers must pass back the values these
 * helpers returned.
 */
package unnamed;

import android.view.View;
import android.window.OnBackInvokedCallback;
import android.window.OnBackInvokedDispatcher;

import java.util.Objects;

public abstract class BackInvokedCompat {
	
	public static OnBackInvokedDispatcher findDispatcher(View view) {
		return view.findOnBackInvokedDispatcher();
	}
	
	public static OnBackInvokedCallback createCallback(Runnable runnable) {
		Objects.requireNonNull(runnable);
		return new CallbackAdapter(2, runnable);
	}
	
	public static void registerCallback(Object dispatcher, Object callback) {
		((OnBackInvokedDispatcher) dispatcher)
				.registerOnBackInvokedCallback(OnBackInvokedDispatcher.PRIORITY_OVERLAY, (OnBackInvokedCallback) callback);
	}
	
	public static void unregisterCallback(Object dispatcher, Object callback) {
		((OnBackInvokedDispatcher) dispatcher)
				.unregisterOnBackInvokedCallback((OnBackInvokedCallback) callback);
	}
	
}
