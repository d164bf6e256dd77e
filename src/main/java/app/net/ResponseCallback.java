package app.net;

import c.f.a.a.e.b_2;

/**
 * 响应解析回调
 * 将解析后的对象转换为字符串后转发给 ResultCallback
 */
public class ResponseCallback extends b_2 {

    public final ResultCallback callback;

    public ResponseCallback(ResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void a(e.d_2 call, Exception e, int i) {
        this.callback.onError(call, e, i);
    }

    @Override
    public void b(Object obj, int i) {
        String str = (String) obj;
        this.callback.onResult(str, i);
    }
}
