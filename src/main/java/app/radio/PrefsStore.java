/*
 * Base class for typed access to one named SharedPreferences file, opened in MODE_PRIVATE from the
 * context and name given to the constructor. Each getter and putter fetches the file through
 * getPrefs on every call, and each first defers to SwordProxy when the switch table is set and the
 * proxy reports support.
 */
package app.radio;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public abstract class PrefsStore {

    private Context context;
    private String name;
    private int mode;

    public PrefsStore(Context context, String name) {
        this.context = context;
        this.name = name;
        this.mode = Context.MODE_PRIVATE;
    }

    private SharedPreferences getPrefs() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult ret = SwordProxy.proxy0Arg(this, 409276025060899L);
            if (ret.isSupported) {
                return (SharedPreferences) ret.result;
            }
        }

        return context.getSharedPreferences(name, mode);
    }

    /**
     * Returns defValue when the key is absent; SharedPreferences throws ClassCastException if the
     * key holds a non-boolean value.
     */
    public boolean getBoolean2(String key, boolean defValue) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult ret = SwordProxy.proxy2Arg(key, defValue, this, 409293204930087L);
            if (ret.isSupported) {
                return (Boolean) ret.result;
            }
        }

        return getPrefs().getBoolean(key, defValue);
    }

    public String getString2(String key, String defValue) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult ret = SwordProxy.proxy2Arg(key, defValue, this, 409280320028196L);
            if (ret.isSupported) {
                return (String) ret.result;
            }
        }

        return getPrefs().getString(key, defValue);
    }

    /**
     * commit writes synchronously on the calling thread, and its result, true when the new values
     * reached storage, is returned.
     */
    public boolean putBoolean2(String key, boolean value) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult ret = SwordProxy.proxy2Arg(key, value, this, 409314679767076L);
            if (ret.isSupported) {
                return (Boolean) ret.result;
            }
        }

        return getPrefs().edit().putBoolean(key, value).commit();
    }

    /**
     * Same synchronous commit as putBoolean2; a null value removes the key.
     */
    public boolean putString2(String key, String value) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult ret = SwordProxy.proxy2Arg(key, value, this, 409301794865185L);
            if (ret.isSupported) {
                return (Boolean) ret.result;
            }
        }

        return getPrefs().edit().putString(key, value).commit();
    }
}
