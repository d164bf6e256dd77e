package app.http.callback;

import okhttp3.Call;
import okhttp3.Response;

/*
网络请求回调：先转换返回的数据，再把结果或错误交给调用者
 */
public abstract class ResponseConverter {
    //在网络线程中转换返回的数据
    public abstract Object convert(Response response, int id) throws Exception;

    //在主线程中收到错误
    public abstract void onError(Call call, Exception e, int id);

    //在主线程中收到转换后的结果
    public abstract void onResponse(Object result, int id);
}
