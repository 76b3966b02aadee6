/*
 * Computes the set of text label ids for the current user from numbered fee config rules.
 * getLabels seeds the set from IdentityMatchV4Utils. For logged-in users it then calls loadRules,
 * which parses each rule into a LabelRule with its LabelCondition list. A rule's id is added when
 * every condition holds against bit-flag values read from UserLabelManager. Rules are reread from
 * FeeConfigManager on every call, and nothing is cached here.
 */
package app.label;

import android.text.TextUtils;

import app.user.CommonEnvManager;
import app.user2.UserLabelManager;

import com.zaltatro.framework.valrenix.feeconfig.FeeConfigKey;
import com.zaltatro.framework.valrenix.feeconfig.FeeConfigManager;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * vip文案标签
 * 支持多规则（条件），满足该规则的条件会命中该规则
 * 规则需要从配置拉取，config key multiplatform_vip_text_user_label_rulev3
 */
public class VipTextLabelRules {
    /**
     * 单条规则
     * eg:
     * multiplatform_vip_text_user_label_rulev3_0: 规则
     * multiplatform_vip_text_user_label_rulev3_1: 规则
     * multiplatform_vip_text_user_label_rulev3_2: 规则
     * 规则的json数据
     * {"id":"规则对应的文案标签id","data":[{"index":1,"value":1,"n":1}]},//data的值为条件,可有多个,规则序号从0开始
     * index,标签序号
     * value，对应的值
     * n,0,1是否需要取反
     */
    private static final FeeConfigKey labelRuleKey = new FeeConfigKey("multiplatform_vip_text_user_label_rulev3");
    /**
     * 总规则数量
     */
    private static final FeeConfigKey labelCountKey = new FeeConfigKey("multiplatform_vip_text_user_label_rulev3_num");


    public static HashSet<String> getLabels() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(null, 365347098902567L);
            if (proxy.isSupported) {
                return (HashSet) proxy.result;
            }
        }
        // Seeded with whatever collectIdentityIds returns for a fresh set, so those ids are
        // present even for logged-out users or when no rules exist.
        HashSet<String> labelIds = IdentityMatchV4Utils.collectIdentityIds(new HashSet<>());

        if (!CommonEnvManager.isLoggedIn()) {
            // For logged-out users "0" is added and rules are not evaluated at all.
            labelIds.add("0");
            return labelIds;
        }

        List<LabelRule> labelRules = loadRules();
        if (labelRules == null) {
            return labelIds;
        }
        for (LabelRule rule : labelRules) {
            List<LabelRule.LabelCondition> conditions = rule.getConditions();
            if (conditions == null || conditions.isEmpty()) {
                // loadRules drops rules without an id, so this branch adds the id without checking
                // it.
                labelIds.add(rule.getId()); //无附加条件
            } else {
                boolean isMatch = true;
                for (LabelRule.LabelCondition value : conditions) {
                    // Condition index 2 reads the label field "val2"; a condition whose config
                    // lacked "index" reads "val0".
                    String fieldName = "val" + value.getIndex();
                    int result = UserLabelManager.getInstance().getLabelValue(fieldName);
                    // A value of -1 means the label value was reported as -1, and the condition
                    // then passes only when it is negated.
                    if (result == -1) {
                        //上报标签值为-1，如果配置为not，说明通过。
                        isMatch = value.isNot();
                    } else {
                        //isNot=1，表示反向匹配
                        isMatch = value.isNot() ? (value.getValue() & result) == 0 : (result & value.getValue()) == value.getValue();
                    }
                    // Conditions combine with AND, and the first failure skips the remaining ones.
                    if (!isMatch) {
                        break;
                    }
                }

                if (isMatch) {
                    String labelId = rule.getId();
                    if (!TextUtils.isEmpty(labelId)) {
                        labelIds.add(labelId);
                    }
                }
            }
        }
        return labelIds;
    }

    private static List<LabelRule> loadRules() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(null, 365351393870368L);
            if (proxy.isSupported) {
                return (List) proxy.result;
            }
        }
        // A missing or non-positive count disables all rules; the null returned here leaves
        // getLabels with only the seed ids.
        int totalRuleCount = FeeConfigManager.getInstance().getInt(labelCountKey);
        if (totalRuleCount <= 0) {
            return null;
        }
        List<LabelRule> rules = new ArrayList<>();
        for (int i = 0; i < totalRuleCount; i++) {
            // Every index up to the count is tried, so an empty slot is skipped without shifting
            // later rules.
            FeeConfigKey key = new FeeConfigKey(labelRuleKey.value + "_" + i);
            String json = FeeConfigManager.getInstance().getString(key);
            if (TextUtils.isEmpty(json)) {
                continue;
            }
            try {
                JSONObject jsonObject = new JSONObject(json);
                String id = jsonObject.optString("id");
                // A rule without an id could never contribute a label, so it is dropped.
                if (TextUtils.isEmpty(id)) {
                    continue;
                }
                LabelRule rule = new LabelRule();
                rule.setId(id);
                List<LabelRule.LabelCondition> c = new ArrayList<>();
                JSONArray array = jsonObject.optJSONArray("data");
                // A rule without conditions is kept with an empty list and matches every logged-in
                // user.
                if (array == null || array.length() == 0) {
                    rule.setConditions(c);
                    rules.add(rule);
                    continue;
                }
                int len = array.length();
                for (int j = 0; j < len; j++) {
                    LabelRule.LabelCondition value = new LabelRule.LabelCondition();
                    // getJSONObject throws JSONException for a non-object element, which drops the
                    // whole rule rather than just that condition.
                    JSONObject object = array.getJSONObject(j);
                    if (object == null) {
                        continue;
                    }
                    // A missing "value" or "index" defaults to 0. Only an "n" of exactly 1
                    // negates; any other number counts as a normal condition.
                    int v = object.optInt("value");
                    int index = object.optInt("index");
                    int n = object.optInt("n", 0);
                    value.setValue(v);
                    value.setIndex(index);
                    value.setNot(n == 1 ? true : false);
                    c.add(value);
                }
                rule.setConditions(c);
                rules.add(rule);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return rules;
    }

    /**
     * Holds one parsed rule: a label id plus the conditions that must all hold for it.
     */
    private static class LabelRule {
        private String labelId;
        /**
         * loadRules always sets a list here, possibly empty; getLabels still guards against null.
         */
        private List<LabelCondition> conditions;

        /**
         * Like every accessor in these nested classes, this first offers the call to SwordProxy
         * when SwordSwitches.switches4 is set, and returns the proxy's result if supported.
         */
        public String getId() {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 365432998250019L);
                if (proxy.isSupported) {
                    return (String) proxy.result;
                }
            }
            return this.labelId;
        }

        List<LabelCondition> getConditions() {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 365428703282722L);
                if (proxy.isSupported) {
                    return (List) proxy.result;
                }
            }
            return this.conditions;
        }

        public void setId(String labelId) {
            if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(labelId, this, 365437293217316L).isSupported) {
                return;
            }
            this.labelId = labelId;
        }

        void setConditions(List<LabelCondition> conditions) {
            if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(conditions, this, 365441588184613L).isSupported) {
                return;
            }
            this.conditions = conditions;
        }

        /**
         * Holds one bit test against the user label field selected by index.
         */
        static class LabelCondition {
            /**
             * The bit mask that getLabels compares against the label value.
             */
            private int value;
            private int index;
            /**
             * True only when the config's "n" was exactly 1.
             */
            private boolean isNot;

            public int getIndex() {
                if (SwordSwitches.switches4 != null) {
                    SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 365295559294499L);
                    if (proxy.isSupported) {
                        return (Integer) proxy.result;
                    }
                }
                return this.index;
            }

            public int getValue() {
                if (SwordSwitches.switches4 != null) {
                    SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 365304149229093L);
                    if (proxy.isSupported) {
                        return (Integer) proxy.result;
                    }
                }
                return this.value;
            }

            public boolean isNot() {
                if (SwordSwitches.switches4 != null) {
                    SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 365312739163687L);
                    if (proxy.isSupported) {
                        return (Boolean) proxy.result;
                    }
                }
                return this.isNot;
            }

            public void setIndex(int index) {
                if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(index, this, 365299854261796L).isSupported) {
                    return;
                }
                this.index = index;
            }

            public void setNot(boolean not) {
                if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(not, this, 365317034131488L).isSupported) {
                    return;
                }
                isNot = not;
            }

            public void setValue(int value) {
                if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(value, this, 365308444196390L).isSupported) {
                    return;
                }
                this.value = value;
            }

            /**
             * Reads the three fields directly rather than through the proxied getters.
             */
            @Override
            public String toString() {
                return "LabelConfig{" +
                        "index=" + index +
                        ", value=" + value +
                        ", isNot=" + isNot +
                        '}';
            }
        }
    }
}
