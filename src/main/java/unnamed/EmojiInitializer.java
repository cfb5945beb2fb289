/*
 * Looks up a font provider for the context held in compat.target and gives it the executor while
 * holding the provider's lock. It then starts a load whose outcome reaches the callback through a
 * LoadCallback. Any throwable along the way, a missing provider included, is reported to the
 * callback and shuts the executor down.
 */
package unnamed;

import android.content.Context;

import java.util.concurrent.ThreadPoolExecutor;

public final class EmojiInitializer implements Runnable {
	
	public final AppPrefs compat;
	public final CursorUtil callback;
	public final ThreadPoolExecutor executor;
	
	public EmojiInitializer(AppPrefs compat, CursorUtil callback, ThreadPoolExecutor executor) {
		this.compat = compat;
		this.callback = callback;
		this.executor = executor;
	}
	
	@Override
	public final void run() {
		try {
			ProviderResult result = CursorUtil.findProvider((Context) compat.target);
			if (result == null) {
				throw new RuntimeException("EmojiCompat font provider not available on this device.");
			}
			ProviderImpl impl = (ProviderImpl) result.result;
			synchronized (impl.lock) {
				impl.executor = executor;
			}
			result.result.load(new LoadCallback(callback, executor));
		}
		catch (Throwable e) {
			callback.reportFailure(e);
			executor.shutdown();
		}
	}
	
}
