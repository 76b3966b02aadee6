/*
 * Hosts a page that previews a session's lyric video segments and then either hands the chosen
 * play range back to the caller or renders, saves and returns a video file. onViewCreated checks
 * permissions, initSession loads the session's SongInfo2 through parseArguments and builds the
 * share bridge, ShareVideoGenerator and SollerixPreviewPresenter, and bindViews wires the layout
 * and gives the presenter the source list. The int shareState (1 idle, 2 generating, 3 failed, 4
 * done) is shared by onClick, onBackPressed and the generator callbacks, and decides whether back
 * cancels, resets or leaves the page. EventBus handlers write font, size, color and scale-effect
 * changes into shareInfo and redraw, while a receiver registered in onResume and removed in
 * onPause forwards network and play-state broadcasts to the presenter. Most methods first ask
 * SwordProxy and return early, or return its result, when it reports isSupported.
 */
package com.zaltatro.welvanix.sollerix;

import app.share.apm.ShareApmReporter;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.zaltatro.android.useraccount.vippage.VipIdentityUtils;
import com.zaltatro.common.base.AbsFrameworkFragment;
import com.zaltatro.common.base.BlurUtil;
import com.zaltatro.common.base.page.PageInfoAnnotation;
import com.zaltatro.common.permission.KGPermission;
import com.zaltatro.common.setting.DefaultPrefs;
import com.zaltatro.common.swipeTab.SwipeViewPage;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.DeviceInfoUtils;
import com.zaltatro.common.utils.FileUtil;
import com.zaltatro.common.utils.ListUtil;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.TakingUserImageUtil;
import com.zaltatro.common.utils.ThreadUtils2;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.common.utils.VideoModelMerger;
import com.zaltatro.dto.sing.opus.ShortLinkData;
import com.zaltatro.fanxing.shortvideo.helper.DialogUtil;
import com.zaltatro.fanxing.shortvideo.musiccollection.BackPressListener;
import com.zaltatro.fanxing.shortvideo.share.IShareBridge;
import com.zaltatro.ktv.android.protocol.opus.GetUrlShortLinkProtocol;
import com.zaltatro.welvanix.SvEnvInnerManager;
import com.zaltatro.welvanix.sollerix.widget.SegmentEditView;
import com.zaltatro.welvanix.lyricvideoeffect.ShareVideoCallback;
import com.zaltatro.welvanix.lyricvideoeffect.SyveNorPlayView;
import com.zaltatro.svplayer.media.common.SourceInfo;
import com.zaltatro.shortvideo.share.event.SvCCVideoSyvaVoCustomDialogStateChangeEvnet;
import com.zaltatro.shortvideo.share.event.SvCCVideoSyvaVoImmDialogShowEvnet;
import com.zaltatro.shortvideo.share.event.SvCCVideoSyvaVoImmDialogStateChangeEvnet;
import com.zaltatro.shortvideo.share.event.SvCCVideoSyvaVoSwitchEvent;
import com.zaltatro.shortvideo.share.event.SvCCVideoShareUpdateLyricColorEvent;
import com.zaltatro.shortvideo.share.event.SvCCVideoShareUpdateLyricFontEvent;
import com.zaltatro.shortvideo.share.event.SvCCVideoShareUpdateLyricScaleEffectEvent;
import com.zaltatro.shortvideo.share.event.SvCCVideoShareUpdateLyricTextSizeEvent;
import com.zaltatro.svplayer.SVPlayerEntry;
import com.zaltatro.svplayer.api.MediaDownload;
import com.zaltatro.svplayer.videocache.HttpUtils;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

import app.account3.SubscriptionUtils;

import svutil.NetworkUtils;
import svutil.SvToast;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import app.lyric.config.LyricLine;
import app.lyric.config.PlayStatistics;
import app.lyric.config.SongInfo2;
import app.sollerix.preview.SollerixPreviewPresenter;
import app.lyric.segment.PlayableSource;
import app.lyric.segment.SourceConfig;
import app.audio.settings.AudioSettings;
import app.context2.AppState;
import app.font.ShareContext;
import app.broadcast.BroadcastUtils;
import app.filesystem.VideoFileUtils;
import app.lyric.style.ImmLyricConfig;
import app.stats.EasyTraceReporter;
import com.zaltatro.framework.statistics.easytrace.task.WidgetTraceTask;
import com.zaltatro.framework.statistics.easytrace.EasyTraceKeys2;
import com.zaltatro.framework.database.FontDao;
import com.zaltatro.welvanix.syvenor.transencoderhelper.HardwareDecoderHelper;
import com.zaltatro.welvanix.syvenor.transencoderhelper.HardwareEncoderHelper;

import svresources.DrawableRes2;
import svresources.ModuleLayoutRes;
import svresources.ResIds;

import app.image5.BitmapLruCache;
import app.image5.ScaleAnimationController;
import app.image5.ShareImageUtils;
import app.image5.ShareVideoGenerator;

/**
 * 歌词拼接
 */
@PageInfoAnnotation(id = 742344759)
public class SolleRixVideoFragment extends AbsFrameworkFragment implements
		View.OnClickListener, SwipeViewPage.SwipeCallback, BackPressListener {
	/**
	 * Tag passed to every DebugLog call in this class.
	 */
	public final String logTag = "SolleRixVideoFragment";
	/**
	 * 发送的数据
	 */
	private ArrayList<LyricLine> videoItems;

	/**
	 * 分享的短链
	 */
	private String shortLink;

	/**
	 * 当前浮层的状态（1 空闲；2 生成中；3 保存失败；4 保存完成）
	 */
	private int shareState = 1;

	/**
	 * Read from the "need_save_video" argument; when true saveAndFinish renders and saves a video,
	 * when false it only returns the selected start and end positions to the caller.
	 */
	private boolean needSaveVideo = false;
	
	/**
	 * Read from "is_share_tiktok"; when true it turns on ShareApmReporter calls, keeps the hint
	 * hidden and shows the retry button in place of the save-cancel button.
	 */
	private boolean isShareTiktok = false;
	
	/**
	 * Only the value "视频" turns on the EasyTrace reports, which send shareVideoId as their first
	 * variable.
	 */
	private String shareSource = "";
	private String shareVideoId = "";

	/**
	 * Copied from shareInfo.artist in parseArguments.
	 */
	private String lvidString;

	/**
	 * Copied from shareInfo.title and passed to the ShareVideoGenerator constructor.
	 */
	private String sourceId;

	/**
	 * 分享来对应的channel
	 */
	private IShareBridge shareBridge;

	/**
	 * 歌词渲染
	 */
	private SyveNorPlayView playView;

	/**
	 * 播放预览
	 */
	private SollerixPreviewPresenter lyricPresenter;

	/**
	 * 分段编辑view
	 */
	private SegmentEditView segmentEditView;

	/**
	 * 分段标题
	 */
	private TextView segmentTitleView;

	/**
	 * Hidden once any of the save, save-cancel or retry buttons is clicked.
	 */
	private View tipView;

	/**
	 * Its visibility depends on shareInfo.downloaded, shareInfo.isFavorite and isShareTiktok: any
	 * of them being true hides it.
	 */
	private TextView hintTextView;

	/**
	 * Resized to a 9:16 box in setupLayoutSizes and handed to ScaleAnimationController for the
	 * dialog scale animations.
	 */
	private View playerContainer;

	/**
	 * Its height is set in setupLayoutSizes to the navigation bar height plus 155 dp.
	 */
	private View bottomPanel;

	/**
	 * normalControls is shown only in the idle state; the saving and failed states make it and
	 * editControls INVISIBLE so the layout keeps its space.
	 */
	private View normalControls;

	private View editControls;

	/**
	 * Shown in the generating and failed states, hidden again by resetToIdleState.
	 */
	private View progressContainer;

	/**
	 * Measured in setupLayoutSizes; clicking it goes through onClick to saveAndFinish.
	 */
	private View saveButton;

	/**
	 * Shows either the save percentage from setProgress or the failure text from showSaveFailed.
	 */
	private TextView progressTextView;

	/**
	 * Private "sollerix" preferences opened in initSession.
	 */
	private SharedPreferences cachePrefs;

	/**
	 * 返回按钮
	 */
	private ImageView topBackButton;

	/**
	 * 当前段索引
	 */
	private int segmentIndex;

	/**
	 * 分享内容
	 */
	private SongInfo2 shareInfo;

	/** 歌词拼接 */
	private View lyricContainer;

	/**
	 * Its LinearLayout params are read in setupLayoutSizes, so the view must sit directly inside a
	 * LinearLayout.
	 */
	private View fontContainer;

	/**
	 * 分享点击
	 */
	private View actionView;

	/**
	 * 设置图标
	 */
	private ImageView settingsIcon;

	/**
	 * 切换按钮
	 */
	private ImageView toggleButton;

	/**
	 * 开始生成
	 */
	private View confirmButton;

	/**
	 * Looked up and shown only when isShareTiktok is true, so it stays null otherwise.
	 */
	private Button retryButton;

	/**
	 * 歌名
	 */
	private TextView songNameView;

	/**
	 * Shows shareInfo.coverUrl and follows the current typeface.
	 */
	private TextView subtitleView;

	/**
	 * 字体
	 */
	protected RecyclerView fontRecyclerView;

	/**
	 * Built from fontPath only when that file exists, otherwise null; callers then either keep the
	 * layout's font or fall back to Typeface.DEFAULT.
	 */
	private Typeface typeface = null;

	/**
	 * Font name label, shown only for VIP sessions with a downloaded named font.
	 */
	private TextView fontLabelView;

	private ImageView fontIconView;

	/**
	 * 当前字体是否已下载
	 */
	private boolean isFontDownloaded;

	/**
	 * Set by loadFont and pushed to both the generator and the presenter so the preview and the
	 * rendered video use the same font file.
	 */
	private String fontPath;

	private String fontName;

	/**
	 * Last non-null AudioSettings passed to loadFont.
	 */
	private AudioSettings fontInfo;

	private ImageView saveCancelButton;

	/**
	 * Set in the generator's onStart callback; the cancel dialog reports elapsed time from it.
	 */
	private long startTimeMillis;

	private boolean hasAutoStarted = false;

	/**
	 * Key into ShareContext; it is the only value onSaveInstanceState stores, so a recreated page
	 * can reload the session.
	 */
	private String sessionKey;

	/**
	 * Receives the trim range, font and mix info before generate is called, and is cancelled or
	 * released from the page.
	 */
	private ShareVideoGenerator shareController;

	/**
	 * Inflates with no parent, so the root element's XML layout attributes are not resolved
	 * against container; the fragment framework attaches the returned view.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		if (SwordSwitches.switches2 != null) {
			SwordProxyResult result = SwordProxy.proxy3Arg(inflater, container, savedInstanceState, this,
					115122303581203L);
			if (result.isSupported) {
				return (View) result.result;
			}
		}
		View view = inflater
				.inflate(ModuleLayoutRes.fragment_cc_share_video, null);
		return view;
	}

	/**
	 * Both swipe directions are refused, so the page cannot be swiped away.
	 */
	@Override
	public boolean canLeftSwipe() {
		if (SwordSwitches.switches2 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(this, 115156663320083L);
			if (result.isSupported) {
				return (Boolean) result.result;
			}
		}
		return false;
	}

	@Override
	public boolean canRightSwipe() {
		if (SwordSwitches.switches2 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(this, 115160958287380L);
			if (result.isSupported) {
				return (Boolean) result.result;
			}
		}
		return false;
	}

	/**
	 * Loads the bridge class by name and calls its single Activity constructor with the host
	 * activity; any reflective failure only prints the stack trace and yields null, and
	 * requestShortLink checks for that null before sharing.
	 */
	private IShareBridge createShareBridge() {
		if (SwordSwitches.switches2 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(this, 115087943842323L);
			if (result.isSupported) {
				return (IShareBridge) result.result;
			}
		}
		try {
			Class<?> class2 = Class
					.forName("com.zaltatro.android.share.ccvideo.SVShareBridge");
			Constructor<?> constructor = class2.getConstructor(Activity.class);
			constructor.setAccessible(true); //强行获取构造函数
			return (IShareBridge) constructor.newInstance(getActivity());
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Returns "" when there is no shareInfo, which makes requestShortLink skip the network call;
	 * otherwise it packs shareInfo fields into a JSON object, adding the two optional keys only
	 * when their source strings are non-empty, encodes it with VideoModelMerger and appends it as
	 * the json query parameter.
	 */
	private String buildShareUrl() {

		if (SwordSwitches.switches2 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(this, 115212497895952L);
			if (result.isSupported) {
				return (String) result.result;
			}
		}

		if (shareInfo == null) {
			return "";
		}
		// A JSONException is only logged, so whatever keys were put before it still go into the
		// URL.
		JSONObject json = new JSONObject();
		try {
			json.put("hash", shareInfo.lyricPath);
			json.put("mixid", shareInfo.duration);
			json.put("song", shareInfo.url);
			if (!TextUtils.isEmpty(shareInfo.artist)) {
				json.put("lvidstr", shareInfo.artist);
			}
			if (!TextUtils.isEmpty(shareInfo.album)) {
				json.put("firstVideoId", shareInfo.album);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String param = VideoModelMerger.encode(json.toString());
		return "https://activity.music.example/vo-activity/93d7d080-6e43-11ea-bd83-e73dc97ba287/index.html?type=1&target=app&json="
				+ param;
	}

	/**
	 * The dialog field is set only once showCancelGenerateDialog has run, so before that this does
	 * nothing.
	 */
	private void dismissGeneratingDialog() {

		if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 115152368352786L).isSupported) {
			return;
		}

		if (generatingDialog != null) {
			generatingDialog.dismiss();
		}
	}

	/**
	 * Called from a worker thread in onSuccess and switches to the UI thread before touching
	 * views. On success the state becomes 4, an open cancel prompt is closed and the output path
	 * is returned to the caller under "output_path"; on failure only a toast and an optional APM
	 * report happen, and shareState keeps its value.
	 */
	private void onSaveResult(final boolean success, final String outputPath) {

		if (SwordSwitches.switches2 != null
				&& SwordProxy.proxy2Arg(success, outputPath, this, 115178138157072L).isSupported) {
			return;
		}

		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (success) {

					shareState = 4;
					dismissGeneratingDialog();
					long endTimeMillis = System.currentTimeMillis();

					//开始时间
					long startTime = startTimeMillis;

					if (TextUtils.equals(shareSource, "视频")) {
						// The second variable is the clip length in whole seconds: a start of 5000
						// and an end of 35000 give (35000 - 5000) / 1000 = 30.
						EasyTraceReporter.reportDefault(new WidgetTraceTask(EasyTraceKeys2.CC_SHARE_SAVE_SUCCESS)
								.setIvar1(shareVideoId)
								.setIvar2(String.valueOf((lyricPresenter.getPlayDuration() - lyricPresenter.getStartTime()) / 1000L)));
					}

					Intent intent = new Intent();
					intent.putExtra("output_path", outputPath);
					setResultAndFinish(intent);

				} else {
					if (isShareTiktok){
						ShareApmReporter.reportPhotoState(0);
					}
					SvToast.show(getActivity(),
							"保存失败");
				}
			}
		});
	}

	/**
	 * Writes the percentage into the two-line progress text, for example 42 gives "正在保存视频至相册 42% "
	 * followed by the second line.
	 */
	private void setProgress(int progress) {

		if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(progress, this, 115203907960854L).isSupported) {
			return;
		}

		progressTextView.setText("正在保存视频至相册 " + progress
				+ "% \n请不要锁屏或切换程序");
	}

	/**
	 * Called from the broadcast receiver for the two play-state actions.
	 */
	private void onPlayStateChanged() {

		if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 115302692210197L).isSupported) {
			return;
		}

		if (lyricPresenter != null) {
			lyricPresenter.onPlayStateChanged();
		}
	}

	/**
	 * Called only when the connection state really differs from isNetworkConnected.
	 */
	private void onNetworkStateChanged(boolean connected) {

		if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(connected, this, 115105123711511L).isSupported) {
			return;
		}

		if (lyricPresenter != null) {
			lyricPresenter.onNetworkChanged(connected);
		}
	}

	/**
	 * A saved state bundle wins over the arguments, and onSaveInstanceState stores only the
	 * session key, so after recreation the save, TikTok and source flags fall back to their
	 * defaults.
	 */
	private void parseArguments(Bundle savedInstanceState) {

		if (SwordSwitches.switches2 != null
				&& SwordProxy.proxy1Arg(savedInstanceState, this, 115100828744214L).isSupported) {
			return;
		}

		Bundle bundle = savedInstanceState;
		if (bundle == null) {
			bundle = getArguments();
		}
		if (DebugLog.anyLogEnabled) {
			DebugLog.logInfoWithStack(logTag, "parseArgument savedInstanceState = "
					+ savedInstanceState + " getArguments = " + getArguments());
		}
		if (bundle == null) {
			return;
		}
		// 读取参数
		sessionKey = bundle.getString("key_cc_session_key");
		needSaveVideo = bundle.getBoolean("need_save_video", false);
		isShareTiktok = bundle.getBoolean("is_share_tiktok", false);
		shareSource = bundle.getString("share_source", "");
		shareVideoId = bundle.getString("share_video_id", "");
		if (DebugLog.anyLogEnabled) {
			DebugLog.logInfoWithStack(logTag, "parseArgument mSessionKey = "
					+ sessionKey);
		}
		// Without a session key nothing more is loaded, and initSession then closes the page.
		if (TextUtils.isEmpty(sessionKey)) {
			return;
		}

		// 从session里面读取信息
		SongInfo2 info = ShareContext.getChannelHandler(sessionKey);
		// A missing session entry leaves any earlier shareInfo in place.
		if (info != null) {
			shareInfo = info;
		}

		// The segment fields are filled only when the session has at least one lyric line;
		// segmentIndex comes from shareInfo.status and the fixed-segment flag from
		// shareInfo.downloaded.
		if (shareInfo != null && !ListUtil.isEmpty(shareInfo.lyricLines)) {
			videoItems = shareInfo.lyricLines;
			segmentIndex = shareInfo.status;
			lvidString = shareInfo.artist;
			sourceId = shareInfo.title;
			isSegmentFixed = shareInfo.downloaded;

			// The scale effect starts on only when lyric animation is enabled and its type is
			// exactly "scale"; the scale-effect event can later change it.
			boolean isSelected = DefaultPrefs.getInstance()
					.isLyricAnimationEnabled()
					&& DefaultPrefs.getInstance().getLyricAnimationType()
							.equals("scale");
			shareInfo.isSelected = isSelected;
		}

	}

	/**
	 * 是否可分段
	 */
	private boolean isSegmentFixed;

	/**
	 * 保存当前段
	 */
	private void startSaveVideo() {

		// Collects the presenter's segments, pushes the trim range and font into the generator,
		// switches the UI to the generating state and starts generation, whose callbacks drive
		// progress, saving and failure.
		if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 115173843189271L).isSupported) {
			return;
		}

		// 增加防重复点击
		if (shareState == 2) {
			// State 2 means a generation is already running, so repeated taps are ignored.
			return;
		}

		List<PlayableSource> sourceInfos = new ArrayList<>();

		// 取分段后的数据
		sourceInfos.addAll(lyricPresenter.buildSegments());

		// With no segments nothing starts and shareState stays unchanged.
		if (ListUtil.isEmpty(sourceInfos)) {
			ToastUtil.showToast(getActivity(),
					"保存失败");
			return;
		}

		// The trim range and font must be set before generate, and enterSavingState sets state 2
		// before generation starts so the guard above blocks a second start.
		shareController.setStartTime(lyricPresenter.getStartTime());
		shareController.setEndTime(lyricPresenter.getPlayDuration());
		shareController.setFontPath(fontPath);
		shareController.setFontName(fontName);
		shareController.setFontDownloaded(isFontDownloaded);
		enterSavingState();
		shareController.generate(sourceInfos,
				new ShareVideoCallback() {

					// Progress arrives off the UI thread, so both the presenter and the text are
					// updated inside runOnUiThread.
					@Override
					public void onProgressUpdate(final int progress) {

						if (SwordSwitches.switches2 != null
								&& SwordProxy.proxy1Arg(progress, this, 115912577575443L).isSupported) {
							return;
						}

						getActivity().runOnUiThread(new Runnable() {
							@Override
							public void run() {
								if (lyricPresenter != null) {
									lyricPresenter.updateProgress(progress);
								}
								setProgress(progress);
							}
						});
					}

					@Override
					public void onStart() {

						if (SwordSwitches.switches2 != null
								&& SwordProxy.proxy0Arg(this, 115908282608146L).isSupported) {
							return;
						}

						// Start time for the cancel report's elapsed-time value.
						startTimeMillis = System.currentTimeMillis();

						if (isShareTiktok){
							ShareApmReporter.reportGenerateStart();
						}

						if (TextUtils.equals(shareSource, "视频")) {
							EasyTraceReporter.reportDefault(new WidgetTraceTask(EasyTraceKeys2.CC_SHARE_SAVE_START)
									.setIvar1(shareVideoId)
									.setIvar2(String.valueOf((lyricPresenter.getPlayDuration() - lyricPresenter.getStartTime()) / 1000L)));
						}
					}

					@Override
					public void onSuccess(final String path) {

						if (SwordSwitches.switches2 != null
								&& SwordProxy.proxy1Arg(path, this, 115916872542740L).isSupported) {
							return;
						}

						// 移动到公共目录
						ThreadUtils2.execute(new Runnable() {
							@Override
							public void run() {
								String outputPath = path;
								String newFileName = System.currentTimeMillis()
										+ ".mp4";
								if (KGPermission.hasPermissions(
										AppState.getContext(),
										"android.permission.WRITE_EXTERNAL_STORAGE")) {
									outputPath = VideoFileUtils
											.moveToPublicDir(getActivity(), path, newFileName);
									if (FileUtil.isExist(outputPath)) {
										FileUtil.deleteFile(path);
									}
								}
								onSaveResult(FileUtil.isExist(outputPath),
										outputPath);
							}
						});
					}

					// The APM report runs on the callback's thread, and only the UI change is
					// posted to the main thread.
					@Override
					public void onFail(int errState, String errMsg) {

						if (SwordSwitches.switches2 != null
								&& SwordProxy.proxy2Arg(errState, errMsg, this, 115921167510037L).isSupported) {
							return;
						}

						if (isShareTiktok){
							ShareApmReporter.reportPhotoState(errState);
						}
						getActivity().runOnUiThread(new Runnable() {
							@Override
							public void run() {
								showSaveFailed();
							}
						});
					}
				});
	}

	/**
	 * Toggle and top-back share onBackPressed's logic: state 2 asks to cancel, states 3 and 4
	 * return to idle, and idle reports the exit and closes, here also reporting the current
	 * segment, which getSegmentAt may give as null. Confirm, save, save-cancel and retry all lead
	 * to saveAndFinish.
	 */
	@Override
	public void onClick(View v) {
		if (v.getId() == ResIds.cc_share_toggle || v.getId() == ResIds.cc_share_top_back) {
			if (shareState == 2) {
				PlayStatistics.reportBackAction(shareInfo, 1);
				showCancelGenerateDialog();
			} else if (shareState == 4
					|| shareState == 3) {
				PlayStatistics.reportBackAction(shareInfo, 2);
				resetToIdleState();
			} else {
				PlayStatistics.reportClick(shareInfo, "1");
				PlayStatistics.reportExit(2, segmentIndex, getSegmentAt(segmentIndex),
						shareInfo);
				if (getActivity() != null) {
					getActivity().finish();
				}
			}
		} else if (v.getId() == ResIds.cc_share_confirm) {
			saveAndFinish();
			PlayStatistics.reportClick(shareInfo, "5");
		} else if (v.getId() == ResIds.cc_share_hint) {
			PlayStatistics.reportClick(shareInfo, "6");
		} else if (v.getId() == ResIds.cc_share_save || v.getId() == ResIds.cc_share_save_cancel
				|| v.getId() == ResIds.cc_share_retry) {

			// Only the save group hides the tip and tells the presenter about the save click
			// before saving.
			if (tipView != null){
				tipView.setVisibility(View.GONE);
			}

			if (lyricPresenter != null){
				lyricPresenter.onSaveClick();
			}
			saveAndFinish();
			PlayStatistics.reportClick(shareInfo, "4");
		}
	}

	/**
	 * 保存并返回
	 */
	private void saveAndFinish() {

		if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 115169548221974L).isSupported) {
			return;
		}

		// When no video is needed the presenter's start time and play duration go back as
		// "start_play_position" and "end_play_position", in the units the trace code divides by
		// 1000 to get seconds.
		if (needSaveVideo) {
			startSaveVideo();
		} else {
			Intent intent = new Intent();
			intent.putExtra("start_play_position", lyricPresenter.getStartTime());
			intent.putExtra("end_play_position", lyricPresenter.getPlayDuration());
			setResultAndFinish(intent);
		}
	}

	private void resetToIdleState() {

		if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 115182433124369L).isSupported) {
			return;
		}

		// Needs bound views and a non-null shareInfo. It restores the idle icon and controls,
		// shows the hint unless the session is downloaded, favorited or a TikTok share, then takes
		// the presenter out of saving mode and restarts playback.
		shareState = 1;
		toggleButton.setImageResource(DrawableRes2.cc_share_toggle_icon);
		progressContainer.setVisibility(View.GONE);
		editControls.setVisibility(View.GONE);
		editControls.setVisibility(View.GONE);
		normalControls.setVisibility(View.VISIBLE);
		hintTextView
				.setVisibility((shareInfo.downloaded || shareInfo.isFavorite || isShareTiktok ? View.GONE
						: View.VISIBLE));

		if (lyricPresenter != null) {
			lyricPresenter.exitSavingMode();
			lyricPresenter.startPlay();
		}
	}

	/**
	 * 保存失败
	 */
	private void showSaveFailed() {

		if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 115186728091666L).isSupported) {
			return;
		}

		// State 3 makes back or toggle return to idle, and the visible confirm button lets the
		// user start saveAndFinish again.
		shareState = 3;
		toggleButton
				.setImageResource(com.zaltatro.common.R.drawable.kg_cc_change_segment_cancel);
		editControls.setVisibility(View.INVISIBLE);
		normalControls.setVisibility(View.INVISIBLE);
		progressContainer.setVisibility(View.VISIBLE);
		confirmButton.setVisibility(View.VISIBLE);
		progressTextView.setText("保存失败");
		progressTextView.setVisibility(View.VISIBLE);
		hintTextView.setVisibility(View.INVISIBLE);

		if (lyricPresenter != null) {
			lyricPresenter.exitSavingMode();
		}
	}

	private void enterSavingState() {

		if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 115199612993557L).isSupported) {
			return;
		}

		// Sets state 2 before generation begins, resets the shown progress to 0, hides the confirm
		// button so it cannot restart generation, and pauses preview playback while saving.
		shareState = 2;
		toggleButton.setImageResource(com.zaltatro.common.R.drawable.kg_cc_change_segment_cancel);
		normalControls.setVisibility(View.INVISIBLE);
		editControls.setVisibility(View.INVISIBLE);
		progressContainer.setVisibility(View.VISIBLE);
		progressTextView.setVisibility(View.VISIBLE);
		hintTextView.setVisibility(View.INVISIBLE);
		setProgress(0);
		confirmButton.setVisibility(View.INVISIBLE);

		if (lyricPresenter != null) {
			lyricPresenter.enterSavingMode();
			lyricPresenter.pausePlay();
			lyricPresenter.updateProgress(0);
		}
	}


	/**
	 * Reloads the font from the event's entity, refreshes the label and title typefaces, and
	 * pushes the new font to the generator and presenter before refreshLyric asks for a redraw.
	 */
	public void onEventMainThread(SvCCVideoShareUpdateLyricFontEvent event) {

		if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(event, this, 115337051949077L).isSupported) {
			return;
		}

		// 更新字体
		loadFont(false, event.getDownloadFontEntity());
		refreshFontLabel();
		applyTypeface();
		if (shareController != null) {
			shareController.setFontPath(fontPath);
			shareController.setFontName(fontName);
			shareController.setFontDownloaded(isFontDownloaded);
		}
		if (lyricPresenter != null) {
			lyricPresenter.setFontPath(fontPath);
		}
		refreshLyric();
	}

	/**
	 * Only toggles whether the preview shows lyrics; nothing is stored in shareInfo.
	 */
	public void onEventMainThread(SvCCVideoSyvaVoSwitchEvent event) {

		if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(event, this, 115345641883671L).isSupported) {
			return;
		}

		if (event != null) {
			lyricPresenter.setShowLyric(event.mIsShowLyric);
		}
	}

	/**
	 * The text size is stored in shareInfo.gain, and a redraw happens only when the value really
	 * changes.
	 */
	public void onEventMainThread(SvCCVideoShareUpdateLyricTextSizeEvent event) {

		if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(event, this, 115349936851472L).isSupported) {
			return;
		}

		if (event != null) {
			if (shareInfo.gain != event.mTextSize) {
				shareInfo.gain = event.mTextSize;
				refreshLyric();
			}
		}
	}

	/**
	 * The color is stored in shareInfo.mediaType, again redrawing only on a change.
	 */
	public void onEventMainThread(SvCCVideoShareUpdateLyricColorEvent event) {

		if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(event, this, 115354231818769L).isSupported) {
			return;
		}

		if (event != null) {
			if (shareInfo.mediaType != event.mColor) {
				shareInfo.mediaType = event.mColor;
				refreshLyric();
			}
		}
	}

	/**
	 * Writes into shareInfo.isSelected, the same field parseArguments seeded from preferences.
	 */
	public void onEventMainThread(SvCCVideoShareUpdateLyricScaleEffectEvent event) {

		if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(event, this, 115358526786066L).isSupported) {
			return;
		}

		if (event != null) {
			if (shareInfo.isSelected != event.mIsLyricScaleEffect) {
				shareInfo.isSelected = event.mIsLyricScaleEffect;
				refreshLyric();
			}
		}
	}

	/**
	 * 发送显示歌词弹窗事件
	 */
	public void showLyricImmDialog() {

		if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 115332756981780L).isSupported) {
			return;
		}

		// This class has no handler for the show event; the dialog's open and close come back
		// through the state-change handler below.
		EventBus.getDefault().post(new SvCCVideoSyvaVoImmDialogShowEvnet());
	}

	/**
	 * Scales the player container, bound in bindViews, down while the immersive lyric dialog is
	 * shown and back up when it closes.
	 */
	public void onEventMainThread(SvCCVideoSyvaVoImmDialogStateChangeEvnet event) {

		if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(event, this, 115362821753363L).isSupported) {
			return;
		}

		if (event != null) {
			if (event.mIsShow) {
				ScaleAnimationController.getInstance().animateScaleDown();
			} else {
				ScaleAnimationController.getInstance().animateScaleUp();
			}
		}
	}

	/**
	 * Shrinks the player to its minimum while the custom dialog is open and restores it on close.
	 */
	public void onEventMainThread(SvCCVideoSyvaVoCustomDialogStateChangeEvnet event) {

		if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(event, this, 115367116720660L).isSupported) {
			return;
		}

		if (event != null) {
			if (event.mIsShow) {
				ScaleAnimationController.getInstance().animateScaleToMin();
			} else {
				ScaleAnimationController.getInstance().animateScaleBack();
			}
		}
	}

	@Override
	public void

	onFragmentPause() {

		if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 115289807308306L).isSupported) {
			return;
		}

		super.onFragmentPause();
	}

	/**
	 * Pauses the preview, stops stats and broadcasts; generator and presenter are released only
	 * when the activity is finishing, so an ordinary pause keeps them for onResume.
	 */
	@Override
	public void onPause() {

		if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 115113713646609L).isSupported) {
			return;
		}

		super.onPause();
		if (lyricPresenter != null) {
			lyricPresenter.onPause();
		}

		PlayStatistics.onPagePause();
		unregisterNetReceiver();

		// 退出浮层页时停止任务
		if (getActivity() != null && getActivity().isFinishing()) {
			releaseResources();
		}
	}

	/**
	 * Without the required permission the page closes before any session setup. If initSession
	 * bails out, bindViews still runs but returns at once because no presenter was created.
	 */
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// 缺少权限时关闭页面
		if (!KGPermission.hasPermissions(AppState.getContext(),
				TakingUserImageUtil.REQUIRED_PERMISSION)) {
			finish();
			return;
		}
		initSession(savedInstanceState);
		bindViews(view);

		if (TextUtils.equals(shareSource, "视频")) {
			EasyTraceReporter.reportDefault(new WidgetTraceTask(EasyTraceKeys2.CC_SHARE_PAGE_SHOW)
					.setIvar1(shareVideoId));
		}
	}

	/**
	 * Registers for EventBus, whose onEventMainThread methods run on the main thread; onDestroy
	 * unregisters.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {

		if (SwordSwitches.switches2 != null
				&& SwordProxy.proxy1Arg(savedInstanceState, this, 115092238809620L).isSupported) {
			return;
		}

		super.onCreate(savedInstanceState);
		EventBus.getDefault().register(this);
	}

	/**
	 * Order matters: the environment check and hardware codec preparation come first,
	 * parseArguments fills shareInfo, the bridge is created before loadFont because the
	 * non-default branch calls it, and the generator must exist before the presenter that wraps
	 * it.
	 */
	public void initSession(Bundle savedInstanceState) {

		if (SwordSwitches.switches2 != null
				&& SwordProxy.proxy1Arg(savedInstanceState, this, 115096533776917L).isSupported) {
			return;
		}

		if (SvEnvInnerManager.getInstance().getEnv() == null) {
			ToastUtil.showToast(AppState.getContext(), "分享失败，请稍后重试");
			getActivity().finish();
			return;
		}

		HardwareDecoderHelper.prepare();
		HardwareEncoderHelper.getInstance().prepare();

		PlayStatistics.reset();
		parseArguments(savedInstanceState);
		// Any of these missing means there is nothing to preview, so the activity closes.
		if (TextUtils.isEmpty(sessionKey) || shareInfo == null
				|| ListUtil.isEmpty(shareInfo.lyricLines)) {
			// 分享数据不存在或者歌词为空
			getActivity().finish();
			return;
		}

		shareBridge = createShareBridge();
		loadFont(false, FontDao.getFont());
		shareController = new ShareVideoGenerator(shareBridge, sourceId,
				shareInfo, sessionKey);
		shareController.setVip(shareInfo.isVip);
		lyricPresenter = new SollerixPreviewPresenter(this,
				shareController);
		lyricPresenter.setSessionKey(sessionKey);

		// 设置字体路径
		lyricPresenter.setFontPath(fontPath);

		// 判断初始网络状态
		isNetworkConnected = NetworkUtils
				.isNetworkAvailable(AppState.getContext());

		cachePrefs = AppState.getContext().getSharedPreferences("sollerix",
				Context.MODE_PRIVATE);

		// Only source types 1 and 2 set mix info, with the type swapped: 1 becomes 2 and 2 becomes
		// 1. The id is the duration as text, so 123 gives "123".
		if (shareInfo.sourceType == 1
				|| shareInfo.sourceType == 2) {
			String hash = shareInfo.artist;
			String mixId = "" + shareInfo.duration;
			int mixType = shareInfo.sourceType == 2 ? 1
					: 2;
			shareController.setMixInfo(hash, mixId, mixType);
		}

		PlayStatistics.reportPageShow(shareInfo);

		// 请求分享短链
		requestShortLink(true);
	}

	/**
	 * 退出
	 */
	public void setResultAndFinish(final Intent intent) {

		if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(intent, this, 115285512341009L).isSupported) {
			return;
		}

		// Posts to the UI thread so worker-thread callers can use it; a null intent closes the
		// page without setting a result.
		runOnUiThreadSafe(new Runnable() {
			@Override
			public void run() {
				if (intent != null) {
					getActivity().setResult(Activity.RESULT_OK, intent);
				}
				getActivity().finish();
			}
		});
	}

	/**
	 * 在主线程执行
	 *
	 * @param r 运行方法
	 */
	public final void runOnUiThreadSafe(Runnable r) {

		if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(r, this, 115281217373712L).isSupported) {
			return;
		}

		// Activity.runOnUiThread runs the task at once when already on the UI thread and posts it
		// otherwise.
		getActivity().runOnUiThread(r);
	}

	/**
	 * 加载字体
	 *
	 * @param isDefaultFont 是否默认字体
	 * @param info          字体信息
	 */
	private void loadFont(boolean isDefaultFont, AudioSettings info) {

		if (SwordSwitches.switches2 != null
				&& SwordProxy.proxy2Arg(isDefaultFont, info, this, 115328462014483L).isSupported) {
			return;
		}

		// 字体路径，字体文件名，是否已下载
		if (isDefaultFont) {
			// The default branch takes the path from ImmLyricConfig's current sub-index, leaves
			// fontName and fontInfo unchanged and always marks the font as not downloaded.
			fontPath = ImmLyricConfig.getInstance().getFontPath(
					ImmLyricConfig.getInstance().getSubIndex());
			if (FileUtil.isFileExist(fontPath)) {
				typeface = Typeface.createFromFile(fontPath);
			} else {
				typeface = null;
			}
			isFontDownloaded = false;
		} else if (info != null) {
			// A font counts as downloaded only when getSampleRate() is 1; with isDefaultFont false
			// and a null info every field keeps its old value.
			fontInfo = info;
			isFontDownloaded = info.getSampleRate() == 1;
			fontPath = shareBridge.getShareChannelName(info.getFormatType());
			fontName = info.getDeviceLabel();
			if (FileUtil.isFileExist(fontPath)) {
				typeface = Typeface.createFromFile(fontPath);
			} else {
				typeface = null;
			}
		}

	}

	/**
	 * 准备渲染数据
	 */
	private void bindViews(View decorView) {

		// Returns at once when initSession never created the presenter.
		if (lyricPresenter == null) {
			return;
		}

		// The presenter gets the root view first; the same source list feeds both its playback
		// data and its segment data.
		lyricPresenter.initView(decorView);

		List<SourceConfig> sourceConfigs = buildSourceInfoList();
		lyricPresenter.setDataSource(sourceConfigs);
		lyricPresenter.setSegmentSources(sourceConfigs);

		// 状态栏修复处理
		View statusBar = decorView
				.findViewById(ResIds.cc_share_status_bar);
		// 增加沉浸式处理
		ShareImageUtils.initImmersive(getActivity());
		ShareImageUtils.fitStatusBar(statusBar, getActivity(), true);

		final ImageView background = (ImageView) decorView
				.findViewById(ResIds.cc_share_background);
		// Uses the session bitmap when present. Otherwise it shows the default background and
		// loads the current segment's translation URL with Glide, replacing the background with a
		// blurred copy once it arrives.
		Bitmap bitmap = ShareContext.getShareBitmap();
		if (bitmap != null) {
			background.setBackground(new BitmapDrawable(getResources(), bitmap));
		} else {
			background.setBackground(getResources().getDrawable(
					com.zaltatro.common.R.drawable.cc_share_player_bg));
			if (videoItems != null) {
				String imgUrl = videoItems.get(this.segmentIndex)
						.getTranslation();
				Glide.with(getActivity()).load(imgUrl)
						.asBitmap().into(new SimpleTarget<Bitmap>() {
					@Override
					public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {

						if (SwordSwitches.switches2 != null
								&& SwordProxy.proxy2Arg(resource, glideAnimation, this, 115925462477334L).isSupported) {
							return;
						}

						if (resource != null) {
							// Blurs with radius 30 and keeps the default background if blurring
							// returns null.
							Bitmap afterBitmap = BlurUtil.blur(
									AppState.getContext(),
									resource, 30);
							if (afterBitmap != null) {
								background.setBackground(new BitmapDrawable(
										getResources(), afterBitmap));
							}
						}
					}
				});

			}
		}

		segmentEditView = (SegmentEditView) decorView.findViewById(ResIds.cc_share_segment_edit);
		segmentTitleView = (TextView) decorView.findViewById(ResIds.cc_share_segment_title);

		toggleButton = (ImageView) decorView
				.findViewById(ResIds.cc_share_toggle);
		toggleButton.setOnClickListener(this);
		actionView = decorView
				.findViewById(ResIds.cc_share_action);
		actionView.setOnClickListener(this);

		settingsIcon = (ImageView) decorView
				.findViewById(ResIds.cc_share_settings_icon);

		fontLabelView = (TextView) decorView.findViewById(ResIds.cc_share_font_label);
		fontIconView = (ImageView) decorView.findViewById(ResIds.cc_share_font_icon);

		// SVIP users get a 10 dp wide icon with a 3 dp left and 0.5 dp top margin, keeping the
		// existing right and bottom margins.
		if (VipIdentityUtils.isSvip()) {
			LinearLayout.LayoutParams layoutParametr = (LinearLayout.LayoutParams) fontIconView
					.getLayoutParams();
			layoutParametr.width = SystemUtils.dip2px(10.0f);
			layoutParametr.setMargins(SystemUtils.dip2px(3.0f), SystemUtils.dip2px(0.5f),
					layoutParametr.rightMargin, layoutParametr.bottomMargin);

			fontIconView
					.setImageResource(DrawableRes2.svip_font_download_icon);
		} else {
			fontIconView
					.setImageResource(DrawableRes2.vip_font_download_icon);
		}

		songNameView = (TextView) decorView.findViewById(ResIds.cc_share_song_name);
		if (typeface != null) {
			songNameView.setTypeface(typeface);
		}
		subtitleView = (TextView) decorView.findViewById(ResIds.cc_share_subtitle);
		if (typeface != null) {
			subtitleView.setTypeface(typeface);
		}

		// Text is replaced only by non-empty values, so the layout's own text stays otherwise.
		if (shareInfo != null) {
			if (!TextUtils.isEmpty(shareInfo.url)) {
				songNameView.setText(shareInfo.url);
			}
			if (!TextUtils.isEmpty(shareInfo.coverUrl)) {
				subtitleView.setText(shareInfo.coverUrl);
			}
		}

		lyricContainer = decorView
				.findViewById(ResIds.cc_share_lyric_container);
		fontContainer = decorView
				.findViewById(ResIds.cc_share_font_container);
		playView = (SyveNorPlayView) decorView
				.findViewById(ResIds.cc_share_play_view);
		playerContainer = decorView.findViewById(ResIds.cc_share_player_container);
		
		// 歌词分段编辑
		bottomPanel = decorView.findViewById(ResIds.cc_share_bottom_panel);
		normalControls = decorView.findViewById(ResIds.cc_share_normal_controls);
		editControls = decorView.findViewById(ResIds.cc_share_edit_controls);

		progressContainer = decorView.findViewById(ResIds.cc_share_progress_container);
		progressTextView = (TextView) decorView.findViewById(ResIds.cc_share_progress_text);
		confirmButton = decorView.findViewById(ResIds.cc_share_confirm);
		confirmButton.setOnClickListener(this);
		saveButton = decorView.findViewById(ResIds.cc_share_save);
		saveButton.setOnClickListener(this);

		// Only the horizontal layout manager is set here; no adapter is attached in this class.
		fontRecyclerView = (RecyclerView) decorView
				.findViewById(ResIds.cc_share_font_list);
		LinearLayoutManager lm = new LinearLayoutManager(getActivity(),
				LinearLayoutManager.HORIZONTAL, false);
		fontRecyclerView.setLayoutManager(lm);
		fontRecyclerView.setOverScrollMode(View.OVER_SCROLL_IF_CONTENT_SCROLLS);

		// Both calls rely on the views looked up above, so they must stay after those lookups.
		refreshFontLabel();

		setupLayoutSizes();

		// onDestroy clears this reference again.
		ScaleAnimationController.getInstance().setView(playerContainer);

		tipView = decorView.findViewById(ResIds.cc_share_tip);
		hintTextView = (TextView) decorView
				.findViewById(ResIds.cc_share_hint);

		// INVISIBLE keeps the hint's space here, while resetToIdleState uses GONE.
		if (shareInfo.downloaded || shareInfo.isFavorite || isShareTiktok) {
			hintTextView.setVisibility(View.INVISIBLE);
		}

		topBackButton = (ImageView) decorView.findViewById(ResIds.cc_share_top_back);
		saveCancelButton = (ImageView) decorView.findViewById(ResIds.cc_share_save_cancel);
		saveCancelButton.setOnClickListener(this);
		topBackButton.setOnClickListener(this);

		// TikTok shares swap the save-cancel button for a visible retry button.
		if (isShareTiktok) {
			retryButton = (Button) decorView.findViewById(ResIds.cc_share_retry);
			retryButton.setOnClickListener(this);
			retryButton.setVisibility(View.VISIBLE);
			saveCancelButton.setVisibility(View.GONE);
		}
	}

	/**
	 * 构建裁剪歌曲信息
	 */
	private List<SourceConfig> buildSourceInfoList() {
		if (SwordSwitches.switches2 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(this, 115126598548500L);
			if (result.isSupported) {
				return (List<SourceConfig>) result.result;
			}
		}
		// Each lyric line becomes one source that starts at 0 and lasts getTime()/1000 seconds, so
		// 15000 gives 15.0. The cache path comes from the translation, the file name from the
		// original text and the mime type from the phonetic; a null list gives an empty result.
		List<SourceConfig> sources = new ArrayList<>();
		if (videoItems != null) {
			for (int i = 0; i < videoItems.size(); i++) {
				LyricLine item = videoItems.get(i);
				SourceConfig sourceConfig = new SourceConfig();
				SourceInfo info = new SourceInfo();
				String path_or_url = item.getText();
				// HTTP sources are played through the player's proxy URL, and the original URL is
				// used when the proxy returns empty.
				if (HttpUtils.isHTTPSource(path_or_url)) {
					SVPlayerEntry.init(AppState.getContext());
					String proxyUrl = MediaDownload.getProxy().getProxyUrl(
							path_or_url);
					if (TextUtils.isEmpty(proxyUrl)) {
						proxyUrl = path_or_url;
					}
					info.mSourcePath = proxyUrl;
				} else {
					info.mSourcePath = path_or_url;
				}
				info.meidaType = 0;
				info.mStartTimeS = 0f;
				info.mDurationS = item.getTime() / 1000f;
				sourceConfig.sourceInfo = info;
				sourceConfig.cachePath = item.getTranslation();
				sourceConfig.fileName = path_or_url;
				sourceConfig.mimeType = item.getPhonetic();
				sources.add(sourceConfig);
			}
		}

		return sources;
	}

	/**
	 * 取消生成并恢复初始状态
	 */
	public void cancelGeneration() {

		if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 115195318026260L).isSupported) {
			return;
		}

		// Sets idle before cancelling, then resetToIdleState restores the idle UI and restarts
		// preview playback.
		shareState = 1;
		ShareVideoGenerator controller = shareController;

		if (controller != null) {
			controller.cancel();
		}

		resetToIdleState();
	}

	/**
	 * 取消生成确认对话框
	 */
	private Dialog generatingDialog;

	/**
	 * Returns null for a missing list or out-of-range index; with 3 segments index 3 gives null.
	 */
	private LyricLine getSegmentAt(int index) {

		if (SwordSwitches.switches2 != null) {
			SwordProxyResult result = SwordProxy.proxy1Arg(index, this, 115165253254677L);
			if (result.isSupported) {
				return (LyricLine) result.result;
			}
		}

		if (videoItems != null && index >= 0 && index < videoItems.size()) {
			return videoItems.get(index);
		}

		return null;
	}

	/**
	 * Keeps the dialog in generatingDialog so a finished save can close it. "我再想想" only dismisses
	 * it; "取消生成" cancels generation and reports the milliseconds since onStart along with mixCount
	 * and the current segment.
	 */
	private void showCancelGenerateDialog() {

		if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 115148073385489L).isSupported) {
			return;
		}

		PlayStatistics.reportCancelDialogShow(segmentIndex, getSegmentAt(segmentIndex),
				shareInfo);
		generatingDialog = DialogUtil.showConfirmDialog(getActivity(),
				"还在生成，确定要取消吗？", "我再想想", "取消生成",
				new DialogUtil.DialogListener() {

					@Override
					public void onCancel(DialogInterface dialog) {

						if (SwordSwitches.switches2 != null
								&& SwordProxy.proxy1Arg(dialog, this, 115934052412432L).isSupported) {
							return;
						}

						PlayStatistics.reportCancelDialogClick(2, segmentIndex,
								getSegmentAt(segmentIndex), shareInfo);
						dialog.dismiss();
					}

					@Override
					public void onConfirm(DialogInterface dialog) {

						if (SwordSwitches.switches2 != null
								&& SwordProxy.proxy1Arg(dialog, this, 115938347379729L).isSupported) {
							return;
						}

						cancelGeneration();

						PlayStatistics.reportCancelGenerate(
								1,
								(System.currentTimeMillis() - startTimeMillis),
								mixCount, segmentIndex,
								getSegmentAt(segmentIndex), shareInfo);
						PlayStatistics.reportCancelDialogClick(1, segmentIndex,
								getSegmentAt(segmentIndex), shareInfo);

						dialog.dismiss();
					}
				});
	}

	/**
	 * True does not force the label visible; refreshFontLabel re-checks the VIP and font
	 * conditions.
	 */
	public void setFontLabelVisible(boolean v) {

		if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(v, this, 115143778418192L).isSupported) {
			return;
		}

		if (v) {
			refreshFontLabel();
		} else {
			fontLabelView.setVisibility(View.GONE);
			fontIconView.setVisibility(View.GONE);
		}
	}

	private void refreshFontLabel() {

		if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 115135188483094L).isSupported) {
			return;
		}

		// The label and icon appear only for VIP sessions whose font has a non-empty name and is
		// downloaded; every other case hides both.
		if (shareInfo.isVip) {
			if (!TextUtils.isEmpty(fontName) && isFontDownloaded) {
				fontLabelView.setVisibility(View.VISIBLE);
				if (typeface != null) {
					fontLabelView.setTypeface(typeface);
				} else {
					fontLabelView.setTypeface(Typeface.DEFAULT);
				}
				fontLabelView.setText("字体 : " + fontName);
				fontIconView.setVisibility(View.VISIBLE);
			} else {
				fontLabelView.setVisibility(View.GONE);
				fontIconView.setVisibility(View.GONE);
			}
		} else {
			fontLabelView.setVisibility(View.GONE);
			fontIconView.setVisibility(View.GONE);
		}
	}

	/**
	 * 更新歌词预览
	 */
	public void refreshLyric() {

		if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 115341346916374L).isSupported) {
			return;
		}

		if (lyricPresenter != null) {
			lyricPresenter.refreshLyric();
		}
	}

	private boolean isNetworkConnected;

	/**
	 * Created once and reused, so a later register call adds the same instance again.
	 */
	private BroadcastReceiver netStateReceiver;

	/**
	 * 生成视频时的混音个数
	 */
	private int mixCount;

	/**
	 * 广播是否已注册
	 */
	private boolean isReceiverRegistered;

	/**
	 * Called from every onResume; isReceiverRegistered keeps a second resume from registering
	 * twice.
	 */
	private void registerNetReceiver() {

		if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 115298397242900L).isSupported) {
			return;
		}

		if (netStateReceiver == null) {
			netStateReceiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {

					if (SwordSwitches.switches2 != null
							&& SwordProxy.proxy2Arg(context, intent, this, 115929757444631L).isSupported) {
						return;
					}

					String action = intent.getAction();
					// Connectivity actions act only on a real change: staying connected while the
					// network mode changes leaves the flag unchanged and makes no presenter call.
					if (TextUtils.equals(action,
							"android.net.conn.CONNECTIVITY_CHANGE")
							|| TextUtils.equals(action,
									"com.zaltatro.android.action.net_mode_changed")) {
						boolean connected = NetworkUtils
								.isNetworkAvailable(AppState.getContext());
						if (isNetworkConnected != connected) {
							isNetworkConnected = connected;
							onNetworkStateChanged(connected);
						}
					} else if (TextUtils.equals(action,
							"com.zaltatro.android.music.playstatechanged")) {
						onPlayStateChanged();
					} else if (TextUtils.equals(action,
							"com.zaltatro.android.mv.player_bar_start_play")) {
						onPlayStateChanged();
					}
				}
			};
		}
		if (!isReceiverRegistered) {
			IntentFilter filter = new IntentFilter();
			filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
			filter.addAction("com.zaltatro.android.action.net_mode_changed");
			filter.addAction("com.zaltatro.android.music.playstatechanged");
			filter.addAction("com.zaltatro.android.mv.player_bar_start_play");
			BroadcastUtils.register(netStateReceiver, filter);

			isReceiverRegistered = true;
		}
	}

	private void unregisterNetReceiver() {

		if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 115306987177494L).isSupported) {
			return;
		}

		// Does nothing when the receiver was never created or is already unregistered.
		if (netStateReceiver != null && isReceiverRegistered) {
			BroadcastUtils.unregister(netStateReceiver);
			isReceiverRegistered = false;
		}
	}

	/**
	 * 释放所有资源
	 */
	private void releaseResources() {

		if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 115294102275603L).isSupported) {
			return;
		}

		// Drops the segment list, releases the generator and destroys the presenter when the
		// activity is finishing.
		if (videoItems != null) {
			videoItems = null;
		}
		// 停止生成任务
		if (shareController != null) {
			shareController.release();
		}

		if (lyricPresenter != null) {
			lyricPresenter.onDestroy();
		}

	}

	/**
	 * 获取分享短链
	 */
	private Subscription shortLinkSubscription;

	/**
	 * 请求分享短链
	 *
	 * @param isShort 为 true 时只预取短链，不发起分享
	 */
	private boolean requestShortLink(final boolean isShort) {

		if (SwordSwitches.switches2 != null) {
			SwordProxyResult result = SwordProxy.proxy1Arg(isShort, this, 115216792863249L);
			if (result.isSupported) {
				return (Boolean) result.result;
			}
		}

		// Cancels any earlier request, builds or reuses the link on the io scheduler and delivers
		// it on the main thread; the direct path returns false without waiting.
		SubscriptionUtils.unsubscribe(shortLinkSubscription);
		shortLinkSubscription = Observable.just("")
				.subscribeOn(Schedulers.io())
				.map(new Func1<String, String>() {
					@Override
					public String call(String s) {

						if (SwordSwitches.switches2 != null) {
							SwordProxyResult result = SwordProxy.proxy1Arg(s, this, 115903987640849L);
							if (result.isSupported) {
								return (String) result.result;
							}
						}

						// A link cached by an earlier call is reused without a network request.
						if (!TextUtils.isEmpty(shortLink)) {
							// 已经请求过了
							return shortLink;
						} else {
							String originalUrl = buildShareUrl();
							if (TextUtils.isEmpty(originalUrl)) {
								return "";
							}

							if (DebugLog.anyLogEnabled) {
								DebugLog.logDebugPair(logTag, "orignal link = "
										+ originalUrl);
							}
							ShortLinkData result = new GetUrlShortLinkProtocol(
									AppState.getContext())
											.getShortLink(originalUrl);
							// When the service gives nothing, the long URL is used as the share
							// link and nothing is cached.
							if (result == null
									|| TextUtils.isEmpty(result.getData())) {
								return originalUrl;
							} else {
								// Written on the io thread and read by later calls as the cache.
								shortLink = result.getData();
								if (DebugLog.anyLogEnabled) {
									DebugLog.logDebugPair(logTag,
											"get short link = " + shortLink);
								}
								return shortLink;
							}
						}
					}
				}).observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Action1<String>() {
					@Override
					public void call(String shortLink) {

						if (SwordSwitches.switches2 != null
								&& SwordProxy.proxy1Arg(shortLink, this, 115371411687957L).isSupported) {
							return;
						}

						// With isShort true the result is only cached; otherwise it is shared
						// through the bridge, or a toast appears when empty.
						if (!isShort && shareBridge != null) {
							if (!TextUtils.isEmpty(shortLink)) {
								shareBridge.shareLink("", shortLink);

							} else {
								SvToast.show(
										getActivity(),
										"分享失败");
							}
						}
					}
				}, new Action1<Throwable>() {
					// Errors are swallowed, so a failed fetch leaves no cached link and shows
					// nothing.
					@Override
					public void call(Throwable throwable) {
					}
				});

		return false;
	}

	/**
	 * 应用字体到歌名和副标题
	 */
	private void applyTypeface() {

		if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 115139483450391L).isSupported) {
			return;
		}

		// Unlike bindViews, a null typeface here falls back to Typeface.DEFAULT so a previous
		// custom font is cleared.
		if (songNameView != null) {
			if (typeface != null) {
				songNameView.setTypeface(typeface);
			} else {
				songNameView.setTypeface(Typeface.DEFAULT);
			}
		}
		if (subtitleView != null) {
			if (typeface != null) {
				subtitleView.setTypeface(typeface);
			} else {
				subtitleView.setTypeface(Typeface.DEFAULT);
			}
		}
	}

	/**
	 * 设置布局各控件尺寸
	 */
	private void setupLayoutSizes() {

		if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 115130893515797L).isSupported) {
			return;
		}

		// All three views must sit inside a LinearLayout for these casts; of the values read, only
		// the bottom panel height is applied.
		LinearLayout.LayoutParams lyricParams = (LinearLayout.LayoutParams) lyricContainer
				.getLayoutParams();
		LinearLayout.LayoutParams fontParams = (LinearLayout.LayoutParams) fontContainer
				.getLayoutParams();
		LinearLayout.LayoutParams bottomParams = (LinearLayout.LayoutParams) bottomPanel
				.getLayoutParams();

		float fontWeight = fontParams.weight;
		float bottomTextWeight = bottomParams.weight;

		int width = SystemUtils.getScreenWidth(getContext());
		int paddingTop = 0;
		// 存在导航栏时加上其高度
		if (SystemUtils.hasNavigationBar(getContext())
				&& DeviceInfoUtils.isNavigationBarVisible()) {
			paddingTop = SystemUtils.getNavigationBarHeight(getContext());
		}

		// 状态栏高度
		int statusBar = SystemUtils.getStatusBarHeight();

		// 分享按钮高度
		toggleButton.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		int height = toggleButton.getMeasuredHeight();

		// 底部按钮视图高度
		saveButton.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

		int confirmTopMargin = ((LinearLayout.LayoutParams) saveButton
				.getLayoutParams()).topMargin;
		int confirmBottomMargin = ((LinearLayout.LayoutParams) saveButton
				.getLayoutParams()).bottomMargin;
		int buttonHeight = saveButton.getMeasuredHeight();

		// Navigation bar height plus 155 dp: with a 126 px bar and dip2px(155) of 465 the panel
		// gets 591 px.
		bottomParams.height = paddingTop
				+ SystemUtils.dip2px(155.0f);

		// Posted so it runs after layout, when getHeight is real; the width is set to height times
		// 0.5625, so 1600 px tall gives 900 px wide.
		playerContainer.post(new Runnable() {
			@Override
			public void run() {

				if (playerContainer == null) {
					return;
				}
				int parentHeight = playerContainer.getHeight();
				ViewGroup.LayoutParams layoutParams = playerContainer
						.getLayoutParams();
				layoutParams.height = parentHeight;
				layoutParams.width = (int) (parentHeight * 0.5625F);
				playerContainer.setLayoutParams(layoutParams);
			}
		});

	}

	/**
	 * Uses the same state rules as the back buttons in onClick and, on the direct path, always
	 * reports back as handled.
	 */
	@Override
	public boolean onBackPressed() {
		if (SwordSwitches.switches2 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(this, 115311282144791L);
			if (result.isSupported) {
				return (Boolean) result.result;
			}
		}
		if (shareState == 2) {
			PlayStatistics.reportBackAction(shareInfo, 1);
			showCancelGenerateDialog();
		} else if (shareState == 4
				|| shareState == 3) {
			PlayStatistics.reportBackAction(shareInfo, 2);
			resetToIdleState();
		} else {
			if (shareInfo != null) {
				PlayStatistics.reportClick(shareInfo, "1");
			}
			getActivity().finish();
		}
		return true;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		if (SwordSwitches.switches2 != null
				&& SwordProxy.proxy1Arg(outState, this, 115109418679312L).isSupported) {
			return;
		}
		super.onSaveInstanceState(outState);

		// Only the session key is stored; parseArguments reloads the rest of the session from
		// ShareContext by this key.
		outState.putString("key_cc_session_key", sessionKey);

		if (DebugLog.anyLogEnabled) {
			DebugLog.logInfoWithStack(logTag,
					"onSaveInstanceState mSessionKey = " + sessionKey);
		}
	}

	/**
	 * Resumes the preview and stats and registers the broadcast receiver, which onPause removes.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if (lyricPresenter != null) {
			lyricPresenter.onResume();
		}

		PlayStatistics.onPageResume();
		registerNetReceiver();
	}

	@Override
	public void onDestroy() {

		if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 115118008613906L).isSupported) {
			return;
		}

		// Destroys the presenter, detaches the scale controller from the player view, drops the
		// bridge, cancels a pending short-link request and leaves EventBus before clearing the
		// shared bitmap cache.
		super.onDestroy();
		if (lyricPresenter != null) {
			lyricPresenter.onDestroy();
		}

		ScaleAnimationController.getInstance().setView(null);

		shareBridge = null;

		SubscriptionUtils.unsubscribe(shortLinkSubscription);

		EventBus.getDefault().unregister(this);
		// 关闭分享页清理所有缓存的Bitmap
		BitmapLruCache.getInstance().clearCache();
	}

}
