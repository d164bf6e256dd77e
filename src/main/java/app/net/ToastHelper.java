/*
 * Shows a long toast from any thread by posting a ToastRunnable to the activity's UI thread.
 */
package app.net;

import android.app.Activity;

public class ToastHelper {
    public void showToast(Activity activity, String message) {
        activity.runOnUiThread(new ToastRunnable(this, activity, message));
    }
}
