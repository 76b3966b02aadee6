/*
 * Describes a KTV room through getters for audience count, PK state, mode, labels, images, the
 * song and singer on stage, the current opus, song count and online users, on top of IKRoomEntity.
 * Only getPlatformRoomType has a body, so an implementer reports PLATFORM_ROOM_CC unless it
 * overrides that method or SwordProxy answers for it.
 */
package com.zaltatro.ktv.android.oblerex.entity;

import androidx.annotation.Nullable;

import com.zaltatro.common.base.INoProguard;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.List;

public interface IKtvCenterRoomEntity extends IKRoomEntity, INoProguard {

    // 流平台 CC
    public static final int PLATFORM_ROOM_CC = 0;
    // 流平台 YS
    public static final int PLATFORM_ROOM_YS = 1;

    // 在线观众数
    int getAudienceCount();

    // 是否在PK中
    int isPKing();

    //获取房间模式
    int getRoomMode();

    // 房间模式描述
    String getRoomModeDesc();

    // 房间背景图
    String getBgImageUrl();

    // 房间名称
    String getRoomName();

    // 房间形象图
    String getRoomImageUrl();

    // 房间标签
    int getLabelType();
    /**
     * These go with getLabelType above and give the label's name and its two image URLs.
     */
    String getRoomLabelName();
    String getRoomLabelImageUrl();
    String getRoomNewLabelImageUrl();

    // 房间推荐语
    String getRecomJson();

    // 是否官方房间
    int isOfficial();

    // 标签
    String getRoomTag();

    // 头像
    String getHeadImg();

    // 房间状态
    int getRoomStatus();

    // 城市
    String getCity();

    // 歌手名
    String getSingerName();

    // 当前演唱的用户ID
    long getSing_user_id();

    // 房间类型
    int getRoomType();

    // 演唱歌曲
    String getSingingSongName();

    // 当前演唱的用户头像
    String getSingingUserAvatar();

    // 歌曲歌手名
    String getSongSingerName();

    // 当前在线用户列表
    List<UserData> getOnlineUserList();

    // 在线的关注用户
    UserData getOnlineFollower();

    // 房间id
    @Override
    long getRoomId();

    // 作品id
    long getOpusId();

    // 作品点歌人id
    long getOpusKGUserId();

    // 伴奏歌曲id
    int getOpusAccSongId();

    // 伴奏歌曲的hash
    String getOpusAccMid();

    // 已点歌曲数
    int getSongCnt();

    //获取背景图片
    @Nullable
    String getFavBgImage();

    //获取特殊情况下的背景图
    @Nullable
    String getSpecialBgImage();

    /**
     * 流平台
     * 0 CC
     * 1 YS
     * @return
     */
    default int getPlatformRoomType() {
        // When SwordSwitches.switches2 is set and SwordProxy.proxy0Arg reports isSupported, the
        // proxy's result is cast to int and returned in place of the default.
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 200721003065877L);
            if (proxyResult.isSupported) {
                return (int) proxyResult.result;
            }
        }
        // With switches2 null or the proxy not supporting the call, the result is
        // PLATFORM_ROOM_CC, which is 0.
        return PLATFORM_ROOM_CC;
    }



}
