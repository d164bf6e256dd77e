/*
 * Ready listener that GooglePaySdk hands to its BillingManager, holding that GooglePaySdk.
 */
package app.pay.google;

import app.billing.BillingManager;

public class InitListener implements BillingManager.ReadyListener {
    public final GooglePaySdk paySdk;

    public InitListener(GooglePaySdk sdk) {
        this.paySdk = sdk;
    }
}
