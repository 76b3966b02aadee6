/*
 * Holds one play queue's state: public fields for mode, index, song list, enabled flag and
 * timestamp, plus private loaded, position and name values reached through accessors. While
 * SwordSwitches.switches5 is non-null, every accessor first asks SwordProxy whether it handles the
 * call. If the result is supported, that result is returned or the setter returns early, and the
 * plain field access below is skipped. setQueueInfo creates the QueueInfoEntity on first use, and
 * getQueueTitle reads its cache key back, returning null until such an entity exists.
 */
package com.zaltatro.common.player.queuelist;

import androidx.annotation.IntRange;

import com.zaltatro.framework.service.entity.KGTalleRel;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;

public class PlayQueue2 {

    /**
     * Starts at -1 rather than the int default of 0.
     */
    public int mode = -1;
    public int index;
    public QueueInfoEntity queueInfo;
    public ArrayList<KGTalleRel> songs;
    public boolean enabled = true;
    public long timestamp;

    private boolean loaded;
    private int position;
    private String name;

    public String getQueueTitle() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 459759069874221L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        if (queueInfo == null) return null;
        return queueInfo.queuePageCacheKey;
    }

    public int getPosition() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 459780544711210L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return position;
    }

    public boolean isLoaded() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 459771954776616L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return loaded;
    }

    /**
     * originSize goes into both displayOrder and originQueueSize. Later calls reuse the existing
     * entity and overwrite all four fields.
     */
    public void setQueueInfo(String queueTitle, @IntRange(from = Integer.MIN_VALUE) int originSize, String tag) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy3Arg(queueTitle, originSize, tag, this, 459754774906924L).isSupported) {
            return;
        }
        if (queueInfo == null) {
            queueInfo = new QueueInfoEntity();
        }
        queueInfo.queuePageCacheKey = queueTitle;
        queueInfo.displayOrder = originSize;
        queueInfo.tag = tag;
        queueInfo.originQueueSize = originSize;
    }

    public void setLoaded(boolean loaded) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(loaded, this, 459776249743913L).isSupported) {
            return;
        }
        this.loaded = loaded;
    }

    public void setPosition(int position) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(position, this, 459784839678507L).isSupported) {
            return;
        }
        this.position = position;
    }

    public void setName(String name) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(name, this, 459767659808815L).isSupported) {
            return;
        }
        this.name = name;
    }
}
