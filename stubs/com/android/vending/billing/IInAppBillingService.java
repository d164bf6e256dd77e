/*
 * Stand-in for the Play store's billing service (com.android.vending, bound with action
 * "com.android.vending.billing.InAppBillingService.BIND"); a test binds a Binder implementing it.
 * getPurchases' reply and the extras of the "com.android.vending.billing.PURCHASES_UPDATED"
 * broadcast, which the Play store sends when a flow started by buy() ends, carry:
 *   "RESPONSE_CODE" int (0 OK, 1 user cancelled, ...; missing: 6 error),
 *   "INAPP_PURCHASE_DATA_LIST" ArrayList<String> of purchase JSONs (purchaseToken, orderId,
 *   productId, developerPayload, purchaseState) and "INAPP_DATA_SIGNATURE_LIST" their signatures.
 */
package com.android.vending.billing;

import android.os.Bundle;
import android.os.RemoteException;

public interface IInAppBillingService {
    /** 0 when the type ("inapp", "subs") is supported */
    int isBillingSupported(String type) throws RemoteException;

    Bundle getPurchases(String type) throws RemoteException;

    /** returns the response code */
    int consume(String purchaseToken) throws RemoteException;

    /** returns 0 when the purchase flow started */
    int buy(String packageName, String sku, String developerPayload) throws RemoteException;
}
