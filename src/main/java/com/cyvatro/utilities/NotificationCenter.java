package com.cyvatro.utilities;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Keeps the last value posted under each key (tool states such as the symmetry axes and flood fill)
 * and tells the observers of that key.
 */
public class NotificationCenter {
    private static NotificationCenter instance = null;

    private final HashMap<String, Object> values = new HashMap<String, Object>();
    private final HashMap<String, List<NotificationListener>> observers =
            new HashMap<String, List<NotificationListener>>();

    public static NotificationCenter getInstance() {
        if (instance == null) {
            instance = new NotificationCenter();
        }
        return instance;
    }

    public void addObserver(String key, NotificationListener listener) {
        List<NotificationListener> list = observers.get(key);
        if (list == null) {
            list = new ArrayList<NotificationListener>();
            observers.put(key, list);
        }
        list.add(listener);
    }

    public void post(String key, Object value) {
        values.put(key, value);
        List<NotificationListener> list = observers.get(key);
        if (list != null) {
            for (NotificationListener listener : new ArrayList<NotificationListener>(list)) {
                listener.onNotification(key, value);
            }
        }
    }

    /** The last value posted under key, or null. */
    public Object get(String key) {
        return values.get(key);
    }
}
