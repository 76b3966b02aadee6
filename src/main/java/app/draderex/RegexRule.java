/*
 * Pairs an integer kind with a regex pattern, plus a matchValue that can stand in for the regex
 * test.
 */
package app.draderex;

import android.text.TextUtils;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class RegexRule {
    public int kind;
    public int matchValue = Integer.MIN_VALUE;
    public String pattern;

    public RegexRule(int i, String str) {
        this.kind = i;
        this.pattern = str;
    }

    public boolean matches(String str, int i) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxy2Arg = SwordProxy.proxy2Arg(str, i, this, 274353921949725L);
            if (proxy2Arg.isSupported) {
                return ((Boolean) proxy2Arg.result).booleanValue();
            }
        }
        // Null or empty input gives false. Otherwise a matchValue equal to i short-circuits the
        // check before the regex runs. The regex must match the whole string: pattern "\\d+"
        // accepts "123" but not "a1". With the default MIN_VALUE, only i == Integer.MIN_VALUE
        // takes the shortcut.
        return str != null && !TextUtils.isEmpty(str) && (this.matchValue == i || str.matches(this.pattern));
    }
}
