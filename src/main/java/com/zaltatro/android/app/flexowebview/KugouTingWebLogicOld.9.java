package com.zaltatro.android.app.flexowebview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.LongSparseArray;
import app.payload.TextBundleHolder;
import app.user.CommonEnvManager;
import paylog.PayLogger;
import app.mediapath.MediaPaths;
import app.mv.MvPlaylistHelper;
import app.realtime.ConfigManager2;
import app.vipinfo.UserInfoGetUtils;
import app.context2.AppState;
import com.bumptech.glide.Glide;
import com.zaltatro.android.app.NavigationUtils;
import com.zaltatro.android.app.config.KGConfigKeys;
import com.zaltatro.android.app.flexowebview.jsbridge.WebBridgeManager;
import com.zaltatro.android.app.flexowebview.upload.CustomMultiPartEntity;
import com.zaltatro.android.app.userfeedback.FeedBackFragment;
import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.android.common.entity.KGSong;
import com.zaltatro.android.common.entity.MV;
import com.zaltatro.android.common.utils.DownloadStateChecker;
import com.zaltatro.android.common.utils.SongTitleParser;
import com.zaltatro.android.share.WxMiniProgramStat;
import com.zaltatro.common.event.IKGFlexoWebEvent;
import com.zaltatro.common.event.IKGFlexoWebScreenShotEvent;
import com.zaltatro.common.player.manager.Initiator;
import com.zaltatro.common.segue.WebSegueListener;
import com.zaltatro.common.userCenter.UserInfo2;
import com.zaltatro.common.userCenter.protocol.FollowListProtocol;
import com.zaltatro.common.utils.DateUtils2;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.ImageUtil;
import com.zaltatro.common.utils.StringUtils2;
import com.zaltatro.common.utils.TaskExecutor;
import com.zaltatro.common.utils.UrlUtils;
import com.zaltatro.common.web.BaseWebLogic;
import com.zaltatro.common.web.IKugouBaseWebCallback;
import com.zaltatro.common.web.IKugouWebLogicCallbackEx;
import com.zaltatro.framework.database.RecentPlayDao;
import com.zaltatro.framework.database.SingerShareDao;
import com.zaltatro.framework.scan.ScanStatusUpdater;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.zaltatro.framework.share.entity.ShareSong;
import com.zaltatro.framework.tasksys.CouponManager;
import com.zaltatro.framework.tasksys.CouponSysAcacheUtil;
import com.zaltatro.framework.tasksys.entity.MyCoupon;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import de.greenrobot.event.EventBus;
import solrafen.SolraFenManager;
import cyrolix.ShareTemplate;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import recharge.RechargeDialog;

/**
 * Older web-page bridge logic. Each handler parses a JSON message from the page and either returns
 * a JSON string or answers through webCallback.loadUrl with a javascript: call.
 */
@Deprecated
public class KugouTingWebLogicOld extends BaseWebLogic implements CustomMultiPartEntity.ProgressListener,
		IKugouWebLogicCallbackEx,
		WebSegueListener {
	private static final String logTag;

	private Context context;
	private Activity activity;

	public DelegateFragment fragment;

	public boolean enabled = false;

	private IKGFlexoWebEvent kgFlexoWebEvent;
	private StatusBarTintHelper helper;
	private boolean isPaused;
	private boolean forceReload = false;
	private String cachedText = "";
	private String cachedExtra = "";
	public final WebBridgeManager bridgeManager;
	private IKGFlexoWebScreenShotEvent screenShotEvent;
	public static void shareMvFromJson(final DelegateFragment fragment, String json){
		// When the proxy reports the call as supported, it has already handled it and the body
		// below is skipped. Every method in this class starts with the same guard.
		if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(fragment, json, null, 70123932086286L).isSupported) {
			return;
		}
		try {
			JSONObject jsonObject = new JSONObject(json);
			String mvHash = jsonObject.optString("mvHash");
			String mvFilename = jsonObject.optString("mvFilename");
			String mvSinger = jsonObject.optString("mvSinger");
			String mvImgUrl = jsonObject.optString("mvImgUrl");
			String mv_special_id = jsonObject.optString("mv_special_id");
			// A null fragment still works. The statistics path then starts from an empty source,
			// and missing JSON fields become empty strings through optString.
			String sourcePath = (fragment != null) ? fragment.getSourcePath() : "";
			String mvSourcePath = MediaPaths.newBuilder().append(sourcePath).append("MV").build();
			ArrayList<MV> videos = new ArrayList<>();
			MV video = new MV("");
			video.setHash(mvHash);
			video.setNormalizedName(mvFilename);
			video.setImgUrl(mvImgUrl);
			video.setArtist(mvSinger);
			video.setSpecialId(mv_special_id);
			videos.add(video);
			MvPlaylistHelper mvPlaylistHelper = new MvPlaylistHelper(fragment);
			mvPlaylistHelper.updateStatisticsPath(videos, mvSourcePath, 0, 0);
		} catch (JSONException e) {
			DebugLog.reportException(e);
		}
	}

	/**
	 * 获取歌曲下载、缓存、云上歌曲的状态
	 * 返回每首歌的信息：
	 * hash：音频唯一标识
	 * isDown：是否下载，0 没有下载，1 下载
	 * isCache: 是否缓存，0 未缓存，1 缓存
	 * isCloud: 是否上传到云，0 否，1 是
	 */
	private String getSongStatusList(String ids) {
		if (SwordSwitches.switches1 != null) {
			SwordProxyResult proxy1Arg = SwordProxy.proxy1Arg(ids, this, 69548406460424L);
			if (proxy1Arg.isSupported) return (String) proxy1Arg.result;
		}
		try {
			// "info" must hold a JSON array, given as text. A missing key, a missing "filename" or
			// "hash" in any entry, or bad JSON drops the whole answer to "".
			JSONObject jsonObject = new JSONObject(ids);
			String info = jsonObject.getString("info");

			JSONArray jsonArray = new JSONArray(info);
			List<KGSong> kgSongs = new ArrayList<>();
			int length = jsonArray.length();
			// An empty list answers with "", not "[]".
			if (length <= 0) {
				return "";
			}
			for (int i = 0; i < jsonArray.length(); i += 1) {
				JSONObject jsObj = jsonArray.getJSONObject(i);
				KGSong kgSong = new KGSong("亲子模式h5歌单/专辑查询下载状态");
				String filename = StringUtils2.normalizeFilename(jsObj.getString("filename"));
				final String songName = SongTitleParser.parseTitle(filename).getSongName();
				kgSong.setSongName(songName);
				kgSong.setHashValue(jsObj.getString("hash"));
				kgSong.setMixId(jsObj.optLong("mixId", 0));
				kgSongs.add(kgSong);
			}
			// Song status is refreshed only while the activity is alive. Otherwise the flags below
			// keep the defaults of the fresh KGSong objects.
			if (activity != null && !activity.isFinishing()) {
				ScanStatusUpdater.updateSongStatus(kgSongs, false);
			}
			List<JSONObject> resultList = new ArrayList<>();
			for (KGSong kgSong : kgSongs) {
				// isDown is derived from the local-file and cached flags together, so it can be
				// "1" while isCache is also "1".
				boolean downloadFlag = DownloadStateChecker.isDownloaded(kgSong.hasLocalFile(), kgSong.isCached());
				JSONObject result = null;
				try {
					result = new JSONObject();
					result.put("hash", kgSong.getHashValue());
					result.put("isDown", downloadFlag ? "1" : "0");
					result.put("isCloud", kgSong.isCloudSong() ? "1" : "0");
					result.put("isCache", kgSong.isCached() ? "1" : "0");
					resultList.add(result);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			JSONArray jsonArray1 = new JSONArray(resultList);
			if (DebugLog.anyLogEnabled) {
				DebugLog.logDebugPair("yyt", "resultList:" + jsonArray1.toString());
			}
			return jsonArray1.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return "";
	}
	/**
	 * 获取用户登录状态
	 * @return
	 */
	private String getVipStatus() {
		if (SwordSwitches.switches1 != null) {

			SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(this, 70407399932424L);
			if (proxy0Arg.isSupported) return (String) proxy0Arg.result;
		}
		try {
			boolean isLogin = CommonEnvManager.isLoggedIn();

			JSONObject jsonObject = new JSONObject();
			if (isLogin) {
				RechargeDialog rechargeDialog = new RechargeDialog();
				rechargeDialog.show(context);
			}

			// status is 1 when logged in and -1 when not. coin is 0 whenever logged out.
			jsonObject.put("status", isLogin ? 1 : -1);
			jsonObject.put("coin", isLogin ? CommonEnvManager.getUnicomPeriod36() : 0);
			jsonObject.put("error", "");

			return jsonObject.toString();
		} catch (Exception e) {
			DebugLog.reportException(e);
		}

		return "";
	}
	/**
	 * 拉起微信小程序
	 * @param params
	 */
	private void launchMiniProgram(JSONObject params) throws Exception {
		if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(params, this, 69733090056715L).isSupported) return;
		// A null params object does nothing and reports no click.
		if (params == null) return;
		//拉起小程序页面
		WXLaunchMiniProgram.Req launchReq = new WXLaunchMiniProgram.Req();
		launchReq.userName = params.optString("id");  //拉起的小程序的username
		launchReq.path = params.optString("path");    //拉起小程序页面的路径
		launchReq.miniprogramType = params.optInt("ver");
		IWXAPI api = WXAPIFactory.createWXAPI(AppState.getContext(), "YOUR_WECHAT_APP_ID", false);
		api.sendReq(launchReq);
		WxMiniProgramStat.reportClick(launchReq.userName, launchReq.miniprogramType, launchReq.path, "", "h5");
	}

	private void handleNoopMessage(String message) {
		if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(message, this, 70278550911498L).isSupported) return;
	}

	private void handleLegacyMessage(String message) {
		if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(message, this, 69776039730189L).isSupported) return;
	}

	private void dispatchShareAction(String message) {
		if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(message, this, 69728795089418L).isSupported) return;
		try {
			JSONObject json = new JSONObject(message);
			// Any other type is ignored. Exceptions from either handler, including the blocking
			// cover load, end in the catch below and are only logged.
			int type = json.optInt("type");//0:拉起小程序；1:分享小程序卡片；
			switch (type) {
				case 0:
					launchMiniProgram(json);
					break;
				case 1:
					shareWebpageToWeChat(json);
					break;
				default:
					break;
			}
		} catch (Exception e) {
			if (DebugLog.anyLogEnabled) {
				DebugLog.logError(e.getMessage());
			}
		}
	}

	private void handleEmptyHook() {
		if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 70248486139915L).isSupported) return;
	}
	private void shareCurrentSong(String messageInfo) {
		if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(messageInfo, this, 69724500122121L).isSupported) return;
		if (TextUtils.isEmpty(messageInfo)) {
			return;
		}
		try {
			JSONObject jsonObject = new JSONObject(messageInfo);
			ShareSong shareSong = null;
			KGTalleRel currentWrapper = PlaybackServiceUtil.getCurrentWrapper();
			if (currentWrapper != null) {
				// A playing song always wins over the page's songInfo. The page's data is used
				// only when nothing is playing.
				if (currentWrapper.isKgFileMode()) {
					shareSong = ShareSong.fromFile(currentWrapper.getKgFileOrNull(true));
				} else {
					shareSong = ShareSong.fromMusic(currentWrapper.getMusic());
				}
				shareSong.mixIdRaw = PlaybackServiceUtil.getPlayPosition();
			} else if (jsonObject.has("songInfo")) {
				JSONObject songInfoJson = jsonObject.getJSONObject("songInfo");
				shareSong = new ShareSong();
				shareSong.hashValue = songInfoJson.getString("hash");
				shareSong.fileName = songInfoJson.getString("filename");
				shareSong.duration = songInfoJson.getLong("duration");
				shareSong.albumId = songInfoJson.getString("album_id");
			}
			// Sharing needs a hash, a file name and a non-zero duration. Otherwise the method
			// returns without any answer to the page.
			if (shareSong == null || TextUtils.isEmpty(shareSong.hashValue) || TextUtils.isEmpty(shareSong.fileName) || shareSong.duration == 0L) {
				return;
			}

			// sourceId defaults to -1 when absent.
			shareSong.fileId = jsonObject.optInt("sourceId", -1);
			int dynamicId = jsonObject.optInt("dynamicId", -1);
			ShareTemplate shareData = SolraFenManager.getInstance().getShareData();
			int effectId;
			// With no share template, or an empty one, no share screen opens. An unknown dynamicId
			// falls back to the template's first effect.
			if (shareData != null && shareData.hasData()) {
				if (shareData.indexOfEffect(dynamicId) == -1) {
					effectId = shareData.getEffect(0).getId();
				} else {
					effectId = dynamicId;
				}
				NavigationUtils.openShare(fragment.getContext(), shareSong,
						Initiator.fromId(-699562687), effectId);
			}
		} catch (Exception e) {
			if (DebugLog.anyLogEnabled) {
				e.printStackTrace();
			}
		}
	}
	private String applyTitleBarStyle(String params) {
		if (SwordSwitches.switches1 != null) {
			SwordProxyResult proxy1Arg = SwordProxy.proxy1Arg(params, this, 69814694436366L);
			if (proxy1Arg.isSupported) return (String) proxy1Arg.result;
		}
		try {
			JSONObject jsonObject = new JSONObject(params);

			// Any value but 1, including a missing key, closes full-screen mode, so every call
			// resets it.
			int isFullScreen = jsonObject.optInt("isFullScreen", 0);
			if (isFullScreen == 1) {
				webCallback.startFullScreenMode();
			} else {
				webCallback.closeFullScreenMode();
			}
			// The title bar is changed only when the key is present. isShowArrow is read only
			// then.
			if (jsonObject.has("isHideTitleBar")) {
				int isHideTitleBar = jsonObject.optInt("isHideTitleBar", 0);
				int isShowArrow = jsonObject.optInt("isShowArrow", 0);
				boolean isHide = isHideTitleBar == 1;
				boolean isShow = isShowArrow == 1;
				webCallback.changeTitleBarHide(isHide, isShow);
			}
			// 颜色为16进制RGB，透明度(0-100)换算到最高字节的alpha
			if (jsonObject.has("backgroundColor")) {
				String backgroundColor = jsonObject.optString("backgroundColor");
				int backgroundOpacity = jsonObject.optInt("backgroundOpacity", 100);
				// The color is hex RGB and the opacity is 0–100, mapped to the alpha byte.
				// Example: "FF0000" at opacity 50 gives 50*255/100 = 127.5, cast to 127 = 0x7F, so
				// the color is 0x7FFF0000. Because << and & bind tighter than |, any high byte in
				// the hex is masked off. Opacity above 100 overflows the alpha byte: 200 gives
				// 510, which keeps only 0xFE. Non-hex text, or a value above 7FFFFFFF, throws, and
				// the method then returns "".
				int bgColorInt = Integer.valueOf(backgroundColor, 16);
				int bgColor = (int) (backgroundOpacity * 255.0F / 100.0F) << 24 | bgColorInt & 0x00FFFFFF;
				webCallback.changeTitleBackgroundColor(bgColor);
			}
			if (jsonObject.has("fontColor")) {
				String fontColor = jsonObject.optString("fontColor");
				int fontOpacity = jsonObject.optInt("fontOpacity", 100);
				int fontColorInt = Integer.valueOf(fontColor, 16);
				int fontColorInt2 = (int) (fontOpacity * 255.0F / 100.0F) << 24 | fontColorInt & 0x00FFFFFF;
				webCallback.changeTitleFontColor(fontColorInt2);
			}
			if (jsonObject.has("backBtnColor")) {
				String backBtnColor = jsonObject.optString("backBtnColor");
				int backBtnOpacity = jsonObject.optInt("backBtnOpacity", 100);
				int backBtnColorInt = Integer.valueOf(backBtnColor, 16);
				int backBtnColorInt2 = (int) (backBtnOpacity * 255.0F / 100.0F) << 24 | backBtnColorInt & 0x00FFFFFF;
				webCallback.changeBackIconColor(backBtnColorInt2);
			}
			if (jsonObject.has("statusBarMode")) {
				int statusBarMode = jsonObject.optInt("statusBarMode");
				// The helper state is saved before the mode changes. Mode 1 maps to 1, and every
				// other value maps to 2.
				if (helper != null) {
					helper.saveState();
				}
				webCallback.changeStatusBarMode(statusBarMode == 1);
				if (helper != null) {
					helper.applyMode(statusBarMode == 1 ? (short) 1 : (short) 2);
				}
			}
			if (fragment != null && fragment.getTitleDelegate() != null) {
				if (jsonObject.has("resetTitleBg")) {
					int resetNavBgColor = jsonObject.optInt("resetTitleBg", 0);
					if (resetNavBgColor == 1) {
						// Resetting the title background is posted to the UI thread.
						fragment.runOnUITread(new Runnable() {
							@Override
							public void run() {
								fragment.getTitleDelegate().resetBackground();
							}
						});
					}
				}
			}
			// status 1 is returned only when every step above succeeded. Any exception yields "".
			JSONObject result = new JSONObject();
			result.put("status", 1);
			return result.toString();
		} catch (Exception e) {
		}
		return "";
	}

	private void querySingerInfo(String message) {
		if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(message, this, 69703025285132L).isSupported) return;
		try {
			JSONObject jsonObject = new JSONObject(message);
			int singerId = jsonObject.optInt("singer_id");
			String singerName = jsonObject.optString("singerName");
			String callbackName = jsonObject.optString("callback");
			// A singer id of 0 or less, or a missing callback name, ends the call with no
			// JavaScript callback.
			if (singerId <= 0 || StringUtils2.isEmpty(callbackName)) {
				return;
			}
			int type = jsonObject.optInt("type");
			// Type 2 checks for a recent share and type 3 for a recent play by that singer, both
			// against today's date. Other types get no callback.
			switch (type) {
				case 2:
					boolean hasRecentShare = SingerShareDao.hasRecentShare(type, DateUtils2.currentDate(), singerId);
					invokeJsCallback(callbackName, hasRecentShare, type);
					break;
				case 3:
					boolean hasPlayed = RecentPlayDao.hasRecentlyPlayedByAuthor(DateUtils2.currentDate(), singerId, singerName);
					invokeJsCallback(callbackName, hasPlayed, type);
					break;
				default:
					break;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void shareWebpageToWeChat(JSONObject json) throws Exception {
		if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(json, this, 69737385024012L).isSupported) return;
		if (json == null) return;
		String myCoverUrl = json.optString("pic");
		if (TextUtils.isEmpty(myCoverUrl)) return;
		// get() blocks the calling thread until the cover loads. Integer.MIN_VALUE for both sizes
		// asks Glide for the original size. A load failure throws out to the caller.
		Bitmap thumb = (Bitmap) Glide.with(context).load(myCoverUrl).asBitmap().into(Integer.MIN_VALUE, Integer.MIN_VALUE).get();

		//初始化mini program
		WXMiniProgramObject miniObj = new WXMiniProgramObject();
		miniObj.webpageUrl = json.optString("url");
		miniObj.miniprogramType = json.optInt("ver");
		miniObj.userName = json.optString("id");     // 小程序原始id
		String encodeUrl = UrlUtils.encodeUrl(miniObj.webpageUrl);

		String path = json.optString("path");
		// The page path gets the encoded web URL as its "url" query parameter.
		miniObj.path = path + "?url=" + encodeUrl;       // 小程序页面路径；
		miniObj.withShareTicket = ConfigManager2.getInstance().getBoolean(KGConfigKeys.wxshareWithShareTicket, false);

		WXMediaMessage msg = new WXMediaMessage(miniObj);
		msg.title = json.optString("title");                    // 小程序消息title
		msg.description = json.optString("doc");               // 小程序消息desc
		msg.thumbData = ImageUtil.bitmapToBytes(thumb, false);           // 小程序消息封面图片

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		String type = "webpage";
		// The transaction is made distinct by the millisecond timestamp.
		req.transaction = "KUGOU" + type + System.currentTimeMillis();
		req.message = msg;
		req.scene = SendMessageToWX.Req.WXSceneSession;  //分享到会话
		IWXAPI api = WXAPIFactory.createWXAPI(AppState.getContext(), "YOUR_WECHAT_APP_ID", false);
		api.sendReq(req);
		WxMiniProgramStat.reportClick(miniObj.userName, miniObj.miniprogramType, miniObj.path, miniObj.webpageUrl, "h5分享微信小程序");
	}
	/**
	 * 刷新会员音质信息
	 */
	private void refreshVipMusicInfo() {
		if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 70257076074509L).isSupported) return;
		PayLogger.log("vip", "refreshVIPMusicInfo >>> 824");
		// Logged-out users get no refresh. The refresh itself runs on TaskExecutor, not on the
		// calling thread.
		if(!CommonEnvManager.isLoggedIn())
			return;
		TaskExecutor.getInstance().execute(new Runnable() {
			public void run() {
				UserInfoGetUtils.refreshVipMusicInfoToList(true, new ArrayList<>());
			}
		});
	}

	private void handleStubMessage(String message) {
		if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(message, this, 70948565819406L).isSupported) return;
	}

	private String getFeedbackInfo() {
		if (SwordSwitches.switches1 != null) {
			SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(this, 70308615683081L);
			if (proxy0Arg.isSupported) return (String) proxy0Arg.result;
		}
		String result = "";
		try {
			JSONObject jsonObject = new JSONObject(FeedBackFragment.getFeedbackParams());
			result = jsonObject.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (DebugLog.anyLogEnabled) {
			DebugLog.logDebugPair(logTag, "getFeedbackInfo: " + result);
		}
		return result;
	}

	private void handleCouponAction(String message) {
		if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(message, this, 69475392014863L).isSupported) return;
		// On bad JSON, type stays -1 and nothing is done, so the page gets no callback.
		int type = -1;
		String callback = null;
		try {
			JSONObject jsonObj = new JSONObject(message);
			type = jsonObj.optInt("type", -1);
			callback = jsonObj.optString("cb");
			jsonObj.optString("data");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		switch (type) {
			case 1:// 请求优惠券
				final String couponCallback = callback;
				CouponManager.getInstance().requestCoupons(true, new Callback<MyCoupon>() {
					@Override
					public void onResponse(Call<MyCoupon> call, Response<MyCoupon> response) {
						if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(call, response, this, 79529910604812L).isSupported)
							return;
						MyCoupon resultData = response.body();
						// Only a body with status 1 counts as success. A null body, another status
						// or a network failure all answer false.
						if (resultData != null && resultData.getStatus() == 1) {
							webCallback.loadUrl(create1043CallbackJs(couponCallback, true));
						} else {
							webCallback.loadUrl(create1043CallbackJs(couponCallback, false));

						}
					}

					@Override
					public void onFailure(Call<MyCoupon> call, Throwable t) {
						if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(call, t, this, 79534205572109L).isSupported)
							return;
						webCallback.loadUrl(create1043CallbackJs(couponCallback, false));
					}
				});
				break;

			case 2:
				if (DebugLog.anyLogEnabled) {
					DebugLog.logInfoWithStack("KugouTingWebLogic_musicCouponAction", "not handle case 2");
				}
				break;
			case 3:
				final String finalCallback = callback;
				TaskExecutor.post(new Runnable() {
					@Override
					public void run() {
						List<MyCoupon.CouponInfo> couponList = CouponSysAcacheUtil.getMyCoupon();
						webCallback.loadUrl(buildCouponCallbackJs(finalCallback, couponList));
					}
				});
				break;
			default:
				break;
		}
	}

	private void handleStubEvent() {
		if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 70776767125006L).isSupported) return;
	}
	private void sendFaceOfflineCallback(String param) {
		if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(param, this, 69453917178378L).isSupported) return;
		// The parameter is ignored. The page always receives the same fixed error result.
		webCallback.loadUrl("javascript:KgWebMobileCall.megviiFaceCallback({\"status\":0,\"errcode\":1071,\"err_msg\":\"旷世插件已下线\"})");
	}

	private void postCloseSource(String message){
		if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(message, this, 69574176264206L).isSupported) return;
		String source = "";
		try {
			JSONObject jsonObject = new JSONObject(message);
			source = jsonObject.optString("closeSource");
		} catch (JSONException e) {
		}
		// Bad JSON or an empty closeSource posts nothing.
		if(!TextUtils.isEmpty(source)) {
			EventBus.getDefault().post(new TextBundleHolder(source));
		}
	}
	private LongSparseArray getUserIdMap() {
		if (SwordSwitches.switches1 != null) {
			SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(this,
					70879846341646L);
			if (proxy0Arg.isSupported) return (LongSparseArray) proxy0Arg.result;
		}
		LongSparseArray followSet = new LongSparseArray();
		FollowListProtocol followListProtocol = new FollowListProtocol();
		for (UserInfo2 userInfo2 : followListProtocol.fetchFollowList(0).getUserList()) {
			// Used as a set keyed by user id; the value 1 only marks membership.
			followSet.put(userInfo2.getUserid(), 1);
		}
		return followSet;
	}

	public static void returnStatusToWeb(IKugouBaseWebCallback webCallback, String url) {
		if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(webCallback, url, null, 70106752217098L).isSupported) return;
		try {
			JSONObject result = new JSONObject();
			result.put("status", 1);
			result.put("url", url);
			// The status is always 1. Only a JSON error, which is reported, stops the call.
			webCallback.loadUrl("javascript:KgWebMobileCall.returnStatus(" + result.toString() + ")");
			if (DebugLog.anyLogEnabled) {
				DebugLog.logDebugPair(logTag, "javascript:KgWebMobileCall.returnStatus(" + result.toString() + ")");
			}
		} catch (JSONException e) {
			DebugLog.reportException(e);
		}
	}
}
