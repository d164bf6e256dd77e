// Stand-in for Facebook's in-app purchase auto-logging switch under the app's obfuscated name:
// auto-logging is off, so purchases are logged only by the app's own call.
package c.b.d1.l0;

public class i {
    public static i a = new i();

    public static boolean a() {
        return false;
    }
}
