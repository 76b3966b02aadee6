/*
 * Shows a splash ad through a script-driven dynamic view and falls back to the native splash
 * rendering in the base class when that view fails. Construction registers a layout listener and
 * starts an engine prewarm on a background executor. renderSplashDynamicView builds the dynamic
 * view, a listener and a render-timeout task, and onLayoutChange attaches the view. The listener's
 * callbacks drive exposure, countdown, skip, click and video events back into the host, and any
 * error, downgrade request or timeout goes through processDynamicErrorAndDowngrade exactly once.
 * The shared state is a set of atomic flags plus the downgraded field, which switches every media
 * override from the custom player to the base implementation.
 */
package com.qq.e.comm.plugin.tangramsplash.dynamic;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.qq.e.comm.adevent.ADEvent;
import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.plugin.base.ad.clickcomponent.ClickInfo;
import com.qq.e.comm.plugin.base.ad.model.AdItem;
import com.qq.e.comm.plugin.base.ad.model.ClickInfoParser;
import com.qq.e.comm.plugin.base.media.image.ImageEffectUtil;
import com.qq.e.comm.plugin.settings.SettingsManager;
import com.qq.e.comm.plugin.tangramsplash.BaseSplashAdView;
import com.qq.e.comm.plugin.tangramsplash.dynamic.downgrad.DowngradeHelper;
import com.qq.e.comm.plugin.tangramsplash.dynamic.image.SplashImageLoader;
import com.qq.e.comm.plugin.tangramsplash.dynamic.util.DynamicUtils2;
import com.qq.e.comm.plugin.tangramsplash.dynamic.video.SplashVideoLoader;
import com.qq.e.comm.plugin.tangramsplash.dynamic.video.SplashVideoPlayer;
import com.qq.e.comm.plugin.tangramsplash.report.SplashExtraReporter;
import com.qq.e.comm.plugin.tangramsplash.report.SplashReporter;
import com.qq.e.comm.plugin.tangramsplash.splashutil.SplashClickListener;
import com.qq.e.comm.plugin.tangramsplash.splashutil.SplashUtil;
import com.qq.e.comm.plugin.tangramsplash.splashutil.SplashViewCache;
import com.qq.e.comm.plugin.util.BundleVersionHolder;
import com.qq.e.comm.plugin.util.DebugModeUtil;
import com.qq.e.comm.plugin.util.FileCacheUtil;
import com.qq.e.comm.plugin.util.JSONArrayUtil;
import com.qq.e.comm.plugin.util.JSONUtil2;
import com.qq.e.comm.plugin.util.ScreenSizeUtil;
import com.qq.e.comm.plugin.util.ThreadManager2;
import com.qq.e.comm.plugin.util.ViewUtil;
import com.qq.e.comm.util.CloudLogger;
import com.qq.e.comm.util.GDTLogger;
import com.tencent.ams.dsdk.cache.ModuleContentCache;
import com.tencent.ams.dsdk.core.DKBundleManager;
import com.tencent.ams.dsdk.core.mosaic.DKMosaicEngine;
import com.tencent.ams.fusion.dynamic.DynamicViewBridgeListener;
import com.tencent.ams.fusion.dynamic.SplashAdDynamicEngineManager;
import com.tencent.ams.fusion.dynamic.SplashAdDynamicView;
import com.tencent.ams.fusion.service.ServiceManager;
import com.tencent.ams.fusion.widget.animatorview.AnimatorConfig;
import com.tencent.ams.fusion.widget.utils.Utils;
import com.tencent.ams.mosaic.MosaicConfig;
import com.tencent.ams.mosaic.MosaicManager;
import com.tencent.ams.mosaic.MosaicView;
import com.tencent.ams.mosaic.jsengine.JSEngine;
import com.tencent.ams.music.widget.flipcard.FlipCardUtil;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Each media-related override below first checks downgraded and defers to the base class once the
 * native fallback has taken over. Otherwise it answers from videoPlayer or imageDuration. The view
 * also listens to its own layout changes.
 */
public class TangramSplashAdViewWithDynamic extends BaseSplashAdView implements View.OnLayoutChangeListener {
	/**
	 * 预热引擎时获取的JS包版本
	 */
	public static volatile String jsBundleVersion;

	/**
	 * Stamped by renderSplashDynamicView right after the dynamic view is built, and subtracted in
	 * the elapsed-time reports. While it is still 0, onDetachedFromWindow uses loadStartTime
	 * instead.
	 */
	private long startTime;
	/**
	 * Bundle version read at render time. getJsBundleVersion picks either this value or the static
	 * prewarm value.
	 */
	private String localJsBundleVersion;
	/**
	 * 是否已进入降级流程，{@link AtomicBoolean#compareAndSet}进行互斥判定
	 */
	private final AtomicBoolean downgradeFlag = new AtomicBoolean(false);
	/**
	 * 动态化视图是否已渲染完成
	 */
	private final AtomicBoolean renderFinished = new AtomicBoolean(false);
	/**
	 * 通过{@link AtomicBoolean}是否为true来判断是否视频已开始播放
	 */
	private final AtomicBoolean videoStarted = new AtomicBoolean(false);
	/**
	 * 是否已降级到原生视图
	 */
	private boolean downgraded;
	/**
	 * Pending render-timeout runnable. Both onRenderFinish and processDynamicErrorAndDowngrade
	 * remove it from the main-thread queue, so it fires only if neither ran within the delay.
	 */
	private RenderTimeoutTask timeoutTask = null;
	/**
	 * Makes onLayoutChange add the dynamic view to this container only once, on the first layout
	 * with a positive size.
	 */
	private volatile boolean layoutAdded = false;
	/**
	 * Fixed size computed by initScreenSize on foldable screens. It stays 0 elsewhere, which makes
	 * onLayoutChange use MATCH_PARENT.
	 */
	private int foldableWidth = 0;
	private int foldableHeight = 0;
	/**
	 * Container size in pixels from the latest qualifying onLayoutChange. initScreenSize and
	 * notifyJsSizeChanged both read it.
	 */
	private int containerViewWidth = 0;
	private int containerViewHeight = 0;
	/**
	 * Last code received by the listener's onError. reportDetachFromWindow only reports type 1
	 * while this is 0.
	 */
	private int errorCode;
	/**
	 * 图片广告曝光时已展示的时长
	 */
	private long imageDuration;

	private boolean debuggable = DynamicSplashUtil.isDebuggable();
	private static final CloudLogger logger = CloudLogger.of("splash");

	/**
	 * 动态化视图
	 */
	private SplashAdDynamicView dynamicView;
	/**
	 * 动态化视图使用的自定义视频播放器
	 */
	private SplashVideoPlayer videoPlayer;

	public TangramSplashAdViewWithDynamic(final Context context, final String appId,
										  final String posId) {
		// The base constructor runs first. PreWarmTask therefore receives whatever values
		// splashOrder, isBidding and fromCache hold after it.
		super(context, appId, posId);
		// Registers this view as its own layout listener. onLayoutChange is where the dynamic view
		// gets attached.
		addOnLayoutChangeListener(this);
		// The prewarm runs on the shared executor rather than the calling thread.
		ThreadManager2.getExecutor().execute(
				new PreWarmTask(posId, debuggable, splashOrder, isBidding, fromCache));
	}

	/**
	 * 动态化视图的回调
	 */
	private static final class DynamicViewListener implements DynamicViewBridgeListener {
		/**
		 * Weak, so the dynamic view holding this listener does not keep the splash view alive.
		 * Every callback re-reads it and returns a fallback value when it has been cleared.
		 */
		WeakReference<TangramSplashAdViewWithDynamic> hostRef;
		File file;
		SplashAdDynamicView.Params params;
		String posId;
		AdItem splashOrder;
		long startTime;
		boolean isBidding;
		boolean fromCache;

		/**
		 * Set by isVideoPlayable. It decides whether initDynamicView runs at render finish (false)
		 * or at video start (true), which native countdown starts, and which exposure rule
		 * onTimerTick applies.
		 */
		boolean videoPlayable = false;
		/**
		 * Recorded by canShowCustomSkipButton. When JS has its own timer, the native countdown is
		 * not started.
		 */
		boolean hasJsTimer = false;

		/**
		 * 构造方法调用点 {@link TangramSplashAdViewWithDynamic#renderSplashDynamicView}
		 *
		 */
		public DynamicViewListener(WeakReference<TangramSplashAdViewWithDynamic> hostRef, File file,
								   SplashAdDynamicView.Params params) {
			this.hostRef = hostRef;
			this.file = file;
			this.params = params;

			// Copies the host fields once, at construction. Later reports use these copies even
			// though the host may change or be released.
			TangramSplashAdViewWithDynamic host = null;
			if (hostRef != null) {
				host = hostRef.get();
			}

			if (host != null) {
				posId = host.posId;
				splashOrder = host.splashOrder;
				startTime = host.startTime;
				isBidding = host.isBidding;
				fromCache = host.fromCache;
			}
		}

		/**
		 * 动态化视图渲染完成或视频开始播放后，初始化原生控件并展示动态化视图
		 */
		private void initDynamicView() {
			// Runs on the main thread, from onRenderFinish for images or from video event 1. It
			// builds the native controls first, and only then makes the dynamic view visible and
			// calls onAdRenderDone, so the view appears together with its native overlays.
			TangramSplashAdViewWithDynamic host = getHostView();
			if (host == null) {
				GDTLogger.e("TangramSplashAdViewWithDynamic splash ad view released!");
				return;
			}
			host.loadAdLogoImage();
			host.initViews();

			// The countdown is wired only when a skip view exists. If hasJsTimer was set by
			// canShowCustomSkipButton, neither native countdown starts.
			if (host.skipView != null) {
				host.initTikTokView();
				GDTLogger.i("TangramSplashAdViewWithDynamic after initTikTokView hasJsTimer:" + hasJsTimer);
				// JS没有倒计时时由原生开始倒计时
				if (!hasJsTimer) {
					if (videoPlayable) {
						host.startVideoCountdown();
					} else {
						host.startImageCountdown();
					}
				}
			}

			host.initOtherViews();

			host.addInteractiveViews();

			host.addAdLogoViews();

			host.initBottomViews();

			host.dynamicView.setVisibility(View.VISIBLE);

			host.onAdRenderDone();
		}

		/**
		 * SplashAdDynamicView组件通知，是否能显示广告标签
		 */
		@Override
		public boolean canShowCustomAdIcon() {
			TangramSplashAdViewWithDynamic host = getHostView();
			if (host == null) {
				GDTLogger.e("TangramSplashAdViewWithDynamic splash ad view released!");
				return false;
			}
			// True only when the base created adLogoView. renderSplashDynamicView has also put
			// that view into SplashViewCache.
			return host.adLogoView != null;
		}

		/**
		 * SplashAdDynamicView组件通知，是否能显示跳过按钮，同时记录JS是否有倒计时
		 */
		@Override
		public boolean canShowCustomSkipButton(boolean hasTimer) {
			GDTLogger.i(
					"TangramSplashAdViewWithDynamic [canShowCustomSkipButton] hasJsTimer:" + hasTimer);
			TangramSplashAdViewWithDynamic host = getHostView();
			if (host == null) {
				GDTLogger.e("TangramSplashAdViewWithDynamic splash ad view released!");
				return false;
			}

			// Must be stored before initDynamicView runs, because that method reads it to decide
			// on the native countdown.
			hasJsTimer = hasTimer;

			return host.skipView != null;
		}

		@Override
		public boolean canShowCustomVoiceButton() {
			TangramSplashAdViewWithDynamic host = getHostView();
			if (host == null) {
				GDTLogger.e("TangramSplashAdViewWithDynamic splash ad view released!");
				return false;
			}
			// Needs both the button and its icon.
			return host.voiceButton != null && host.voiceButtonIcon != null;
		}

		/**
		 * 标识是否能显示WIFI预加载按钮
		 */
		@Override
		public boolean canShowCustomWifiPreload() {
			TangramSplashAdViewWithDynamic host = getHostView();
			if (host == null) {
				GDTLogger.e("TangramSplashAdViewWithDynamic splash ad view released!");
				return false;
			}
			return host.wifiPreloadView != null;
		}

		/**
		 * 是否能显示免广倒计时
		 */
		@Override
		public boolean canShowFreeMode() {
			// Reads the listener's copied splashOrder, so it answers even after the host is
			// released. A null order gives false.
			boolean canShowFreeMode =
					splashOrder != null && splashOrder.isFreeModeAd();
			GDTLogger.i(
					"TangramSplashAdViewWithDynamic canShowFreeModeAd :" + canShowFreeMode);
			return canShowFreeMode;
		}

		/**
		 * 视频类广告时，是否显示音量按钮
		 */
		@Override
		public boolean canShowVideoVoiceButton() {
			// Inverted: while the posId switch splashVolumeSwitch reads on, the volume button is
			// hidden, and otherwise shown.
			return !SettingsManager.isPosSwitchOn(
					posId, "splashVolumeSwitch", 0, 1);
		}

		@Override
		public int getBottomSafeAreaHeight() {
			TangramSplashAdViewWithDynamic host = getHostView();
			if (host == null) {
				GDTLogger.e("TangramSplashAdViewWithDynamic splash ad view released!");
				return 0;
			}
			GDTLogger.i("TangramSplashAdViewWithDynamic getBottomSafeAreaHeight :" + host.bottomSafeAreaHeight);
			return host.bottomSafeAreaHeight;
		}

		@Override
		public Map<String, Integer> getDefaultAdSymbolPosition() {
			GDTLogger.i("TangramSplashAdViewWithDynamic getDefaultAdSymbolPosition");
			Map<String, Integer> adSymbolPos = new HashMap<>();

			TangramSplashAdViewWithDynamic host = getHostView();
			if (host == null) {
				GDTLogger.e("TangramSplashAdViewWithDynamic splash ad view released!");
				return adSymbolPos;
			}

			Context context = host.getContext();

			// 没有自定义广告标识时，提供默认位置（单位dp）
			if(host.adLogoView == null && context != null){
				// The top offset plus 4 dp plus 8 dp, computed in pixels and converted back to dp.
				// Example: density 3 and topOffset 0 give 0 + 12 + 24 = 36 px, so centerY is 12
				// dp. The map stays empty when adLogoView exists.
				int height = host.getTopOffset() + ScreenSizeUtil.dp2px(context,4) + ScreenSizeUtil.dp2pxFloat(context,8f);
				height = ScreenSizeUtil.px2dp(context, height);
				GDTLogger.i("TangramSplashAdViewWithDynamic getDefaultAdSymbolPosition top dp = " + height);
				adSymbolPos.put("marginLeft", 0);
				adSymbolPos.put("centerY", height);
			}
			return adSymbolPos;
		}

		@Override
		public Map<String, Integer> getDefaultVolumeButtonPosition() {
			GDTLogger.i("TangramSplashAdViewWithDynamic getDefaultVolumeButtonPosition");
			Map<String, Integer> volumeButtonPos = new HashMap<>();

			TangramSplashAdViewWithDynamic host = getHostView();
			if (host == null) {
				GDTLogger.e("TangramSplashAdViewWithDynamic splash ad view released!");
				return volumeButtonPos;
			}

			// Filled only when the base recorded a volume button position. The pixel offsets are
			// converted to dp, and otherwise JS receives an empty map.
			if (host.hasVolumeButtonPosition) {
				GDTLogger.i(
						"TangramSplashAdViewWithDynamic getDefaultVolumeButtonPosition top :"
								+ host.volumeButtonTop +
								" left :" + host.volumeButtonLeft);
				volumeButtonPos.put("marginLeft",
						ScreenSizeUtil.px2dp(host.getContext(), host.volumeButtonLeft));
				volumeButtonPos.put("marginTop",
						ScreenSizeUtil.px2dp(host.getContext(), host.volumeButtonTop));
			}
			return volumeButtonPos;
		}

		@Override
		public int getTimeLife() {
			TangramSplashAdViewWithDynamic host = getHostView();
			if (host == null) {
				GDTLogger.e("TangramSplashAdViewWithDynamic splash ad view released!");
				// 5000 ms when the host is gone.
				return 5000;
			}

			// With the switch on, the duration comes from the ad info via getDisplayDuration.
			// Otherwise a video gets its length with a 5 s floor: a 3000 ms video gives 5000 and
			// an 8000 ms video gives 8000. Without a player the result is always 5000.
			if (SettingsManager.isSwitchOn(
					"getSplashExposureDelayByAdInfo", 0, 1)) {
				int timeLife = host.getDisplayDuration(params);
				GDTLogger.i(
						"TangramSplashAdViewWithDynamic SplashAdDynamicView getTimeLife by ad info:"
								+ timeLife);
				return timeLife;
			} else {
				if (params.videoPlayer != null) {
					GDTLogger.i(
							"TangramSplashAdViewWithDynamic SplashAdDynamicView getTimeLife :" + params.videoPlayer.getDuration());
					return Math.max(5 * 1000, params.videoPlayer.getDuration());
				} else {
					GDTLogger.i(
							"TangramSplashAdViewWithDynamic SplashAdDynamicView getTimeLife :0");
					return 5 * 1000;
				}
			}
		}

		@Override
		public int getTimerIntervalMs() {
			// Setting splashOnExposureTimeDelay, default 200 ms. onTimerTick also uses it as the
			// play time or elapsed countdown needed before exposure is reported.
			int intervalMs = GDTADManager.getInstance().getSM().getInteger(
					"splashOnExposureTimeDelay", 200);
			return intervalMs;
		}

		@Override
		public boolean handleVoiceButtonClick() {
			TangramSplashAdViewWithDynamic host = getHostView();
			if (host == null) {
				GDTLogger.e("TangramSplashAdViewWithDynamic splash ad view released!");
				return false;
			}
			// The mute state is read before onClick toggles it, so the result is the state prior
			// to this click. It is true when no handler exists.
			boolean mute = true;
			if (host.voiceButtonHandler != null) {
				mute = host.voiceButtonHandler.isMute();
				host.voiceButtonHandler.onClick(null);
			}

			return mute;
		}

		/**
		 * JS引擎查询原生支持的特性
		 */
		@Override
		public JSONObject isSupport(JSONObject supportConfig) {
			GDTLogger.i(
					"TangramSplashAdViewWithDynamic isSupport :" + supportConfig);

			TangramSplashAdViewWithDynamic host = getHostView();
			if (host == null) {
				GDTLogger.e("TangramSplashAdViewWithDynamic splash ad view released!");
				return null;
			}

			// Null for an empty request as well as for a released host.
			if (JSONUtil2.isEmpty(supportConfig)) {
				return null;
			}

			return host.isSupportImpl(supportConfig);
		}

		@Override
		public boolean isVideoPlayable(String localVideo, String remoteVideo) {
			// Checks the remote URL's cache file first, then the local path. The result is both
			// returned and remembered in videoPlayable.
			if (FileCacheUtil.getCacheFile(2, posId, remoteVideo).exists()) {
				videoPlayable = true;
			} else {
				videoPlayable = FileCacheUtil.getCacheFile(2, posId,
						localVideo).exists();
			}

			GDTLogger.i(
					"TangramSplashAdViewWithDynamic SplashAdDynamicView isVideoPlayable :"
							+ videoPlayable);

			return videoPlayable;
		}

		@Override
		public void onAdJump(JSONObject clickParams) {
			logger.log(
					"TangramSplashAdViewWithDynamic SplashAdDynamicView onAdJump :" + clickParams);
			TangramSplashAdViewWithDynamic host = getHostView();
			if (host == null) {
				GDTLogger.e("TangramSplashAdViewWithDynamic splash ad view released!");
				return;
			}

			SplashReporter.reportEvent(1310704, posId, splashOrder, 0,
					0, isBidding, fromCache, host.getJsBundleVersion());
			SplashExtraReporter.reportAdJump(posId, isBidding, host.getJsBundleVersion());

			// Must precede handleAdClick, because it may replace the click info builder on
			// splashOrder that the click then uses.
			host.processClickParams(clickParams);
			host.handleAdClick(host.dynamicView);
		}

		@Override
		public void onAdSkipped(boolean skipped, int skipType) {
			logger.log(
					"TangramSplashAdViewWithDynamic SplashAdDynamicView onAdSkipped :" + skipped
							+ ", skipType :" + skipType);
			TangramSplashAdViewWithDynamic host = getHostView();
			if (host == null) {
				GDTLogger.e("TangramSplashAdViewWithDynamic splash ad view released!");
				return;
			}

			SplashReporter.reportEvent(1310703, posId, splashOrder, 0,
					skipped ? 0 : -1, isBidding, fromCache, host.getJsBundleVersion());
			SplashExtraReporter.reportSkip(20004, posId, isBidding, skipped, host.getJsBundleVersion(),
					skipType);

			// After a downgrade, configuration may drop JS skip events. The second skip report
			// records that this one was ignored.
			if (host.shouldIgnoreSkip()) {
				GDTLogger.i(
						"TangramSplashAdViewWithDynamic SplashAdDynamicView onAdSkipped but ignoreSkippWhenDynamicDowngraded.");
				SplashExtraReporter.reportSkip(20012, posId, isBidding, skipped, host.getJsBundleVersion(),
						skipType);
				return;
			}
			// skipType 0 passes the JS skipped flag through, and 3 always takes the skipped path.
			// 4 first reports a click outside the interactive areas, then closes. Any other value
			// closes as a user close.
			if (skipType == 0) {
				host.handleSkip(skipped);
			} else if (3 == skipType) {
				host.handleSkip(true);
			} else if (4 == skipType) {
				host.onOtherAreaClicked();
				host.handleSkip(false);
			} else if (1 == skipType || 2 == skipType) {
				host.handleSkip(false);
			} else {
				host.handleSkip(false);
			}
		}

		@Override
		public int onDowngrade() {
			logger.logError(
					"TangramSplashAdViewWithDynamic SplashAdDynamicView onDowngrade");
			TangramSplashAdViewWithDynamic host = getHostView();
			if (host == null) {
				GDTLogger.e("TangramSplashAdViewWithDynamic splash ad view released!");
				return 0;
			}

			SplashReporter.reportEvent(1310706, posId, splashOrder,
					System.currentTimeMillis() - startTime, 0, isBidding, fromCache,
					host.getJsBundleVersion());
			SplashExtraReporter.reportDowngrade(posId,
					System.currentTimeMillis() - startTime,
					isBidding, host.getJsBundleVersion());
			// Starts the same once-only downgrade as onError and returns 0. A second trigger finds
			// downgradeFlag already set and does nothing.
			host.processDynamicErrorAndDowngrade(file);
			return 0;
		}

		/**
		 * 动态化出错，降级到原生视图
		 */
		@Override
		public void onError(int errorCode) {
			logger.logError(
					"TangramSplashAdViewWithDynamic SplashAdDynamicView onError :" + errorCode);
			TangramSplashAdViewWithDynamic host = getHostView();
			if (host == null) {
				GDTLogger.e("TangramSplashAdViewWithDynamic splash ad view released!");
				return;
			}

			logger.logError(
					"TangramSplashAdViewWithDynamic SplashAdDynamicView onError :" + errorCode
							+ " jsBundleVersion :" + host.getJsBundleVersion());
			// Kept for reportDetachFromWindow, where a nonzero code blocks exposure type 1.
			host.errorCode = errorCode;
			SplashReporter.reportEvent(1310702, posId, splashOrder,
					System.currentTimeMillis() - startTime, errorCode, isBidding, fromCache,
					host.getJsBundleVersion());
			SplashExtraReporter.reportError(posId,
					System.currentTimeMillis() - startTime,
					isBidding,
					String.valueOf(errorCode), host.getJsBundleVersion());
			host.processDynamicErrorAndDowngrade(file);
		}

		@Override
		public void onJSHandlerError() {
			logger.logError(
					"TangramSplashAdViewWithDynamic SplashAdDynamicView onJSHandlerError");
			TangramSplashAdViewWithDynamic host = getHostView();
			if (host == null) {
				GDTLogger.e("TangramSplashAdViewWithDynamic splash ad view released!");
				return;
			}

			// A JS handler error ends the ad directly, without a native fallback.
			host.finish();
		}

		@Override
		public void onRenderFinish() {
			logger.log(
					"TangramSplashAdViewWithDynamic SplashAdDynamicView onRenderFinish");
			TangramSplashAdViewWithDynamic host = getHostView();
			if (host == null) {
				GDTLogger.e("TangramSplashAdViewWithDynamic splash ad view released!");
				return;
			}

			logger.log(
					"TangramSplashAdViewWithDynamic SplashAdDynamicView onRenderFinish" + host.getJsBundleVersion());

			// Once a downgrade has started (error, downgrade request or timeout), a late render
			// finish is ignored so it cannot show the dynamic view over the fallback.
			if (host.downgradeFlag.get()) {
				logger.logError(
						"TangramSplashAdViewWithDynamic SplashAdDynamicView renderFinish but catched error or downgraded return.");
				return;
			}

			// Marks the render finished and removes the timeout task, so RenderTimeoutTask cannot
			// raise onError(-50) afterwards.
			host.renderFinished.compareAndSet(false, true);
			host.removeMainThreadTask(host.timeoutTask);

			// Reports 2 when a custom video player was created and 1 otherwise.
			SplashReporter.reportEvent(1310701, posId, splashOrder,
					System.currentTimeMillis() - startTime,
					(host.videoPlayer != null) ? 2 : 1, isBidding, fromCache,
					host.getJsBundleVersion());
			SplashExtraReporter.reportRenderFinish(posId,
					System.currentTimeMillis() - startTime,
					isBidding, (host.videoPlayer != null), host.getJsBundleVersion());

			// Image ads are presented here. Video ads skip this block and wait for
			// onVideoPlayerEventChange(1).
			host.runOnMainThread(new Runnable() {
				@Override
				public void run() {
					// 视频广告在视频开始播放时再初始化
					if (!videoPlayable) {
						initDynamicView();
						host.onDynamicViewPresented();
					}
				}
			});
		}

		@Override
		public void onTimerTick(final int tick) {
			GDTLogger.i("TangramSplashAdViewWithDynamic SplashAdDynamicView onTimerTick :"
					+ tick);
			TangramSplashAdViewWithDynamic host = getHostView();
			if (host == null) {
				GDTLogger.e("TangramSplashAdViewWithDynamic splash ad view released!");
				return;
			}

			// Video path: exposure is reported once, on the first tick where the player is
			// playing, has not reached its end and has played at least the interval. With 200 ms,
			// a tick at position 250 reports it and exposureReported blocks any repeat.
			if (videoPlayable && params.videoPlayer != null) {
				if (params.videoPlayer.getCurrentPosition() < params.videoPlayer.getDuration()
						&& params.videoPlayer.isPlaying()) {
					if (!host.reportExposureImmediately) {
						if (params.videoPlayer.getCurrentPosition() >= getTimerIntervalMs()
								&& !host.exposureReported) {
							GDTLogger.i("TangramSplashAdViewWithDynamic SplashAdDynamicView video onExposure");
							host.onExposure();
							host.exposureReported = true;
						}
					} else {
						GDTLogger.i("reportExposureImmediately onExposure not in here");
					}
				}
			} else {
				// Image path: tick is read as remaining countdown time. With countdownMs 5000 and
				// interval 200, the first tick at or below 4800 reports exposure. Tick 4800 stores
				// imageDuration 200, which getCurrentPosition later returns.
				if (!host.reportExposureImmediately) {
					if (tick <= (host.countdownMs - getTimerIntervalMs()) && !host.exposureReported) {
						GDTLogger.i("TangramSplashAdViewWithDynamic SplashAdDynamicView image onExposure");
						host.imageDuration = host.countdownMs - tick;
						host.onExposure();
						host.exposureReported = true;
					}
				} else {
					GDTLogger.i("reportExposureImmediately onExposure not in here");
				}
			}

			// Every tick is also forwarded to the ad listener as ADEvent 5 carrying the tick as a
			// Long. This happens on the main thread and only while the ad is showing.
			host.runOnMainThread(new Runnable() {
				@Override
				public void run() {
					if (host.adListener != null) {
						if (host.isShowing) {
							host.adListener.onADEvent(new ADEvent(5,
									new Object[]{Long.valueOf(tick)}));
						}
					}
				}
			});
		}

		@Override
		public void onVideoMuteChanged(final float volume) {
			GDTLogger.i(
					"TangramSplashAdViewWithDynamic SplashAdDynamicView onVideoMuteChanged :"
							+ volume);
		}

		@Override
		public void onVideoPlayerEventChange(int event) {
			logger.log(
					"TangramSplashAdViewWithDynamic SplashAdDynamicView onVideoPlayerEventChange :"
							+ event);
			TangramSplashAdViewWithDynamic host = getHostView();
			if (host == null) {
				GDTLogger.e("TangramSplashAdViewWithDynamic splash ad view released!");
				return;
			}

			// Event 1 marks the video started, then on the main thread attaches the player, hides
			// loading and presents the dynamic view. Event 2 goes to onVideoComplete, and event 3
			// reports the video state and finishes. Other values are only logged.
			if (event == 1) {
				SplashReporter.reportEvent(1310751, posId, splashOrder, System.currentTimeMillis() - startTime, 0,
						isBidding, fromCache, host.getJsBundleVersion());

				host.videoStarted.compareAndSet(false, true);
				host.reportVideoState(0);
				host.runOnMainThread(new Runnable() {
					@Override
					public void run() {
						host.attachVideoPlayer(host.videoPlayer);

						host.setLoadingVisible(false);
						initDynamicView();
						host.onDynamicViewPresented();
					}
				});
			} else if (event == 2) {
				SplashReporter.reportEvent(1310752, posId, splashOrder, System.currentTimeMillis() - startTime, 0,
						isBidding, fromCache, host.getJsBundleVersion());
				host.onVideoComplete(1);
			} else if (event == 3) {
				SplashReporter.reportEvent(1310753, posId, splashOrder, System.currentTimeMillis() - startTime, 0,
						isBidding, fromCache, host.getJsBundleVersion());
				host.reportVideoState(3);
				host.finish();
			}
		}


		@Override
		public void onViewLoadComplete() {
			logger.log(
					"TangramSplashAdViewWithDynamic onViewLoadComplete");
			TangramSplashAdViewWithDynamic host = getHostView();
			if (host == null) {
				GDTLogger.e("TangramSplashAdViewWithDynamic splash ad view released!");
				return;
			}
			// Sends the recorded container size to JS once the dynamic view has loaded.
			host.notifyJsSizeChanged();
		}

		private TangramSplashAdViewWithDynamic getHostView() {
			return hostRef != null ? hostRef.get() : null;
		}
	}

	/**
	 * 预热动态化引擎
	 */
	private static final class PreWarmTask implements Runnable {
		private final String posId;
		private final boolean debuggable;
		private final AdItem splashOrder;
		private final boolean isBidding;
		private final boolean fromCache;


		PreWarmTask(String posId, boolean debuggable, AdItem splashOrder, boolean isBidding,
					boolean fromCache) {
			this.posId = posId;
			this.debuggable = debuggable;
			this.splashOrder = splashOrder;
			this.isBidding = isBidding;
			this.fromCache = fromCache;
		}

		@Override
		public void run() {
			// Clears the debug ad info when debuggable, then stores the bundle version in both the
			// static jsBundleVersion and BundleVersionHolder before prewarming. Any throw is
			// caught and logged, so run always returns normally.
			logger.log(
					"TangramSplashAdViewWithDynamic  mDebuggable :" + debuggable);
			if (debuggable) {
				DynamicSplashUtil.updateDebugAdInfo("");
			}
			// Start of the prewarm. EngineInitCallback subtracts it to report how long engine
			// initialization took.
			long startTime = System.currentTimeMillis();
			SplashReporter.reportEngineEvent(1310710, posId, splashOrder, 0,
					0, isBidding, fromCache);
			try {
				jsBundleVersion = DKBundleManager.getModuleVersion(
						"GDTTangramSplash-mosaic");
				logger.log("TangramSplashAdViewWithDynamic preWarmMosaicEngine with js version :"
						+ jsBundleVersion);
				BundleVersionHolder.version = jsBundleVersion;

				SplashAdDynamicEngineManager.getInstance().preWarmMosaicEngine(
						ServiceManager.getInstance().getAppContext(),
						new EngineInitCallback(posId, splashOrder, startTime, isBidding, fromCache));
				DynamicUtils2.afterPreWarm();
			} catch (Throwable e) {
				logger.logError("TangramSplashAdViewWithDynamic preWarmMosaicEngine error :", e);
			}
		}
	}

	/**
	 * Reports engine init success or failure with the time elapsed since the prewarm began. It
	 * holds no reference to the view.
	 */
	private static final class EngineInitCallback implements SplashAdDynamicEngineManager.InitCallback {
		private String posId;
		private AdItem splashOrder;
		private long startTime;
		private boolean isBidding;
		private boolean fromCache;

		public EngineInitCallback(String posId, AdItem splashOrder, long startTime, boolean isBidding,
								  boolean fromCache) {
			this.posId = posId;
			this.splashOrder = splashOrder;
			this.startTime = startTime;
			this.isBidding = isBidding;
			this.fromCache = fromCache;
		}

		@Override
		public void onInitFailed(final int errCode) {
			SplashReporter.reportEngineEvent(1310712, posId, splashOrder,
					System.currentTimeMillis() - startTime, errCode, isBidding, fromCache);
		}

		@Override
		public void onInitSuccess(DKMosaicEngine engine) {
			SplashReporter.reportEngineEvent(1310711, posId, splashOrder,
					System.currentTimeMillis() - startTime, 0, isBidding, fromCache);
		}
	}

	// 弱引用宿主视图，避免超时任务持有视图
	private static final class RenderTimeoutTask implements Runnable {
		private final WeakReference<TangramSplashAdViewWithDynamic> hostRef;
		private final DynamicViewBridgeListener listener;

		RenderTimeoutTask(WeakReference<TangramSplashAdViewWithDynamic> hostRef,
						  DynamicViewBridgeListener listener) {
			this.hostRef = hostRef;
			this.listener = listener;
		}

		@Override
		public void run() {
			logger.logError(
					"TangramSplashAdViewWithDynamic splash dynamic render timeout !");
			// Does nothing when the host was released or no listener was given.
			TangramSplashAdViewWithDynamic host = (null != hostRef) ? hostRef.get() : null;
			if (null == host || null == listener) {
				GDTLogger.e("TangramSplashAdViewWithDynamic splash dynamic render timeout params invalid");
				return;
			}

			// The timeout is reported either way, with the downgrade state choosing the reported
			// value. Only when no downgrade has started does it raise onError(-50) through the
			// listener, which leads into processDynamicErrorAndDowngrade.
			boolean downgraded = host.downgradeFlag.get();
			long timeout = System.currentTimeMillis() - host.startTime;
			SplashReporter.reportEvent(1310707, host.posId, host.splashOrder,
					timeout, downgraded ? 1310702 : 1310701, host.isBidding, host.fromCache,
					host.localJsBundleVersion);

			SplashExtraReporter.reportRenderTimeout(host.posId,
					timeout, downgraded, host.localJsBundleVersion);

			if (!downgraded) {
				logger.logError(
						"TangramSplashAdViewWithDynamic splash dynamic render timeout , not received any error before");
				listener.onError(-50);
			}
		}
	}

	/**
	 * 根据JS传入的特性列表返回原生支持的特性
	 */
	private JSONObject isSupportImpl(JSONObject supportConfig) {
		// Only feature number 1 is recognized. Example: features [1, 3] give {"1": true}, [3]
		// gives an empty object, and a missing or empty list gives null.
		JSONArray supportList = JSONUtil2.getJSONArray(supportConfig, "features");
		if (!JSONArrayUtil.isEmpty(supportList)) {
			JSONObject supportMap = JSONUtil2.newJSONObject();

			String key;
			for (int i = 0; i < supportList.length(); i++) {
				int value = JSONArrayUtil.optInt(supportList, i, 0);
				if (value == 1) {
					key = "1";
					JSONUtil2.put(supportMap,
							key, true);
				}
			}

			GDTLogger.i(
					"TangramSplashAdViewWithDynamic  isSupportImpl :" + supportMap);
			return supportMap;
		}
		return null;
	}

	/**
	 * 获取广告展示时长（毫秒）
	 */
	private int getDisplayDuration(SplashAdDynamicView.Params params) {
		// Video: the shorter of the player length and the max video duration given in seconds, so
		// 12000 ms with max 10 gives 10000. Image: the exposure duration in seconds times 1000
		// when positive, else 5000. A missing order or params also gives 5000.
		if (splashOrder != null && params != null) {
			if (params.videoPlayer != null) {
				return Math.min(params.videoPlayer.getDuration(), splashOrder.getMaxVideoDuration() * 1000);
			} else {
				if (splashOrder.getExposureDuration() * 1000 > 0) {
					return splashOrder.getExposureDuration() * 1000;
				} else {
					return 5 * 1000;
				}
			}
		}
		return 5 * 1000;
	}

	/**
	 * 点击SKIP按钮的处理
	 */
	private void handleSkip(boolean skipped) {
		// When skipped, a new view with id 25 is passed to the shared clickListener, if one is
		// set. Otherwise the ad is marked user-closed and finished.
		if (skipped) {
			View skipView = new View(getContext());
			skipView.setId(25);
			SplashClickListener cL = clickListener;
			if (cL != null) {
				cL.onClick(skipView);
			}
		} else {
			setUserClosed(true);
			finish();
		}
	}

	/**
	 * 解析JS传入的点击参数
	 */
	private void processClickParams(JSONObject clickParams) {
		// Only landingPage.rewardInfo, stored as a JSON string, is parsed. Empty params, an empty
		// landing page, a null builder or a null splashOrder leave the order unchanged.
		if (JSONUtil2.isEmpty(clickParams)) {
			return;
		}
		JSONObject landingPage = JSONUtil2.getJSONObject(clickParams, "landingPage");
		if (JSONUtil2.isNotEmpty(landingPage)) {
			JSONObject rewardInfo = JSONUtil2.toJSONObject(JSONUtil2.optString(landingPage, "rewardInfo"));

			GDTLogger.i(
					"TangramSplashAdViewWithDynamic processClickParams :" + rewardInfo);

			ClickInfo.ClickInfoBuilder builder = ClickInfoParser.parse(rewardInfo);

			if (builder != null && splashOrder != null) {
				splashOrder.setClickInfoBuilder(builder);
			}
		}
	}

	@Override
	protected void initScreenSize() {
		// After a downgrade the base sizing applies. Otherwise, on a foldable screen with a known
		// container size, the width follows a 1080:1920 ratio of the height: a height of 2000
		// gives 1125. That size goes to three screen-size utilities.
		if (downgraded) {
			super.initScreenSize();
		} else {
			if (SplashUtil.isFoldableScreen(getContext()) && containerViewWidth > 0 && containerViewHeight > 0) {
				int height = containerViewHeight;
				int width = (int) (height * 1.0f / 1920 * 1080.0);
				GDTLogger.i("dynamic foldable screen interactive component, set width:"
						+ width + " height:" + height);
				foldableWidth = width;
				foldableHeight = height;
				if (width > 0 && height > 0) {
					FlipCardUtil.initScreenSize(width, height);
					ScreenSizeUtil.initScreenSize(width, height);
					Utils.initScreenSize(width, height);
				}
			}
		}
	}

	@Override
	protected void onSwitchForeground2() {
		logger.log(
				"TangramSplashAdViewWithDynamic onSwitchForeground");
		// Foreground and background switches are forwarded to the MosaicManager singleton.
		MosaicManager.getInstance().onSwitchForeground();
	}

	@Override
	protected void onSwitchBackground2() {
		logger.log(
				"TangramSplashAdViewWithDynamic onSwitchBackground");
		MosaicManager.getInstance().onSwitchBackground();
	}

	@Override
	protected boolean isRenderFinished() {
		return this.renderFinished.get();
	}

	@Override
	protected boolean isVideoStarted() {
		return this.videoStarted.get();
	}

	@Override
	public long getCurrentPosition() {
		// While dynamic: the custom player position once the video has started, otherwise
		// imageDuration, which stays 0 until image exposure.
		if (downgraded) {
			return super.getCurrentPosition();
		} else {
			if (isVideoStarted()) {
				return videoPlayer != null ? videoPlayer.getCurrentPosition() : 0L;
			} else {
				return imageDuration;
			}
		}
	}

	@Override
	protected boolean isPlaying() {
		if (downgraded) {
			return super.isPlaying();
		} else {
			return (videoPlayer != null && videoPlayer.isPlaying());
		}
	}

	@Override
	protected void setVolumeOff() {
		if (downgraded) {
			super.setVolumeOff();
		} else {
			GDTLogger.i(
					"TangramSplashAdViewWithDynamic setVolumeOff :" + videoPlayer);
			if (videoPlayer != null) {
				videoPlayer.setMute(true);
			}
		}
	}

	@Override
	protected int getVideoWidth() {
		if (downgraded) {
			return super.getVideoWidth();
		} else {
			return (videoPlayer != null && videoPlayer.getVideoSize() != null) ? videoPlayer.getVideoSize().getWidth()
					: 0;
		}
	}

	@Override
	protected int getVideoHeight() {
		if (downgraded) {
			return super.getVideoHeight();
		} else {
			return (videoPlayer != null && videoPlayer.getVideoSize() != null) ? videoPlayer.getVideoSize().getHeight()
					: 0;
		}
	}

	@Override
	public long getDuration() {
		if (downgraded) {
			return super.getDuration();
		} else {
			return videoPlayer != null ? videoPlayer.getDuration() : 0L;
		}
	}

	@Override
	public synchronized void finish() {
		// Runs the base finish first, then clears the cached views and schedules the engine
		// recycle. It then stops and releases the player and resets the flags. Any throw is logged
		// and reported with value -2.
		try {
			super.finish();
			clearCachedViews();
			logger.log(
					"TangramSplashAdViewWithDynamic finish :" + videoPlayer);

			recycleMosaicEngine();

			if (videoPlayer != null) {
				videoPlayer.stop();
				videoPlayer.release();
				videoPlayer = null;
			}

			// 重置标志位
			downgradeFlag.set(false);
			renderFinished.set(false);
			videoStarted.set(false);
		} catch (Throwable e) {
			logger.logError("TangramSplashAdViewWithDynamic finish catch error :", e);
			SplashReporter.reportEvent(1310850, posId, splashOrder, System.currentTimeMillis() - startTime,
					-2, isBidding, fromCache, getJsBundleVersion());
		}
	}

	@Override
	public void pauseVideo() {
		if (downgraded) {
			super.pauseVideo();
		} else {
			GDTLogger.i(
					"TangramSplashAdViewWithDynamic pauseVideo :" + videoPlayer);
			if (videoPlayer != null) {
				videoPlayer.pause();
			}
		}
	}

	@Override
	protected void resumeVideo() {
		if (downgraded) {
			super.resumeVideo();
		} else {
			GDTLogger.i(
					"TangramSplashAdViewWithDynamic resumeVideo :" + videoPlayer);
			if (videoPlayer != null) {
				videoPlayer.start();
			}
		}
	}

	@Override
	public void reportSkipped(int trackParam) {
		logger.log(
				"TangramSplashAdViewWithDynamic reportSkipped :" + trackParam);
		// After the base skip report, the skip is also passed on to JS.
		super.reportSkipped(trackParam);
		notifyJsSkipViewClicked();
	}

	@Override
	protected void handleSkipVisibility(boolean visible) {
		// Skip visibility is applied only after a downgrade. While the dynamic view is in use,
		// calls are ignored.
		if (downgraded) {
			super.handleSkipVisibility(visible);
		}
	}

	/**
	 * 通知JS跳过按钮已被点击
	 */
	private void notifyJsSkipViewClicked() {
		// Returns without calling JS when there is no skip view, when the switch is off, or when
		// no JS engine is available. Otherwise it calls the global skipAd with true and
		// needCallNativeSkip false.
		if (skipView == null) {
			GDTLogger.e(
					"TangramSplashAdViewWithDynamic notifyJsSplashSkipViewClicked return no skipView");
			return;
		}

		boolean needNotifyJS = SettingsManager.isSwitchOn(
				"customSkipViewClickedNotifyJS", 0, 1);
		GDTLogger.i(
				"TangramSplashAdViewWithDynamic needNotifyJSEngine :" + needNotifyJS);

		if (!needNotifyJS) {
			return;
		}

		if (dynamicView != null && dynamicView.getEngine() != null
				&& dynamicView.getEngine().getJsEngine() != null) {
			JSEngine jsEngine = dynamicView.getEngine().getJsEngine();
			HashMap<String, Boolean> objectObjectHashMap = new HashMap<>();
			objectObjectHashMap.put("needCallNativeSkip", false);
			jsEngine.callGlobalJsFunction("skipAd", new Object[]{true, objectObjectHashMap},
					null);
		} else {
			GDTLogger.e(
					"TangramSplashAdViewWithDynamic getJSEngine failed");
		}
	}

	/**
	 * 通知JS容器大小已更改
	 */
	private void notifyJsSizeChanged() {
		try {
			// Three gates: the switch, the dynamic view and its engine, and a MosaicView root.
			// Sizes are sent in pixels as recorded, and any throw is logged.
			if (!SettingsManager.isSwitchOn("callJSOnSizeChange", 0, 1)) {
				GDTLogger.e("onViewLoadComplete callJSOnSizeChange not open");
				return;
			}

			SplashAdDynamicView dynamicView = this.dynamicView;
			if (dynamicView == null) {
				GDTLogger.e("onViewLoadComplete dynamicView == null");
				return;
			}

			DKMosaicEngine mosaicEngine = dynamicView.getEngine();
			if (mosaicEngine == null) {
				GDTLogger.e("onViewLoadComplete mosaicEngine == null");
				return;
			}

			MosaicView mosaicView = null;
			if (mosaicEngine.getJsEngine() != null
					&& mosaicEngine.getJsEngine().getEngineContext() != null
					&& mosaicEngine.getJsEngine().getEngineContext().getRootView() instanceof MosaicView) {
				mosaicView = (MosaicView) mosaicEngine.getJsEngine().getEngineContext().getRootView();
			}

			if (mosaicView == null) {
				GDTLogger.e("onViewLoadComplete mosaicView == null");
				return;
			}
			GDTLogger.i(
					"TangramSplashAdViewWithDynamic callJsOnSizeChanged : mContainerViewWidth" + this.containerViewWidth + " mContainerViewHeight :" + this.containerViewHeight);
			mosaicView.callJsOnSizeChanged(containerViewWidth, containerViewHeight);

			SplashExtraReporter.reportSizeChanged(posId, isBidding, System.currentTimeMillis() - startTime,
					containerViewWidth, containerViewHeight);

		} catch (Throwable e) {
			GDTLogger.e("TangramSplashAdViewWithDynamic onViewLoadComplete error :",
					e);
		}
	}

	private boolean shouldIgnoreSkip() {
		// Without a downgrade, skips are never ignored. Because && binds tighter than ||, setting
		// 1 ignores only when adMediaType is 1, setting 2 only when it is 2, and setting 3 always.
		// For example, setting 2 with adMediaType 1 gives false.
		if (!downgradeFlag.get()) {
			GDTLogger.i(
					"TangramSplashAdViewWithDynamic ignoreSkipWhenDynamicDowngraded not downgraded just skip ad.");
			return false;
		}

		// 降级后是否忽略跳过由配置决定：1、2只对相应类型的广告生效，3总是忽略
		int ignore = SettingsManager.getInt(
				"ignoreSkipAfterViewDowngraded", 0);
		boolean skipped = false;
		if ((ignore == 1 && adMediaType == 1) || (ignore == 2)
				&& (adMediaType == 2) || (ignore == 3)) {
			skipped = true;
		}

		GDTLogger.i(
				"TangramSplashAdViewWithDynamic ignoreSkipWhenDynamicDowngraded ignore:"
						+ skipped);
		return skipped;
	}

	@Override
	public void onLayoutChange(View v, int left, int top, int right, int bottom,
							   int oldLeft, int oldTop, int oldRight, int oldBottom) {
		GDTLogger.i("TangramSplashAdViewWithDynamic  onLayoutChange bottom:" +
				bottom + " oldBottom:" + oldBottom);
		// Needs a created dynamicView and positive right and bottom. The size is updated on every
		// such call, but the view is added only once. initScreenSize runs first so the foldable
		// size is known. The view is then centered at that size, or matches the parent when the
		// size is 0.
		if (dynamicView != null && right > 0 && bottom > 0) {
			containerViewWidth = right - left;
			containerViewHeight = bottom - top;
			GDTLogger.i("TangramSplashAdViewWithDynamic  onLayoutChange mContainerViewWidth:"
					+ containerViewWidth + " mContainerViewHeight:" + containerViewHeight);
			try {
				if (!layoutAdded) {
					initScreenSize();
					FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
							FrameLayout.LayoutParams.MATCH_PARENT);
					if (foldableWidth != 0 && foldableHeight != 0) {
						lp.width = foldableWidth;
						lp.height = foldableHeight;
						lp.gravity = Gravity.CENTER;
					}
					addView(dynamicView, lp);
					layoutAdded = true;
				}
			} catch (Throwable e) {
				GDTLogger.e("TangramSplashAdViewWithDynamic  onLayoutChange error ", e);
			}
		}
	}

	/**
	 * 缓存交给动态化视图使用的原生View
	 */
	private void cacheRetainedViews() {
		// adLogoView is cached whenever present, and wifiPreloadView only when adMediaType is 2.
		// clearCachedViews removes both keys in finish.
		if (adLogoView != null) {
			SplashViewCache.put(
					"adLogoView",
					adLogoView);
		}

		if (wifiPreloadView != null && adMediaType == 2) {
			SplashViewCache.put(
					"wifiPreloadView",
					wifiPreloadView);
		}
	}

	private void clearCachedViews() {
		SplashViewCache.remove(new String[]{"adLogoView",
				"wifiPreloadView"});
	}

	private boolean shouldUseNewRender() {
		// The new renderer is used only when SDK_INT exceeds the configured value (default 26) and
		// dynamicSplashUseNewRender is on (default 1). With defaults, SDK 30 uses it and SDK 26
		// does not.
		if (Build.VERSION.SDK_INT <= SettingsManager.getInt(
				"dynamicUseChoreographerAboveAND11", 26)) {
			GDTLogger.i(
					"Build.VERSION.SDK_INT <= Android_SDK_VERSION in wuji, can not use new render");
			return false;
		}

		return SettingsManager.isSwitchOn(
				"dynamicSplashUseNewRender", 1, 1);
	}

	/**
	 * 折叠屏时用广告图片作为背景
	 */
	private void loadAdLogoImage() {
		// On foldable screens only, sets the cached file for the order's image URL as this view's
		// background.
		if (SplashUtil.isFoldableScreen(getContext())) {
			String img = splashOrder.getImgUrl();
			File local = FileCacheUtil.getCacheFile(1, posId, img);
			ImageEffectUtil
					.setBackgroundImage(this, local);
		}
	}

	@Override
	protected void setDowngraded(boolean downgraded) {
		// Set by processDynamicErrorAndDowngrade. From then on, every override takes the
		// base-class path.
		this.downgraded = downgraded;
	}


	@Override
	protected void renderSplashDynamicView(File file, int renderType) {
		// 动态化日志开关
		if (debuggable) {
			// The steps run in a fixed order. Views are cached before the dynamic view is built.
			// The listener exists before the player that reports to it. startTime is stamped after
			// construction, then the start is reported, the ad is shown, and the timeout is posted
			// last.
			DynamicSplashUtil.updateDebugAdInfo(
					(splashOrder != null) ? splashOrder.getAdInfo() : "");
		}
		// 缓存交给动态化视图使用的原生View
		cacheRetainedViews();
		// 参数
		SplashAdDynamicView.Params params = new SplashAdDynamicView.Params();
		params.posId = posId;
		params.splashOrder = splashOrder;
		// 监听器
		DynamicViewListener listener = new DynamicViewListener(
				new WeakReference<>(this), file,
				params);
		// 图片加载
		SplashImageLoader imageLoader = new SplashImageLoader(posId);
		params.imageLoader = imageLoader;
		// 视频加载
		params.videoLoader = new SplashVideoLoader(posId);
		// 视频播放器
		try {
			MosaicConfig.getInstance().setImageLoader(
					imageLoader);
			// A custom player is created only for a non-empty video URL with dynamic video mode 1.
			// Otherwise params.videoPlayer stays null and the duration callbacks treat the ad as
			// an image.
			if (splashOrder != null && (!TextUtils.isEmpty(splashOrder.getVideoUrl())) && splashOrder.getDynamicVideoMode() == 1) {
				logger.log(
						"TangramSplashAdViewWithDynamic add custom DynamicVideoPlayer.");
				videoPlayer = new SplashVideoPlayer(
						getContext().getApplicationContext(), posId,
						listener, splashOrder);
				params.videoPlayer = videoPlayer;
			}
		} catch (Throwable e) {
			logger.logError("splash dynamic build image loader or player error :", e);
		}

		// 动画渲染模式
		AnimatorConfig.setRunOnOldRenderer(!shouldUseNewRender());
		// 构造动态化广告View
		dynamicView = new SplashAdDynamicView(getContext(), params, listener);
		// Fixed id 23 for the dynamic view.
		dynamicView.setId(23);
		startTime = System.currentTimeMillis();

		// JS BUNDLE VERSION
		try {
			localJsBundleVersion = DKBundleManager.getModuleVersion(
					"GDTTangramSplash-mosaic");
			String templateId = (splashOrder != null) ? splashOrder.getTemplateId() : "";
			String styleId = (splashOrder != null) ? splashOrder.getStyleId() : "";
			logger.log(
					"TangramSplashAdViewWithDynamic renderSplashDynamicView prewarm JS bundle:" + jsBundleVersion + " local latest JS bundle :" + localJsBundleVersion + " template id :" + templateId + " style id :" + styleId);
		} catch (Throwable e) {
			logger.logError(
					"TangramSplashAdViewWithDynamic js bundle version get error:", e);
		}

		// 1. 上报开始渲染
		SplashReporter.reportEvent(1310700,
				posId, splashOrder, 0, 0, isBidding, fromCache, getJsBundleVersion());
		SplashExtraReporter.reportRenderStart(posId, isBidding, getJsBundleVersion());

		// 2. 展示动态化广告
		dynamicView.showSplashAd();

		// 3. 渲染超时处理
		timeoutTask = new RenderTimeoutTask(
				new WeakReference<>(this), listener);
		// The delay comes from SplashUtil.getRenderTimeout(posId).
		runOnMainThreadDelayed(timeoutTask, SplashUtil.getRenderTimeout(posId));
	}

	@Override
	protected void processDynamicErrorAndDowngrade(final File file) {
		// 防重入，是否已经执行过降级逻辑
		if (!downgradeFlag.compareAndSet(false, true)) {
			GDTLogger.e(
					"TangramSplashAdViewWithDynamic  already processDynamicErrorAndDowngrade return");
			return;
		}

		logger.log(
				"TangramSplashAdViewWithDynamic processDynamicErrorAndDowngrade come in :" + downgradeFlag.get());

		// 删除超时任务
		removeMainThreadTask(timeoutTask);

		recycleMosaicEngine();

		// 降级标识
		setDowngraded(true);

		runOnMainThread(new Runnable() {
			@Override
			public void run() {
				removeDynamicView();

				// The mode is read per posId from settings. adMediaType is passed as the render
				// flag.
				int mode = SettingsManager.getDowngradeMode(posId) ;

				downgradeSplashDynamicViewToNativeView(mode, file, adMediaType);
			}
		});
	}

	private void recycleMosaicEngine() {
		logger.log(
				"TangramSplashAdViewWithDynamic [recycleMosaicEngine] in");
		// Posted with the delay recycleMosaicDelayMs (default 0). dynamicView is read when the
		// task runs, not when it is posted. Both finish and the downgrade path schedule this task.
		runOnMainThreadDelayed(new Runnable() {
			@Override
			public void run() {
				SplashAdDynamicView dynamicView = TangramSplashAdViewWithDynamic.this.dynamicView;
				GDTLogger.i("TangramSplashAdViewWithDynamic [recycleMosaicEngine] invoke :" + dynamicView);
				if (dynamicView != null) {
					dynamicView.recycleMosaicEngine();
				}

				ModuleContentCache.getInstance().removeCache(
						"GDTTangramSplash-mosaic");
				removeDynamicView();
			}
		}, SettingsManager.getInt("recycleMosaicDelayMs",
				0));
	}

	private void removeDynamicView() {
		try {
			// A debug switch can keep the view in place. Any throw while removing is logged.
			if (DebugModeUtil.isRemoveDynamicViewDisabled(posId)) {
				GDTLogger.e(
						"TangramSplashAdViewWithDynamic removeDynamicView disabled!");
				return;
			}

			if (dynamicView != null) {
				dynamicView.setVisibility(View.GONE);
				ViewUtil.removeFromParent(dynamicView);
			}
		} catch (Throwable e) {
			logger.logError("TangramSplashAdViewWithDynamic removeDynamicView catch error :", e);
		}
	}

	private void downgradeSplashDynamicViewToNativeView(int downgradeMode, File file, int renderFlag) {
		logger.logError(
				"TangramSplashAdViewWithDynamic [downgradeSplashDynamicViewToNativeView] mode :" + downgradeMode);

		SplashReporter.reportEvent(1310705, posId, splashOrder,
				System.currentTimeMillis() - startTime, downgradeMode, isBidding, fromCache,
				getJsBundleVersion());
		SplashExtraReporter.reportDowngradeMode(posId, isBidding, downgradeMode, getJsBundleVersion());

		// 降级
		if (downgradeMode == 1) {
			DowngradeHelper.markDowngradeMode1(splashOrder);
		} else if (downgradeMode == 2) {
			DowngradeHelper.markDowngradeMode2(splashOrder);
		} else if (downgradeMode == 3) {
			DowngradeHelper.markDowngradeMode3(splashOrder);
		} else if (downgradeMode == 4) {
			DowngradeHelper.markDowngradeMode4(splashOrder);
		} else if (downgradeMode == 5) {
			DowngradeHelper.markDowngradeMode5(splashOrder);
		} else {
			logger.logError(
					"TangramSplashAdViewWithDynamic SplashAdDynamicView onError no need downgrade :" + downgradeMode);
			finish();
			return;
		}

		if (renderFlag == 2) {
			renderVideo(file);
		} else if (renderFlag == 1) {
			renderImage(file);
		}
		onAdRenderDone();
	}

	private void reportDetachFromWindow(long startTime) {
		try {
			// Type 1 when exposed with no error; otherwise 3 if clicked, 2 if skipped, else 0. For
			// example, exposed with errorCode -50 and clicked gives 3.
			int type = 0;
			if (exposed && errorCode == 0) {
				type = 1;
			} else {
				if (clicked) {
					type = 3;
				} else if (skipped) {
					type = 2;
				}
			}
			long duration = System.currentTimeMillis() - startTime;
			int errorCode = this.errorCode;
			int reason = 0;
			// closeReason and closeCost are unboxed from Integer. A missing entry makes the
			// unboxing throw, which the catch below logs, and nothing is reported.
			if (closeInfo != null) {
				reason = (Integer) closeInfo.get("closeReason");
			}

			int cost = 0;
			if (closeInfo != null) {
				cost = (Integer) closeInfo.get("closeCost");
			}

			// 1 when showTime falls on the current day, else 0.
			int day = SplashUtil.isSameDay(showTime) ? 1 : 0;

			SplashReporter.reportDetachEvent(1310750, posId, splashOrder, duration, type, isBidding,
					renderFinished.get(), getJsBundleVersion(),
					errorCode, reason, cost, day);
			SplashExtraReporter.reportDetach(posId, isBidding, duration, errorCode, reason, cost, day);
		} catch (Throwable e) {
			logger.logError(
					"TangramSplashAdViewWithDynamic reportDetachFromWindow error :", e);
		}
	}

	/**
	 * 按开关返回预热时或渲染时获取的JS包版本
	 */
	private String getJsBundleVersion() {
		// A debug-mode switch chooses between the static prewarm version and the version read at
		// render time.
		if (DebugModeUtil.usePrewarmVersion()) {
			return jsBundleVersion;
		} else {
			return localJsBundleVersion;
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// Falls back to loadStartTime when no dynamic render was started.
		long startTime = this.startTime;
		if (startTime == 0) {
			startTime = loadStartTime;
		}
		try {
			super.onDetachedFromWindow();
			logger.log(
					"TangramSplashAdViewWithDynamic onDetachedFromWindow :" + videoPlayer);
			// The player is released here and the field nulled before finish, so finish finds no
			// player and skips its stop.
			SplashVideoPlayer player = videoPlayer;
			reportDetachFromWindow(startTime);
			if (player != null) {
				player.release();
				videoPlayer = null;
			}
			logger.log(
					"TangramSplashAdViewWithDynamic onDetachedFromWindow then finish");
			finish();
		} catch (Throwable e) {
			logger.logError("TangramSplashAdViewWithDynamic onDetachedFromWindow catch error :",
					e);
			SplashReporter.reportEvent(1310850, posId, splashOrder, System.currentTimeMillis() - startTime,
					-1, isBidding, fromCache, getJsBundleVersion());
		}
	}
}
