/* Stand-in for the maker's analytics: each event is logged. */
package com.pdragon.common;

import android.util.Log;

import java.util.HashMap;

/**
 * Only writes each event to the debug log.
 */
public class BaseActivityHelper {
    public static void onEvent(String eventId, String value) {
        Log.d("BaseActivityHelper", eventId + " " + value);
    }

    public static void onNewEvent(String eventId) {
        Log.d("BaseActivityHelper", eventId);
    }

    public static void onNewEvent(String eventId, HashMap<String, Object> data) {
        Log.d("BaseActivityHelper", eventId + " " + data);
    }
}
