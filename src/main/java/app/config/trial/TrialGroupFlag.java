/*
 * Resolves a group number from the user-id range matched for a config key and stores it in a
 * static field that getValue re-reads after calling resolveValue; isDefaultGroup and
 * isAlternateGroup compare it with defaultValue 1 and maxValue 2.
 */
package app.config.trial;

import com.zaltatro.android.app.config.KGConfigKeys;
import com.zaltatro.common.utils.StringUtils2;

import app.userconfig.UserIdSuffixConfig;

public class TrialGroupFlag {

    private static int defaultValue = 1;
    private static int maxValue = 2;
    private static int minValue;

    private static int value;
    // Value resolution logic
    private static void resolveValue() {
        if (minValue > 0)
            return;

        int i = StringUtils2.parseInt(UserIdSuffixConfig.matchUserIdRange(KGConfigKeys.listenallStyleIds), defaultValue);
        // Keeps only minValue < i <= maxValue: with 0 and 2, i = 2 stays, while 0, -1 or 3 become
        // defaultValue 1.
        if (i > maxValue || i <= minValue)
            i = defaultValue;
        value = i;
    }




    /** Returns the resolved trial value */
    public static int getValue() {
        resolveValue();
        return value;
    }

    public static boolean isDefaultGroup() {
        return getValue() == defaultValue;
    }

    public static boolean isAlternateGroup() {
        return getValue() == maxValue;
    }
}
