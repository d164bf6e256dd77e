// Stand-in for Google Play Billing's receiver of the Play store's PURCHASES_UPDATED broadcast.
package c.a.a.a;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.android.billingclient.api.Purchase;

import java.util.ArrayList;
import java.util.List;

public class p extends BroadcastReceiver {
    public final h a;
    public boolean b;
    public final q c_4;

    public p(q owner, h listener) {
        c_4 = owner;
        a = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Purchase.a_2 result = e(intent.getExtras());
        a.b(result.b, result.a);
    }

    /** Reads a Play store reply (see IInAppBillingService) */
    public static Purchase.a_2 e(Bundle extras) {
        if (extras == null) extras = new Bundle();
        List<Purchase> purchases = new ArrayList<>();
        List<String> jsons = extras.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
        List<String> signs = extras.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
        try {
            for (int i = 0; jsons != null && signs != null && i < Math.min(jsons.size(), signs.size()); i++) {
                purchases.add(new Purchase(jsons.get(i), signs.get(i)));
            }
        } catch (Exception e) {
            return new Purchase.a_2(new e_2(6, "Could not read purchase: " + e), null);
        }
        return new Purchase.a_2(n.a(extras.getInt("RESPONSE_CODE", 6)), purchases);
    }
}
