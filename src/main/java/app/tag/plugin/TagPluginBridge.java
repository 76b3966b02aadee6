/*
 * Loads the tag plugin on first use and caches its TagModuleDelegateInterface in a static field.
 * getTags resolves it synchronously, so the first call may load the plugin on the calling thread.
 * recordEvent never waits: it schedules a background resolve and records only if the interface is
 * already cached. That means events sent before loading finishes are dropped. resolveDelegate
 * loads the module, looks it up, registers TagMakerModule by reflection, then looks it up once
 * more if still missing.
 */
package app.tag.plugin;

import android.annotation.SuppressLint;
import android.content.Context;

import androidx.annotation.MainThread;
import androidx.annotation.WorkerThread;

import com.zaltatro.android.tag.TagModuleDelegateInterface;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.TaskExecutor;

import java.lang.reflect.Method;
import java.util.ArrayList;

import net.jaltador.small.Plugin;

import app.context2.AppState;

import app.router.CommonModuleFactory;

/**
 * 标签插件通信桥
 * <p>通过模块工厂获取标签模块接口，
 * 首次访问时加载标签插件模块并注册 TagMakerModule。
 */
public class TagPluginBridge {

	/**
	 * volatile so a value stored by the background resolve is visible to main-thread recordEvent
	 * calls.
	 */
	private static volatile TagModuleDelegateInterface delegate;

	/**
	 * 获取标签模块接口（首次获取时会加载插件）
	 *
	 * @return 标签模块接口，最终也拿不到时返回 null
	 */
	static TagModuleDelegateInterface getDelegate() {
		return resolveDelegate();
	}

	private static void preloadDelegateAsync() {
		// Once cached, no task is queued; while still null, each call queues another resolve task.
		if (delegate != null) {
			return;
		}
		TaskExecutor.getInstance().execute(new Runnable() {
			@Override
			public void run() {
				getDelegate();
			}
		});
	}

	/**
	 * 获取标签名列表
	 *
	 * @param context Context
	 * @return 标签名列表（拿不到模块接口时返回空列表，不返回 null）
	 */
	public static ArrayList<String> getTags(Context context) {
		// Resolves on the caller's thread and falls back to a fresh empty list, so callers never
		// get null.
		TagModuleDelegateInterface d = resolveDelegate();
		if (d != null) {
			return d.getTagList(context);
		}
		return new ArrayList<>();
	}

	/**
	 * 解析标签模块接口，依次执行：
	 * <ol>
	 *   <li>通过模块工厂加载标签插件模块</li>
	 *   <li>从模块工厂获取接口</li>
	 *   <li>注册 TagMakerModule</li>
	 *   <li>仍未拿到时重新获取接口</li>
	 * </ol>
	 *
	 * @return 标签模块接口，全步骤失败后返回 null
	 */
	@WorkerThread
	private static TagModuleDelegateInterface resolveDelegate() {
		// Only a non-null result is kept; a null result leaves the field null, so the next call
		// retries every step.
		if (delegate == null) {
			CommonModuleFactory.getInstance().loadModule(TagModuleDelegateInterface.class, Plugin.ANDROIDMODULETAG);
			delegate = CommonModuleFactory.getInstance().getModule(TagModuleDelegateInterface.class);
			// Registration runs between the two lookups, so the second lookup can see a module
			// that only appears after registering.
			registerTagMaker();
			if (delegate == null) {
				delegate = CommonModuleFactory.getInstance().getModule(TagModuleDelegateInterface.class);
			}
		}
		return delegate;
	}

	/**
	 * 记录标签事件（主线程调用）
	 * <p>如果插件未加载，会在后台触发加载，本次事件不记录
	 *
	 * @param context   Context
	 * @param eventType 事件类型
	 * @param userType  用户类型
	 * @param sourceId  来源 ID
	 */
	@MainThread
	public static void recordEvent(Context context, int eventType, long userType, long sourceId) {
		// Scheduled before the check, so the first event is dropped but still starts the load for
		// later ones.
		preloadDelegateAsync();
		if (delegate != null) {
			delegate.recordEvent(context, eventType, userType, sourceId);
		} else if (DebugLog.anyLogEnabled) {
			DebugLog.logDebugPair("TagPluginUtil",
					"插件还没有初始化，先不记录事件，应用启动的事件不是很关键");
		}
	}

	/**
	 * 通过反射调用 TagMakerModule.registerFragmentAndActivity 注册页面
	 */
	@SuppressLint("NewApi")
	private static void registerTagMaker() {
		try {
			// Reflection keeps a compile-time reference out; a missing class or method, or a
			// failing call, all land in the catch.
			Class<?> aClass = Class.forName("com.zaltatro.moduletag.plugin.TagMakerModule");
			Method reg = aClass.getMethod("registerFragmentAndActivity");
			if (reg != null) {
				// Invoked with a null target, so registerFragmentAndActivity is called as a
				// static, no-argument method.
				reg.invoke(null);
			}
		} catch (Exception e) {
			// Failures are only logged when the build is not a debug build; otherwise they are
			// swallowed silently.
			if (!AppState.debugBuild) {
				DebugLog.logThrowable(e);
			}
		}
	}
}
