package apm;

import com.zaltatro.framework.service.ipc.iservice.statis.apm.ApmStatisService;

/**
 * A client of the APM event store (ApmStatisService). obtain() gives the default client, which
 * shares type 1 with AutoApmStatsPrimary (one event is often filled through both). Details are
 * added to an event with recordWithDetail and the event is closed with recordEvent.
 */
public class ApmClient {
    private static final ApmClient DEFAULT = new ApmClient(1);

    private final int type;

    private ApmClient(int type) {
        this.type = type;
    }

    /** For subclasses that forward every call themselves. */
    protected ApmClient() {
        this(-1);
    }

    public static ApmClient obtain() {
        return DEFAULT;
    }

    public void recordEvent(String event) {
        ApmStatisService.recordEvent(type, event);
    }

    public void recordWithDetail(String event, String key, String value) {
        ApmStatisService.recordWithDetail(type, event, key, value);
    }

    /** The event's start time (elapsed ms) as a detail. */
    public void recordStart(String event, long startTime) {
        recordWithDetail(event, "start", String.valueOf(startTime));
    }

    /** The event's end time as a detail, then closes the event. */
    public void recordEnd(String event, long endTime) {
        recordWithDetail(event, "end", String.valueOf(endTime));
        recordEvent(event);
    }

    public long getLongValue(String key) {
        return ApmStatisService.getLongValue(type, key);
    }

    public void putString(String key, String value) {
        ApmStatisService.putString(type, key, value);
    }

    public void putLong(String key, long value) {
        ApmStatisService.putLong(type, key, value);
    }

    public String getStringValue(String key) {
        return ApmStatisService.getStringValue(type, key);
    }

    public void addTag(String key, String value) {
        ApmStatisService.addTag(type, key, value);
    }

    public String getStringForTime(String key, long time) {
        return ApmStatisService.getStringForTime(type, key, time);
    }

    public String getStringForIndex(String key, int index) {
        return ApmStatisService.getStringForIndex(type, key, index);
    }
}
