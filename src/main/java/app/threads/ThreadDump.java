/*
 * Reports the threads of the calling thread's group as JSON. activeThreadCount gives the array
 * size, dumpThreads lists the name, id and state of each thread, and dumpThreadStack gives the
 * state, stack, priority and declared fields of one thread id. When SwordSwitches.switches6 is
 * non-null, each method first asks SwordProxy with its own fixed key and returns that result if
 * isSupported; otherwise it runs its own code. Both dump methods size their array from
 * activeThreadCount, so they follow a proxied count too.
 */
package app.threads;

import androidx.annotation.NonNull;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.lang.reflect.Field;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 线程堆栈 Dump 工具
 */
public class ThreadDump {

    public static int activeThreadCount() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 585120575642161L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        // Thread.activeCount() is only an estimate of live threads in the current thread's group
        // and its subgroups.
        return Thread.activeCount();
    }

    public static JSONArray dumpThreads() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 585124870609458L);
            if (result.isSupported) {
                return (JSONArray) result.result;
            }
        }
        ThreadGroup curGroup = Thread.currentThread().getThreadGroup();
        int activeCount = activeThreadCount();
        Thread[] lstThreads = new Thread[activeCount];
        // enumerate fills at most activeCount slots: extra threads are dropped without notice, and
        // unfilled slots stay null.
        curGroup.enumerate(lstThreads);
        JSONArray jar = new JSONArray();
        for (int j = 0; j < activeCount; j++) {
            Thread t = lstThreads[j];
            // activeCount 只是估计值，enumerate 可能填不满数组
            if (t == null) {
                continue;
            }

            try {
                JSONObject jot = new JSONObject();
                jot.put("name", t.getName());
                jot.put("id", t.getId());
                jot.put("state", t.getState());
                jar.put(jot);
            } catch (JSONException e) {
                e.printStackTrace();
                // A JSONException stops the loop, and the threads already added are still
                // returned.
                break;
            }
        }

        return jar;
    }

    @NonNull
    public static JSONObject dumpThreadStack(int tid) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(tid, null, 585129165576755L);
            if (result.isSupported) {
                return (JSONObject) result.result;
            }
        }
        ThreadGroup curGroup = Thread.currentThread().getThreadGroup();
        int activeCount = activeThreadCount();
        Thread[] lstThreads = new Thread[activeCount];
        curGroup.enumerate(lstThreads);

        JSONObject ret = new JSONObject();
        for (int j = 0; j < activeCount; j++) {
            Thread t = lstThreads[j];
            if (t != null && t.getId() == tid) {
                StringBuilder sb = new StringBuilder();
                StackTraceElement[] stack = t.getStackTrace();
                for (StackTraceElement item : stack) {
                    // Each line is the element text, " : ", then getLineNumber(); e.g.
                    // a.B.run(B.java:10) becomes "a.B.run(B.java:10) : 10".
                    sb.append(item.toString()).append(" : ").append(item.getLineNumber()).append("\n");
                }
                try {
                    ret.put("state", t.getState());
                    ret.put("stack", sb.toString());
                    ret.put("priority", t.getPriority());

                    // getClass() is the thread's runtime class, so a Thread subclass lists its own
                    // declared fields and not Thread's; each entry is type, " : ", name and a
                    // trailing space.
                    Field[] fields = t.getClass().getDeclaredFields();
                    JSONArray array = new JSONArray();
                    for (Field f : fields) {
                        array.put(f.getType() + " : " + f.getName() + " ");
                    }
                    ret.put("field", array);
                } catch (JSONException e) {
                    // On a JSONException, keys already put stay in the returned object.
                    e.printStackTrace();
                }
            }
        }

        return ret;
    }
}
