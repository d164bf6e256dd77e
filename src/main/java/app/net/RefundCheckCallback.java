/*
 * Handles a reply carrying float-window and customer-service settings. On Status "1" it saves the
 * flags and cusBase to GameUtil.prefs, shows the given FloatView through the service, and when
 * isRefund is "1" shows a toast and opens LoadViewActivty at the URL decrypted from cusBase;
 * errors and other statuses change nothing.
 */
package app.net;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import app.floatview.FloatView;

import com.dradania.game.servicetools.FloatService;
import com.dradania.game.utiltools.LoadViewActivty;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 退款检查回调
 */
public class RefundCheckCallback implements ResultCallback {

    public final FloatView floatWindow;
    public final FloatService service;

    public RefundCheckCallback(GameUtil gameUtil, FloatView floatView, FloatService floatService) {
        this.floatWindow = floatView;
        this.service = floatService;
    }

    @Override
    public void onError(okhttp3.Call call, Exception e, int i) {

    }

    @Override
    public void onResult(String str, int i) {
        Log.e("dradania_log", "saveRoleInfo result=====" + str);
        try {
            JSONObject json = new JSONObject(str);
            String status = json.getString("Status");
            // All four fields are read before anything is written, so a reply missing any of them
            // saves nothing and shows no window.
            if ("1".equals(status)) {
                String logoFlag = json.getString("logoflag");
                String cusFlag = json.getString("cusflag");
                String isRefund = json.getString("isRefund");
                String cusBase = json.getString("cusBase");
                SharedPreferences.Editor edit = GameUtil.prefs.edit();
                edit.putString("floatStatus", "0");
                edit.putString("logoflag", logoFlag);
                edit.putString("cusflag", cusFlag);
                edit.putString("cusBase", cusBase);
                edit.commit();
                FloatView floatView = this.floatWindow;
                if (floatView != null) {
                    // The service keeps a reference to the window it shows; with a null FloatView
                    // the service's field is left as it was.
                    this.service.floatWindow = floatView;
                    floatView.show();
                }
                if ("1".equals(isRefund)) {
                    String decrypt = GameUtil.getInstance().decrypt(cusBase);
                    ToastHelper toaster = new ToastHelper();
                    // GameUtil.appContext must be an Activity here, since it is cast to one to
                    // post the toast on the UI thread.
                    Activity context = (Activity) GameUtil.appContext;
                    context.runOnUiThread(new ToastRunnable(toaster, context, "系統檢測到您有退款行為,請聯繫客服"));
                    Intent intent = new Intent(GameUtil.appContext, LoadViewActivty.class);
                    intent.putExtra("loadUrl", decrypt);
                    intent.putExtra("title", "2");
                    GameUtil.appContext.startActivity(intent);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
