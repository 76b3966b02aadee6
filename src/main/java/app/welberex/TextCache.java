/*
 * Holds a process-wide two-level string cache keyed first by an int and then by a string, reached
 * through a holder singleton. put stores only positive ids with non-empty keys and values, and get
 * returns null on any miss at either level. clearCache empties both levels at once.
 */
package app.welberex;

import android.text.TextUtils;

import java.util.HashMap;

public class TextCache {
    public HashMap<Integer, HashMap<String, String>> cache = new HashMap<>();

    public static TextCache getInstance() {
        return TextCache.InstanceHolder.getInstance();
    }

    public static void clearCache() {
        if (InstanceHolder.getInstance() == null) {
            return;
        }
        getInstance().clear();
    }

    public void clear() {
        cache.clear();
    }

    public String get(int top, String topKey) {
        HashMap<String, String> map = cache.get(top);
        return map != null ? map.get(topKey) : null;
    }

    public void put(int top, String topKey, String topName) {
        // For example, put(0, "a", "b") and put(3, "", "b") both store nothing.
        if (top > 0 && !TextUtils.isEmpty(topKey) && !TextUtils.isEmpty(topName)) {
            HashMap<String, String> map = cache.get(top);
            if (map == null) {
                map = new HashMap<>();
            }
            map.put(topKey, topName);
            // Re-putting an existing inner map changes nothing; this put matters when the map was
            // just created.
            cache.put(top, map);
        }
    }

    private static final class InstanceHolder {
        private static final TextCache instance = new TextCache();
        static TextCache getInstance() {return instance;}
    }
}
