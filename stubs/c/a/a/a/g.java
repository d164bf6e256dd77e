// Stand-in for Google Play Billing's ConsumeResponseListener.
package c.a.a.a;

public interface g {
    void a(e_2 result, String purchaseToken);
}
