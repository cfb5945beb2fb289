package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

/** Runs blocks on a looper's handler; immediate runs them at once when already on that thread. */
public final class LooperDispatcher implements Executor {
    public final Handler handler;
    public final boolean immediate;

    public LooperDispatcher(Handler handler, boolean immediate) {
        this.handler = handler;
        this.immediate = immediate;
    }

    @Override
    public void execute(Runnable block) {
        if (immediate && Looper.myLooper() == handler.getLooper()) {
            block.run();
        } else {
            handler.post(block);
        }
    }
}
