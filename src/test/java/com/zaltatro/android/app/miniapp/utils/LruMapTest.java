/*
 * Builds an LruMap with the arguments 4, 0.75f and false and checks how put treats a key that is
 * already present.
 */
package com.zaltatro.android.app.miniapp.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

public class LruMapTest {

    @Test
    public void putOfAKnownKeyMovesItToTheEndAndReturnsNoOldValue() {
        LruMap<String, Integer> map = new LruMap<>(4, 0.75f, false);
        map.put("a", 1);
        map.put("b", 2);
        map.put("c", 3);

        // Putting "a" again returns null rather than the old value 1.
        assertNull(map.put("a", 10));

        // The order becomes b, c, a: the re-put key moves behind the others and the size stays 3.
        assertEquals(Arrays.asList("b", "c", "a"), new ArrayList<>(map.keySet()));
        assertEquals(Integer.valueOf(10), map.get("a"));
        assertEquals(3, map.size());
    }
}
