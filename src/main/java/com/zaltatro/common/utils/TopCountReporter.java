/*
 * Ranks string keys by their counters and logs the top five. buildTopReport copies the entries of
 * the shared static map into an array, sorts them by descending count and formats up to five
 * "count : key" lines. run() logs that text when report logging is on.
 */
package com.zaltatro.common.utils;

import java.util.Arrays;
import java.util.Comparator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 按计数排序，取计数最多的几项
 */
public class TopCountReporter implements Runnable {

    private final static int MAX_ITEM = 5;//只取计数最多的5项
    /**
     * Shared key-to-counter map; concurrent, so counters can be updated from other threads while a
     * report is built.
     */
    private final static Map<String,AtomicInteger> counts = new ConcurrentHashMap<>();

    @Override
    public void run() {
        String topReport = buildTopReport().toString();
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logDebugPair("TopCountReporter",  topReport);
        }
    }

    public static StringBuilder buildTopReport() {
        Map<String, AtomicInteger> toReport = TopCountReporter.counts;
        Map.Entry<String, AtomicInteger>[] tmp = new Map.Entry[toReport.size()];
        toReport.entrySet().toArray(tmp);
        Arrays.sort(tmp, new Comparator<Map.Entry<String, AtomicInteger>>() {
            @Override
            public int compare(Map.Entry<String, AtomicInteger> o1, Map.Entry<String, AtomicInteger> o2) {
                return o2.getValue().get() - o1.getValue().get();
            }
        });

        int length = Math.min(tmp.length, MAX_ITEM);
        // Output starts with a newline and ends every line with one; e.g. counts {a=3, b=7} give
        // "\n7 : b\n3 : a\n", and an empty map gives just "\n".
        StringBuilder log = new StringBuilder("\n");
        for (int i = 0; i < length; i++) {
            log.append(tmp[i].getValue().get()).append(" : ").append(tmp[i].getKey()).append("\n");
        }
        return log;
    }

}
