/*
 * Drives the share row of a SyvaVoBottomView: it builds the list of share channels, shows it as a
 * horizontal RecyclerView with custom spacing, and turns taps into sharePicture calls on that same
 * view. The channel list is cached in shareItems, so setupShareList and later getShareItems calls
 * reuse one list. A tap on the type 6 item from an Activity goes through a storage permission
 * request below SDK 33 before sharing. saveLyricImage is a separate path that stores an image
 * through MediaSaver and reports the result with a toast and, on success, an EventBus event.
 */
package app.syvavo.view

import android.Manifest
import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.os.Build
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.realtime.ConfigManager2
import app.share.apm.LyricPosterConfig2
import com.zaltatro.android.app.config.KGConfigKeysBase
import com.zaltatro.android.syvavo.SyvaVoBottomView
import com.zaltatro.common.R
import com.zaltatro.common.permission.KGCommonRational
import com.zaltatro.common.permission.KGPermission
import com.zaltatro.common.permission.PermissionHandler
import com.zaltatro.common.share.ui.ShareItem
import com.zaltatro.common.utils.CollectionUtils
import com.zaltatro.common.utils.SystemUtils
import com.zaltatro.common.utils.TakingUserImageUtil
import com.zaltatro.common.utils.ToastUtil
import com.zaltatro.ktv.android.common.adapter.recyclerview.MultiItemTypeAdapter
import de.greenrobot.event.EventBus
import resids.PermissionStrings
import share.ui2.ShareItemAdapter2
import toast.ToastHelper

class SyvaVoPresenter(private val syvaVoBottomView: SyvaVoBottomView) {
    /**
     * Built lazily by getShareItems and reused afterwards; null until the first call.
     */
    private var shareItems: ArrayList<ShareItem>? = null
    private var recyclerView: RecyclerView? = null

    /**
     * Rebuilds the list only while it is null or empty, so the two config checks below are read
     * once, at first build, and later config changes do not alter the cached list. Items are added
     * in display order, and the third constructor argument is the type the click listener forwards
     * to sharePicture.
     */
    fun getShareItems(): ArrayList<ShareItem>? {
        if (CollectionUtils.isEmpty(shareItems)) {
            shareItems = ArrayList<ShareItem>()
            shareItems?.add(
                ShareItem(
                    R.drawable.ic_sharepopup_wechat,
                    "微信好友",
                    1
                )
            )
            shareItems?.add(
                ShareItem(
                    R.drawable.ic_sharepopup_moment,
                    "微信朋友圈",
                    0
                )
            )
            if (LyricPosterConfig2.isShareEnabled()) {
                val mItem = ShareItem(
                    R.drawable.ic_sharepopup_redbook,
                    "小红书",
                    21
                )
                shareItems?.add(mItem)
            }
            shareItems?.add(
                ShareItem(
                    R.drawable.ic_sharepopup_qq,
                    "QQ好友",
                    3
                )
            )
            shareItems?.add(
                ShareItem(
                    R.drawable.ic_sharepopup_qzone,
                    "QQ空间",
                    4
                )
            )
            // The save entry appears unless the config explicitly turns it off, since a missing
            // key defaults to true.
            if (ConfigManager2.getInstance().getBoolean(KGConfigKeysBase.syvaVoSavePic, true)) {
                shareItems?.add(
                    ShareItem(
                        R.drawable.ic_sharepopup_downloadblue,
                        "下载",
                        6
                    )
                )
            }
        }
        return shareItems
    }

    /**
     * An empty name returns without any toast or event. On success the event is posted before the
     * success toast; a failed save shows only the failure toast.
     */
    fun saveLyricImage(fName: String) {
        if (TextUtils.isEmpty(fName)) {
            return
        }
        val saveImage = MediaSaver.saveImage(syvaVoBottomView.context, fName)
        if (saveImage) {
            val event = SyvaVoBottomView.BottomViewEvent(
                1.toShort(),
                "下载本地",
                14
            )
            EventBus.getDefault().post(event)
            ToastUtil.show(syvaVoBottomView.context, "成功保存到相册")
        } else {
            ToastUtil.show(syvaVoBottomView.context, "保存到相册失败")
        }
    }

    /**
     * A null argument makes this a no-op. The list view must exist in root, or the non-null
     * assertion throws. Each call adds another spacing decoration, and RecyclerView sums
     * decoration offsets, so calling twice on the same root doubles the gaps.
     */
    fun setupShareList(context: Context?, root: View?) {
        if (root == null || context == null) {
            return
        }
        val shareItemAdapter = ShareItemAdapter2(
            context,
            com.zaltatro.android.R.layout.share_lyric_channle_item,
            getShareItems()
        )
        val rcvList: RecyclerView = root.findViewById(com.zaltatro.android.R.ViewIdResources.kg_share_item_list_view)!!
        rcvList.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        rcvList.adapter = shareItemAdapter
        rcvList.addItemDecoration(ShareItemSpacingDecoration())
        recyclerView = rcvList
        shareItemAdapter.setOnItemClickListener(
            ShareItemClickListener(shareItemAdapter, this)
        )
    }

    /**
     * Gives the first item a 5 dp left inset and every item a right inset that starts at 4 dp.
     * That inset is adjusted when the width left after the 5 dp inset is less than 22 dp beyond
     * five 70 dp items.
     */
    private class ShareItemSpacingDecoration :
        RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            super.getItemOffsets(outRect, view, parent, state)
            val currentPosition = parent.getChildAdapterPosition(view)
            val screenWidthOrDefault = SystemUtils.dipToPx(5f)
            var minSpace = SystemUtils.dipToPx(4f)
            val itemWidth = SystemUtils.dipToPx(70f)
            val allItemTotalWidth = 5 * itemWidth
            val spaceWidth = SystemUtils.dipToPx(22f)
            val firstItemLeftSpace = SystemUtils.getScreenWidthOrDefault() - screenWidthOrDefault
            // narrow the right spacing when five items leave too little room
            if (firstItemLeftSpace - allItemTotalWidth < spaceWidth) {
                // Worked example at 1 px per dp, with both width calls returning 360. The
                // condition gives 355 - 350 = 5, which is under 22, so minSpace = 4 + (355 % 70 -
                // 22) / 5 = 4 + (5 - 22) / 5 = 4 - 3 = 1, because integer division truncates
                // toward zero. At 340 the result is 4 + (55 - 22) / 5 = 10. The condition reads
                // getScreenWidthOrDefault, while the remainder reads getScreenWidth.
                minSpace += ((SystemUtils.getScreenWidth() - screenWidthOrDefault) % itemWidth
                        - spaceWidth) / 5
                // A small remainder can cancel the 4 dp: at 355 wide, 350 % 70 = 0 gives 4 + (0 -
                // 22) / 5 = 0, so the spacing becomes 2 dp instead.
                if (minSpace <= 0) {
                    minSpace = SystemUtils.dipToPx(2f)
                }
            }
            outRect.left = if (currentPosition == 0) screenWidthOrDefault else 0
            outRect.right = minSpace
        }
    }

    private class ShareItemClickListener(
        private val adapter: ShareItemAdapter2,
        private val presenter: SyvaVoPresenter
    ) :
        MultiItemTypeAdapter.OnItemClickListener<Any> {
        override fun onItemClick(view: View, holder: RecyclerView.ViewHolder, position: Int) {
            // The cast to a nullable ShareItem lets a null item end the click silently; a non-null
            // item of another type would throw.
            val item = adapter.getItem(position) as ShareItem? ?: return
            val type = item.type

            val context = presenter.syvaVoBottomView.context
            // Only the type 6 item tapped from an Activity context is gated. From any other
            // context it shares directly, like every other type.
            if (type == 6 && context is Activity) {
                // From SDK 33 on, no runtime storage request is made here, and sharing proceeds at
                // once.
                if (Build.VERSION.SDK_INT < 33) {
                    // Sharing happens only in onGranted, and onDenied does nothing. Cancelling or
                    // dismissing the rationale shows the no-permission toast, and the
                    // business-code callback shows the denied-permission dialog for saving files.
                    KGPermission.with(context)
                        .runtime()
                        .permission(TakingUserImageUtil.STORAGE_PERMISSIONS)
                        .rationale(
                            KGCommonRational.Builder(context)
                                .setTitleResId(PermissionStrings.STORAGE_TITLE)
                                .setContentResId(R.string.tt_message_for_requiring_storage_permission)
                                .setLocationResId(
                                    R.string
                                        .tt_message_for_dismissing_required_permission
                                )
                                .setCancelRequestListener {
                                    ToastHelper.show(
                                        context,
                                        "没有存储权限",
                                        0
                                    )
                                }
                                .setBusinessCodeAndCallback(
                                    true,
                                    "7a081eae-cf83-11eb-bd3c-5c80b6429856"
                                ) {
                                    PermissionHandler.showDeniedDialog(
                                        context,
                                        context.getString(
                                            R.string
                                                .permission_denied_save_file
                                        ),
                                        Manifest.permission.READ_EXTERNAL_STORAGE,
                                        null,
                                        null
                                    )
                                }
                                .setDismissRequestListener {
                                    ToastHelper.show(
                                        context,
                                        "没有存储权限",
                                        0
                                    )
                                }
                                .build()
                        )
                        .onDenied { permissions: List<String?>? -> }
                        .onGranted { permission, permissions ->
                            presenter.syvaVoBottomView.sharePicture(
                                type
                            )
                        }
                        .start()
                } else {
                    presenter.syvaVoBottomView.sharePicture(type)
                }
            } else {
                presenter.syvaVoBottomView.sharePicture(type)
            }
        }

        /**
         * Returns false, reporting the long press as not handled.
         */
        override fun onItemLongClick(view: View, holder: RecyclerView.ViewHolder, position: Int): Boolean {
            return false
        }
    }
}
