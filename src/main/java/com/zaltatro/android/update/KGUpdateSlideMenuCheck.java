/*
 * Runs a rate-limited update check and records the server's newest version. runCheck fetches
 * update info on an IO thread, then handles it on the main thread. It saves the download URL, and
 * when the server version beats the installed one it notifies each non-null callback in listeners.
 * The check interval comes from config and is re-read whenever a config-update event arrives
 * through the event bus registration made in the constructor.
 */
package com.zaltatro.android.update;

import androidx.annotation.IntRange;

import app.context2.AppState;
import app.realtime.ConfigManager2;
import app.realtime.ConfigUpdatedEvent;
import app.update.check.UpdateCheckBase;
import updatecheck.UpdateCheckRequest;
import updatecheck.UpdateInfo;

import com.zaltatro.android.app.config.KGConfigKeysBase;
import com.zaltatro.common.setting.DefaultPrefs;
import com.zaltatro.common.utils.SystemUtils;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class KGUpdateSlideMenuCheck extends UpdateCheckBase {
	// 上次判断更新的时间
	private long lastCheckTime = 0;

	// 间隔
	private static long checkIntervalMillis = ConfigManager2.getInstance().getLong(KGConfigKeysBase.checkUpdateVersionInterval, 4 * 60 * 60 * 1000L);
	// 是否正在检查
	private boolean checking;
	/**
	 * When true, the next runCheck ignores the interval; it is cleared as soon as that check
	 * starts.
	 */
	private boolean forceCheck = false;

	public interface OnNewVersionCallback {
		void onNewVersion(int version);
	}

	private final List<OnNewVersionCallback> listeners = new ArrayList<>();

	/**
	 * Registers with the default EventBus so onEventMainThread receives config updates.
	 */
	private KGUpdateSlideMenuCheck() {
		EventBus.getDefault().register(this);
	}

	private void saveDownloadUrl(String url) {
		// A missing URL is stored as an empty string, still with a fresh timestamp.
		if (url == null) {
			url = "";
		}
		DefaultPrefs.getInstance().putString("KEY_KG_SERVER_NEWEST_APP_DOWNLOAD_URL", url);
		DefaultPrefs.getInstance().putLong("KEY_SERVER_NEWEST_APP_DOWNLOAD_URL_TIME", System.currentTimeMillis());
	}

	private void saveNewestVersion(@IntRange(
			from = -2147483648L,
			to = 2147483647L
	) int newestVersion) {
		DefaultPrefs.getInstance().putInt("KEY_SERVER_NEWEST_VERSION", newestVersion);
	}

	@Override
	public void runCheck() {
		// Captured before the request but only stored on success, so the interval counts from when
		// a successful check began.
		final long candidateLastCheckTime = System.currentTimeMillis();
		// The checking flag stops overlapping requests. With the default 4-hour interval
		// (14,400,000 ms), a call 3 hours after the last success is skipped unless forced.
		if (!checking && ((candidateLastCheckTime - lastCheckTime) > checkIntervalMillis || forceCheck)) {
			forceCheck = false;
			checking = true;
			// The blocking request runs on the IO scheduler and its result is delivered on the
			// main thread, where checking and lastCheckTime are written.
			Observable.just(null)
					.observeOn(Schedulers.io())
					.map(new Func1<Object, UpdateInfo>() {
						@Override
						public UpdateInfo call(Object o) {
							return new UpdateCheckRequest(AppState.getContext()).check(false);
						}
					}).observeOn(AndroidSchedulers.mainThread())
					.subscribe(new Action1<UpdateInfo>() {
						@Override
						public void call(UpdateInfo info) {
							// Cleared on both the success and error paths so later calls can run
							// again.
							checking = false;
							if (info != null && info.isValid()) {
								if (info.getStatus() == 1) {
									// Only a valid status-1 response advances the time; anything
									// else lets the next call retry.
									lastCheckTime = candidateLastCheckTime;
									handleUpdateInfo(info);
								}
							}
						}
					}, new Action1<Throwable>() {
						@Override
						public void call(Throwable throwable) {
							checking = false;
						}
					});
		}
	}

	/**
	 * 获取服务器上最新一版cid
	 *
	 * @return 最新一版cid
	 */
	public int getNewestVersion() {
		return DefaultPrefs.getInstance().getInt("KEY_SERVER_NEWEST_VERSION",
				0);
	}

	/**
	 * The URL is saved before any version comparison. With installed 100 and stored 105: server
	 * 110 resets both click flags, saves 110 and notifies with 110. Server 105 notifies without
	 * resetting. Server 100 returns early.
	 */
	protected void handleUpdateInfo(UpdateInfo info) {
		int currentVersion = SystemUtils.getVersionCode(AppState.getContext());
		int newestVersion = info.getVersionCode();
		String downloadUrl = info.getDownloadUrl();
		int lastNewestVersion = 0;

		lastNewestVersion = getNewestVersion();
		saveDownloadUrl(downloadUrl);

		if (newestVersion <= currentVersion) {
			return;
		} else if (newestVersion > lastNewestVersion) {
			setClickNewestVersion(false);
			setClickRedPoint(false);
			saveNewestVersion(newestVersion);
		}

		for (OnNewVersionCallback callback : listeners) {
			if (callback != null) {
				callback.onNewVersion(newestVersion);
			}
		}
	}


	/**
	 * 记录是否点击最新版按钮
	 *
	 * @param flag
	 */
	public void setClickNewestVersion(boolean flag) {
		DefaultPrefs.getInstance().putBoolean(
				"KEY_CLICK_NEWEST_VERSION", flag);
	}

	/**
	 * 记录是否点击了小红标志
	 *
	 * @param flag
	 */
	public void setClickRedPoint(boolean flag) {
		DefaultPrefs.getInstance().putBoolean("KEY_CLICK_RED_POINT",
				flag);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(ConfigUpdatedEvent event) {
		// Re-reads the interval after a config change, falling back to 4 hours.
		checkIntervalMillis = ConfigManager2.getInstance().getLong(KGConfigKeysBase.checkUpdateVersionInterval, 4 * 60 * 60 * 1000L);
	}
}
