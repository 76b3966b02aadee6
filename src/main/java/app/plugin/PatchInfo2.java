package app.plugin;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The feature meta of a plugin file (its "feature-meta-*" JSON entry): the feature version the
 * file brings. A missing version counts as 1, like a file without meta.
 */
public class PatchInfo2 {

    public final int version;

    public PatchInfo2(int version) {
        this.version = version;
    }

    public static PatchInfo2 parse(String json) throws JSONException {
        JSONObject object = new JSONObject(json);
        return new PatchInfo2(object.optInt("version", 1));
    }

    @Override
    public String toString() {
        return "PatchInfo2{version=" + version + '}';
    }
}
