package com.lordaren.lib_webcontain_core

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.SystemClock
import android.text.TextUtils
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.lordaren.karaoke.lib_remoteview.core.data.WebCookieData
import com.lordaren.lib_webcontain_base.bean.WebContainParams
import com.lordaren.lib_webcontain_base.bean.WebContainUrlParser
import com.lordaren.lib_webcontain_base.util.WLog
import com.lordaren.lib_webcontain_core.contain.IWebContainWrapper
import com.lordaren.lib_webcontain_core.contain.WebContainActivity
import com.lordaren.lib_webcontain_core.contain.WebContainFragment
import com.lordaren.lib_webcontain_core.contain.WebContainWrapperManager
import com.lordaren.lib_webcontain_core.contain.showWebViewHalfDialog

object LibWebContain {
    private const val TAG = "LibWebContain"

    /**
     * 半屏容器
     * @param contentViewId 可展示的ViewId
     * @param params 配置参数
     */
    fun attacheWeb(
        fragment: Fragment,
        contentViewId: Int,
        contentViewTag: String? = "default_web_tag",
        params: WebContainParams
    ): IWebContainWrapper {
        // A zero id cannot host a fragment, so nothing is added and the default wrapper is
        // returned instead.
        if (contentViewId == 0) {
            return WebContainWrapperManager.getIWebContainWrapperDefault()
        }
        // A fragment that is being removed or is already detached gets no child transaction; the
        // default wrapper is returned.
        if (fragment.isRemoving || fragment.isDetached) {
            return WebContainWrapperManager.getIWebContainWrapperDefault()
        }
        // The parser fills params from the url in place before the begin time is stamped, so the
        // arguments below carry the parsed values.
        WebContainUrlParser.parser(params.getUrl(), params)
        params.setContainBeginTime(SystemClock.elapsedRealtime())

        val manager = fragment.childFragmentManager
        // A fragment already under this tag is reused and only shown; params parsed in this call
        // are not handed to it.
        var webContainFragment: Fragment? =
            manager.findFragmentByTag(contentViewTag)
        val trans = manager.beginTransaction()
        if (webContainFragment == null) {
            webContainFragment = WebContainFragment(manager)
            if (webContainFragment.arguments == null) {
                webContainFragment.arguments = Bundle()
                webContainFragment.arguments?.putParcelable("WebContainParams", params)
            } else {
                webContainFragment.arguments?.putParcelable("WebContainParams", params)
            }
            trans.add(contentViewId, webContainFragment, contentViewTag)
            // commitAllowingStateLoss lets this run even after the host state was saved. The
            // commit is not executed immediately, so the fragment may not be attached yet when its
            // wrapper is returned.
            trans.commitAllowingStateLoss()
        } else {
            trans.show(webContainFragment)
            trans.commitAllowingStateLoss()
        }
        return (webContainFragment as WebContainFragment).webContainWrapper
    }

    /**
     * 半屏容器
     * @param contentViewId 可展示的ViewId
     * @param params 配置参数
     */
    fun attacheWeb(
        fragmentManager: FragmentManager,
        contentViewId: Int,
        contentViewTag: String? = "default_web_tag",
        params: WebContainParams
    ): IWebContainWrapper? {
        if (contentViewId == 0) {
            return WebContainWrapperManager.getIWebContainWrapperDefault()
        }
        WebContainUrlParser.parser(params.getUrl(), params)
        params.setContainBeginTime(SystemClock.elapsedRealtime())

        // as? turns a fragment of another type under this tag into null, so a new
        // WebContainFragment is then added with the same tag.
        var webContainFragment = fragmentManager.findFragmentByTag(contentViewTag) as? WebContainFragment
        val trans = fragmentManager.beginTransaction()
        if (webContainFragment == null) {
            webContainFragment = WebContainFragment(fragmentManager)
            if (webContainFragment.arguments == null) {
                webContainFragment.arguments = Bundle()
                webContainFragment.arguments?.putParcelable("WebContainParams", params)
            } else {
                webContainFragment.arguments?.putParcelable("WebContainParams", params)
            }
            trans.add(contentViewId, webContainFragment, contentViewTag)
            trans.commitAllowingStateLoss()
        } else {
            trans.show(webContainFragment)
            trans.commitAllowingStateLoss()
        }
        return webContainFragment.webContainWrapper
    }

    /**
     * 半屏弹窗
     * @param params 配置参数
     */
    fun startHalfWeb(fragment: Fragment, params: WebContainParams) {
        val fragmentManager = fragment.childFragmentManager
        showWebViewHalfDialog(fragmentManager, params)
    }

    /**
     * 半屏弹窗
     * @param params 配置参数
     */
    fun startHalfWeb(activity: Activity, params: WebContainParams) {
        // The half dialog needs a support FragmentManager. A plain Activity only logs an error and
        // shows nothing.
        if (activity is FragmentActivity) {
            val fragmentManager = activity.supportFragmentManager
            showWebViewHalfDialog(fragmentManager, params)
        } else {
            WLog.e(TAG, "startWeb: activity is not FragmentActivity ,err")
        }
    }

    /**
     * 启动全屏容器
     * @param params 配置参数
     * @param flags 附加到Intent的flags
     */
    fun startFullWeb(
        activity: Activity,
        params: WebContainParams,
        flags: IntArray? = null
    ) {
        // The begin time is stamped on every full-screen launch, replacing any value set earlier
        // by the caller.
        params.setContainBeginTime(SystemClock.elapsedRealtime())
        WLog.w(
            TAG,
            "#webcontainreport start full >>> beginTime=${params.containBeginTime}"
        )
        WLog.w(TAG, "#webcontainlife start full >>> url=${params.url}")
        val intent = Intent(activity, WebContainActivity::class.java)
        // Each flag is added to the intent; a null array adds none.
        if (flags != null) {
            for (flag in flags) {
                intent.addFlags(flag)
            }
        }
        // Params travel as a Parcelable extra under the same key the fragment arguments use.
        intent.putExtra("WebContainParams", params)
        activity.startActivity(intent)
    }

    fun startWeb(
        activity: Activity,
        url: String,
        params: WebContainParams? = null,
        flags: IntArray? = null,
    ) {
        WLog.i(TAG, "startWeb $activity ,url=$url")
        // An empty url starts nothing and logs nothing beyond the line above.
        if (TextUtils.isEmpty(url)) {
            return
        }
        // Caller params are filled in place, so the same object ends up holding the url-derived
        // settings; isHalf then picks dialog or activity.
        val containParams = params ?: WebContainParams()
        WebContainUrlParser.parser(url, containParams)
        if (containParams.isHalf) {
            WLog.i(TAG, "startWeb: half web")
            // 半屏
            startHalfWeb(activity, containParams)
        } else {
            WLog.i(TAG, "startWeb: full web")
            // 全屏
            startFullWeb(activity, containParams, flags)
        }
    }

    /**
     * 启动全屏容器
     * @param fragment 宿主Fragment
     * @param params 配置参数
     * @param flags 附加到Intent的flags
     */
    fun startFullWeb(
        fragment: Fragment,
        params: WebContainParams,
        flags: IntArray? = null
    ) {
        val activity = fragment.activity
        // A fragment not attached to an activity cannot launch one, so the call only logs and
        // returns.
        if (activity == null) {
            WLog.e(TAG, "activity is null!")
            return
        }
        startFullWeb(activity, params, flags)
    }

    /**
     * 启动全屏容器
     * @param activity
     * @param url
     * @param flags 附加到Intent的flags
     */
    fun startFullWeb(
        activity: Activity,
        url: String,
        flags: IntArray? = null
    ) {
        if (TextUtils.isEmpty(url)) {
            return
        }
        val params = WebContainParams()
        params.setContainBeginTime(SystemClock.elapsedRealtime())
        WebContainUrlParser.parser(url, params)
        startFullWeb(activity, params, flags)
    }

    /**
     * 启动全屏容器
     * @param fragment
     * @param url
     * @param flags 附加到Intent的flags
     */
    fun startFullWeb(
        fragment: Fragment,
        url: String,
        flags: IntArray? = null
    ) {
        if (TextUtils.isEmpty(url)) {
            return
        }
        val params = WebContainParams()
        params.url = url
        startFullWeb(fragment, params, flags)
    }

    fun startWeb(
        fragment: Fragment,
        url: String,
        params: WebContainParams? = null,
        flags: IntArray? = null
    ) {
        WLog.i(TAG, "startWeb $fragment ,url=$url")
        if (TextUtils.isEmpty(url)) {
            return
        }
        val containParams = params ?: WebContainParams()
        WebContainUrlParser.parser(url, containParams)
        if (containParams.isHalf) {
            WLog.i(TAG, "startWeb: half web")
            // 半屏
            startHalfWeb(fragment, containParams)
        } else {
            WLog.i(TAG, "startWeb: full web")
            // 全屏
            startFullWeb(fragment, containParams, flags)
        }
    }

    fun finishAllWebContain() {
        WebContainWrapperManager.finishAllWebContain()
    }

    fun updateContainCookie(cookieDataList: List<WebCookieData>) {
        WebContainWrapperManager.updateWebContainCookie(cookieDataList)
    }

    /**
     * Results arriving at the host Activity are forwarded so a container waiting on a request code
     * can receive them.
     */
    fun dispatchWebContainActivityResult(
        activity: Activity,
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        WebContainWrapperManager.dispatchWebContainActivityResult(
            activity,
            requestCode,
            resultCode,
            data
        )
    }
}
