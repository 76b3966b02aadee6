/*
 * Describes a source as an id with optional module and type strings, plus a name and an enabled
 * flag behind proxied accessors. toJson serializes only id, type and module, leaving name and
 * enabled out. toString prints the same three fields as plain text. module, type and id are public
 * and read directly, so they bypass the SwordProxy checks the accessors make.
 */
package app.mediastore;

import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 来源
 */
public class SourceTag {
    private String name;
    /**
     * Either may be null, and toJson then omits that key instead of writing a null value.
     */
    public String module, type;
    /**
     * Always written to JSON, so an unset id appears as 0.
     */
    public int id;

    private boolean enabled;

    public String getName() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyOneArg = SwordProxy.proxy0Arg(this, 533065571238961L);
            if (proxyOneArg.isSupported) {
                return (String) proxyOneArg.result;
            }
        }
        return this.name;
    }

    public boolean isEnabled() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyOneArg = SwordProxy.proxy0Arg(this, 533056981303863L);
            if (proxyOneArg.isSupported) {
                return ((Boolean) proxyOneArg.result).booleanValue();
            }
        }
        return this.enabled;
    }

    public void setEnabled(boolean enabled) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(Boolean.valueOf(enabled), this, 533061276271664L).isSupported) {
            return;
        }
        this.enabled = enabled;
    }

    public void setName(String name) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(name, this, 533069866206258L).isSupported) {
            return;
        }
        this.name = name;
    }

    public String toJson() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyOneArg = SwordProxy.proxy0Arg(this, 533052686336566L);
            if (proxyOneArg.isSupported) {
                return (String) proxyOneArg.result;
            }
        }
        // Example: id 7, type "album" and module null give an object holding only the keys id and
        // type.
        JSONObject json = new JSONObject();
        try {
            json.put("id", this.id);
            if (this.type != null) {
                json.put("type", this.type);
            }
            if (this.module != null) {
                json.put("module", this.module);
            }
            return json.toString();
        } catch (JSONException e) {
            // A JSONException is reported through DebugLog and turned into an empty string.
            // Callers get "" rather than an exception and must treat it as a failed serialization.
            DebugLog.reportException(e);
            return "";
        }
    }

    @Override
    public String toString() {
        // Unlike toJson, null module or type print as the text null, and no proxy check is made
        // here.
        return "Sourse{module='" + this.module + "', type='" + this.type + "', id=" + this.id + '}';
    }
}
