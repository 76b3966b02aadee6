/*
 * Plain holder for one dance recognition outcome. clear resets only returnFlag, leaving the other
 * fields as they are, and a supported proxy call skips even that.
 */
package com.privoZo.android.dance;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class DanceInfo {
    public int danceType = 0;
    public int status = 0;
    public int returnFlag = 0;
    public float score = 0;
    public long firstFrameTag = 0;
    public long lastFrameTag = 0;

    public void clear(){
        if (SwordSwitches.switches7 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 629384507718203L);
            if (result.isSupported) {
                return;
            }
        }

        returnFlag = 0;
    }

}
