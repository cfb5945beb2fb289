package unnamed;

import android.content.pm.ProviderInfo;

import java.util.concurrent.Executor;

/** An emoji font provider; load hands it to the callback on the provider's executor. */
public final class ProviderImpl {
    public final Object lock = new Object();
    public final ProviderInfo info;
    public Executor executor;

    public ProviderImpl(ProviderInfo info) {
        this.info = info;
    }

    public void load(LoadCallback callback) {
        Executor run;
        synchronized (lock) {
            run = executor;
        }
        run.execute(() -> callback.onLoaded(this));
    }
}
