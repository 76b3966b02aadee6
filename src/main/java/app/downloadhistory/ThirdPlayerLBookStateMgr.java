/*
 * Remembers whether the main player should resume when a third-party listening mode ends. Entering
 * the mode records whether the main player is playing, the main player's play and pause callbacks
 * keep that flag current, and exiting stops third-party playback and, if the flag is set,
 * schedules the main player to resume 300 ms later. The inAudioRoamMode flag makes repeated enter
 * or exit calls return early.
 */
package app.downloadhistory;

import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.ThreadUtils2;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.zaltatro.framework.thirdplayer.ThirdPlaybackServiceUtil;

import java.util.concurrent.TimeUnit;

public class ThirdPlayerLBookStateMgr {
	private static final String TAG = "ThirdPlayerLBookStateMgr_KG12";
	private static volatile ThirdPlayerLBookStateMgr instance;

	/**
	 * Whether exiting the mode should resume the main player; set on enter, by callbacks, or
	 * directly, and cleared after a resume is scheduled.
	 */
	private boolean needResumePlay = false;
	private boolean inAudioRoamMode = false;

	private ThirdPlayerLBookStateMgr() {

	}

	public static ThirdPlayerLBookStateMgr getInstance() {
		if (instance == null) {
			synchronized (ThirdPlayerLBookStateMgr.class) {
				if (instance == null) {
					instance = new ThirdPlayerLBookStateMgr();
				}
			}
		}
		return instance;
	}

	private static void resumeMainPlayer() {
		PlaybackServiceUtil.jumpToIndex(23);
	}

	/** 进入真听模式 */
	public void enterAudioRoamMode() {
		// A repeated enter returns early, keeping the flag captured on the first enter.
		if (inAudioRoamMode) {
			return;
		}
		inAudioRoamMode = true;
		needResumePlay = PlaybackServiceUtil.isPlayingNow();
		if (DebugLog.anyLogEnabled) {
			DebugLog.logDebugFormat(TAG, "enterAudioRoamMode  isNeedResumePlay:%s", needResumePlay);
		}
	}

	/** 退出真听模式 */
	public void exitAudioRoamMode() {
		if (!inAudioRoamMode) {
			return;
		}
		inAudioRoamMode = false;
		ThirdPlaybackServiceUtil.stopPlayback();
		if (DebugLog.anyLogEnabled) {
			DebugLog.logDebugFormat(TAG, "exitAudioRoamMode  isNeedResumePlay:%s", needResumePlay);
		}

		if (needResumePlay) {
			// The resume runs 300 ms later on the scheduler, after third-party playback has been
			// stopped; the flag is cleared at once so it cannot trigger a second resume.
			ThreadUtils2.scheduleOnScheduler(() -> resumeMainPlayer(), 300, TimeUnit.MILLISECONDS);
			needResumePlay = false;
		}
	}

	/** 主播放器播放回调 */
	public void onMainPlayerPlay() {
		needResumePlay = true;
		if (DebugLog.anyLogEnabled) {
			DebugLog.logDebugFormat(TAG, "onMainPlayerPLay  isNeedResumePlay:%s", true);
		}
	}

	/** 主播放器暂停回调 */
	public void onMainPlayerPause(int pauseFrom) {
		// Zero, negative values and 96 keep the resume flag; any other positive source clears it.
		if (pauseFrom > 0 && pauseFrom != 96) {
			needResumePlay = false;
		}
		if (DebugLog.anyLogEnabled) {
			DebugLog.logDebugFormat(TAG, "onMainPlayerPause pauseFrom:%d, isNeedResumePlay:%s", pauseFrom, needResumePlay);
		}
	}

	/**
	 * 是否需要在第三方播放器退出时恢复主播放器播放
	 */
	public void setNeedResumePlayWhenThirdPlayerExit(boolean needResumePlay) {
		// Overrides the flag even outside the mode; it takes effect on the next exit.
		this.needResumePlay = needResumePlay;
		if (DebugLog.anyLogEnabled)
			DebugLog.logDebugPair(TAG, "setNeedResumePlayWhenThirdPlayerExit: " + needResumePlay);
	}
}
