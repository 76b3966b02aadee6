/*
 * Coordinates plugin package loading. It registers the app's patch download directory with the
 * file-download manager and tracks one GetPluginOriginalApk per plugin name. checkUpdatable and
 * requestPluginApk run off the calling thread, create or reuse the entry for the plugin and ask it
 * for plugin info. downloadPlugin later starts the download on that same entry, so one of those
 * must have run first for the plugin. canLoadPlugin and isInBlackList are static checks that
 * combine the bundle's file with Small's download version and blacklist.
 */
package patch;

import android.content.pm.ApplicationInfo;
import android.util.Log;

import netapm.NetApmData;
import app.context2.AppState;
import com.zaltatro.common.relinker.ReLinker;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.TaskExecutor;
import com.zaltatro.common.utils.ThreadUtils2;
import app.download6.FileHolderType;
import app.download.manager.FileManagerFacade;
import app.solvavo.NativeLibNames;
import app.logging.Logger2;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import net.jaltador.small.Plugin;
import net.jaltador.small.Small;
import net.jaltador.small.ApkBundleLauncher;
import net.jaltador.small.Bundle2;
import net.jaltador.small.util.GetPluginOriginalApk;
import net.jaltador.small.util.PatchInfo;
import net.jaltador.small.util.PatchDownloadListener;

public class PluginDownloader {
	private static volatile PluginDownloader instance = null;

	/**
	 * Zero-length array used only as a monitor while creating patchLoader.
	 */
	private final byte[] lock = new byte[0];

	/**
	 * Set only when startDownload reports success, so downloadPlugin retries registerPatch until
	 * registration succeeds.
	 */
	private boolean registered;

	private PatchDownloadListener patchLoader;

	/**
	 * Keyed by plugin name and shared by the background tasks and downloadPlugin; the synchronized
	 * wrapper makes each single get or put atomic.
	 */
	Map<String, GetPluginOriginalApk> pluginApks = Collections.synchronizedMap(new HashMap<String, GetPluginOriginalApk>());

	protected PluginDownloader() {
		registerPatch();
	}

	/**
	 * True only when the version is not negative, the plugin file exists and is non-empty, and the
	 * plugin is not black-listed. If the first lookup gives no file, a fresh Bundle2 is tried.
	 */
	public static boolean canLoadPlugin(Plugin plugin) {
		Bundle2 bundle = ApkBundleLauncher.getLoadedBundle(plugin);
		File pluginFile = null;
        // Built-in plugins use the file shipped in the APK, others the downloaded patch file.
        if(plugin.isInAPK()){
        	pluginFile = bundle.getBuiltinFile();
        }else{
        	pluginFile = bundle.getPatchFile();
        }
		if (pluginFile == null) {
			// When the loaded bundle gives no file, a new Bundle2 is asked for its patch file,
			// even for a built-in plugin.
			Bundle2 bundle2 = new Bundle2(plugin);
			pluginFile = bundle2.getPatchFile();

			Log.d("small", "canLoadPlugin pluginFile " + (pluginFile != null ? pluginFile.getAbsolutePath():""));
		}

		int symVersion = Small.getDownloadVersion(plugin);
		boolean inBlackList = false;
		// The blacklist is checked only for versions above 0. Version 0 passes without it, while a
		// negative version fails the final check.
		if (symVersion > 0) {
			inBlackList = Small.isBlacklisted(plugin, symVersion);
		}

		if (DebugLog.getReportLogEnabled()) {
			DebugLog.logDebugPair("kugoupatch",
					"canLoadPlugin --- " + plugin.getName() + " pluginFile:" + pluginFile + " pluginFile absPath:" + (pluginFile != null ? pluginFile.getAbsolutePath():"file null") + " pluginFile exists:" + (pluginFile != null ? pluginFile.exists():"file null") + " pluginFile length:" + (pluginFile != null ? pluginFile.length():"file null") +
							"\ndownloadBundleVersion:" + symVersion + "\ninBlackList:" + inBlackList);
		}

		return
				symVersion >= 0
				&& pluginFile != null
				&& pluginFile.exists()
				&& pluginFile.length() > 0
				&& !inBlackList;
	}

	private void registerPatch() {
		if (registered) {
			return;
		}

		try {
			// Failing to load the native library is printed but does not stop directory setup and
			// download registration.
			ReLinker.loadLibrary(AppState.getContext(),NativeLibNames.LIB_APKPATCHLIBRARY);
		} catch (Throwable e) {
			e.printStackTrace();
		}

		try {
			ApplicationInfo applicationInfo = PackageInfoHelper.getApplicationInfo(AppState.getContext());
			// Without application info the method returns with registered still false, so a later
			// call tries again.
			if (applicationInfo == null) {
				return;
			}
			final File patchDirectory = new File(applicationInfo.dataDir, "patch");

			// Creates dataDir and dataDir/patch; if either cannot be made, the IOException lands
			// in the catch below.
			ensureDirectories(patchDirectory);

			FileHolderType fht = FileHolderType.FILE_HOLDER_TYPE_SYSTEMCOMPONENT;
			FileManagerFacade.setTaskName(fht.getType(), patchDirectory.getAbsolutePath());
			// Registers the system-component download slot with the shared listener, passing true
			// as the third argument.
			registered = FileManagerFacade.startDownload(fht.getType(), getPatchLoader(), true);
			android.util.Log.i("kugoupatch", "PatchUpdateUtil注册结果：" + registered + " " + AppState.getProcessName());
		} catch (Throwable e) {
            Log.e("kugoupatch", "PatchUpdateUtil注册失败");
			e.printStackTrace();
        }
	}

	public static PluginDownloader getInstance() {
		if (instance == null) {
			instance = new PluginDownloader();
		}
		return instance;
	}

	private PatchDownloadListener getPatchLoader() {
		if (patchLoader == null) {
			synchronized (lock) {
				if (patchLoader == null) {
					// One listener instance serves every registration attempt.
					patchLoader = new PatchDownloadListener();
				}
			}
		}
		return patchLoader;
	}


	public static boolean isInBlackList(Plugin plugin) {
		boolean inBlackList = false;
		int symVersion = Small.getDownloadVersion(plugin);
		// Same rule as in canLoadPlugin: only versions above 0 are looked up.
		if (symVersion > 0) {
			inBlackList = Small.isBlacklisted(plugin, symVersion);
		}
		return inBlackList;
	}


	private void ensureDirectory(final File directory) throws IOException {
		// The mkdir result is ignored and success is judged by isDirectory afterwards, so an
		// existing directory passes. Only this one level is created, not missing ancestors.
		directory.mkdir();
		if (!directory.isDirectory()) {
			File parent = directory.getParentFile();
			if (parent == null) {
				Log.e("MultiDex", "Failed to create dir " + directory.getPath() + ". Parent file is null.");
			} else {
				Log.e("MultiDex", "Failed to create dir " + directory.getPath() + ". parent file is a dir " + parent.isDirectory() + ", a file " + parent.isFile() + ", exists " + parent.exists() + ", readable " + parent.canRead() + ", writable " + parent.canWrite());
			}
			throw new IOException("Failed to create cache directory " + directory.getPath());
		}
	}

	private void ensureDirectories(final File directory) throws IOException {
		// Parent first, because mkdir does not create missing ancestors.
		ensureDirectory(directory.getParentFile());
		ensureDirectory(directory);
	}

	/**
	 * 请求插件安装包
	 */
	public void requestPluginApk(final Plugin plugin, final GetPluginOriginalApk.PluginApkRequestLinstener listener){
		ThreadUtils2.runOnWorkerThread(new Runnable() {
			@Override
			public void run() {
				GetPluginOriginalApk pluginApk = pluginApks.get(plugin.getName());
				if (pluginApk == null) {
					synchronized (this) {
						pluginApk = pluginApks.get(plugin.getName());
						if (pluginApk == null) {
							pluginApk = new GetPluginOriginalApk();
						}
					}
					pluginApks.put(plugin.getName(), pluginApk);
				}
				// An earlier successful result is reused unless that entry's download type is 2.
				// In that case the listener gets an immediate result and no new request is made.
				if (pluginApk.getDownloadType() != 2
						&& pluginApk.getPluginResult() != null
						&& pluginApk.getPluginResult().realSucceed) {
					if (listener != null) {
						listener.onResult(new GetPluginOriginalApk.PluginApkResult("重复检查", new NetApmData("E4", "1"), plugin.getAppid()));
					}
					return;
				}
				// requestPluginApk asks with type 2, checkUpdatable with type 1.
				pluginApk.requestPluginInfo(plugin, listener, 2);
			}
		});
	}

	public void checkUpdatable(final Plugin plugin, final GetPluginOriginalApk.PluginApkRequestLinstener listener) {
        // Runs on TaskExecutor, while requestPluginApk uses ThreadUtils2's worker thread.
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
				GetPluginOriginalApk pluginApk = pluginApks.get(plugin.getName());
				if (pluginApk == null) {
					synchronized (this) {
						pluginApk = pluginApks.get(plugin.getName());
						if (pluginApk == null) {
							pluginApk = new GetPluginOriginalApk();
						}
					}
					pluginApks.put(plugin.getName(), pluginApk);
				}
	            Logger2.logForce("torahlog PatchUpdateUtil","检查是否有可下载的动态插件 --- plugin:"+plugin);
				// Always requests again; an earlier result is not reused here.
				pluginApk.requestPluginInfo(plugin, listener, 1);
            }
        });


	}

	public void downloadPlugin(Plugin plugin, PatchInfo.DownloadLinstener linstener) {
		// Retries registration in case the attempt made in the constructor failed.
		registerPatch();

		GetPluginOriginalApk pluginApk = pluginApks.get(plugin.getName());
		if (pluginApk != null) {
			pluginApk.startDownload(linstener);
		} else {
			// No entry means neither checkUpdatable nor requestPluginApk has run for this plugin;
			// the listener gets error code 90000 with 1 as the last argument.
			linstener.onError("没有可下载的插件", 90000, 1);
		}
	}

}
