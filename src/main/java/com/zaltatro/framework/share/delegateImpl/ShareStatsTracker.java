/*
 * Collects share statistics for one piece of share data, with handling chosen by its runtime
 * class. initStatsEntry builds a ShareStats entry typed by that class. The record methods then set
 * a channel name and a tab code on it, and the QQ, Qzone and Weixin ones also register it as the
 * helper's listener or callback. The entry is the only changing state, so initStatsEntry must run
 * before any record call, which otherwise does nothing; setStatParam closes the current entry as a
 * failure.
 */
package com.zaltatro.framework.share.delegateImpl;

import app.stats2.ShareStats;

import com.zaltatro.android.common.entity.MV;
import com.zaltatro.common.apm.ApmDataEnum;
import com.zaltatro.framework.share.entity.RankList;
import com.zaltatro.framework.share.entity.ShareList;
import com.zaltatro.framework.share.entity.SharePCDList;
import com.zaltatro.framework.share.entity.ShareMiniProgram;
import com.zaltatro.framework.share.entity.ShareSong;
import com.zaltatro.framework.share.entity.ShareSongInfo;
import com.zaltatro.framework.share.entity.ShareWebEntity;
import com.zaltatro.framework.share.entity.SingerList;

import app.share.ui2.QQShareController;
import app.share.ui2.ShareToQQ;
import app.share.wechat.WeiXinShareHelper;

public class ShareStatsTracker<T> {

    /**
     * Null until initStatsEntry matches a known data type; later calls replace it rather than
     * clear it.
     */
    private ShareStats statsEntry;
    private T shareData;

    public ShareStatsTracker(T shareData) {
        this.shareData = shareData;
    }

    /**
     * Ends the current entry as a failure carrying param; does nothing before an entry exists.
     */
    public void setStatParam(String param) {
        if (statsEntry != null) {
            statsEntry.endWithFailure(param);
        }
    }

    public ShareStats getStatsEntry() {
        return this.statsEntry;
    }

    /**
     * Type checks run in order and the first match wins; when nothing matches, statsEntry keeps
     * whatever it held before, which is null on the first call.
     */
    public void initStatsEntry() {
        if (shareData instanceof ShareSong) {
            statsEntry = new ShareStats(ApmDataEnum.SHARE_SONG);
            // Song fields are copied into the entry: hashValue as channel, mixId as shareId,
            // albumId as shareUrl and apmPara as shareText.
            statsEntry.channel = ((ShareSong) shareData).hashValue;
            statsEntry.shareType = ((ShareSong) shareData).shareType;
            statsEntry.shareId = ((ShareSong) shareData).mixId;
            statsEntry.shareUrl = ((ShareSong) shareData).albumId;
            statsEntry.shareText = ((ShareSong) shareData).apmPara;
        } else if (shareData instanceof ShareList) {
            // Status 1 counts as SHARE_LIST, and any other status as SHARE_LIST_OTHER.
            if (((ShareList) shareData).getStatus() == 1) {
                statsEntry = new ShareStats(ApmDataEnum.SHARE_LIST);
            } else {
                statsEntry = new ShareStats(ApmDataEnum.SHARE_LIST_OTHER);
            }
        } else if (shareData instanceof RankList) {
            statsEntry = new ShareStats(ApmDataEnum.SHARE_RANK);
        } else if (shareData instanceof SingerList) {
            statsEntry = new ShareStats(ApmDataEnum.SHARE_SINGER);
        } else if (shareData instanceof ShareMiniProgram) {
            statsEntry = new ShareStats(ApmDataEnum.SHARE_MINI_PROGRAM);
        } else if (shareData instanceof MV) {
            statsEntry = new ShareStats(ApmDataEnum.SHARE_MV);
        }  else if (shareData instanceof SharePCDList) {
            // PCD lists share the SHARE_LIST category with ShareList status 1.
            statsEntry = new ShareStats(ApmDataEnum.SHARE_LIST);
        } else if (shareData instanceof ShareWebEntity) {
            statsEntry = new ShareStats(ApmDataEnum.SHARE_WEB);
            // Web shares store commentId in elapsed and shareType in resultCode.
            statsEntry.elapsed = ((ShareWebEntity) shareData).commentId;
            statsEntry.resultCode = ((ShareWebEntity) shareData).shareType;
        } else if (shareData instanceof ShareSongInfo) {
            // ShareSongInfo is recorded under the mini-program category.
            statsEntry = new ShareStats(ApmDataEnum.SHARE_MINI_PROGRAM);
        }
        if (statsEntry != null) {
            // Timing is cancelled on whichever entry is current, including one kept from an
            // earlier call.
            statsEntry.cancelShareTiming();
        }
    }

    public void recordQqShare(ShareToQQ shareToQQ) {
        // Both the entry and the QQ helper must exist; if either is null, all tagging is skipped.
        if (statsEntry == null || shareToQQ == null) return;

        statsEntry.setChannel("qq");
        shareToQQ.setListener(statsEntry);

        // Tab codes: a song uses its own sourceType, lists, ranks and singers use 23, mini
        // programs and MVs use 24, and other types get no tab. Rank data, for example, ends with
        // channel "qq" and tab 23.
        if (shareData instanceof ShareSong) {
            statsEntry.setTab(((ShareSong) shareData).sourceType);
        } else if (shareData instanceof ShareList) {
            statsEntry.setTab(23);
        } else if (shareData instanceof RankList) {
            statsEntry.setTab(23);
        } else if (shareData instanceof SingerList) {
            statsEntry.setTab(23);
        } else if (shareData instanceof ShareMiniProgram) {
            statsEntry.setTab(24);
        } else if (shareData instanceof MV) {
            statsEntry.setTab(24);
        }
    }

    public void recordQzoneShare(QQShareController qqShareController) {
        // Same null rule and tab codes as QQ, except that mini programs get no tab here.
        if (statsEntry == null || qqShareController == null) return;

        statsEntry.setChannel("qzone");
        qqShareController.setListener(statsEntry);

        if (shareData instanceof ShareSong) {
            statsEntry.setTab(((ShareSong) shareData).sourceType);
        } else if (shareData instanceof ShareList) {
            statsEntry.setTab(23);
        } else if (shareData instanceof RankList) {
            statsEntry.setTab(23);
        } else if (shareData instanceof SingerList) {
            statsEntry.setTab(23);
        } else if (shareData instanceof ShareMiniProgram) {
            // mini programs get no tab when shared to qzone
        } else if (shareData instanceof MV) {
            statsEntry.setTab(24);
        }
    }

    public void recordWeiboShare() {
        // Tagged only for song data; no helper is passed in, so no listener is attached.
        if (shareData instanceof ShareSong) {
            ShareSong shareSong = (ShareSong) shareData;
            if (statsEntry != null) {
                statsEntry.setChannel("weibo");
                statsEntry.setTab(shareSong.sourceType);
            }
        }
    }

    public void recordWeixinShare(boolean timeLine, WeiXinShareHelper weiXinShareHelper) {
        if (statsEntry == null || weiXinShareHelper == null) return;

        // timeLine true gives "wxtimeline" and false gives "weixin"; the entry becomes the
        // helper's share callback.
        statsEntry.setChannel(timeLine ? "wxtimeline" : "weixin");
        weiXinShareHelper.setShareCallback(statsEntry);

        if (shareData instanceof ShareSong) {
            statsEntry.setTab(((ShareSong) shareData).sourceType);
        } else if (shareData instanceof ShareList) {
            statsEntry.setTab(23);
        } else if (shareData instanceof RankList) {
            statsEntry.setTab(23);
        } else if (shareData instanceof SingerList) {
            statsEntry.setTab(23);
        } else if (shareData instanceof ShareMiniProgram) {
            statsEntry.setTab(24);
        } else if (shareData instanceof MV) {
            statsEntry.setTab(24);
        }
    }

    public void recordRendaLorShare() {
        // Works like the Weibo method with channel "rendalor": non-song data or a missing entry
        // leaves nothing recorded.
        if (shareData instanceof ShareSong) {
            ShareSong shareSong = (ShareSong) shareData;
            if (statsEntry != null) {
                statsEntry.setChannel("rendalor");
                statsEntry.setTab(shareSong.sourceType);
            }
        }
    }
}
