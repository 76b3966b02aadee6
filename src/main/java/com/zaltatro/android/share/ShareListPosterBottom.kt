/*
 * A bottom strip that lists share targets in a horizontal list. The layout is inflated into the
 * frame itself. onFinishInflate then finds the KgDataRecylerView and sets it up with touch
 * handling, size, spacing and an adapter. The adapter gets its items from shareItemList, which
 * subclasses supply, and a tap passes the chosen item to requestAndShare. Each member is open, so
 * a subclass can replace the list, the adapter, the setup or the share step.
 */
package com.zaltatro.android.share

import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zaltatro.android.R
import com.zaltatro.common.datacollect.view.KgDataRecylerView
import com.zaltatro.common.permission.KGCommonRational
import com.zaltatro.common.permission.KGPermission
import com.zaltatro.common.share.ui.CSMusicListShareAdapter
import com.zaltatro.common.share.ui.ShareItem
import com.zaltatro.common.utils.SystemUtils
import com.zaltatro.common.utils.TakingUserImageUtil
import resids.StringRes2
import com.zaltatro.common.utils.ToastUtil

open class ShareListPosterBottom @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {

    init{
        // The two-argument inflate attaches the layout's views directly to this FrameLayout.
        LayoutInflater.from(context).inflate(R.layout.share_list_poster_bottom,this)
    }

    open val shareItemList: ArrayList<ShareItem>
        get() {
            TODO("Provide the return value")
        }

    open fun createAdapter(): RecyclerView.Adapter<*> {
        // The list is read once, so a click index always refers to the same list the adapter was
        // given.
        val list = shareItemList
        return CSMusicListShareAdapter(context, list) {
            requestAndShare(list[it])
        }
    }

    open fun setupRecycleView(recycleView: KgDataRecylerView) {
        // On ACTION_DOWN the parent is told not to intercept, so horizontal swipes stay with this
        // list. The block is lifted on UP or CANCEL.
        recycleView.registerDispatchTouchEventCallback { ev ->
            if (ev.action == MotionEvent.ACTION_DOWN) {
                recycleView.requestDisallowInterceptTouchEvent(true)
            }
            if (ev.action == MotionEvent.ACTION_UP || ev.action == MotionEvent.ACTION_CANCEL) {
                recycleView.requestDisallowInterceptTouchEvent(false)
            }
        }
        // The apply block belongs to the layout manager, but its body configures recycleView.
        recycleView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false).apply {
            recycleView.overScrollMode = RecyclerView.OVER_SCROLL_IF_CONTENT_SCROLLS
            recycleView.addItemDecoration(object : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(
                    outRect: Rect,
                    view: View,
                    parent: RecyclerView,
                    state: RecyclerView.State
                ) {
                    super.getItemOffsets(outRect, view, parent, state)
                    // A 0 dp offset on both sides leaves items with no extra gap.
                    outRect.left = SystemUtils.dip2px(context, 0.0f)
                    outRect.right = SystemUtils.dip2px(context, 0.0f)
                }
            })

            // 设置RecyclerView高度
            recycleView.layoutParams = (recycleView.layoutParams as LinearLayout.LayoutParams).apply {
                // The height is 85 dp and the bottom margin is 10 dp; on a density-3 screen that
                // is about 255 px and 30 px.
                height = SystemUtils.dip2px(recycleView.context, 85.0f)
                bottomMargin = SystemUtils.dp2px(10f)
            }
        }
        recycleView.adapter = createAdapter().apply {
            // setFitCenter only applies when createAdapter still returns CSMusicListShareAdapter.
            if (this is CSMusicListShareAdapter) {
                this.setFitCenter(true)
            }
        }
    }

    open fun initShareList(view: View) {
        // If the id is not in the layout, setup is skipped without error.
        view.findViewById<KgDataRecylerView>(R.ViewIdResources.kg_share_item_list_view)?.apply {
            setupRecycleView(this)
        }
    }

    open fun requestAndShare(shareItem: ShareItem) {
        // 存储权限
        if (shareItem.type == 6 && context is Activity) {
            KGPermission.with(context)
                .runtime()
                .permission(*TakingUserImageUtil.STORAGE_PERMISSIONS)
                .rationale(
                    KGCommonRational.Builder(context as Activity)
                        .setTitleResId(StringRes2.stringRes05)
                        .setContentResId(com.zaltatro.common.R.string.tt_message_for_requiring_storage_permission)
                        .setLocationResId(com.zaltatro.common.R.string.tt_message_for_dismissing_required_permission)
                        .setCancelRequestListener {
                            ToastUtil.show(context, "没有存储权限", 0)
                        }.setBusinessCodeAndCallback(
                            true,
                            "7a081eae-cf83-11eb-bd3c-5c80b6429856"
                        ) {
                        }
                        .setDismissRequestListener {
                            // Cancel and dismiss both show the same toast.
                            ToastUtil.show(context, "没有存储权限", 0)

                        }.build()
                ).onDenied { }
                .onGranted { _, _ -> }
                .start()
        }
    }

    /**
     * onFinishInflate runs only when this view is inflated from XML; a view built in code must
     * call initShareList itself.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        initShareList(this)
    }
}
