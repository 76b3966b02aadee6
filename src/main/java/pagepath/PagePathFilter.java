/*
 * Maps a comma-separated page path to a numeric rule code and keeps a set of page entries read
 * from the fee configuration. matchRule normalizes the path, tests it against PageRule regular
 * expressions in array order and returns the first match's code, or -1 if none matches. The static
 * initializer builds the rule table once. loadDisabledPages builds the page set from config, and
 * onEventMainThread rebuilds it on each FeeConfigChangedEvent.
 */
package pagepath;

import android.text.TextUtils;

import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.valrenix.feeconfig.FeeConfigChangedEvent;
import com.zaltatro.framework.valrenix.feeconfig.FeeConfigKeys;
import com.zaltatro.framework.valrenix.feeconfig.FeeConfigManager;

import java.util.HashSet;

public class PagePathFilter {
    private static final PageRule RULE_11_133;
    private static final PageRule RULE_121_122;
    private static final PageRule RULE_137_140;
    private static final PageRule RULE_141;
    private static final PageRule RULE_24;
    private static final PageRule RULE_25;
    private static final PageRule RULE_38;
    private static final PageRule RULE_2_6_110;
    private static final PageRule[] RULES;
    private HashSet<String> disabledPages;

    private static String normalizePath(String path) {
        if (TextUtils.isEmpty(path)) {
            return path;
        }
        // Drops every '#' together with any colon-number just before it, then a trailing ':0'.
        // Example: "3,25#,38:0" becomes "3,25,38".
        String normalized = path.replaceAll("(:[0-9]+){0,1}#", "").replaceAll("(:0)$", "");
        if (DebugLog.enabled) {
            DebugLog.logErrorPair("play pagePath", "dealWithIgnoreSepAndEndingSub input is " + path + ", output is " + normalized);
        }
        return normalized;
    }

    public static class PageRule {
        private int code;
        private String[] patterns;

        PageRule(int code, String[] patterns) {
            this.code = code;
            this.patterns = patterns;
        }

        static int codeOf(PageRule pageRule) {
            return pageRule.code;
        }

        /**
         * Splitting on ';' lets one rule hold alternative patterns, any of which yields its code.
         */
        public static PageRule create(int code, String patterns) {
            return new PageRule(code, patterns.split(";"));
        }

        /**
         * String.matches needs the whole path to fit a pattern. The "(.*,)?" prefix that every
         * pattern except the bare "41" carries lets anything come before the final segment.
         */
        public boolean matches(String path) {
            String[] patterns = this.patterns;
            if (patterns == null || TextUtils.isEmpty(path)) {
                return false;
            }
            for (String pattern : patterns) {
                if (path.matches(pattern)) {
                    return true;
                }
            }
            return false;
        }
    }

    static {
        PageRule pageRule = PageRule.create(1, "(.*,)?38(:[0-9]+)?");
        RULE_38 = pageRule;
        PageRule pageRule2 = PageRule.create(5, "(.*,)?25");
        RULE_25 = pageRule2;
        PageRule pageRule3 = PageRule.create(6, "(.*,)?24");
        RULE_24 = pageRule3;
        PageRule pageRule4 = PageRule.create(3, "(.*,)?(2|6|110)");
        RULE_2_6_110 = pageRule4;
        PageRule pageRule5 = PageRule.create(1005, "(.*,)?(121|122)");
        RULE_121_122 = pageRule5;
        PageRule pageRule6 = PageRule.create(1007, "(.*,)?(137|138|139|140)");
        RULE_137_140 = pageRule6;
        PageRule pageRule7 = PageRule.create(2008, "(.*,)?141");
        RULE_141 = pageRule7;
        PageRule pageRule8 = PageRule.create(10, "(.*,)?(11|133|134)");
        RULE_11_133 = pageRule8;
        // Array order sets priority, and codes may repeat (118 and 119 both give 2). Tracing
        // "3,25,38": the endings 1/102, 24 and 2/6/110 fail, and the 38 rule, fourth in the array,
        // matches and gives 1. "41" matches only as the whole path.
        RULES = new PageRule[]{PageRule.create(9, "(.*,)?(1(:[0-9]+)?|102)"), pageRule3, pageRule4, pageRule, pageRule8, PageRule.create(7, "(.*,)?(7|112);(.*,)?5,94"), PageRule.create(4, "(.*,)?23"), PageRule.create(15, "(.*,)?125"), PageRule.create(16, "(.*,)?126"), PageRule.create(17, "(.*,)?127"), PageRule.create(2, "(.*,)?118"), PageRule.create(2, "(.*,)?119"), PageRule.create(1004, "(.*,)?42"), pageRule2, PageRule.create(8, "(.*,)?36"), PageRule.create(14, "(.*,)?124"), PageRule.create(11, "(.*,)?105"), PageRule.create(13, "(.*,)?82"), PageRule.create(12, "(.*,)?19"), PageRule.create(1001, "41"), PageRule.create(1002, "(.*,)?111"), PageRule.create(1003, "(.*,)?117"), pageRule5, PageRule.create(2001, "(.*,)?(18|20|83)"), PageRule.create(2002, "(.*,)?13"), PageRule.create(2003, "(.*,)?16"), PageRule.create(2006, "(.*,)?34"), PageRule.create(2007, "(.*,)?120"), pageRule6};
    }

    public static int matchRuleCode(String path) {
        return matchRule(path, RULES);
    }

    public static int matchRule(String path, PageRule[] rules) {
        // Null or empty paths and paths that no rule matches both give -1.
        if (TextUtils.isEmpty(path)) {
            return -1;
        }
        String dealWithIgnoreSepAndEndingSub = normalizePath(path);
        for (PageRule pageRule : rules) {
            if (pageRule.matches(dealWithIgnoreSepAndEndingSub)) {
                return PageRule.codeOf(pageRule);
            }
        }
        return -1;
    }

    public void loadDisabledPages() {
        HashSet<String> hashSet = new HashSet<>();
        String config = FeeConfigManager.getInstance().getString(FeeConfigKeys.jaltavoSwitchSourceConfig);
        // Empty config yields an empty set; empty parts such as those from ";;" are dropped and
        // duplicates collapse.
        if (!TextUtils.isEmpty(config)) {
            String[] parts = config.split(";");
            if (parts.length > 0) {
                for (String part : parts) {
                    if (!TextUtils.isEmpty(part)) {
                        hashSet.add(part);
                    }
                }
            }
        }
        // The field gets a newly built set instead of being changed in place, so a reader holding
        // the old reference never sees a half-filled set.
        this.disabledPages = hashSet;
    }

    public void onEventMainThread(FeeConfigChangedEvent event) {
        loadDisabledPages();
    }
}
