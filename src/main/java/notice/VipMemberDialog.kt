/*
 * Shows a full-screen modal dialog whose content card holds a title, a cover image loaded by Glide
 * and a single positive button, configured through chained setters that return the dialog. The
 * constructor inflates the layout, caches the views and makes a tap outside the card close the
 * dialog. A button click runs the stored listener and then always dismisses. notifyClose runs only
 * for outside taps and the back key. Each setter first lets SwordProxy return a result in place of
 * its body.
 */
package notice

import android.content.Context
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager.LayoutParams
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.zaltatro.common.R
import com.zaltatro.common.dialog.control.ControlDialog
import com.zaltatro.common.notice.OnCloseListener
import com.zaltatro.common.utils.SystemUtils
import com.zaltatro.common.widget.ViewUtils
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

open class VipMemberDialog(context: Context) : ControlDialog(context, R.style.PopDialogTheme) {
    private var titleView: TextView? = null
    private var descView: TextView? = null
    private var coverView: ImageView? = null

    private var positiveButton: TextView? = null
    private var positiveListener: View.OnClickListener? = null
    private var mainView: View? = null
    private var closeListener: OnCloseListener? = null

    init {
        // The window is reached through safe calls, so a dialog without a window skips the
        // full-screen setup instead of throwing.
        window?.getDecorView()?.setPadding(0, 0, 0, 0)
        //设置Dialog的宽高为屏幕的宽高
        val attributes: LayoutParams? = window?.getAttributes()
        attributes?.width = LayoutParams.MATCH_PARENT
        attributes?.height = LayoutParams.MATCH_PARENT
        window?.setAttributes(attributes)

        //为这个Dialog设置布局
        this.setContentView(R.layout.library_tunedcommon_vip_member_dialog_content)

        titleView = this.findViewById(R.id.tv_title) as TextView?
        descView = this.findViewById(R.id.tv_desc) as TextView?
        coverView = this.findViewById(R.id.iv_cover) as ImageView?

        positiveButton = this.findViewById(R.id.tv_btn_positive) as TextView?
        positiveButton?.paint?.isFakeBoldText = true

        mainView = this.findViewById(R.id.ll_dialog_main_view)
        // Both sides are in pixels. For example, a 360 dp wide screen gets a 300 dp card, while a
        // screen of 340 dp or less keeps the layout's width.
        if (SystemUtils.getScreenWidthOrDefault() > SystemUtils.dipToPx(340f)) {
            ViewUtils.setWidth(mainView, SystemUtils.dipToPx(300f))
        }
        // Swallows clicks on the content so they don't reach the root
        mainView?.setOnClickListener(View.OnClickListener { view ->
            if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(view, null, 187986424843792L).isSupported) {
                return@OnClickListener
            }
        })

        // Tapping outside the card notifies a close before dismissing.
        this.findViewById<View>(R.id.fl_root)?.setOnClickListener { view ->
            if (SwordSwitches.switches2 != null && SwordProxy.proxy2Arg(this, view, null, 187990719811089L).isSupported) {
                return@setOnClickListener
            }
            notifyClose()
            dismiss()
        }
    }


    fun setTitleText(title: CharSequence?): VipMemberDialog {
        if (SwordSwitches.switches2 != null) {
            val result = SwordProxy.proxy1Arg(title, this, 187947770137111L)
            if (result.isSupported) {
                return result.result as VipMemberDialog
            }
        }
        titleView?.text = title
        titleView?.paint?.isFakeBoldText = true
        titleView?.visibility = View.VISIBLE
        return this
    }

    /**
     * coverView is unwrapped with !!, so the layout must provide iv_cover. Glide loads the image
     * asynchronously, so it can appear after the dialog is already showing.
     */
    fun setCoverUrl(url: String): VipMemberDialog {
        if (SwordSwitches.switches2 != null) {
            val result = SwordProxy.proxy1Arg(url, this, 187973539941397L)
            if (result.isSupported) {
                return result.result as VipMemberDialog
            }
        }
        Glide.with(context)
            .load(url)
            .into(coverView!!)
        return this
    }

    fun setPositiveButtonText(text: CharSequence?, clickListener: View.OnClickListener?): VipMemberDialog {
        if (SwordSwitches.switches2 != null) {
            val result = SwordProxy.proxy2Arg(text, clickListener, this, 187982129875991L)
            if (result.isSupported) {
                return result.result as VipMemberDialog
            }
        }
        // Null or empty text leaves the button as the layout defines it and stores no listener; a
        // later call replaces the stored listener.
        if (!TextUtils.isEmpty(text)) {
            positiveButton?.text = text
            positiveButton?.visibility = View.VISIBLE
            this.positiveListener = clickListener
            positiveButton?.setOnClickListener { v ->
                if (SwordSwitches.switches2 != null && SwordProxy.proxy2Arg(this, v, null, 187995014778386L).isSupported) {
                    return@setOnClickListener
                }
                // The dialog always dismisses right after the listener runs, and this path does
                // not call notifyClose.
                positiveListener?.onClick(v)
                dismiss()
            }
        }
        return this
    }

    fun setPositiveButtonRes(resId: Int, clickListener: View.OnClickListener?): VipMemberDialog {
        if (SwordSwitches.switches2 != null) {
            val result = SwordProxy.proxy2Arg(resId, clickListener, this, 187977834908694L)
            if (result.isSupported) {
                return result.result as VipMemberDialog
            }
        }
        // Resolves the string and returns the result of setPositiveButtonText, which consults the
        // proxy again.
        return setPositiveButtonText(context.getString(resId), clickListener)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // The back key reports a close on key down, then the default key handling proceeds.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            notifyClose()
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Called from the outside tap and the back key; with no listener set nothing is reported.
     */
    private fun notifyClose() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 187943475169814L).isSupported) {
            return
        }
        if (this.closeListener != null) {
            this.closeListener?.onClose()
        }
    }
}
