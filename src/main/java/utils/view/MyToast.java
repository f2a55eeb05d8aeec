package utils.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * One reusable toast: a new text replaces the one on screen. Callable from any thread.
 */
public class MyToast {
    private static Toast toast;

    /**
     * Shows the text at once (no show() needed).
     */
    public static void makeText(final Context context, final String text, final int duration) {
        // A toast is made on the main thread. Any other thread posts the same call there and
        // returns before the toast shows.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    makeText(context, text, duration);
                }
            });
            return;
        }
        // Cancelling first makes the new text replace the shown toast instead of queueing behind
        // it.
        if (toast != null) {
            toast.cancel();
        }
        // The toast is kept in a static field that outlives activities, hence the application
        // context.
        toast = Toast.makeText(context.getApplicationContext(), text, duration);
        toast.show();
    }

    /**
     * Cancels the toast on screen, if any.
     */
    public static void reset() {
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
    }
}
