/*
 * Group of nameplates with paging and load flags, plus the answer fields named in the existing
 * comment; isAvailable is its only logic.
 */
package account;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;

public class NameplateGroup {
    public ArrayList<NameplateData> nameplates;
    public int type;
    public String title;
    public boolean loaded;
    public int state = -1;
    public boolean hasMore;
    // check_mobile answer: status, error_code, error_msg, raw data text, isreg == 1, and whether parsing failed
    public int status;
    public int errorCode;
    public String errorMsg;
    public String data;
    public boolean registered;
    public boolean parseError;

    /**
     * Unless the hook supplies a result, this is true only when type is 1 and state is 0. Because
     * state starts at -1, a new group with type 1 reports false until state is set to 0.
     */
    public boolean isAvailable() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 29343217003023L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return type == 1 && state == 0;
    }
}
