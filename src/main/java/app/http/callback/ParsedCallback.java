/*
 * Reads the whole OkHttp response body as a string; subclasses still implement onError and
 * onResponse.
 */
package app.http.callback;

import okhttp3.Response;

/*
把返回的数据转换为字符串的回调
 */
public abstract class ParsedCallback extends ResponseConverter {
    @Override
    public Object convert(Response response, int id) throws Exception {
        return response.body().string();
    }
}
