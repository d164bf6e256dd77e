// Stand-in for Google Play Billing's connection to the Play store's billing service.
package c.a.a.a;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.android.vending.billing.IInAppBillingService;

public class m implements ServiceConnection {
    public final Object a = new Object();
    /** set when the client ends: the listener is then not told */
    public boolean b;
    public c_2 c_4;
    public final b_2 d;

    public m(b_2 client, c_2 listener) {
        d = client;
        c_4 = listener;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        e_2 result = n.b;
        d.a = 0;
        try {
            IInAppBillingService play = (IInAppBillingService) service;
            d.h = play.isBillingSupported("subs") == 0;
            d.f = play;
            d.a = 2;
            result = n.i;
        } catch (Exception ignored) {
            // no Play store service behind the binder: billing unavailable
        }
        c_2 listener;
        synchronized (a) {
            listener = b ? null : c_4;
        }
        if (listener != null) listener.a(result);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        d.f = null;
    }
}
