// Stand-in for Google Play Billing's Purchase (obfuscated names as the app uses them).
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

import c.a.a.a.e_2;

public class Purchase {
    /** JSON, signature, parsed JSON */
    public final String a;
    public final String b;
    public final JSONObject c;

    public Purchase(String json, String signature) throws JSONException {
        a = json;
        b = signature;
        c = new JSONObject(json);
    }

    /** The purchase token, or null */
    public String a() {
        return c.optString("purchaseToken", null);
    }

    @Override
    public String toString() {
        return "Purchase. Json: " + a;
    }

    /** PurchasesResult: the purchases and the result code of a query */
    public static class a_2 {
        public final List<Purchase> a;
        public final e_2 b;

        public a_2(e_2 result, List<Purchase> purchases) {
            a = purchases;
            b = result;
        }
    }
}
