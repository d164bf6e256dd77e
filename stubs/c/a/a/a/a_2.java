// Stand-in for Google Play Billing's BillingClient (obfuscated names as the app uses them).
package c.a.a.a;

import android.app.Activity;

import com.android.billingclient.api.Purchase;

public abstract class a_2 {
    /** isReady */
    public abstract boolean a();

    /** queryPurchases, type "inapp" or "subs" */
    public abstract Purchase.a_2 b(String type);

    /** launchBillingFlow; a flow that can't start is also told to the purchases listener */
    public abstract e_2 d(Activity activity, String sku, String payload);
}
