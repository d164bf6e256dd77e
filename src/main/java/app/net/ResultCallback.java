package app.net;

/**
 * 通用结果回调接口
 * 支持成功和失败回调
 */
public interface ResultCallback {
    /**
     * 请求失败回调
     *
     * @param call 请求对象
     * @param e    异常信息
     */
    void onError(okhttp3.Call call, Exception e, int i);

    /**
     * 请求成功回调
     *
     * @param str 返回的 JSON 字符串
     */
    void onResult(String str, int i);
}
