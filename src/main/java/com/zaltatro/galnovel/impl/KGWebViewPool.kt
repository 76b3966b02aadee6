/*
 * Supplies the GalnoVel WebView pool with BaseWebView instances. createWebView runs only on the
 * main thread and marks WebView initialization in H5 statistics before building the view.
 * preloadWebView may run on any thread, and when it is off the main looper it first calls
 * initWebViewProvider, whose companion flag is shared by every pool in the process.
 */
package com.zaltatro.galnovel.impl

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.os.Looper
import android.webkit.WebView
import androidx.annotation.AnyThread
import androidx.annotation.MainThread
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.common.widget.BaseWebView
import com.lordaren.galnovel.webview.GalnoVelWebViewPool
import app.h5.statistics.H5Statistics

class KGWebViewPool(application: Context) : GalnoVelWebViewPool<WebView>(application) {

    @MainThread
    override fun createWebView(context: Context): WebView {
        DebugLog.logInfoWithStack("KGXSonic.WebViewPoll", "createWebView")
        H5Statistics.markWebViewInited()
        return BaseWebView(context)
    }

    @AnyThread
    override fun preloadWebView() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            // 非主线程预加载前先获取WebView provider
            initWebViewProvider()
        }

        super.preloadWebView()
    }

    companion object {
        @Volatile
        private var isProviderPatched = false

        // 通过反射调用 WebViewFactory.getProvider()，只执行一次
        @SuppressLint("PrivateApi")
        private fun initWebViewProvider() {
            // At API level Q or lower this returns before the flag is checked or set, so every
            // call repeats this version check and does nothing else.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
                return
            }
            if (isProviderPatched) {
                return
            }
            runCatching {
                val e =
                    Class.forName("android.webkit.WebViewFactory").getDeclaredMethod("getProvider")
                e.isAccessible = true
                e.invoke(null)
            }
            // The flag is set even when runCatching swallowed a failure, so a failed reflective
            // lookup is not retried on later preloads.
            isProviderPatched = true
        }
    }

}
