// Stand-in for Google Play Billing's PurchasesUpdatedListener.
package c.a.a.a;

import com.android.billingclient.api.Purchase;

import java.util.List;

public interface h {
    void b(e_2 result, List<Purchase> purchases);
}
