/*
 * Maps indices 0 to 4 onto the codes 5, 6, 0, 1 and 2, and maps them back, as the convert and
 * revert overrides of IntConverter. Each call is first offered to SwordProxy when
 * SwordSwitches.switches4 is set.
 */
package app.config4;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class LevelCodeMapper extends IntConverter {

    @Override
    public Integer revert(Integer level) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(level, this, 400845004133408L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        // Null and unknown codes revert to index 0, which convert maps to 5, so a bad code falls
        // back to the first entry.
        if (level == null) {
            return 0;
        }
        switch (level) {
            case 5:
                return 0;
            case 0:
                return 2;
            case 1:
                return 3;
            case 2:
                return 4;
            case 6:
                return 1;
        }
        return 0;
    }

    @Override
    public Integer convert(Integer index) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(index, this, 400849299100705L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        // Null, or an index outside 0 to 4, gives 5. For example, convert(2) gives 0, and
        // revert(0) gives 2 again.
        if (index == null) {
            return 5;
        }
        switch (index) {
            case 0:
                return 5;
            case 1:
                return 6;
            case 2:
                return 0;
            case 3:
                return 1;
            case 4:
                return 2;
        }
        return 5;
    }

}
