/*
 * Shows one long toast with the given message on the given activity. Toasts must be shown on the
 * UI thread, so callers post this through runOnUiThread.
 */
package app.net;

import android.app.Activity;
import android.widget.Toast;

public class ToastRunnable implements Runnable {
    public final Activity activity;
    public final String message;

    public ToastRunnable(ToastHelper toastHelper, Activity activity, String message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void run() {
        Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
    }
}
