/*
 * Parses the getLoginGame reply as JSON. On Status "1" it stores gameUrl and isClearCache on the
 * activity and starts the activity's load timer. Otherwise, or when parsing fails, it toasts the
 * reply's msg or the parser's message.
 */
package app.game;

import android.util.Log;

import app.callback.ResultCallback;
import app.net.ToastHelper;

import com.melredor.tjqy.MainActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * getLoginGame 结果回调：保存游戏地址和缓存标记，开始加载进度
 */
public class LoginResultCallback implements ResultCallback {
    public final MainActivity activity;

    public LoginResultCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String result) {
        Log.d("dradania_log，", "getLoginGame res=" + result);
        try {
            JSONObject json = new JSONObject(result);
            if ("1".equals(json.getString("Status"))) {
                // The progress handler hands gameUrl and isClearCache to loadGame.
                activity.gameUrl = json.getString("gameUrl");
                // isClearCache is kept as the raw string from the reply, not turned into a
                // boolean.
                activity.isClearCache = json.getString("isClearCache");
                // Fixed-delay schedule: loadTask runs at once, then 50 ms after each run ends. The
                // fields above are assigned first so that the first run already sees them.
                activity.loadTimer.schedule(activity.loadTask, 0, 50);
            } else {
                new ToastHelper().showToast(activity, json.getString("msg"));
            }
        } catch (JSONException e) {
            new ToastHelper().showToast(activity, e.getMessage());
        }
    }

    @Override
    public void onError(String msg) {
        new ToastHelper().showToast(activity, msg);
    }
}
