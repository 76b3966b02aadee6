/*
 * Builds a MatchRuleGroup from the "extend" object of a task JSON, and only for task types 1 to 4.
 * It reads count arrays named opt0, opt1 and so on, and turns each into a map from condition key
 * to a MatchRule that holds the key, the value and the equalizer. A missing array or a
 * non-positive count returns null instead of a partial group.
 */
package com.zaltatro.framework.tasksys;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import taskrule.MatchRule;
import taskrule.MatchRuleGroup;

public class CouponConfigParser {

    public static MatchRuleGroup parseExtendConfig(int taskType, JSONObject jsonObject) {
        if (1 != taskType && 2 != taskType && 3 != taskType && 4 != taskType) {
            return null;
        }
        JSONObject extendJson = jsonObject.optJSONObject("extend");
        if (extendJson == null) {
            return null;
        }
        // optInt yields 0 for an absent or non-numeric count, so such configs return null.
        int count = extendJson.optInt("count");
        if (count <= 0) {
            return null;
        }
        HashMap[] optionsTmp = new HashMap[count];
        for (int i = 0; i < count; i++) {
            HashMap map = new HashMap();
            // With count 2 this reads "opt0" and "opt1". If "opt1" is absent, the whole parse
            // returns null even though "opt0" was already built.
            JSONArray innerJsonArray = extendJson.optJSONArray("opt" + i);
            if (innerJsonArray == null) {
                return null;
            }
            int innerArrayLen = innerJsonArray.length();
            for (int j = 0; j < innerArrayLen; j++) {
                JSONObject innerJsonObj = innerJsonArray.optJSONObject(j);
                Iterator<String> keys = innerJsonObj.keys();
                // The key stays "" when an object holds only an equalizer, so the rule is stored
                // under "". If an object has several non-equalizer fields, the later ones
                // overwrite the rule's key and value.
                String key = "";
                MatchRule rule = new MatchRule();
                while (keys.hasNext()) {
                    try {
                        String name = keys.next();
                        String value = innerJsonObj.getString(name);
                        if ("equalizer".equalsIgnoreCase(name)) {
                            rule.setEqualizer(value);
                        } else {
                            rule.setKey(name);
                            rule.setValue(value);
                            // the map key is the last non-equalizer key
                            key = name;
                        }
                    } catch (JSONException e) {
                        // A field that fails is skipped, and the remaining fields still fill the
                        // same rule.
                        e.printStackTrace();
                    }
                }
                // If two objects in one option use the same key, HashMap.put keeps only the later
                // rule.
                map.put(key, rule);
            }
            optionsTmp[i] = map;
        }
        return new MatchRuleGroup(taskType, optionsTmp);
    }
}
