/*
 * Decides whether a target string satisfies one rule value under a named comparison mode:
 * whole-string regex, case-insensitive equality, substring, four numeric comparisons, or an
 * accumulate mode that accepts any non-null target.
 */
package com.zaltatro.framework.tasksys;

import android.text.TextUtils;

import com.zaltatro.common.utils.DebugLog;

/**
 * 匹配条件
 */
public class ConditionMatcher {

    /**
     * A null matchValue counts as a match even when targetValue is also null, so a rule without a
     * value never blocks. The equalizer must be filled in before the switch, because switching on
     * a null string throws NullPointerException.
     */
    public static boolean matchCondition(String targetValue, String targetKey, String matchValue, String equalizer) {
        if (matchValue == null && targetValue == null) {
            return true;
        }
        if (matchValue == null) {
            //没有对应的key,直接返回匹配成功
            return true;
        }
        if (TextUtils.isEmpty(equalizer)) {
            equalizer = "equal";
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoWithStack("tasksys-log", "targetValue:" + targetValue + " targetKey:" + targetKey + " regex:" + equalizer + "  matchvalue:" + matchValue);
        }
        // Past this point a rule value exists, so a missing target value fails the match.
        if (targetValue == null) {
            if (DebugLog.anyLogEnabled) {

                DebugLog.logErrorPair("tasksys-log", "matchValue\u4e0d\u662fnull,targetValue\u662fnull");
            }
            return false;
        }

        switch (equalizer) {
            case "match":
                // String.matches needs the whole target to match: "abc" with "a.*" gives true,
                // with "b" gives false. An invalid pattern throws PatternSyntaxException to the
                // caller.
                return targetValue.matches(matchValue);
            case "equal":
                return targetValue.equalsIgnoreCase(matchValue);
            case "contain":
                return targetValue.contains(matchValue);
            // This mode is inclusive: target "5" against "5" gives true here but false under
            // greaterthan. Either string failing to parse as a double gives false.
            case "greater":
                try {
                    double targetValueDouble = Double.parseDouble(targetValue);
                    double matchValueDouble = Double.parseDouble(matchValue);

                    return (targetValueDouble >= matchValueDouble);
                } catch (NumberFormatException e) {
                    //数字转换失败,则认为匹配失败
                    return false;
                }
            case "greaterthan":
                try {
                    double targetValueDouble = Double.parseDouble(targetValue);
                    double matchValueDouble = Double.parseDouble(matchValue);

                    return (targetValueDouble > matchValueDouble);
                } catch (NumberFormatException e) {
                    //数字转换失败,则认为匹配失败
                    return false;
                }
            // Also inclusive, with the operands written in swapped order: target 3 and rule 3
            // match, while lessthan needs the target strictly below the rule.
            case "less":
                try {
                    double targetValueDouble = Double.parseDouble(targetValue);
                    double matchValueDouble = Double.parseDouble(matchValue);

                    return (matchValueDouble >= targetValueDouble);
                } catch (NumberFormatException e) {
                    //数字转换失败,则认为匹配失败
                    return false;
                }
            case "lessthan":
                try {
                    double targetValueDouble = Double.parseDouble(targetValue);
                    double matchValueDouble = Double.parseDouble(matchValue);

                    return (targetValueDouble < matchValueDouble);
                } catch (NumberFormatException e) {
                    //数字转换失败,则认为匹配失败
                    return false;
                }
            case "accumulate":
                //累积完成，直接匹配完成
                return true;

            // Mode names are case-sensitive, so "Equal" or any unknown name ends up here, as a
            // regex match like "match".
            default:
                return targetValue.matches(matchValue);
        }


    }
}
