/*
 * Reports whether a call comes within one second of the last accepted call, using static state
 * shared by every caller.
 */
package app.net;

import android.util.Log;

/**
 * 点击过滤器工具类
 */
public class ClickFilter {

    public static long lastClickTime;
    public static int lastButtonId = -1;

    public static boolean isFastDoubleClick() {
        int buttonId = -1;
        long currentTimeMillis = System.currentTimeMillis();
        long diff = currentTimeMillis - lastClickTime;
        Log.v("xxxx", "lastButtonId = " + lastButtonId + "  buttonId = " + buttonId);
        // buttonId is fixed at -1, equal to the initial lastButtonId, so any two calls are
        // compared; e.g. accepted at 5000 ms, a call at 5600 returns true without moving the
        // window and one at 6100 is accepted.
        if (lastButtonId == buttonId && lastClickTime > 0 && diff < 1000L) {
            Log.d("dradania_log，", "isFastDoubleClick短时间内按钮多次触发");
            return true;
        }
        lastClickTime = currentTimeMillis;
        lastButtonId = buttonId;
        return false;
    }
}
