/*
 * Wraps a BillingManager built with an InitListener and starts a purchase in two steps: a
 * PurchaseQueryTask, then a LaunchPurchaseTask. Each task runs at once when the manager reports
 * ready. Otherwise it is handed to startSetup to run after setup.
 */
package app.pay.google;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import app.billing.BillingManager;
import app.billing.LaunchPurchaseTask;
import app.billing.PurchaseQueryTask;

public class GooglePaySdk {

    public boolean initialized = false;
    public BillingManager googlePay;
    public Context context;
    public String orderId;

    public GooglePaySdk(Activity context) {
        Log.e("dradania_log", "iiugpay-iigampay==初始化BEGIN");
        this.context = context;
        // Set to true here. pay checks only this flag, while billing readiness is read separately
        // from the manager's ready field.
        initialized = true;
        googlePay = new BillingManager( context,new InitListener(this));
        Log.e("dradania_log", "iiugpay-iigampay==初始化END");
    }

    public void pay(Activity activity,String orderId,String sku) {
        Log.e("dradania_log", "Iiugamepay-googlepay==BEGIN");

        BillingManager manager = googlePay;
        Runnable task = new PurchaseQueryTask(manager);
        // Run now if billing is ready, otherwise after setup completes
        if (manager.ready) {
            task.run();
        } else {
            manager.startSetup(task);
        }

        // Kept on the instance until the next pay call replaces it, and passed to the launch task
        // below.
        this.orderId = orderId;
        Log.d("dradania_log，", "json_string==" + this.orderId);
        Log.e("dradania_log", "packname=" + activity.getPackageName());
        if (this.initialized) {
            BillingManager billing = googlePay;
            Log.d("dradania_log，", "addd");
            Runnable purchaseTask = new LaunchPurchaseTask(billing, sku, this.orderId);
            if (billing.ready) {
                purchaseTask.run();
            } else {
                billing.startSetup(purchaseTask);
            }
        } else {
            Log.e("dradania_log", "google初始化失败");
        }

        Log.e("dradania_log", "Iiugamepay-googlepay==END");
    }
}
