/*
 * Adapts a ParsedCallback to a ResultCallback: errors pass through unchanged, and each response is
 * logged and forwarded as a String.
 */
package app.net;

import android.util.Log;

import app.http.callback.ParsedCallback;

/**
 * 日志回调
 */
public class LoggingCallback extends ParsedCallback {

    public final ResultCallback callback;

    public LoggingCallback(ResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onError(okhttp3.Call call, Exception e, int i) {
        this.callback.onError(call, e, i);
    }

    @Override
    public void onResponse(Object obj, int i) {
        // The parsed object must be a String, or this cast throws ClassCastException.
        String str = (String) obj;
        Log.e("dradania_log", "HttpLogresponse:" + str);
        this.callback.onResult(str, i);
    }
}
