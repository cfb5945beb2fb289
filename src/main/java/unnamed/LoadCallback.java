package unnamed;

import java.util.concurrent.ThreadPoolExecutor;

/** Passes the loaded provider to the callback and ends the loading executor. */
public final class LoadCallback {
    public final CursorUtil callback;
    public final ThreadPoolExecutor executor;

    public LoadCallback(CursorUtil callback, ThreadPoolExecutor executor) {
        this.callback = callback;
        this.executor = executor;
    }

    public void onLoaded(ProviderImpl provider) {
        callback.loaded = provider;
        executor.shutdown();
    }
}
