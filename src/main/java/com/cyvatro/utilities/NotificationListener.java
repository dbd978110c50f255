package com.cyvatro.utilities;

/**
 * Observer of the values posted to NotificationCenter.
 */
public interface NotificationListener {
    void onNotification(String key, Object value);
}
