package app.singer2;

import android.text.TextUtils;

import com.zaltatro.android.useraccount.vippage.VipFelxoWebFragment;
import com.zaltatro.common.utils.DebugLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fills the jump json a VIP page's H5 sends to open another page (VipH5Helper.dispatchWebCommand)
 * with what the page itself knows: without a jump source ("fo", JsonParamsHelper) of its own, the
 * opened page reports the VIP page's source path.
 */
public class VipJumpParamsHelper {

    /** The json with "fo" filled in when it had none; the input unchanged when it is not json. */
    public static String fillJumpParams(String jsonObjStr, VipFelxoWebFragment fragment) {
        if (TextUtils.isEmpty(jsonObjStr) || fragment == null) {
            return jsonObjStr;
        }
        try {
            JSONObject jsonObject = new JSONObject(jsonObjStr);
            if (TextUtils.isEmpty(JsonParamsHelper.parseJumpSource(jsonObject))) {
                jsonObject.put("fo", fragment.getSourcePath());
                return jsonObject.toString();
            }
        } catch (JSONException e) {
            DebugLog.reportException(e);
        }
        return jsonObjStr;
    }
}
