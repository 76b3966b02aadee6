/*
 * Enriches crash reports by crash type, and only the first matching branch runs. Out-of-memory
 * crashes get leak info and, when many threads are alive, a thread-name summary. Socket timeouts
 * get the last timed-out URL, and one IllegalStateException signature gets the thread name and
 * stack. The summary groups live threads by the first three characters of their names into
 * ThreadBucket objects, sorts the buckets by size, and lists the ten largest along with sample
 * names from the largest.
 */
package app.crash;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.zaltatro.common.app.monitor.leakcheck.LeakCheckManager;
import com.zaltatro.common.network.interceptor.TimeoutUrlInterceptor;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.TopCountReporter;
import com.zaltatro.crash.CrashBean;
import com.zaltatro.crash.adapter.crashedprocess.JCrashedProcessAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class OomThreadAdapter implements JCrashedProcessAdapter {
    /**
     * Counts the threads sharing one name prefix and keeps a logarithmic sample of their names, so
     * a bucket of 1000 threads stores only 10 names.
     */
    private static class ThreadBucket {

        int count = 0;
        int nextSample = 1;

        List<String> samples = new ArrayList<String>();

        String prefix;

        public ThreadBucket(String prefix) {
            this.prefix = prefix;
        }

        // keeps the 1st, 2nd, 4th, 8th, ... name added
        public void addSample(String threadName) {
            if (++count == nextSample) {
                samples.add(threadName);
                nextSample <<= 1;
            }
        }
    }

    /**
     * Takes one snapshot of all live threads. The output is the top ten counts, one "prefix:
     * count" line each, followed by the sampled names of the single largest bucket.
     */
    private StringBuilder dumpThreadSummary() {
        StringBuilder builder = new StringBuilder();

        Map<Thread, StackTraceElement[]> stackMap = Thread.getAllStackTraces();

        Map<String, ThreadBucket> nameBucketMap = new HashMap<String, ThreadBucket>();
        Iterator<Thread> iterator = stackMap.keySet().iterator();
        while (iterator.hasNext()) {
            Thread thread = iterator.next();

            String name = thread.getName();
            if (TextUtils.isEmpty(name)) {
                name = "";
            }

            // Names shorter than three characters, including the empty name used in place of null,
            // form their own bucket keyed by the whole name; for example, "pool-3-thread-7" goes
            // to "poo".
            String prefix = name.length() < 3 ? name : name.substring(0, 3);

            if (!nameBucketMap.containsKey(prefix)) {
                nameBucketMap.put(prefix, new ThreadBucket(prefix));
            }
            ThreadBucket bucket = nameBucketMap.get(prefix);
            if (bucket != null) {
                bucket.addSample(name);
            }
        }

        List<ThreadBucket> buckets = new ArrayList<ThreadBucket>(nameBucketMap.values());
        Collections.sort(buckets, new Comparator<ThreadBucket>() {
            @Override
            public int compare(ThreadBucket lhs, ThreadBucket rhs) {
                // Sorts in descending order of count, so index 0 is the bucket with the most
                // threads and becomes topBucket.
                return rhs.count - lhs.count;
            }
        });

        builder.append("top 10 thread cnt: \n");

        ThreadBucket topBucket = null;
        final int Top10 = 10;
        for (int n = 0; n < Top10 && n < buckets.size(); n++) {
            ThreadBucket bucket = buckets.get(n);
            if (bucket != null) {
                builder.append(String.format(Locale.getDefault(), "%s: %d\n", bucket.prefix, bucket.count));
                if (n == 0) {
                    topBucket = bucket;
                }
            }
        }
        if (topBucket != null) {
            builder.append("the most key detail (sample by log): \n");
            for(String sample : topBucket.samples) {
                builder.append(sample);
                builder.append("\n");
            }
        }

        return builder;
    }

    @Override
    public void adapt(CrashBean crashBean, Thread thread, Throwable throwable, Context mContext) {
        boolean oomOrActiveThreadError = crashBean.contains("OutOfMemoryError");
        if (oomOrActiveThreadError) {
            try {
                String s = LeakCheckManager.getInstance().getLeakInfo();
                crashBean.appendContent(s);
                int n = Thread.activeCount();
                // The thread summary and the gray-channel report are built only when more than 200
                // threads are active: 201 triggers them, 200 does not.
                if (n > 200) {
                    crashBean.appendContent(new StringBuilder().append("\nThread: ").append(n).append("\n"));
                    crashBean.appendContent(dumpThreadSummary());
                    if (SystemUtils.isGrayChannel()) {
                        // 监控线程个数问题
                        crashBean.appendContent(TopCountReporter.buildTopReport());
                    }
                }
            } catch (OutOfMemoryError e) {
                // Building these reports can itself exhaust memory during an out-of-memory crash,
                // so that failure is caught and only a short marker is appended.
                crashBean.appendText("oom Opus!");
            }
        } else if (crashBean.contains("SocketTimeoutException")) {
            // Reached only when the crash is not out-of-memory; appends whatever URL
            // TimeoutUrlInterceptor last recorded.
            crashBean.appendText(TimeoutUrlInterceptor.lastTimeoutUrl);
        } else if (!TextUtils.isEmpty(crashBean.signature)
                   && crashBean.signature.contains("java.lang.IllegalStateException")
                   && crashBean.signature.contains("d.a.b.f.a")) {
            // Appends the crashing thread's name, "#", then the throwable's message and stack.
            // With no throwable it prints a fresh Throwable's stack, which shows this adapter's
            // own call path.
            crashBean.appendText(thread.getName()
                        + "#"
                        + (throwable == null ? ("Empty: " + Log.getStackTraceString(new Throwable())) :
                            (throwable.getMessage() + Log.getStackTraceString(throwable))));
        }
    }

}
