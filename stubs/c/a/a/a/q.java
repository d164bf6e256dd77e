// Stand-in for Google Play Billing's broadcast manager: holds the purchase update receiver.
package c.a.a.a;

import android.content.Context;

public class q {
    public final Context a;
    public final p b;

    public q(Context context, h listener) {
        a = context;
        b = new p(this, listener);
    }

    public void a() {
        if (b.b) a.unregisterReceiver(b);
        b.b = false;
    }
}
