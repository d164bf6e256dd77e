/*
 * Reloads what the user owns and passes it to the owner. It queries in-app purchases, adds
 * subscription purchases when the client reports subscription support, and then, if the in-app
 * query succeeded, clears owner.purchases and calls owner.onPurchasesUpdated with the combined
 * list. The task reads owner.billingClient, so it is run from BillingManager's setup callback or
 * after a fresh startSetup.
 */
package app.billing;

import android.util.Log;

import com.android.billingclient.api.BillingClientImpl;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.BillingResults;
import com.android.billingclient.api.Purchase;

import java.util.List;

public class PurchaseQueryTask implements Runnable {
    public final BillingManager owner;


    public PurchaseQueryTask(BillingManager owner) {

        this.owner = owner;

    }

    public void run() {

        long startTime = System.currentTimeMillis();

        Purchase.PurchasesResult purchasesResult = owner.billingClient.queryPurchases("inapp");
        // A null in-app result ends the task without touching the owner's list.
        if(purchasesResult == null) {
            Log.d("dradania_log，", "purchaseResult is null");
            return;
        }

        // Check whether subscriptions are supported
        BillingClientImpl client = (BillingClientImpl) owner.billingClient;
        BillingResult featureResult;
        // Subscriptions count as supported only when this result code is 0. A failed client check
        // or an unset subscriptionsSupported flag both count as unsupported.
        if (!client.isReady()) {
            featureResult = BillingResults.SERVICE_DISCONNECTED;
        } else if (client.subscriptionsSupported) {
            featureResult = BillingResults.OK;
        } else {
            featureResult = BillingResults.FEATURE_NOT_SUPPORTED;
        }
        if(featureResult.responseCode != 0) {

            Log.d("dradania_log，", "areSubscriptionsSupported() got an error response: " + featureResult.responseCode);
        }
            Boolean up =  featureResult.responseCode == 0;

            Log.d("dradania_log，", "is support areSubscriptionsSupported"+ up);
        if(up.booleanValue()) {
            // The subscription query runs only when the support check returned code 0.
            Purchase.PurchasesResult subResult = owner.billingClient.queryPurchases("subs");
            Log.d("dradania_log，", "Querying purchases and subscriptions elapsed time: %s ms" + (System.currentTimeMillis() - startTime));

            if(subResult.billingResult.responseCode == 0) {
                Log.d("dradania_log，", "addAll dasdasds" +subResult.purchasesList);
                List<Purchase> subPurchases = subResult.purchasesList;
                // Subscription purchases are appended in place to the in-app list, and only when
                // both lists exist and at least one subscription was returned.
                if(subPurchases != null && purchasesResult.purchasesList != null && subPurchases.size() >= 1) {
                    purchasesResult.purchasesList.addAll(subResult.purchasesList);
                }
            } else {
                Log.d("dradania_log，", "Got an error response trying to query subscription purchases");
            }
        } else {
            if(purchasesResult.billingResult.responseCode == 0) {
                Log.d("dradania_log，", "Skipped subscription purchases query since they are not supported");
            } else {
                Log.d("dradania_log，", "queryPurchases() got an error response code: " + purchasesResult.billingResult.responseCode + purchasesResult.toString());
            }
        }
        // Success depends only on the in-app result. A failed or skipped subscription query still
        // lets the in-app purchases through, and a failed in-app query leaves the owner's existing
        // list untouched.
        if(owner.billingClient == null  || purchasesResult.billingResult.responseCode != 0 ) {
            Log.d("dradania_log，", "Billing client was null or result code (%s)was bad - quitting" + purchasesResult.billingResult.responseCode);
        } else {
            Log.d("dradania_log，", "Query inventory was successful.");
            // Clearing first keeps entries from an earlier query from being kept twice, since
            // onPurchasesUpdated() appends.
            owner.purchases.clear();
            owner.onPurchasesUpdated(purchasesResult.billingResult, purchasesResult.purchasesList);


        }
    }

}
