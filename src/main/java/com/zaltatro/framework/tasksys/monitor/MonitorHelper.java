/*
 * Evaluates a MatchRuleGroup against values supplied through the MatchInterface callback, so each
 * monitor task can plug in its own key lookup. matchAnyMap treats the group's rule maps as
 * alternatives and returns the first map that matchAllKeys fully accepts. matchAllKeys requires
 * every non-accumulate rule in one map to pass and takes an integer count from any accumulate
 * rule. Every failure path returns the pair (false, 0).
 */
package com.zaltatro.framework.tasksys.monitor;

import android.util.Pair;

import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.tasksys.ConditionMatcher;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import taskrule.MatchRule;
import taskrule.MatchRuleGroup;

public class MonitorHelper {
    /**
     * 匹配所有条件，通过 match 查找的值匹配 MatchRule 规则
     *
     * @param condition 条件项，key 到规则的映射
     * @param match     值查找接口
     * @return first：是否全部匹配；second：累计值
     */
    public static Pair<Boolean, Integer> matchAllKeys(HashMap<String, MatchRule> condition,
                                                      MatchInterface match) {
        // This is the shared failure value; a null or empty map never passes.
        Pair<Boolean, Integer> result = new Pair<Boolean, Integer>(false, 0);

        if (condition == null || condition.size() == 0) {
            return result;
        }

        Set<String> keys = condition.keySet();
        Iterator<String> itKey = keys.iterator();
        // The count starts at 1, so a passing map without an accumulate rule reports 1; when a map
        // has several accumulate rules, the one visited last in HashMap order sets the count.
        int value = 1;
        while (itKey.hasNext()) {
            String key = itKey.next();
            if (key == null) {
                continue;
            }
            //当前条件项
            MatchRule rule = condition.get(key);
            String matchValue = rule.getValue();
            String op = rule.getEqualizer();

            //在传进来的值中根据key查找
            String targetValue = match.lookupValue(key);

            // An accumulate rule never fails the map; it only reads the looked-up value as the
            // count. For example, "3" sets value to 3, while a missing key or "abc" makes
            // Integer.valueOf throw and value falls back to 1.
            if ("accumulate".equalsIgnoreCase(op)) {
                try {
                    if (DebugLog.anyLogEnabled){
                        DebugLog.logInfoWithStack("zzm-log", "targetValue:" + targetValue);
                    }
                    value = Integer.valueOf(targetValue);
                } catch (Exception e) {
                    if (DebugLog.anyLogEnabled){
                        DebugLog.logErrorPair("zzm-log", "累计值不是数字：" + e.toString());
                    }
                    // 累计值无效时恢复默认值
                    value = 1;
                }
            } else {
                // 当前项不通过，返回失败
                boolean matchRst = ConditionMatcher.matchCondition(targetValue, key, matchValue, op);
                // One failing rule rejects the whole map at once, and the remaining keys are not
                // checked.
                if (!matchRst) {
                    if (DebugLog.anyLogEnabled){
                        DebugLog.logInfoWithStack("zzm-log", "key:" + key + " matchValue:" + matchValue + " 不匹配");
                    }
                    return result;
                }
            }
        }

        // 所有条件都匹配，才返回成功
        return new Pair<Boolean, Integer>(true, value);
    }

    /**
     * 匹配
     *
     * @param ruleGroup 条件组
     * @param match     值查找接口
     * @return 第一个匹配成功的结果，没有则为失败
     */
    public static Pair<Boolean, Integer> matchAnyMap(MatchRuleGroup ruleGroup,
                                                     MatchInterface match) {
        Pair<Boolean, Integer> result = new Pair<Boolean, Integer>(false, 0);
        if (ruleGroup == null) {
            return result;
        }

        // Without a lookup, or with no values at all, no rule is evaluated and the group fails.
        if (match == null || !match.hasValues()) {
            return result;
        }

        HashMap<String, MatchRule>[] conditions = ruleGroup.getRuleMaps();
        if (conditions == null || conditions.length == 0) {
            return result;
        }

        // 各组进行条件匹配，有一组通过就返回成功
        for (HashMap<String, MatchRule> map : conditions) {
            Pair<Boolean, Integer> pair = matchAllKeys(map, match);
            if (pair.first) {
                return pair;
            }
        }

        return result;
    }

    /**
     * 值匹配接口
     */
    public interface MatchInterface {
        /**
         * 是否含有值
         *
         * @return true:有值
         */
        boolean hasValues();

        /**
         * 查找key的对应值
         *
         * @param key 键
         * @return 对应值
         */
        String lookupValue(String key);
    }
}
