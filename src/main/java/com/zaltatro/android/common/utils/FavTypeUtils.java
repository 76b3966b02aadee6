/*
 * Maps a favorite type, subtype and channel key to one of four integer codes, unless the
 * SwordProxy hook supplies the result first.
 */
package com.zaltatro.android.common.utils;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class FavTypeUtils {

    public static int getFavType(
            int iFavType,
            int iFavSubType,
            String favChannelKey
    )
    {
        if (SwordSwitches.switches3 != null)
        {
            SwordProxyResult proxyResult = SwordProxy.proxy3Arg(iFavType, iFavSubType, favChannelKey, null, 300836690691611L);
            if (proxyResult.isSupported)
            {
                return (Integer) proxyResult.result;
            }
        }
        // Only subtype 0 with a type other than 1 looks at the key: the first literal gives 1008,
        // the second gives 1009, and any other key, null included, gives 1011. For example, (1, 0,
        // key) and (2, 3, key) both give 1010.
        if(iFavSubType == 0 && iFavType != 1)
        {
            if ("我喜欢".equals(favChannelKey))
            {
                return 1008 ;
            }
            else if ("默认收藏".equals(favChannelKey))
            {
                return 1009;
            }
            else
                return 1011;
        }
        else
        {
            return 1010;
        }
    }

}
