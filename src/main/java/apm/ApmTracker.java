package apm;

import com.zaltatro.common.apm.auto.ApmInterface;
import com.zaltatro.common.apm.auto.AutoApmStatsSecondary;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public abstract class ApmTracker implements ApmInterface {

    String startKey = "start";
    String endKey = "end";

    /**
     * Returns the AutoApmStatsSecondary instance unless the proxy supplies one. Callers get the
     * ApmTracker type, so they should not assume it is an AutoApmTracker.
     */
    public static ApmTracker getInstance() {
      if (SwordSwitches.switches6 != null) {
          SwordProxyResult proxyResult = SwordProxy.proxy0Arg((Object)null, 529702611796018L);
          if (proxyResult.isSupported)
              return (ApmTracker)proxyResult.result;
      }
      
        return AutoApmStatsSecondary.getInstance4();
    }


    @Override
    abstract public void recordEvent(String key) ;

    /**
     * Reads are not supported at this level. Without a proxy result this always throws
     * RuntimeException, unless a subclass overrides it.
     */
    @Override
    public long getLongValue(String key) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(key, this, 529706906763315L);
            if (proxyResult.isSupported)
                return (Long)proxyResult.result;
        }
        throw new RuntimeException("Not support interface");
    }

    @Override
    abstract public void putLong(String key, long value);

    @Override
    abstract public void recordWithDetail(String key, String fieldName, String value);

    @Override
    abstract public String getStringValue(String key);

    @Override
    abstract public String getStringForTime(String key,long timeStamp);

    /** Values stored per trace id by put, until send reports them. */
    private static final java.util.concurrent.ConcurrentHashMap<String, java.util.Map<String, String>> traces =
            new java.util.concurrent.ConcurrentHashMap<>();

    /** Stores a value under a trace id and key; nothing is sent until send(traceId). */
    public void put(String traceId, String key, String value) {
        if (traceId == null || key == null) {
            return;
        }
        java.util.Map<String, String> values = traces.get(traceId);
        if (values == null) {
            values = new java.util.concurrent.ConcurrentHashMap<>();
            java.util.Map<String, String> old = traces.putIfAbsent(traceId, values);
            if (old != null) {
                values = old;
            }
        }
        values.put(key, value == null ? "" : value);
    }

    /** Reports the values stored under the trace id as details of that event, ends it, and forgets them. */
    public void send(String traceId) {
        if (traceId == null) {
            return;
        }
        java.util.Map<String, String> values = traces.remove(traceId);
        if (values != null) {
            for (java.util.Map.Entry<String, String> entry : values.entrySet()) {
                recordWithDetail(traceId, entry.getKey(), entry.getValue());
            }
        }
        recordEvent(traceId);
    }

    /** The values stored under the trace id as a JSON object text, null when none is stored. */
    public String get(String traceId) {
        java.util.Map<String, String> values = traceId == null ? null : traces.get(traceId);
        return values == null ? null : new org.json.JSONObject(values).toString();
    }

    private static final java.util.concurrent.atomic.AtomicInteger sessionSeq = new java.util.concurrent.atomic.AtomicInteger();
    /** The apm event id of each open session. */
    private static final java.util.concurrent.ConcurrentHashMap<String, String> sessionApmIds =
            new java.util.concurrent.ConcurrentHashMap<>();

    /**
     * Opens a session of the apm event: values added to it are kept apart from other sessions of
     * the same event until end(session) reports them. Returns the session id, null for a null id.
     */
    public String startSession(String apmId) {
        if (apmId == null) {
            return null;
        }
        String session = apmId + "#" + sessionSeq.incrementAndGet();
        sessionApmIds.put(session, apmId);
        return session;
    }

    /** Stores a value in the session; nothing is sent until end(session). */
    public void addParam(String session, String key, String value) {
        put(session, key, value);
    }

    /** Reports the session's values as details of its apm event, ends the event, and closes the session. */
    public void end(String session) {
        if (session == null) {
            return;
        }
        String apmId = sessionApmIds.remove(session);
        java.util.Map<String, String> values = traces.remove(session);
        if (apmId == null) {
            return;
        }
        if (values != null) {
            for (java.util.Map.Entry<String, String> entry : values.entrySet()) {
                recordWithDetail(apmId, entry.getKey(), entry.getValue());
            }
        }
        recordEvent(apmId);
    }
}
