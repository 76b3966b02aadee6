/*
 * Carries the data part of a real-name authentication status reply: face and real-name flags,
 * where per the field notes 0 means not verified and 1 verified, plus a masked name and a masked
 * ID number. The two int flags go through the SwordSwitches and SwordProxy check in their
 * accessors. The two strings are public fields, read and written directly.
 */
package com.zaltatro.ktv.android.live.protocol;

import com.zaltatro.android.common.entity.INotObfuscateEntity;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class GetRealAuthProtocol$Data  implements INotObfuscateEntity {
    /**
     * face_auth : 0    是否人脸认证 0=未认证；1=已认证
     * real_auth : 0   是否实名认证 0=未认证；1=已认证
     * name_star : string 第一个字打码
     * idno_star : string 只保留部分数字，其余打码
     */
    private int face_auth;
    private int real_auth;
    public String name_star;
    public String idno_star;

    public int getFace_auth() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 195786085569552L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return face_auth;
    }

    public void setFace_auth(int face_auth) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(face_auth, this, 195790380536849L).isSupported) {
            return;
        }
        this.face_auth = face_auth;
    }

    public int getReal_auth() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 195794675504146L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return real_auth;
    }

    public void setReal_auth(int real_auth) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(real_auth, this, 195798970471443L).isSupported) {
            return;
        }
        this.real_auth = real_auth;
    }

    /**
     * Reads the fields directly, so a value a proxied getter would return is not reflected, and
     * unset strings print as null.
     */
    @Override
    public String toString() {
        return "Data{" +
                "face_auth=" + face_auth +
                ", real_auth=" + real_auth +
                ", name_star=" + name_star +
                ", indo_star=" + idno_star +
                '}';
    }
}
