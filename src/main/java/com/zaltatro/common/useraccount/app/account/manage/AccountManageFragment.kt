/*
 * Hosts the account binding and import page and hands its work to an AccountBindCoordinator, which
 * it creates lazily from the fragment's context. onViewCreated reads the arguments, binds the
 * inflated view, passes the source to the coordinator and then registers with EventBus.
 * onDestroyView unregisters and releases the coordinator, so update events reach it only while the
 * view exists. Refreshes run on resume and through refresh(), except for the first resume right
 * after view creation. While the page is shown, the title bar and status bar use a light grey
 * background.
 */
package com.zaltatro.common.useraccount.app.account.manage

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.zaltatro.android.common.delegate.DelegateFragmentV2
import com.zaltatro.common.R
import com.zaltatro.common.base.page.PageInfoAnnotation
import com.zaltatro.common.useraccount.UpdateCompleteEvent
import com.zaltatro.common.widget.KGTransImageButton
import com.zaltatro.page.face.BackgroundLayer
import com.zaltatro.page.face.TitleBar

import de.greenrobot.event.EventBus
import de.greenrobot.event.Subscribe
import de.greenrobot.event.ThreadMode

import app.resources.LayoutIds

import skincolor.SkinColorKey

import skin.custom.SkinManager

import account.bind.AccountBindCoordinator

/**
 * 账号管理页面
 */
@PageInfoAnnotation(id = 291088762)
class AccountManageFragment : DelegateFragmentV2() {

    /**
     * Value of the "ffrom" argument, copied to the coordinator's pageSource in onViewCreated.
     */
    private var fromSource: String? = null
    /**
     * Set at the end of onViewCreated and cleared by the next onResume, which then returns without
     * refreshing.
     */
    private var skipNextResume = false

    /**
     * Stays null if there is no context at first access, and lazy caches that null, so every later
     * use also skips the coordinator.
     */
    private val presenter: AccountBindCoordinator? by lazy {
        AccountBindCoordinator(context ?: return@lazy null, this)
    }

    private fun readArguments(arguments: Bundle?) {
        fromSource = arguments?.getString("ffrom")
        // isPageVisible changes only when the "source" key exists: it becomes true for "web" and
        // false for any other value, and stays as it was when the key is absent.
        arguments?.takeIf { it.containsKey("source") }?.let {
            presenter?.let { p -> p.isPageVisible = "web" == it.getString("source") }
        }
    }

    override fun getStatusBarActionType(): Int {
        return 0
    }

    override fun hasFakeNavigationBar(): Boolean {
        return false
    }

    override fun hasPlayingBar(): Boolean {
        return false
    }

    /**
     * 供外部调用的刷新
     */
    fun refresh() {
        presenter?.onResumeRefresh()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(LayoutIds.accountManage, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
        presenter?.release()
        // Undoes the color set in onViewCreated; 0 is fully transparent.
        activity?.window?.statusBarColor = 0
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: UpdateCompleteEvent?) {
        presenter?.dispatchEvent(event)
    }

    override fun onInitBackgroundLayer(backgroundLayer: BackgroundLayer?) {
        super.onInitBackgroundLayer(backgroundLayer)
        view?.findViewById<ViewGroup?>(R.id.framework_fragment_title_bar_background)
            ?.setBackgroundColor(Color.parseColor("#FFF1F5F7"))
    }

    override fun onInitTitleBar(titleBar: TitleBar) {
        super.onInitTitleBar(titleBar)
        val backButton = titleBar.getView().findViewById<KGTransImageButton>(R.id.common_tool_bar_btn_back)
        backButton.setImageResource(R.drawable.ic_1stnavigator_back)
        val title = titleBar.getView().findViewById<TextView>(R.id.tool_bar_title)
        title?.takeIf {
            it.parent is ConstraintLayout
        }?.let {
            val layoutParams = it.layoutParams
            // Constraining both start and end to the parent centers the title horizontally, and
            // the params are assigned back so the change takes effect.
            with(layoutParams as ConstraintLayout.LayoutParams) {
                startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
            }
            it.layoutParams = layoutParams
        }
        backButton.setColorFilter(SkinManager.getInstance().getColor(SkinColorKey.PRIMARY_TEXT))
        titleBar.title.setText("账号绑定与导入")
    }

    override fun onResume() {
        super.onResume()

        if (skipNextResume) {
            skipNextResume = false
            return
        }
        // Every resume after the skipped one refreshes through the coordinator.
        presenter?.onResumeRefresh()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        readArguments(arguments)
        // readArguments has already run, so fromSource is set by the time pageSource is assigned
        // below.
        presenter?.bindView(view)
        presenter?.pageSource = fromSource
        presenter?.markRefreshPending()
        activity?.window?.statusBarColor = Color.parseColor("#FFF1F5F7")
        // 跳过紧随其后的一次 onResume 刷新
        skipNextResume = true
        EventBus.getDefault().register(this)
    }
}
