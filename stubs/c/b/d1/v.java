// Stand-in for Facebook's app-events logger (AppEventsLogger) under the app's obfuscated name:
// a(context) gives the logger whose field a keeps the events.
package c.b.d1;

import android.content.Context;

public class v {
    public static v instance;
    public final w a = new w();

    public static v a(Context context) {
        if (instance == null) {
            instance = new v();
        }
        return instance;
    }
}
