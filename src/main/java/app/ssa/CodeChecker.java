/*
 * Reports whether an integer result code counts as success: only 20028 and 34139 do, unless
 * SwordProxy answers first when SwordSwitches.switches5 is set.
 */
package app.ssa;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class CodeChecker {
	public static boolean isSuccessCode(int code) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult r = SwordProxy.proxy1Arg(code, null, 441475393822764L);
            if (r.isSupported) {
                return (boolean) r.result;
            }
        }
		if (code == 20028) {
			return true;
		}
		return code == 34139;
	}
}
