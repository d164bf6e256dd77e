// Stand-in for the billing library's logging helper.
package c.c.a.c.g.g;

import android.util.Log;

public class a_2 {
    public static void e(String tag, String msg) {
        Log.v(tag, msg);
    }

    public static void f(String tag, String msg) {
        Log.w(tag, msg);
    }
}
