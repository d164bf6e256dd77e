// Stand-in for Google Play Billing's BillingResult: response code and debug message.
package c.a.a.a;

public class e_2 {
    public final int a;
    public final String b;

    public e_2(int code, String message) {
        a = code;
        b = message;
    }
}
