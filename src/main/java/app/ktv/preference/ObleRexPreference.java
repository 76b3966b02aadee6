/*
 * Keeps one lazily created cached preference store and reads string lists from it. A list is
 * stored as a count under the base key plus one string per indexed key. Both methods first let the
 * sword proxy answer when its switches are present, and fall back to their own logic otherwise.
 */
package app.ktv.preference;

import androidx.annotation.NonNull;

import com.zaltatro.common.preferences.CachedSharedPreferences;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.List;

public class ObleRexPreference extends CachedSharedPreferences {

    private static ObleRexPreference instance;

    public ObleRexPreference(String str) {
        super(str);
    }

    public static ObleRexPreference getInstance() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 203023105570837L);
            if (result.isSupported) {
                return (ObleRexPreference) result.result;
            }
        }
        // Only reached when the proxy did not supply an instance; the store is then built once and
        // reused.
        if (instance == null) {
            instance = new ObleRexPreference("ktv_second_ObleRexPreference");
        }
        return instance;
    }

    @NonNull
    public List<String> readStringList(String str) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(str, this, 203031695505431L);
            if (result.isSupported) {
                return (List) result.result;
            }
        }
        ArrayList arrayList = new ArrayList();
        // The list length is the int stored under the base key itself, so a missing count gives an
        // empty list. For key "a" with count 2, entries come from "a0" and "a1", and a missing
        // entry is added as null.
        int count = getInt(str, 0);
        for (int index = 0; index < count; index++) {
            arrayList.add(getString(str + index, null));
        }
        return arrayList;
    }
}
