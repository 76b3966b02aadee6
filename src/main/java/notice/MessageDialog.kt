/*
 * Shows a full-screen modal dialog whose content card holds an optional title, message and up to
 * two buttons, set up through chained setters that each return the dialog. The constructor
 * inflates the layout, caches the views and makes a tap outside the card close the dialog. Setters
 * fill views, make them visible and store listeners that the button clicks read at click time. The
 * close listener hears only outside taps and the back key, not button clicks. Most setters first
 * let SwordProxy return a result in place of the method body.
 */
package notice

import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager.LayoutParams
import android.widget.TextView
import androidx.annotation.StringRes
import com.zaltatro.common.R
import com.zaltatro.common.dialog.control.ControlDialog
import com.zaltatro.common.notice.OnCloseListener
import com.zaltatro.common.utils.SystemUtils
import com.zaltatro.common.widget.ViewUtils
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

open class MessageDialog(context: Context) : ControlDialog(context, R.style.PopDialogTheme) {
    private var titleView: TextView? = null
    private var messageView: TextView? = null

    private var positiveButton: TextView? = null
    private var negativeButton: TextView? = null
    private var positiveListener: View.OnClickListener? = null
    private var negativeListener: View.OnClickListener? = null
    private var mainView: View? = null
    private var closeListener: OnCloseListener? = null
    // Version name of what the dialog announces (update prompts); kept for the dialog, no view of
    // this layout shows it.
    private var versionName: String? = null
    // When false, a button click runs only its listener and leaves the dialog open; the listener
    // (or the caller) dismisses it.
    private var autoDismiss: Boolean = true


    init {
        window!!.getDecorView().setPadding(0, 0, 0, 0)
        //设置Dialog的宽高为屏幕的宽高
        val attributes: LayoutParams = getWindow()!!.getAttributes()
        attributes.width = LayoutParams.MATCH_PARENT
        attributes.height = LayoutParams.MATCH_PARENT
        getWindow()!!.setAttributes(attributes)

        //为这个Dialog设置布局
        this.setContentView(R.layout.library_tunedcommon_message_dialog_content)

        titleView = this.findViewById(R.id.tv_title) as TextView?
        messageView = this.findViewById(R.id.tv_message) as TextView?
        positiveButton = this.findViewById(R.id.tv_btn_positive) as TextView?
        positiveButton?.paint?.isFakeBoldText = true
        negativeButton = this.findViewById(R.id.tv_btn_negative) as TextView?
        negativeButton?.paint?.isFakeBoldText = true
        mainView = this.findViewById(R.id.ll_dialog_main_view)

        // Both sides are in pixels. For example, on a 360 dp wide screen the card is narrowed to
        // 280 dp, while a screen of 320 dp or less keeps the layout's own width.
        if (SystemUtils.getScreenWidthOrDefault() > SystemUtils.dipToPx(320f)) {
            ViewUtils.setWidth(mainView, SystemUtils.dipToPx(280f))
        }

        // Swallows clicks on the content so they don't reach the root
        mainView?.setOnClickListener { view ->
            if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(view, null, 188119568831511L).isSupported) {
                return@setOnClickListener
            }
        }

        // Tapping anywhere outside the content card reports a close and then dismisses the dialog.
        this.findViewById<View>(R.id.fl_root)?.setOnClickListener { view ->
            if (SwordSwitches.switches2 != null && SwordProxy.proxy2Arg(this, view, null, 188123863799312L).isSupported) {
                return@setOnClickListener
            }
            notifyClose()
            dismiss()
        }
    }

    fun setMessageRes(@StringRes messageResId: Int): MessageDialog {
        if (SwordSwitches.switches2 != null) {
            val result = SwordProxy.proxy1Arg(messageResId, this, 188089504060432L)
            if (result.isSupported) {
                return result.result as MessageDialog
            }
        }
        messageView?.setText(messageResId)
        messageView?.visibility = View.VISIBLE
        return this
    }

    fun setMessageText(message: CharSequence?): MessageDialog {
        if (SwordSwitches.switches2 != null) {
            val result = SwordProxy.proxy1Arg(message, this, 188085209092631L)
            if (result.isSupported) {
                return result.result as MessageDialog
            }
        }
        messageView?.text = message
        // The message view is made visible whatever the text, so a null or empty message still
        // shows an empty view.
        messageView?.visibility = View.VISIBLE
        return this
    }

    fun setMessageCentered(isCenter: Boolean): MessageDialog {
        if (SwordSwitches.switches2 != null) {
            val result = SwordProxy.proxy1Arg(isCenter, this, 188093799027729L)
            if (result.isSupported) {
                return result.result as MessageDialog
            }
        }
        // false aligns to the start edge, which follows the layout direction rather than always
        // meaning left.
        messageView?.setGravity(if (isCenter) Gravity.CENTER else Gravity.START)
        return this
    }

    fun setMessageLineSpacing(add: Float, mult: Float): MessageDialog {
        if (SwordSwitches.switches2 != null) {
            val result = SwordProxy.proxy2Arg(add, mult, this, 188098093995026L)
            if (result.isSupported) {
                return result.result as MessageDialog
            }
        }
        messageView?.setLineSpacing(add, mult)
        return this
    }

    fun setTitleText(title: CharSequence?): MessageDialog {
        if (SwordSwitches.switches2 != null) {
            val result = SwordProxy.proxy1Arg(title, this, 188076619158037L)
            if (result.isSupported) {
                return result.result as MessageDialog
            }
        }
        titleView?.text = title
        // Only this text setter bolds the title; setTitleRes leaves the layout's own text style.
        titleView?.paint?.isFakeBoldText = true
        titleView?.visibility = View.VISIBLE
        return this
    }

    fun setTitleRes(titleId: Int): MessageDialog {
        if (SwordSwitches.switches2 != null) {
            val result = SwordProxy.proxy1Arg(titleId, this, 188080914125334L)
            if (result.isSupported) {
                return result.result as MessageDialog
            }
        }
        titleView?.setText(titleId)
        titleView?.visibility = View.VISIBLE
        return this
    }

    fun setPositiveButtonText(text: CharSequence?, clickListener: View.OnClickListener?): MessageDialog {
        if (SwordSwitches.switches2 != null) {
            val result = SwordProxy.proxy2Arg(text, clickListener, this, 188106683929620L)
            if (result.isSupported) {
                return result.result as MessageDialog
            }
        }
        // Null or empty text leaves the button as the layout defines it and stores no listener. A
        // later call replaces both the stored listener and the click handler.
        if (!TextUtils.isEmpty(text)) {
            positiveButton?.text = text
            positiveButton?.visibility = View.VISIBLE
            this.positiveListener = clickListener
            positiveButton?.setOnClickListener { v ->
                if (SwordSwitches.switches2 != null && SwordProxy.proxy2Arg(this, v, null, 188128158766609L).isSupported) {
                    return@setOnClickListener
                }
                // The listener runs before any dismissal, so it still sees the dialog showing.
                // With autoDismiss false only the listener runs. The dismiss below does not call
                // notifyClose.
                positiveListener?.onClick(v)
                if (autoDismiss) {
                    dismiss()
                }
            }
        }
        return this
    }

    fun setPositiveButtonRes(resId: Int, clickListener: View.OnClickListener?): MessageDialog {
        if (SwordSwitches.switches2 != null) {
            val result = SwordProxy.proxy2Arg(resId, clickListener, this, 188102388962323L)
            if (result.isSupported) {
                return result.result as MessageDialog
            }
        }
        // Resolves the string and goes through setPositiveButtonText, so the proxy is consulted a
        // second time there.
        setPositiveButtonText(context.getString(resId), clickListener)
        return this
    }

    fun setNegativeButtonText(text: CharSequence?, clickListener: View.OnClickListener?): MessageDialog {
        if (SwordSwitches.switches2 != null) {
            val result = SwordProxy.proxy2Arg(text, clickListener, this, 188115273864214L)
            if (result.isSupported) {
                return result.result as MessageDialog
            }
        }
        // Same rules as the positive button: empty text changes nothing and keeps the previous
        // listener.
        if (!TextUtils.isEmpty(text)) {
            negativeButton?.text = text
            negativeButton?.visibility = View.VISIBLE
            this.negativeListener = clickListener
            negativeButton?.setOnClickListener { v ->
                if (SwordSwitches.switches2 != null && SwordProxy.proxy2Arg(this, v, null, 188132453733906L).isSupported) {
                    return@setOnClickListener
                }
                negativeListener?.onClick(v)
                if (autoDismiss) {
                    dismiss()
                }
            }
        }
        return this
    }

    fun setNegativeButtonRes(resId: Int, clickListener: View.OnClickListener?): MessageDialog {
        if (SwordSwitches.switches2 != null) {
            val result = SwordProxy.proxy2Arg(resId, clickListener, this, 188110978896917L)
            if (result.isSupported) {
                return result.result as MessageDialog
            }
        }
        setNegativeButtonText(context.getString(resId), clickListener)
        return this
    }

    fun setVersionName(versionName: String?): MessageDialog {
        this.versionName = versionName
        return this
    }

    /**
     * Whether a button click also dismisses the dialog (default true). Dialogs whose button
     * listeners dismiss by themselves pass false.
     */
    fun setAutoDismiss(autoDismiss: Boolean): MessageDialog {
        this.autoDismiss = autoDismiss
        return this
    }

    /**
     * Holds a single listener; a later call replaces it and null removes it.
     */
    fun setOnCloseListener(listener: OnCloseListener?) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(listener, this, 188068029223443L).isSupported) {
            return
        }
        closeListener = listener
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // The back key reports a close on key down, then super handles the key as a plain dialog
        // would.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            notifyClose()
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Shared by the outside tap and the back key; with no listener set it does nothing.
     */
    private fun notifyClose() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 188072324190740L).isSupported) {
            return
        }
        if (this.closeListener != null) {
            this.closeListener!!.onClose()
        }
    }
}
