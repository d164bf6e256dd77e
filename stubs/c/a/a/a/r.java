// Stand-in for Google Play Billing's consume call, run on the client's executor.
package c.a.a.a;

import java.util.concurrent.Callable;

public class r implements Callable<Void> {
    public final b_2 a;
    public final f_2 b;
    public final g d;

    public r(b_2 client, f_2 params, g listener) {
        a = client;
        b = params;
        d = listener;
    }

    public Void call() {
        int code = -1;
        try {
            code = a.f.consume(b.a);
        } catch (Exception e) {
            c.c.a.c.g.g.a_2.f("BillingClient", "Error consuming purchase: " + e);
        }
        final e_2 result = n.a(code);
        a.c().post(new Runnable() {
            public void run() {
                d.a(result, b.a);
            }
        });
        return null;
    }
}
