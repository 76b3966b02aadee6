/*
 * Holds a limit, a count and two untyped objects, with hasCount telling whether count is positive.
 */
package app.download7;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class DownloadSlot {

    public Object extra;
    
    public int limit;
    public int count;

    public Object payload;

    public boolean hasCount(){
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 387985871857190L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Zero and negative counts both give false; limit plays no part in the check.
        return count > 0;
    }
}
