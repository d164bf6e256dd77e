// Stand-in for Google Play Billing's table of BillingResults.
package c.a.a.a;

public class n {
    public static final e_2 b = new e_2(3, "Billing service unavailable on device.");
    public static final e_2 c = new e_2(5, "Client is already connecting.");
    public static final e_2 g = new e_2(-2, "Feature not supported.");
    public static final e_2 i = new e_2(0, "");
    public static final e_2 j = new e_2(-1, "Service connection is disconnected.");

    /** The result for a Play store response code (-1: the call failed) */
    public static e_2 a(int code) {
        return code == 0 ? i : code == -1 ? j : new e_2(code, "Play store response code " + code);
    }
}
