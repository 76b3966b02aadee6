package com.lordaren.lib_webcontain_core.contain

import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import androidx.fragment.app.Fragment
import com.lordaren.karaoke.lib_remoteview.core.data.WebCookieData
import com.lordaren.lib_webcontain_base.bean.WebContainParams
import com.lordaren.lib_webcontain_core.engine.IWebEngineLifecycle

/**
 * The live containers by id (each WebContainWrapper adds itself on create under its url and
 * removes itself on destroy), so app-wide calls reach them all: finish, fresh cookies, activity
 * results. Callers that got no container get the default wrapper, which holds no page.
 */
object WebContainWrapperManager {

    private val mWebContainWrappers = LinkedHashMap<String, IWebContainWrapper>()

    /** Holds no container: nothing loads or reloads, calls are dropped. */
    private val mIWebContainWrapperDefault = object : IWebContainWrapper {
        override fun reloadWebContain(): Boolean = false
        override fun setIWebEngineLifecycle(webEngineListener: IWebEngineLifecycle?) {}
        override fun loadNewWebContain(url: String?): Boolean = false
        override fun finishWebContain() {}
        override fun updateWebContainCookie(dataArrayList: List<WebCookieData>?) {}
        override fun dispatchActivityOnResult(activity: Activity?, requestCode: Int, resultCode: Int, data: Intent?) {}
        override fun dispatchConfigurationChanged(newConfig: Configuration?) {}
        override fun dispatchPermissionResult(requestCode: Int, permissions: Array<String>?, grantResults: IntArray?) {}
        override fun dispatchWindowResize(newWidth: Int, newHeight: Int) {}
        override fun setBackGroundColor(backGroundColor: Int) {}
        override fun getReportData(): String = ""
        override fun getWebContainFragment(): Fragment? = null
        override fun getWebContainParams(): WebContainParams? = null
    }

    fun getIWebContainWrapperDefault(): IWebContainWrapper = mIWebContainWrapperDefault

    @Synchronized
    fun addWebContainWrapper(containId: String, wrapper: IWebContainWrapper) {
        mWebContainWrappers[containId] = wrapper
    }

    @Synchronized
    fun removeWebContainWrapper(containId: String) {
        mWebContainWrappers.remove(containId)
    }

    /** A copy, so a container that removes itself while being called does not break the loop. */
    @Synchronized
    private fun wrappers(): List<IWebContainWrapper> = ArrayList(mWebContainWrappers.values)

    fun finishAllWebContain() {
        for (wrapper in wrappers()) {
            wrapper.finishWebContain()
        }
    }

    fun updateWebContainCookie(cookieDataList: List<WebCookieData>) {
        for (wrapper in wrappers()) {
            wrapper.updateWebContainCookie(cookieDataList)
        }
    }

    fun dispatchWebContainActivityResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?) {
        for (wrapper in wrappers()) {
            wrapper.dispatchActivityOnResult(activity, requestCode, resultCode, data)
        }
    }
}
