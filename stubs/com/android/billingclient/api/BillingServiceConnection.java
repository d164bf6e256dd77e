// Stand-in for Google Play Billing's connection to the Play store's billing service.
package com.android.billingclient.api;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.android.vending.billing.IInAppBillingService;

public class BillingServiceConnection implements ServiceConnection {
    public final Object lock = new Object();
    /** set when the client ends: the listener is then not told */
    public boolean disconnectRequested;
    public BillingClientStateListener listener;
    public final BillingClientImpl client;

    public BillingServiceConnection(BillingClientImpl client, BillingClientStateListener listener) {
        this.client = client;
        this.listener = listener;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        BillingResult result = BillingResults.SERVICE_UNAVAILABLE;
        client.clientState = 0;
        try {
            IInAppBillingService play = (IInAppBillingService) binder;
            client.subscriptionsSupported = play.isBillingSupported("subs") == 0;
            client.service = play;
            client.clientState = 2;
            result = BillingResults.OK;
        } catch (Exception ignored) {
            // no Play store service behind the binder: billing unavailable
        }
        BillingClientStateListener toTell;
        synchronized (lock) {
            toTell = disconnectRequested ? null : listener;
        }
        if (toTell != null) toTell.onBillingSetupFinished(result);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        client.service = null;
    }
}
