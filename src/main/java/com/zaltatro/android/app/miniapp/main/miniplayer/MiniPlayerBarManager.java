/*
 * Drives the playing bar while a mini app plays music through the mini-app playback service, using
 * one lazily created shared instance. The song list, position, pid, icon and remote id come from
 * the inherited miniAppEntity. onMiniPlay either opens that list in the service or resumes the
 * existing remote player. onRelease and switchMetaPlay hand the bar back to the main player, and
 * onMiniAppDestroy saves the position and pauses. Bar updates go out as KGIntent broadcasts:
 * avatar, song info and a 500 ms progress refresh loop controlled by isRun. mCurrentMode decides
 * isMiniPlayMode: mode 1 is set on open, and mode 3 is set on release.
 */
package com.zaltatro.android.app.miniapp.main.miniplayer;

import android.os.RemoteException;
import android.text.TextUtils;

import com.zaltatro.android.R;
import com.zaltatro.android.app.additionalui.playingbar.PlayingBar;
import com.zaltatro.android.app.miniapp.KGMiniAppManager;
import com.zaltatro.android.app.miniapp.engine.player.IMiniAppPlayerCallback;
import com.zaltatro.android.app.miniapp.engine.player.MiniAppPlaybackServiceUtil;
import com.zaltatro.android.app.miniapp.utils.SongParser;
import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.common.base.TopFragmentProvider;
import com.zaltatro.common.constant.KGIntent;
import com.zaltatro.common.player.manager.Initiator;
import app.util4.BackgroundExecutor;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.crash.CrashSafeExecutor;
import com.zaltatro.framework.service.ipc.iservice.lyravataropr.LyrAvatarOperatorClient;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.List;

import app.context2.AppState;
import app.playingbar.BottomBarController;

/**
 * 描述：mini播放状态管理类
 */
public class MiniPlayerBarManager extends BaseMiniPlayerManager {
	/**
	 * Remote id written by onRelease; a remote id of 0 makes onMiniPlay rebuild the queue through
	 * onlyMiniPlayerBarNotMini.
	 */
	public static final int DEFAULT_VALUE = 0;

	/**
	 * Holder idiom: INSTANCE is built when getInstance first touches this class, and JVM class
	 * initialization ensures only one instance is created even with concurrent callers.
	 */
	private static class InstanceHolder {
		static final MiniPlayerBarManager INSTANCE;

		static {
			INSTANCE = new MiniPlayerBarManager();
		}
	}

	public static MiniPlayerBarManager getInstance() {
		// Every method here starts with this guard: when the proxy reports isSupported, its result
		// (or nothing, for void methods) is returned and the rest of the method is skipped.
		if (SwordSwitches.switches1 != null) {
			SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null,
					90078350440972L);
			if (proxyResult.isSupported) {
				return (MiniPlayerBarManager) proxyResult.result;
			}
		}
		return InstanceHolder.INSTANCE;
	}

	/**
	 * 仅仅进行mini播放，同时有mini播放条
	 */
	private void onlyMiniPlayerBarNotMini() {
		if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 90151364886029L).isSupported) {
			return;
		}
		if(!isCanShowMiniPlayBar()){
			return;
		}
		// The list is a raw string that SongParser turns into songs below; a null or empty string
		// means there is nothing to play, so no mode or callback change happens.
		String songs = miniAppEntity.list;
		if (TextUtils.isEmpty(songs)) {
			return;
		}

		int pos = miniAppEntity.position;
		boolean autoStart = miniAppEntity.autoStart;
		boolean enableShowError = miniAppEntity.enableShowError;
		final String pid = miniAppEntity.pid;
		final String avatar = miniAppEntity.icon;
		// The pid is handed to the service first, and the remote id read back from it is stored in
		// the entity. Later calls such as getCurrentPosition, pauseMiniPlayer and canNext address
		// the service player by this id.
		MiniAppPlaybackServiceUtil.setCurrMiniAppPid(pid);
		miniAppEntity.updateRemoteId(MiniAppPlaybackServiceUtil.getRemotePid(0));

		// Mode 1 makes isMiniPlayMode true while the service is initialized, and it tells
		// onRelease to remove the calling pid and cancel the notification.
		setCurrentMode(1);

		// Service events drive the refresh loop: onStop redraws the bar and passes true to
		// setMiniPlayerBarSeek, while start, pause, error and prepared all pass false.
		MiniAppPlaybackServiceUtil.setCallback(new IMiniAppPlayerCallback.Stub() {
			@Override
			public void onStart(long id) {
				if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(id, this, 90065465539081L).isSupported) {
					return;
				}
				MiniPlayerBarManager.getInstance().setMiniPlayerBarSeek(false);
			}

			@Override
			public void onPause(long id) {
				if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(id, this, 90061170571784L).isSupported) {
					return;
				}
				MiniPlayerBarManager.getInstance().setMiniPlayerBarSeek(false);

			}

			@Override
			public void onStop(long id) {
				if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(id, this, 90056875603983L).isSupported) {
					return;
				}
				// Repaints the bar with this mini app's icon and the current song's names before
				// the progress loop is started.
				MiniPlayerBarManager.getInstance().showMiniPlayerBarAvatar(avatar, false, false);
				MiniPlayerBarManager.getInstance().setMiniPlayerBarSeek(true);
			}

			@Override
			public void onProgress(long id, int i) throws RemoteException {
				if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(id, i, this, 90069760506378L).isSupported) {
					return;
				}
			}

			@Override
			public void onError(long id, int err, String msg) {
				if (SwordSwitches.switches1 != null && SwordProxy.proxy3Arg(id, err, msg, this, 90052580636686L).isSupported) {
					return;
				}
				MiniPlayerBarManager.getInstance().setMiniPlayerBarSeek(false);
			}

			@Override
			public void onPrepared(long id) {
				if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(id, this, 90074055473675L).isSupported) {
					return;
				}
				MiniPlayerBarManager.getInstance().setMiniPlayerBarSeek(false);
			}
		});
		List miniAppList = SongParser.parseSongs(songs, miniAppEntity.sourcePath);
		if (DebugLog.getReportLogEnabled()) {
			DebugLog.logInfoWithStack(BaseMiniPlayerManager.TAG, "onlyMiniPlayerBarNotMini mCurrentId " + miniAppEntity.remoteid + " pid " + pid + " songs " + miniAppList.size() + " pos " + pos);
		}
		// The list opens at the saved position and playback starts at the same index. For example,
		// after onMiniAppDestroy stored index 3, reopening resumes at song 3.
		MiniAppPlaybackServiceUtil.openSongList(miniAppList, pos, true, autoStart, enableShowError, Initiator.fromId(4194304L));
		MiniAppPlaybackServiceUtil.playByIndex(pos);
	}

	public boolean canNext() {
		if (SwordSwitches.switches1 != null) {
			SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 90134185016841L);
			if (proxyResult.isSupported) {
				return (boolean) proxyResult.result;
			}
		}
		// Same test as next() and onMiniPlay: stepping is allowed when the queue has songs or the
		// service reports net play.
		return MiniAppPlaybackServiceUtil.getQueueSize(miniAppEntity.remoteid) > 0 || MiniAppPlaybackServiceUtil.isNetPlay(miniAppEntity.remoteid);
	}

	/**
	 * 当前播放的miniApp
	 */
	public String getCurrentMiniPlayPid() {
		if (SwordSwitches.switches1 != null) {
			SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 90086940375566L);
			if (proxyResult.isSupported) {
				return (String) proxyResult.result;
			}
		}
		// Returns an empty string outside mini mode, so pid comparisons against this value never
		// match a released app.
		return isMiniPlayMode() ? miniAppEntity.pid : "";
	}

	public int getCurrentPosition() {
		if (SwordSwitches.switches1 != null) {
			SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 90104120245258L);
			if (proxyResult.isSupported) {
				return (int) proxyResult.result;
			}
		}
		return MiniAppPlaybackServiceUtil.getCurrentPosition(miniAppEntity.remoteid);
	}

	public long getDuration() {
		if (SwordSwitches.switches1 != null) {
			SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 90108415212555L);
			if (proxyResult.isSupported) {
				return (long) proxyResult.result;
			}
		}
		return MiniAppPlaybackServiceUtil.getDuration(miniAppEntity.remoteid);
	}

	/**
	 * 小程序图标路径
	 */
	public String getIconPath() {
		if (SwordSwitches.switches1 != null) {
			SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 90091235342863L);
			if (proxyResult.isSupported) {
				return (String) proxyResult.result;
			}
		}
		return miniAppEntity.icon;
	}

	@Override
	public boolean isMiniPlayMode() {
		if (SwordSwitches.switches1 != null) {
			SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 90082645408269L);
			if (proxyResult.isSupported) {
				return (boolean) proxyResult.result;
			}
		}
		// Mode 3 turns mini mode off whatever the service state is; otherwise the result follows
		// the service's initialized flag.
		return mCurrentMode != 3 && MiniAppPlaybackServiceUtil.isInitialized();
	}

	@Override
	public boolean isMiniPlaying() {
		if (SwordSwitches.switches1 != null) {
			SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 90099825277961L);
			if (proxyResult.isSupported) {
				return (boolean) proxyResult.result;
			}
		}
		DebugLog.logInfoWithStack(BaseMiniPlayerManager.TAG, "isMiniPlaying remoteid " + miniAppEntity.remoteid);
		// True only in mini mode and when the service reports this remote id as playing.
		return isMiniPlayMode() && MiniAppPlaybackServiceUtil.isPlaying(miniAppEntity.remoteid);
	}

	public void next() {
		if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 90129890049544L).isSupported) {
			return;
		}

		// With an empty queue and no net play, only a toast is shown and the service is not asked
		// to advance.
		if (MiniAppPlaybackServiceUtil.getQueueSize(miniAppEntity.remoteid) <= 0 && !MiniAppPlaybackServiceUtil.isNetPlay(miniAppEntity.remoteid)) {
			ToastUtil.showToast(AppState.getContext(), "播放队列没有歌曲，请添加歌曲后再操作");
		} else {
			MiniAppPlaybackServiceUtil.next(getCurrentId());
		}
	}

	/**
	 * app播放miniApp播放器操作
	 */
	public void onMetaPlay(PlayingBar playingBar, BottomBarController playingBarController) {
		if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(playingBar, playingBarController, this, 90121300114446L).isSupported) {
			return;
		}
		try {
			if (DebugLog.anyLogEnabled) {
				DebugLog.logInfoWithStack(TAG, isMiniPlaying() + " play " + PlaybackServiceUtil.isPlayingNow());
			}
			// When the main app plays while the mini player is idle, the bar switches back to the
			// main player's avatar and the mini state is released. Play info is sent in every
			// case, and any exception is printed rather than passed on.
			if (isMiniPlayMode() && !isMiniPlaying()) {
				showMiniPlayerBarAvatar(LyrAvatarOperatorClient.getAvatarPath(), true, false);
				onRelease();
			}
			sendPlayInfo(false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void onMiniAppDestroy(String pid) {
		if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(pid, this, 90168544755721L).isSupported) {
			return;
		}
		if (DebugLog.anyLogEnabled) {
			DebugLog.logInfoWithStack(BaseMiniPlayerManager.TAG, "onMiniAppDestroy " + pid);
		}
		// Only the pid currently held in the entity is torn down; a destroy event for any other
		// pid is ignored.
		if (!TextUtils.equals(pid, miniAppEntity.pid)) {
			return;
		}
		// 保存列表进度
		int pos = MiniAppPlaybackServiceUtil.getCurrentIndex(miniAppEntity.remoteid);
		// A negative index from the service is not stored, so the previous saved position is kept.
		if (pos >= 0) {
			miniAppEntity.position = pos;
		}
		// 停止播放
		MiniAppPlaybackServiceUtil.pause(miniAppEntity.remoteid);
		// Resetting the remote id to 0 makes the next onMiniPlay reopen the list at the saved
		// position instead of resuming a player that no longer exists.
		miniAppEntity.updateRemoteId(0);
		miniAppEntity.isAnonymity = false;
		if (TextUtils.equals(pid, currentAnonymityPid)) {
			currentAnonymityPid = "";
		}
		if (DebugLog.anyLogEnabled) {
			DebugLog.logInfoWithStack(BaseMiniPlayerManager.TAG, "onMiniAppDestroy clear tasktype");
		}
		// Unless already released (mode 3), the manager returns to mode 1 and stops the progress
		// loop.
		if (mCurrentMode != 3) {
			setCurrentMode(1);
			getInstance().setMiniPlayerBarSeek(false);
		}
	}

	public void onMiniPlay() {
		if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 90138479984138L).isSupported) {
			return;
		}

		// A remote id of 0 (after onRelease or onMiniAppDestroy) means no service player is bound,
		// so the queue is built again; otherwise the existing player is resumed after the same
		// empty-queue check used by next().
		if (miniAppEntity.remoteid == 0) {
			onlyMiniPlayerBarNotMini();
		} else {
			if (MiniAppPlaybackServiceUtil.getQueueSize(miniAppEntity.remoteid) <= 0 && !MiniAppPlaybackServiceUtil.isNetPlay(miniAppEntity.remoteid)) {
				ToastUtil.showToast(AppState.getContext(), "播放队列没有歌曲，请添加歌曲后再操作");
				return;
			}
			MiniAppPlaybackServiceUtil.play(miniAppEntity.remoteid);
		}
	}

	/**
	 * 停止miniApp播放进行与前台同步
	 */
	public void onRelease() {
		if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 90172839723018L).isSupported) {
			return;
		}
		// 退出清空状态栏
		if (mCurrentMode == 1) {
			// 服务中移除当前的pid
			MiniAppPlaybackServiceUtil.removeCallingPid(miniAppEntity.remoteid);
			CrashSafeExecutor.getInstance().postDelayed(new Runnable() {
				@Override
				public void run() {
					MiniAppPlaybackServiceUtil.cancelNoti();
				}
			}, 500);
			if (DebugLog.anyLogEnabled) {
				DebugLog.logInfoWithStack(BaseMiniPlayerManager.TAG, " removeCallingPid  " + miniAppEntity.remoteid);
			}
		}

		// The remote id is cleared before switching to mode 3, which makes isMiniPlayMode false
		// for every later call.
		miniAppEntity.updateRemoteId(DEFAULT_VALUE);
		setCurrentMode(3);

		if (DebugLog.anyLogEnabled) {
			DebugLog.logInfoWithStack(BaseMiniPlayerManager.TAG, " onRelease ");
		}
	}

	public void onResume() {
	}

	public void pauseMiniPlayer() {
		if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 90112710179852L).isSupported) {
			return;
		}
		MiniAppPlaybackServiceUtil.pause(miniAppEntity.remoteid);
	}

	public void reset(String pid) {
		if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(pid, this, 90142774951435L).isSupported) {
			return;
		}
		// Clearing the name and passing isSpeAvatarUpdate true makes showMiniPlayerBarAvatar send
		// null song info, so the bar falls back to the app name and slogan strings.
		if (isMiniPlayMode() && TextUtils.equals(pid, miniAppEntity.pid)) {
			miniAppEntity.name = "";
			showMiniPlayerBarAvatar(miniAppEntity.icon, false, true);
		}
	}

	public void setMiniPlayerBarSeek(boolean run) {
		if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(run, this, 90164249788424L).isSupported) {
			return;
		}
		if(!isCanShowMiniPlayBar()){
			return;
		}
		DebugLog.logInfoWithStack(BaseMiniPlayerManager.TAG, "setMiniPlayerBarSeek " + run);
		// At most one refresh loop runs at a time: while isRun is true, a repeated call with true
		// starts no second loop. Called with false while idle, the posted loop sees isRun false
		// and exits at once.
		if (!isRun) {
			isRun = run;
			BackgroundExecutor.getInstance().execute(new Runnable() {
				@Override
				public void run() {
					while (isRun) {
						try {
							Thread.sleep(500);
							sendBroadCast(new KGIntent("music_alarm_refresh_progressbar"));
						} catch (Exception e) {
							// Exceptions from the sleep or the broadcast are swallowed, and the
							// loop keeps going until isRun turns false.
							continue;
						}
					}
				}
			});
		}
		// Stopping also broadcasts isRota false to the mini-app playing bar action.
		if (!run) {
			isRun = false;
			KGIntent recIntent = new KGIntent("com.zaltatro.android.playbar.miniapp");
			recIntent.putExtra("isRota", false);
			sendBroadCast(recIntent);
		}
	}

	/**
	 * 显示 miniApp播放Bar头像更新
	 *
	 * @param avatar            头像路径
	 * @param isMainPlayer      是否普通播放器
	 * @param isSpeAvatarUpdate 是否更新特定微进程的avatar
	 */
	public void showMiniPlayerBarAvatar(String avatar, boolean isMainPlayer, boolean isSpeAvatarUpdate) {
		if (SwordSwitches.switches1 != null && SwordProxy.proxy3Arg(avatar, isMainPlayer, isSpeAvatarUpdate, this, 90159954820623L).isSupported) {
			return;
		}
		if(!isCanShowMiniPlayBar()){
			return;
		}
		if (DebugLog.anyLogEnabled) {
			DebugLog.logInfoWithStack(BaseMiniPlayerManager.TAG, "  showMiniPlayerBarAvatar " + isMainPlayer);
		}
		// The avatar path and its String.hashCode text are broadcast together; an empty avatar
		// skips this broadcast, but the song info below is still updated.
		if (!TextUtils.isEmpty(avatar)) {
			KGIntent intent = new KGIntent("com.zaltatro.android.music.avatarchanged");
			intent.putExtra("hash", String.valueOf(avatar.hashCode()));
			intent.putExtra("bar_avatar", avatar);
			sendBroadCast(intent);
		}
		if (!isMainPlayer) {
			final KGMusic currentSong = MiniAppPlaybackServiceUtil.getCurrentMusic(miniAppEntity.remoteid);
			// 当前音乐为空 || 当前播放bar 展示特定miniApp头像
			if (currentSong == null || isSpeAvatarUpdate) {
				updateSongInfo(null, null, false);
				return;
			}
			// When this pid is the current anonymity pid, both the title and the artist are
			// replaced by the mini app's name.
			updateSongInfo(TextUtils.equals(currentAnonymityPid, miniAppEntity.pid) ? miniAppEntity.name : currentSong.getTrackName(), TextUtils.equals(currentAnonymityPid, miniAppEntity.pid) ? miniAppEntity.name : currentSong.getArtistName(), false);
		} else {
			// For the main player, no names are sent, only the isRota and isMainPlayer flags.
			updateSongInfo(null, null, true);
		}
	}

	/**
	 * 拉起当前小程序
	 *
	 * @return 是否发起了启动
	 */
	public boolean startMiniApp() {
		if (SwordSwitches.switches1 != null) {
			SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 90117005147149L);
			if (proxyResult.isSupported) {
				return (boolean) proxyResult.result;
			}
		}

		// A launch needs both a pid and a current top fragment; otherwise false is returned and
		// nothing is started.
		if (!TextUtils.isEmpty(miniAppEntity.pid) && TopFragmentProvider.getCurrentFragment() != null) {
			KGMiniAppManager.loadOuterById(TopFragmentProvider.getCurrentFragment(), false, miniAppEntity.pid, null, 0, "播放bar", "");
			return true;
		}
		return false;
	}

	/**
	 * miniApp播放器对应app播放器操作
	 *
	 * @param pid 小程序 pid，或 "all"
	 */
	public void switchMetaPlay(String pid) {
		if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(pid, this, 90125595081743L).isSupported) {
			return;
		}
		// The literal "all" matches whatever pid is current, so one call can release any active
		// mini player.
		if (isMiniPlayMode() && (TextUtils.equals(pid, miniAppEntity.pid) || TextUtils.equals(pid, "all"))) {
			// 移动回前台（恢复原来状态 mimi 同步状态）
			showMiniPlayerBarAvatar(LyrAvatarOperatorClient.getAvatarPath(), true, false);
			onRelease();
		}
	}

	public void updateCurrentBarView() {
		if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 90147069918732L).isSupported) {
			return;
		}
		if (isMiniPlayMode()) {
			String avatar = miniAppEntity.icon;
			// An empty icon leaves the bar unchanged.
			if (!TextUtils.isEmpty(avatar)) {
				getInstance().showMiniPlayerBarAvatar(avatar, false, false);
			}
		}
	}

	public void updateRemoteId(int remoteId) {
		if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(remoteId, this, 90095530310664L).isSupported) {
			return;
		}
		// Writes the field directly, whereas the other paths in this class go through
		// miniAppEntity.updateRemoteId.
		miniAppEntity.remoteid = remoteId;
	}

	/**
	 * 展示mini专辑信息
	 */
	public void updateSongInfo(String songName, String singer, boolean isMainPlayer) {
		if (SwordSwitches.switches1 != null && SwordProxy.proxy3Arg(songName, singer, isMainPlayer, this, 90155659853326L).isSupported) {
			return;
		}
		KGIntent recIntent = new KGIntent("com.zaltatro.android.playbar.miniapp");
		if (!isMainPlayer) {
			DebugLog.logInfoWithStack(BaseMiniPlayerManager.TAG, " songName songName " + songName);
			// Empty names fall back to the app_name and kugou_short_slogan string resources, so
			// the bar never shows blank text.
			recIntent.putExtra("songName", TextUtils.isEmpty(songName) ? AppState.getContext().getString(R.string.app_name) : songName);
			recIntent.putExtra("singerName", TextUtils.isEmpty(singer) ? AppState.getContext().getString(com.zaltatro.common.R.string.kugou_short_slogan) : singer);
			recIntent.putExtra("miniappName", miniAppEntity.name);
		}
		// isRota carries isMiniPlaying() at send time, so it is false for the main player whenever
		// no mini song is playing.
		recIntent.putExtra("isRota", isMiniPlaying());
		recIntent.putExtra("isMainPlayer", isMainPlayer);
		sendBroadCast(recIntent);
	}
}
