/*
 * Derives a queue key string for an FM channel by copying the channel's fields into a new
 * FmQueueInfo and taking that entity's queue sign. A null channel gives an empty key. Each method
 * first offers its call to SwordProxy when SwordSwitches.switches3 is set, and returns the proxy's
 * result instead of running its own body whenever the proxy reports the call as supported.
 */
package com.zaltatro.android.common.utils;

import com.zaltatro.android.common.entity.Channel;
import com.zaltatro.android.mymusic.DradeRexHelper;
import com.zaltatro.common.player.queuelist.QueueInfoEntity;
import com.zaltatro.common.player.queuelist.queueinfo.FmQueueInfo;
import com.zaltatro.common.setting.DefaultPrefs;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class ChannelQueueUtils {

    public static String getChannelQueueKey(Channel channel)
    {
        if (SwordSwitches.switches3 != null)
        {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(channel, null, 300802330952731L);
            if (proxyResult.isSupported)
            {
                return (String) proxyResult.result;
            }
        }
        // A null channel gives an empty key and never reaches the queue-info path.
        if(channel == null)
        {
            return "";
        }
        else
        {
            FmQueueInfo info = new FmQueueInfo();
            info.queueId = channel.getFmId();
            info.fmType = channel.getFmSort();
            info.queueTitle = channel.getFmName();

            info.channelType = channel.getFmTotal();
            info.className = channel.getFmImage();
            info.classId = channel.getFmSource();

            info.parentId = channel.getFmIcon();


            // The personal FM mode from DefaultPrefs is copied only for channels that
            // DradeRexHelper accepts; for other channels dradeRexMode keeps the value FmQueueInfo
            // starts with.
            if (DradeRexHelper.isDradeRexChannel(channel))
            {
                info.dradeRexMode = DefaultPrefs.getInstance().getPersonalFmMode();
            }

            return getQueueInfoKey(info);
        }
    }


    public static String getQueueInfoKey(QueueInfoEntity queueInfoEntity) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(queueInfoEntity, null, 300798035985434L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        // The key is whatever the entity's getQueueSignOrEmpty returns.
        return queueInfoEntity.getQueueSignOrEmpty();
    }
}
