package modelbase;

import android.content.Context;

import com.zaltatro.android.musiczone.util.RequestSigner;

import org.json.JSONObject;

import java.util.Map;

/**
 * Base of the mid-end request models (AteModel): the scene their requests are sent for and the
 * signed parameters they send.
 */
public class SessionInfo {
    /** The scene the models' requests are sent for (AteModel's "scene" field); 0 until one is set. */
    private static int scene;

    public static int getScene() {
        return scene;
    }

    /** The default signed parameters (RequestSigner.getDefaultParams) signed over the JSON body. */
    public static Map<String, Object> buildSignedParams(Context context, JSONObject body) {
        return RequestSigner.signString(RequestSigner.getDefaultParams(), body == null ? "" : body.toString());
    }

    /** The plain common parameters (RequestSigner.getLegacyParams) signed over the JSON body. */
    public static Map<String, Object> buildSignedParamsAlt(Context context, JSONObject body) {
        return RequestSigner.signString(RequestSigner.getLegacyParams(), body == null ? "" : body.toString());
    }
}
