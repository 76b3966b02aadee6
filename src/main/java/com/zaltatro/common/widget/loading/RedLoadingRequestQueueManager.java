package com.zaltatro.common.widget.loading;

import android.os.SystemClock;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * The network requests of the foreground process in the last minute, so a slow ("red") loading
 * report can tell which requests ran while it loaded. Each entry is the request's key
 * ("startTime|url"), kept with its start time; times are SystemClock.elapsedRealtime(), the
 * clock of the loading views' windows (LoadingApmHelper).
 */
public class RedLoadingRequestQueueManager {

    private static final long KEEP_MS = 60_000L;
    private static final int MAX_SIZE = 200;

    private static final RedLoadingRequestQueueManager INSTANCE = new RedLoadingRequestQueueManager();

    private final LinkedList<Entry> entries = new LinkedList<>();

    public static RedLoadingRequestQueueManager getInstance() {
        return INSTANCE;
    }

    /** One request: its key names its start time and url; finish notes how long it took. */
    public static class Item {
        private final String url;
        private final long startTime;
        private final long startUptime;
        private long duration = -1;

        public Item(String url) {
            this.url = url;
            this.startTime = System.currentTimeMillis();
            this.startUptime = SystemClock.elapsedRealtime();
        }

        public String getKey() {
            return startTime + "|" + url;
        }

        public void finish() {
            duration = SystemClock.elapsedRealtime() - startUptime;
            getInstance().finish(getKey(), duration);
        }
    }

    private static class Entry {
        final String key;
        final long time;
        long duration = -1;

        Entry(String key, long time) {
            this.key = key;
            this.time = time;
        }

        String describe() {
            return duration < 0 ? key : key + "|" + duration;
        }
    }

    public synchronized void add(String key) {
        long now = SystemClock.elapsedRealtime();
        entries.addLast(new Entry(key, now));
        Iterator<Entry> it = entries.iterator();
        while (it.hasNext()) {
            Entry e = it.next();
            if (now - e.time > KEEP_MS || entries.size() > MAX_SIZE) {
                it.remove();
            } else {
                break;
            }
        }
    }

    synchronized void finish(String key, long duration) {
        for (Entry e : entries) {
            if (e.key.equals(key)) {
                e.duration = duration;
                return;
            }
        }
    }

    /** The requests started from start to end: "startTime|url" plus "|ms" once finished. */
    public synchronized List<String> getRequestsBetween(long start, long end) {
        List<String> list = new ArrayList<>();
        for (Entry e : entries) {
            if (e.time >= start && e.time <= end) {
                list.add(e.describe());
            }
        }
        return list;
    }

    public synchronized int countRequestsBetween(long start, long end) {
        int count = 0;
        for (Entry e : entries) {
            if (e.time >= start && e.time <= end) {
                count++;
            }
        }
        return count;
    }
}
