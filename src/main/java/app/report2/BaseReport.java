package app.report2;

import org.json.JSONException;
import org.json.JSONObject;

import sdk.SdkLoadIndicator_102;
import sdk.SdkMark;

/**
 * A record of the reporting SDK (EventReport, PerfReport): it is named by its kind and turned into
 * JSON, to which each kind adds its own fields.
 */
@SdkMark(code = 102)
public class BaseReport {

    static {
        SdkLoadIndicator_102.trigger();
    }

    /** The kind of the record: the simple name of its class. */
    public String getName() {
        return getClass().getSimpleName();
    }

    /** The record's JSON, holding its name ("name"); subclasses put their fields into it. */
    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("name", getName());
        return json;
    }
}
