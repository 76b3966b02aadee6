// Stand-in for the partner auth SDK's helpers (util.SdkUtils; the SDK is not served by any registry).
// parseJson: the object, or null when the text is not a JSON object; toPixelSize: dp to whole pixels.
package util;

import android.content.Context;
import android.util.TypedValue;

import org.json.JSONException;
import org.json.JSONObject;

public class SdkUtils {
    public static JSONObject parseJson(String text) {
        try {
            return new JSONObject(text);
        } catch (JSONException e) {
            return null;
        }
    }

    public static int toPixelSize(Context context, float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }
}
