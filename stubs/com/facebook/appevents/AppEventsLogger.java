// Stand-in for Facebook's app-events logger: newLogger(context) gives the logger whose loggerImpl
// keeps the events.
package com.facebook.appevents;

import android.content.Context;

public class AppEventsLogger {
    public static AppEventsLogger instance;
    public final AppEventsLoggerImpl loggerImpl = new AppEventsLoggerImpl();

    public static AppEventsLogger newLogger(Context context) {
        if (instance == null) {
            instance = new AppEventsLogger();
        }
        return instance;
    }
}
