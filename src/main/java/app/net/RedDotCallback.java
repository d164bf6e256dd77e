/*
 * Stores the logoflag and cusflag values from the red-dot reply in GameUtil.prefs and tells the
 * listener whether the reply could be parsed.
 */
package app.net;

import android.content.SharedPreferences;
import android.util.Log;

import app.listener.RedDotListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 红点通知回调
 */
public class RedDotCallback implements ResultCallback {

    public final RedDotListener listener;

    public RedDotCallback(GameUtil gameUtil, RedDotListener redDotListener) {
        this.listener = redDotListener;
    }

    @Override
    public void onError(okhttp3.Call call, Exception e, int i) {
        this.listener.onResult("0");
    }

    @Override
    public void onResult(String str, int i) {
        Log.e("dradania_log", "显示红点接口===" + str);
        try {
            JSONObject json = new JSONObject(str);
            String status = json.getString("Status");
            // Any reply that parses and has Status reports "1" to the listener, even when Status
            // is not "1" and nothing is stored; network and JSON errors report "0".
            if ("1".equals(status)) {
                String logoFlag = json.getString("logoflag");
                String cusFlag = json.getString("cusflag");
                SharedPreferences.Editor edit = GameUtil.prefs.edit();
                edit.putString("logoflag", logoFlag);
                edit.putString("cusflag", cusFlag);
                // commit writes synchronously, so the flags are saved before the listener runs.
                edit.commit();
            }
            this.listener.onResult("1");
        } catch (JSONException e) {
            e.printStackTrace();
            this.listener.onResult("0");
        }
    }
}
