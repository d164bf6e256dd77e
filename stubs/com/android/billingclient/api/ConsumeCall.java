// Stand-in for Google Play Billing's consume call, run on the client's executor.
package com.android.billingclient.api;

import com.android.billingclient.util.BillingHelper;

import java.util.concurrent.Callable;

public class ConsumeCall implements Callable<Void> {
    public final BillingClientImpl client;
    public final ConsumeParams params;
    public final ConsumeResponseListener listener;

    public ConsumeCall(BillingClientImpl client, ConsumeParams params, ConsumeResponseListener listener) {
        this.client = client;
        this.params = params;
        this.listener = listener;
    }

    public Void call() {
        int code = -1;
        try {
            code = client.service.consume(params.purchaseToken);
        } catch (Exception e) {
            BillingHelper.logWarn("BillingClient", "Error consuming purchase: " + e);
        }
        final BillingResult result = BillingResults.forResponseCode(code);
        client.getUiThreadHandler().post(new Runnable() {
            public void run() {
                listener.onConsumeResponse(result, params.purchaseToken);
            }
        });
        return null;
    }
}
