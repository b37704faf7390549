package dranelio.common.background;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs work off the calling (UI) thread. Results reach the UI through the callers'
 * runOnUiThreadIfActivityIsAlive. Threads are pooled but never shared by two pieces of work at
 * once, so work that blocks its thread (card tokenizing loops a Looper) holds only its own thread.
 */
public class BackgroundRunner {

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    public static void doInBackground(final DoInBackground doInBackground) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                doInBackground.execute();
            }
        });
    }

    public interface DoInBackground {
        void execute();
    }
}
