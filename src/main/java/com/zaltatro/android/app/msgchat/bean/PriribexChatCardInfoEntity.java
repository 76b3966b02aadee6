/*
 * Holds profile-style fields for a chat card and counts how many responses have filled it;
 * hasResponseAllData turns true once responseCount() has been called twice.
 */
package com.zaltatro.android.app.msgchat.bean;

import com.zaltatro.fanxing.svcoreplayer.utils.BaseEntity;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.List;

public class PriribexChatCardInfoEntity implements BaseEntity {

    public long mTargetUserId;
    /**
     * String fields start empty and photoList starts as an empty list, so they are non-null until
     * overwritten.
     */
    public String constellation = "";
    public int age;
    public int gender;
    public String occupation = "";
    public String city = "";
    public double distance;
    public String signature = "";
    public String targetUserLogo = "";
    public List<Object> photoList = new ArrayList<>();

    private int responseCount = 0;

    public boolean hasResponseAllData() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyTmp = SwordProxy.proxy0Arg(this, 232426450581531L);
            if (proxyTmp.isSupported) {
                return ((Boolean) proxyTmp.result).booleanValue();
            }
        }
        // Uses >= rather than ==, so calls beyond the second keep it true.
        return responseCount >= 2;
    }

    public void responseCount() {
        if (SwordSwitches.switches3 != null) {
            if (SwordProxy.proxy0Arg(this, 232422155614234L).isSupported) {
                return;
            }
        }
        responseCount++;
    }
}
