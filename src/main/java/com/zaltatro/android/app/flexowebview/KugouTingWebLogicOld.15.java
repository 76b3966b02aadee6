package com.zaltatro.android.app.flexowebview;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.BaseBundle;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.LongSparseArray;
import com.google.gson.Gson;
import com.zaltatro.android.app.NavigationUtils;
import com.zaltatro.android.app.config.KGConfigKeys;
import com.zaltatro.android.app.flexowebview.jsbridge.JsBridgeHandler;
import com.zaltatro.android.app.flexowebview.jsbridge.WebBridgeManager;
import com.zaltatro.android.app.flexowebview.upload.CustomMultiPartEntity;
import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.android.useraccount.vippage.FeeFunctionConfigUtils;
import com.zaltatro.common.business.chinamobile.ChinaMobileProxyUtils;
import com.zaltatro.common.business.jalmerex.JalmeRexProxyPrefs;
import com.zaltatro.common.business.unicom.ProxyPrefs;
import com.zaltatro.common.business.unicom.UnicomProxyManager;
import com.zaltatro.common.event.IKGFlexoWebEvent;
import com.zaltatro.common.event.IKGFlexoWebScreenShotEvent;
import com.zaltatro.common.segue.WebSegueListener;
import com.zaltatro.common.setting.CommonSettingPrefs;
import com.zaltatro.common.utils.BitmapUtil;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.common.web.BaseWebLogic;
import com.zaltatro.common.web.IKugouWebLogicCallbackEx;
import com.zaltatro.framework.service.util.BackgroundServiceUtil;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.zaltatro.framework.statistics.easytrace.EasyTraceEvent;
import com.zaltatro.framework.statistics.easytrace.task.WidgetTraceTask;
import com.zaltatro.framework.tasksys.CouponTaskWebUtil;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import de.greenrobot.event.EventBus;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;
import skincolor.SkinColorKey;
import app.alarm.store.AdConfig;
import appstate.AppContextHolder;
import app.dialogs2.ConfirmDialogs;
import app.user.CommonEnvManager;
import app.realtime.ConfigManager2;
import logging.PayLogger;
import app.payload.TitleHolder;
import app.playback2.PayBiReporter;
import app.simInfo.ImsiInfo;
import carrier.EntryBucket;
import carrier.SubscriptionInfo;
import carrier.proxy.ImsiInfoManager;
import carrier.proxy.SimProxyManager;
import carrier.proxy.SimUtils;
import app.network8.TrafficMonitor;
import galrelin.JalmeRexTrafficRecorder;
import org.json.JSONException;
import org.json.JSONObject;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

@Deprecated
public class KugouTingWebLogicOld extends BaseWebLogic
		implements CustomMultiPartEntity.ProgressListener, IKugouWebLogicCallbackEx, WebSegueListener {

	private int displayMode;
	private boolean autoPay;
	private BroadcastReceiver receiver;
	private String pendingCallback;
	private IKGFlexoWebScreenShotEvent screenShotEvent;
	private String pageSource;
	private String currentUrl;
	private long startTime;
	private int uploadType;
	private boolean isLoadingPage;
	private boolean hasPendingShare;
	private boolean destroyed;
	private boolean flagW;
	private boolean isPaused;
	public int currentIndex = -1;
	public boolean enabled = false;
	protected boolean backEnabled2 = false;
	protected int errorCode = -3;
	boolean flag = false;
	public DelegateFragment fragment;
	private Context context;
	private IKGFlexoWebEvent webEvent;
	public final WebBridgeManager bridgeManager;

	public void onAuthImageResult(Intent intent) {
		if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(intent, this, 70974335623692L).isSupported) {
			return;
		}
		String action = intent.getAction();
		boolean empty = TextUtils.isEmpty(action);
		Bitmap bitmap = null;
		// The picked image comes either inline in the "data" extra or as a content URI in the action
		if (!empty && "inline-data".equals(action)) {
			String stringExtra = intent.getStringExtra("data");
			if (!TextUtils.isEmpty(stringExtra)) {
				bitmap = BitmapUtil.stringToBitmap(stringExtra);
			}
		} else {
			Uri uri = Uri.parse(action);
			try {
				bitmap = MediaStore.Images.Media.getBitmap(fragment.getActivity().getContentResolver(), uri);
			} catch (FileNotFoundException e) {
				if (DebugLog.anyLogEnabled) {
					DebugLog.logMessage(e.getMessage());
				}
			} catch (IOException e) {
				if (DebugLog.anyLogEnabled) {
					DebugLog.logMessage(e.getMessage());
				}
			}
		}
		if (!SystemUtils.isNetworkAvailable(fragment.getActivity())) {
			ToastUtil.showToast(AppContextHolder.getContext(), com.zaltatro.common.R.string.no_network);
			return;
		}
		if (!CommonEnvManager.isLogin()) {
			SystemUtils.startLoginActivity(fragment.getActivity());
			return;
		}
		if (bitmap == null) {
			ToastUtil.showToastText(AppContextHolder.getContext(), "\u83b7\u53d6\u56fe\u7247\u5931\u8d25\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5");
			return;
		}
		Observable.just(bitmap).subscribeOn(Schedulers.io()).map(new Func1<Bitmap, String>() {
			@Override
			public String call(Bitmap bitmap) {
				if (SwordSwitches.switches1 != null) {
					SwordProxyResult result = SwordProxy.proxy1Arg(bitmap, this, 76016627304458L);
					if (result.isSupported) {
						return (String) result.result;
					}
				}
				HashMap map = new HashMap<>();
				return new Gson().toJson(map);
			}
		}).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<String>() {
			@Override
			public void call(String json) {
				if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(json, this, 79882097928206L).isSupported) {
					return;
				}
				if (KugouTingWebLogicOld.this.webCallback != null) {
					KugouTingWebLogicOld.this.webCallback.loadUrl("javascript:KgWebMobileCall.returnAuthMeet(" + json + ")");
				}
			}
		});
	}

	public String getSimOperatorCode(String imsi) {
		if (SwordSwitches.switches1 != null) {
			SwordProxyResult result = SwordProxy.proxy1Arg(imsi, this, 70446054638601L);
			if (result.isSupported) {
				return (String) result.result;
			}
		}
		if (SimUtils.isUnicomImsi(imsi)) {
			return "1";
		}
		if (SimUtils.isTelecomImsi(imsi)) {
			return "3";
		}
		if (SimUtils.isMobileImsi(imsi)) {
			return "2";
		}
		return "0";
	}

	public void onDataEvent(final String json) {
		if (SwordSwitches.switches1 != null) {
			boolean isSupported = SwordProxy.proxy1Arg(json, this, 69973608228875L).isSupported;
		}
	}

	public void showPayFailDialog(String message) {
		if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(message, this, 70759587255818L).isSupported) {
			return;
		}
		ConfirmDialogs.show(fragment.getActivity(), fragment.getString(com.zaltatro.common.R.string.dialog_save_title),
				TextUtils.isEmpty(message) ? fragment.getString(com.zaltatro.common.R.string.pay_fail) : message);
	}

	public void updateFriendStatus(long id, boolean on) {
		if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(id, on, this, 70931385950218L).isSupported) {
			return;
		}
		LongSparseArray array = new LongSparseArray<>();
		if (on) {
			array.put(id, 1);
		} else {
			array.put(id, 0);
		}
		notifyFriendStatus(new EntryBucket(1, array));
	}

	public void onShareEvent(final String json) {
		if (SwordSwitches.switches1 != null) {
			boolean isSupported = SwordProxy.proxy1Arg(json, this, 70854076537864L).isSupported;
		}
	}

	public String setLocalState(String json) {
		if (SwordSwitches.switches1 != null) {
			SwordProxyResult result = SwordProxy.proxy1Arg(json, this, 70063802543624L);
			if (result.isSupported) {
				return (String) result.result;
			}
		}
		return "";
	}

	public void showCouponTask(String json) {
		if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(json, this, 70282845878795L).isSupported) {
			return;
		}
		try {
			JSONObject object = new JSONObject(json);
			String callback = object.optString("cb");
			boolean reShow = object.optInt("isReShow") == 1;
			if (DebugLog.anyLogEnabled) {
				DebugLog.logInfoWithStack("zzm-log", "cb:" + callback + " isUseCache:true");
			}
			CouponTaskWebUtil.showTask(webCallback, callback, reShow);
		} catch (JSONException e) {
			if (DebugLog.anyLogEnabled) {
				DebugLog.logInfoWithStack("zzm-log", "error:" + e.toString());
			}
			e.printStackTrace();
		}
	}

	public void onRefreshEvent() {
		if (SwordSwitches.switches1 != null) {
			boolean isSupported = SwordProxy.proxy0Arg(this, 70596378496012L).isSupported;
		}
	}

	public String getTextStyleJson() {
		if (SwordSwitches.switches1 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(this, 70093867314703L);
			if (result.isSupported) {
				return (String) result.result;
			}
		}
		final JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("st", this.colorToRgba(SkinColorKey.SECONDARY_TEXT));
			jsonObject.put("ht", this.colorToRgba(SkinColorKey.HEADLINE_TEXT));
		} catch (Exception ex) {}
		return jsonObject.toString();
	}

	public void onLoginEvent(final String json) {
		if (SwordSwitches.switches1 != null) {
			boolean isSupported = SwordProxy.proxy1Arg(json, this, 71043055101452L).isSupported;
		}
	}

	public String getProxyInfoJson() {
		if (SwordSwitches.switches1 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(this, 70420284834315L);
			if (result.isSupported) {
				return (String) result.result;
			}
		}
		final SubscriptionInfo info = new SubscriptionInfo();
		final String simNo = ProxyPrefs.getInstance().getCurrentImsi();
		if (!TextUtils.isEmpty(ProxyPrefs.getInstance().getBoundImsi()) && !simNo.equals(ProxyPrefs.getInstance().getBoundImsi())) {
			ProxyPrefs.getInstance().setBoundPhone("");
			ProxyPrefs.getInstance().setBoundImsi(simNo);
		}
		final ProxyPrefs prefs = ProxyPrefs.getInstance();
		final TrafficMonitor monitor = TrafficMonitor.getInstance();
		final long traffic = monitor.getTotalTraffic();
		if (SystemUtils.getNetworkType(context) > 2) {
			if (UnicomProxyManager.isProxyEnabled()) {
				monitor.recordTraffic(traffic, prefs);
			}
		} else {
			monitor.initTrafficPrefs(prefs);
		}
		prefs.setLastTraffic(traffic);
		final long day = prefs.getDayTraffic();
		final long month = prefs.getMonthTraffic();
		info.phoneNum = ProxyPrefs.getInstance().getPhoneNum();
		info.simNo = simNo;
		info.token = ProxyPrefs.getInstance().getToken();
		info.status = ProxyPrefs.getInstance().getStatus();
		info.day = day;
		info.month = month;
		info.unitryThreeDays = ConfigManager2.getInstance().getString(KGConfigKeys.uniTry3Days);
		info.oldUnitryThreeDays = ConfigManager2.getInstance().getString(KGConfigKeys.uniTry3DaysOldUser);
		if (CommonEnvManager.isVipAdShown()) {
			final JalmeRexProxyPrefs jalmeRexPrefs = JalmeRexProxyPrefs.getInstance();
			final JalmeRexTrafficRecorder jalmeRexTrafficRecorder = new JalmeRexTrafficRecorder();
			if (SystemUtils.getNetworkType(this.context) > 2) {
				jalmeRexTrafficRecorder.recordTraffic(traffic, jalmeRexPrefs);
			} else {
				jalmeRexTrafficRecorder.initTrafficPrefs(jalmeRexPrefs);
			}
			jalmeRexPrefs.setLastTraffic(traffic);
			info.kingDay = jalmeRexPrefs.getDayTraffic();
			info.kingMonth = jalmeRexPrefs.getMonthTraffic();
			info.productId = jalmeRexPrefs.getProductId();
			info.stateTag = jalmeRexPrefs.getStateTag();
			info.kingState = (jalmeRexPrefs.isActive() ? 1 : 0);
		}
		final String json = info.toJson();
		if (DebugLog.anyLogEnabled) {
			DebugLog.logInfoWithStack("jalmerex_log", "h5\uff1a" + json);
		}
		return json;
	}

	public String getPlaybackStatusJson() {
		if (SwordSwitches.switches1 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(this, 70652213071881L);
			if (result.isSupported) {
				return (String) result.result;
			}
		}
		String playStatus;
		if (PlaybackServiceUtil.isPlayingNow()) {
			playStatus = "1";
		} else if (PlaybackServiceUtil.isFmMode()) {
			playStatus = "4";
		} else if (AdConfig.isActive()) {
			playStatus = "3";
		} else if (PlaybackServiceUtil.isManualMode()) {
			playStatus = "2";
		} else {
			playStatus = "5";
		}
		JSONObject jsonObject = new JSONObject();
		String result;
		try {
			jsonObject.put("status", playStatus);
			jsonObject.put("hash", PlaybackServiceUtil.getCurrentPlayUrl());
			result = jsonObject.toString();
		} catch (JSONException e) {
			DebugLog.reportException(e);
			result = "";
		}
		return result;
	}

	public String launchApp(String json) {
		if (SwordSwitches.switches1 != null) {
			SwordProxyResult result = SwordProxy.proxy1Arg(json, this, 69664370578955L);
			if (result.isSupported) {
				return (String) result.result;
			}
		}
		JSONObject object = new JSONObject();
		try {
			object.put("status", 0);
			String packageName = new JSONObject(json).optString("packageName", "");
			Intent intent = SystemUtils.getLaunchIntent(context, packageName);
			if (intent != null) {
				intent.setFlags(268435456);
				context.startActivity(intent);
				object.put("status", 1);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return object.toString();
	}

	public void onPlayEvent(final String json) {
		if (SwordSwitches.switches1 != null) {
			boolean isSupported = SwordProxy.proxy1Arg(json, this, 70141111955978L).isSupported;
		}
	}

	public String getUserInfoText() {
		if (SwordSwitches.switches1 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(this, 70875551374349L);
			if (result.isSupported) {
				return (String) result.result;
			}
		}
		return "";
	}

	public void onShowEvent(final String json) {
		if (SwordSwitches.switches1 != null) {
			boolean isSupported = SwordProxy.proxy1Arg(json, this, 70136816988681L).isSupported;
		}
	}

	public void reportPayStatus(final String s, final String s2) {
		if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(s, s2, this, 70849781570063L).isSupported) {
			return;
		}
		final String errorJson = this.buildErrorJson(s, s2);
		if ("2".equals(s)) {
			PayBiReporter reporter = PayBiReporter.instance;
			reporter.cancelEvent("loadPayStatus", errorJson, "" + this.autoPay, reporter.getPayType()).setCommandId("142").setDisplayMode("" + this.displayMode).send();
		} else if ("0".equals(s)) {
			PayBiReporter reporter = PayBiReporter.instance;
			reporter.failEvent("loadPayStatus", errorJson, "" + this.autoPay, reporter.getPayType()).setCommandId("142").setDisplayMode("" + this.displayMode).send();
		} else if ("1".equals(s)) {
			PayBiReporter reporter = PayBiReporter.instance;
			reporter.successEvent("loadPayStatus", errorJson, "" + this.autoPay, reporter.getPayType()).setCommandId("142").setDisplayMode("" + this.displayMode).send();
		}
		this.webCallback.loadUrl("javascript:KgWebMobileCall.payStatus(" + errorJson + ")");
		PayLogger.log("vip", "\u3010142\u547d\u4ee4\u56de\u8c03\u3011KgWebMobileCall.payStatus..." + errorJson);
		if (this.isPaused && !this.isLoadingPage && !this.hasPendingShare && !this.destroyed && !this.flagW) {
			EventBus.getDefault().post(new TitleHolder(s));
		}
		this.handlePayStatus(s, s2);
		if (DebugLog.anyLogEnabled) {
			DebugLog.logInfoWithStack("tester_vip2", errorJson);
		}
	}

	@Override
	public void onProgress(double n) {
		if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(n, this, 70772472157709L).isSupported) {
			return;
		}
		if (n < 0.0) {
			n = 0.0;
		}
		long total = this.startTime;
		uploadStatus(this.buildUploadStatusJson("1", "1", String.valueOf((int) ((n > total ? total : n) / total * 100.0)), this.currentUrl, "", "\u4e0a\u4f20\u4e2d"));
	}

	public void handlePageEvent(final String json) {
		if (SwordSwitches.switches1 != null) {
			boolean isSupported = SwordProxy.proxy1Arg(json, this, 70132522021384L).isSupported;
		}
	}

	public String getLocalState() {
		if (SwordSwitches.switches1 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(this, 70866961439755L);
			if (result.isSupported) {
				return (String) result.result;
			}
		}
		return "";
	}

	public void showLoadingDialog(String json) {
		if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(json, this, 70025147836943L).isSupported) {
			return;
		}
		try {
			JSONObject object = new JSONObject(json);
			int status = object.optInt("status");
			String desc = object.optString("desc");
			// status 1 shows the progress dialog, status 2 hides it
			fragment.runOnUITread(new Runnable() {
				@Override
				public void run() {
					int value = status;
					if (value == 1) {
						KugouTingWebLogicOld.this.fragment.showProgressDialog(false, desc);
					} else if (value == 2) {
						KugouTingWebLogicOld.this.fragment.dismissProgressDialog();
					}
				}
			});
		} catch (JSONException e) {
			DebugLog.reportException(e);
		}
	}

	@Override
	public void onResume2() {
		if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 70832601700875L).isSupported) {
			return;
		}
		this.notifyBackgroundEvent(1, 1);
		this.bridgeManager.traverseHandlers(new WebBridgeManager.IHandlerTraverse() {
			@Override
			public void visit(final JsBridgeHandler h) {
				if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(h, this, 77287937643018L).isSupported) {
					return;
				}
				h.onActivityResume();
			}
		});
	}

	public void handleStateEvent(final String json) {
		if (SwordSwitches.switches1 != null) {
			boolean isSupported = SwordProxy.proxy1Arg(json, this, 70119637118989L).isSupported;
		}
	}

	public void openCloudPlaylist(String json) {
		if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(json, this, 70982925558286L).isSupported) {
			return;
		}
		try {
			JSONObject object = new JSONObject(json);
			object.optString("userid");
			String listId = object.optString("listid");
			int source = object.optInt("source");
			String listName = object.optString("listName");
			object.optInt("isplay");
			BaseBundle bundle = new Bundle();
			bundle.putInt("activity_index_key", 19);
			bundle.putBoolean("is_cloud_playlist", CommonEnvManager.getUserId() > 0L);
			bundle.putString("title_key", listName);
			bundle.putInt("cloudListId", Integer.parseInt(listId));
			bundle.putLong("cloudUserId", CommonEnvManager.getUserId());
			bundle.putString("playlist_name", listName);
			bundle.putBoolean("from_web", true);
			String identifier = source == 0 ? "\u6211\u7684tab/\u81ea\u5efa\u6b4c\u5355"
					: "\u6211\u7684tab/\u6536\u85cf\u6b4c\u5355";
			bundle.putBoolean("from_discovery", false);
			bundle.putString("key_custom_identifier", identifier);
			bundle.putString("list_user_pix_path", CommonSettingPrefs.getInstance().getUserAvatarPath());
			bundle.putLong("list_user_id", CommonEnvManager.getUserId() == 0L ? -1L : CommonEnvManager.getUserId());
			bundle.putString("list_user_name", CommonEnvManager.getUserName());
			if (listName.equals("\u6211\u559c\u6b22")) {
				BackgroundServiceUtil.trace(new WidgetTraceTask(AppContextHolder.getContext(),
						EasyTraceEvent.FAVORITE_LIST_CLICK).setSvar2(String.valueOf(1)));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onStop() {
		if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 70836896668172L).isSupported) {
			return;
		}
		this.bridgeManager.traverseHandlers(new WebBridgeManager.IHandlerTraverse() {
			@Override
			public void visit(final JsBridgeHandler f) {
				if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(f, this, 76003742402063L).isSupported) {
					return;
				}
				f.onActivityPause();
			}
		});
		this.notifyBackgroundEvent(0, 0);
	}

	public void openInnerPage(String json) {
		if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(json, this, 69965018294281L).isSupported) {
			return;
		}
		try {
			NavigationUtils.startWebPage(fragment, new JSONObject(json), "\u7ad9\u5185H5", null);
		} catch (JSONException e) {}
	}

	@Override
	public void onStart() {
		if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 70802536929292L).isSupported) {
			return;
		}
		registerReceiver();
		WebLogicCallbacks.register(this);
		this.bridgeManager.traverseHandlers(new WebBridgeManager.IHandlerTraverse() {
			@Override
			public void visit(final JsBridgeHandler f) {
				if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(f, this, 76119706521098L).isSupported) {
					return;
				}
				f.onCreate();
			}
		});
	}

	public String getSimInfoJson() {
		if (SwordSwitches.switches1 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(this, 70433169736206L);
			if (result.isSupported) {
				return (String) result.result;
			}
		}
		JSONObject info = new JSONObject();
		try {
			ImsiInfo bean = ImsiInfoManager.getInstance(AppContextHolder.getContext()).getImsiInfo();
			info.put("canMobile", !ChinaMobileProxyUtils.isProxyAllowed() ? 1 : 0);
			info.put("imsi0", getSimOperatorCode(bean.getDataState0()));
			info.put("imsi1", getSimOperatorCode(bean.getDataState1()));
			info.put("curActive", getSimOperatorCode(SimUtils.getActiveImsi(bean)));
			if (!FeeFunctionConfigUtils.isVipSwitchOn("enableFreeFlow240"))
			{
				final int currentProxyType = SimProxyManager.getCurrentProxyType();
				if (currentProxyType == 1 || currentProxyType == 6) {
					final String imsi = SimProxyManager.getImsiInfo(AppContextHolder.getContext(), false);
					String s = "";
					if (SimUtils.isUnicomImsi(imsi)) {
						s = "unicom";
					} else if (SimUtils.isTelecomImsi(imsi)) {
						s = "chinanet";
					} else if (SimUtils.isMobileImsi(imsi)) {
						s = "chinamobile";
					}
					if (!TextUtils.isEmpty(s)) {
						info.put("freeFlow", s);
					}
				}
			}
			if (DebugLog.anyLogEnabled) {
				DebugLog.logInfoWithStack("zzm-log", "getDualSimInfo:imsi" + bean.toString());
			}
		}
		catch (Exception ex) {}
		return info.toString();
	}
}
