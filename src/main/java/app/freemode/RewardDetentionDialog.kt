/*
 * Shows a bottom dialog asking whether to keep auto-start or lose the bonus minutes named in its
 * text, hiding a caller-supplied root view while attached. showWithSource opens it and reports the
 * task end for a source. Each of three buttons reports a task start with its own codes, sets
 * keepDetention and dismisses. On detach the original view reappears and the listener gets
 * onConfirm or onCancel depending on keepDetention. Most methods and handlers first offer the call
 * to SwordProxy when SwordSwitches.switches2 is set, stopping early if reported supported.
 */
package app.freemode

import android.content.Context
import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import app.sydevo.SydeVoManager
import com.zaltatro.common.R
import com.zaltatro.common.dialog.control.ControlDialog
import com.zaltatro.common.utils.SystemUtils
import com.zaltatro.framework.valrenix.oblevel.rewardad.KGRewardDetentionDialogListener
import com.zaltatro.framework.unifydialog.DialogInfoBean
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches

class RewardDetentionDialog constructor(
    context: Context,
    oriDialogRootView: View?,
    callback: KGRewardDetentionDialogListener,
) :
    ControlDialog(
        context,
        R.style.fx_custom_dialog_style,
        DialogInfoBean("D-2375")
    ) {

    /**
     * Selects which listener method runs on detach; stays true unless the cancel button was the
     * last action.
     */
    private var keepDetention: Boolean = true

    private var callback: KGRewardDetentionDialogListener

    private lateinit var contentView: View;

    /**
     * View passed in by the caller, hidden on attach and made visible again on detach; may be
     * null.
     */
    private var originalRootView: View?

    private var source: Int = 0

    init {
        // Window setup runs before the content view is set, using the window that Dialog already
        // created in its constructor.
        mContext = context
        originalRootView = oriDialogRootView
        applyWindowLayout()
        this.callback = callback
        contentView = View.inflate(context, R.layout.kg_reward_detention_dialog, null)
        setContentView(contentView)
        setCanceledOnTouchOutside(false)
        // The cancel button reports codes 5 and 2 and clears keepDetention, so the following
        // detach calls onCancel.
        contentView.findViewById<View>(R.id.kg_reward_detention_dialog_button_cancel)
            ?.setOnClickListener {
                if (SwordSwitches.switches2 != null) {
                    val proxyOneArg = SwordProxy.proxy2Arg(this, it, null, 178893978942483L) as SwordProxyResult
                    if (proxyOneArg.isSupported) {
                        return@setOnClickListener
                    }
                }
                SydeVoManager.reportFreeModeTaskStart(source, 5, 2)
                keepDetention = false
                dismiss()
            }
        // The keep button reports codes 4 and 1 and leaves keepDetention true.
        contentView.findViewById<View>(R.id.kg_reward_detention_dialog_button_keep)
            ?.setOnClickListener {
                if (SwordSwitches.switches2 != null) {
                    val proxyOneArg = SwordProxy.proxy2Arg(this, it, null, 178898273909780L) as SwordProxyResult
                    if (proxyOneArg.isSupported) {
                        return@setOnClickListener
                    }
                }
                SydeVoManager.reportFreeModeTaskStart(source, 4, 1)
                keepDetention = true
                dismiss()
            }
        // The top close area reports 3 and 3 but also sets keepDetention true, so closing counts
        // as confirming.
        contentView.findViewById<View>(R.id.close_top_area)?.setOnClickListener {
            if (SwordSwitches.switches2 != null) {
                val proxyOneArg = SwordProxy.proxy2Arg(this, it, null, 178902568877077L) as SwordProxyResult
                if (proxyOneArg.isSupported) {
                    return@setOnClickListener
                }
            }
            SydeVoManager.reportFreeModeTaskStart(source, 3, 3)
            keepDetention = true
            dismiss()
        }
    }

    fun showWithSource(source: Int) {
        if (SwordSwitches.switches2 != null) {
            val proxyOneArg = SwordProxy.proxy1Arg(source, this, 178881094040592L) as SwordProxyResult
            if (proxyOneArg.isSupported) {
                return
            }
        }
        // source is stored only after super.show(); the click handlers read it later, so they
        // report the value given here.
        super.show()
        this.source = source
        SydeVoManager.reportFreeModeTaskEnd(source)
        // Reset on every show so a cancel from an earlier showing does not turn the next dismissal
        // into onCancel.
        keepDetention = true
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        originalRootView?.visibility = View.GONE
    }

    /**
     * Detach runs on each dismissal; any dismissal other than the cancel button keeps
     * keepDetention true and reaches onConfirm.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        originalRootView?.visibility = View.VISIBLE
        if (keepDetention) {
            this.callback.onConfirm()
        } else {
            this.callback.onCancel()
        }

    }

    override fun onReallyShow() {
        if (SwordSwitches.switches2 != null) {
            val proxyOneArg = SwordProxy.proxy0Arg(this, 178889683975186L) as SwordProxyResult
            if (proxyOneArg.isSupported) {
                return
            }
        }
        // The text is built after the base class finishes showing, so it reflects the bonus
        // minutes at display time.
        super.onReallyShow()
        setContentText()
    }


    fun applyWindowLayout() {
        if (SwordSwitches.switches2 != null) {
            val proxyOneArg = SwordProxy.proxy0Arg(this, 178876799072791L) as SwordProxyResult
            if (proxyOneArg.isSupported) {
                return
            }
        }
        // Returns without layout changes if the dialog has no window.
        val dialogWindow: Window = window ?: return
        // 15 dp side padding and 20 dp bottom padding on the decor view, with full width, content
        // height and bottom gravity, anchor the dialog to the bottom, inset from the edges.
        val decorViewSpanX: Int = SystemUtils.dipToPx(15F)
        val decorViewSpanY: Int = SystemUtils.dipToPx(20F)
        dialogWindow.decorView.setPadding(decorViewSpanX, 0, decorViewSpanX, decorViewSpanY)
        val lp: WindowManager.LayoutParams? = dialogWindow.attributes
        lp!!.width = WindowManager.LayoutParams.MATCH_PARENT
        lp!!.height = WindowManager.LayoutParams.WRAP_CONTENT
        dialogWindow.setGravity(Gravity.BOTTOM)
        dialogWindow.attributes = lp
    }

    fun setContentText() {
        if (SwordSwitches.switches2 != null) {
            val proxyOneArg = SwordProxy.proxy0Arg(this, 178885389007889L) as SwordProxyResult
            if (proxyOneArg.isSupported) {
                return
            }
        }
        // Example: with 30 bonus minutes, preText has 10 chars, so the spans cover 0 to 10 in the
        // first color, 10 to 12 for the minutes in the second color, and 12 to 21 for the 9-char
        // post text.
        val btn = SydeVoManager.getAutoOpenBonusMinutes().toString()
        val content = SpannableStringBuilder()
        val preText = "取消自动开启将失去 "
        val postText = " 分钟额外时长奖励"
        val preLen = preText.length
        val btnLen = btn.length
        content.append(preText)
        val firstColorSpan = ForegroundColorSpan(Color.parseColor("#FF000000"))
        content.setSpan(firstColorSpan, 0, preLen, 0x21)
        content.append(btn)
        val secondColorSpan = ForegroundColorSpan(Color.parseColor("#FF0077FF"))
        content.setSpan(secondColorSpan, preLen, preLen + btnLen, 0x21)
        content.append(postText)
        val thirdColorSpan = ForegroundColorSpan(Color.parseColor("#FF000000"))
        content.setSpan(thirdColorSpan, preLen + btnLen, preLen + btnLen + postText.length, 0x21)
        // Nothing is set if the content TextView is not found in the layout.
        findViewById<TextView>(R.id.kg_reward_detention_dialog_content)?.text = content
    }


    companion object {
    }

}
