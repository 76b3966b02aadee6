/*
 * Maps a comma-separated page path to an integer page type by testing it against ordered tables of
 * regular expressions. getPageType and getSpecialPageType first normalize the raw path. Each then
 * scans its own table, pageRules or specialRules, and returns the type of the first rule that has
 * any pattern fully matching the path, or -1 when none does. Every rule and lookup method first
 * passes its arguments to SwordProxy when SwordSwitches.switches5 is set, and returns the proxy's
 * result whenever it reports isSupported.
 */
package com.zaltatro.common.base;

import android.text.TextUtils;

import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class PagePathMatcher {

    /**
     * One table entry: the page type to report, plus the alternative patterns; any one of them is
     * enough to match.
     */
    private static class PageRule {
        private int ruleType;
        private String[] patterns;

        // patternSequence holds ';'-separated regular expressions
        public static PageRule create(int ruleType, String patternSequence) {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult swordProxyResult = SwordProxy.proxy2Arg(Integer.valueOf(ruleType), patternSequence, null, 421057118993450L);
                if (swordProxyResult.isSupported) {
                    return (PageRule) swordProxyResult.result;
                }
            }
            // String.split with no limit drops trailing empty strings, so a sequence that ends in
            // ';' (as several rule strings do) adds no empty pattern.
            String[] patterns = patternSequence.split(";");
            return new PageRule(ruleType, patterns);
        }

        public PageRule(int ruleType, String[] patterns) {
            this.ruleType = ruleType;
            this.patterns = patterns;
        }

        /**
         * Static accessor that the outer class uses to read the type of a matched rule.
         */
        static int getRuleType(PageRule pageRule) {
            return pageRule.ruleType;
        }

        /**
         * Returns true when at least one pattern matches the whole input. It returns false for an
         * empty or null input and when patterns is null.
         */
        public boolean matches(String input) {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(input, this, 421061413960747L);
                if (swordProxyResult.isSupported) {
                    return ((Boolean) swordProxyResult.result).booleanValue();
                }
            }


            // String.matches anchors the whole string, so ".*,15" accepts "10,15" but not
            // "10,15,2"; each call compiles the patterns again.
            if (patterns != null && !TextUtils.isEmpty(input)) {
                for (String pattern : patterns) {
                    if (input.matches(pattern)) {
                        return true;
                    }
                }
            }

            return false;
        }
    }

    // checked in order, the first matching rule gives the page type
    private static final PageRule[] pageRules = new PageRule[]{
            PageRule.create(1, ".*,(1|102)"),
            PageRule.create(2, ".*,1:2,24;.*,1:2;.*,40:[0,4],(82|102),(1:2,)?24;"),
            PageRule.create(3, ".*,1:1,2(:[0,1])?;.*,1:1;.*,40:[0,4],(82|102),(1:1,)?2(:[0,1])?;"),
            PageRule.create(4, "10,36;.*,90;.*,43:(0|1),96"),
            PageRule.create(5, ".*,25,91"),
            PageRule.create(6, ".*,92;81"),
            PageRule.create(7, ".*,15"),
            PageRule.create(8, "111;10,111"),
            PageRule.create(10, ".*,38:100,25,24"),
            PageRule.create(9, ".*,25,24"),
            PageRule.create(11, "6;.*,40:3,2"),
            PageRule.create(12, "5,94;.*,40:0,2;.*,6,2;.*,40:0,41"),
            PageRule.create(13, "4,2"),
            PageRule.create(14, "4,24"),
            PageRule.create(15, "5,95;.*,40:0,28;.*,40:0,28,24"),
            PageRule.create(16, ".*,2:1;.*,2:1,2"),
            PageRule.create(17, "10,5,96"),
            PageRule.create(18, "84"),
            PageRule.create(25, "85"),
            PageRule.create(37, "108"),
            PageRule.create(26, "86"),
            PageRule.create(27, "87"),
            PageRule.create(28, "34;10,34"),
            PageRule.create(22, ".*,40:[0,4],(82|102),23"),
            PageRule.create(23, ".*,40:[0,4],(82|102),5"),
            PageRule.create(24, ".*,40:[0,4],(82|102),25"),
            PageRule.create(20, ".*,42;.*,101"),
            PageRule.create(30, "105"),
            PageRule.create(31, "10,41"),
            PageRule.create(32, "10,6,110;10,40:\\d,\\d,110;10,0,110")
    };

    /**
     * Consulted only by getSpecialPageType, never by getPageType; the types it yields are 14, 15
     * and 16.
     */
    private static final PageRule[] specialRules = new PageRule[]{
            PageRule.create(14, ".*,38:1000(,82(,)?|,100,|,)(:[0-5]|(1(:[1-2])?)?(,23|,24|,25|,2(:[0-1])?)?)?"),
            PageRule.create(15, ".*,38:1001,2(:[0-1])?"),
            PageRule.create(16, ".*,38:1002,82(:[0-5])?")
    };

    private static final PageRule[] fallbackRules = new PageRule[]{
            PageRule.create(7, ".*,102,104"),
            PageRule.create(8, ".*,102,103,104"),
    };

    // drops "#" separators with their optional ":n" suffix and a trailing ":0"
    private static String normalizePath(String rawPath) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(rawPath, null, 417071389283370L);
            if (swordProxyResult.isSupported) {
                return (String) swordProxyResult.result;
            }
        }

        if (TextUtils.isEmpty(rawPath)) {
            return rawPath;
        }
        // Example: "10,40:3#,2:0" first loses ":3#" to give "10,40,2:0", then the trailing ":0" is
        // removed to give "10,40,2". Only one ":0" at the very end is stripped.
        String normalized = rawPath.replaceAll("(:[0-9]+){0,1}#", "")
                .replaceAll("(:0)$", "");
        // The before and after values are logged only when DebugLog.anyLogEnabled is true, so the
        // output is unchanged either way.
        if (DebugLog.anyLogEnabled) {
            DebugLog.logErrorPair("play pagePath", "dealWithIgnoreSepAndEndingSub input is " + rawPath + ", output is " + normalized);
        }
        return normalized;
    }

    /**
     * Tests the whole string against the type numbers 14, 15 and 16, which specialRules produces,
     * with no normalization. "14" gives true, while "140" or "1,14" give false. A null argument
     * throws NullPointerException, because no empty check comes before matches.
     */
    public static boolean isSpecialPage(String rawPagePath) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(rawPagePath, null, 417084274185261L);
            if (swordProxyResult.isSupported) {
                return ((Boolean) swordProxyResult.result).booleanValue();
            }
        }

        return rawPagePath.matches("14|15|16");
    }

    public static int getPageType(String rawPagePath) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(rawPagePath, null, 417075684250667L);
            if (swordProxyResult.isSupported) {
                return ((Integer) swordProxyResult.result).intValue();
            }
        }

        // Empty or null input returns -1 before normalization runs.
        if (TextUtils.isEmpty(rawPagePath)) {
            return -1;
        }
        final String pagePath = normalizePath(rawPagePath);

        // Order decides ties. "10,38:100,25,24" would also fit type 9's ".*,25,24", but the type
        // 10 rule is listed first and wins.
        for (PageRule pageRule : pageRules) {
            if (pageRule.matches(pagePath)) {
                return PageRule.getRuleType(pageRule);
            }
        }

        return -1;
    }

    /**
     * Example: "5,38:1001,2:1" is left unchanged by normalization, because the suffix is ":1" and
     * not ":0", and it matches ".*,38:1001,2(:[0-1])?", giving 15.
     */
    public static int getSpecialPageType(String rawPagePath) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(rawPagePath, null, 417079979217964L);
            if (swordProxyResult.isSupported) {
                return ((Integer) swordProxyResult.result).intValue();
            }
        }

        if (TextUtils.isEmpty(rawPagePath)) {
            return -1;
        }
        final String pagePath = normalizePath(rawPagePath);

        for (PageRule specialRule : specialRules) {
            if (specialRule.matches(pagePath)) {
                return PageRule.getRuleType(specialRule);
            }
        }

        return -1;
    }

}
