package app.net;

import android.util.Log;

import c.f.a.a.e.b_2;

/**
 * 日志回调
 */
public class LoggingCallback extends b_2 {

    public final ResultCallback callback;

    public LoggingCallback(ResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void a(e.d_2 call, Exception e, int i) {
        this.callback.onError(call, e, i);
    }

    @Override
    public void b(Object obj, int i) {
        String str = (String) obj;
        Log.e("dradania_log", "HttpLogresponse:" + str);
        this.callback.onResult(str, i);
    }
}
