/*
 * Builds and coordinates the UI pieces of a web container page around one root view. The
 * constructor always creates a loading view (half or full, according to isHalf) and a status bar,
 * then sets the content area's top margin. The title bar, keyboard and media photo dialog are
 * built lazily on first use. Every piece created is added to viewArrayList so onWebContainDestroy
 * can release it. Public methods forward to these pieces; the title, share, back and close setters
 * first check isTitleBarShow, which showTitleBar and hideTitleBar update.
 */
package com.lordaren.lib_webcontain_core.ui

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RelativeLayout
import com.lordaren.lib_webcontain_base.bean.WebContainParams
import com.lordaren.lib_webcontain_base.bridge.webview.IOldWebViewBridgeCallBack
import com.lordaren.lib_webcontain_base.util.DisplayUtils
import com.lordaren.lib_webcontain_core.R
import com.lordaren.lib_webcontain_core.contain.IWebContainEntry
import com.lordaren.lib_webcontain_core.contain.WebContainActivity
import com.lordaren.lib_webcontain_core.engine.IWebContain
import com.lordaren.lib_webcontain_core.engine.action.IWebContainAction
import com.lordaren.lib_webcontain_core.ui.bean.keyboard.KeyboardCallData
import com.lordaren.lib_webcontain_core.ui.interfaces.ICommonTitleBarView
import com.lordaren.lib_webcontain_core.ui.interfaces.IKeyBoardView
import com.lordaren.lib_webcontain_core.ui.interfaces.ILoadingStateView
import com.lordaren.lib_webcontain_core.ui.interfaces.IMediaPhotoDialog
import com.lordaren.lib_webcontain_core.ui.interfaces.IStatusBarView
import com.lordaren.lib_webcontain_core.ui.interfaces.IView
import com.lordaren.lib_webcontain_core.ui.interfaces.IWebContainUiCenter
import com.lordaren.lib_webcontain_core.widget.WebCommonTitleBar

class WebContainUiCenter(
    private val rootView: ViewGroup,
    private val mWebContainParams: WebContainParams,
    private val mWebContain: IWebContain,
    private val mWebContainEntry: IWebContainEntry
) : IWebContainUiCenter {
    companion object {
        private const val TAG = "WebContainUiCenter"
    }

    private val fragment = mWebContain.fragment
    private val activity = mWebContain.activity
    private val eventManager = mWebContain.eventManager

    /**
     * Registration order is creation order: the loading view, then the status bar, then lazy views
     * in the order they are first touched; release walks the list in that order.
     */
    private val viewArrayList = ArrayList<IView>()

    private val mILoadingStateView: ILoadingStateView // 全屏与半屏Loading
    private val mIStatusBarView: IStatusBarView //状态栏
    /**
     * Built on first access, so while isTitleBarShow is false and only guarded setters are called,
     * no title bar is created or registered.
     */
    private val mCommonTitleBarView: ICommonTitleBarView by lazy {
        val commonTitleBarView = CommonTitleBarView(fragment, activity, rootView)
        commonTitleBarView.initView(commonTitleBarView.activity, rootView)
        // Default back action: hands off to the entry's dealOnBackPressedReal with a lambda that
        // reveals the close button unless isForbidTileCloseBtnShow is set.
        commonTitleBarView.setIOnBackLayoutClickListener {
            mWebContainEntry.dealOnBackPressedReal {
                if (mWebContainParams.isForbidTileCloseBtnShow) {
                    return@dealOnBackPressedReal
                }
                commonTitleBarView.showCloseBtn(true)
            }
        }
        viewArrayList.add(commonTitleBarView)
        commonTitleBarView
    }

    private val mKeyBoardView: IKeyBoardView by lazy {
        val view = KeyBoardView(fragment)
        view.initView(activity, rootView)
        viewArrayList.add(view)
        view
    }

    private val mMediaPhotoDialog: IMediaPhotoDialog by lazy {
        val dialog = MediaPhotoDialogPhotoDialog(fragment, activity, eventManager,mWebContainEntry)
        dialog.initView(dialog.activity, rootView)
        viewArrayList.add(dialog)
        dialog
    }

    init {
        // isHalf picks the loading layer. Both kinds call startLoading from their initView, so the
        // page opens in the loading state.
        mILoadingStateView = if (mWebContainParams.isHalf) {
            val loadingStateHalfView = LoadingStateHalfView()
            loadingStateHalfView.initView(activity, rootView)
            viewArrayList.add(loadingStateHalfView)
            loadingStateHalfView
        } else {
            val loadingStateFullView = LoadingStateFullView()
            loadingStateFullView.initView(activity, rootView)
            viewArrayList.add(loadingStateFullView)
            loadingStateFullView
        }
        //初始化状态栏
        val statusBarView = StatusBarView()
        statusBarView.initView(activity, rootView)
        viewArrayList.add(statusBarView)
        // Status bar mode, visibility and full-screen are applied only inside WebContainActivity.
        // Full-screen is skipped for half pages, so isHalf=true with isFullScreen=true leaves it
        // untouched.
        if (activity is WebContainActivity) {
            // 设置状态栏文字颜色
            statusBarView.setStatusMode(true)
            //设置状态栏显示
            statusBarView.setStatusBarShow(!mWebContainParams.isHideStatusBar)
            if (!mWebContainParams.isHalf) {
                statusBarView.setStatusBarFullScreen(mWebContainParams.isFullScreen)
            }
        }
        mIStatusBarView = statusBarView
        initUIWidget(rootView)
    }

    private fun initContentView(parentView: ViewGroup) {
        val contentView = parentView.findViewById<View>(R.id.content) as FrameLayout
        // Margins are adjusted only when the content's layout params are RelativeLayout params;
        // any other type returns without change.
        var upParams: ViewGroup.MarginLayoutParams =
            contentView.layoutParams as? RelativeLayout.LayoutParams
                ?: return
        // Reserves 52 dp, converted to pixels by DisplayUtils.dip2px, above the content for the
        // title bar, or sets zero without it. This is read once at construction; later
        // showTitleBar or hideTitleBar calls do not recompute it.
        if (mWebContainParams.isTitleBarShow) {
            upParams.setMargins(0, DisplayUtils.dip2px(52f), 0, 0) //调整布局，添加留白适配
        } else {
            upParams.setMargins(0, 0, 0, 0)
        }
        // Reassigning layoutParams makes the view request a new layout with the changed margin.
        contentView.layoutParams = upParams
    }


    private fun initUIWidget(parentView: ViewGroup) {
        initContentView(parentView)
    }

    override fun hideKeyBoard() {
        mKeyBoardView.hideKeyBoard()
    }

    override fun hideTitleBar() {
        mWebContainParams.isTitleBarShow = (false)
        mCommonTitleBarView.hideTitleBar()
    }

    override fun isLoading(): Boolean {
        return mILoadingStateView.isLoading()
    }

    /**
     * Releases every view created so far, including lazy ones already touched, then empties the
     * list so a second call releases nothing.
     */
    internal fun onWebContainDestroy() {
        for (i in viewArrayList) {
            i.release()
        }
        viewArrayList.clear()
    }

    /**
     * The end of the page load hides the loading layer; for the half view, this also cancels its
     * auto-hide timer.
     */
    internal fun onWebLoadingEnd() {
        mILoadingStateView.stopLoading()
    }

    internal fun onWebLoadingProgress(progress: Int) {
    }

    internal fun changeUiWithAction(action: String?) {
    }

    override fun openPicChooseDialog(cmdApi: IWebContainAction) {
        mMediaPhotoDialog.openPicChooseDialog(cmdApi)
    }

    /**
     * Returning before the lazy property is read keeps a hidden title bar from being created just
     * to store a listener.
     */
    override fun setIOnBackLayoutClickListener(listener: View.OnClickListener) {
        if (!mWebContainParams.isTitleBarShow) {
            // 隐藏标题栏
            return
        }
        mCommonTitleBarView.setIOnBackLayoutClickListener(listener)
    }


    override fun setShareClickListener(shareClickListener: WebCommonTitleBar.OnRightBtnClickListener): Unit {
        if (!mWebContainParams.isTitleBarShow) {
            // 隐藏标题栏
            return
        }
        mCommonTitleBarView.setShareClickListener(shareClickListener)
    }

    override fun setShareMenu(arrowColor: String?) {
        if (!mWebContainParams.isTitleBarShow) {
            // 隐藏标题栏
            return
        }
        mCommonTitleBarView.setShareMenu(arrowColor)
    }

    override fun setStatusBarBackGroundColor(bgColor: String?) {
        mIStatusBarView.setStatusBarBackGroundColor(bgColor)
    }

    override fun setStatusBarFullScreen(isFullScreen: Boolean) {
        mIStatusBarView.setStatusBarFullScreen(isFullScreen)
    }

    override fun setStatusBarLightMode(light: Boolean) {
        mIStatusBarView.setStatusBarLightMode(light)
    }

    /**
     * Keeps isHideStatusBar in step with the bar, stored inverted: isShow=false stores true.
     */
    override fun setStatusBarShow(isShow: Boolean) {
        mWebContainParams.isHideStatusBar = (!isShow)
        mIStatusBarView.setStatusBarShow(isShow)
    }

    override fun setStatusMode(light: Boolean) {
        mIStatusBarView.setStatusMode(light)
    }

    override fun setTitle(title: String) {
        if (!mWebContainParams.isTitleBarShow) {
            // 隐藏标题栏
            return
        }
        mCommonTitleBarView.setTitle(title)
    }

    /**
     * isForbidTileCloseBtnShow blocks both showing and hiding. Otherwise the call reaches the bar
     * only while isTitleBarShow is true.
     */
    override fun showCloseBtn(show: Boolean) {
        if (mWebContainParams.isForbidTileCloseBtnShow) {
            return
        }
        if (mWebContainParams.isTitleBarShow) {
            mCommonTitleBarView.showCloseBtn(show)
        }
    }

    override fun showKeyBoard(
        data: KeyboardCallData,
        iOldWebViewBridgeCallBack: IOldWebViewBridgeCallBack
    ) {
        mKeyBoardView.showKeyBoard(data, iOldWebViewBridgeCallBack)
    }

    override fun showTitleBar() {
        // Setting the flag first lets later setTitle and share calls past their guards; the first
        // call also builds the title bar.
        mWebContainParams.isTitleBarShow = (true)
        mCommonTitleBarView.showTitleBar()
    }

    override fun startLoading() {
        mILoadingStateView.startLoading()
    }

    override fun stopLoading() {
        mILoadingStateView.stopLoading()
    }

    override fun updateProgress(progress: Int) {
        mILoadingStateView.updateProgress(progress)
    }
}
