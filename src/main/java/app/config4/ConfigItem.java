/*
 * Holds one named config entry with a value of any type and an int type. It is filled through
 * chainable setters and written out as a flat JSON object by toJson, which ConfigGroup calls for
 * each of its items. Every accessor first offers the call to SwordProxy when
 * SwordSwitches.switches4 is set, and returns the proxy's result if it reports support.
 */
package app.config4;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigItem {

    private String name;
    private Object value;
    /**
     * No getter exists for this field; only toJson reads it, and it stays 0 until setType is
     * called.
     */
    private int type;

    public String getName() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 400686090340899L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return name;
    }

    public Object getValue() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 400690385308196L);
            if (result.isSupported) {
                return result.result;
            }
        }
        return value;
    }

    /**
     * Returns this so that calls chain, as in new ConfigItem().setName(n).setType(t).setValue(v).
     */
    public ConfigItem setName(String name) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(name, this, 400673205439008L);
            if (result.isSupported) {
                return (ConfigItem) result.result;
            }
        }
        this.name = name;
        return this;
    }

    public ConfigItem setType(int type) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(type, this, 400681795373602L);
            if (result.isSupported) {
                return (ConfigItem) result.result;
            }
        }
        this.type = type;
        return this;
    }

    public ConfigItem setValue(Object value) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(value, this, 400677500406305L);
            if (result.isSupported) {
                return (ConfigItem) result.result;
            }
        }
        this.value = value;
        return this;
    }

    /**
     * Writes name, value and type under keys of the same names. A JSONException is printed, and
     * the object built so far is still returned.
     */
    public JSONObject toJson() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 400698975242790L);
            if (result.isSupported) {
                return (JSONObject) result.result;
            }
        }
        JSONObject json = new JSONObject();
        try {
            json.put("name", this.name);
            // A null value removes the key, as org.json does for put with null, so the output may
            // lack "value".
            json.put("value", this.value);
            json.put("type", this.type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

}
