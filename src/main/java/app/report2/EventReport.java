/*
 * Event report that adds id, type, time and content to the base report JSON. The static block runs
 * SdkLoadIndicator_102.trigger() when the class loads.
 */
package app.report2;

import app.jalromex.ErrorLogger;

import org.json.JSONException;
import org.json.JSONObject;

import sdk.SdkLoadIndicator_102;
import sdk.SdkMark;

/**
 * 统计
 */
@SdkMark(code = 102)
public class EventReport extends BaseReport {

    /**
     * 事件id
     */
    public String eventId;
    /**
     * 事件类型
     */
    public int eventType;
    /**
     * 事件发生的时间
     */
    public long eventTime;


    /**
     * 事件内容
     */
    public String eventContent;

    static {
        SdkLoadIndicator_102.trigger();
    }

    @Override
    public String getName() {
        return super.getName();
    }

    @Override
    public JSONObject toJson() {
        // Returns null when the base JSON is null, or when a put throws JSONException, which is
        // logged.
        try {
            final JSONObject json = super.toJson();
            if (json == null) {
                return null;
            }

            json.put("eventId", eventId);
            json.put("eventType", eventType);
            json.put("eventTime", eventTime);
            // A null content is written as "", so the key is always present.
            json.put("eventContent", eventContent != null ? eventContent : "");
            return json;
        } catch (JSONException ex) {
            ErrorLogger.log(ex);
        }

        return null;
    }
}
