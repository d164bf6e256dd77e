/*
 * Binds a converted result and its request id to a ResponseConverter. The delivery can then be
 * posted as a Runnable and runs on whichever thread executes it.
 */
package app.http;

import app.http.callback.ResponseConverter;

/*
在执行器中把转换后的数据交给回调
 */
public class ResponseRunnable implements Runnable {
    public final HttpClientManager manager;
    public final ResponseConverter callback;
    public final Object result;
    public final int id;

    public ResponseRunnable(HttpClientManager manager, ResponseConverter callback, Object result, int id) {
        this.manager = manager;
        this.callback = callback;
        this.result = result;
        this.id = id;
    }

    @Override
    public void run() {
        callback.onResponse(result, id);
    }
}
