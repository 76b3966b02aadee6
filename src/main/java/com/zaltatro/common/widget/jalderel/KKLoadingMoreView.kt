/*
 * Renders the bottom load-more footer of a Kuikly list as a centered small loading indicator, plus
 * a text view that is created only when a failure message must be shown. Kuikly drives it through
 * setProp: "state" selects a FooterRefreshState and "text" stores the footer message. State and
 * text may arrive in either order. Text that arrives during failure is shown at once, and a
 * failure reached later shows the stored text.
 */
package com.zaltatro.common.widget.jalderel

import android.content.Context
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.zaltatro.common.widget.KG11SmallLoadingView
import com.tencent.kuikly.core.render.android.IKuiklyRenderContext
import com.tencent.kuikly.core.render.android.export.IKuiklyRenderViewExport
import skincolor.SkinColorKey as SkinColorType
import skin.custom.SkinManager

//用于kuikly封装底部加载更多LoadMoreView
class KKLoadingMoreView(context: Context) : FrameLayout(context), IKuiklyRenderViewExport {

    companion object {}

    enum class FooterRefreshState {
        IDLE,
        REFRESHING,
        NONE_MORE_DATA,
        FAILURE,
    }

    //未显示状态文案界面
    private var footerView: TextView? = null

    private val loadingView = KG11SmallLoadingView(context)
    private var refreshState: FooterRefreshState = FooterRefreshState.IDLE
    private var footerMsg: String? = null

    override var jalderelRenderContext: IKuiklyRenderContext? = null



    /**
     * With both auto modes off, the indicator animates only when setRefreshState reaches
     * showLoading.
     */
    init {
        //关闭自动加载，由状态控制
        loadingView.setAutoLoadingWhileVisible(false)
        loadingView.setAutoLoadingWhileAttaching(false)
        val params =
            LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        params.gravity = Gravity.CENTER
        addView(loadingView, params)
    }


    override fun setProp(propKey: String, propValue: Any): Boolean {
        return when (propKey) {
            "state" -> {
                val state = propValue as Int
                setRefreshState(state)
            }
            "text" -> {
                updateFooterText(propValue as String)
            }
            else -> super.setProp(propKey, propValue)
        }
    }

    private fun setRefreshState(state: Int): Boolean {
        // The Int is matched against enum ordinals: 1 gives REFRESHING and 3 gives FAILURE. An
        // unknown value such as 5 or -1 falls back to IDLE.
        refreshState = FooterRefreshState.entries.firstOrNull { it.ordinal == state } ?: FooterRefreshState.IDLE
        when (refreshState) {
            FooterRefreshState.REFRESHING -> {
                showLoading()
            }
            FooterRefreshState.NONE_MORE_DATA -> {
                hideFooterView()
            }
            FooterRefreshState.FAILURE -> {
                showFooterMessage()
            }
            else -> {
                hideFooterView()
            }
        }

        return true
    }

    private fun updateFooterText(text: String): Boolean {
        footerMsg = text
        // When the loading view reports that it took the message, the separate text view is hidden
        // so the text does not appear twice. Otherwise the text is shown only in FAILURE, and
        // other states just keep it in footerMsg.
        if (loadingView.updateFooterMsg(text)) {
            footerView?.visibility = GONE
        } else if (refreshState == FooterRefreshState.FAILURE) {
            showFooterText(text)
        }

        return true
    }

    //显示加载状态
    private fun showLoading() {
        loadingView.startLoading()
        footerView?.visibility = GONE
    }

    //隐藏显示文案
    private fun hideFooterView() {
        loadingView.endLoading()
        footerView?.visibility = GONE
    }

    //显示失败状态
    private fun showFooterMessage() {
        loadingView.endLoading()
        loadingView.hideLoading()
        requestLayout()
        footerMsg?.let {
            // Null makes showFooterText return early when the loading view already shows the
            // message. If no message is stored, nothing is shown.
            showFooterText(if (loadingView.isShowFooterMsg) null else it)
        }
    }

    //显示文案
    private fun showFooterText(text: String?) {
        if (text == null) {
            return
        }

        // The text view is built once, on first use, and then reused. It is added after the
        // loading view, so it draws above it, centered in the frame.
        if (footerView == null) {
            val tv = TextView(context).apply {
                //TODO 通过kuikly 设置字体大小
                setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11f)
                //TODO 通过当前的样式设置颜色
                setTextColor(SkinManager.getInstance().getColor(SkinColorType.SECONDARY_TEXT))
                alpha = 0.6f
            }

            footerView = tv
            val params = LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            params.gravity = Gravity.CENTER

            addView(tv, params)
        }


        footerView?.text = text
        footerView?.visibility = VISIBLE
    }
}
