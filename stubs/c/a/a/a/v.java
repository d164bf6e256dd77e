// Stand-in for Google Play Billing's consume timeout: reports the timeout to the listener.
package c.a.a.a;

public class v implements Runnable {
    public final g a;
    public final f_2 b;

    public v(g listener, f_2 params) {
        a = listener;
        b = params;
    }

    public void run() {
        a.a(new e_2(-3, "Timeout communicating with service."), b.a);
    }
}
