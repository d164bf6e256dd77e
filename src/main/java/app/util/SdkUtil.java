/*
 * Static helpers for the SDK's network calls. post wraps a param map in RequestParams and sends it
 * through RequestCall with a LoggingCallback, and sign derives the paramSign value. The two dialog
 * helpers show and dismiss an indeterminate progress dialog.
 */
package app.util;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.util.Log;

import app.http.request.RequestCall;
import app.http.request.RequestParams;
import app.http.param.Param;
import app.net.LoggingCallback;
import app.net.ResultCallback;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

/**
 * SDK 请求工具类：表单 POST、参数签名和加载框
 */
public class SdkUtil {

    /**
     * Posts the params through the app.http client; the reply reaches callback on the main thread.
     */
    public static void post(String url, Map<String, String> params, ResultCallback callback) {
        Log.e("dradania_log", "posturl=" + url);
        // No tag and no headers, an empty Param list, and id 0 as the id the converter receives.
        RequestParams requestParams = new RequestParams(url, null, params, null, new ArrayList<Param>(), 0);
        new RequestCall(requestParams).sendRequest(new LoggingCallback(callback));
    }

    /**
     * MD5 hex of the params sorted by key as "k=v&" pairs, followed by the key.
     */
    public static String sign(Map<String, String> params, String key) {
        StringBuilder builder = new StringBuilder();
        // TreeMap sorts by key, so {gameId=7, deviceId=d} is signed as "deviceId=d&gameId=7&"
        // followed by the key; a null value is appended as "null".
        for (Map.Entry<String, String> item : new TreeMap<>(params).entrySet()) {
            builder.append(item.getKey()).append('=').append(item.getValue()).append('&');
        }
        builder.append(key);
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest(builder.toString().getBytes("UTF-8"));
            // Signum 1 keeps the number positive and %032x pads leading zeros, giving exactly 32
            // lowercase hex digits.
            return String.format("%032x", new BigInteger(1, bytes));
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static Dialog showProgress(Activity activity, String text) {
        // Indeterminate and cancelable, so the user can dismiss it with back.
        return ProgressDialog.show(activity, null, text, true, true);
    }

    public static void dismissDialog(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
