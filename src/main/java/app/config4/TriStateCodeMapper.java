/*
 * Translates between indices and codes for three states, as IntConverter overrides. convert sends
 * 1 to 3 and 2 to 2, and revert sends 3 to 1 and 2 to 2. Each call is first offered to SwordProxy
 * when SwordSwitches.switches4 is set.
 */
package app.config4;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class TriStateCodeMapper extends IntConverter {

    @Override
    public Integer revert(Integer code) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(code, this, 400802054459430L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        if (code == null) {
            return 0;
        }
        switch (code) {
            case 2:
                return 2;
            case 3:
                return 1;
        }
        // Null and every other code, 1 included, revert to 0. So convert(0) gives 1, but revert(1)
        // gives 0.
        return 0;
    }

    @Override
    public Integer convert(Integer index) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(index, this, 400806349426727L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        if (index == null) {
            return 1;
        }
        switch (index) {
            case 1:
                return 3;
            case 2:
                return 2;
        }
        return 1;
    }

}
