// Stand-in for Adjust (an ad-attribution service, not rebuilt): keeps the events it is given.
package com.adjust.sdk;

import java.util.ArrayList;
import java.util.List;

public class Adjust {
    public static final List<AdjustEvent> events = new ArrayList<>();

    public static void trackEvent(AdjustEvent event) {
        events.add(event);
    }
}
