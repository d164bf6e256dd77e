// Stand-in for Google Play Billing's Purchase.
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

public class Purchase {
    public final String originalJson;
    public final String signature;
    public final JSONObject parsedJson;

    public Purchase(String json, String signature) throws JSONException {
        originalJson = json;
        this.signature = signature;
        parsedJson = new JSONObject(json);
    }

    /** The purchase token, or null */
    public String getPurchaseToken() {
        // Gives null when absent; the real Purchase also reads a "token" key and gives an empty
        // string.
        return parsedJson.optString("purchaseToken", null);
    }

    @Override
    public String toString() {
        return "Purchase. Json: " + originalJson;
    }

    /** The purchases and the result code of a query */
    public static class PurchasesResult {
        public final List<Purchase> purchasesList;
        public final BillingResult billingResult;

        public PurchasesResult(BillingResult result, List<Purchase> purchases) {
            purchasesList = purchases;
            billingResult = result;
        }
    }
}
