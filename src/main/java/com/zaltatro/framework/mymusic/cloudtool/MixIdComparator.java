/*
 * Orders KGMusic items by ascending mix id, for use in sorting.
 */
package com.zaltatro.framework.mymusic.cloudtool;

import com.zaltatro.android.common.entity.KGMusic;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.Comparator;

public class MixIdComparator implements Comparator<KGMusic> {

    @Override
    public int compare(KGMusic left, KGMusic right) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult SwordResult = SwordProxy.proxy2Arg(left, right, this, 316831147604007L);
            if (SwordResult.isSupported)
                return (Integer) SwordResult.result;
        }

        // Explicit comparisons return only -1, 0 or 1. Equal mix ids compare as 0, so a stable
        // sort keeps their original order.
        if(left.getMixId() > right.getMixId()){
            return 1;
        }else if(left.getMixId() == right.getMixId()){
            return 0;
        } else {
            return -1;
        }
    }
}
