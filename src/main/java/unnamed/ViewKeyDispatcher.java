package unnamed;

import android.util.SparseArray;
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
	
	
	public WeakHashMap tracked;
	public WeakReference focusedView;
	public SparseArray pendingKeys;
	
	/**
	 * Only views in tracked are visited. Children are visited from last to first, and the first
	 * non-null result from a child is returned. Of the view's own listeners, only the last is
	 * checked.
	 */
	public final View dispatchKeyEvent(View view) {
		WeakHashMap trackedViews = tracked;
		if (trackedViews != null && trackedViews.containsKey(view)) {
			if (view instanceof ViewGroup) {
				ViewGroup group = (ViewGroup) view;
				for (int i = group.getChildCount() - 1; -1 < i; i--) {
					View cur = dispatchKeyEvent(group.getChildAt(i));
					if (cur != null) {
						return cur;
					}
				}
			}
			ArrayList list = (ArrayList) view.getTag(R.id.tag_unhandled_key_listeners);
			if (list != null) {
				int last = list.size() - 1;
				if (last >= 0) {
					list.get(last).getClass();
					ErrorLog.report();
				}
			}
		}
		return null;
	}
	
}
