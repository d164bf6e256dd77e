// Stand-in for Google Play Billing's BillingClientImpl, talking to the bound Play store service.
package c.a.a.a;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.android.billingclient.api.Purchase;
import com.android.vending.billing.IInAppBillingService;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class b_2 extends a_2 {
    /** 0 disconnected, 1 connecting, 2 connected, 3 closed */
    public int a;
    public final String b;
    public final q d;
    public final Context e;
    public IInAppBillingService f;
    public m g;
    /** subscriptions supported */
    public boolean h;
    public ExecutorService t;

    public b_2(String version, boolean enablePendingPurchases, Context context, h listener) {
        b = version != null ? version : "2.1.0";
        e = context.getApplicationContext();
        d = new q(e, listener);
    }

    public boolean a() {
        return a == 2 && f != null && g != null;
    }

    public Purchase.a_2 b(String type) {
        try {
            if (a()) return p.e(f.getPurchases(type));
        } catch (Exception ignored) {
        }
        return new Purchase.a_2(n.j, null);
    }

    public e_2 d(Activity activity, String sku, String payload) {
        int code = -1;
        try {
            if (a()) code = f.buy(activity.getPackageName(), sku, payload);
        } catch (Exception ignored) {
        }
        e_2 result = n.a(code);
        if (code != 0) d.b.a.b(result, null);
        return result;
    }

    public Handler c() {
        return new Handler(Looper.getMainLooper());
    }

    public e_2 e() {
        return a == 0 || a == 3 ? n.j : new e_2(6, "Service call failed.");
    }

    /** Runs task on t; if not done after timeoutMs, cancels it and runs onTimeout on handler */
    public Future<?> f(Callable<?> task, long timeoutMs, final Runnable onTimeout, Handler handler) {
        final Future<?> future;
        try {
            if (t == null) t = Executors.newCachedThreadPool();
            future = t.submit(task);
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
