/*
 * Singleton that switches binder transaction monitoring on and off; each call builds a new
 * JavaBinderTransactMonitorApi29 over the same shared dispatcher and returns true.
 */
package com.zaltatro.binderhooker

object BinderTransactMonitor : IBinderTransactMonitor {
	override val dispatcher: BinderTransactDispatcher = BinderTransactDispatcher()
	var transactBlockCallback: ((params: BinderTransactParams, cost: Long) -> Unit)? = null
	var transactDataTooLargeCallback: ((params: BinderTransactParams) -> Unit)? = null
	override fun disableMonitor(): Boolean {
		val apiMonitor = JavaBinderTransactMonitorApi29(dispatcher)
		apiMonitor.disableMonitor()
		return true
	}
	
	override fun enableMonitor(config: BinderTransactMonitorConfig): Boolean {
		try {
			// A failure to load the native library is printed and ignored, so monitoring is still
			// enabled afterwards.
			System.loadLibrary("oom_icu")
		} catch (e: Throwable) {
			e.printStackTrace()
		}
		val apiMonitor = JavaBinderTransactMonitorApi29(dispatcher)
		apiMonitor.enableMonitor(config)
		return true
	}
}
