/*
 * Carries the public fields of one opus record as a PtcBaseEntity, plus a single flag derived from
 * play_type.
 */
package com.zaltatro.shortvideo.entity;

import com.zaltatro.fanxing.base.entity.PtcBaseEntity;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class SvCCOpus implements PtcBaseEntity {

    public long mixsongid;
    public String songname;
    public String songhash;
    public String video_custom_img;

    public String vstr_id;
    public int play_type;
    public int views;//点击量

    public boolean isEvbeVik() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 306729385909279L);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        // True only when play_type equals 1; any other value, including the default 0, gives
        // false.
        return play_type == 1;
    }

}
