// Stand-in for Google Play Billing's broadcast manager: holds the purchase update receiver.
package com.android.billingclient.api;

import android.content.Context;

public class BillingBroadcastManager {
    public final Context context;
    public final BillingBroadcastReceiver receiver;

    public BillingBroadcastManager(Context context, PurchasesUpdatedListener listener) {
        this.context = context;
        receiver = new BillingBroadcastReceiver(this, listener);
    }

    public void destroy() {
        if (receiver.registered) context.unregisterReceiver(receiver);
        receiver.registered = false;
    }
}
