/*
 * Defines integer what codes for room events, plus an EventMessage subclass that also carries a
 * room id. postEvent builds an event from a code, attaches any payload, stamps the room id and
 * posts it on the default greenrobot EventBus. No value repeats within this class, and a new code
 * must not reuse an existing one. Declaration order does not follow numeric order, so check the
 * whole list before picking a value.
 */
package com.zaltatro.ktv.android.oblerex.looplive.event;

import androidx.annotation.IntRange;

import de.greenrobot.event.EventBus;

import app.event5.EventMessage;

/**
 * K歌房间事件
 */
public class KtvObleRexEvent extends EventMessage {
	/**
	 * 发送聊天
	 */
	public static final int KTV_K_ROOM_EVENT_SEND_CHAT = 801;
	/**
	 * 麦序数据
	 */
	public static final int KTV_K_ROOM_EVENT_MIC_ORDER = 803;
	/**
	 * 面板切换
	 */
	public static final int KTV_K_ROOM_EVENT_PANNEL_CHANGE = 837;
	/**
	 * 关闭面板
	 */
	public static final int KTV_K_ROOM_EVENT_PANNEL_CLOSE = 838;
	/**
	 * 离开房间
	 */
	public static final int KTV_K_ROOM_EVENT_LEAVE_ROOM = 839;
	/**
	 * 分享
	 */
	public static final int KTV_LIVE_ROOM_EVENT_SHARE = 840;
	/**
	 * 打开礼物面板
	 */
	public static final int KTV_LIVE_ROOM_EVENT_DIALOG_SEND_GIFT = 841;
	/**
	 * 切歌
	 */
	public static final int KTV_K_ROOM_EVENT_CUT_SONG = 848;
	/**
	 * 切换原唱
	 */
	public static final int KTV_K_ROOM_EVENT_TOGGLE_ORIN = 851;
	/**
	 * 评分等级
	 */
	public static final int KTV_K_ROOM_EVENT_SCORE_LEVEL = 852;
	/**
	 * 下载
	 */
	public static final int KTV_K_ROOM_EVENT_DOWNLOAD = 853;
	/**
	 * 喜欢
	 */
	public static final int KTV_K_ROOM_EVENT_LIKE_SONG = 854;
	/**
	 * 跳转至个人主页
	 */
	public static final int KTV_K_ROOM_EVENT_GO_TO_ZONE = 855;
	/**
	 * 跳转至举报
	 */
	public static final int KTV_K_ROOM_EVENT_GO_TO_REPORT = 856;
	/**
	 * 唱歌剩余30s提示
	 */
	public static final int KTV_K_ROOM_EVENT_SING_REMAIN_30_SECONDS = 857;
	/**
	 * 关闭点歌中心页面
	 */
	public static final int KTV_K_ROOM_EVENT_CLOSE_SONG_CENTER_PAGE = 866;
	/**
	 * Valued 868 but declared before 867 and 865, so value order cannot be read from position.
	 */
	public static final int KTV_K_ROOM_EVENT_ECHO_USER=868;
	/**
	 * 时空胶囊成功
	 */
	public static final int KTV_K_ROOM_EVENT_TIME_CAPSULE_SUCCESS=867;
	/**
	 * 外部离开房间
	 */
	public static final int KTV_K_ROOM_EVENT_OUTER_LEAVE_ROOM = 865;
	/**
	 * 更新下一首红点
	 */
	public static final int KTV_K_ROOM_EVENT_UPDATE_RED_POINT_NEXT_SONG = 864;
	/**
	 * 退出
	 */
	public static final int KTV_K_ROOM_EVENT_QUIT = 849;
	/**
	 * 时空胶囊送礼
	 */
	public static final int KTV_K_ROOM_EVENT_TIME_CAPSULE_SENG_GIFT= 871;
	/**
	 * 弹出用户卡片
	 */
	public static final int KTV_K_ROOM_EVENT_POPUP_USER_CARD = 850;
	/**
	 * 时空胶囊倒计时
	 */
	public static final int KTV_K_ROOM_EVENT_TIME_CAPSULE_COUNT= 870;

	/**
	 * 用户头像长按点击事件
	 */
	public static final int KTV_K_ROOM_EVENT_LONG_CLICK_USER_IMG = 869;
	/**
	 * 管理员设置
	 */
	public static final int KTV_K_ROOM_EVENT_MANAGER_SETTING = 872;
	/**
	 * 导航到录制播放页面
	 */
	public static final int KTV_K_ROOM_EVENT_NAV_TO_RECORD_PLAY_FRAGMENT = 873;
	/**
	 * 关注用户成功
	 */
	public static final int KTV_K_ROOM_EVENT_FOLLOW_USER_SUCCESS = 883;
	/**
	 * 红包失效
	 */
	public static final int KTV_K_ROOM_EVENT_RED_PACKET_INVALID = 884;
	/**
	 * 关注行为（可能关注也可能取消关注）
	 */
	public static final int KTV_K_ROOM_EVENT_FOLLOW_ACTION = 885;
	/**
	 * 剩余30s，更新上下首歌曲文案
	 */
	public static final int KTV_K_ROOM_EVENT_REMAIN_30_SECONDS_NEXT_SONG_TEXT = 886;
	/**
	 * 点歌请求成功
	 */
	public static final int KTV_K_ROOM_EVENT_REQUEST_SONG_SUCCESS = 887;
	/**
	 * 通过邀请获得时空胶囊成功
	 */
	public static final int KTV_K_ROOM_EVENT_GET_TIME_CAPSULE_FROM_INVITE_SUCCESS = 888;

	/**
	 * 889 sits above 880–882, which are declared after it; the 880s run 880–889 with every value
	 * used.
	 */
	public static final int KTV_K_ROOM_EVENT_MIC_RED_PACKET_SETTINGS_MODIFIED = 889;

	/**
	 * 打开发红包页面
	 */
	public static final int KTV_K_ROOM_EVENT_OPEN_SEND_RED_PACKET_FRAGMENT = 880;


	/**
	 * 881 lies between 880 above and 882 below.
	 */
	public static final int KTV_K_ROOM_EVENT_OPEN_SHOW_RED_PACKET_DIALOG = 881;
	/**
	 * 分享成功
	 */
	public static final int KTV_K_ROOM_EVENT_SHARE_SUCCESS = 882;
	/**
	 * 礼物喇叭跳转至对应房间
	 */
	public static final int KTV_K_ROOM_EVENT_GIFT_HORN_JUMP_ROOM = 899;
	/**
	 * 购买置顶成功
	 */
	public static final int KTV_K_ROOM_EVENT_PAY_TOP_SONG_SUCCESS = 898;
	/**
	 * 房间信息变化
	 */
	public static final int KTV_K_ROOM_EVENT_ROOM_INFO_CHANGED = 897;
	/**
	 * 歌曲置顶类型变化
	 */
	public static final int KTV_K_ROOM_EVENT_SONG_TOP_TYPE_CHANGED = 896;

	/**
	 * K房匹配：排行榜进度变更(倒计时结束)
	 */
	public static final int KTV_K_ROOM_EVENT_RANK_LIST_COUNT_DOWN_FINISH = 901;
	/**
	 * K房匹配：排行榜Item点击事件，进入K房
	 */
	public static final int KTV_K_ROOM_EVENT_RANK_LIST_ENTER_OBLEREX = 902;

	/**
	 * 歌手开始录制
	 */
	public static final int KTV_K_ROOM_EVENT_SINGER_START_RECORD = 903;

	/**
	 * K房匹配：排行榜进度变更(倒计时开始)
	 */
	public static final int KTV_K_ROOM_EVENT_RANK_LIST_START_COUNT_DOWN = 900;
	/**
	 * 跳转至房间管理界面
	 */
	public static final int KTV_K_ROOM_EVENT_ENTER_ROOM_MANAGE = 904;
	/**
	 * 打开房间公告弹窗
	 */
	public static final int KTV_K_ROOM_EVENT_OPEN_NOTICE_DIALOG = 905;

	/**
	 * 观众端评分等级
	 */
	public static final int KTV_K_ROOM_EVENT_SCORE_LEVEL_FOR_VIEWER = 1321;

	/**
	 * 合唱者退出
	 */
	public static final int KTV_K_ROOM_EVENT_CHORUSER_EXIT = 920;

	/**
	 * 关闭房间
	 */
	public static final int KTV_K_ROOM_EVENT_CLOSE_ROOM = 921;

	/**
	 * 刷新观众人数
	 */
	public static final int KTV_K_ROOM_EVENT_REFRESH_AUDIENCE_NUM = 915;

	/**
	 * 静默退出房间
	 */
	public static final int KTV_K_ROOM_EVENT_QUIT_ROOM_SILENTLY = 916;

	/**
	 * 点击合唱跳转K歌应用
	 */
	public static final int KTV_K_ROOM_EVENT_CLICK_CHORUS_JUMP_KTVAPP = 917;

	/**
	 * 进入房间模式切换
	 */
	public static final int KTV_K_ROOM_EVENT_ENTER_ROOM_MODE_SWITCH = 914;

	/**
	 * 请求合唱邀请
	 */
	public static final int KTV_K_ROOM_EVENT_DOUGE_REQUEST_INVITE = 913;

	/**
	 * 接受合唱邀请
	 */
	public static final int KTV_K_ROOM_EVENT_DOUGE_INVITE_ACCEPT = 912;


	/**
	 * 歌曲不支持原唱
	 */
	public static final int KTV_K_ROOM_EVENT_SONG_NOT_SUPPORT_ORIGIN = 918;

	/**
	 * 打开合唱点歌中心
	 */
	public static final int KTV_K_ROOM_EVENT_OPEN_CHORUS_SONG_CENTER = 919;

	/**
	 * 请求歌单
	 */
	public static final int KTV_K_ROOM_EVENT_REQUEST_SONG_LIST = 1024;

	/**
	 * 演唱评分卡关注行为
	 */
	public static final int KTV_K_ROOM_EVENT_SING_SCORE_CARD_FOLLOW_ACTION = 1025;
	/**
	 * 合唱头像普通与特殊之间切换
	 */
	public static final int KTV_K_ROOM_CHORUS_HEAD_STYLE_CHANGED = 1026;

	/**
	 * 底部更多
	 */
	public static final int KTV_K_ROOM_BOTTOM_MORE = 1027;
	/**
	 * 作品操作
	 */
	public static final int KTV_K_ROOM_EVENT_OBLEREX_OPUS_OP = 1028;

	/**
	 * 时长模式发生变化
	 */
	public static final int KTV_K_ROOM_SING_TIME_MODE_CHANGED = 1031;

	/**
	 * 清除我的点歌列表
	 */
	public static final int KTV_K_ROOM_CLEAR_MY_SONG_LIST = 1040;

	/**
	 * 跳转设置房间最低消费门槛界面
	 */
	public static final int KTV_K_ROOM_SHOW_CONSUME_LIMIT_SETTING = 1041;
	/**
	 * 切换歌词行
	 */
	public static final int KTV_K_ROOM_CHANGE_LYRIC_LINE = 1299;

	/**
	 * AI合唱挂件显隐
	 */
	public static final int KTV_K_ROOM_AI_CHORUS_PENDANT_VISIBILITY = 1300;

	/**
	 * 跳转至作品预览页
	 */
	public static final int KTV_K_ROOM_JUMP_OPUS_PREVIEW_PAGE = 1301;

	/**
	 * 房间公告变化
	 */
	public static final int KTV_K_ROOM_EVENT_ROOM_NOTICE_CHANGED = 1302;

	/**
	 * 真正退出
	 */
	public static final int KTV_K_ROOM_EVENT_REAL_QUIT = 1303;

	/**
	 * 1304 and 1305 continue the 1299–1303 run declared just above.
	 */
	public static final int KTV_K_ROOM_STAGE_SETTING = 1304;

	public static final int KTV_K_ROOM_TO_SING_CUT = 1305;

	/**
	 * 1313 is declared before 1312; both follow 1305, leaving 1306–1311 unused in this class.
	 */
	public static final int KTV_K_ROOM_EVENT_SHOW_FULL_HORN_ANIM_VIEW = 1313;

	public static final int KTV_K_ROOM_TO_SING_TUNE = 1312;
	/**
	 * 切换视频录制
	 */
	public static final int KTV_K_ROOM_EVENT_SWITCH_VIDEO_RECORD = 1297;

	/**
	 * 1296 and 1298 sit on either side of 1297 above, and 1299 belongs to
	 * KTV_K_ROOM_CHANGE_LYRIC_LINE.
	 */
	public static final int KTV_K_ROOM_OPEN_VIDEO_RECORD_SETTING = 1296;

	public static final int KTV_K_ROOM_HEAD_SHOW_HIDE = 1298;

	//不再想听按钮事件
	public static final int KTV_K_ROOM_EVENT_DISLIKE_SONG = 1315;
	//跳转至歌房
	public static final int KTV_K_ROOM_JUMP_TO_SONG_HOUSE = 1314;
	//跳转至麦上挑战引导弹窗
	public static final int KTV_K_ROOM_JUMP_MIC_CHALLENGE_GUIDE_DIALOG = 1316;
	/**
	 * 1317 follows 1314–1316 declared just above.
	 */
	public static final int KTV_K_ROOM_START_CHAT_INPUT = 1317;
	/**
	 * 自定义礼物面板初始化完毕
	 */
	public static final int KTV_K_ROOM_INIT_CUSTOM_GIFT_QUERY_COMPLETE = 1318;

	/**
	 * 申请上麦成功
     */
	public static final int KTV_K_ROOM_APPLY_MIC_SUCCESS = 1329;
	/**
	 * 1328 is one below 1329 although declared after it. 1319 and 1320 sit just under 1321, which
	 * is KTV_K_ROOM_EVENT_SCORE_LEVEL_FOR_VIEWER. That leaves 1322–1327 free here.
	 */
	public static final int KTV_K_ROOM_CANCEL_APPLY_MIC = 1328;
	public static final int KTV_K_ROOM_SHOW_APPLY_INVITE_LIST = 1320;
	public static final int KTV_K_ROOM_SHOW_PARTY_SETTING = 1319;
	/**
	 * No constructor sets this, so it stays 0 unless setRoomId is called, as postEvent does.
	 */
	public long roomId;

	public KtvObleRexEvent(int what) {
		super(what);
	}

	public KtvObleRexEvent(int what, Object[] objs) {
		super(what, objs);
	}

	public KtvObleRexEvent(int what, int arg) {
		super(what, arg);
	}

	public KtvObleRexEvent(int what, Object obj) {
		super(what, obj);
	}

	/**
	 * Returns this so the call can be chained after construction, e.g. new
	 * KtvObleRexEvent(KTV_K_ROOM_EVENT_QUIT).setRoomId(42).
	 */
	public KtvObleRexEvent setRoomId(long roomId) {
		this.roomId = roomId;
		return this;
	}

	public long getRoomId() {
		return roomId;
	}

	public static void postEvent(@IntRange(from = 0) long roomId, @IntRange(from = Integer.MIN_VALUE)int event,Object... objs){
		KtvObleRexEvent ktvObleRexEvent=new KtvObleRexEvent(event);
		// A null array or no extra arguments leaves the payload unset, and only the code and room
		// id are posted.
		if (null != objs && objs.length > 0) {
			// One argument goes to setObj and two or more go to setObjs. For example, postEvent(7,
			// code, "hi") sets obj to "hi", while postEvent(7, code, a, b) sets objs to [a, b].
			if (objs.length == 1) {
				ktvObleRexEvent.setObj(objs[0]);
			} else {
				ktvObleRexEvent.setObjs(objs);
			}
		}
		// Set before posting, so every subscriber sees the room id when the event arrives.
		ktvObleRexEvent.setRoomId(roomId);
		// Only subscribers registered on EventBus.getDefault() receive this event; another bus
		// instance would not.
		EventBus.getDefault().post(ktvObleRexEvent);
	}

}
