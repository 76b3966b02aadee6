/*
 * Holds one video's playback metadata as a mutable IVideo and tracks two APM play-source
 * snapshots. The current snapshot is built from the URL, hash, quality and count at construction;
 * the staged snapshot is set separately. Changing the play URL or replacing the current snapshot
 * discards the staged one. takeStagedApmPlaySource returns the staged snapshot only when its key
 * equals the ending URL, and clears it either way. The original video size stays -1 until a
 * positive width and height are written.
 */
package com.zaltatro.pulu.video.bean;

import android.text.TextUtils;

import com.zaltatro.common.base.INoProguard;

import java.util.Collections;
import java.util.Map;

import model2.TypedEntry;

public class VideoItem implements IVideo, INoProguard, MutableVideoPlaySource {

    private long mId;

    private String mTitle;

    private String mCoverUrl;

    private String mPlayUrl;

    /**
     * 保存播放进度
     */
    private int mProgress;

    private Map<String, String> mExtra;

    private long mMediaDuration;

    /**
     * 算法路径
     */
    private String mAlgPath;

    /**
     * 播放画质
     */
    private int mPlayQuality;

    /**
     * 缓存hash值
     */
    private String mPlayHash;

    /**
     * 响度标记
     */
    private int mHasLufs;

    /**
     * 原视频响度
     */
    private int mMLufs;

    /**
     * 首帧图 URL
     */
    private String mFirstFrameImg;

    /**
     * Both snapshots are volatile, so a snapshot written on one thread is visible to readers on
     * another without locking.
     */
    private volatile TypedEntry mApmPlaySource;
    private volatile TypedEntry mStagedApmPlaySource;
    /**
     * -1 marks an unknown size. updateOriginVideoSize resets both fields to -1 unless both values
     * are positive.
     */
    private int mOriginVideoWidth = -1;
    private int mOriginVideoHeight = -1;

    public VideoItem(long id, String title, String coverUrl, String playUrl, int progress, long mediaDuration, String algPath,String playHash,
                     int playQuality,int hasLufs,int mLufs,String firstFrameImg) {
        // Delegates with count 0, which goes into the initial APM snapshot.
        this(id,title,coverUrl,playUrl,progress,mediaDuration,algPath,playHash,playQuality,hasLufs,mLufs,firstFrameImg,0);
    }

    public VideoItem(long id, String title, String coverUrl, String playUrl, int progress, long mediaDuration, String algPath,String playHash,
                     int playQuality,int hasLufs,int mLufs,String firstFrameImg,int count) {
        this.mId = id;
        this.mTitle = title;
        this.mCoverUrl = coverUrl;
        this.mPlayUrl = playUrl;
        this.mProgress = progress;
        this.mMediaDuration = mediaDuration;
        this.mAlgPath = algPath;
        this.mPlayQuality =  playQuality;
        this.mPlayHash =  playHash;
        this.mHasLufs = hasLufs;
        this.mMLufs = mLufs;
        this.mFirstFrameImg = firstFrameImg;
        // If TypedEntry construction throws, the item has no current snapshot. VideoApmTracker
        // then reads the hash, quality and URL directly from this item instead.
        try {
            this.mApmPlaySource = new TypedEntry(playUrl, playHash, mPlayQuality, count);
        } catch (Throwable e) {
            this.mApmPlaySource = null;
        }
    }

    @Override
    public long getId() {
        return mId;
    }

    @Override
    public String getTitle() {
        return mTitle;
    }

    @Override
    public String getCoverUrl() {
        return mCoverUrl;
    }

    @Override
    public String getPlayUrl() {
        return mPlayUrl;
    }

    @Override
    public long getMediaDuration() {
        return mMediaDuration;
    }

    public Map<String, String> getExtra() {
        return mExtra == null ? Collections.<String, String>emptyMap() : mExtra;
    }

    public void setExtra(final Map<String, String> extra) {
        mExtra = extra;
    }

    public int getProgress() {
        return mProgress;
    }

    @Override
    public String getAlgPath() {
        // A null or empty algorithm path both come back as "", so callers never receive null.
        return TextUtils.isEmpty(mAlgPath) ? "" : mAlgPath;
    }

    @Override
    public int getPlayQuality() {
        return mPlayQuality;
    }

    @Override
    public String getPlayHash() {
        return mPlayHash;
    }

    @Override
    public int getHasLufs() {
        return mHasLufs;
    }

    @Override
    public int getMLufs() {
        return mMLufs;
    }

    @Override
    public String getFirstFrameImg() {
        return mFirstFrameImg;
    }

    @Override
    public int getOriginVideoWidth() {
        return mOriginVideoWidth;
    }

    @Override
    public int getOriginVideoHeight() {
        return mOriginVideoHeight;
    }

    @Override
    public void updateOriginVideoSize(int width, int height) {
        // Both dimensions must be positive. For example, (1920, 0) resets both fields to -1 rather
        // than keeping the width.
        if (width > 0 && height > 0) {
            mOriginVideoWidth = width;
            mOriginVideoHeight = height;
        } else {
            mOriginVideoWidth = -1;
            mOriginVideoHeight = -1;
        }
    }

    @Override
    public void updatePlayUrl(final String playUrl) {
        // Sets the URL, drops the staged snapshot, then replaces the current snapshot only if its
        // key differs from the new URL. The replacement takes the new URL with "", 0 and 0 for its
        // other fields. Passing the same URL keeps the existing snapshot untouched.
        mPlayUrl = playUrl;
        mStagedApmPlaySource = null;
        try {
            TypedEntry current = mApmPlaySource;
            if (current == null || !TextUtils.equals(current.getKey(), playUrl)) {
                mApmPlaySource = new TypedEntry(playUrl, "", 0, 0);
            }
        } catch (Throwable ignored) {
        }
    }

    @Override
    public TypedEntry getApmPlaySource() {
        return mApmPlaySource;
    }

    /**
     * A new current snapshot also drops any staged one, as updatePlayUrl does.
     */
    @Override
    public void updateApmPlaySource(TypedEntry apmPlaySource) {
        mStagedApmPlaySource = null;
        mApmPlaySource = apmPlaySource;
    }

    @Override
    public void stageApmPlaySource(TypedEntry apmPlaySource) {
        mStagedApmPlaySource = apmPlaySource;
    }

    /**
     * The staged snapshot is cleared before the key check. A call with a non-matching URL
     * therefore discards it, and any later call returns null until something is staged again.
     */
    @Override
    public TypedEntry takeStagedApmPlaySource(String endingUrl) {
        TypedEntry staged = mStagedApmPlaySource;
        mStagedApmPlaySource = null;
        if (staged != null && TextUtils.equals(staged.getKey(), endingUrl)) {
            return staged;
        }
        return null;
    }

    @Override
    public void clearStagedApmPlaySource() {
        mStagedApmPlaySource = null;
    }
}
