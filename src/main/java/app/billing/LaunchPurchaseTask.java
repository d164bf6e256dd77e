package app.billing;

import android.util.Log;

import com.android.billingclient.api.BillingResult;

/**
 * Starts the Play purchase flow for one sku with the order id as payload. The outcome comes back
 * through BillingManager.onPurchasesUpdated(), at once if the flow cannot start.
 */
public class LaunchPurchaseTask implements Runnable {
    public final BillingManager billing;
    public final String sku;
    public final String payload;

    public LaunchPurchaseTask(BillingManager billing, String sku, String payload) {
        this.billing = billing;
        this.sku = sku;
        this.payload = payload;
    }

    public void run() {
        BillingResult result = billing.billingClient.launchBillingFlow(billing.activity, sku, payload);
        Log.d("dradania_log，", "launchBillingFlow sku = " + sku + " ,code = " + result.responseCode);
    }
}
