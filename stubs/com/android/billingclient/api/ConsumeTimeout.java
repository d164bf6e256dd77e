// Stand-in for Google Play Billing's consume timeout: reports the timeout to the listener.
package com.android.billingclient.api;

public class ConsumeTimeout implements Runnable {
    public final ConsumeResponseListener listener;
    public final ConsumeParams params;

    public ConsumeTimeout(ConsumeResponseListener listener, ConsumeParams params) {
        this.listener = listener;
        this.params = params;
    }

    public void run() {
        listener.onConsumeResponse(new BillingResult(-3, "Timeout communicating with service."), params.purchaseToken);
    }
}
