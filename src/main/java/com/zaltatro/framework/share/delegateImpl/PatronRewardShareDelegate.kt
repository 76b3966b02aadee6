/*
 * Builds a share dialog for a reward task whose share data arrives as a JSON string in the
 * cover-URL field of the ShareCustomContent. The init block parses that string into shareJson and
 * its nested "shareParams" object. createPhoneView fills the card from shareParams (cover image,
 * task-type icon, name, optional timbre label, price and coin unit) and attaches a grid of five
 * share targets. Both onCreate and createPhoneView finish the delegate when either JSON object is
 * missing. preShareClick takes a chosen item, finds the per-channel object in shareJson by the
 * item's type and copies its four strings into mShareData; it returns true after a toast when
 * anything is missing.
 */
package com.zaltatro.framework.share.delegateImpl

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.GridView
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.zaltatro.android.R
import com.zaltatro.android.priribex.PriribexFxCoinUtils
import com.zaltatro.common.dialog8.playlist.ShareAdDialog
import com.zaltatro.common.share.model.ShareCustomContent
import com.zaltatro.common.share.ui.ShareItem
import com.zaltatro.common.share.ui.ShareItemAdapter
import com.zaltatro.common.utils.DrawableUtils
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.common.utils.SystemUtils
import com.zaltatro.common.widget.KGPressedInnerLinearLayout
import melvarel.fanxing.MelvaRelRequestManager
import app.image.effect.RoundedStrokeTransform
import org.json.JSONException
import org.json.JSONObject
import resids.DimenRes2
import skin.custom.SkinManager
import skincolor.SkinColorKey
import app.skin2.SkinColorUtil
import java.util.ArrayList
import java.util.HashMap

/**
 * 赞赏赠礼分享
 *
 */
class PatronRewardShareDelegate @Throws(JSONException::class) constructor(
    shareData: ShareCustomContent,
    paramsMap: HashMap<String, Any>?
) : CustomContentShareDelegate<ShareCustomContent>(shareData, paramsMap) {
    private val logTag = PatronRewardShareDelegate::class.java.simpleName
    /**
     * Whole payload parsed from the cover URL; besides "shareParams" it holds one object per
     * channel, under keys such as "onShareWechat".
     */
    private var shareJson: JSONObject? = null
    /**
     * The "shareParams" child of shareJson that drives the card; null if it is absent or is not an
     * object.
     */
    private var shareParams: JSONObject? = null

    init {
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logErrorPair(logTag, "init: " + shareData.coverUrl)
        }
        // A null or empty cover URL leaves both fields null, which makes onCreate finish the
        // delegate; a non-empty string that is not valid JSON throws JSONException out of the
        // constructor, as declared by @Throws.
        val str = mShareData.getCoverUrl()
        if (!TextUtils.isEmpty(str)) {
            shareJson = JSONObject(str)
            shareParams = shareJson!!.optJSONObject("shareParams")
        }
    }

    protected override fun createPhoneView(): View {
        val inflate = LayoutInflater.from(mActivity)
            .inflate(R.layout.ys_patron_reward_share_layout, null) //inflate the layout
        // Both objects must be present; otherwise the else branch finishes the delegate but still
        // returns the unfilled inflated layout.
        if (shareJson != null && shareParams != null) { //解析分享参数
            // Missing numeric keys default to 0, so a payload without taskType gets the chat icon
            // below and a missing price shows "0".
            val taskType = shareParams!!.optInt("taskType", 0)
            val price = shareParams!!.optInt("price", 0)
            val showName = shareParams!!.optString("showName", "")
            val timbreName = shareParams!!.optString("timbreName", "")
            val showImage = shareParams!!.optString("showImage", "")
            // optString gives "" for a missing key, but a JSON null becomes the text "null", which
            // the coin check below also treats as empty.
            val monetaryUnit = shareParams!!.optString("monetaryUnit", "")

            if (DebugLog.getReportLogEnabled()) {
                DebugLog.logErrorPair(logTag, "createPhoneView: share params: $shareParams")
            }
            val shareGridView =
                inflate.findViewById<View>(R.ViewIdResources.ys_patron_reward_share_grid_id) as GridView
            // The five fixed targets from getShareItemList; grid clicks are forwarded by position
            // through dispatchContainerClick.
            val shareItemList = getShareItemList()
            val listener: ShareItemAdapter.OnContainerClickListener =
                ShareItemAdapter.OnContainerClickListener { position -> dispatchContainerClick(this, position) }
            // Assigned to the inherited mAdapter and bound to the grid only at the end of this
            // branch, after the card is filled.
            mAdapter = PatronRewardShareAdapter(
                mActivity,
                shareItemList,
                listener)

            val imageView =
                inflate.findViewById<View>(R.ViewIdResources.ys_share_content_img) as? ImageView
            // Read from a dimen resource and used for both radius arguments of the rounded-stroke
            // transform.
            val radius = context.resources.getDimensionPixelSize(DimenRes2.cornerRadius).toFloat()
            if (imageView != null) {
                //设置封面
                val context = context
                Glide.with(mActivity)
                    .load(showImage)
                    .transform(RoundedStrokeTransform(context, radius, radius))
                    .into(imageView)
            }

            val imageView2 =
                inflate.findViewById<View>(R.ViewIdResources.ys_share_content_img_type) as? ImageView
            // taskType 1 shows the sing icon; any other value, including the default 0, shows the
            // chat icon.
            if (imageView2 != null) {
                //设置任务类型
                MelvaRelRequestManager.request(mActivity)
                    .setResourceId(if (taskType == 1) R.drawable.ys_patron_reward_task_type_sing else R.drawable.ys_patron_reward_task_type_chat)
                    .into(imageView2)
            }

            val textView =
                inflate.findViewById<View>(R.ViewIdResources.ys_share_content_tv_name) as? TextView
            if (textView != null) {
                //设置任务名称
                textView.text = showName //任务名称
            }

            val textView2 =
                inflate.findViewById<View>(R.ViewIdResources.patron_task_share_content_tv_require_label) as? TextView
            val textView3 =
                inflate.findViewById<View>(R.ViewIdResources.patron_task_share_content_tv_require)
            // The label and its companion view are shown or hidden together, depending only on
            // whether timbreName is empty.
            if (TextUtils.isEmpty(timbreName)) {
                // 音色名为空就不显示
                textView2?.visibility = View.GONE
                textView3?.visibility = View.GONE
            } else {
                //显示label
                textView2?.visibility = View.VISIBLE
                textView3?.visibility = View.VISIBLE
                //设置label
                textView2?.text = timbreName //label名称
                // The label background uses the skin's gradient color with its alpha replaced by
                // 0.15, drawn as a round rect with a 10dp radius.
                val gradientColor = SkinColorUtil.replaceAlpha(
                    SkinManager.getInstance().getColor(SkinColorKey.GRADIENT_COLOR),
                    0.15f)
                //设置label背景
                textView2?.background =
                    DrawableUtils.createRoundRectDrawable(
                        gradientColor,
                        SystemUtils.dipToPx(10.0f))
            }

            val textView4 =
                inflate.findViewById<View>(R.ViewIdResources.patron_task_share_content_tv_task_reward) as? TextView //积分位置
            if (textView4 != null) {
                //设置积分文案
                textView4.text = price.toString() //积分文案
            }

            val textView5 =
                inflate.findViewById<View>(R.ViewIdResources.patron_task_share_content_tv_task_coin) as TextView?
            if (textView5 != null) {
                // A non-empty unit other than the literal "null" is formatted into the coin
                // string; otherwise the default currency label from PriribexFxCoinUtils fills the
                // same format.
                val coinText: String = if (monetaryUnit.isNotEmpty()
                    && monetaryUnit != "null"
                ) {
                    this.activity
                        .getResources()
                        .getString(
                            com.zaltatro.common.R.string.ys_common_reward_coin_text,
                            monetaryUnit)
                } else {
                    //如果为空,显示默认的
                    this.activity
                        .getResources()
                        .getString(
                            com.zaltatro.common.R.string.ys_common_reward_coin_text,
                            PriribexFxCoinUtils.getFxCurrencyLabel()
                        )
                }
                textView5.text = coinText
            }

            shareGridView.setAdapter(mAdapter)
            return inflate
        } else {
            // onCreate calls finishOnUiThread under the same condition.
            finishOnUiThread()
            return inflate
        }
    }

    protected override fun getDialogCornerRadius(): Float {
        // 10dp converted to pixels; createDialog uses it as the dialog's corner radius.
        return SystemUtils.dipToPx(10.0f).toFloat()
    }

    protected override fun createDialog(): ShareAdDialog {
        val dialog = ShareAdDialog(mActivity)
        dialog.addNavigationBarHeight()
        // createPhoneView runs here, so building the card, or finishing when the params are
        // missing, happens while the dialog is created.
        dialog.addBodyView(createPhoneView())
        dialog.setTitleVisible(false)
        // The delegate itself receives the dismiss callback.
        dialog.setOnDismissListener(this)
        dialog.setBackgroundSyncHeight(true)
        dialog.setCornerRadius2(getDialogCornerRadius())
        return dialog
    }

    /**
     * Caches the three child views of one grid cell; stored as the cell view's tag so recycled
     * cells skip findViewById.
     */
    class ViewHolder {
        var shareImageButton: ImageButton? = null
        var shareTextView: TextView? = null
        var containerLayout: KGPressedInnerLinearLayout? = null
    }

    class PatronRewardShareAdapter(
        context: Context, shareList: List<ShareItem>,
        containerClickListener: ShareItemAdapter.OnContainerClickListener
    ) : ShareItemAdapter(context, shareList, containerClickListener) {
        /**
         * 43dp in pixels, applied as both the width and the height of each share icon button.
         */
        private val gridItemSize: Int = SystemUtils.dipToPx(43f)

        override fun getView(position: Int, convertView: View?, viewGroup: ViewGroup?): View {
            val view: View
            val viewHolder: ViewHolder
            // Views are inflated and sized only when no convertView is given; a recycled
            // convertView reuses its tagged holder.
            if (convertView == null) {
                view = inflater.inflate(com.zaltatro.common.R.layout.comm_share_item_layout, null)
                viewHolder = ViewHolder()
                viewHolder.shareImageButton = view.findViewById<View>(R.ViewIdResources.share_img_button) as ImageButton
                viewHolder.shareImageButton?.let { imageButton ->
                    val layoutParams = imageButton.getLayoutParams()
                    layoutParams.height = gridItemSize
                    layoutParams.width = gridItemSize
                    imageButton.setLayoutParams(layoutParams)
                }

                viewHolder.shareTextView = view.findViewById<View>(R.ViewIdResources.share_text) as TextView
                viewHolder.containerLayout = view.findViewById<View>(
                    R.ViewIdResources.kg_navigation_net_entry_yueku_container) as KGPressedInnerLinearLayout

                // A nonzero textColor takes precedence over textColorList; each bind below then
                // sets a fixed grey text color.
                if (textColor != 0) {
                    viewHolder.shareTextView?.setTextColor(textColor)
                } else if (textColorList != null) {
                    viewHolder.shareTextView?.setTextColor(textColorList)
                }

                view.setTag(viewHolder)
            } else {
                view = convertView
                viewHolder = convertView.tag as ViewHolder
            }
            // items must be non-null and must hold a non-null item at this position, or the !!
            // throws.
            val item = items!![position]
            viewHolder.shareImageButton?.setImageResource(item!!.getIconId())

            viewHolder.containerLayout?.setContentDescription(item!!.getTitle())

            // Parses the fixed grey and uses black if the parse fails.
            viewHolder.shareTextView?.setTextColor(SkinColorUtil.parseColorOr("#FF888888", Color.BLACK))
            viewHolder.shareTextView?.setText(item!!.getTitle())
            viewHolder.shareTextView?.setTextSize(12f)

            // A new listener is set on each bind so that the captured position matches the cell's
            // current item.
            viewHolder.containerLayout?.setOnClickListener { v -> dispatchItemClick(this, position, v) }

            return view
        }

        companion object {
            private fun dispatchItemClick(
                adapter: PatronRewardShareAdapter,
                position: Int,
                v: View
            ) {
                // Forwards the position to the adapter's clickListener; nothing happens when it is
                // null.
                adapter.clickListener?.OnContainerClick(position)
            }
        }
    }

    protected override fun getShareItemList(): List<ShareItem> {
        // Capacity 6 leaves one spare slot for the five targets added below.
        val items: MutableList<ShareItem> =
            ArrayList<ShareItem>(6)
        // The third ShareItem argument is the type that preShareClick maps to a channel key; the
        // types used are 1, 0, 3, 4 and 5.
        items.add(ShareItem(com.zaltatro.common.R.drawable.comm_share_logo_weixin_selector, "微信", 1))
        items.add(
            ShareItem(
                com.zaltatro.common.R.drawable.comm_share_logo_friend_selector,
                "朋友圈",
                0))
        items.add(ShareItem(com.zaltatro.common.R.drawable.comm_share_logo_qq_selector, "QQ好友", 3))
        items.add(ShareItem(com.zaltatro.common.R.drawable.comm_share_logo_qzone_selector, "QQ空间", 4))
        items.add(
            ShareItem(
                com.zaltatro.common.R.drawable.comm_share_logo_weibo_selector,
                "新浪微博",
                5))
        return items
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Logs the problem and finishes when init produced no shareJson or shareParams.
        if (shareJson == null || shareParams == null) {
            if (DebugLog.getReportLogEnabled()) {
                DebugLog.logErrorPair(logTag, "onCreate: shareParams is invalid")
            }
            finishOnUiThread()
        }
    }

    public override fun preShareClick(item: ShareItem?): Boolean {
        // A null item or a missing payload shows a toast and returns true; false is returned only
        // after the channel strings are copied.
        if (item != null && shareJson != null && shareParams != null) {
            var channelName = ""
            // Maps the item type to its channel key in shareJson: type 3 gives "onShareQQ", for
            // example, and an unknown type leaves the name empty, which leads to the toast below.
            when (item.type) {
                1 -> channelName = "onShareWechat"
                5 -> channelName = "onShareSina"
                0 -> channelName = "onShareTimeline"
                3 -> channelName = "onShareQQ"
                4 -> channelName = "onShareQzone"
                else -> {}
            }

            if (TextUtils.isEmpty(channelName)) {
                showToastOnUiThread("分享参数为空")
                return true
            }

            // The channel object is looked up at the top level of shareJson, not inside
            // shareParams.
            val channelContentJson = shareJson?.optJSONObject(channelName)
            if (channelContentJson == null) {
                showToastOnUiThread("分享参数为空")
                return true
            }

            if (DebugLog.getReportLogEnabled()) {
                DebugLog.logErrorPair(BaseShareDelegate.TAG,
                    "final share content pre share: $channelContentJson")
            }

            // Missing keys become empty strings, so every setter below receives a non-null value.
            val contentTitle = channelContentJson.optString("title", "")
            val contentImage = channelContentJson.optString("image", "")
            val contentLink = channelContentJson.optString("link", "")
            val contentDesc = channelContentJson.optString("desc", "")
            mShareData.setContentType(contentTitle)
            mShareData.setLinkUrl(contentImage)
            mShareData.setDesc(contentLink)
            mShareData.setTitleText(contentDesc)

            if (DebugLog.getReportLogEnabled()) {
                DebugLog.logErrorPair(BaseShareDelegate.TAG,
                    "final share data pre share: $mShareData")
            }
        } else {
            showToastOnUiThread("未知异常")
            return true
        }
        return false
    }

    companion object {
        private fun dispatchContainerClick(
            patronRewardShareDelegate: PatronRewardShareDelegate,
            position: Int
        ) {
            // Passes the clicked grid position to the inherited OnAbsShareActivityContainerClick.
            patronRewardShareDelegate.OnAbsShareActivityContainerClick(position)
        }
    }
}
