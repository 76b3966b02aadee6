package app.singer2;

import android.os.Bundle;
import android.text.TextUtils;

import com.zaltatro.common.base.AbsFrameworkFragment;

import org.json.JSONObject;

/**
 * Reads the jump parameters an H5 page passes when it opens another page (WebCommandDispatcher).
 * The jump source is the H5's "fo", the source path the opened page reports.
 */
public class JsonParamsHelper {

    /** The jump source ("fo") of the H5's jump json, or "" when absent. */
    public static String parseJumpSource(JSONObject jsonObject) {
        if (jsonObject == null) {
            return "";
        }
        return jsonObject.optString("fo");
    }

    /** Puts the jump source into the opened page's arguments as its source path, when given. */
    public static void putJumpExtras(JSONObject jsonObject, Bundle extras) {
        String source = parseJumpSource(jsonObject);
        if (extras != null && !TextUtils.isEmpty(source)) {
            extras.putString(AbsFrameworkFragment.KEY_IDENTIFIER, source);
        }
    }
}
