/*
 * OkHttp Callback that routes one request's outcome to a ResponseConverter through
 * HttpClientManager. Network failures and non-2xx status codes go to the manager's notifyFailure.
 * A 2xx response is converted on the OkHttp callback thread, and a ResponseRunnable then delivers
 * the object on the dispatcher's executor. The id passes through unchanged, so a converter shared
 * by several requests can tell them apart.
 */
package app.http;

import app.http.callback.ResponseConverter;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import java.io.IOException;
import java.util.Objects;

/*
处理网络请求的响应，把返回的数据或错误信息交给回调
 */
public class ResponseHandler implements Callback {
    //网络请求回调
    public final ResponseConverter callback;
    //网络管理器
    public final HttpClientManager manager;
    //请求的id,多次请求会使用到
    public final int id;
    //创建器
    public ResponseHandler(HttpClientManager manager, ResponseConverter callback, int id){
        this.manager = manager;
        this.callback = callback;
        this.id = id;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        manager.notifyFailure(call, e, callback, id);
    }

    @Override
    public void onResponse(Call call, Response response) {
        try {
            //先判空
            Objects.requireNonNull(call);
            // A null callback throws here and lands in the catch block, where notifyFailure
            // returns without reporting anything.
            Objects.requireNonNull(callback);
            //判断返回的代码是否在[200,300)之间
            if (!(response.code() >= 200 && response.code() < 300)) {
                //不在这个区间，调用失败接口
                manager.notifyFailure(call, new IOException("request failed , reponse's code is : " + response.code()), callback, id);
                return;
            }
            //转换网络请求返回的数据
            Object o = callback.convert(response, id);
            if (callback != null) {
                //在执行器中把数据交给回调
                manager.dispatcher.getExecutor().execute(new ResponseRunnable(manager, callback, o, id));
            }
        }catch (Exception e){
            //这里处理了判空和IO异常
            manager.notifyFailure(call,e,callback,id);
        }finally {
            //释放资源
            if (response.body() != null){
                // Runs in finally, so the body is closed on success, on an error status and on an
                // exception alike. convert must therefore read everything it needs before it
                // returns.
                response.body().close();
            }
        }
    }
}
