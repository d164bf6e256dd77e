/*
 * Tests the purchase path that the game page starts through the bridge's purchase call. It covers
 * checkout tracking, Google Play billing, server verification, analytics and consumption, plus the
 * pay-page branch and order failures. A fake Play store, Play, is handed to installPlayStore. Its
 * buy() broadcasts a PURCHASES_UPDATED intent that BillingBroadcastReceiver reads as one purchase.
 * consumed and report are shared with Play: consumed collects the tokens passed to consume(), and
 * report keeps the last broadcast so a test can send it again. Billing progress is read from log
 * lines under the app's log tag.
 */
package com.melredor.tjqy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.util.Pair;
import android.webkit.WebView;

import app.billing.BillingManager;
import app.net.GameUtil;
import app.net.PasswordEncrypter;
import app.pay.google.GameSdk;
import app.webview.WebGameView;

import com.adjust.sdk.Adjust;
import com.android.billingclient.api.BillingClientImpl;
import com.android.vending.billing.IInAppBillingService;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

public class PurchaseTest extends AppTestBase {
    final Application app = RuntimeEnvironment.getApplication();
    /**
     * Play.consume() adds to this list while the test thread reads it. The synchronized wrapper
     * keeps an add from another thread from racing those reads.
     */
    final List<String> consumed = Collections.synchronizedList(new ArrayList<>());
    /**
     * The last broadcast sent by Play.buy(), kept so the purchase can be reported a second time.
     */
    Intent report;

    /** The test's Play store: buy() reports one paid purchase of the sku with the payload. */
    class Play extends Binder implements IInAppBillingService {
        public int isBillingSupported(String type) {
            // 0 is the OK response code, so billing counts as supported.
            return 0;
        }

        /**
         * Records each token it is asked to consume and reports success, so a repeated consume
         * shows up as a duplicate entry.
         */
        public int consume(String token) {
            consumed.add(token);
            return 0;
        }

        /**
         * An OK reply with no purchase lists. readPurchases turns it into an empty list, so
         * nothing is owned before the test buys.
         */
        public Bundle getPurchases(String type) {
            Bundle b = new Bundle();
            b.putInt("RESPONSE_CODE", 0);
            return b;
        }

        /**
         * Answers a purchase at once with no UI. It builds a one-item list with token tok1, the
         * requested sku, the payload and purchaseState 0, adds a matching signature list, and
         * broadcasts it app-wide.
         */
        public int buy(String pkg, String sku, String payload) {
            report = new Intent("com.android.vending.billing.PURCHASES_UPDATED").putExtra("RESPONSE_CODE", 0)
                    .putStringArrayListExtra("INAPP_PURCHASE_DATA_LIST", new ArrayList<>(List.of(
                            "{\"purchaseToken\":\"tok1\",\"orderId\":\"GPA.1\",\"productId\":\"" + sku
                                    + "\",\"developerPayload\":\"" + payload + "\",\"purchaseState\":0}")))
                    .putStringArrayListExtra("INAPP_DATA_SIGNATURE_LIST", new ArrayList<>(List.of("sig1")));
            app.sendBroadcast(report);
            return 0;
        }
    }

    /** Logs in as a visitor and waits for the game page's bridge, as the page would reach it. */
    WebGameView.SdkBridge bridge(MainActivity activity) throws Exception {
        button(ShadowDialog.getLatestDialog(), R.id.btn_vistor_login).performClick();
        Object[] bridge = new Object[1];
        // A lambda can't assign a local variable, so a one-element array keeps the interface it
        // finds.
        await(() -> (bridge[0] = shadowOf((WebView) activity.findViewById(R.id.gameView))
                .getJavascriptInterface("gameSdkApi")) != null);
        return (WebGameView.SdkBridge) bridge[0];
    }

    static long logs(String text) {
        // Counts log lines under the app's tag that contain the text. The tag includes a
        // full-width comma, so it must be matched exactly as written.
        return ShadowLog.getLogsForTag("dradania_log，").stream().filter(l -> l.msg.contains(text)).count();
    }

    /**
     * Returns the value under key from the first event with that name, or null when no event has
     * the name.
     */
    static String value(List<Pair<String, Bundle>> events, String name, String key) {
        for (Pair<String, Bundle> e : events) {
            if (e.first.equals(name)) return e.second.getString(key);
        }
        return null;
    }

    @Test
    public void purchaseWithoutPlayStoreBuysNothing() throws Exception {
        MainActivity activity = launchToLogin();
        bridge(activity).purchase("s1", "ord1", "gem", "c", "r1");
        // With no Play store installed, setup finishes with response code 3, billing unavailable,
        // and the test waits for at least two such log lines.
        await(() -> logs("Setup finished. Response code: 3") >= 2);
        // The checkout event is logged even though nothing can be bought.
        assertEquals("0.99", value(AppEventsLogger.newLogger(null).loggerImpl.events, "fb_mobile_initiated_checkout", "_valueToSum"));
        BillingManager billing = GameSdk.getInstance().paySdk.googlePay;
        assertFalse(billing.ready);
        // Per the stub's state comment, 0 means disconnected.
        assertEquals(0, ((BillingClientImpl) billing.billingClient).clientState);
        assertFalse(server.requests.contains("new_google_pay"));
    }

    @Test
    public void playStorePurchaseIsVerifiedTrackedAndConsumedOnce() throws Exception {
        // The store and the server price must be in place before launch, so the whole chain sees
        // them.
        installPlayStore(new Play());
        server.prices.put("gem", "4.99");
        MainActivity activity = launchToLogin();
        bridge(activity).purchase("s1", "ord1", "gem", "c", "r1");
        // Waits for exactly one consume and one success log line.
        await(() -> consumed.size() == 1 && logs("Consumption successful") == 1);
        assertEquals("tok1", consumed.get(0));
        assertEquals(1, Collections.frequency(server.requests, "new_google_pay"));
        assertEquals("4.99", value(FirebaseAnalytics.getInstance(null).events, "purchase", "value"));
        assertEquals("4.99", value(AppEventsLogger.newLogger(null).loggerImpl.events, "fb_mobile_purchase", "_valueToSum"));
        // Adjust gets the server price as a numeric revenue.
        assertEquals(4.99, Adjust.events.get(0).revenue, 0);

        // The Play store reports the same token again: the paid order is not tracked or consumed twice.
        app.sendBroadcast(report);
        // Two log lines with this text, one for each broadcast.
        await(() -> logs("消耗处理") == 2);
        BillingClientImpl client = (BillingClientImpl) GameSdk.getInstance().paySdk.googlePay.billingClient;
        // Shutting the billing executor down and waiting for it lets queued verify or consume
        // tasks finish, so the counts below are final.
        client.executorService.shutdown();
        client.executorService.awaitTermination(5, java.util.concurrent.TimeUnit.SECONDS);
        // The server is asked to verify both times, but the token is consumed once and the
        // purchase is tracked once.
        assertEquals(2, Collections.frequency(server.requests, "new_google_pay"));
        assertEquals(List.of("tok1"), consumed);
        assertEquals(1, Adjust.events.size());
    }

    @Test
    public void payAddressRefusedOrderAndOpen() throws Exception {
        MainActivity activity = launchToLogin();
        WebGameView.SdkBridge bridge = bridge(activity);
        // payCode 400 is expected to send the purchase to a pay page in the browser instead of
        // Play.
        server.payCode = "400";
        bridge.purchase("s1", "ord2", "gem", "c", "r1");
        Intent[] view = new Intent[1];
        // getNextStartedActivity removes the intent from the queue, so the one found is kept in
        // the array.
        await(() -> (view[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_VIEW, view[0].getAction());
        assertEquals(server.base() + "pay.html?order=ord2", view[0].getDataString());

        server.orderRefused = true;
        bridge.purchase("s1", "ord3", "gem", "c", "r1");
        await(() -> "下單失敗".equals(ShadowToast.getTextOfLatestToast()));

        // The order request fails: the progress closes and the reason shows.
        GameUtil.getInstance().googlePayOrderUrl = refusedUrl();
        bridge.purchase("s1", "ord4", "gem", "c", "r1");
        // The progress dialog here belongs to GameUtil, and the failure is expected to close it.
        await(() -> !GameUtil.getInstance().dialog.isShowing());
        assertTrue(ShadowToast.getTextOfLatestToast().contains("127.0.0.1"));

        // open() takes the URL in encrypted form and starts a view of the plain URL.
        bridge.open(new PasswordEncrypter().encrypt(server.base() + "support.html"));
        assertEquals(server.base() + "support.html", shadowOf(activity).getNextStartedActivity().getDataString());
    }
}
