/*
 * Collects the app's version code and identifier, plus the stored user id and uuid, into a new
 * table for each call.
 */
package deviceinfo;

import com.zaltatro.common.setting.CommonSettingPrefs;
import com.zaltatro.common.utils.SystemUtils;

import java.util.Hashtable;

import app.context2.AppState;
public class DeviceInfo2 {

    public static Hashtable<String, Object> getDeviceInfo() {
        // Hashtable rejects null values, so put throws NullPointerException if any of these
        // getters returns null.
        Hashtable<String, Object> hashtable = new Hashtable();

        int ver = SystemUtils.getVersionCode(AppState.getContext());
        String mid = SystemUtils.getAppIdentifier(AppState.getContext());

        hashtable.put("ver", Integer.valueOf(ver));
        hashtable.put("mid", mid);
        hashtable.put("uid", CommonSettingPrefs.getInstance().getUserId());
        hashtable.put("uuid", CommonSettingPrefs.getInstance().getUuid(34));

        return hashtable;
    }
}
