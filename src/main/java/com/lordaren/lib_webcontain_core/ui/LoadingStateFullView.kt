/*
 * Shows and hides a full-screen loading layer over the web content, handing the visual part to the
 * loading view from LibWebContainEnv for the full-view scene. startLoading and stopLoading both
 * post their work to the main looper. The isLoading flag and the layer's visibility decide whether
 * a posted call changes anything, so a repeated call in the same state is ignored. initView must
 * run first so the layer exists; until then, posted calls do nothing.
 */
package com.lordaren.lib_webcontain_core.ui

import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import com.lordaren.lib_webcontain_base.util.WLog
import com.lordaren.lib_webcontain_core.LibWebContainEnv
import com.lordaren.lib_webcontain_core.R
import com.lordaren.lib_webcontain_core.ui.interfaces.ILoadingStateView
import com.lordaren.lib_webcontain_core.ui.interfaces.IView
import com.lordaren.lib_webcontain_core.ui.interfaces.LoadingScene

class LoadingStateFullView : ILoadingStateView, IView {

    companion object {
        private const val TAG = "LoadingStateFullView"
    }

    private var loadingStateLayout: ViewGroup? = null

    //Handler处理的方法是在主线程执行的
    private val mMainHandler = Handler(Looper.getMainLooper())

    /**
     * Written only inside main-looper blocks; Volatile lets isLoading() read the latest value from
     * other threads.
     */
    @Volatile
    private var isLoading = false

    override fun initView(context: Context, parentView: ViewGroup) {
        //初始化的时候就是加载中的状态
        startLoading()
        loadingStateLayout = parentView.findViewById(R.id.state_view_layout)
        loadingStateLayout?.setBackgroundColor(Color.WHITE)
        loadingStateLayout?.bringToFront()
        //初始化
        LibWebContainEnv.getLoadingView()?.initView(
            loadingStateLayout!!,
            LoadingScene.STATE_FULL_VIEW
        )
    }

    override fun updateProgress(progress: Int) {
    }

    override fun isLoading(): Boolean {
        return isLoading
    }

    override fun release() {

    }

    override fun startLoading() {
        //start loading的时候如果是空状态进去,那么要启动动画
        mMainHandler.post {
            WLog.i(TAG, "startLoading: isLoading=$isLoading")
            //loading状态设置容器可见
            if (!isLoading && loadingStateLayout != null) {
                loadingStateLayout?.visibility = View.VISIBLE
                //调用接口
                LibWebContainEnv.getLoadingView()?.startLoading(
                    loadingStateLayout!!,
                    LoadingScene.STATE_FULL_VIEW
                )
                //设置正在加载的标识
                isLoading = true
            }
        }
    }


    override fun stopLoading() {
        mMainHandler.post {
            WLog.i(TAG, "stopLoading: isLoading=$isLoading")
            //未在加载且容器已隐藏时不再处理
            val realView = loadingStateLayout
            // && binds tighter than ||, so this skips when loading is off and the layer is already
            // GONE, or when the layer was never found. For example, isLoading=true with a VISIBLE
            // layer falls through and hides it.
            if (!isLoading && realView?.visibility == View.GONE || realView == null) {
                //因为这是个异步函数,所以这里增加一个界面的判断,防止出现UI问题.
                return@post
            }
            //loading状态设置容器不可见
            realView.visibility = View.GONE
            //调用API方法
            LibWebContainEnv.getLoadingView()?.stopLoading(
                realView,
                LoadingScene.STATE_FULL_VIEW
            )
            //关闭正在加载的标识
            isLoading = false
        }
    }
}
