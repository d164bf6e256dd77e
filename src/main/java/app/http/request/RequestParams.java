/*
 * Immutable holder for one request's url, tag, form map, headers, Param list and callback id.
 * RequestCall skips any of the three collections that is null.
 */
package app.http.request;

import app.http.param.Param;

import java.util.List;
import java.util.Map;

/*
一次请求的地址、标签、表单参数和请求头
 */
public class RequestParams {
    public final String url;
    public final Object tag;
    public final Map<String, String> params;
    public final Map<String, String> headers;
    public final List<Param> paramList;
    public final int id;

    public RequestParams(String url, Object tag, Map<String, String> params, Map<String, String> headers, List<Param> paramList, int id) {
        this.url = url;
        this.tag = tag;
        this.params = params;
        this.headers = headers;
        this.paramList = paramList;
        this.id = id;
    }
}
