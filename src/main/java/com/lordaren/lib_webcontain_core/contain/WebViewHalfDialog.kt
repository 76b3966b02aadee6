/*
 * Shows a web page in a dialog that fills the window with a transparent background and anchors a
 * rounded panel to the bottom, taking part of the screen height, while the page runs in a
 * KaraWebviewDialogFragment child. showWebViewHalfDialog builds the dialog and puts the params in
 * its arguments. onViewCreated reads them, rewrites the url, sizes and colors the panel from the
 * url's query parameters, configures the window and commits the child fragment. The half dialog or
 * full container handed in is hidden in onViewCreated and restored in onStop. sShowingUrlList is
 * shared by all instances: one with a non-blank url adds its url when its view is created and
 * removes it in onDestroy.
 */
package com.lordaren.lib_webcontain_core.contain

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction

import com.lordaren.lib_webbridge.util.NumberUtils
import com.lordaren.lib_webcontain_base.base.Global
import com.lordaren.lib_webcontain_base.base.ui.BaseDialog
import com.lordaren.lib_webcontain_base.base.ui.BaseDialogFragment
import com.lordaren.lib_webcontain_base.bean.WebContainParams
import com.lordaren.lib_webcontain_base.util.DeviceUtil
import com.lordaren.lib_webcontain_base.util.DisplayMetricsUtil
import com.lordaren.lib_webcontain_base.util.DisplayUtils
import com.lordaren.lib_webcontain_base.util.ThreadUtil
import com.lordaren.lib_webcontain_base.util.WLog
import com.lordaren.lib_webcontain_core.LibWebContainEnv
import com.lordaren.lib_webcontain_core.R
import com.lordaren.lib_webcontain_core.widget.RoundedLayout

import java.net.URLDecoder
import java.util.Locale

class WebViewHalfDialog : BaseDialogFragment {
    private var closeButton: ImageView? = null
    /**
     * Created in onViewCreated; until then onShow and onHide forward to nothing.
     */
    private var mWebviewFragment: KaraWebviewDialogFragment? = null
    /**
     * Found in initWindowBackground; setWindowLayout and setWindowBg use safe calls, so before
     * that lookup they change nothing.
     */
    private var webLayout: RoundedLayout? = null
    private var mUrl: String = ""
    /**
     * The url after the isHideTitleBar rewrite, kept so onDestroy removes exactly the string that
     * was added to sShowingUrlList.
     */
    private var mRecordUrl: String = ""
    private var mBundle: Bundle? = null
    private var mWebContainParams: WebContainParams? = null
    private val mReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
        }
    }

    /**
     * The framework recreates fragments through this no-argument constructor, so a recreated
     * dialog has no previous half dialog or full container to hide or restore.
     */
    constructor() : super() {
        WLog.i(TAG, "new WebViewHalfDialog")
        setStyle(STYLE_NO_TITLE, 0)
        setCancelable(false)
    }


    /**
     * Previous half dialog, hidden via onHide when this view is created and shown again via onShow
     * in onStop.
     */
    var lastHalfDialog: WebViewHalfDialog? = null
    var lastFullWebView: WebContainFragment? = null

    /**
     * Used by showWebViewHalfDialog to pass whatever was on screen before this dialog.
     */
    constructor(
        baseDialogFragment: WebViewHalfDialog?,
        fullWebView: WebContainFragment?
    ) : this() {
        lastHalfDialog = baseDialogFragment
        lastFullWebView = fullWebView
    }


    override fun onCreateDialog(savedInstanceState: Bundle?): BaseDialog {

        // The full-screen no-title style, plus FEATURE_NO_TITLE, leaves the window free for
        // initWindowConfig to size it.
        return BaseDialog(
            context,
            com.lordaren.lib_webcontain_core.R.style.web_contain_dialog_newer_guider_style_full_screen_no_title
        ).apply {
            requestWindowFeature(Window.FEATURE_NO_TITLE)
        }
    }

    companion object {
        const val TAG = "WebViewHalfDialog"
        const val SAVE_STATE_INFO: String = "SAVE_STATE_INFO"
        /**
         * List, not set: the same url shown twice is added twice, and each destroyed instance
         * removes one occurrence.
         */
        val sShowingUrlList = mutableListOf<String>()
    }

    private fun initWindowBackground(
        view: View,
        webviewFragment: KaraWebviewDialogFragment,
    ) {
        var realUrl = mUrl
        var uri = Uri.parse(realUrl)
        // When the url starts with the configured redirect prefix, the layout parameters are read
        // from the decoded inner url query parameter rather than from the wrapper.
        if (realUrl.startsWith(LibWebContainEnv
                .getWnsConfig(
                    "SwitchConfig",
                    "Domain302JumpUrl",
                    "http://redirect.example/jump?url="
                )
            )
        ) {
            // A redirect url without a url parameter keeps the wrapper itself as the source of the
            // layout parameters.
            val queryParameter = uri.getQueryParameter("url")
            if (queryParameter != null) {
                realUrl = URLDecoder.decode(queryParameter)
                WLog.i(TAG, "initWindowBackground: realUrl=$realUrl")
                uri = Uri.parse(realUrl)
            }
        }
        webLayout = view.findViewById(R.id.half_web_round_container)
        val hwvbg = uri.getQueryParameter("_hwvbg")
        val hwvhg = uri.getQueryParameter("_hwvhg")
        val hwvhp = uri.getQueryParameter("_hwvhp")
        // _hwvhg and _hwvhp set the panel height and _hwvbg sets its color; any of them may be
        // null here.
        setWindowLayout(hwvhg, hwvhp)

        setWindowBg(hwvbg)

        //点击外部空白区域dismiss
        val layout = view.findViewById<ConstraintLayout>(R.id.half_dialog_web_layout)
        // The root layout covers the whole window, so a tap reaching it counts as outside the
        // panel: the page is told the reason, then the dialog is dismissed.
        layout.setOnClickListener {
            WLog.i(TAG, "#web click web outside")
            webviewFragment.tryCloseWebView("outside")

            dismissAllowingStateLoss()
        }
    }


    private fun initWindowConfig(webviewFragment: KaraWebviewDialogFragment) {
        val dialog = dialog
        if (dialog != null) {
            dialog.setCanceledOnTouchOutside(true)
            // Only ACTION_UP closes, so one back press makes one tryCloseWebView call; returning
            // true consumes the key so the dialog's own back handling does not run.
            dialog.setOnKeyListener { _, keyCode, event ->
                WLog.w(TAG, "#web setOnKeyListener $event")
                when (keyCode) {
                    KeyEvent.KEYCODE_BACK -> {
                        if (event.action == KeyEvent.ACTION_UP) {
                            webviewFragment.tryCloseWebView("back")
                            true
                        } else false
                    }
                    else -> false
                }
            }
            val window = dialog.window
            if (window != null) {

                val lp = window.attributes
                // The window fills the screen, and the visible height comes from the panel sized
                // in setWindowLayout.
                lp.height = WindowManager.LayoutParams.MATCH_PARENT
                lp.width = WindowManager.LayoutParams.MATCH_PARENT
                // 不要背景暗色
                lp.dimAmount = 0f
                if (Build.VERSION.SDK_INT >= 28) {
                    lp.layoutInDisplayCutoutMode =
                        WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
                }
                window.attributes = lp
                window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
                window.setGravity(Gravity.BOTTOM)
                window.decorView.setPadding(0, 0, 0, 0)
                // With a navigation bar shown, the window is lifted by the bar's height, except on
                // models whose name contains "pixel", which keep an offset of 0.
                if (DisplayMetricsUtil.isNavigationBarShow(Global.getContext())) {
                    val attrs = window.attributes
                    attrs.y = DisplayUtils.getNavigationBarCurrentHeight(Global.getContext())
                    if (DeviceUtil.getModel() != null) {
                        val model: String = DeviceUtil.getModel()
                        if (model.lowercase(Locale.getDefault()).contains("pixel")) {
                            attrs.y = 0
                        }
                    }
                    window.attributes = attrs
                }
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM)
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
                //设置状态栏黑色字体
                window.decorView.systemUiVisibility =
                    window.decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                window.statusBarColor = Color.parseColor("#ffffff")
                val model: String = DeviceUtil.getModel()
                // Hardware acceleration is skipped for these model names and turned on for every
                // other model.
                if (model.contains("MI-ONE") ||
                    model.contains("MI 1S") || model.contains("MI 1SC") || model.contains(
                        "OPPO R7"
                    )
                ) {
                    WLog.e(TAG, "can not open handware for :$model")
                } else {
                    window.setFlags(
                        WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                        WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED
                    )
                }
            }
        }
    }

    /**
     * Accepts "#RRGGBBAA" and moves the alpha to the front, the "#AARRGGBB" order parseColor
     * reads: "#11223344" becomes "#44112233". Other strings go to parseColor unchanged, and any
     * exception, including one from an empty string, gives defaultColor.
     */
    private fun parseRGBAColorSafely(rgbaColor: String, defaultColor: Int = Color.WHITE): Int {
        try {
            if (rgbaColor[0] == '#' && rgbaColor.length == 9) {
                return Color.parseColor(rgbaColor[0] + rgbaColor.substring(7, 9) + rgbaColor.substring(1, 7))
            }
            return Color.parseColor(rgbaColor)
        } catch (e: Exception) {
            WLog.e(TAG, "#web unknown color ", e)
            return defaultColor
        }
    }

    private fun setWindowBg(hwvbg: String?) {
        WLog.i(TAG, "#webviewhalf setWindowBg, hwvbg=$hwvbg")
        val gradientDrawable = GradientDrawable()
        //绘制矩形
        gradientDrawable.shape = GradientDrawable.RECTANGLE
        //漸變的模式, 默認是線性
        gradientDrawable.gradientType = GradientDrawable.LINEAR_GRADIENT
        //弧度
        val radius = DisplayUtils.dip2px(15f).toFloat()
        // Each corner takes an x,y pair in the order top-left, top-right, bottom-right,
        // bottom-left, so only the top two corners are rounded by 15dp.
        gradientDrawable.cornerRadii = floatArrayOf(radius, radius, radius, radius, 0f, 0f, 0f, 0f)
        //设置背景颜色

        // 未指定时为白色，"transparent" 时为透明
        var color = Color.TRANSPARENT
        // Blank gives white, "transparent" after trimming keeps the transparent default, and
        // anything else is treated as hex digits without "#". For example "ff000080" gives red
        // with alpha 0x80.
        if (hwvbg.isNullOrBlank()) {
            color = Color.WHITE
        } else if (hwvbg.toString().trim() != "transparent") {
            val realcolor = "#" + hwvbg;
            try {
                color = parseRGBAColorSafely(realcolor)
            } catch (e: IllegalArgumentException) {
                WLog.e(TAG, "#web unknown color ", e)
                color = Color.WHITE
            }
        }

        gradientDrawable.setColor(color)
        webLayout?.setBackgroundDrawable(gradientDrawable)
    }

    /**
     * Called from initWindowBackground and again whenever the child fragment's set-window listener
     * fires, so the page can resize the panel after loading.
     */
    private fun setWindowLayout(hwvhg: String?, hwvhp: String?) {
        WLog.i(TAG, "#webviewhalf setWindowLayout, hwvhg=$hwvhg ,hwvhp=$hwvhp")

        //默认高度为屏幕的50%
        val screenHeight = DisplayMetricsUtil.getRealHeight(Global.getContext())
        var height = screenHeight
        // _hwvhp takes precedence over _hwvhg. Its value is scaled by screen width in dp over 375;
        // on a 375dp-wide screen, 300 gives dip2px(300). A value above the screen height in pixels
        // is capped to that height.
        if (!TextUtils.isEmpty(hwvhp)) {
            val screenWidth = DisplayMetricsUtil.getRealWidth(Global.getContext())
            val screenWidthDp = DisplayUtils.px2dp(screenWidth.toFloat())
            val hwvhpValue = NumberUtils.parseInt(hwvhp)
            height = when {
                hwvhpValue>screenHeight->screenHeight
                else -> DisplayUtils.dip2px((hwvhpValue * screenWidthDp / 375).toFloat())
            }
        } else {
            // _hwvhg is a percentage, with 50.0 passed as the fallback: "80" gives 0.8 of the real
            // screen height. A value of 0 or below, or above 100, falls back to half the screen.
            var hScale = NumberUtils.parseDouble(hwvhg, 50.0) / 100
            if (hScale <= 0 || hScale > 1) {
                WLog.w(TAG, "#web ,hScale maybe err:$hScale")
                hScale = 0.5
            }
            height = (screenHeight * hScale).toInt()
        }

        WLog.i(TAG, "#web initWindowBackground screenHeight=$screenHeight ,height=$height ")
        //设置高度
        var linearLayoutParams = webLayout?.layoutParams
        linearLayoutParams?.width = ViewGroup.LayoutParams.MATCH_PARENT
        linearLayoutParams?.height = height
        webLayout?.layoutParams = linearLayoutParams
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        WLog.i(TAG, "#web onCreateView webview_half_dialog")
        return inflater.inflate(
            com.lordaren.lib_webcontain_core.R.layout.web_contain_half_dialog,
            container,
            false
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes one occurrence of the url this instance added, leaving entries from other
        // dialogs with the same url.
        sShowingUrlList.remove(mRecordUrl)
    }

    fun onHide() {
        WLog.i(TAG, "#web onHide")
        mWebviewFragment?.onHide()
    }

    override fun onPause() {
        WLog.d(TAG, "#web onPause")
        super.onPause()
    }

    override fun onResume() {
        WLog.d(TAG, "#web onResume")
        super.onResume()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Stores the arguments bundle so onViewStateRestored can read it back after recreation.
        outState.putBundle(SAVE_STATE_INFO, mBundle)
    }

    fun onShow() {
        WLog.i(TAG, "#web onShow")
        mWebviewFragment?.onShow()
    }

    override fun onStop() {
        WLog.d(TAG, "#web onStop")
        super.onStop()
        // Mirrors the hiding done at the end of onViewCreated: the previous half dialog and full
        // container resume once this one stops.
        lastHalfDialog?.onShow()
        lastFullWebView?.dealWebResume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        WLog.i(TAG, "#web onViewCreated")
        // A recreated dialog may already have mBundle from onViewStateRestored; arguments replace
        // it only when present.
        if (arguments != null) {
            mBundle = arguments
        }
        mWebContainParams = mBundle?.getParcelable("WebContainParams")
        mUrl = mWebContainParams?.url ?: ""
        var tempUrl = mUrl;
        WLog.i(TAG, "#webhalf mUrl=$mUrl")
        // With no url there is no page to show, so the dialog dismisses itself through
        // ThreadUtil.runOnUiThread and never adds to sShowingUrlList.
        if (mUrl.isBlank()) {
            WLog.i(TAG, "url is blank, dismiss")
            ThreadUtil.runOnUiThread {
                dismissAllowingStateLoss()
            }
            return
        } else {
            tempUrl = ensureHideTitleBarParameters(tempUrl)
        }

        // The rewritten url and isHalf are set on the params before the child fragment receives
        // mBundle as its arguments.
        mWebContainParams?.url = tempUrl
        mWebContainParams?.isHalf = true
        mRecordUrl = tempUrl
        sShowingUrlList.add(mRecordUrl)
        mWebviewFragment = KaraWebviewDialogFragment().apply {
            arguments = mBundle
            // The page closing itself dismisses the whole dialog.
            setOnFinishListener {
                dismissAllowingStateLoss()
            }
            setOnSetWindowListener { hwvhg, hwvhp, _ -> setWindowLayout(hwvhg, hwvhp) }
        }
        val webviewDialogFragment = mWebviewFragment!!
        // Runs after mUrl is set, since the panel's size and color come from its query parameters;
        // initWindowConfig needs the dialog, which exists before the view.
        initWindowBackground(view, webviewDialogFragment)
        initWindowConfig(webviewDialogFragment)

        val childFragmentManager = getChildFragmentManager()
        val fragmentTransaction: FragmentTransaction = childFragmentManager.beginTransaction()
        // The child is added to the panel container and put on the child back stack under TAG.
        fragmentTransaction.add(
            R.id.half_webview_container,
            webviewDialogFragment,
            WebViewHalfDialog.TAG
        )
        fragmentTransaction.addToBackStack(WebViewHalfDialog.TAG);
        fragmentTransaction.show(webviewDialogFragment)
        fragmentTransaction.commit()

        //处理最后一个webview的生命周期
        lastHalfDialog?.onHide()
        lastFullWebView?.dealWebHide()

    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        // Reads back the bundle written in onSaveInstanceState; with no saved state this sets
        // mBundle to null.
        mBundle = savedInstanceState?.getBundle(SAVE_STATE_INFO)
    }

    override fun show(manager: FragmentManager, tag: String?) {
        try {
            // Looks only at fields declared by WebViewHalfDialog itself for these two names, then
            // adds the fragment with commitAllowingStateLoss, so showing after state is saved does
            // not throw; any exception falls back to the framework show.
            val dm = WebViewHalfDialog::class.java.declaredFields
            for (f in dm) {
                if (f.name == "mDismissed") {
                    f.isAccessible = true
                    f.set(this, false)
                }
                if (f.name == "mShownByMe") {
                    f.isAccessible = true
                    f.set(this, true)
                }
            }
            val ft: FragmentTransaction = manager.beginTransaction()
            ft.add(this, tag)
            ft.commitAllowingStateLoss()
        } catch (e: Exception) {
            super.show(manager, tag)
        }
    }
}

/**
 * Opens params' page half screen in a new WebViewHalfDialog on fragmentManager (params go in as
 * the "WebContainParams" argument). A half dialog or visible full container already there is
 * handed to it, to be hidden while it shows and restored when it stops.
 */
fun showWebViewHalfDialog(fragmentManager: FragmentManager, params: WebContainParams) {
    // The dialog already registered under TAG, if any, becomes the one to hide.
    val lastHalfDialog = fragmentManager.findFragmentByTag(WebViewHalfDialog.TAG) as? WebViewHalfDialog
    // The last visible WebContainFragment in the manager's list, if any.
    val lastFullWebView = fragmentManager.fragments.lastOrNull { it is WebContainFragment && it.isVisible } as? WebContainFragment
    val dialog = WebViewHalfDialog(lastHalfDialog, lastFullWebView)
    dialog.arguments = Bundle().apply { putParcelable("WebContainParams", params) }
    dialog.show(fragmentManager, WebViewHalfDialog.TAG)
}

/**
 * A half dialog has no title bar of its own: the page url gets isHideTitleBar=1 unless it already
 * names isHideTitleBar.
 */
internal fun ensureHideTitleBarParameters(url: String): String {
    // If parsing throws, the url is returned unchanged.
    val uri = try {
        Uri.parse(url)
    } catch (e: Exception) {
        return url
    }
    // An opaque uri has no query to read or extend, and an explicit isHideTitleBar, whatever its
    // value, is left untouched.
    if (uri.isOpaque || uri.getQueryParameter("isHideTitleBar") != null) {
        return url
    }
    // A url ending in "?x=1" comes back ending in "?x=1&isHideTitleBar=1".
    return uri.buildUpon().appendQueryParameter("isHideTitleBar", "1").build().toString()
}
