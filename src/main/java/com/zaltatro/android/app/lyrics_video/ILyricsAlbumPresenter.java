/*
 * Declares what a lyrics video presenter offers: starting, running and cancelling video
 * composition, refreshing templates, building the share song and sharing media, and applying a
 * title and parameters. It also covers preview and playback toggling, plus lifecycle and
 * saved-state hooks.
 */
package com.zaltatro.android.app.lyrics_video;

import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;

import app.sharereport.LyricsVideoParams;
import com.zaltatro.framework.share.entity.ShareSong;
import com.zaltatro.welvanix.lyricvideoeffect.ICompoundVideoListener;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.List;

public interface ILyricsAlbumPresenter {
    void startCompose();

    /**
     * 合成视频
     *
     * @param listener  监听器
     */
    default void composeVideo(String videoPath, ICompoundVideoListener listener) {
        // The default composes nothing. When SwordSwitches.switches1 is set it hands both
        // arguments to SwordProxy and ignores the result; otherwise it returns at once, so
        // implementations must override it to compose.
        if (SwordSwitches.switches1 != null) {
            SwordProxy.proxy2Arg(videoPath, listener, this, 98861558692361L);
        }
    }

    void cancelCompose();

    void refreshTemplates();

    /**
     * 生成分享content所需的song
     *
     * @return song
     */
    ShareSong getShareSong();

    void bindLifecycle(Lifecycle lifecycle);

    /**
     * 分享
     */
    boolean shareMedia(String videoPath, List<Uri> bitmaps, boolean share);

    /**
     * 设置数据
     */
    void applyConfig(String title, LyricsVideoParams bean);

    void saveState(Bundle outState);

    /**
     * 展示视频
     */
    void showPreview();

    void onCreate(@Nullable Bundle savedInstanceState);

    void onDestroy();

    void onPause();

    void onRestoreInstanceState(Bundle savedInstanceState);

    void onResume();

    void togglePlayback();

    void setVideoLocalPath(String localPath);
}
