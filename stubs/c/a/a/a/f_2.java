// Stand-in for Google Play Billing's ConsumeParams.
package c.a.a.a;

public class f_2 {
    /** purchase token */
    public String a;
}
