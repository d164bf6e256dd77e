// Stand-in for Facebook's crash shield under the app's obfuscated name: b(obj) tells whether obj
// was disabled after a crash; a(throwable, obj) records the crash and disables obj.
package c.b.f1.t0.m;

import android.util.Log;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;

public class a_2 {
    public static final Set<Object> disabled = Collections.newSetFromMap(new IdentityHashMap<Object, Boolean>());

    public static boolean b(Object obj) {
        return disabled.contains(obj);
    }

    public static void a(Throwable throwable, Object obj) {
        Log.w("CrashShield", throwable);
        disabled.add(obj);
    }
}
