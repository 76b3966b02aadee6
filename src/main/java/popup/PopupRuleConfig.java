/*
 * Bundles the per-popup rule list with one GlobalRule and a timestamp. It is Serializable, and
 * under Gson it maps the list and the global rule to "popup_rule" and "global_rule".
 */
package popup;

import androidx.annotation.IntRange;

import com.google.gson.annotations.SerializedName;
import com.zaltatro.android.midend.storage.IStringJsonConverter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class PopupRuleConfig implements Serializable, IStringJsonConverter<PopupRuleConfig> {

    @SerializedName("popup_rule")
    public List<RuleDetail> popupRules = new ArrayList<>();
    @SerializedName("global_rule")
    public GlobalRule globalRule = new GlobalRule();


    /**
     * Has no SerializedName, so Gson uses the field name "timestamp" as its key.
     */
    public long timestamp;

    public void addPopupRule(RuleDetail ruleDetail) {
        popupRules.add(ruleDetail);
    }

    public List<RuleDetail> getPopupRules() {
        return popupRules;
    }

    public GlobalRule getGlobalRule() {
        return globalRule;
    }

    public void setGlobalRule(GlobalRule globalRule) {
        // Replaces the default instance, and passing null leaves getGlobalRule returning null.
        this.globalRule = globalRule;
    }


    public void setTimestamp(@IntRange(from = Integer.MIN_VALUE) long timestamp) {
        this.timestamp = timestamp;
    }

    public long getTimestamp() {
        return timestamp;
    }

    @Override
    public JSONObject toJson() {
        return null;
    }

    @Override
    public PopupRuleConfig fromJson(JSONObject jsonObject) {
        return null;
    }
}
