/*
 * Wraps one page of SegueOpusDynamicInfo entries together with a next-page marker and a follow
 * count. Each getter and setter makes the same SwordProxy check before touching its field. The
 * paging marker is an int rather than a boolean. getList gives an empty ArrayList when no list has
 * been set.
 */
package com.zaltatro.android.app.chat;

import com.zaltatro.fanxing.base.entity.PtcBaseEntity;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.List;

public class SegueOpusDynamicList implements PtcBaseEntity {

    /**
     * No value is checked here; it is stored and returned exactly as given.
     */
    private int hasNextPage;
    /**
     * Separate from the followNum of each SegueOpusDynamicInfo; this class never links the two.
     */
    private int followNum;
    private List<SegueOpusDynamicInfo> list;

    public SegueOpusDynamicList() {
    }

    public int getFollowNum() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 266464066909720L);
            if (result.isSupported) {
                return ((Integer) result.result).intValue();
            }
        }
        return followNum;
    }

    public void setFollowNum(int followNum) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(followNum, this, 266468361877017L).isSupported) {
            return;
        }
        this.followNum = followNum;
    }

    public int getHasNextPage() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 266455476974622L);
            if (result.isSupported) {
                return ((Integer) result.result).intValue();
            }
        }
        return hasNextPage;
    }

    public void setHasNextPage(int hasNextPage) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(hasNextPage, this, 266459771941919L).isSupported) {
            return;
        }
        this.hasNextPage = hasNextPage;
    }

    public List<SegueOpusDynamicInfo> getList() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 266446887040028L);
            if (result.isSupported) {
                // The raw List cast is unchecked, so element types are not verified.
                return (List) result.result;
            }
        }
        // On null, a new empty list is returned each call and not stored, so callers can iterate
        // without a null check, but anything added to it is lost.
        return list == null ? new ArrayList<SegueOpusDynamicInfo>() : list;
    }

    public void setList(List<SegueOpusDynamicInfo> list) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(list, this, 266451182007325L).isSupported) {
            return;
        }
        // The given list is kept as is, so later changes by the caller show through getList.
        this.list = list;
    }
}
