/*
 * Holds static startup helpers that push work off the main thread. warmUpInBackground loads the
 * second plugin when it is unavailable and may report plugin status, all on the RxJava io
 * scheduler. loadNativeLibsAsync hands Lencryption.loadLibs to TaskExecutor.
 * clearStaleProtocolCache returns a cold Observable that does nothing until subscribed. Once
 * subscribed, it compares a stored tag with a config tag and wipes the protocol cache directory
 * when they differ. The only persisted state is the "keyClearCacheTag" preference.
 */
package app.ktv.home;

import app.filecache.StorageUtils;

import com.zaltatro.common.player.kugouplayer.Lencryption;
import com.zaltatro.common.utils.FileUtil;
import com.zaltatro.common.utils.TaskExecutor;
import com.zaltatro.fanxing.delegate.EmptySubscriber;
import com.zaltatro.ktv.android.common.constant.KtvConfigKeys;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.plugin.PluginUtil;

import app.realtime.ConfigManager2;

import app.context2.AppState;

import app.util8.CommonPrefsUtil;
import app.util8.KtvSecondPluginUtil;

import java.io.File;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 启动期缓存预热与清理
 * <p>集中管理原生库/二级包预热和过期协议缓存清理。
 */
public class StartupCacheTasks {

	/**
	 * 后台预热缓存
	 * <ul>
	 *   <li>预加载二级包</li>
	 *   <li>按配置上报插件状态</li>
	 * </ul>
	 */
	public static void warmUpInBackground() {
		// A supported proxy result skips scheduling entirely.
		if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(null, 210260124036634L).isSupported) {
			return;
		}
		// The callable runs on an io thread once subscribe is called below; EmptySubscriber
		// discards the null result.
		Observable.fromCallable(new Callable<Void>() {
			@Override
			public Void call() throws Exception {
				if (SwordSwitches.switches3 != null) {
					SwordProxyResult result = SwordProxy.proxy0Arg(this, 208748295525914L);
					if (result.isSupported) {
						return (Void) result.result;
					}
				}
				// Loads only when the second plugin is not yet available, so a warm start does not
				// load it twice.
				if (!KtvSecondPluginUtil.isSecondPluginAvailable()) {
					KtvSecondPluginUtil.loadSecondPlugin(null, true);
				}
				// A missing config value defaults to 1, so reporting is on unless the config
				// explicitly sets another value such as 0.
				if (ConfigManager2.getInstance().getIntOrDefault(KtvConfigKeys.pluginLoadCollectLogSwitch, 1) == 1) {
					PluginUtil.getInstance(AppState.getContext()).reportStatus(1);
				}
				return null;
			}
		}).subscribeOn(Schedulers.io()).subscribe(new EmptySubscriber<Void>());
	}

	/**
	 * 异步加载原生加密库
	 */
	public static void loadNativeLibsAsync() {
		if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(null, 210264419003931L).isSupported) {
			return;
		}
		// Returns at once; the libraries load later on an executor thread, so callers must not
		// assume they are ready.
		TaskExecutor.getInstance().execute(new Runnable() {
			@Override
			public void run() {
				//在后台线程加载so文件
				Lencryption.loadLibs();
			}
		});
	}

	/**
	 * 清理过期协议缓存
	 * <p>当配置中的 clearCacheTag 与本地记录不同时，清理 kugou_ktv_protocol 缓存目录并记录新值。
	 *
	 * @return 总是发出 true
	 */
	public static Observable<Boolean> clearStaleProtocolCache() {
		if (SwordSwitches.switches3 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(null, 210255829069337L);
			if (result.isSupported) {
				// The proxy's result replaces the whole Observable, so no cache check happens.
				return (Observable) result.result;
			}
		}
		// Cold: the caller must subscribe. The check runs on io and true is delivered on the main
		// thread.
		return Observable.fromCallable(new Callable<Boolean>() {
			@Override
			public Boolean call() throws Exception {
				if (SwordSwitches.switches3 != null) {
					SwordProxyResult result2 = SwordProxy.proxy0Arg(this, 209495619846680L);
					if (result2.isSupported) {
						return (Boolean) result2.result;
					}
				}
				// A tag that was never stored reads as 0. Example: stored 0 and config 3 means the
				// directory is deleted and 3 is saved; on the next run 3 equals 3, so nothing is
				// cleared.
				int preTag = CommonPrefsUtil.getInt("keyClearCacheTag", 0);
				int finalTag = ConfigManager2.getInstance().getConfigInt(KtvConfigKeys.clearCacheTag);
				if (preTag != finalTag) {
					File cacheDir = StorageUtils.getCacheFile(AppState.getContext(), "kugou_ktv_protocol", "");
					// Deleting only an existing directory avoids touching a path that was never
					// created.
					if (cacheDir.exists()) {
						FileUtil.deleteFile(cacheDir.getPath());
					}
					// The new tag is saved even when the directory was absent, so each tag change
					// triggers at most one clear.
					CommonPrefsUtil.putIntAsync("keyClearCacheTag", finalTag);
				}
				// The emitted value is always true on this path; it signals completion, not
				// whether anything was deleted.
				return true;
			}
		}).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
	}
}
