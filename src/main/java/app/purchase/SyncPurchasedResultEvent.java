/*
 * Carries an album id and its purchase source parameters as an event. The getters expose them as
 * int values and as a readable label for the source code.
 */
package app.purchase;

import androidx.annotation.IntRange;

import audiobook.playback.LBookPartSourceParams;

public class SyncPurchasedResultEvent {

    private long albumId;

    private LBookPartSourceParams sourceParams;

    public SyncPurchasedResultEvent(@IntRange(from = Integer.MIN_VALUE) long albumId, LBookPartSourceParams sourceParams) {
        this.albumId = albumId;
        this.sourceParams = sourceParams;
    }

    /**
     * Without source parameters, the event uses params built with 0, so the source code falls to
     * the "default" label unless the params map 0 elsewhere.
     */
    public SyncPurchasedResultEvent(@IntRange(from = Integer.MIN_VALUE) long albumId) {
        this(albumId, new LBookPartSourceParams(0));
    }

    public int getAlbumId() {
        // The cast keeps only the low 32 bits, so ids beyond int range wrap.
        return (int) albumId;
    }

    public int getSourceType() {
        return sourceParams.getSource();
    }

    public long getSourceId() {
        return sourceParams.getDuration();
    }

    public String getSourceTxt() {
        // Each listed code maps to its own label, and code 2 or any unlisted code gives "default".
        switch (getSourceType()){
            case 1:
                return "播放购买弹窗";
            case 6:
                return "已购-页面";
            case 5:
                return "选集购买-页面";
            case 3:
                return "选集购买";
            case 4:
                return "下载";
            default:
                return "default";
        }
    }

    // 是否是点击(播放时)购买弹窗-->购买 使用
    public boolean isPlayPurchaseDialog(){
        return getSourceType() == 1;
    }

    @Override
    public String toString() {
        // albumId prints as the stored long, not the narrowed int from getAlbumId.
        return "SyncPurchasedResultEvent{" +
                "albumId=" + albumId +
                ", getSourceTxt=" + getSourceTxt() +
                ", sourceParams=" + sourceParams +
                '}';
    }
}
