/*
 * Works like LoggingCallback without the logging: errors pass through and each response, which
 * must be a String, goes to onResult.
 */
package app.net;

import app.http.callback.ParsedCallback;

/**
 * 响应解析回调
 * 将解析后的对象转换为字符串后转发给 ResultCallback
 */
public class ResponseCallback extends ParsedCallback {

    public final ResultCallback callback;

    public ResponseCallback(ResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onError(okhttp3.Call call, Exception e, int i) {
        this.callback.onError(call, e, i);
    }

    @Override
    public void onResponse(Object obj, int i) {
        String str = (String) obj;
        this.callback.onResult(str, i);
    }
}
