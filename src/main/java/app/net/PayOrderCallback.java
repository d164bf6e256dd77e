/*
 * Handles the server's reply to an order request. It dismisses the progress dialog, parses the
 * JSON and, on Status "1", routes by Code. "100" logs an initiated-checkout event and starts the
 * Google Play purchase with the server's sdkSku. "400" decrypts the url field and opens it with
 * ACTION_VIEW. Any other code also starts the Play purchase. A failed status, unparseable JSON and
 * a network error each end in one toast.
 */
package app.net;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import app.pay.google.GooglePaySdk;
import app.util.SdkUtil;

import com.facebook.appevents.AppEventsLogger;

import org.json.JSONException;
import org.json.JSONObject;

public class PayOrderCallback implements ResultCallback {
    public final GameUtil gameUtil;
    public final String productId;
    public final GooglePaySdk payLauncher;
    public final Activity activity;

    public PayOrderCallback(GameUtil gameUtil, String productId, GooglePaySdk payLauncher, Activity activity) {
        this.gameUtil = gameUtil;
        this.productId = productId;
        this.payLauncher = payLauncher;
        this.activity = activity;
    }

    @Override
    public void onResult(String response, int responseCode) {
        // The dialog is closed before parsing, so it closes even when the reply is bad.
        SdkUtil.dismissDialog(gameUtil.dialog);
        Log.d("dradania_log，", "下单支付结果======" + response);
        try {
            JSONObject json = new JSONObject(response);
            // Any missing key throws a JSONException, which ends in the toast below.
            String Status = json.getString("Status");
            if ("1".equals(Status)) {
                String sdkSku = json.getString("sdkSku");
                String payType = json.getString("Code");
                if (payType.equals("100"))//google
                {
                    String amount = json.getString("amount");
                    logdot(amount);
                    Log.d("dradania_log，", "發起google支付1" + productId);
                    payLauncher.pay(activity, productId, sdkSku);
                } else if (payType.equals("400")) {
                    String fpay_count_url = json.getString("url");

                    String dpay_count_url = gameUtil.decrypt(fpay_count_url);
                    Intent it = new Intent();
                    it.setAction(Intent.ACTION_VIEW);
                    it.setData(Uri.parse(dpay_count_url));
                    activity.startActivity(it);
                } else {
                    Log.d("dradania_log，", "發起google支付2" + productId);
                    payLauncher.pay(activity, productId, sdkSku);
                }

            } else {
                // The server's msg text is shown to the user as it stands.
                String msg = json.getString("msg");
                // 默认错误提示
                new ToastHelper().showToast(activity, msg);
            }
        } catch (JSONException e) {
            // JSON 解析失败也统一只提示一次
            new ToastHelper().showToast(activity, e.getMessage());
        }
    }

    /**
     * Logs a checkout event through the app-events logger, summing the amount string as the value
     * with the currency fixed to USD.
     */
    private void logdot(String payamount) {
        EventTracker.getInstance();
        Bundle bundle = new Bundle();
        bundle.putString("_valueToSum", payamount);
        bundle.putString("fb_currency", "USD");
        AppEventsLogger.newLogger(GameUtil.appContext).loggerImpl.logEvent("fb_mobile_initiated_checkout", bundle);
    }

    @Override
    public void onError(okhttp3.Call request, Exception exception, int responseCode) {
        Log.d("dradania_log，", "网络错误");
        SdkUtil.dismissDialog(gameUtil.dialog);
        new ToastHelper().showToast(activity, exception.getMessage());
    }
}
