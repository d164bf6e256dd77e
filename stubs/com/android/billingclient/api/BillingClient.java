// Stand-in for Google Play Billing's BillingClient.
package com.android.billingclient.api;

import android.app.Activity;

public abstract class BillingClient {
    public abstract boolean isReady();

    /** type "inapp" or "subs" */
    public abstract Purchase.PurchasesResult queryPurchases(String type);

    /** A flow that can't start is also told to the purchases listener */
    public abstract BillingResult launchBillingFlow(Activity activity, String sku, String payload);
}
