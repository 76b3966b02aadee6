/*
 * Drives the half-screen loading layer and hands its look to the loading view from
 * LibWebContainEnv for the half-view scene. Each startLoading also arms a timer on the main
 * handler that calls stopLoading, so the layer closes by itself if nothing else closes it.
 * stopLoading and release cancel that timer. The isLoading flag is set and cleared on the UI
 * thread and keeps a second start from restarting the loading view.
 */
package com.lordaren.lib_webcontain_core.ui

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.lordaren.lib_webcontain_base.util.ThreadUtil
import com.lordaren.lib_webcontain_base.util.WLog
import com.lordaren.lib_webcontain_core.LibWebContainEnv
import com.lordaren.lib_webcontain_core.R
import com.lordaren.lib_webcontain_core.ui.interfaces.ILoadingStateView
import com.lordaren.lib_webcontain_core.ui.interfaces.IView
import com.lordaren.lib_webcontain_core.ui.interfaces.LoadingScene

/*
* 控制loading的开启和关闭,用于web的时候
* */

class LoadingStateHalfView : ILoadingStateView, IView {
    companion object {
        private const val TAG = "LoadingStateHalfView"
    }

    private var mHalfLoadingLayout: RelativeLayout? = null
    private val mMainHandler = Handler(Looper.getMainLooper())//Handler处理的方法是在主线程执行的
    //设置半屏loading自动关闭时间
    private val mAutoHideDelay: Long = 15 * 1000
    private var mHalfLoadingView: View? = null  //暂时无用
    private val mAutoHideRunnable = Runnable {
        WLog.i(TAG, "#web autoHideRunnable")
        stopLoading()
    }

    @Volatile
    private var isLoading = false

    /**
     * The layer must be found here before startLoading, which dereferences it with !!.
     */
    override fun initView(context: Context, parentView: ViewGroup) {
        //找到半屏布局ID最外层容器
        val loadingContent = parentView.findViewById<RelativeLayout>(R.id.web_view_loading_ly)
        mHalfLoadingLayout = loadingContent
        //初始化
        LibWebContainEnv.getLoadingView()?.initView(
            loadingContent,
            LoadingScene.STATE_HALF_VIEW
        )
        //都initView了，也是要startLoading一下
        startLoading()
    }

    override fun updateProgress(progress: Int) {

    }

    override fun isLoading(): Boolean {
        return isLoading
    }

    /**
     * Only the pending auto-hide is dropped; the layer keeps its visibility and isLoading keeps
     * its value.
     */
    override fun release() {
        mMainHandler.removeCallbacks(mAutoHideRunnable)
    }

    override fun startLoading() {
        //设置正在加载
        ThreadUtil.runOnUiThread {
            // When loading is already running, this returns from this block only; the auto-hide
            // timer below is still cancelled and re-armed for a fresh 15 s.
            if (isLoading) {
                return@runOnUiThread
            }
            //loading状态设置容器可见
            mHalfLoadingLayout?.visibility = View.VISIBLE
            //调用接口
            LibWebContainEnv.getLoadingView()?.startLoading(
                mHalfLoadingLayout!!,
                LoadingScene.STATE_HALF_VIEW
            )
            //设置正在加载的标识
            isLoading = true
        }
        //取消自动关闭处理
        mMainHandler.removeCallbacks(mAutoHideRunnable)
        //处理自动关闭的事件
        mMainHandler.postDelayed(mAutoHideRunnable, mAutoHideDelay)
    }

    override fun stopLoading() {
        WLog.i(TAG, "#web stopLoading: is half")
        //停止
        mMainHandler.postDelayed({
            // Skips only when loading is already stopped and the layer is hidden. If the layer is
            // visible while isLoading is false, it is still hidden and the loading view is told to
            // stop.
            if (!isLoading && mHalfLoadingLayout?.visibility == View.GONE) {
                //因为这是个异步函数,所以这里增加一个界面的判断,防止出现UI问题.
                return@postDelayed
            }
            //loading状态设置容器不可见
            mHalfLoadingLayout?.visibility = View.GONE
            mHalfLoadingView?.visibility = View.GONE
            //调用API方法
            LibWebContainEnv.getLoadingView()?.stopLoading(
                mHalfLoadingLayout!!,
                LoadingScene.STATE_HALF_VIEW
            )
            //关闭正在加载的标识
            isLoading = false
        }, 0)
        //取消自动关闭处理
        mMainHandler.removeCallbacks(mAutoHideRunnable)

    }

}
