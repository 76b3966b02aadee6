/*
 * Exercises the disk cache through its factory methods. These are a context-wide cache that
 * ACache.get returns as the same object on each call, a named cache under the app cache folder,
 * and caches on a given folder with byte and entry limits. Values go in as text, JSON text, ints
 * and serializable lists and come out through typed getters.
 */
package com.zaltatro.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's small disk cache (the install-fail flag, user labels, room stats, note caches): one
 * file per key, values with an optional lifetime, the oldest files dropped past the limits.
 */
@RunWith(RobolectricTestRunner.class)
public class ACacheTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void storedValuesAreReadBackByKey() throws Exception {
        ACache cache = ACache.get(context);
        assertSame(cache, ACache.get(context));
        cache.put("installfail", "true");
        cache.put("label", new JSONObject().put("id", 7).toString());
        // putInt and getInt pair up. getInt's second argument is returned when the key is missing
        // or its value does not read as a number.
        cache.putInt("count", 12);
        cache.put("list", new ArrayList<>(Arrays.asList("a", "b")));

        assertEquals("true", cache.getAsString("installfail"));
        assertEquals(7, cache.getAsJSONObject("label").optInt("id"));
        assertEquals(12, cache.getInt("count", -1));
        assertEquals(Arrays.asList("a", "b"), cache.getAsObject("list"));
        // A value that is not JSON or a number reads as absent or the default.
        assertNull(cache.getAsJSONObject("installfail"));
        assertEquals(-1, cache.getInt("installfail", -1));

        assertTrue(cache.remove("installfail"));
        assertNull(cache.getAsString("installfail"));
        assertFalse(cache.exists("installfail"));
        assertNull(cache.getAsString("never"));
    }

    @Test
    public void aValueWithALifetimeReadsAsAbsentOnceExpired() throws Exception {
        ACache cache = ACache.get(context, "timed");
        cache.put("kept", "k v", 60);
        // A lifetime of 0 makes the entry stale at once, and the 20 ms sleep lets that moment pass
        // before the reads.
        cache.put("gone", "g", 0);
        Thread.sleep(20);

        assertEquals("k v", cache.getAsString("kept"));
        assertTrue(cache.exists("kept"));
        assertFalse(cache.exists("gone"));
        assertNull(cache.getAsString("gone"));
        // The expired entry's file was removed on read.
        assertEquals(1, new File(context.getCacheDir(), "timed").list().length);
    }

    @Test
    public void pastItsCountOrSizeTheOldestEntriesGoFirst() throws Exception {
        // The limits are 1000 bytes and 2 entries. One-character values never reach the byte
        // limit, so the third put exceeds the count and the oldest entry, a, goes.
        ACache counted = ACache.get(new File(context.getFilesDir(), "counted"), 1000L, 2);
        counted.put("a", "1");
        // Puts are spaced more than a second apart, so the entries differ in age even where file
        // times have one-second precision.
        Thread.sleep(1100);
        counted.put("b", "2");
        Thread.sleep(1100);
        counted.put("c", "3");
        assertNull(counted.getAsString("a"));
        assertEquals("2", counted.getAsString("b"));
        assertEquals("3", counted.getAsString("c"));

        // A 25-byte limit with 100 entries allowed. Three ten-character values are more than the
        // limit holds, so the oldest, x, is dropped while y and z stay.
        ACache sized = ACache.get(new File(context.getFilesDir(), "sized"), 25L, 100);
        sized.put("x", "0123456789");
        Thread.sleep(1100);
        sized.put("y", "0123456789");
        Thread.sleep(1100);
        sized.put("z", "0123456789");
        assertNull(sized.getAsString("x"));
        assertEquals("0123456789", sized.getAsString("y"));
        assertEquals("0123456789", sized.getAsString("z"));
    }
}
