/*
 * Builds and shows a centered, non-modal toast-style Dialog holding a message, an optional icon
 * loaded with Glide, an "x" count and a button. A single listener held by the object receives the
 * button's three strings, and then the dialog is cancelled. Because the singleton holds it, that
 * listener serves every dialog built here until it is replaced or set to null. createDialog only
 * builds the dialog; showAutoDismiss shows it and schedules its dismissal on a new Timer.
 */
package com.zaltatro.ktv.android.common.util

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.zaltatro.common.R
import com.zaltatro.common.utils.SystemUtils
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import java.util.Timer

/**
 * ktv专用的toast弹窗：图标+文案+按钮
 */
object KtvToastDialogUtils {

    interface BtnClickListener {
        /**
         * 按钮点击事件回调
         * @param jumpUrl 跳转连接1
         * @param jumpHalfUrl 跳转链接2
         * @param taskId 跳转链接二要透传的id
         */
        fun onButtonClick(jumpUrl: String?, jumpHalfUrl: String?, taskId: String?)
    }

    /**
     * Read at click time, so a listener set after createDialog still receives the click.
     */
    private var btnClickListener: BtnClickListener? = null

    /**
     * 创建toast弹窗
     * @param context               上下文
     * @param content               文案
     * @param giftIconUrl           图标
     * @param giftCount             数量
     * @param btnText               按钮文案
     * @param duration              展示时长，未使用
     * @param jumpUrl               跳转连接
     * @param jumpHalfUrl           跳转连接2
     * @param taskId                要透传的任务id
     * @return  Dialog
     */
    fun createDialog(context: Context?, content: String?, giftIconUrl: String?, giftCount: Long?,
                     btnText: String?, duration: Int?, jumpUrl: String?, jumpHalfUrl: String?, taskId: String?) : Dialog? {
        if (SwordSwitches.switches2 != null) {
            val proxyOneArg = SwordProxy.proxyALotArgs(
                arrayOf<Any?>(context, content, giftIconUrl, giftCount, btnText, duration, jumpUrl, jumpHalfUrl, taskId),
                this,
                138538465627671L
            )
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as Dialog?
            }
        }
        // A missing context or a null inflation result yields null instead of a dialog.
        context ?: return null
        val dialog = Dialog(context, R.style.Ktv_ToastDialog)
        val view = View.inflate(context, R.layout.ktv_task_finish_toast_layout, null) ?: return null
        val textTitle = view.findViewById<View>(R.id.ktv_toast_tip_content) as TextView
        val giftCountView = view.findViewById<View>(R.id.ktv_toast_gift_count) as TextView
        val btnTextView = view.findViewById<View>(R.id.ktv_toast_btn_text) as TextView
        val giftIcon = view.findViewById<View>(R.id.ktv_toast_gift_icon) as ImageView
        textTitle.text = content
        btnTextView.text = btnText
        // The click handler captures these values and this dialog, so each dialog reports its own
        // links and closes itself.
        btnTextView.setOnClickListener { v -> onButtonClicked(jumpUrl, jumpHalfUrl, taskId, dialog, v) }
        // The count is interpolated after an "x"; for example, 5 shows as "x5".
        giftCountView.text = "x$giftCount"
        // A null or empty URL hides the icon view instead of loading it.
        if (!giftIconUrl.isNullOrEmpty()) {
            Glide.with(context).load(giftIconUrl).into(giftIcon)
        } else {
            giftIcon.visibility = View.GONE
        }
        dialog.setContentView(view)
        dialog.setCanceledOnTouchOutside(false)
        val window = dialog.window
        if (window != null) {
            val attr = window.attributes
            attr.gravity = Gravity.CENTER
            // The fixed 56dp height is converted to pixels for this context's display density.
            attr.height = SystemUtils.dipToPxWith(context, 56f)
            attr.width = WindowManager.LayoutParams.WRAP_CONTENT
            // FLAG_NOT_FOCUSABLE keeps key input on the window behind, and FLAG_NOT_TOUCH_MODAL
            // passes touches outside the dialog to it, so the screen stays usable while the toast
            // shows.
            attr.flags = attr.flags or WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
            window.attributes = attr
        }
        return dialog
    }

    /**
     * 设置按钮点击事件
     */
    fun setBtnClickListener(listener: BtnClickListener?) {
        if (SwordSwitches.switches2 != null) {
            val proxyOneArg = SwordProxy.proxy1Arg(listener, this, 138551350530066L)
            if (proxyOneArg.isSupported) {
                return
            }
        }
        btnClickListener = listener
    }

    private fun onButtonClicked(jumpUrl: String?, jumpHalfUrl: String?, taskId: String?, dialog: Dialog, v: View?) {
        if (SwordSwitches.switches2 != null) {
            val proxyOneArg = SwordProxy.proxy5Arg(
                jumpUrl,
                jumpHalfUrl,
                taskId,
                dialog,
                v,
                null,
                138555645497363L
            )
            if (proxyOneArg.isSupported) {
                return
            }
        }
        // The listener runs before the dialog closes; cancel() also notifies any cancel listener
        // set on the dialog.
        btnClickListener?.onButtonClick(jumpUrl, jumpHalfUrl, taskId)
        dialog.cancel()
    }

    /**
     * 显示弹窗
     */
    fun showAutoDismiss(dialog: Dialog?, timeMS: Long) {
        if (SwordSwitches.switches2 != null) {
            val proxyOneArg = SwordProxy.proxy2Arg(dialog, timeMS, this, 138547055562769L)
            if (proxyOneArg.isSupported) {
                return
            }
        }
        // For example, when createDialog returned null, nothing is shown and no timer is started.
        if (dialog == null) {
            return
        }
        dialog.show()
        // Each call makes its own Timer, and DismissTask runs once on that Timer's thread after
        // timeMS milliseconds.
        val timer = Timer()
        timer.schedule(DismissTask(dialog), timeMS)
    }
}

/**
 * Dismisses the dialog once, when its timer fires (Dialog.dismiss hands itself to the dialog's thread).
 */
private class DismissTask(private val dialog: Dialog) : java.util.TimerTask() {
    override fun run() {
        dialog.dismiss()
    }
}
