/*
 * Runs a full-width popup panel over the KTV center screen that lists tabs in a 4-column grid and
 * lets the user reorder them by dragging, and also wires the "my room" entry button.
 * showPopupWindow builds the popup once through inflatePopup, reloads pinned ids and tab order
 * from KtvCenterTabSequenceUtil, shows it and starts watching the anchor for movement. The first
 * global layout with a nonzero height runs the slide-in animation and stores the matching
 * slide-out animator. hidePopupWindow plays that animator and then dismisses, and the dismiss
 * listener resets editMode and saves the adapter's order. editMode, triggerLocationTop, animator
 * and hasDoAnimation are shared across these steps, so the open, animate and close calls depend on
 * each other's state.
 */
package app.ktv.centerfuncs

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.widget.PopupWindow
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

import com.zaltatro.common.R
import com.zaltatro.common.utils.SystemUtils
import com.zaltatro.common.utils.ToastUtil
import com.zaltatro.common.widget.ViewTreeObserverRegister
import com.zaltatro.common.widget.ViewUtils
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment
import com.zaltatro.ktv.android.common.delegate.KtvBaseDelegate
import com.zaltatro.ktv.android.oblerex.adapter.KtvCenterTabEditPanelAdapter
import com.zaltatro.ktv.android.oblerex.entity.KtvTabEntity
import com.zaltatro.ktv.android.oblerex.entity.createroom.KtvCreateRoomParamsImpl
import com.zaltatro.ktv.delegate.IKtvTargetManager
import com.zaltatro.ktv.ums.util.CommonUtil
import com.zaltatro.uilib.widget.recyclerview.KGUIRecyclerView

import de.greenrobot.event.EventBus

import analytics.EventReporter
import app.event.KtvTabEvent
import ktv.center.ClientInfo
import ktv.center.KtvCenterTabSequenceUtil
import ktv.center.UserInfoProvider
import ktv.host.DexLoadErrorAction
import ktv.host.KtvModule
import ui.holder2.SparseViewHolder
import skin.custom.SkinManager
import skin.ImageCacheType
import skincolor.SkinColorKey
import nightmode.NightModeUtils
import android.animation.AnimatorListenerAdapter

import java.util.Collections

/**
 * Handles clicks for the "my room" button and for every clickable view in the popup, so one
 * onClick dispatches them all by view id.
 */
class KtvCenterTabEditDelegate(fragment: KtvBaseFragment) :
    KtvBaseDelegate(fragment),
    View.OnClickListener {

    /**
     * Full-screen dim layer inside the popup: made visible on open, faded in by alphaAnimation,
     * hidden on close, and tapping it closes the popup.
     */
    private var dimBackground: View? = null
    /**
     * Created once in inflatePopup and reused for every later show; stays null until the first
     * showPopupWindow call.
     */
    private var mPopupWindow: PopupWindow? = null
    private var closeBtn: View? = null
    /**
     * Root view of the inflated popup; its translationY is reset to 0 after the exit animation so
     * a later show starts from rest.
     */
    private var content: View? = null
    /**
     * Anchor passed to showPopupWindow; its screen position sizes topBackground and is watched for
     * movement while the popup is open.
     */
    private var tabLayout: View? = null
    private var tipsView: TextView? = null
    private var tabRecyclerView: RecyclerView? = null
    private var funcBtnView: TextView? = null
    /**
     * Its items list is mutated in place by onMove and is what gets saved as the tab sequence.
     */
    private var adapter: KtvCenterTabEditPanelAdapter? = null

    /**
     * Slide-out animator built by startEntranceAnimation; while it is null, hidePopupWindow
     * dismisses without any animation.
     */
    private var animator: Animator? = null
    private var alphaAnimation: Animation? = null
    /**
     * Drags are started only by hand from onItemLongClick, because long-press dragging is turned
     * off in the callback.
     */
    private var itemTouchHelper: ItemTouchHelper? = null

    /**
     * 是否已播放过入场动画，避免重复触发
     */
    private var hasDoAnimation = false

    /**
     * 弹窗打开时 tab 布局在屏幕中的位置，用于检测外部滚动
     */
    private var triggerLocationTop: IntArray? = null

    /**
     * 外部 ViewTreeObserver 注册器，弹窗关闭时需注销，防止内存泄漏
     */
    private var scrollObserverRegister: ViewTreeObserverRegister? = null

    /**
     * 0 正常模式
     * 1 编辑模式
     */
    private var editMode = 0

    /**
     * Strip above the panel whose height is set from the anchor's screen top; tapping it closes
     * the popup like the dim layer does.
     */
    private var topBackground: View? = null

    override fun attachView(view: View?) {
        super.attachView(view)
        // The edit entry view is hidden here whenever a view is attached.
        ViewUtils.findView<View>(view, R.id.ktv_room_center_tab_edit)?.visibility = View.GONE
        tabLayout = ViewUtils.findView(view, R.id.ktv_room_center_tab_layout)
        myObleRexBtn = ViewUtils.findView<TextView>(view, R.id.ktv_my_oblerex)?.apply {
            setOnClickListener(this@KtvCenterTabEditDelegate)
        }
        // Runs after the button lookup so the skin is applied to the button just found; if it is
        // missing, every call is a no-op.
        applyMyRoomSkin()
    }

    private var myObleRexBtn: TextView? = null

    override fun onClick(v: View) {
        when (v.id) {
            R.id.ktv_my_oblerex -> {
                onMyRoomClicked()
            }
            R.id.ktv_room_center_tab_edit -> {
                showPopupWindow(tabLayout)
            }
            R.id.ktv_tab_edit_bg, R.id.ktv_tab_edit_pop_colse, R.id.ktv_tab_edit_top_bg -> {
                hidePopupWindow(true)
            }
            R.id.ktv_tab_edit_func_btn -> {
                // A local snapshot is used so that setting this.editMode in the first branch
                // cannot also send control into the else-if branch.
                val editMode = editMode
                //编辑模式切换为正常模式
                if (editMode == 1) {
                    this.editMode = 0
                    val tabSequenceFromData = adapter?.items
                    //退出编辑模式保存这次更新的顺序
                    KtvCenterTabSequenceUtil.saveTabSequence(tabSequenceFromData)
                } else if (editMode == 0) { //正常模式切换为编辑模式
                    // Entering edit mode is refused with a toast when the popup has never been
                    // built (adapter null) or there are no tabs to sort.
                    val adapter = adapter
                    if(adapter == null){
                        ToastUtil.showToast(v.context,"暂无分类")
                        return
                    }
                    val items = adapter.items
                    if(items == null || items.isEmpty()){
                        ToastUtil.showToast(v.context,"暂无分类")
                        return
                    }
                    this.editMode = 1
                }
                // Refreshes the tip text, button text and adapter mode for whichever mode is now
                // set.
                updateTitles()
            }
        }
    }

    /**
     * The throttle check comes first, so a fast repeat tap neither reports nor opens anything; the
     * event is reported before the network check, so taps made offline are still counted.
     */
    fun onMyRoomClicked() {
        if (CommonUtil.isThrottled()) {
            return
        }
        // KTV 大厅我的k房入口 埋点
        EventReporter.onEvent(mActivity,"ktv_center_my_oblerex_click",ClientInfo.getInstance().getReportParam().toString())
        if (!SystemUtils.checkNetworkState(mActivity)) {
            return
        }
        // The room is entered from a callback on the main thread, and a load failure goes to
        // DexLoadErrorAction instead of the success lambda.
        KtvModule.observeManagerOnMain("KtvCenterMineObleRexEntranceDelegate#openRoom")
            .subscribe({ recommendHelper: IKtvTargetManager ->
                val helper = recommendHelper.getRecommendHelper()
                helper.enterNewKrRoom(fragment, KtvCreateRoomParamsImpl(UserInfoProvider.getUserInfo(), "68"))
            }, DexLoadErrorAction())
    }

    private fun applyMyRoomSkin() {
        myObleRexBtn?.setBackgroundDrawable(
            SkinManager.getInstance().getDrawable(
                "skin_common_widget_inverse",
                R.drawable.skin_common_widget_inverse
            )
        )
        // Checked and selected states map to white and the default state to the skin widget color;
        // the order must match the state array below.
        val textColors = intArrayOf(
            Color.WHITE, Color.WHITE,
            SkinManager.getInstance().getColor(SkinColorKey.COMMON_WIDGET)
        )
        val textColorStateList = ColorStateList(
            arrayOf(
                intArrayOf(android.R.attr.state_checked),
                intArrayOf(android.R.attr.state_selected),
                intArrayOf()
            ), textColors
        )
        myObleRexBtn?.setTextColor(
            textColorStateList
        )
        val drawable = mActivity.getDrawable(R.drawable.ktv_icon_mykroom)
        // Index 2 is the default-state color, so the icon is tinted to match the unselected text.
        val colorFilter = SkinManager.createColorFilter(textColors[2])
        drawable?.colorFilter = colorFilter
        myObleRexBtn?.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)
    }

    override fun onSkinAllChanged() {
        super.onSkinAllChanged()
        // Before the popup is built funcBtnView is null, so this only re-skins the "my room"
        // button.
        applyFuncButtonSkin()
        applyMyRoomSkin()
    }

    private fun applyFuncButtonSkin() {
        funcBtnView?.setBackgroundDrawable(
            SkinManager.getInstance().getDrawable("skin_common_widget_inverse", R.drawable.skin_common_widget_inverse)
        )
        funcBtnView?.setTextColor(
            SkinManager.getInstance().getColor("skin_headline_text_white", R.color.skin_headline_text_white)
        )
    }

    private fun showPopupWindow(anchor: View?) {

        // Without an anchor there is no position to show at or to measure, so nothing happens.
        anchor ?: return
        val context = anchor.context
        // 填充弹窗布局
        inflatePopup(context)

        // The check is true when the popup is already showing or when mPopupWindow is still null,
        // so the code below runs only for a built popup that is hidden.
        if (mPopupWindow?.isShowing != false) {
            return
        } else {
            dimBackground?.visibility = View.VISIBLE
            // Clearing the flag lets the global layout listener replay the entrance animation for
            // this show.
            hasDoAnimation = false
            updateTitles()
            // 注册滚动监听，弹窗打开期间检测外部位置变化
            registerScrollObserver(anchor)
            adapter?.let {
                // 每次弹窗时读取最新顺序
                it.setUneditableIds(KtvCenterTabSequenceUtil.getPinnedTabIds())
                it.setItems(KtvCenterTabSequenceUtil.getTabs())
            }
            val location = IntArray(2)
            anchor.getLocationOnScreen(location)
            val layoutParams = topBackground?.layoutParams
            if (layoutParams != null) {
                // For example, an anchor top at 600 px with a reported nav bar height of 120 px
                // gives a 480 px strip.
                layoutParams.height = location[1] - SystemUtils.getNavBarHeight()
            }
            mPopupWindow?.let {
                // Shown at the window origin, with width from the display width and height
                // matching the parent; the panel's own layout places the content.
                it.showAtLocation(anchor, Gravity.NO_GRAVITY, 0, 0)
                // The listener is set again on each show and catches every kind of dismissal,
                // including ones not started by hidePopupWindow.
                it.setOnDismissListener {
                    onPopupWindowDismissed()
                }
                // The anchor position at open time is stored here and compared on every scroll
                // callback by dismissIfAnchorMoved.
                triggerLocationTop = location
            }

            // 关闭按钮箭头转回 0°
            closeBtn?.let { btn ->
                btn.postDelayed({ rotateCloseArrow(true) }, 100)
            }
        }
    }

    /**
     * 关闭按钮箭头旋转动画
     * @param isDown true = 0°，false = 180°
     */
    private fun rotateCloseArrow(isDown: Boolean) {
        closeBtn?.let { btn ->
            val targetRotation = if (isDown) 0f else 180f
            // Each call starts a 400 ms view-property animation from the current rotation, so a
            // newer call takes over the running one.
            btn.animate()?.rotation(targetRotation)?.setDuration(400)?.start()
        }
    }

    /**
     * 弹窗关闭时统一回调，无论被动（delay/返回键/外部点击）还是主动（dismiss()），
     * 都会走到这里，保证 editMode 和排序保存的收尾一致性。
     */
    private fun onPopupWindowDismissed() {
        // The order is saved even when the popup closes in normal mode, so any drags are kept
        // however the popup is dismissed.
        editMode = 0
        KtvCenterTabSequenceUtil.saveTabSequence(adapter?.items)
    }

    /**
     * 注册滚动监听。
     * 弹窗打开期间，若 tab 布局位置发生变化，自动关闭弹窗。
     *
     * 注意：关闭动作会经由 [onPopupWindowDismissed] 统一处理收尾逻辑。
     */
    private fun registerScrollObserver(anchor: View?) {
        anchor ?: return
        // A new register is created on each show; the reference is only released by
        // unregisterScrollObserver.
        scrollObserverRegister = ViewTreeObserverRegister().apply {
            register(anchor, ViewTreeObserver.OnScrollChangedListener {
                dismissIfAnchorMoved(anchor)
            })
        }
    }

    /**
     * 注销滚动监听（弹窗关闭时调用）
     * 注意：本方法仅负责解绑，收尾工作仍由 [onPopupWindowDismissed] 统一执行。
     */
    private fun unregisterScrollObserver() {
        scrollObserverRegister?.unregister()
        scrollObserverRegister = null
    }

    /**
     * 滚动回调中检测：弹窗打开期间 tab 布局位置若发生变化，自动关闭弹窗。
     * 通过 anchor View 的位置变化来检测外部滚动。
     */
    private fun dismissIfAnchorMoved(anchor: View) {
        // Before the first show there is no reference position, so scroll callbacks do nothing.
        val lastLocation = triggerLocationTop ?: return
        val currentLocation = IntArray(2)
        anchor.getLocationOnScreen(currentLocation)
        // Any shift on either axis closes the popup without animation; for example, an anchor that
        // was at (0, 600) and is now at (0, 580) causes a close.
        if (lastLocation[0] != currentLocation[0] || lastLocation[1] != currentLocation[1]) {
            hidePopupWindow(false)
        }
    }

    private fun hidePopupWindow(isNeedHideAnim: Boolean) {
        // The listener is removed first so further scroll callbacks cannot call back into this
        // method while the popup is closing.
        unregisterScrollObserver()
        val popupWindow = mPopupWindow ?: return
        if (popupWindow.isShowing) {
            // 关闭按钮箭头旋转到 180°
            rotateCloseArrow(false)
            // The dim layer is hidden at once and does not wait for the slide-out to finish.
            dimBackground?.visibility = View.GONE
            // The local holds the translation animator, not an alpha animation, so the panel
            // slides up out of view.
            val alphaAnimation = animator
            if (isNeedHideAnim && alphaAnimation != null) {
                alphaAnimation.start()
                // The listener resets translationY and dismisses on both end and cancel, so an
                // interrupted animation still closes the popup and fires onPopupWindowDismissed.
                alphaAnimation.addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        content?.translationY = 0f
                        popupWindow.dismiss()
                    }

                    override fun onAnimationCancel(animation: Animator) {
                        content?.translationY = 0f
                        popupWindow.dismiss()
                    }
                })
            } else {
                // Scroll-triggered closes, or a close before any entrance animation has run,
                // dismiss straight away.
                popupWindow.dismiss()
            }
        }
    }

    private fun inflatePopup(context: Context) {
        // Runs once; later calls keep the existing views, adapter and window.
        if (mPopupWindow != null) {
            return
        }
        val mLayoutInflater = LayoutInflater.from(context)
        val popupView =
            mLayoutInflater.inflate(R.layout.ktv_center_tab_edit_panel_layout, null)
        topBackground = ViewUtils.findView<View>(popupView, R.id.ktv_tab_edit_top_bg)?.apply {
            setOnClickListener(this@KtvCenterTabEditDelegate)
        }
        dimBackground = ViewUtils.findView<View>(popupView, R.id.ktv_tab_edit_bg)?.apply {
            setOnClickListener(this@KtvCenterTabEditDelegate)
        }
        closeBtn = ViewUtils.findView<View>(popupView, R.id.ktv_tab_edit_pop_colse)?.apply {
            setOnClickListener(this@KtvCenterTabEditDelegate)
        }
        tipsView = ViewUtils.findView(popupView, R.id.ktv_tab_edit_func_tips)
        funcBtnView = ViewUtils.findView<TextView>(popupView, R.id.ktv_tab_edit_func_btn)?.apply {
            setOnClickListener(this@KtvCenterTabEditDelegate)
        }
        applyFuncButtonSkin()
        val contentView = ViewUtils.findView<View>(popupView, R.id.ktv_tab_edit_content)
        tabRecyclerView = ViewUtils.findView<KGUIRecyclerView>(popupView, R.id.ktv_tab_edit_tab_gridview)
        content = popupView

        // 设置 gridview
        val spanCount = 4
        val spacing = SystemUtils.dipToPxWith(context, 8f)
        tabRecyclerView!!.addItemDecoration(TabGridItemDecoration(spanCount, spacing))
        tabRecyclerView!!.setItemViewCacheSize(-1)
        tabRecyclerView!!.layoutManager = GridLayoutManager(context, spanCount)
        adapter = KtvCenterTabEditPanelAdapter(context)
        tabRecyclerView!!.adapter = adapter
        // 设置点击监听
        adapter!!.setItemClickListener(object : KtvCenterTabEditPanelAdapter.ItemClickListener {
            override fun onItemClick(
                view: View,
                position: Int,
                item: KtvTabEntity,
                isUneditable: Boolean
            ) {
                // 先发事件再关弹窗；编辑模式的收尾工作由 onPopupWindowDismissed 统一承担
                EventBus.getDefault().post(KtvTabEvent(item))
                hidePopupWindow(true)
            }

            override fun onItemLongClick(
                view: View,
                position: Int,
                item: KtvTabEntity,
                isUneditable: Boolean
            ) {
                //固定按钮不处理长按事件
                if (isUneditable) {
                    return
                }

                // A long press in normal mode switches to edit mode and refreshes the titles
                // before starting the drag; in edit mode it drags straight away.
                if (editMode == 0) {
                    editMode = 1
                    updateTitles()
                    itemTouchHelper?.startDrag(tabRecyclerView?.getChildViewHolder(view)!!)
                } else {
                    itemTouchHelper?.startDrag(tabRecyclerView?.getChildViewHolder(view)!!)
                }

            }
        })
        // 创建弹窗
        mPopupWindow =
            PopupWindow(SystemUtils.getDisplayWidth2(context), ViewGroup.LayoutParams.MATCH_PARENT)
        // Window animations are off; opening and closing are done only by the content animators.
        mPopupWindow!!.animationStyle = 0
        mPopupWindow!!.contentView = popupView
        mPopupWindow!!.isTouchable = true
        mPopupWindow!!.isOutsideTouchable = false
        mPopupWindow!!.setBackgroundDrawable(BitmapDrawable())
        // The delegate is captured so the layout listener can read and set hasDoAnimation through
        // startEntranceAnimation.
        val instance = this
        setupDragHelper()
        //view被赋值后才能进行加载动画
        ViewTreeObserverRegister().register(
            contentView,
            ViewTreeObserver.OnGlobalLayoutListener { startEntranceAnimation(contentView, instance) })
    }

    private fun setupDragHelper() {
        itemTouchHelper = ItemTouchHelper(object : ItemTouchHelper.Callback() {

            // 拖拽视图引用（用于保持放大效果）
            private var draggingView: View? = null

            /**
             * 选中状态改变时回调
             */
            override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
                when (actionState) {
                    // 拖拽开始时保持放大效果
                    ItemTouchHelper.ACTION_STATE_DRAG -> {
                        if (viewHolder != null) {
                            val itemView = viewHolder.itemView
                            if (itemView != null) {
                                // A dragged item is enlarged to 110% and made 80% opaque while it
                                // is held.
                                itemView.scaleX = 1.1f
                                itemView.scaleY = 1.1f
                                itemView.alpha = 0.8f
                                draggingView = itemView
                            }
                        }
                    }

                    // idle时恢复原状
                    ItemTouchHelper.ACTION_STATE_IDLE -> {
                        draggingView?.let { view ->
                            view.scaleX = 1.0f
                            view.scaleY = 1.0f
                            view.alpha = 1.0f
                            draggingView = null
                        }
                    }
                }
                super.onSelectedChanged(viewHolder, actionState)
            }
            /**
             * 清除View之前调用
             * 松开手后调用
             * 设置回之前的状态
             */
            @SuppressLint("NotifyDataSetChanged")
            override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
                // After a drop every item is rebound, so the adapter's mode and the moved items
                // are redrawn from its list; this is skipped while layout is being computed.
                super.clearView(recyclerView, viewHolder)
                // 恢复拖拽视图状态
                val itemView = viewHolder.itemView
                if (itemView != null) {
                    itemView.isPressed = false
                    itemView.scaleX = 1f
                    itemView.scaleY = 1f
                    itemView.alpha = 1f
                }
                // 刷新RecyclerView
                if (tabRecyclerView != null && !tabRecyclerView!!.isComputingLayout) {
                    adapter?.notifyDataSetChanged()
                }
            }

            override fun getMovementFlags(
                recyclerView: RecyclerView,
                viewHolder: RecyclerView.ViewHolder
            ): Int {
                // 根据 RecyclerView 的布局管理器类型决定支持的拖拽方向：
                // GridLayoutManager（多列网格）：允许上下左右四个方向拖拽（0xF）
                // 其他布局（一般单列）：只允许上下两个方向拖拽（0x3）
                val dragFlags =
                    if (recyclerView.layoutManager is GridLayoutManager) 0xF else 0x3
                return makeMovementFlags(dragFlags, 0)
            }

            // Swiping is reported as enabled, but the movement flags give no swipe directions, so
            // no item is ever swiped.
            override fun isItemViewSwipeEnabled(): Boolean {
                return true
            }

            /**
             * 长按拖拽由 onItemLongClick 手动触发
             */
            override fun isLongPressDragEnabled(): Boolean {
                return false
            }

            /**
             * 在拖拽过程中回调
             *
             * @return 返回true,表示消耗了整个事件
             */
            override fun onMove(
                recyclerView: RecyclerView,
                source: RecyclerView.ViewHolder,
                target: RecyclerView.ViewHolder
            ): Boolean {
                // Returning true in every case tells the helper the move was handled; the list
                // changes only when both holders are SparseViewHolder and the target is not
                // pinned.
                if (adapter == null) return true
                val fromPosition = source.adapterPosition
                val targetPosition = target.adapterPosition
                if (target is SparseViewHolder) {
                    if (source is SparseViewHolder) {
                        if (!adapter!!.isUneditable(target)) {
                            // 移动
                            // 原位置大于目标位置，向上移动，小于说明向下移动
                            if (fromPosition < targetPosition) {
                                // Adjacent swaps shift every item in between by one; for example,
                                // moving from 1 to 3 swaps (1,2) and then (2,3), so the item ends
                                // at 3 and the items at 2 and 3 end at 1 and 2.
                                for (i in fromPosition until targetPosition) {
                                    Collections.swap(adapter!!.items, i, i + 1)
                                }
                            } else {
                                // Moving upward swaps toward lower indexes; for example, moving
                                // from 3 to 1 swaps (3,2) and then (2,1).
                                for (i in fromPosition downTo targetPosition + 1) {
                                    Collections.swap(adapter!!.items, i, i - 1)
                                }
                            }

                            // Only the moved positions are notified during the drag; clearView
                            // does the full refresh after the drop.
                            adapter!!.notifyItemMoved(fromPosition, targetPosition)
                        }
                    }
                    return true
                }
                return true
            }

            // 侧滑方向为 0，无需处理
            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {

            }
        })
        itemTouchHelper!!.attachToRecyclerView(tabRecyclerView)
    }


    /**
     * Sets the tip and button texts for the current mode and passes the mode to the adapter;
     * values other than 0 and 1 change nothing.
     */
    private fun updateTitles() {
        val editMode = editMode
        if (editMode == 0) {
            tipsView?.text = "点击进入分类"
            funcBtnView?.text = "排序"
            adapter?.updateEditMode(tabRecyclerView, editMode)
        } else if (editMode == 1) {
            tipsView?.text = "拖动可排序"
            funcBtnView?.text = "完成"
            adapter?.updateEditMode(tabRecyclerView, editMode)
        }
    }

    /**
     * 内容区入场动画
     * 使用 translationY 偏移动画
     */
    private fun startEntranceAnimation(contentParent: View, view: KtvCenterTabEditDelegate) {
        val height = contentParent.height
        // 仅在未播放过时触发动画，避免重复
        if (!view.hasDoAnimation && height > 0) {
            // The panel background is chosen here for night mode or dark theme, or from the skin
            // image, each time the entrance animation runs.
            if (NightModeUtils.isNightMode() || NightModeUtils.isDarkTheme()) {
                contentParent.setBackgroundColor(NightModeUtils.getPopupBackgroundColor())
            } else {
                val backgroundDrawable = SkinManager.getInstance().getDrawable(ImageCacheType.MAIN)
                contentParent.background = backgroundDrawable
            }

            // 退场动画：translationY 0→-height，向上收起
            animator = ObjectAnimator.ofFloat(
                contentParent,
                View.TRANSLATION_Y,
                0f,
                -height.toFloat()
            ).setDuration(300)

            // 入场动画：translationY -height→0，从上方落下归位
            val positionAnim = ObjectAnimator.ofFloat(
                contentParent,
                View.TRANSLATION_Y,
                -height.toFloat(),
                0f
            ).setDuration(300)

            val animatorSet = AnimatorSet()
            animatorSet.play(positionAnim)
            animatorSet.start()

            // The dim fade is created once and reused on every show; it starts 100 ms after it is
            // started.
            if (alphaAnimation == null) {
                // 从 0 到 1：刚开始透明不可见，逐渐显示直到可见
                alphaAnimation = AlphaAnimation(0f, 1f).apply {
                    // 延迟 100ms 开始
                    startOffset = 100
                }
            }
            dimBackground?.startAnimation(alphaAnimation)
            // Setting the flag stops later layout passes in the same show from restarting the
            // slide.
            view.hasDoAnimation = true
        }
    }


    /**
     * Adds spacing around grid cells so that outer edges and inner gaps are equal; with 4 columns
     * and spacing 8, columns 0 to 3 get left/right of 8/2, 6/4, 4/6 and 2/8, so each inner gap is
     * 8.
     */
    class TabGridItemDecoration(private val spanCount: Int, private val spacing: Int) : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            super.getItemOffsets(outRect, view, parent, state)

            val position = parent.getChildAdapterPosition(view)
            val totalColumns = spanCount
            // The column comes from the adapter position, so this assumes every item takes one
            // span, as in the grid set up in inflatePopup.
            val column = position % totalColumns

            // 按列分配左右间距
            outRect.left = spacing - column * spacing / totalColumns
            outRect.right = (column + 1) * spacing / totalColumns

            // 第一行 item 设置顶部间距
            if (position < totalColumns) {
                outRect.top = spacing
            }

            outRect.bottom = spacing
        }
    }

    companion object

}
