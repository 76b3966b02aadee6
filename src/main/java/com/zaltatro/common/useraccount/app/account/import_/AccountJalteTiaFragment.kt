/*
 * Hosts the account import page: launch packs a partner id and sync status into arguments,
 * onCreate reads them back into fields, and the view, background and title bar are then set up,
 * with a select-all button added to the title bar menu. Each time the view is created, a new
 * AssetPickerController is built from those fields and wired to that button and view.
 * onDestroyView releases the controller and clears it. Child list pages reach the controller
 * through getCoordinator, which works only while the view exists. Most methods first hand the call
 * to SwordProxy, and when its result is supported they return that result instead of running their
 * own body.
 */
package com.zaltatro.common.useraccount.app.account.import_

import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.updateLayoutParams

import app.account3.ImportStatsReporter

import asset.picker.AssetPickerController

import com.zaltatro.android.common.delegate.DelegateFragmentV2
import com.zaltatro.common.R
import com.zaltatro.common.base.TopFragmentProvider
import com.zaltatro.common.base.page.PageInfoAnnotation
import com.zaltatro.common.utils.SystemUtils
import com.zaltatro.common.widget.KGTransImageButton
import com.zaltatro.page.face.BackgroundLayer
import com.zaltatro.page.face.TitleBar
import com.zaltatro.uilib.widget.textview.KGUITextView

import app.resources.LayoutIds
import app.resources.StringIds
import app.resources.ViewIds

import skincolor.SkinColorKey

import skin.custom.SkinManager

/**
 * Top-level import page. It reads the partner id and sync status from its arguments, builds an
 * AssetPickerController each time its view is created, and exposes it to child list pages as
 * JalteTiaPageHost.
 */
@PageInfoAnnotation(id = 291088762)
class AccountJalteTiaFragment : DelegateFragmentV2(), JalteTiaPageHost {

    /**
     * Holds this default until onCreate reads the arguments.
     */
    private var partnerId: Int = 121
    /**
     * Works like partnerId: it keeps this default until getSyncStatus supplies the launched value
     * in onCreate.
     */
    private var syncStatus: String = "未同步"
    // The page view is reported only on the first resume
    private var reported = false

    /**
     * Non-null only between onViewCreated and onDestroyView, and getCoordinator throws outside
     * that window.
     */
    private var coordinator: AssetPickerController? = null
    /**
     * Created in onInitTitleBar and handed to the controller in onViewCreated through
     * setSelectAllButton.
     */
    private var selectAllView: KGUITextView? = null

    companion object {

        /**
         * Reads the key that launch writes. A null bundle and an absent key both give 121, so
         * getPartnerId(null) returns 121.
         */
        fun getPartnerId(arguments: Bundle?): Int {
            if (com.tencent.qqmusic.sword.SwordSwitches.switches1 != null) {
                var result: com.tencent.qqmusic.sword.SwordProxyResult =
                    com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(arguments, this, 18957985926669L)
                if(result.isSupported){
                     return result.result as Int
                }
            }
            return arguments?.getInt("partner_id", 121) ?: 121
        }

        /**
         * A null bundle, an absent key and a stored null string all fall back to the default
         * status, because the elvis catches the null from getString.
         */
        fun getSyncStatus(arguments: Bundle?): String {
            if (com.tencent.qqmusic.sword.SwordSwitches.switches1 != null) {
                var result: com.tencent.qqmusic.sword.SwordProxyResult =
                    com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(arguments, this, 18962280893966L)
                if(result.isSupported){
                     return result.result as String
                }
            }
            return arguments?.getString("sync_status") ?: "未同步"
        }


        /**
         * JvmStatic lets Java callers use AccountJalteTiaFragment.launch directly. The Bundle keys
         * here must match the ones read by getPartnerId and getSyncStatus, or the page gets the
         * defaults. If the proxy supports the call, no page is opened.
         */
        @JvmStatic
        fun launch(partnerId: Int, syncStatus: String = "未同步") {
            if (com.tencent.qqmusic.sword.SwordSwitches.switches1 != null) {
                var result1: com.tencent.qqmusic.sword.SwordProxyResult =
                    com.tencent.qqmusic.sword.SwordProxy.proxy2Arg(partnerId, syncStatus, this, 18953690959372L)
                if(result1.isSupported){
                     return
                }
            }
            val args = Bundle()
            args.putInt("partner_id", partnerId)
            args.putString("sync_status", syncStatus)
            TopFragmentProvider.openFragment(AccountJalteTiaFragment::class.java, args)
        }
    }


    /**
     * Returns false unless the proxy supplies a result. hasFakeNavigationBar and hasPlayingBar
     * below follow the same rule.
     */
    override fun canSlide(): Boolean {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches1 != null) {
            var result: com.tencent.qqmusic.sword.SwordProxyResult =
                com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this, 18816252003852L)
            if(result.isSupported){
                 return result.result as Boolean
            }
        }
        return false
    }

    override fun hasFakeNavigationBar(): Boolean {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches1 != null) {
            var result: com.tencent.qqmusic.sword.SwordProxyResult =
                com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this, 18807662069258L)
            if(result.isSupported){
                 return result.result as Boolean
            }
        }
        return false
    }

    override fun hasPlayingBar(): Boolean {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches1 != null) {
            var result: com.tencent.qqmusic.sword.SwordProxyResult =
                com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this, 18811957036555L)
            if(result.isSupported){
                 return result.result as Boolean
            }
        }
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches1 != null) {
            var result1: com.tencent.qqmusic.sword.SwordProxyResult =
                com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(savedInstanceState, this, 18790482199566L)
            if(result1.isSupported){
                 return
            }
        }
        super.onCreate(savedInstanceState)
        // The arguments are read here, before any view exists, so onViewCreated and onResume see
        // the launched values.
        partnerId = getPartnerId(arguments)
        syncStatus = getSyncStatus(arguments)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): android.view.View {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches1 != null) {
            var result: com.tencent.qqmusic.sword.SwordProxyResult =
                com.tencent.qqmusic.sword.SwordProxy.proxy3Arg(inflater, container, savedInstanceState, this, 18824841938446L)
            if(result.isSupported){
                 return result.result as View
            }
        }
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(LayoutIds.accountJalteTia, container, false)
    }

    override fun onInitBackgroundLayer(backgroundLayer: BackgroundLayer?) {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches1 != null) {
            var result1: com.tencent.qqmusic.sword.SwordProxyResult =
                com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(backgroundLayer, this, 18794777166863L)
            if(result1.isSupported){
                 return
            }
        }
        super.onInitBackgroundLayer(backgroundLayer)
        // With the safe calls, a missing view or background id leaves the background unchanged.
        // The color is a fixed opaque value and is not taken from the skin.
        view?.findViewById<ViewGroup>(R.id.framework_fragment_title_bar_background)
            ?.setBackgroundColor(Color.parseColor("#FFF1F5F7"))
    }

    override fun onInitTitleBar(titleBar: TitleBar) {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches1 != null) {
            var result1: com.tencent.qqmusic.sword.SwordProxyResult =
                com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(titleBar, this, 18820546971149L)
            if(result1.isSupported){
                 return
            }
        }
        super.onInitTitleBar(titleBar)
        val back = titleBar.getView()
            .findViewById<KGTransImageButton>(R.id.common_tool_bar_btn_back)
        back.setImageResource(R.drawable.ic_1stnavigator_back)

        // Constraining the title's start and end to the parent centres it horizontally across that
        // parent. This is skipped when the title is absent or its parent isn't a ConstraintLayout.
        titleBar.getView().findViewById<TextView>(R.id.tool_bar_title)?.let { title ->
            (title.parent as? ConstraintLayout)?.let {
                title.updateLayoutParams<ConstraintLayout.LayoutParams> {
                    startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                    endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                }
            }
        }
        // The back icon tint and the select-all text color come from the current skin and are read
        // once, when the title bar is initialised.
        back.setColorFilter(SkinManager.getInstance().getColor(SkinColorKey.PRIMARY_TEXT))
        titleBar.getTitle().setText(getString(StringIds.accountJalteTiaTitle))

        val menu = titleBar.getView()
            .findViewById<ViewGroup>(R.id.tool_bar_menu_layout)
        // Each call builds a new text view, appends it to the menu and replaces the field's
        // previous reference.
        selectAllView = KGUITextView(context).apply {
            text = getString(R.string.commond_selete_all)
            setTextColor(SkinManager.getInstance().getColor(SkinColorKey.PRIMARY_TEXT))
            textSize = 14f
            val pad = SystemUtils.dipToPxWith(context, 12f)
            setPadding(pad, 0, pad, 0)
            gravity = Gravity.CENTER
        }
        menu.addView(selectAllView, ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        ))
    }

    override fun onResume() {
        super.onResume()
        // The flag is set before reporting, so later resumes, such as returning to this page, skip
        // the report. It lives in the fragment object and not in saved state, so a recreated
        // fragment reports again.
        if (reported) return
        reported = true
        ImportStatsReporter.reportPageShow(partnerId, syncStatus)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val bottomAction = view.findViewById<View>(ViewIds.bottomAction)
        // A new controller is built for each view from the argument values. Its reference is
        // stored so that getCoordinator and onDestroyView can reach it.
        val controller = AssetPickerController(this, partnerId, syncStatus)
        coordinator = controller
        // Passes whatever selectAllView holds at this point, which is null if onInitTitleBar has
        // not run yet.
        controller.setSelectAllButton(selectAllView)
        controller.bindViews(view)
    }

    override fun onDestroyView() {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches1 != null) {
            var result1: com.tencent.qqmusic.sword.SwordProxyResult =
                com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this, 18829136905743L)
            if(result1.isSupported){
                 return
            }
        }
        // Subscriptions are released before the reference is dropped. Clearing the reference makes
        // later getCoordinator calls throw rather than hand out a released controller.
        coordinator?.releaseSubscriptions()
        coordinator = null
        super.onDestroyView()
    }

    override fun getCoordinator(): AssetPickerController {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches1 != null) {
            var result: com.tencent.qqmusic.sword.SwordProxyResult =
                com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this, 18803367101961L)
            if(result.isSupported){
                 return result.result as AssetPickerController
            }
        }
        // error throws IllegalStateException when this is called before onViewCreated or after
        // onDestroyView.
        return coordinator ?: error("Coordinator not initialized")
    }
}
