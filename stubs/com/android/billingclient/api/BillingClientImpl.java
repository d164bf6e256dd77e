// Stand-in for Google Play Billing's BillingClientImpl, talking to the bound Play store service.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.android.vending.billing.IInAppBillingService;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class BillingClientImpl extends BillingClient {
    /** 0 disconnected, 1 connecting, 2 connected, 3 closed */
    public int clientState;
    public final String qualifiedVersionNumber;
    public final BillingBroadcastManager broadcastManager;
    public final Context applicationContext;
    public IInAppBillingService service;
    public BillingServiceConnection serviceConnection;
    public boolean subscriptionsSupported;
    public ExecutorService executorService;

    /**
     * This stub drops the enablePendingPurchases argument, unlike Play Billing's client, which
     * keeps it.
     */
    public BillingClientImpl(String version, boolean enablePendingPurchases, Context context, PurchasesUpdatedListener listener) {
        qualifiedVersionNumber = version != null ? version : "2.1.0";
        applicationContext = context.getApplicationContext();
        broadcastManager = new BillingBroadcastManager(applicationContext, listener);
    }

    public boolean isReady() {
        return clientState == 2 && service != null && serviceConnection != null;
    }

    public Purchase.PurchasesResult queryPurchases(String type) {
        try {
            if (isReady()) return BillingBroadcastReceiver.readPurchases(service.getPurchases(type));
        } catch (Exception ignored) {
        }
        return new Purchase.PurchasesResult(BillingResults.SERVICE_DISCONNECTED, null);
    }

    public BillingResult launchBillingFlow(Activity activity, String sku, String payload) {
        int code = -1;
        try {
            if (isReady()) code = service.buy(activity.getPackageName(), sku, payload);
        } catch (Exception ignored) {
        }
        BillingResult result = BillingResults.forResponseCode(code);
        if (code != 0) broadcastManager.receiver.listener.onPurchasesUpdated(result, null);
        return result;
    }

    public Handler getUiThreadHandler() {
        return new Handler(Looper.getMainLooper());
    }

    public BillingResult getBillingResultForNullFutureResult() {
        return clientState == 0 || clientState == 3 ? BillingResults.SERVICE_DISCONNECTED
                : new BillingResult(6, "Service call failed.");
    }

    /** Runs task on the executor; if not done after timeoutMs, cancels it and runs onTimeout on handler */
    public Future<?> executeAsync(Callable<?> task, long timeoutMs, final Runnable onTimeout, Handler handler) {
        final Future<?> future;
        try {
            if (executorService == null) executorService = Executors.newCachedThreadPool();
            future = executorService.submit(task);
        } catch (Exception ignored) {
            return null;
        }
        handler.postDelayed(new Runnable() {
            public void run() {
                if (!future.isDone() && future.cancel(true) && onTimeout != null) onTimeout.run();
            }
        }, timeoutMs);
        return future;
    }
}
