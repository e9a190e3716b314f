/*
 * Lets any object travel with an Intent without being parcelled. The Intent carries only a
 * generated id under KEY, while the objects stay in a static map under that id inside this
 * process. putExtra creates the id and its map on first use, the getters look them up, and
 * removeExtras drops the map; until then its objects stay reachable.
 */
package org.a.a.a.b;

import android.content.Intent;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

/** Object extras: objects ride with an Intent as a key into a static map. */
public class IntentUtils {
    private static final String KEY = "org.a.a.a.b.objectExtras";
    private static final Map<String, Map<String, Object>> STORE = new HashMap<String, Map<String, Object>>();
    private static final AtomicLong SEQ = new AtomicLong();

    private static synchronized Map<String, Object> extras(Intent intent, boolean create) {
        String id = intent.getStringExtra(KEY);
        if (id == null) {
            if (!create) return null;
            // Ids come from a counter that only increases, so the first Intent gets "1" and the
            // next "2", and no two Intents share a map.
            id = String.valueOf(SEQ.incrementAndGet());
            intent.putExtra(KEY, id);
        }
        Map<String, Object> m = STORE.get(id);
        if (m == null && create) {
            m = new HashMap<String, Object>();
            STORE.put(id, m);
        }
        return m;
    }

    public static synchronized void putExtra(Intent intent, String name, Object value) {
        extras(intent, true).put(name, value);
    }

    public static String getStringExtra(Intent intent, String name) {
        Object v = getExtra(intent, name, null);
        // Falls back to an ordinary string extra of the same name when no object is stored. A
        // stored object is turned into text, so an Integer 5 comes back as "5".
        if (v == null && intent != null) return intent.getStringExtra(name);
        return v == null ? null : String.valueOf(v);
    }

    @SuppressWarnings("unchecked")
    public static synchronized <T> T getExtra(Intent intent, String name, T def) {
        if (intent == null) return def;
        Map<String, Object> m = extras(intent, false);
        if (m == null || !m.containsKey(name)) return def;
        return (T) m.get(name);
    }

    /** Releases the objects kept for this Intent. */
    public static synchronized void removeExtras(Intent intent) {
        if (intent == null) return;
        String id = intent.getStringExtra(KEY);
        if (id != null) STORE.remove(id);
    }
}
