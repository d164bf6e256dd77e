// Stand-in for Google Play Billing's receiver of the Play store's PURCHASES_UPDATED broadcast.
package com.android.billingclient.api;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class BillingBroadcastReceiver extends BroadcastReceiver {
    public final PurchasesUpdatedListener listener;
    public boolean registered;
    public final BillingBroadcastManager broadcastManager;

    public BillingBroadcastReceiver(BillingBroadcastManager owner, PurchasesUpdatedListener listener) {
        broadcastManager = owner;
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Purchase.PurchasesResult result = readPurchases(intent.getExtras());
        listener.onPurchasesUpdated(result.billingResult, result.purchasesList);
    }

    /** Reads a Play store reply (see IInAppBillingService) */
    public static Purchase.PurchasesResult readPurchases(Bundle extras) {
        if (extras == null) extras = new Bundle();
        List<Purchase> purchases = new ArrayList<>();
        List<String> jsons = extras.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
        List<String> signs = extras.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
        try {
            for (int i = 0; jsons != null && signs != null && i < Math.min(jsons.size(), signs.size()); i++) {
                purchases.add(new Purchase(jsons.get(i), signs.get(i)));
            }
        } catch (Exception e) {
            // An unreadable purchase gives response code 6 in this stub, unlike Play Billing,
            // which logs it and passes the broadcast's own response code with a null purchase
            // list.
            return new Purchase.PurchasesResult(new BillingResult(6, "Could not read purchase: " + e), null);
        }
        return new Purchase.PurchasesResult(BillingResults.forResponseCode(extras.getInt("RESPONSE_CODE", 6)), purchases);
    }
}
