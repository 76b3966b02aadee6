/*
 * Maps six fixed int codes to the indices 0 to 5 and back, as the revert and convert overrides of
 * IntConverter, and uses -1 for null or for any value outside the table. Each method first offers
 * the call to SwordProxy when SwordSwitches.switches4 is set, and returns the proxy's result if it
 * reports support.
 */
package app.config4;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class ColorCodeMapper extends IntConverter {

    @Override
    public Integer revert(Integer color) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(color, this, 400733334981670L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        if (color == null) {
            return -1;
        }
        // Only exact matches count. For example, convert(3) gives -6555527 and revert(-6555527)
        // gives 3 again, so both tables must be edited together.
        switch (color) {
            case -10630913:
                return 4;
            case -6555527:
                return 3;
            case -2719756:
                return 5;
            case -953438:
                return 0;
            case -940680:
                return 1;
            case -724359:
                return 2;
            default:
                return -1;
        }
    }

    @Override
    public Integer convert(Integer index) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(index, this, 400737629948967L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        if (index == null) {
            return -1;
        }
        switch (index) {
            case 0:
                return -953438;
            case 1:
                return -940680;
            case 2:
                return -724359;
            case 3:
                return -6555527;
            case 4:
                return -10630913;
            case 5:
                return -2719756;
        }
        // Reached for any index outside 0 to 5, for example 6 or -1.
        return -1;
    }

}
