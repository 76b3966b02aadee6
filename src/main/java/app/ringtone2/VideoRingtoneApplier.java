/*
 * Turns a finished video-ringtone processing result into the setting picked by the inherited
 * sourceType: call video, charge video, lock or desktop wallpaper, charge, incoming, alarm, SMS or
 * notification ringtone, WeChat video, or an event that only carries the result path. onStart
 * stamps the start time and reports the play. onResult then dispatches to one apply method for
 * that sourceType. Most of these ask for permission first, copy the audio into the ringtone
 * directory, hand a Ringtone or history record to RingtoneBridge, and signal success through the
 * listener and EventBus. onError shows the error text and reports the code instead. After any
 * dispatch, use statistics are reported, for some sources only once the asynchronous history count
 * arrives.
 */
package app.ringtone2;

import android.text.TextUtils;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zaltatro.android.common.activity.AbsBaseActivity;
import com.zaltatro.android.common.entity.KGSong;
import com.zaltatro.common.constant.GlobalEnv;
import com.zaltatro.common.module.ringtone.model.IVideoRingtone;
import com.zaltatro.common.module.ringtone.model.RingVideoHistory;
import com.zaltatro.common.module.ringtone.model.Ringtone;
import com.zaltatro.common.module.ringtone.model.RingtoneExtras;
import com.zaltatro.common.module.ringtone.model.SimpleVideoRingtone;
import com.zaltatro.common.module.ringtone.model.VideoShow;
import com.zaltatro.common.module.ringtone.torberio.TorbeRioStats;
import com.zaltatro.common.module.ringtone.torberio.VideoRingtoneUtil;
import com.zaltatro.common.utils.FileUtil;
import com.zaltatro.common.utils.ListUtil;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.ringtone.RingtonePermissionHelper;
import com.zaltatro.shortvideo.provider.ISvInvokMainFuncProvider;
import com.zaltatro.shortvideo.provider.SvDataProvider;
import com.zaltatro.shortvideo.videoringtone.SvCommVRingToneConstant;

import de.greenrobot.event.EventBus;

import app.ringtone.RingtoneBridge;
import subscriber.ResultSubscriber;
import ringtone.RingtoneResult;

import events.EmptyEventThree;
import events.EmptyEventTwo;
import events.MessageEvent;

import ringtone.ChargeAudio;

import usertask.UserTaskReporter;

import java.util.List;

public class VideoRingtoneApplier extends RingtoneApplyTask<IVideoRingtone> {

	/**
	 * Set in onStart and read in onResult, so the recorded process cost is the time between those
	 * two callbacks.
	 */
	private long startTime;
	private long endTime;
	/**
	 * Adds no state of its own; context, ringtone, type and song all go to the base task.
	 */
	public VideoRingtoneApplier(AbsBaseActivity context, @NonNull IVideoRingtone ringtone, int type, @Nullable KGSong song) {
		super(context, ringtone, type, song);
	}

	/**
	 * Runs on the main thread after processing succeeds. The SimpleVideoRingtone cast is only
	 * there to record the elapsed time; for example, a start of 1000 and an end of 1750 store a
	 * cost of 750.
	 */
	@Override
	@MainThread
	public void onResult(RingtoneResult result, String ringId, IVideoRingtone video) {
		endTime = System.currentTimeMillis();
		if (video instanceof SimpleVideoRingtone){
			long gap = endTime - startTime;
			((SimpleVideoRingtone) video).setProcessCost(gap);
		}
		// The fields are copied into locals because each branch passes a different subset, in
		// different positions, to its apply method.
		String simpleName = VideoRingtoneUtil.getDisplayName(result.song, result.songQualityType, video);
		String ringPath = result.ringPath;
		String path = result.videoPath;
		String wallPaper = result.audioResultPath;
		String bits_url = result.bitsUrl;
		String img_url = result.imgUrl;
		String path2 = result.videoResultPath;
		RingtoneExtras extras = VideoRingtoneUtil.createRingtoneExtras(result,video);
		VideoRingtoneUtil.logInfo("处理成功，开始执行具体业务逻辑，生成的铃声ID：" + ringId);
		// A sourceType outside 0 to 10 matches no case, so nothing is applied, but the usage
		// report below still runs.
		switch (sourceType) {
			case 0:
				// The apply methods for cases 0, 1, 2 and 9 name their parameters differently from
				// the values passed in. For example, applyChargeVideo receives ringId as str1,
				// ringPath as x, the video path as bits_url, bitsUrl as img_url and imgUrl as
				// path2.
				applyCallVideo(video,extras,ringId,simpleName,ringPath,path,bits_url,img_url);
				break;
			case 1:
				applyChargeVideo(video,extras,ringId,simpleName,ringPath,path,bits_url,img_url);
				break;
			case 2:
				applyLockWallpaper(video,extras,ringId,simpleName,ringPath,path,bits_url,img_url);
				break;
			case 3:
				applyDesktopWallpaper(video,extras,ringId,simpleName,ringPath,path,bits_url,img_url,wallPaper);
				break;
			case 4:
				applyChargeRingtone(video,extras,ringId,simpleName,ringPath,path,bits_url,img_url);
				break;
			case 5:
				applyIncomingRingtone(video,extras,ringId,simpleName,ringPath,path,bits_url,img_url);
				break;
			case 6:
				applyAlarmRingtone(video,extras,ringId,simpleName,ringPath,path,bits_url,img_url);
				break;
			case 7:
				applySmsRingtone(video,extras,ringId,simpleName,ringPath,path,bits_url,img_url);
				break;
			case 8:
				applyNotificationRingtone(video,extras,ringId,simpleName,ringPath,path,bits_url,img_url);
				break;
			case 9:
				applyWechatVideo(video,extras,ringId,simpleName,ringPath,path,bits_url,img_url);
				break;
			case 10:
				// Only this branch receives videoResultPath, in the slot postRingEvent calls
				// avatar, instead of videoPath.
				postRingEvent(video,extras,ringId,simpleName,ringPath,path2,bits_url,img_url);
				break;
		}
		// Runs right after the branch is dispatched. A permission-gated save may still be waiting
		// at this point, so the report does not wait for the apply to finish.
		loadUseCountAndReport(video);
	}

	/**
	 * For sourceType 1, 2 or 9, when the provider is registered, the history is loaded first so
	 * the report can carry a use_count. Every other case, or a missing provider, reports at once
	 * without that parameter.
	 */
	private void loadUseCountAndReport(IVideoRingtone video) {
		ISvInvokMainFuncProvider provider = (ISvInvokMainFuncProvider) SvDataProvider.getInstance().getProvider("ISvInvokMainFuncProvider");
		boolean needLoad = provider!=null && (sourceType == 9 || sourceType == 2 || sourceType == 1);// 如果是特定来源，发起接口调用
		if (!needLoad){
			TorbeRioStats.reportRingToneDetail(sourceType, video);
			return;
		}
		// The value is copied into a local before the asynchronous call, and that local is what
		// gets converted to a history type.
		int type = sourceType;

		provider.loadUseRingtoneData(SvCommVRingToneConstant.transformSetTypeToHistoryType(type), new ResultSubscriber<List<RingVideoHistory>>() {
			@Override
			public void onNext(List<RingVideoHistory> ringVideoHistories) {
				// Only SimpleVideoRingtone exposes the parameter builder, so for other
				// implementations this callback returns without reporting anything.
				if (!(video instanceof SimpleVideoRingtone)){
					return;
				}
				((SimpleVideoRingtone) video).getP3JsonBuilder().addParam("use_count", ListUtil.size(ringVideoHistories) +"");
				TorbeRioStats.reportRingToneDetail(VideoRingtoneApplier.this.sourceType, video);
			}

			@Override
			public void onError(Throwable e) {
				// A failed load still reports, using a use_count of "0", so the detail event is
				// not lost.
				super.onError(e);
				if (!(video instanceof SimpleVideoRingtone)){
					return;
				}
				((SimpleVideoRingtone) video).getP3JsonBuilder().addParam("use_count", 0 +"");
				TorbeRioStats.reportRingToneDetail(VideoRingtoneApplier.this.sourceType, video);
			}
		});
	}

	/**
	 * The listener is optional; with none set, nothing is reported. Codes of zero or below become
	 * 101, so -3 reports 101 and 5 reports 5, and 0 stays reserved for success in notifySuccess.
	 */
	private void notifyErrorCode(@NonNull int errorCode) {
		if (listener != null ) {
			int code = errorCode > 0 ? errorCode : 101;
			listener.handleEndApm(code);
		}
	}

	/**
	 * Posts EmptyEventTwo before telling the listener the run ended with code 0.
	 */
	private void notifySuccess() {
		EventBus.getDefault().post(new EmptyEventTwo());
		if (listener != null) {
			listener.handleEndApm(0);
		}
	}

	/**
	 * 发送铃声设置成功事件
	 */
	private void postFinishEvent() {
		EventBus.getDefault().post(new EmptyEventThree());
	}

	/**
	 * The toast is skipped when there is no message text for the code, but the listener is told
	 * about the code either way.
	 */
	@Override
	public void onError(int errorCode) {
		String message = RingtoneResult.getErrorMessage(errorCode);
		if (!TextUtils.isEmpty(message)) {
			ToastUtil.show(message);
		}
		notifyErrorCode(errorCode);
	}

	// 特殊音质时在ID后追加音质类型
	private String buildRingtoneId(@NonNull RingtoneExtras extras, String baseId) {
		return VideoRingtoneUtil.isMagicQuality(extras.songQualityType) ? baseId +"_"+ extras.songQualityType : baseId;
	}

	private void applyAlarmRingtone(IVideoRingtone video, RingtoneExtras extras, String ringId, String songName, String ringPath, String img, String url, String url2) {
		// The save runs only if the permission helper invokes the first callback. The fallback is
		// empty, so if it runs instead, no success, error code or event is sent.
		RingtonePermissionHelper.requestPermissionSimple(getMediaActivity(), ()->saveAlarmRingtone(songName,ringId,ringPath,extras), VideoRingtoneApplier::onAlarmFallback);
	}

	private static void onAlarmFallback() {

	}

	/**
	 * An empty display name falls back to ringId, and that name is also used for the copied file.
	 * The recorded size is read from the source path, not from the copy.
	 */
	private void saveAlarmRingtone(String songName, String ringId,String ringPath,RingtoneExtras extras) {
		songName = TextUtils.isEmpty(songName) ? ringId : songName;
		String toPath = GlobalEnv.RINGTONE_DIR + songName + "_48.mp3";
		FileUtil.copyFile(ringPath, toPath);
		long size = FileUtil.getFileSize(ringPath);

		Ringtone ringtone = new Ringtone();
		ringtone.setFilePath(toPath);
		ringtone.setUrl(toPath);
		ringtone.setSong(songName);
		ringtone.setSize(size);
		ringtone.setStatus(1);
		ringtone.setId(buildRingtoneId(extras,ringId + "_48"));
		ringtone.setExtras(extras.toJson());
		RingtoneBridge.applyRingtone(getContext(), ringtone);
		// Among the alarm, incoming, SMS and notification saves, each sets a different one of the
		// four boolean flags; this one sets the third.
		RingtoneBridge.downloadRingtone(getMediaActivity(), ringtone, false, false, true, false);
		notifySuccess();
		ToastUtil.show("闹钟铃声设置成功");
		postFinishEvent();
	}

	private void applyIncomingRingtone(IVideoRingtone video, RingtoneExtras extras, String ringId, String songName, String ringPath, String img, String url, String url2) {
		RingtonePermissionHelper.requestPermissionSimple(getMediaActivity(), ()->saveIncomingRingtone(songName,ringId,ringPath,extras), VideoRingtoneApplier::onIncomingFallback);
	}

	private static void onIncomingFallback() {

	}

	/**
	 * Same steps as the alarm save, but downloadRingtone gets the first flag set.
	 */
	private void saveIncomingRingtone(String songName, String ringId,String ringPath,RingtoneExtras extras) {
		songName = TextUtils.isEmpty(songName) ? ringId : songName;
		String toPath = GlobalEnv.RINGTONE_DIR + songName + "_48.mp3";
		FileUtil.copyFile(ringPath, toPath);
		long size = FileUtil.getFileSize(ringPath);

		Ringtone ringtone = new Ringtone();
		ringtone.setFilePath(toPath);
		ringtone.setUrl(toPath);
		ringtone.setSong(songName);
		ringtone.setSize(size);
		ringtone.setStatus(1);
		ringtone.setId(buildRingtoneId(extras,ringId + "_48"));
		ringtone.setExtras(extras.toJson());
		RingtoneBridge.applyRingtone(getContext(), ringtone);
		RingtoneBridge.downloadRingtone(getMediaActivity(), ringtone, true, false, false, false);
		notifySuccess();
		ToastUtil.show("来电铃声设置成功");
		postFinishEvent();
	}

	/**
	 * Here x holds result.ringPath and path holds result.videoPath, because of the argument order
	 * used in onResult.
	 */
	private void applyCallVideo(IVideoRingtone ringTone, RingtoneExtras extras, String ringId , String songName, String x, String path, String bits_url, String bg_img) {
		RingtonePermissionHelper.requestPermissionSimple(getMediaActivity(), ()->saveCallVideoRingtone(extras,ringId,x,songName,path,bits_url,bg_img), VideoRingtoneApplier::onCallFallback);
	}

	private static void onCallFallback() {
	}

	/**
	 * The editor is opened and the "call" history record is stored before the audio copy. That
	 * order lets both use the original audio path x and the raw ringId, while the songName
	 * fallback to ringId only affects the copied file.
	 */
	private void saveCallVideoRingtone(RingtoneExtras extras, String ringId , String x, String songName, String path, String bits_url, String bg_img) {
		String str1 = extras.toJson();
		RingtoneBridge.openRingtoneEditor(getContext(), ringId, x, songName, path, bits_url, bg_img,str1);
		// 来电视频历史记录
		RingVideoHistoryStore.addCallRecord(RingVideoHistory.createInstance("call", ringId, x, path, bits_url, bg_img, SystemUtils.getServerTime(), str1, null));
		songName = TextUtils.isEmpty(songName) ? ringId : songName;
		String toPath = GlobalEnv.RINGTONE_DIR + songName + "_48.mp3";
		FileUtil.copyFile(x, toPath);
		long size = FileUtil.getFileSize(x);

		Ringtone ringtone = new Ringtone();
		ringtone.setFilePath(toPath);
		ringtone.setUrl(toPath);
		ringtone.setCall(true);
		ringtone.setSong(songName);
		ringtone.setSize(size);
		ringtone.setStatus(1);
		ringtone.setId(buildRingtoneId(extras,ringId+ "_48" ));
		ringtone.setExtras(extras.toJson());
		RingtoneBridge.applyRingtone(getContext(), ringtone);
		RingtoneBridge.downloadRingtone(getMediaActivity(), ringtone, true, false, false, false);
		// Apart from the same ringtone save, this path also starts keep-alive and triggers the
		// user task report before finishing.
		RingtoneBridge.startKeepAlive();
		notifySuccess();
		ToastUtil.show("来电视频设置成功");
		UserTaskReporter.reportTaskTrigger("u-video_ring");
		postFinishEvent();
	}

	private void applySmsRingtone(IVideoRingtone video, RingtoneExtras extras, String ringId, String songName, String ringPath, String img, String url, String url2) {
		RingtonePermissionHelper.requestPermissionSimple(getMediaActivity(), ()->saveSmsRingtone(songName,ringId,ringPath,extras), VideoRingtoneApplier::onSmsFallback);
	}

	private static void onSmsFallback() {

	}

	/**
	 * Uses the "_5" suffix for both the file name and the id, and sets the second downloadRingtone
	 * flag.
	 */
	private void saveSmsRingtone(String songName, String ringId,String ringPath,RingtoneExtras extras) {
		songName = TextUtils.isEmpty(songName) ? ringId : songName;
		String toPath = GlobalEnv.RINGTONE_DIR + songName + "_5.mp3";
		FileUtil.copyFile(ringPath, toPath);
		long size = FileUtil.getFileSize(ringPath);

		Ringtone ringtone = new Ringtone();
		ringtone.setFilePath(toPath);
		ringtone.setUrl(toPath);
		ringtone.setSong(songName);
		ringtone.setSize(size);
		ringtone.setStatus(1);
		ringtone.setId(buildRingtoneId(extras,ringId+ "_5"));
		ringtone.setExtras(extras.toJson());
		RingtoneBridge.applyRingtone(getContext(), ringtone);
		RingtoneBridge.downloadRingtone(getMediaActivity(), ringtone, false, true, false, false);
		notifySuccess();
		ToastUtil.show("短信铃声设置成功");
		postFinishEvent();
	}

	private void applyNotificationRingtone(IVideoRingtone video, RingtoneExtras extras, String ringId, String songName, String ringPath, String img, String url, String url2) {
		RingtonePermissionHelper.requestPermissionSimple(getMediaActivity(), ()->saveNotificationRingtone(songName,ringId,ringPath,extras), VideoRingtoneApplier::onNotificationFallback);
	}

	private static void onNotificationFallback() {

	}

	/**
	 * Same as the SMS save, with the "_5" suffix, but sets the fourth downloadRingtone flag.
	 */
	private void saveNotificationRingtone(String songName, String ringId,String ringPath,RingtoneExtras extras) {
		songName = TextUtils.isEmpty(songName) ? ringId : songName;
		String toPath = GlobalEnv.RINGTONE_DIR + songName + "_5.mp3";
		FileUtil.copyFile(ringPath, toPath);
		long size = FileUtil.getFileSize(ringPath);

		Ringtone ringtone = new Ringtone();
		ringtone.setFilePath(toPath);
		ringtone.setUrl(toPath);
		ringtone.setSong(songName);
		ringtone.setSize(size);
		ringtone.setStatus(1);
		ringtone.setId(buildRingtoneId(extras,ringId + "_5"));
		ringtone.setExtras(extras.toJson());
		RingtoneBridge.applyRingtone(getContext(), ringtone);
		RingtoneBridge.downloadRingtone(getMediaActivity(), ringtone, false, false, false, true);
		notifySuccess();
		ToastUtil.show("通知铃声设置成功");
		postFinishEvent();
	}

	/**
	 * Only the path reaches the event; the other arguments are ignored.
	 */
	private void postRingEvent(IVideoRingtone video, RingtoneExtras extras, String ringId, String songName, String ringPath, String avatar, String url, String url2) {
		MessageEvent event=new MessageEvent(avatar);
		EventBus.getDefault().post(event);
	}

	/**
	 * Unlike the other audio targets, this runs at once without a permission request. It opens the
	 * ringtone rather than downloading it.
	 */
	private void applyChargeRingtone(IVideoRingtone video, RingtoneExtras extras, String ringId, String songName, String ringPath, String img, String url, String url2) {
		songName = TextUtils.isEmpty(songName) ? ringId : songName;
		String toPath = GlobalEnv.RINGTONE_DIR + songName + "_48.mp3";
		FileUtil.copyFile(ringPath, toPath);
		long size = FileUtil.getFileSize(ringPath);

		Ringtone ringtone = new Ringtone();
		ringtone.setFilePath(toPath);
		ringtone.setUrl(toPath);
		ringtone.setSong(songName);
		ringtone.setSize(size);
		ringtone.setStatus(1);
		ringtone.setId(buildRingtoneId(extras,ringId + "_48"));
		ringtone.setExtras(extras.toJson());
		RingtoneBridge.applyRingtone(getContext(), ringtone);
		RingtoneBridge.openRingtone(getContext(), ringtone);

		// The copied file path, not the source, is stored for the charge audio to play.
		ChargeAudio.setRingtonePath(toPath);
		RingtoneBridge.startKeepAlive();

		notifySuccess();
		ToastUtil.show("充电铃声设置成功");

		postFinishEvent();
	}

	/**
	 * Stores a "charge" history record with the leading flag true, then starts keep-alive before
	 * reporting success.
	 */
	private void applyChargeVideo(IVideoRingtone ringTone, RingtoneExtras extras, String str1 , String songName, String x, String bits_url, String img_url, String path2) {
		String str = extras.toJson();
		RingtoneBridge.launchRingtoneTask(getContext(), str1, x, songName, bits_url, img_url, path2, str);

		// 充电视频历史记录
		RingVideoHistoryStore.addChargeRecord(true ,RingVideoHistory.createInstance("charge", str1, x, bits_url, img_url, path2, SystemUtils.getServerTime(), str, null));

		RingtoneBridge.startKeepAlive();

		notifySuccess();
		ToastUtil.show("充电视频设置成功");
		UserTaskReporter.reportTaskTrigger("u-recharge_effect");
		postFinishEvent();
	}

	/**
	 * Reports the ringtone event and stores a "wallpaper_lock" history record, in the same
	 * argument order as the charge video path.
	 */
	private void applyLockWallpaper(IVideoRingtone ringTone, RingtoneExtras extras, String str1 , String songName, String x, String bits_url, String img_url, String path2) {
		String str = extras.toJson();
		RingtoneBridge.reportRingtoneEvent(getContext(), str1, x, songName, bits_url, img_url, path2, str);

		// 锁屏壁纸历史记录
		RingVideoHistoryStore.addWallpaperLockRecord(RingVideoHistory.createInstance("wallpaper_lock", str1, x, bits_url, img_url, path2, SystemUtils.getServerTime(), str, null));

		RingtoneBridge.startKeepAlive();
		notifySuccess();
		ToastUtil.show("锁屏壁纸设置成功");
		postFinishEvent();
	}

	/**
	 * The parameter bits_url receives result.videoPath. A non-empty wallPaper, which is
	 * result.audioResultPath, replaces it everywhere below. For example, with a null or empty
	 * wallPaper, combFrontUrl stays the video path.
	 */
	private void applyDesktopWallpaper(IVideoRingtone ringTone, RingtoneExtras extras, String str1 , String songName, String x, String bits_url, String img_url, String path2, @Nullable String wallPaper) {
		String combFrontUrl = bits_url;
		if (!TextUtils.isEmpty(wallPaper)){
			combFrontUrl = wallPaper;
		}
		String str = extras.toJson();
		RingtoneBridge.saveRingtoneRecord(getContext(), str1, x, songName, combFrontUrl, img_url, path2, str);

		// 桌面壁纸视历史记录
		RingVideoHistoryStore.addWallpaperDeskRecord(RingVideoHistory.createInstance("wallpaper_desk", str1, x, combFrontUrl, img_url, path2, SystemUtils.getServerTime(), str, null));

		VideoShow videoShow = new VideoShow();
		videoShow.url = combFrontUrl;
		videoShow.ring_id = str1;
		videoShow.ringPath = x;
		// Unlike the other branches, this one shows no toast, does not start keep-alive and posts
		// no finish event; it only opens the video show and calls notifySuccess.
		RingtoneBridge.openVideoShow(getMediaActivity(),videoShow);
		notifySuccess();
	}

	private void applyWechatVideo(IVideoRingtone ringTone, RingtoneExtras extras, String str1 , String songName, String x, String bits_url, String img_url, String path2) {
		String str = extras.toJson();
		// Shares through the bridge and stores a "wechat_skin" history record, with the same
		// argument shifting as the other video targets.
		RingtoneBridge.shareRingtone(getContext(), str1, x, songName, bits_url, img_url, path2, str);

		// 微信皮肤历史记录
		RingVideoHistoryStore.addWechatSkinRecord(RingVideoHistory.createInstance("wechat_skin", str1, x, bits_url, img_url, path2, SystemUtils.getServerTime(), str, null));

		RingtoneBridge.startKeepAlive();
		notifySuccess();
		ToastUtil.show("微信来电视频设置成功");
		postFinishEvent();
	}

	@Override
	public void onStart() {
		// Both timestamps start equal, so endTime holds a value even before onResult runs. The
		// play report and the listener's start call both happen before the base task's onStart.
		startTime = System.currentTimeMillis();
		endTime = System.currentTimeMillis();
		TorbeRioStats.reportRingtonePlay(video, sourceType);
		if (listener != null){
			listener.handleStartApm();
		}
		super.onStart();
	}
}
