/*
 * Source-retained annotation whose int constants name the source of a play request; the compiler
 * discards the annotation itself, so only the constant values are used at run time. Codes run from
 * 0 to 56, with 16, 36, 37 and 38 unused and a few declared out of order, so check the whole list
 * before adding one.
 */
package com.zaltatro.framework.player.consts;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface PlayFrom {

    int UNKNOWN = 0;        //未知的
    int PLAY_BAR = 1;        //播放条
    int PLAY_PAGE = 2;        //播放页
    int NOTIFICATION = 3;        //播放通知
    int WIDGET = 4;        //部件
    int HEADSET = 5;
    int VIPER_MULTIROOM = 6;
    int LBOOK_DETAIL_TOP = 7;
    int HOT_RADIO_PLAY_PAGE = 8;    //热门电台播放页
    int LOCK_SCREEN_PAGE = 9;        //锁屏
    int REMOTE_CONTROL_CLIENT = 10;
    int GAIN_FOCUS = 11;        //获得焦点
    int MV_DETAIL = 12;        //MV详情
    int CLICK_LIST_ITEM = 13;    //列表项点击
    int RADIO_LIST = 14;    //电台列表
    int CHAT_MSG = 15;    //聊天
    /**
     * 16 is skipped, and codes resume at 17.
     */
    int USER_SEL_QUALITY = 17;        //用户选择音质
    int QUEUE_PANEL = 18;        //队列
    int VOICE_HELPER = 19;
    int SHARE_PLAY = 20;        //分享播放
    int EXIT_CLIMAX_MODE = 21;        //退出高潮模式
    /**
     * Declared before PAY_FINISHED, although its value, 23, is one higher.
     */
    int EXIT_LBOOK_ROAM_MODE = 23;
    int PAY_FINISHED = 22;    //付费完成
    int IOT_PLAY = 24;                //IOT发出的播放指令
    int SEARCH_PRIRETRO = 25;        //搜索
    int LBOOK_RESTART = 26;        //重试
    int LBOOK_LISTENALL_BACK = 27;
    int LBOOK_LISTENALL_SUC_PLAY = 28;
    int STAND_BY_PLAYER_PAGE = 29;
    int REMOTE_CONTROL_CLIENT_VIVO_MIX_CARD = 30;
    int REMOTE_CONTROL_CLIENT_OPPO_MIX_CARD = 31;
    int FLOAT_PLAY_BALL = 32;
    int WIDGET_4_1 = 33;        //4_1部件
    int WIDGET_4_2 = 34;        //4_2部件
    int WIDGET_4_4 = 35;        //4_4部件

    /**
     * 42 is declared ahead of 39 to 41, and 36 to 38 are not used.
     */
    int AUTO_SEL_QUALITY = 42;//自动选择音质
    int WIDGET_HEART_BEAT_2_2 = 39;//2_2部件
    int WIDGET_HEART_BEAT_4_2 = 40;//4_2部件
    int SINGER_DETAIL_SONG = 41;//歌手详情
    int SPEED_LISTEN = 43;
    int AI_VOICE_DIALOG = 44;
    int LBOOK_LOCAL_DETAIL_TOP = 45;
    int WIDGET_IPOD = 46;
    int WIDGET_HONOR_4_2 = 47;//荣耀4_2
    int WIDGET_MI_PLAYER_2_2 = 48;
    int WIDGET_MI_PLAYER_4_2 = 49;
    int WIDGET_LISTEN_STATISTICS_2_2 = 50;
    int WIDGET_LISTEN_STATISTICS_4_2 = 51;
    int WIDGET_RECOMMEND = 52;
    int WIDGET_GOLD_COIN = 53;
    int DISCOVERY = 54;
    int COMMENT_PAGE = 55;
    /**
     * 56 is the highest code declared in this type.
     */
    int AI_SONG_PLAY = 56;
}
