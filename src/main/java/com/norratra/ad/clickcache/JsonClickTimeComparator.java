/*
 * Sorts JSON records newest first by clickTimeMills. A record without the field counts as 0, so it
 * sorts after all records with positive times.
 */
package com.norratra.ad.clickcache;

import java.util.Comparator;

import org.json.JSONObject;

// 按点击时间倒序
public final class JsonClickTimeComparator<T> implements Comparator {
    @Override
    public final int compare(Object obj, Object obj2) {
        return Long.compare(((JSONObject) obj2).optLong("clickTimeMills", 0), ((JSONObject) obj).optLong("clickTimeMills", 0));
    }
}
