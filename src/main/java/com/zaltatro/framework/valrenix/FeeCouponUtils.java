/*
 * Static helpers that move or clear a coupon on song wrappers, where a non-empty file key name
 * marks a coupon. Clearing empties the key and resets the play charge status to 0 when the wrapper
 * has a hash offset, or to 1 otherwise. refreshPlayQueue copies a new wrapper's key onto the
 * matching current song or the first matching queue entry. It then tells an optional
 * CouponResumePlay callback which of the three cases happened.
 */
package com.zaltatro.framework.valrenix;

import android.text.TextUtils;

import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class FeeCouponUtils {
    public static void clearCouponState(KGTalleRel wrapper) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(wrapper, null, 372816047141922L).isSupported) {
            return;
        }
        // Wrappers without a key are left untouched, including their charge status.
        if (wrapper != null && !TextUtils.isEmpty(wrapper.getFileKeyName())) {
            if (wrapper.getHashOffset() != null) {
                wrapper.setPlayChargeStatusValue(0);
            } else {
                wrapper.setPlayChargeStatusValue(1);
            }
            wrapper.setFileKeyName("");
        }
    }

    public static void clearCouponInQueue(KGTalleRel wrapper,
                                          List<KGTalleRel> list) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(wrapper, list, null, 372811752174625L).isSupported) {
            return;
        }
        if (wrapper == null) {
            return;
        }
        // Iterates a copy of the list. Only the element objects are changed, never the list.
        for (KGTalleRel queued : new ArrayList<>(list)) {
            // Matches on an equal mix id or a hash match. Only the first match is handled, and the
            // method returns after it whether or not that entry had a key.
            if (queued.getMixId() == wrapper.getMixId() || queued.isHashMatch(wrapper.getHashValue2())) {
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logInfoWithStack("abc-log", "命中正在听的歌：" + queued.getSongDisplayName() + "isListenPart:" + queued.isListenPartPlayFlag() + "  :" + queued.isListenPartFile());
                }
                if (!TextUtils.isEmpty(queued.getFileKeyName())) {
                    if (queued.getHashOffset() != null) {
                        queued.setPlayChargeStatusValue(0);
                    } else {
                        queued.setPlayChargeStatusValue(1);
                    }
                    queued.setFileKeyName("");
                    return;
                }
                return;
            }
        }
    }

    public static void refreshPlayQueue(KGTalleRel wrapper,
                                        KGTalleRel wrapper2, List<KGTalleRel> list, CouponResumePlay couponResumePlay) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy4Arg(wrapper, wrapper2, list, couponResumePlay, null, 372803162239527L).isSupported) {
            return;
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoWithStack("abc-log-refreshPlayQueue", "hash=" + wrapper.getHashValue2() + " couponName:" + wrapper.getSongDisplayName());
        }
        // The search runs over this snapshot, so the index i reports a position in the list as it
        // was at call time.
        ArrayList arrayList = new ArrayList(list);
        boolean matched = false;
        // wrapper must be non-null. The current song is checked first; if it matches, the queue is
        // not searched and no queue callback fires.
        if (wrapper2 != null && wrapper2.isHashMatch(wrapper.getHashValue2())) {
            copyCoupon(wrapper2, wrapper);
            if (couponResumePlay != null) {
                couponResumePlay.onCurrentSongMatched(wrapper2);
            }
        } else {
            int i = 0;
            Iterator it = arrayList.iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                KGTalleRel queued = (KGTalleRel) it.next();
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logInfoWithStack("abc-log", "在播放队列不是当前播的歌wrapper:" + queued.getSongDisplayName());
                }
                // Example: if the second entry is the first hash match, i is 1 when the loop
                // breaks and onQueueSongMatched receives 1.
                if (queued.isHashMatch(wrapper.getHashValue2())) {
                    copyCoupon(queued, wrapper);
                    matched = true;
                    break;
                }
                i++;
            }
            // The callback is optional. With null nothing is reported, but a matched key has still
            // been copied.
            if (matched) {
                if (couponResumePlay != null) {
                    couponResumePlay.onQueueSongMatched(wrapper, i);
                }
            } else if (couponResumePlay != null) {
                couponResumePlay.onNoSongMatched(wrapper);
            }
        }
    }

    public static void clearCouponsInList(List<KGTalleRel> list) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(list, null, 372807457207328L).isSupported) {
            return;
        }
        // Unlike clearCouponInQueue, this clears every keyed wrapper in the list, not just the
        // first match.
        for (KGTalleRel wrapper : list) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoWithStack("abc-log", "2命中正在听的歌：" + wrapper.getSongDisplayName() + "isListenPart:" + wrapper.isListenPartPlayFlag() + "  :" + wrapper.isListenPartFile());
            }
            if (!TextUtils.isEmpty(wrapper.getFileKeyName())) {
                if (wrapper.getHashOffset() != null) {
                    wrapper.setPlayChargeStatusValue(0);
                } else {
                    wrapper.setPlayChargeStatusValue(1);
                }
                wrapper.setFileKeyName("");
            }
        }
    }

    public static void copyCoupon(KGTalleRel target,
                                  KGTalleRel source) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(target, source, null, 372820342109219L).isSupported) {
            return;
        }
        // Copies only the key name. The target's charge status and hash offset stay as they were.
        target.setFileKeyName(source.getFileKeyName());
    }

    /**
     * When a callback is given, refreshPlayQueue's own body calls exactly one of these methods.
     */
    public interface CouponResumePlay {
        void onCurrentSongMatched(KGTalleRel currentWrapper);

        void onNoSongMatched(KGTalleRel origWrapper);

        void onQueueSongMatched(KGTalleRel orig, int positionInQueue);
    }
}
