/*
 * Holds share-bubble settings together with a running show count, and inherits whatever
 * TimestampedItem tracks. Its settings fields have the same types as the share-bubble part of
 * ReqIncreaseConfigInfoEntity.DataBean but carry no @SerializedName keys. The settings are plain
 * fields with no locking, while the show counter is guarded by the instance lock.
 */
package com.zaltatro.android.increase.entity;

import com.zaltatro.fanxing.base.entity.PtcBaseEntity;

import java.util.List;

import cache.timed.ShareBubbleVipSongs;
import cache.timed.TimestampedItem;

public class ShareConfigEntity extends TimestampedItem implements PtcBaseEntity {
    private int shareBubbleCircle;
    private int shareBubbleDownload;//下载
    private int shareBubbleCollect;
    private ShareBubbleFirstPlay shareBubbleFirstPlay;//首次播放
    private ShareBubbleDaily shareBubbleDaily;
    private ShareBubbleCount shareBubbleCount;
    private List<String> shareBubbleWords;
    private ShareBubbleLimit shareBubbleLimit;
    /**
     * Named bubbleVipSongs here but shareBubbleVipSongs in DataBean, so code that moves values
     * between the two must pair them by type, not by name.
     */
    private ShareBubbleVipSongs bubbleVipSongs;

    /**
     * Starts at 0 for each new instance and changes only through addShowNum and setShowNum.
     */
    private volatile int showNum = 0;

    /**
     * The increment is a read followed by a write, so synchronized keeps concurrent calls from
     * losing counts: two threads calling it once each from 0 leave 2, where volatile alone could
     * leave 1.
     */
    public synchronized void addShowNum() {
        showNum++;
    }

    public ShareBubbleVipSongs getBubbleVipSongs() {
        return bubbleVipSongs;
    }

    public int getShareBubbleCircle() {
        return shareBubbleCircle;
    }

    public int getShareBubbleCollect() {
        return shareBubbleCollect;
    }

    public ShareBubbleCount getShareBubbleCount() {
        return shareBubbleCount;
    }

    public ShareBubbleDaily getShareBubbleDaily() {
        return shareBubbleDaily;
    }

    public int getShareBubbleDownload() {
        return shareBubbleDownload;
    }

    public ShareBubbleFirstPlay getShareBubbleFirstPlay() {
        return shareBubbleFirstPlay;
    }

    public ShareBubbleLimit getShareBubbleLimit() {
        return shareBubbleLimit;
    }

    public List<String> getShareBubbleWords() {
        return shareBubbleWords;
    }

    /**
     * Locks the same monitor as addShowNum, so the value it returns is from either before or after
     * an in-flight increment, never from partway through one.
     */
    public synchronized int getShowNum() {
        return showNum;
    }

    public void setBubbleVipSongs(ShareBubbleVipSongs bubbleVipSongs) {
        this.bubbleVipSongs = bubbleVipSongs;
    }

    public void setShareBubbleCircle(int shareBubbleCircle) {
        this.shareBubbleCircle = shareBubbleCircle;
    }

    public void setShareBubbleCollect(int shareBubbleCollect) {
        this.shareBubbleCollect = shareBubbleCollect;
    }

    public void setShareBubbleCount(ShareBubbleCount shareBubbleCount) {
        this.shareBubbleCount = shareBubbleCount;
    }

    public void setShareBubbleDaily(ShareBubbleDaily shareBubbleDaily) {
        this.shareBubbleDaily = shareBubbleDaily;
    }

    public void setShareBubbleDownload(int shareBubbleDownload) {
        this.shareBubbleDownload = shareBubbleDownload;
    }

    public void setShareBubbleFirstPlay(ShareBubbleFirstPlay shareBubbleFirstPlay) {
        this.shareBubbleFirstPlay = shareBubbleFirstPlay;
    }

    public void setShareBubbleLimit(ShareBubbleLimit shareBubbleLimit) {
        this.shareBubbleLimit = shareBubbleLimit;
    }

    public void setShareBubbleWords(List<String> shareBubbleWords) {
        this.shareBubbleWords = shareBubbleWords;
    }

    /**
     * Overwrites the count under the same lock, so a reset to 0 cannot be undone by an increment
     * that read the old value first.
     */
    public synchronized void setShowNum(int showNum) {
        this.showNum = showNum;
    }
}
