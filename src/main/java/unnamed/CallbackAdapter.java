package unnamed;

import android.window.OnBackInvokedCallback;

/** A back callback that runs the given block. */
public final class CallbackAdapter implements OnBackInvokedCallback {
    public final int kind;
    public final Runnable block;

    public CallbackAdapter(int kind, Runnable block) {
        this.kind = kind;
        this.block = block;
    }

    @Override
    public void onBackInvoked() {
        block.run();
    }
}
