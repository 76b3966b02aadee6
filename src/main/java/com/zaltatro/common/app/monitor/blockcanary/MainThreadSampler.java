package com.zaltatro.common.app.monitor.blockcanary;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Samples the stack of the watched (main) thread every interval while a message runs, keeping the
 * latest samples by time; the block monitor reads the ones inside a blocked message's window.
 */
class MainThreadSampler extends BlockChecker {
    private static final int MAX_ENTRIES = 100;
    private static final String SEPARATOR = "\r\n";

    private final Thread thread;
    private final LinkedHashMap<Long, String> stackEntries = new LinkedHashMap<>();

    MainThreadSampler(Thread thread, long sampleInterval) {
        super(sampleInterval);
        this.thread = thread;
    }

    @Override
    boolean shouldRepeat() {
        StringBuilder sb = new StringBuilder();
        for (StackTraceElement e : thread.getStackTrace()) {
            sb.append(e.toString()).append(SEPARATOR);
        }
        synchronized (stackEntries) {
            if (stackEntries.size() >= MAX_ENTRIES) {
                Long oldest = stackEntries.keySet().iterator().next();
                stackEntries.remove(oldest);
            }
            stackEntries.put(System.currentTimeMillis(), sb.toString());
        }
        return true;
    }

    /** The distinct stacks sampled between start and end, oldest first. */
    List<String> getUploadStacks(long start, long end) {
        List<String> result = new ArrayList<>();
        synchronized (stackEntries) {
            for (Map.Entry<Long, String> entry : stackEntries.entrySet()) {
                long time = entry.getKey();
                if (start < time && time < end && !result.contains(entry.getValue())) {
                    result.add(entry.getValue());
                }
            }
        }
        return result;
    }

    /** The samples between start and end, each as its time and stack. */
    ArrayList<String> getThreadStackEntries(long start, long end) {
        ArrayList<String> result = new ArrayList<>();
        synchronized (stackEntries) {
            for (Map.Entry<Long, String> entry : stackEntries.entrySet()) {
                long time = entry.getKey();
                if (start < time && time < end) {
                    result.add(com.zaltatro.common.app.monitor.blockcanary.internal.BlockInfo.TIME_FORMATTER.format(time)
                            + SEPARATOR + SEPARATOR + entry.getValue());
                }
            }
        }
        return result;
    }
}
