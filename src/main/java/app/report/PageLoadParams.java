package app.report;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * How the last opened web page was loaded (offline package type, url, time stamp, first load of a
 * downloaded package, ...): the loaders fill it, and the page reads it back (bridge command 1129).
 */
public class PageLoadParams {

    private static final PageLoadParams INSTANCE = new PageLoadParams();

    private JSONObject params = new JSONObject();

    public static PageLoadParams getInstance() {
        return INSTANCE;
    }

    /** Starts the record of a new page. */
    public synchronized PageLoadParams reset() {
        params = new JSONObject();
        return this;
    }

    public synchronized PageLoadParams putString(String key, String value) {
        try {
            params.put(key, value);
        } catch (JSONException ignored) {
            // a null key only
        }
        return this;
    }

    public synchronized PageLoadParams putInt(String key, int value) {
        try {
            params.put(key, value);
        } catch (JSONException ignored) {
            // a null key only
        }
        return this;
    }

    /** A copy of the record. */
    public synchronized JSONObject getParams() {
        try {
            return new JSONObject(params.toString());
        } catch (JSONException e) {
            return new JSONObject();
        }
    }
}
