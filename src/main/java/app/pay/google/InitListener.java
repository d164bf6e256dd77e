package app.pay.google;

import app.billing.BillingManager;

public class InitListener implements BillingManager.ReadyListener {
    public final GooglePaySdk sdk;

    public InitListener(GooglePaySdk sdk) {
        this.sdk = sdk;
    }
}
