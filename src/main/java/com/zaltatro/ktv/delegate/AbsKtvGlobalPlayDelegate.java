package com.zaltatro.ktv.delegate;

import com.zaltatro.common.base.ktvplayingbar.IKtvNotifyInterface;
import com.zaltatro.ktv.android.song.entity.KtvGenericOpus;

import java.util.List;

/**
 * Shared player controls. Listeners added with addNotifyListener are paired with
 * removeNotifyListener.
 */
public interface AbsKtvGlobalPlayDelegate {

    /**播放一首歌**/
    void playSong(long statSrc, String ktvKey, int songId);

    /**播放一首歌、参数中有额外信息**/
    void playOpusWithExtras(long userId, int opusId, String userName, String userImg, String opus);

    /**
     * 播放器播放指定的歌曲
     *
     * @param opus     歌曲信息
     * @param source   来源
     * @param ktvKey   类型
     */
    void playOpus(KtvGenericOpus opus, int source, String ktvKey, long identity);

    /**
     * 关闭播放器和悬浮条
     */
    void close();

    /**
     * 获取播放状态
     */
    int getPlayStatus();

    /**播放下一首**/
    void next();

    /**暂停播放**/
    void pause();

    /**播放**/
    void play();

    /**播放的进度**/
    void seekTo(int pos);

    /**停止播放**/
    void stopPlay();

    /**是否正在播放**/
    boolean isPlaying();

    /**当前播放歌曲**/
    KtvGenericOpus getCurrentOpus();

    /**添加监听**/
    void addNotifyListener(IKtvNotifyInterface listener);


    /**播放列表**/
    void setPlaylist(List<KtvGenericOpus> songCache);
    /**播放模式**/
    void setPlayMode(int mode);

    /**移除监听**/
    void removeNotifyListener(IKtvNotifyInterface listener);
}
