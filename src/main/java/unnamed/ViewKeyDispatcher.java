package unnamed;

import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.dormelix.mesajra.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.WeakHashMap;

public final class ViewKeyDispatcher {
	
	public static final ArrayList listeners;
	
	static {
		listeners = new ArrayList();
	}
	
	
	/** A listener in a view's tag_unhandled_key_listeners list. */
	public interface UnhandledKeyListener {
		boolean onUnhandledKey(View view, KeyEvent event);
	}
	
	public WeakHashMap tracked;
	public WeakReference focusedView;
	public SparseArray pendingKeys;
	
	/**
	 * Only views in tracked are visited. Children are visited from last to first, and the first
	 * non-null result from a child is returned. The view's own listeners are asked from last to
	 * first, and the view is returned when one handles the event.
	 */
	public final View dispatchKeyEvent(View view, KeyEvent event) {
		WeakHashMap trackedViews = tracked;
		if (trackedViews != null && trackedViews.containsKey(view)) {
			if (view instanceof ViewGroup) {
				ViewGroup group = (ViewGroup) view;
				for (int i = group.getChildCount() - 1; -1 < i; i--) {
					View cur = dispatchKeyEvent(group.getChildAt(i), event);
					if (cur != null) {
						return cur;
					}
				}
			}
			ArrayList list = (ArrayList) view.getTag(R.id.tag_unhandled_key_listeners);
			if (list != null) {
				for (int i = list.size() - 1; i >= 0; i--) {
					if (((UnhandledKeyListener) list.get(i)).onUnhandledKey(view, event)) {
						return view;
					}
				}
			}
		}
		return null;
	}
	
}
