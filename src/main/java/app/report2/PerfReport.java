/*
 * Performance report that adds a code, a count and a latency to the base report JSON. The static
 * block runs SdkLoadIndicator_102.trigger() when the class loads.
 */
package app.report2;

import app.jalromex.ErrorLogger;

import org.json.JSONException;
import org.json.JSONObject;

import sdk.SdkLoadIndicator_102;
import sdk.SdkMark;

/**
 * 性能上报数据类
 */
@SdkMark(code = 102)
public class PerfReport extends BaseReport {

    /**
     * 性能上报的数据编码
     */
    public int code;
    /**
     * 次数
     */
    public long perfCounts = -1;
    /**
     * 耗时
     */
    public long perfLatencies = -1;

    static {
        SdkLoadIndicator_102.trigger();
    }

    /**
     * Factory equivalent to the no-argument constructor.
     */
    public static PerfReport create() {
        return new PerfReport();
    }

    public PerfReport() {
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

            json.put("code", code);
            // Count and latency start at -1, so unset values are written as -1.
            json.put("perfCounts", perfCounts);
            json.put("perfLatencies", perfLatencies);
            return json;
        } catch (JSONException ex) {
            ErrorLogger.log(ex);
        }

        return null;
    }
}
