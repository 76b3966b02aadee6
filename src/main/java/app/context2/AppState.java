/*
 * Holds process-wide static state: the Application, the IProcessDesc, the process index, type and
 * name, the main thread, the start time, and the foreground and exiting flags. init must run
 * first, because most getters read processDesc or application and fail or return null before it.
 * Nearly every method starts with a SwordProxy check; when it reports the call supported, its
 * result or an early return replaces the body. The text methods all go through one lazily built
 * ToastHelper. exitApp ends the app either on a background thread that kills the process or inline
 * through report, task and ExitCommander steps.
 */
package app.context2;

import android.app.Application;
import android.content.ContentResolver;
import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.zaltatro.common.app.IProcessDesc;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.datacollect.vo.BaseEvent2;
import com.zaltatro.common.exit.ExitCommander;
import com.zaltatro.common.setting.CommonSettingPrefs;
import com.zaltatro.common.setting.DefaultPrefs;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.NavigationBarUtils;
import com.zaltatro.framework.service.ipc.core.RemoteConnector;
import com.zaltatro.framework.service.ipc.server.IKugouServer;
import com.zaltatro.framework.service.util.PlayerLogger;
import com.zaltatro.framework.setting.operator.SettingPrefs;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import logging.ExitTasks;

import logging.LogDispatcher;

import app.record.UseTimeManager;

import ui.toast.ToastHelper;

public class AppState {
	/**
	 * Set by init from SystemClock.elapsedRealtime, so it counts from boot, including deep sleep,
	 * rather than from the wall clock.
	 */
	public static long startTime;
	protected static Application application;
	protected static IKugouServer kugouServer;
	/**
	 * Startup timer named "Application": startLogSession starts it and marks
	 * "appAttachBaseContext", logAppAttach marks that step's stop, and flushLogger stops it.
	 */
	private static final Stopwatch logger = new Stopwatch("Application");
	public static String processName;
	public static boolean debugFlag = false;
	/**
	 * Whether plug-ins load their native libraries with System.loadLibrary rather than their own
	 * loader (SvEnvImpl.needSystemLoadLib hands it to the short-video plug-in). Nothing sets it, so
	 * the plug-in's own loader is used.
	 */
	public static boolean useSystemLoadLib = false;
	/**
	 * processIndex stays 0 and processType stays -1 until init copies them from its arguments.
	 */
	public static int processIndex = 0;
	public static final boolean debugBuild = false;
	public static int processType = -1;
	private static Thread mainThread;
	private static IProcessDesc processDesc;
	/**
	 * volatile because the exit thread writes it and other threads read it through isExiting.
	 */
	private static volatile boolean exiting = false;
	private static ToastHelper appHelper;
	/**
	 * Package-private and written only through setForeground; isForeground reads it back.
	 */
	static boolean inForeground = false;

	/**
	 * The stored server is what destroyService destroys; passing null means destroyService skips
	 * that step.
	 */
	public static void setKugouServer(IKugouServer server) {
		// When SwordSwitches.switches4 is non-null and SwordProxy reports isSupported, the method
		// returns without running its body. The same guard opens most methods below, using
		// proxy0Arg to proxy3Arg to match the argument count, and getters return the proxy's
		// result in place of their own.
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult hook1Arg = SwordProxy.proxy1Arg(server, null, 387517720415265L);
			if (hook1Arg.isSupported) {
				return;
			}
		}

		kugouServer = server;
	}

	public static void setForeground(boolean inForeground) {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult hook1Arg = SwordProxy.proxy1Arg(inForeground, null, 387680929174567L);
			if (hook1Arg.isSupported) {
				return;
			}
		}

		AppState.inForeground = inForeground;
	}

	/**
	 * This method and the four after it pass their text straight to a different ToastHelper call:
	 * centered, plain, short, with the duration i, and tip.
	 */
	public static void updateCacheName(String mPlaySongName) {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult hook1Arg = SwordProxy.proxy1Arg(mPlaySongName, null, 387668044272676L);
			if (hook1Arg.isSupported) {
				return;
			}
		}

		getAppHelper().showCenteredToast(mPlaySongName);
	}

	public static void removeCacheItem(String mPlaySongName) {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult hook1Arg = SwordProxy.proxy1Arg(mPlaySongName, null, 387659454338082L);
			if (hook1Arg.isSupported) {
				return;
			}
		}

		getAppHelper().showToast(mPlaySongName);
	}

	public static void clearCacheItem(String mPlaySongName) {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult hook1Arg = SwordProxy.proxy1Arg(mPlaySongName, null, 387650864403488L);
			if (hook1Arg.isSupported) {
				return;
			}
		}

		getAppHelper().showShortToast(mPlaySongName);
	}

	/**
	 * i goes to showToastWithDuration as the duration, unchanged.
	 */
	public static void setCacheValue(String mPlaySongName, int i) {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult hook2Arg = SwordProxy.proxy2Arg(mPlaySongName, i, null, 387646569435687L);
			if (hook2Arg.isSupported) {
				return;
			}
		}

		getAppHelper().showToastWithDuration(mPlaySongName, i);
	}

	public static void removeCacheValue(String mPlaySongName) {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult hook1Arg = SwordProxy.proxy1Arg(mPlaySongName, null, 387663749305379L);
			if (hook1Arg.isSupported) {
				return;
			}
		}

		getAppHelper().showTipToast(mPlaySongName);
	}

	/**
	 * Has no proxy guard, so the flag is always written.
	 */
	public static void setExiting(boolean e) {
		exiting = e;
	}

	/** True once the app's exit has begun (exitApp's thread set it). */
	public static boolean isExiting() {
		return exiting;
	}

	/**
	 * Destroys the registered server first, if one is set, and then always tells the
	 * RemoteConnector policy that the application is being destroyed.
	 */
	public static void destroyService() {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult hook0Arg = SwordProxy.proxy0Arg(null, 387676634207270L);
			if (hook0Arg.isSupported) {
				return;
			}
		}

		if (kugouServer != null) {
			kugouServer.destroy();
		}

		RemoteConnector.getPolicy().onApplicationDestroy();
	}

	public static void exitApp() {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult hook0Arg = SwordProxy.proxy0Arg(null, 387672339239973L);
			if (hook0Arg.isSupported) {
				return;
			}
		}

		PlayerLogger.logAuto("devPxy", "KGCommonApplication exit...");
		// Stored before the branch, so both exit paths record the time at which the last task was
		// removed.
		DefaultPrefs.getInstance().setLastTaskRemoveTime(SystemClock.elapsedRealtime());
		if (NavigationBarUtils.isBrandAllowed()) {
			// A call made after the exit thread has set the flag returns here instead of starting
			// another thread.
			if (exiting)
				return;

			Runnable exitRunnable = new Runnable() {

				@Override
				public void run() {
					// Set first so isExiting already reports true while services are torn down.
					AppState.setExiting(true);

					CommonSettingPrefs.getInstance().setAppExited(true);

					try {
						// Negative values raise the thread's priority so that teardown and the
						// kill run promptly; a failure here is ignored.
						android.os.Process.setThreadPriority(-16);
					} catch (Exception e) {
					}

					AppState.destroyService();
					// Killing the process's own pid ends it, so nothing in this process runs after
					// this line.
					android.os.Process.killProcess(android.os.Process.myPid());
				}
			};

			new Thread(exitRunnable).start();
		} else {
			if (DebugLog.debugEnabled) {
				DebugLog.logInfoAndFile("Exit001", "调用KGCommonApplication.exit(), is fore = " + AppState.isForeProcess());
			}
			// Exceptions and Errors are both caught and printed so that a failing report, task or
			// shutdown still reaches the exit steps below.
			try {
				UseTimeManager.getInstance().reportForegroundPlayTime();
				UseTimeManager.getInstance().reportBackgroundPlayTime();
				ExitTasks.execute();
				LogDispatcher.shutdown();
				// Resets the SettingPrefs value under widgetKey to 0.
				SettingPrefs.getInstance().putInt(widgetKey, 0);
			} catch (Exception e) {
				e.printStackTrace();
			} catch (Error e) {
				e.printStackTrace();
			}

			// Only the foreground process sends the AppExit event to the legacy collector.
			if (isForeProcess()) {
				Log.d("siganid", "KGCommonApplication.isForeProcess():" + AppState.isForeProcess());
				DataCollector.getLegacyForegroundCollector().onAppState(BaseEvent2.EventType.AppExit);
			}

			ExitCommander.exit();
		}
	}

	/**
	 * Builds the helper on first use from application. If init has not run yet, it is built with
	 * null and then cached.
	 */
	private static ToastHelper getAppHelper() {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult hook0Arg = SwordProxy.proxy0Arg(null, 387642274468390L);
			if (hook0Arg.isSupported) {
				return (ToastHelper) hook0Arg.result;
			}
		}

		if (appHelper == null) {
			appHelper = new ToastHelper(application);
		}
		return appHelper;
	}

	/**
	 * Returns true unless the proxy supplies another value; isAppReady below behaves the same way.
	 */
	public static boolean isAppEnabled() {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult hook0Arg = SwordProxy.proxy0Arg(null, 387534900284453L);
			if (hook0Arg.isSupported) {
				return (Boolean) hook0Arg.result;
			}
		}

		return true;
	}

	public static boolean isAppReady() {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult hook0Arg = SwordProxy.proxy0Arg(null, 387526310349859L);
			if (hook0Arg.isSupported) {
				return (Boolean) hook0Arg.result;
			}
		}

		return true;
	}

	public static void logAppAttach() {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult hook0Arg = SwordProxy.proxy0Arg(null, 387509130480167L);
			if (hook0Arg.isSupported) {
				return;
			}
		}

		logger.markStop("appAttachBaseContext");
	}

	public static void startLogSession() {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult hook0Arg = SwordProxy.proxy0Arg(null, 387500540545573L);
			if (hook0Arg.isSupported) {
				return;
			}
		}

		logger.start();
		logger.markStart("appAttachBaseContext");
	}

	public static void flushLogger() {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult hook0Arg = SwordProxy.proxy0Arg(null, 387513425447968L);
			if (hook0Arg.isSupported) {
				return;
			}
		}

		logger.stop();
	}

	/**
	 * Must run before the getters, ideally on the main thread, because it records the calling
	 * thread as mainThread and the current elapsedRealtime as startTime.
	 */
	public static void init(Application app, int index, IProcessDesc desc) {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult hook3Arg = SwordProxy.proxy3Arg(app, index, desc, null, 387504835512870L);
			if (hook3Arg.isSupported) {
				return;
			}
		}

		application = app;
		processIndex = index;
		processDesc = desc;
		// desc must be non-null: type and name are read from it here and copied into the public
		// fields.
		processType = desc.type();
		processName = desc.name();
		startTime = SystemClock.elapsedRealtime();
		mainThread = Thread.currentThread();
	}

	public static Application getApplication() {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult hook0Arg = SwordProxy.proxy0Arg(null, 387543490219047L);
			if (hook0Arg.isSupported) {
				return (Application) hook0Arg.result;
			}
		}

		return application;
	}

	/**
	 * Reads from application, so init must have run or this throws NullPointerException.
	 */
	public static String getPackageName() {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult hook0Arg = SwordProxy.proxy0Arg(null, 387637979501093L);
			if (hook0Arg.isSupported) {
				return (String) hook0Arg.result;
			}
		}

		return application.getPackageName();
	}

	public static Stopwatch getLogger() {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult hook0Arg = SwordProxy.proxy0Arg(null, 387522015382562L);
			if (hook0Arg.isSupported) {
				return (Stopwatch) hook0Arg.result;
			}
		}

		return logger;
	}

	/**
	 * This and the other process-kind queries below delegate to processDesc, which is null until
	 * init, so they throw if called earlier.
	 */
	public static boolean isProcessActive() {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult hook0Arg = SwordProxy.proxy0Arg(null, 387620799631905L);
			if (hook0Arg.isSupported) {
				return (Boolean) hook0Arg.result;
			}
		}

		return processDesc.isProcessActive();
	}

	public static Context getContext() {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult hook0Arg = SwordProxy.proxy0Arg(null, 387539195251750L);
			if (hook0Arg.isSupported) {
				return (Context) hook0Arg.result;
			}
		}

		return application;
	}

	public static Thread getMainThread() {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult hook0Arg = SwordProxy.proxy0Arg(null, 387547785186848L);
			if (hook0Arg.isSupported) {
				return (Thread) hook0Arg.result;
			}
		}

		return mainThread;
	}

	//当前的进程名称
	public static String getProcessName() {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult hook0Arg = SwordProxy.proxy0Arg(null, 387552080154145L);
			if (hook0Arg.isSupported) {
				return (String) hook0Arg.result;
			}
		}

		return processDesc.name();
	}

	/**
	 * Preference key whose value the non-brand exit path resets to 0.
	 */
	public static String widgetKey = "widget";

	public static boolean isPersistentProcess() {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult hook0Arg = SwordProxy.proxy0Arg(null, 387556375121442L);
			if (hook0Arg.isSupported) {
				return (Boolean) hook0Arg.result;
			}
		}

		return processDesc.isPersistentProcess();
	}

	public static boolean isMultiProcess() {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult hook0Arg = SwordProxy.proxy0Arg(null, 387573554990630L);
			if (hook0Arg.isSupported) {
				return (Boolean) hook0Arg.result;
			}
		}

		return processDesc.isMultiProcess();
	}

	public static boolean isCoreProcess() {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult hook0Arg = SwordProxy.proxy0Arg(null, 387599324794916L);
			if (hook0Arg.isSupported) {
				return (Boolean) hook0Arg.result;
			}
		}

		return processDesc.isCoreProcess();
	}

	public static boolean isFirstLaunch() {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult hook0Arg = SwordProxy.proxy0Arg(null, 387603619762213L);
			if (hook0Arg.isSupported) {
				return (Boolean) hook0Arg.result;
			}
		}

		return processDesc.isFirstLaunch();
	}

	public static boolean isForeProcess() {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult hook0Arg = SwordProxy.proxy0Arg(null, 387569260023333L);
			if (hook0Arg.isSupported) {
				return (Boolean) hook0Arg.result;
			}
		}

		return processDesc.isForeProcess();
	}

	public static boolean isUiProcess() {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult hook0Arg = SwordProxy.proxy0Arg(null, 387582144925728L);
			if (hook0Arg.isSupported) {
				return (Boolean) hook0Arg.result;
			}
		}

		return processDesc.isUiProcess();
	}

	/**
	 * Looks only at the direct superclass's simple name, so a context one level further down the
	 * hierarchy gives false. A null ctx gives false, and any exception is printed and also gives
	 * false.
	 */
	public static boolean isKmaActivity(Context ctx) {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult hook1Arg = SwordProxy.proxy1Arg(ctx, null, 387633684533796L);
			if (hook1Arg.isSupported) {
				return (Boolean) hook1Arg.result;
			}
		}

		boolean flag = false;
		try {
			if (ctx != null) {
				Class<?> cls = ctx.getClass().getSuperclass();
				if (TextUtils.equals(cls.getSimpleName(), "KMAParentActivity")) {
					flag = true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return flag;
	}

	public static boolean isSupportProcess() {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult hook0Arg = SwordProxy.proxy0Arg(null, 387586439893025L);
			if (hook0Arg.isSupported) {
				return (Boolean) hook0Arg.result;
			}
		}

		return processDesc.isSupportProcess();
	}

	public static boolean isPushProcess() {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult hook0Arg = SwordProxy.proxy0Arg(null, 387560670088739L);
			if (hook0Arg.isSupported) {
				return (Boolean) hook0Arg.result;
			}
		}

		return processDesc.isPushProcess();
	}

	public static boolean isDaemonProcess() {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult hook0Arg = SwordProxy.proxy0Arg(null, 387590734860322L);
			if (hook0Arg.isSupported) {
				return (Boolean) hook0Arg.result;
			}
		}

		return processDesc.isDaemonProcess();
	}

	/**
	 * Returns the flag set through setForeground, which is separate from isForeProcess, a fixed
	 * property asked of processDesc.
	 */
	public static boolean isForeground() {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult hook0Arg = SwordProxy.proxy0Arg(null, 387685224142368L);
			if (hook0Arg.isSupported) {
				return (Boolean) hook0Arg.result;
			}
		}

		return inForeground;
	}

	public static boolean isMasterProcess() {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult hook0Arg = SwordProxy.proxy0Arg(null, 387564965056036L);
			if (hook0Arg.isSupported) {
				return (Boolean) hook0Arg.result;
			}
		}

		return processDesc.isMasterProcess();
	}

	public static boolean isSpecialProcess() {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult hook0Arg = SwordProxy.proxy0Arg(null, 387607914729510L);
			if (hook0Arg.isSupported) {
				return (Boolean) hook0Arg.result;
			}
		}

		return processDesc.isSpecialProcess();
	}

	/**
	 * The application context; the names below are the ones callers of the old holder use.
	 */
	public static Context get() {
		return getContext();
	}

	public static Context getAppContext() {
		return getContext();
	}

	/**
	 * Returns null instead of throwing when no context is set yet.
	 */
	public static Context getApplicationContext() {
		Context context = getContext();
		return context == null ? null : context.getApplicationContext();
	}

	/**
	 * Has no null check, so it needs init to have set application.
	 */
	public static ContentResolver getContentResolver() {
		return getContext().getContentResolver();
	}

	/**
	 * The main process is the foreground (UI) process.
	 */
	public static boolean isMainProcess() {
		return isForeProcess();
	}

	/**
	 * Has no proxy guard of its own and goes straight to the shared helper.
	 */
	public static void showToast(String text) {
		getAppHelper().showToast(text);
	}
}
