package app.billing;

import android.util.Log;

import c.a.a.a.b_2;
import c.a.a.a.e_2;
import c.a.a.a.n;

import com.android.billingclient.api.Purchase;

import java.util.List;

/**
 * Queries in-app purchases and, when supported, subscriptions. Both sets are passed to the owner's
 * update handler as one list.
 */
public class PurchaseQueryTask implements Runnable {
    public final BillingManager owner;


    public PurchaseQueryTask(BillingManager owner) {

        this.owner = owner;

    }

    public void run() {

        long startTime = System.currentTimeMillis();

        // A null result ends the task without calling the owner.
        Purchase.a_2 purchasesResult = owner.billingClient.b("inapp");
        if(purchasesResult == null) {
            Log.d("dradania_log，", "purchaseResult is null");
            return;
        }

        // Check whether subscriptions are supported
        b_2 client = (b_2) owner.billingClient;
        e_2 featureResult;
        // Subscriptions count as supported only when this result code is 0. A failed client check
        // or an unset h flag both count as unsupported.
        if (!client.a()) {
            featureResult = n.j;
        } else if (client.h) {
            featureResult = n.i;
        } else {
            featureResult = n.g;
        }
        if(featureResult.a != 0) {

            Log.d("dradania_log，", "areSubscriptionsSupported() got an error response: " + featureResult.a);
        }
            Boolean up =  featureResult.a == 0;

            Log.d("dradania_log，", "is support areSubscriptionsSupported"+ up);
        if(up.booleanValue()) {
            Purchase.a_2 subResult = owner.billingClient.b("subs");
            Log.d("dradania_log，", "Querying purchases and subscriptions elapsed time: %s ms" + (System.currentTimeMillis() - startTime));

            if(subResult.b.a == 0) {
                Log.d("dradania_log，", "addAll dasdasds" +subResult.a);
                List<Purchase> subPurchases = subResult.a;
                // Subscription purchases are appended to the in-app list only if both lists exist
                // and subscriptions were found.
                if(subPurchases != null && purchasesResult.a != null && subPurchases.size() >= 1) {
                    purchasesResult.a.addAll(subResult.a);
                }
            } else {
                Log.d("dradania_log，", "Got an error response trying to query subscription purchases");
            }
        } else {
            if(purchasesResult.b.a == 0) {
                Log.d("dradania_log，", "Skipped subscription purchases query since they are not supported");
            } else {
                Log.d("dradania_log，", "queryPurchases() got an error response code: " + purchasesResult.b.a + purchasesResult.toString());
            }
        }
        // Only the in-app result code decides whether results are delivered; a failed subscription
        // query does not block them.
        if(owner.billingClient == null  || purchasesResult.b.a != 0 ) {
            Log.d("dradania_log，", "Billing client was null or result code (%s)was bad - quitting" + purchasesResult.b.a);
        } else {
            Log.d("dradania_log，", "Query inventory was successful.");
            // Clearing first keeps entries from an earlier query from being kept twice, since b()
            // appends.
            owner.purchases.clear();
            owner.b(purchasesResult.b, purchasesResult.a);


        }
    }

}
