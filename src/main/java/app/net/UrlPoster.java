/*
 * Sends a request to a URL and reports either the response text or one fixed failure message to a
 * ResultCallback. Every parameter key and value is logged first. The map is then wrapped in
 * RequestParams with an empty Param list and sent through RequestCall.
 */
package app.net;

import android.util.Log;

import app.callback.ResultCallback;

import app.http.callback.ParsedCallback;
import app.http.param.Param;
import app.http.request.RequestCall;
import app.http.request.RequestParams;

import okhttp3.Call;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UrlPoster {
	public UrlPoster() {
	}

	public void post(final String url, final HashMap<String, String> params, final ResultCallback callback) {
		Log.e("dradania_log", "posturl="+url);
		// params must be non-null; iterating a null map throws before any request is built.
		for (Map.Entry<String, String> item : params.entrySet()) {
			String key = item.getKey();
			String value = item.getValue();
			Log.e("dradania_log", "key="+key);
			Log.e("dradania_log", "value="+value);
		}

		List<Param> param = new ArrayList<Param>();
		RequestParams requestParams = new RequestParams(url, null, params, null, param,0);
		//请求数据并返回结果
		new RequestCall(requestParams).sendRequest(new ParsedCallback() {
			@Override
			public void onResponse(Object result,int rps) {
				// The parsed result is cast to String, so a non-String result throws
				// ClassCastException here and onSuccess is not called.
				String res = (String)result;
				Log.e("dradania_log", "res=="+res);

				callback.onSuccess(res);
			}

			@Override
			public void onError(Call call, Exception e, int rps) {
				callback.onError("网络请求失败");
			}
		});
	}
}
