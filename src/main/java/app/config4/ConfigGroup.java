/*
 * Builds a JSON object for a named group of config entries. It holds a version, the name and,
 * under "config", the JSON of each ConfigItem in list order.
 */
package app.config4;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConfigGroup {

    public String name;
    public int version;

    public List<ConfigItem> items;

    public JSONObject toJson(boolean hasVersion) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(hasVersion, this, 400711860145185L);
            if (result.isSupported) {
                return (JSONObject) result.result;
            }
        }
        JSONObject json = new JSONObject();
        try {
            // When hasVersion is false, the version key is still written, with the value 0.
            json.put("version", hasVersion ? this.version : 0);
            json.put("name", this.name);

            JSONArray array = new JSONArray();
            if (this.items != null && this.items.size() > 0) {
                for (ConfigItem item : this.items) {
                    array.put(item.toJson());
                }
            }
            // The config key is left out when items is null or empty, so readers must treat it as
            // optional.
            if (array.length() > 0) {
                json.put("config", array);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
