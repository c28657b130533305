/*
 * CallbackExecutor that posts each FormCallback to the main looper, so execute runs on the UI
 * thread after current main-thread work.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

public class MainThreadPoster implements CallbackExecutor {

    private Handler handler;

    public MainThreadPoster() {
        handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void runOnMain(FormCallback task) {
        handler.post(new MainThreadTask(this, task));
    }
}
