/*
 * Singleton tracker that times APM events by elapsed realtime and caches their fields in an
 * ApmCache until an event ends. getStringValue obtains a key from ApmKeyFactory and stores its
 * start time; recordWithDetail and addTag add details and tagged times; recordEvent stores the end
 * time and queues a task on ApmExecutor that reads the cached params and passes them to
 * ApmReporter only when a start time exists. A key therefore needs its start recorded through
 * getStringValue or getStringForTime before its end produces a report.
 */
package apm;

import android.os.SystemClock;

import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import apmstore.ApmCache;
import apmstore.ApmKeyFactory;
import apmstore.ApmKeyRegistry;
import params.RequestParams;
import reporter.ApmReporter;

public class AutoApmTracker extends ApmTracker {

    /**
     * Shared by the calling thread and the ApmExecutor thread: putTime runs on the caller,
     * getParams on the background thread.
     */
    ApmCache cache = new ApmCache();

    private AutoApmTracker() {
    }

    private long getElapsedTime() {
      if (SwordSwitches.switches6 != null) {
          SwordProxyResult proxyResult = SwordProxy.proxy0Arg((Object)this, 528968172377143L);
          if (proxyResult.isSupported)
              return (Long)proxyResult.result;
      }
      
        // elapsedRealtime counts milliseconds since boot, including deep sleep, so differences
        // stay valid if the wall clock is changed.
        return SystemClock.elapsedRealtime();
    }

    /**
     * volatile lets the double-checked lock in getInstance publish a fully constructed instance to
     * other threads.
     */
    static volatile AutoApmTracker instance;

    public static AutoApmTracker getInstance() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 528963877409846L);
            if (proxyResult.isSupported)
                return (AutoApmTracker)proxyResult.result;
        }
        if (instance == null)
            synchronized (AutoApmTracker.class) {
                if (instance == null)
                    instance = new AutoApmTracker();
            }
        return instance;
    }

    @Override
    public void recordEvent(String key) {
      if (SwordSwitches.switches6 != null) {
          SwordProxyResult proxyResult = SwordProxy.proxy1Arg(key, this, 528946697540658L);
          if (proxyResult.isSupported)
              return;
      }
      
        putLong(key, getElapsedTime());
    }

    @Override
    public void putString(String key, String value) {
      if (SwordSwitches.switches6 != null) {
          SwordProxyResult proxyResult = SwordProxy.proxy2Arg(key, value, this, 528959582442549L);
          if (proxyResult.isSupported)
              return;
      }
      
        // The value is registered before the branch, so the registry holds it whether or not the
        // key is tagged.
        ApmKeyRegistry.getInstance().put(key, value);
        // Tagged keys only get a timestamp under the value; other keys end the event
        if (ApmKeyRegistry.getInstance().isTagKey(key)) {
            addTag(key, value);
        } else {
            recordEvent(key);
        }
    }

    @Override
    public void putLong(String key, long time) {
      if (SwordSwitches.switches6 != null) {
          SwordProxyResult proxyResult = SwordProxy.proxy2Arg(key, time, this, 528950992507955L);
          if (proxyResult.isSupported)
              return;
      }
      
        // The end time is cached synchronously so the queued task, which runs later, already sees
        // it.
        cache.putTime(key, endKey, time);
        ApmExecutor.execute(new Runnable() {
            @Override
            public void run() {
                RequestParams params = cache.getParams(key);
                if (params == null) return;
                if (params.getLongParams() == null) return;
                // Events with no "start" time, e.g. a key never passed to getStringValue, are
                // dropped without a report.
                if (params.getLongParams().get("start") == null) return;
                ApmReporter.getInstance().report(params.getName(), params);
                if (params.getStringParams() != null && DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair("autoapm--size=", "type:" + params.getName() + " busData:" + params.getStringParams().size() + " tbussData" + params.getStringParams().toString() + " time: " + params.getLongParams());
                }
            }
        });
    }

    @Override
    public void recordWithDetail(String key, String fieldName, String value) {
      if (SwordSwitches.switches6 != null) {
          SwordProxyResult proxyResult = SwordProxy.proxy3Arg(key, fieldName, value, this, 528942402573361L);
          if (proxyResult.isSupported)
              return;
      }
      
        cache.putDetail(key, fieldName, value);
    }

    @Override
    public String getStringValue(String key) {
      if (SwordSwitches.switches6 != null) {
          SwordProxyResult proxyResult = SwordProxy.proxy1Arg(key, this, 528929517670966L);
          if (proxyResult.isSupported)
              return (String)proxyResult.result;
      }
      
        long elapsed = getElapsedTime();
        return getStringForTime(key, elapsed);
    }



    @Override
    public void addTag(String key, String value) {
      if (SwordSwitches.switches6 != null) {
          SwordProxyResult proxyResult = SwordProxy.proxy2Arg(key, value, this, 528938107606064L);
          if (proxyResult.isSupported)
              return;
      }
      
        cache.putTime(key, value, getElapsedTime());
    }

    @Override
    public String getStringForTime(String key, long timeStamp) {
      if (SwordSwitches.switches6 != null) {
          SwordProxyResult proxyResult = SwordProxy.proxy2Arg(key, timeStamp, this, 528933812638263L);
          if (proxyResult.isSupported)
              return (String)proxyResult.result;
      }
      
        // The start time is stored under the factory's key, which is returned so the caller can
        // attach details and the end time to the same cache entry.
        String iKey = ApmKeyFactory.getInstance().createKey(key);
        cache.putTime(iKey, startKey, timeStamp);
        return iKey;
    }

    @Override
    public String getStringForIndex(String key, int index) {
      if (SwordSwitches.switches6 != null) {
          SwordProxyResult proxyResult = SwordProxy.proxy2Arg(key, index, this, 528955287475252L);
          if (proxyResult.isSupported)
              return (String)proxyResult.result;
      }
      
        // Starts the event exactly as getStringValue does, then records the index against the new
        // key in the registry.
        String iKey = getStringValue(key);
        ApmKeyRegistry.getInstance().setIndex(iKey, index);
        return iKey;
    }
}
