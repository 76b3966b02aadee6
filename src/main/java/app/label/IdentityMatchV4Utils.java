/*
 * Decides which identity label ids apply to the current user and device, using a numbered series
 * of JSON rule entries read from FeeConfigManager. collectIdentityIds reads the entry count,
 * fetches each indexed entry and builds a tree of Rule objects from its "data" object through
 * createRule, then adds the id of every entry whose rule evaluates true to the caller's set.
 * matchIdentityConfig evaluates a single JSON rule string on its own. Each Rule first passes a
 * shared gate (its "rule" field and an optional VersionRule) and then its own condition, and
 * AndRule and OrRule recurse into their child rules. Conditions are re-evaluated on every call
 * against login state, user id, user labels and membership flags, while the app version is read
 * once at class load and the UUID-based sampling value is computed once and cached.
 */
package app.label;

import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import app.context2.AppState;
import app.braleren.ObleVelUtils;
import app.user.CommonEnvManager;
import app.user2.UserLabelManager;
import com.zaltatro.common.setting.CommonSettingPrefs;
import com.zaltatro.common.utils.CmtUtils;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.framework.valrenix.feeconfig.FeeConfigKey;
import com.zaltatro.framework.valrenix.feeconfig.FeeConfigManager;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import ixvezo.Logger2;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 身份标签规则V4 - Utils类
 * <p>
 * 实现多平台聚合身份标签的规则解析和匹配逻辑
 */
public class IdentityMatchV4Utils {

    /**
     * Base key for the entries. Each entry key is this value plus "_" and an index, and the entry
     * count lives under labelRuleNumKey. With a count of 3, the entries are read from the "_0",
     * "_1" and "_2" keys.
     */
    private static final FeeConfigKey labelRuleKey = new FeeConfigKey("multiplatform_vip_text_user_label_rulev4");
    private static final FeeConfigKey labelRuleNumKey = new FeeConfigKey("multiplatform_vip_text_user_label_rulev4_num");

    /**
     * 收集由 labelRule 判定匹配的 id 列表。
     * <p>
     * 读取 FeeConfig 中 {multiplatform_vip_text_user_label_rulev4}、{multiplatform_vip_text_user_label_rulev4_num}
     * 的规则列表，逐条判定，若 {@link LabelConfig#isMatch()} 为 true 则将对应 id 加入集合。
     *
     * @param oldIdAsDefault 传入的初始集合；
     *                       本方法会直接在它上继续添加新增 id 并返回；null 时会创建一个空集合
     * @return 完整的身份 id 集合（包含原 id + labelRule 判定匹配的追加 id）
     */
    public static HashSet<String> collectIdentityIds(HashSet<String> oldIdAsDefault) {
        // Every method here starts with the same hook. When SwordSwitches.switches4 exists and the
        // proxy reports the call as supported, the proxy's result is returned and the body below
        // does not run.
        if (com.tencent.qqmusic.sword.SwordSwitches.switches4 != null){ com.tencent.qqmusic.sword.SwordProxyResult proxyResult = com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(oldIdAsDefault,null,365475947923493L); if (proxyResult.isSupported) {return (HashSet<String>) proxyResult.result;} }
        // The caller's set is filled in place and returned, so the caller sees the additions in
        // the object it passed. A null argument gets a fresh empty set.
        final HashSet<String> set = oldIdAsDefault != null ? oldIdAsDefault : new HashSet<>();
        List<LabelConfig> labelConfigs = parseLabelConfigs();

        // A null list means the count key was zero or negative, and the set then comes back
        // unchanged. A positive count with no usable entries gives an empty list, which also
        // leaves the set unchanged.
        if (labelConfigs == null) return set;
        // An exception while evaluating a rule ends the loop. Ids added before it stay in the set,
        // and the set is still returned.
        try {
            for (LabelConfig labelConfig : labelConfigs) {
                // Configs without a rule always match. Duplicate ids collapse into one element in
                // the HashSet.
                if (labelConfig.isMatch()) {
                    set.add(labelConfig.getId());
                }
            }
        } catch (Exception e) {
            Logger2.logForce("IdentityMatchV4Utils", "getIdentityID e:" + Log.getStackTraceString(e));
        }
        return set;
    }

    /**
     * 判断单个 identityid 对应的 JSON 配置是否命中
     *
     * @param jsonIdConfigStr 某个 identityid 对应的 JSON 字符串
     * @return 是否命中
     */
    public static boolean matchIdentityConfig(String jsonIdConfigStr) {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches4 != null){ com.tencent.qqmusic.sword.SwordProxyResult proxyResult = com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(jsonIdConfigStr,null,365484537858087L); if (proxyResult.isSupported) {return (boolean) proxyResult.result;} }
        // Any failure (invalid JSON, a null string, an exception during evaluation) is logged and
        // yields false. A missing or unknown "type" gives a null rule and also false.
        boolean match = false;
        try {
            JSONObject jsonObject = new JSONObject(jsonIdConfigStr);
            // Here the string is the rule itself, with "type" at top level, not the wrapper with
            // "id" and "data" that parseLabelConfigs reads.
            Rule rule = createRule(jsonObject);

            if (rule != null && rule.isEnabled()) {
                match = true;
            }
            // Logs the outcome together with the raw configuration on every call.
            Logger2.logForce("IdentityMatchV4Utils", "parseIdentityIdConfig match:" + match + ",valueStr:" + jsonIdConfigStr);
        } catch (Throwable e) {
            Logger2.logForce("IdentityMatchV4Utils", "parseIdentityIdConfig e:" + Log.getStackTraceString(e));
        }
        return match;
    }

    /**
     * 获取当前 App 版本号
     */
    static int getAppVersionCode() {
        // Read once when the class initialises. Version mode 2 compares this number against its
        // ranges.
        return appVersionCode;
    }

    /**
     * 获取当前 App 版本号字符串（用于正则匹配）
     */
    static String getAppVersionString() {
        // Decimal form of the same code, so a mode 1 pattern is matched against digits. Version
        // 120345 gives "120345".
        return appVersionCodeString;
    }

    /**
     * 从JSON创建规则对象（工厂方法）
     *
     * 根据JSON中的type字段创建相应的规则类型对象。
     * 支持的规则类型包括：组合规则、标签规则、用户ID规则等。
     *
     * @param json 包含type字段的规则JSON对象
     * @return 根据type创建的对应规则对象，如果type=0或无法识别则返回null
     *
     */
    static Rule parseRule(JSONObject json) {
        // Same as createRule. GroupRule children go through here, so nested children accept every
        // type the factory knows, including further AND/OR groups.
        return createRule(json);
    }

    /**
     * 获取当前采样值（0-99）
     * 基于设备UUID（16进制转10进制）的末两位计算，失败时为99
     */
    static int getSamplingValue() {
        return getCurSamplingValue();
    }

    /**
     * The value is computed once and then served from cachedSamplingValue. The field is checked
     * before and after taking the class lock, so only the first thread through computes it.
     */
    private static int getCurSamplingValue() {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches4 != null){ com.tencent.qqmusic.sword.SwordProxyResult proxyResult = com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(null,365471652956196L); if (proxyResult.isSupported) {return (int) proxyResult.result;} }

        if (cachedSamplingValue == null) {
            synchronized (IdentityMatchV4Utils.class) {
                if (cachedSamplingValue == null) {
                    try {
                        // The UUID from CommonSettingPrefs is read as hexadecimal and rewritten in
                        // decimal. A null or non-hex UUID throws here and lands in the catch,
                        // which stores 99. A UUID "1f" becomes "31", giving a sampling value of
                        // 31.
                        String uuidString = new BigInteger(CommonSettingPrefs.getInstance().getUuid(), 16).toString();
                        if (TextUtils.isEmpty(uuidString) || uuidString.length() < 2) {
                            cachedSamplingValue = 99;
                        } else {
                            // Only the last two decimal digits count. A decimal string ending in
                            // "4721" gives 21, which SamplingRule compares with its threshold.
                            String lastTwoDigits = uuidString.substring(uuidString.length() - 2);
                            cachedSamplingValue = CmtUtils.parseInt(lastTwoDigits);
                        }
                        Logger2.logForce("IdentityMatchV4Utils", "curSamplingValue:" + cachedSamplingValue + ",uuid:" + CommonSettingPrefs.getInstance().getUuid() + ",uuid10:" + uuidString);
                    } catch (Exception e) {
                        // 99 is also the fallback, so such a device is sampled in only when a
                        // threshold is 100.
                        cachedSamplingValue = 99;
                        Logger2.logForce("IdentityMatchV4Utils", "getCurSamplingValue e:" + Log.getStackTraceString(e));
                    }
                }
            }

        }
        return cachedSamplingValue;

    }

    /**
     * 根据JSON中的type字段创建对应的规则对象，无法识别时返回null
     */
    private static Rule createRule(JSONObject json) {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches4 != null){ com.tencent.qqmusic.sword.SwordProxyResult proxyResult = com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(json,null,365488832825888L); if (proxyResult.isSupported) {return (Rule) proxyResult.result;} }

        Rule rule = null;
        // A missing "type" reads as 0 and falls to default. The caller then gets null and treats
        // the rule as unusable.
        switch (json.optInt("type")) {
            case 1:
                rule = new AndRule(json);
                break;
            case 2:
                rule = new OrRule(json);
                break;
            case 3:
                rule = new LabelRule(json);
                break;
            case 4:
                rule = new UserIdTailRule(json);
                break;
            case 5:
                rule = new SamplingRule(json);
                break;
            case 6:
                rule = new MemberTypeRule(json);
                break;
            case 7:
                rule = new UserIdRegexRule(json);
                break;
            default:
                break;
        }
        return rule;
    }


    /**
     * 获取有效的标签配置列表（按配置顺序）
     *
     * 从FeeConfigManager中读取配置：
     * 1. 读取标签总数
     * 2. 依次读取每个标签的配置
     * 3. 过滤掉id为空或规则无法解析的配置
     * 4. 保持配置中的顺序
     *
     * @return 有效的 LabelConfig 列表（按配置顺序）
     *
     */
    private static List<LabelConfig> parseLabelConfigs() {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches4 != null){ com.tencent.qqmusic.sword.SwordProxyResult proxyResult = com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(null,365480242890790L); if (proxyResult.isSupported) {return (List<LabelConfig>) proxyResult.result;} }
        // Entries are re-read and re-parsed on every call. Nothing parsed here is cached between
        // calls.
        final int totalCount = FeeConfigManager.getInstance().getInt(labelRuleNumKey);
        if (totalCount <= 0) {
            // collectIdentityIds checks for this null rather than for an empty list.
            return null;
        }
        List<LabelConfig> result = new ArrayList<>();


        // Indices run from 0 to totalCount minus 1. An index with an empty string is skipped
        // without ending the loop.
        for (int i = 0; i < totalCount; i++) {
            FeeConfigKey acquireKey = new FeeConfigKey(labelRuleKey.value + "_" + i);
            String configStr = FeeConfigManager.getInstance().getString(acquireKey);
            if (TextUtils.isEmpty(configStr)) {
                continue;
            }
            try {
                JSONObject configJson = new JSONObject(configStr);
                String id = configJson.optString("id");
                // Entries without an "id" are dropped, since there would be nothing to add to the
                // set.
                if (TextUtils.isEmpty(id)) {
                    continue;
                }
                LabelConfig labelConfig = new LabelConfig();
                labelConfig.setId(id);

                // Such a config keeps a null rule, so LabelConfig.isMatch returns true for every
                // user and device.
                if (!configJson.has("data")) {//没data相当于全局匹配
                    result.add(labelConfig);
                } else {
                    // A "data" value that is not a JSON object yields null here and the entry is
                    // dropped. So is an entry whose type createRule does not recognise.
                    JSONObject dataJson = configJson.optJSONObject("data");
                    if (dataJson != null) {
                        Rule rule = parseRule(dataJson);
                        if (rule != null) {
                            labelConfig.setRule(rule);
                            result.add(labelConfig);
                        }
                    }
                }
            } catch (Throwable e) {
                // A parse error in one entry only skips that entry; later indices are still read.
                Logger2.logForce("IdentityMatchV4Utils", "parseLabelConfig e:" + Log.getStackTraceString(e));
            }

        }

        return result;
    }

    /**
     * 标签配置类
     *
     * 包含一个标签的完整配置信息：
     * - id: 对应的标签ID
     * - rule: 标签命中规则（null表示默认启用）
     *
     */
    private static class LabelConfig {
        private String id;
        /**
         * parseLabelConfigs only ever sets a non-null rule, so null here always means the entry
         * had no "data" key and matches globally.
         */
        private Rule rule;

        /**
         * 获取标签ID
         */
        public String getId() {
            if (com.tencent.qqmusic.sword.SwordSwitches.switches4 != null){ com.tencent.qqmusic.sword.SwordProxyResult proxyResult = com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this,365703581193762L); if (proxyResult.isSupported)return (java.lang.String) proxyResult.result; }
            return id;
        }

        /**
         * 检查标签是否启用
         *
         * 如果rule为null，默认启用；否则返回rule.isEnabled()的结果
         */
        public boolean isMatch() {
            if (com.tencent.qqmusic.sword.SwordSwitches.switches4 != null){ com.tencent.qqmusic.sword.SwordProxyResult proxyResult = com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this,365720761062950L); if (proxyResult.isSupported) {return (boolean) proxyResult.result;} }
            return rule == null || rule.isEnabled();
        }

        /**
         * 设置标签ID
         */
        public void setId(String id) {
            if (com.tencent.qqmusic.sword.SwordSwitches.switches4 != null){ com.tencent.qqmusic.sword.SwordProxyResult proxyResult = com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(id,this,365707876161059L); if (proxyResult.isSupported) return; }
            this.id = id;
        }

        /**
         * 设置命中规则
         */
        public void setRule(Rule rule) {
            if (com.tencent.qqmusic.sword.SwordSwitches.switches4 != null){ com.tencent.qqmusic.sword.SwordProxyResult proxyResult = com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(rule,this,365716466095653L); if (proxyResult.isSupported) return; }
            this.rule = rule;
        }

    }

    /**
     * 规则基类
     * <p>
     * 所有规则的抽象基类，定义了规则的基本结构和行为。
     * 子类需要实现具体的匹配逻辑和参数解析。
     */
    private static abstract class Rule {

        private int ruleType;//规则类型: 大于1时不匹配
        /**
         * Null when the JSON has no "version" object, in which case every app version passes the
         * gate.
         */
        private VersionRule versionRule;

        /**
         * 构造函数
         *
         * @param json 规则JSON配置对象
         */
        public Rule(JSONObject json) {
            // parseCommon, and through it the subclass's parseSpecific, runs inside this
            // constructor before any subclass field initializer. A field initializer added to a
            // subclass would therefore overwrite what parseSpecific stored; the subclass fields
            // here have none.
            parseCommon(json);
        }

        /**
         * 解析规则的公共字段
         * <p>
         * 解析版本限制和子类的特定参数。
         *
         * @param json 规则JSON配置对象
         */
        public void parseCommon(JSONObject json) {
            if (com.tencent.qqmusic.sword.SwordSwitches.switches4 != null){ com.tencent.qqmusic.sword.SwordProxyResult proxyResult = com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(json,this,365725056030247L); if (proxyResult.isSupported) return; }

            // A missing "rule" reads as 0, which lets the rule through.
            ruleType = json.optInt("rule");

            JSONObject versionJson = json.optJSONObject("version");

            if (versionJson != null) {
                versionRule = new VersionRule();
                // A "version" object with no or unknown "mode" parses to mode 0. matchesVersion
                // then returns false, which disables the rule.
                versionRule.parseVersion(versionJson);
            }

            // Runs last, after the shared fields are set.
            parseSpecific(json);
        }

        /**
         * 解析子类的特定参数
         * <p>
         * 子类必须实现此方法来解析各自的自定义字段。
         *
         * @param json 规则JSON配置对象
         */
        public abstract void parseSpecific(JSONObject json);

        /**
         * 判断规则是否启用（公共方法）
         * <p>
         * 同时检查版本限制和子类的特定逻辑。
         * 如果当前版本在允许范围内且子类逻辑也返回true，则规则启用。
         *
         * @return true表示规则启用，false表示禁用
         */
        public boolean isEnabled() {
            if (com.tencent.qqmusic.sword.SwordSwitches.switches4 != null){ com.tencent.qqmusic.sword.SwordProxyResult proxyResult = com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this,365729350998048L); if (proxyResult.isSupported) {return (boolean) proxyResult.result;} }

            // Values 1 and below, including 0 and negatives, go on. Values of 2 and above disable
            // the rule before any version or condition check.
            if (ruleType != 0 && ruleType > 1) {
                return false;
            }
            // The version gate comes before matchesCondition, so a failed version check never
            // reads login or label state.
            if (versionRule != null && !versionRule.matchesVersion()) {
                return false;
            }
            // For groups this recurses: each child runs its own isEnabled with its own rule and
            // version gates.
            return matchesCondition();
        }

        /**
         * 判断子类特定条件是否满足
         * <p>
         * 子类必须实现此方法来定义各自的匹配逻辑。
         *
         * @return true表示条件满足，false表示不满足
         */
        public abstract boolean matchesCondition();
    }

    /**
     * 版本规则
     * <p>
     * 控制标签在哪些版本生效。
     */
    private static class VersionRule {

        private int matchMode; //1: 正则表达式匹配, 2: 版本范围列表, 3: 全部匹配, 其他: 不匹配
        private String matchPattern; //正则表达式模式
        /**
         * Built only from a non-empty "list". It stays null otherwise, and mode 2 then never
         * matches.
         */
        private List<Pair<Long, Long>> ranges; //版本范围列表

        /**
         * 判断当前版本是否匹配
         *
         * @return true表示匹配，false表示不匹配
         */
        public boolean matchesVersion() {
            if (com.tencent.qqmusic.sword.SwordSwitches.switches4 != null){ com.tencent.qqmusic.sword.SwordProxyResult proxyResult = com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this,365424408315425L); if (proxyResult.isSupported) {return (boolean) proxyResult.result;} }

            if (matchMode == 1) {
                // 正则表达式匹配
                return !TextUtils.isEmpty(matchPattern) && getAppVersionString().matches(matchPattern);
            }
            if (matchMode == 2) {
                // 版本范围列表匹配
                if (ranges != null && ranges.size() > 0) {
                    for (Pair<Long, Long> range : ranges) {
                        // Both bounds are inclusive. The first range containing the version
                        // returns true, so overlapping ranges do no harm.
                        if (getAppVersionCode() >= range.first && getAppVersionCode() <= range.second) {
                            return true;
                        }
                    }
                }
                return false;
            }
            if (matchMode == 3) {
                return true;
            }
            return false;
        }

        /**
         * 解析版本规则
         *
         * @param json 版本规则JSON配置对象
         */
        public void parseVersion(JSONObject json) {
            if (com.tencent.qqmusic.sword.SwordSwitches.switches4 != null){ com.tencent.qqmusic.sword.SwordProxyResult proxyResult = com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(json,this,365420113348128L); if (proxyResult.isSupported) return; }

            // A missing "mode" reads as 0, which matches no version.
            matchMode = json.optInt("mode");
            matchPattern = json.optString("match");

            JSONArray listArray = json.optJSONArray("list");
            if (listArray != null && listArray.length() > 0) {
                ranges = new ArrayList<>();
                int listLength = listArray.length();
                for (int i = 0; i < listLength; i++) {
                    JSONObject rangeJson = listArray.optJSONObject(i);
                    // List elements that are not objects are skipped silently.
                    if (rangeJson != null) {
                        // A missing "start" reads as 0, so a range with neither field covers every
                        // version.
                        long start = rangeJson.optLong("start");
                        long end = rangeJson.optLong("end"); //0表示无限制
                        // A range with start 100 and end 0 becomes 100 to Long.MAX_VALUE,
                        // accepting every version from 100 up.
                        if (end == 0) {
                            end = Long.MAX_VALUE;
                        }
                        Pair<Long, Long> range = new Pair<>(start, end);
                        ranges.add(range);
                    }
                }
            }
        }
    }

    /**
     * 组合规则基类
     * <p>
     * 包含多个子规则的抽象类，可以通过不同的逻辑组合（AND/OR）来判断命中状态。
     */
    private static abstract class GroupRule extends Rule {

        /**
         * Null when "dataList" is missing or empty, or when a strict group met an unusable child.
         * AndRule and OrRule then both return false.
         */
        protected List<Rule> subRules;

        /**
         * 构造函数
         *
         * @param json 规则JSON配置对象
         */
        public GroupRule(JSONObject json) {
            super(json);
        }

        /**
         * 子规则解析失败时是否整体作废
         *
         * @return true表示严格，false表示不严格
         */
        public abstract boolean isStrictParsing();

        /**
         * 解析组合规则的子规则列表
         *
         * @param json 包含子规则列表的JSON
         */
        @Override
        public void parseSpecific(JSONObject json) {
            if (com.tencent.qqmusic.sword.SwordSwitches.switches4 != null){ com.tencent.qqmusic.sword.SwordProxyResult proxyResult = com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(json,this,365742235899939L); if (proxyResult.isSupported) return; }

            JSONArray dataList = json.optJSONArray("dataList");
            if (dataList != null && dataList.length() > 0) {
                subRules = new ArrayList<>();
                int length = dataList.length();
                for (int i = 0; i < length; i++) {
                    // A non-object entry and an entry of unknown type are handled the same way.
                    // Strict groups discard the whole list; lenient groups skip only that entry.
                    JSONObject subRuleJson = dataList.optJSONObject(i);
                    if (subRuleJson == null) {
                        if (isStrictParsing()) {//如果是严格模式,发现规则解析异常,直接不匹配
                            subRules = null;
                            break;
                        }
                        continue;
                    }
                    // Children are parsed recursively, so a nested group builds its own subRules
                    // before this loop continues. isStrictParsing is called while the subclass
                    // constructor is still running, which works because both overrides just return
                    // a constant.
                    Rule subRule = parseRule(subRuleJson);
                    if (subRule == null) {
                        if (isStrictParsing()) {//如果是严格模式,发现规则解析异常,直接不匹配
                            subRules = null;
                            break;
                        }
                        continue;
                    }
                    subRules.add(subRule);
                }

            }
        }

    }

    /**
     * AND组合规则
     * <p>
     * 当所有子规则都匹配时返回true。
     */
    private static class AndRule extends GroupRule {

        public AndRule(JSONObject json) {
            super(json);

        }

        @Override
        public boolean isStrictParsing() {
            if (com.tencent.qqmusic.sword.SwordSwitches.switches4 != null){ com.tencent.qqmusic.sword.SwordProxyResult proxyResult = com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this,365617681846310L); if (proxyResult.isSupported) {return (boolean) proxyResult.result;} }
            // Strict: a single unusable child makes the whole AND group unmatched.
            return true;
        }

        @Override
        public boolean matchesCondition() {
            if (com.tencent.qqmusic.sword.SwordSwitches.switches4 != null){ com.tencent.qqmusic.sword.SwordProxyResult proxyResult = com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this,365621976813607L); if (proxyResult.isSupported) {return (boolean) proxyResult.result;} }

            // Three children with the second disabled return false without evaluating the third.
            if (subRules != null && subRules.size() > 0) {
                //AND: 所有子规则都满足
                for (Rule subRule : subRules) {
                    if (!subRule.isEnabled()) {
                        return false;
                    }
                }
                return true;
            }
            // An AND group with no usable children is false, not vacuously true.
            return false;
        }
    }

    /**
     * OR组合规则
     * <p>
     * 当任一子规则匹配时返回true。
     */
    private static class OrRule extends GroupRule {

        public OrRule(JSONObject json) {
            super(json);
        }

        @Override
        public boolean isStrictParsing() {
            if (com.tencent.qqmusic.sword.SwordSwitches.switches4 != null){ com.tencent.qqmusic.sword.SwordProxyResult proxyResult = com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this,365364278772259L); if (proxyResult.isSupported) {return (boolean) proxyResult.result;} }
            // Lenient: unusable children are dropped and the OR is decided by the rest. If none
            // remain, the list is empty and the group is false.
            return false;
        }

        @Override
        public boolean matchesCondition() {
            if (com.tencent.qqmusic.sword.SwordSwitches.switches4 != null){ com.tencent.qqmusic.sword.SwordProxyResult proxyResult = com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this,365368573739556L); if (proxyResult.isSupported) {return (boolean) proxyResult.result;} }

            if (subRules != null && subRules.size() > 0) {
                //OR: 任一子规则满足
                for (Rule subRule : subRules) {
                    // Evaluation stops at the first enabled child, so later children are not
                    // consulted.
                    if (subRule.isEnabled()) {
                        return true;
                    }
                }
                return false;
            }
            return false;
        }

    }

    /**
     * 标签规则
     * <p>
     * 基于用户标签匹配命中状态，支持int位运算和负逻辑。
     */
    private static class LabelRule extends Rule {

        private int labelIndex; //标签索引，-1表示不限标签，-2表示未配置
        private int labelValue; //标签值（int类型，用于位运算）
        private boolean labelNegated;//是否使用负逻辑（检查权益缺失）

        /**
         * 构造函数
         *
         * @param json 规则JSON配置对象
         */
        public LabelRule(JSONObject json) {
            super(json);
        }

        /**
         * 解析标签规则的特定参数
         *
         * @param json 标签规则JSON配置对象
         */
        @Override
        public void parseSpecific(JSONObject json) {
            if (com.tencent.qqmusic.sword.SwordSwitches.switches4 != null){ com.tencent.qqmusic.sword.SwordProxyResult proxyResult = com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(json,this,365733645965345L); if (proxyResult.isSupported) return; }

            JSONObject labelJson = json.optJSONObject("label");

            if (labelJson != null) {
                // A missing "index" or "value" is stored as -2, which makes matchesCondition
                // false. Only an "n" of exactly 1 turns on negation.
                labelIndex = labelJson.optInt("index", -2);
                labelValue = labelJson.optInt("value", -2);
                labelNegated = labelJson.optInt("n") == 1;
            } else {
                // Without a "label" object, any logged-in user matches.
                labelIndex = -1;
            }
        }

        /**
         * 判断标签规则是否匹配
         * <p>
         * 执行逻辑：
         * 1. 未登录则false
         * 2. labelIndex=-1命中
         * 3. 获取用户的标签值
         * 4. 如果标签未设置，根据labelNegated判断：
         *    - true: 视为权益缺失，命中
         *    - false: 视为不命中
         * 5. 常规模式检查是否命中：(labelValue & userTag) == labelValue
         * 6. 根据labelNegated返回最终结果：
         *    - true: (labelValue & userTag) == 0（权益全部缺失命中）
         *    - false: hitCondition（常规模式）
         *
         * @return true表示命中，false表示未命中
         */
        @Override
        public boolean matchesCondition() {
            if (com.tencent.qqmusic.sword.SwordSwitches.switches4 != null){ com.tencent.qqmusic.sword.SwordProxyResult proxyResult = com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this,365737940932642L); if (proxyResult.isSupported) {return (boolean) proxyResult.result;} }

            // Login comes first, so even the unrestricted -1 case and the negated unset case need
            // a logged-in user.
            if (!CommonEnvManager.isLoggedIn()) {
                return false;
            }

            if (labelIndex == -1) {
                return true;
            }
            if (labelIndex == -2 || labelValue == -2) {
                return false;
            }

            int userTag;
            // The label key is "val" followed by the index; index 3 reads "val3". A return of -1
            // from UserLabelManager is taken to mean the label is unset.
            int userTagV = UserLabelManager.getInstance().getLabelValue("val" + labelIndex);
            if (userTagV == -1) {
                //如果标签未设置
                //如果开启了负逻辑，视为命中
                //例如: labelValue=4, labelNegated=1，表示"不是高速计费用户"
                //如果标签未设置，视为"没有该权益"，就满足"不是"的条件
                if (labelNegated) {
                    return true;
                }
                //否则视为不命中
                return false;
            } else {
                //检查是否命中：(labelValue & userTag) == labelValue
                //例如: labelValue=4, userTag=7, (4 & 7) == 4, 命中
                userTag = userTagV;
            }

            // Every bit of labelValue must be set in the user tag. labelValue 6 with userTag 4
            // gives 4, not 6, so no hit. A labelValue of 0 always hits.
            boolean hitCondition = (labelValue & userTag) == labelValue;

            //如果开启了负逻辑，要求标签值中的权益全部缺失
            //标签未设置已经在上面处理过，这里只考虑正常情况
            return labelNegated ? (labelValue & userTag) == 0 : hitCondition;
        }
    }

    /**
     * 用户ID尾数规则
     * <p>
     * 基于用户ID尾数匹配命中状态。
     * 未开启allowNoLogin时仅在登录状态下生效。
     */
    private static class UserIdTailRule extends Rule {

        /**
         * Compared as text against the last decimal digit of the user id. "137" accepts ids ending
         * in 1, 3 or 7, and separators such as commas do not change the result.
         */
        private String userIdTails;
        private boolean allowNoLogin;

        /**
         * 构造函数
         *
         * @param json 规则JSON配置对象
         */
        public UserIdTailRule(JSONObject json) {
            super(json);
        }

        /**
         * 判断用户ID尾数是否匹配
         *
         * @return true表示匹配，false表示不匹配
         */
        @Override
        public boolean matchesCondition() {
            if (com.tencent.qqmusic.sword.SwordSwitches.switches4 != null){ com.tencent.qqmusic.sword.SwordProxyResult proxyResult = com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this,365497422760482L); if (proxyResult.isSupported) {return (boolean) proxyResult.result;} }

            if (TextUtils.isEmpty(userIdTails)) {
                return false;
            }
            if (!allowNoLogin && !CommonEnvManager.isLoggedIn()) {
                return false;
            }
            long userId = CommonEnvManager.getUserId();
            // User id 12345673 gives "3", which "137" contains.
            String userIdTail = String.valueOf(userId % 10);

            return userIdTails.contains(userIdTail);
        }

        /**
         * 解析用户ID尾数规则的特定参数
         *
         * @param json 用户ID尾数规则JSON配置对象
         */
        @Override
        public void parseSpecific(JSONObject json) {
            if (com.tencent.qqmusic.sword.SwordSwitches.switches4 != null){ com.tencent.qqmusic.sword.SwordProxyResult proxyResult = com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(json,this,365493127793185L); if (proxyResult.isSupported) return; }

            // A missing "userid" comes back from optString as empty, and matchesCondition then
            // returns false. Only an "allowNoLogin" of exactly 1 lifts the login requirement.
            userIdTails = json.optString("userid");
            allowNoLogin = json.optInt("allowNoLogin") == 1;
        }
    }

    /**
     * 采样率规则
     * <p>
     * 基于设备UUID采样控制命中状态。
     */
    private static class SamplingRule extends Rule {

        private int sampleThreshold; //采样阈值（0-99）

        /**
         * 构造函数
         *
         * @param json 规则JSON配置对象
         */
        public SamplingRule(JSONObject json) {
            super(json);
        }

        /**
         * 判断采样条件是否满足
         * 判断逻辑：当前设备采样值 < 采样阈值 ? 命中 : 不命中
         */
        @Override
        public boolean matchesCondition() {

            if (com.tencent.qqmusic.sword.SwordSwitches.switches4 != null){ com.tencent.qqmusic.sword.SwordProxyResult proxyResult = com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this,365359983804962L); if (proxyResult.isSupported) {return (boolean) proxyResult.result;} }

            // Strictly less than. A threshold of 30 accepts sampling values 0 to 29, a missing
            // threshold (0) accepts none, and 100 accepts every value up to 99, including the
            // fallback.
            return getSamplingValue() < sampleThreshold;
        }

        /**
         * 解析采样率规则的特定参数
         *
         * @param json 采样率规则JSON配置对象
         */
        @Override
        public void parseSpecific(JSONObject json) {
            if (com.tencent.qqmusic.sword.SwordSwitches.switches4 != null){ com.tencent.qqmusic.sword.SwordProxyResult proxyResult = com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(json,this,365355688837665L); if (proxyResult.isSupported) return; }

            // A missing "sampling" reads as 0, so the rule never matches.
            sampleThreshold = json.optInt("sampling");
        }
    }

    /**
     * 用户会员类型规则
     * <p>
     * 基于用户会员类型匹配命中状态。
     */
    private static class MemberTypeRule extends Rule {

        private int memberType; //1-4，其他值不命中
        /**
         * Read only by memberType 1, and only when the user is not logged in.
         */
        private boolean allowNoLogin;

        /**
         * 构造函数
         *
         * @param json 规则JSON配置对象
         */
        public MemberTypeRule(JSONObject json) {
            super(json);
        }

        /**
         * 判断用户会员类型是否匹配
         * <p>
         * 支持的会员类型：
         * <ul>
         *   <li>1 - 已登录且未屏蔽免流权益；未登录时取allowNoLogin</li>
         *   <li>2 - 联通SVIP</li>
         *   <li>3 - 联通卡用户</li>
         *   <li>4 - 屏蔽免流权益</li>
         * </ul>
         *
         * @return true表示匹配，false表示不匹配
         */
        @Override
        public boolean matchesCondition() {

            if (com.tencent.qqmusic.sword.SwordSwitches.switches4 != null){ com.tencent.qqmusic.sword.SwordProxyResult proxyResult = com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this,365630566748705L); if (proxyResult.isSupported) {return (boolean) proxyResult.result;} }

            switch (memberType) {
                case 1:
                    // Logged in: true unless ObleVelUtils reports the block. Not logged in: the
                    // configured allowNoLogin.
                    return CommonEnvManager.isLoggedIn() ? (CommonEnvManager.isLoggedIn() && !ObleVelUtils.isObleVelBlocked()) : allowNoLogin;
                case 2:
                    return CommonEnvManager.isUnicomSvipRole();
                case 3:
                    return CommonEnvManager.isUnicomUser();
                case 4:
                    return ObleVelUtils.isObleVelBlocked();

            }
            // Any memberType outside 1 to 4, including a missing one read as 0, is false.
            return false;
        }

        /**
         * 解析会员类型规则的特定参数
         *
         * @param json 会员类型规则JSON配置对象
         */
        @Override
        public void parseSpecific(JSONObject json) {
            if (com.tencent.qqmusic.sword.SwordSwitches.switches4 != null){ com.tencent.qqmusic.sword.SwordProxyResult proxyResult = com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(json,this,365626271781408L); if (proxyResult.isSupported) return; }

            // Only an "allowNoLogin" of exactly 1 enables the not-logged-in case of memberType 1.
            memberType = json.optInt("memberType");
            allowNoLogin = json.optInt("allowNoLogin") == 1;
        }
    }

    /**
     * 用户ID正则匹配规则
     * <p>
     * 使用正则表达式完整匹配用户ID。
     */
    private static class UserIdRegexRule extends Rule {

        private String userIdPattern; //userid值（正则表达式字符串）
        private boolean allowNoLogin;

        /**
         * 构造函数
         *
         * @param json 规则JSON配置对象
         */
        public UserIdRegexRule(JSONObject json) {
            super(json);
        }

        /**
         * 判断用户ID是否匹配正则表达式
         *
         * @return true表示匹配，false表示不匹配
         */
        @Override
        public boolean matchesCondition() {
            if (com.tencent.qqmusic.sword.SwordSwitches.switches4 != null){ com.tencent.qqmusic.sword.SwordProxyResult proxyResult = com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this,365557552303648L); if (proxyResult.isSupported) {return (boolean) proxyResult.result;} }

            //如果正则表达式为空，返回false
            if (TextUtils.isEmpty(userIdPattern)) {
                return false;
            }
            //不允许未登录且未登录时，返回false
            if (!allowNoLogin && !CommonEnvManager.isLoggedIn()) {
                return false;
            }

            long userId = CommonEnvManager.getUserId();
            String userIdStr = String.valueOf(userId);

            // The whole decimal id must match: "1234\\d+" accepts 123456 but not 9123456. An
            // invalid pattern throws PatternSyntaxException. In collectIdentityIds that ends the
            // loop; in matchIdentityConfig it gives false.
            return userIdStr.matches(userIdPattern);
        }

        /**
         * 解析用户ID正则规则的特定参数
         *
         * @param json 用户ID正则规则JSON配置对象
         */
        @Override
        public void parseSpecific(JSONObject json) {
            if (com.tencent.qqmusic.sword.SwordSwitches.switches4 != null){ com.tencent.qqmusic.sword.SwordProxyResult proxyResult = com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(json,this,365553257335847L); if (proxyResult.isSupported) return; }

            userIdPattern = json.optString("userid");
            // A missing "userid" comes back from optString as empty, which makes matchesCondition
            // false.
            allowNoLogin = json.optInt("allowNoLogin") == 1;
        }
    }

    /**
     * Evaluated once during class initialisation, using AppState.getContext() at that moment.
     * Later version checks all reuse this number.
     */
    private static final int appVersionCode = SystemUtils.getVersionCode(AppState.getContext());
    private static final String appVersionCodeString = String.valueOf(appVersionCode);

    /**
     * Null until the first getCurSamplingValue call. After that it holds the computed value or 99,
     * and nothing here clears it.
     */
    private static Integer cachedSamplingValue = null;
}
