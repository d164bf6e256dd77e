/*
 * Builds an OkHttp form POST from a RequestParams: map params first, then the Param list, then
 * headers. It enqueues the request on the shared HttpClientManager client with a ResponseHandler
 * that carries the callback and the request id.
 */
package app.http.request;

import app.http.HttpClientManager;
import app.http.ResponseHandler;
import app.http.callback.ResponseConverter;
import app.http.param.Param;

import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Request;

/*
按参数生成表单 POST 请求，并在网络客户端中异步执行
 */
public class RequestCall {
    public final RequestParams params;

    public RequestCall(RequestParams params) {
        this.params = params;
    }

    public void sendRequest(ResponseConverter callback) {
        FormBody.Builder form = new FormBody.Builder();
        if (params.params != null) {
            for (Map.Entry<String, String> item : params.params.entrySet()) {
                // A null map value is sent as an empty string, so the key is still present in the
                // form.
                form.add(item.getKey(), item.getValue() == null ? "" : item.getValue());
            }
        }
        if (params.paramList != null) {
            for (Param param : params.paramList) {
                // Values from the list are added as given; a key present both here and in the map
                // is sent twice.
                form.add(param.key, param.value);
            }
        }
        Request.Builder builder = new Request.Builder().url(params.url).tag(params.tag).post(form.build());
        if (params.headers != null) {
            for (Map.Entry<String, String> item : params.headers.entrySet()) {
                // header() replaces any earlier value under the same name.
                builder.header(item.getKey(), item.getValue());
            }
        }
        HttpClientManager manager = HttpClientManager.getInstance();
        manager.client.newCall(builder.build()).enqueue(new ResponseHandler(manager, callback, params.id));
    }
}
