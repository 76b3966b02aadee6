/*
 * Exposes ForegroundMonitor and ActivityLifecycleDispatcher through JvmStatic entry points, so
 * Java callers can call them without the object instance. Each method forwards its arguments
 * unchanged and adds no logic of its own.
 */
package app.monitor.sdk

import android.app.Activity
import android.app.Application
import app.foreground.ActivityLifecycleDispatcher
import app.foreground.AppStateInfo
import app.foreground.Config
import app.foreground.ForegroundMonitor

object MonitorFacade {
	@JvmStatic
	fun init(application: Application, config: Config) {
		ForegroundMonitor.init(application, config)
	}

	@JvmStatic
	fun notifyActivityState(activity: Activity?, type: Int) {
		ForegroundMonitor.notifyActivityState(activity, type)
	}

	@JvmStatic
	fun disableComponent(componentName: String) {
		ForegroundMonitor.disableComponent(componentName)
	}

	@JvmStatic
	fun setEnabled(newStatus: Boolean) {
		ForegroundMonitor.setEnabled(newStatus)
	}

	@JvmStatic
	fun registerLifecycleCallback(callback: Application.ActivityLifecycleCallbacks) {
		// Lifecycle callbacks are registered with the dispatcher, not with ForegroundMonitor.
		ActivityLifecycleDispatcher.registerCallback(callback)
	}

	// The first parameter keeps its default value; only the second one is passed.
	@JvmStatic
	fun getCurrentSession(): AppStateInfo {
		return ForegroundMonitor.getSessionInfo(useCache = false)
	}

	@JvmStatic
	fun reportError(message: String, throwable: Throwable) {
		// If the config has no exception listener, the report is dropped without error; otherwise
		// the message and throwable are passed on unchanged.
		ForegroundMonitor.getConfig().exceptionListener?.a(message, throwable)
	}
}
