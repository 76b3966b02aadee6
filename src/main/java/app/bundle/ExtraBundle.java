/*
 * Thin wrapper around an Android Bundle that stores typed values under string keys and reads them
 * back untyped. Each method first checks SwordSwitches.switches5. When it is set, the call is
 * offered to SwordProxy with a per-method id, and if the proxy reports isSupported, its outcome
 * replaces the normal bundle access.
 */
package app.bundle;

import android.os.Bundle;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.Set;

public class ExtraBundle {

    /**
     * Created in the constructor and not reassigned in the shown code, so the methods below can
     * use it without a null check.
     */
    private Bundle bundle;

    public ExtraBundle() {
        bundle = new Bundle();
    }

    public Object getValue(String key) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(key, this, 462598043299370L);
            if (result.isSupported) {
                return result.result;
            }
        }
        // An absent key gives null. A value written by a setter comes back boxed, e.g.
        // setCount("k", 3) then getValue("k") gives Integer 3.
        return bundle.get(key);
    }

    public Set<String> keys(){
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 462606633233964L);
            if (result.isSupported) {
                return (Set<String>) result.result;
            }
        }
        return bundle.keySet();
    }

    public void setFlag(String key, boolean flag) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy2Arg(key, flag, this, 462585158396975L).isSupported) {
            return;
        }
        // Like every setter here, putting under an existing key replaces the old value, even when
        // the new value has a different type.
        bundle.putBoolean(key, flag);
    }

    public void setCount(String key, int num) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy2Arg(key, num, this, 462580863429678L).isSupported) {
            return;
        }
        bundle.putInt(key, num);
    }

    public void setTime(String key, long time) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy2Arg(key, time, this, 462576568462381L).isSupported) {
            return;
        }
        bundle.putLong(key, time);
    }

    public void setText(String key, String text) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy2Arg(key, text, this, 462572273495084L).isSupported) {
            return;
        }
        bundle.putString(key, text);
    }

}
