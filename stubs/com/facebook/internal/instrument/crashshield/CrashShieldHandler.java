// Stand-in for Facebook's crash shield: isObjectCrashing(obj) tells whether obj was disabled after
// a crash; handleThrowable(throwable, obj) records the crash and disables obj.
package com.facebook.internal.instrument.crashshield;

import android.util.Log;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;

public class CrashShieldHandler {
    public static final Set<Object> disabled = Collections.newSetFromMap(new IdentityHashMap<Object, Boolean>());

    public static boolean isObjectCrashing(Object obj) {
        return disabled.contains(obj);
    }

    public static void handleThrowable(Throwable throwable, Object obj) {
        Log.w("CrashShield", throwable);
        disabled.add(obj);
    }
}
