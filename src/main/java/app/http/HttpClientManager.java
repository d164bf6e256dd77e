/*
 * Lazily created, shared holder of an OkHttp client and the TaskExecutor that runs callbacks.
 * getInstance uses double-checked locking on the volatile instance field, so only one manager is
 * built. It passes null, so the constructor falls back to a default client. notifyFailure wraps a
 * ResponseConverter's onError in a Runnable and hands it to the dispatcher's executor, so failures
 * reach the callback on that executor rather than on the reporting thread.
 */
package app.http;

import app.http.callback.ResponseConverter;
import app.http.executor.TaskExecutor;

import okhttp3.Call;
import okhttp3.OkHttpClient;

import java.util.Objects;

/*
持有网络客户端和回调执行器的单例
 */
public class HttpClientManager {
    public OkHttpClient client;
    public static volatile HttpClientManager instance;

    public TaskExecutor dispatcher;

    public HttpClientManager(OkHttpClient client) {
        if (client == null) {
            client = new OkHttpClient(new OkHttpClient.Builder());
        }
        this.client = client;
        TaskExecutor dispatcher = TaskExecutor.instance;
        // Dereferences the shared executor, so a null TaskExecutor.instance throws
        // NullPointerException here rather than later on the first callback.
        String.valueOf(dispatcher.getClass());
        this.dispatcher = dispatcher;
    }

    /**
     * 获取单例
     */
    public static HttpClientManager getInstance() {
        if (instance == null) {
            synchronized(HttpClientManager.class) {
                if (instance == null){
                    instance = new HttpClientManager(null);
                }
            }
        }
        return instance;
    }

    public void notifyFailure(final Call call, final Exception exception, final ResponseConverter callback, final int id){
        //没有回调函数，不发送错误消息
        if (callback == null){
            return;
        }
        //回调函数不为空，返回错误消息
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                callback.onError(call,exception,id);
                Objects.requireNonNull(callback);
            }
        };
        //交给执行器执行
        dispatcher.getExecutor().execute(runnable);
    }

}
