/*
 * Parses the getLogin reply as JSON. A Status of "1" starts the game on the UI thread; any other
 * Status toasts the reply's msg. A parse failure toasts the parser's message, and a request error
 * toasts the error text.
 */
package app.game;

import android.util.Log;

import app.callback.ResultCallback;
import app.net.ToastHelper;

import com.melredor.tjqy.MainActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * getLogin 结果回调：成功时打开登录
 */
public class InitResultCallback implements ResultCallback {
    public final MainActivity activity;

    public InitResultCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String result) {
        Log.d("dradania_log，", "getLogin res=" + result);
        try {
            JSONObject json = new JSONObject(result);
            if ("1".equals(json.getString("Status"))) {
                // startGame works on the activity, so it is posted to the UI thread instead of
                // being run on the calling thread.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        activity.startGame();
                    }
                });
            } else {
                new ToastHelper().showToast(activity, json.getString("msg"));
            }
        } catch (JSONException e) {
            // Ends here if the reply is not JSON or lacks Status or msg, and shows the parser's
            // message.
            new ToastHelper().showToast(activity, e.getMessage());
        }
    }

    @Override
    public void onError(String msg) {
        new ToastHelper().showToast(activity, msg);
    }
}
