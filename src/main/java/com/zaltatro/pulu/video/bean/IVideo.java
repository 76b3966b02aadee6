package com.zaltatro.pulu.video.bean;

/**
 * 视频对象接口
 */
public interface IVideo {

    /**
     * 获取视频唯一标识（主键）
     */
    long getId();

    /**
     * 获取视频标题
     */
    String getTitle();

    /**
     * 获取封面图 URL
     */
    String getCoverUrl();

    /**
     * 获取首帧图 URL
     */
    String getFirstFrameImg();

    /**
     * 获取视频播放地址
     */
    String getPlayUrl();

    /**
     * 更新视频播放地址。
     */
    void updatePlayUrl(String playUrl);

    /**
     * 获取缓存哈希值
     */
    String getPlayHash();

    /**
     * 获取视频时长
     */
    long getMediaDuration();

    /**
     * 获取播放质量
     */
    int getPlayQuality();

    /**
     * 获取算法路径
     */
    String getAlgPath();

    /**
     * 响度标记
     */
    int getHasLufs();

    /**
     * 原视频响度
     */
    int getMLufs();

    /**
     * 视频原始宽度
     */
    int getOriginVideoWidth();

    /**
     * 视频原始高度
     */
    int getOriginVideoHeight();

    /**
     * 回写视频原始尺寸。
     */
    void updateOriginVideoSize(int width, int height);
}
