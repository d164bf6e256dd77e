/*
 * Handles the server's reply to a Google order check. On a parsable reply it records a purchase
 * event with the reported amount when Status is "1", then consumes the purchase.
 */
package app.pay.google;

import android.util.Log;

import app.net.EventTracker;
import app.net.ResultCallback;

import com.android.billingclient.api.Purchase;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderVerifier implements ResultCallback {
    public final Purchase purchase;
    public final GooglePaySdk sdk;

    public OrderVerifier(GooglePaySdk sdk, Purchase purchase) {
        this.sdk = sdk;
        this.purchase = purchase;
    }

    @Override
    public void onError(Call call, Exception e, int i) {
        // Network errors are only logged, and the purchase is not consumed on this path.
        Log.i("dradania_log，", "检查谷歌订单网络连接错误");
    }

    @Override
    public void onResult(String result, int responseCode) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            String codeString = jsonObject.getString("Status");
            // Example: a reply of {"Status":"0"} skips tracking but still reaches consume. A reply
            // without Status, or with Status "1" and no amount, throws JSONException before
            // consume and leaves the purchase unconsumed.
            if (codeString.equals("1")) {
                String str = jsonObject.getString("amount");
                Log.e("dradania_log", "amount = " + str);

                EventTracker.getInstance().trackPurchase(sdk.context, str);
            }
            Log.d("dradania_log，", "google pay的充值订单消耗处理");
            sdk.googlePay.consume(this.purchase);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
