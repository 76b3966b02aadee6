/*
 * Shows a bottom sheet that offers to turn on the one-key volume boost, with a checkbox for
 * opening it automatically and a close control. onCreate registers a local skin-change receiver
 * and an EventBus subscriber, binds the views, seeds the checkbox and the speaker-enhance switch
 * from stored state, paints colours for night or day mode and wires the click handlers; dismiss
 * undoes both registrations. Confirming stores the auto-open choice, switches the boost on and
 * reports an event, while closing shows a hint toast and records the close time. Most methods
 * first ask SwordProxy, and when it reports the call as supported, its result replaces the method
 * body.
 */
package app.volume

import android.app.Activity
import android.content.Context
import android.content.IntentFilter
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import app.broadcast.BroadcastUtils
import app.skin2.SkinColorUtil
import app.stats.EasyTraceReporter
import com.bumptech.glide.Glide
import com.zaltatro.android.app.eq.widget.EQSkinCustomCheckbox
import com.zaltatro.android.app.eq.widget.EQSwitch
import com.zaltatro.android.app.player.utils.PlayerUtils
import com.zaltatro.android.common.utils.KGSystemUtil
import com.zaltatro.android.common.utils.MusicFileQualityUtils
import com.zaltatro.common.R
import com.zaltatro.common.dialog8.BottomDialog
import com.zaltatro.common.skin.ISkinFilterListener
import com.zaltatro.common.skin.SkinChangedReceiver
import com.zaltatro.common.skinpro.widget.SkinCustomCheckbox
import com.zaltatro.common.statistics.easytrace.task.FunctionTraceTask
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.common.utils.DrawableUtils
import com.zaltatro.common.utils.SystemUtils
import com.zaltatro.common.utils.ThreadUtils2
import com.zaltatro.common.utils.ToastUtil
import com.zaltatro.common.widget.ViewUtils
import com.zaltatro.framework.service.util.PlaybackServiceUtil
import com.zaltatro.framework.setting.operator.SettingPrefs
import com.zaltatro.framework.statistics.easytrace.EasyTraceEvent
import com.zaltatro.framework.statistics.easytrace.EasyTraceKeys2
import com.zaltatro.framework.statistics.easytrace.task.WidgetTraceTask
import com.zaltatro.framework.unifydialog.DialogInfoBean
import com.zaltatro.skinlib.engine.ISkinListener
import com.zaltatro.uilib.widget.imageview.KGUIImageView
import com.zaltatro.uilib.widget.layout.relativelayout.KGUIRelativeLayout
import com.zaltatro.uilib.widget.textview.KGUITextView
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

import de.greenrobot.event.EventBus
import de.greenrobot.event.Subscribe
import de.greenrobot.event.ThreadMode

import skincolor.SkinColorKey

import app.event.ForegroundChangeEvent

import skin.custom.SkinManager

/**
 * The source argument is read only once, in init, to set isGlobalSource; the two skin listener
 * interfaces are served by the onChanged...Notifer callbacks below.
 */
class OneKeyIncreaseDialog(
    context: Context,
    private val source: String?
) : BottomDialog(context, DialogInfoBean("D-2337").asMainFragment()),
    ISkinFilterListener, ISkinListener {


    /**
     * Every lateinit view is assigned in bindViews, which onCreate calls before anything reads
     * them; reading one earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var containerRoot: RelativeLayout
    private lateinit var ivHeadBanner: KGUIImageView
    private lateinit var containerSpeakerEnhance: KGUIRelativeLayout
    private lateinit var tvSpeakerEnhanceTitle: KGUITextView
    private lateinit var tvSpeakerEnhanceDesc: KGUITextView
    private lateinit var tvTitle: TextView
    private lateinit var containerOneKey: KGUIRelativeLayout
    private lateinit var containerHead: View
    private lateinit var tvOnKeyTitle: KGUITextView
    private lateinit var tvOnKeyDesc: KGUITextView
    private lateinit var tvAutoOpenTips: TextView
    private lateinit var tvOneKeyFree: KGUITextView
    private lateinit var noTipsLayout: LinearLayout
    private lateinit var checkBoxNoTips: SkinCustomCheckbox
    private lateinit var positiveButton: KGUITextView
    private lateinit var flClose: FrameLayout
    private lateinit var ivClose: KGUIImageView
    /**
     * Created and registered in onCreate, unregistered in dismiss; if dismiss runs before onCreate
     * it is still null and the unregister is skipped.
     */
    private var skinChangedReceiver: SkinChangedReceiver? = null
    private lateinit var cbSpeakerEnhance: EQSwitch
    /**
     * These are the same views as noTipsLayout and checkBoxNoTips, looked up again by the same ids
     * in onCreate; onPositiveBtnClick reads noTipsCheckBox with !!, so it relies on onCreate
     * having found the checkbox.
     */
    private var noTipsView: View? = null
    private var noTipsCheckBox: CheckBox? = null
    /**
     * Selects the svar2 value reported in show and is passed to toggleOneKeyEnhance when the user
     * confirms.
     */
    private var isGlobalSource: Boolean = false

    /**
     * Picks the _black close icon when isBlack is true and the _white one otherwise; applySkinView
     * calls it on every repaint.
     */
    private fun getCloseIconRes(isBlack: Boolean): Int {
        if (SwordSwitches.switches2 != null) {
            val result = SwordProxy.proxy1Arg(isBlack, this, 143314469331991L)
            if (result.isSupported) {
                return result.result as Int
            }
        }
        return if (isBlack) R.drawable.one_key_close_black else R.drawable.one_key_close_white
    }


    /**
     * Found by the same ids as flClose and positiveButton; the click listeners are attached to
     * these references.
     */
    private var closeView: View? = null
    private var positiveButtonView: View? = null

    private fun bindViews() {
        containerRoot = findViewById(R.id.container_root)
        ivHeadBanner = findViewById(R.id.iv_head_banner)
        containerSpeakerEnhance = findViewById(R.id.container_speaker_enhance)
        tvSpeakerEnhanceTitle = findViewById(R.id.tv_speaker_enhance_title)
        tvSpeakerEnhanceDesc = findViewById(R.id.tv_speaker_enhance_desc)
        cbSpeakerEnhance = findViewById(R.id.cb_speaker_enhance)
        containerOneKey = findViewById(R.id.container_one_key)
        containerHead = findViewById(R.id.container_head)
        tvOnKeyTitle = findViewById(R.id.tv_on_key_title)
        tvOnKeyDesc = findViewById(R.id.tv_on_key_desc)
        tvAutoOpenTips = findViewById(R.id.tv_auto_open_tips)
        tvOneKeyFree = findViewById(R.id.tv_one_key_free)
        noTipsLayout = findViewById(R.id.btn_no_tips)
        checkBoxNoTips = findViewById(R.id.checkBox_no_tips)
        positiveButton = findViewById(R.id.positiveBtn)
        flClose = findViewById(R.id.fl_close)
        ivClose = findViewById(R.id.iv_close)
        tvTitle = findViewById(R.id.tv_title)
    }

    /**
     * Each call loads the header image from one fixed remote URL into ivHeadBanner with Glide.
     */
    private fun loadHeadBanner(isBlack: Boolean) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(isBlack, this, 143310174364694L).isSupported) {
            return
        }
        Glide.with(getContext()).load("https://files.example/da6fb877249559a2a2c1cc4655b8a20b.png")
            .into(ivHeadBanner)
    }

    /**
     * Close path: the toast points the user to the settings page where the boost can be managed,
     * the current time in milliseconds is stored as the close time, the close event is reported,
     * then the dialog dismisses.
     */
    private fun onDismissWithTips() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 143327354234386L).isSupported) {
            return
        }
        ToastUtil.show("你可以在设置-播放与下载中，管理一键强音")
        SettingPrefs.getInstance().setOnekeyIncreaseDialogCloseTime(System.currentTimeMillis())
        EasyTraceReporter.reportDefault(WidgetTraceTask(EasyTraceKeys2.ONE_KEY_DIALOG_CLOSE))
        dismiss()
    }

    /**
     * Reads isNightMode once and hands the same flag to every helper, so background, cards, close
     * icon, title and switch track all match one mode; titles get full-alpha text and descriptions
     * 0.4 alpha through setTextColors.
     */
    private fun applySkinView() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 143305879397397L).isSupported) {
            return
        }
        val isBlack = OneKeyVolumeUtils.isNightMode()
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("one_key_increase_dialog", "updateSkinView: isBlack $isBlack")
        }
        OneKeyVolumeUtils.setTextColors(1.0f, tvOnKeyTitle, tvSpeakerEnhanceTitle)
        OneKeyVolumeUtils.setTextColors(0.4f, tvOnKeyDesc, tvSpeakerEnhanceDesc, tvAutoOpenTips)
        containerRoot.setBackgroundColor(OneKeyVolumeUtils.getBackgroundColor(isBlack))
        containerSpeakerEnhance.setBackgroundColor(OneKeyVolumeUtils.getCardColor(isBlack))
        containerOneKey.setBackgroundColor(OneKeyVolumeUtils.getCardColor(isBlack))
        ivClose.setImageResource(getCloseIconRes(isBlack))
        loadHeadBanner(isBlack)

        // Only the EQSkinCustomCheckbox subtype is refreshed here; other SkinCustomCheckbox types
        // are left as they are.
        if (checkBoxNoTips is EQSkinCustomCheckbox) {
            checkBoxNoTips.refershData()
        }
        // The title colour is fixed rather than skin-driven: white in night mode, black otherwise.
        if (isBlack) {
            tvTitle.setTextColor(Color.WHITE)
        } else {
            tvTitle.setTextColor(Color.BLACK)
        }
        updateSwitchTrack()
    }


    /**
     * The track follows the switch state at call time: checked gives the skin's COMMON_WIDGET
     * colour, unchecked gives the fixed #6277C0 after replaceAlpha with 0.2. Both become rounded
     * drawables with a 12dp radius in pixels. In the shown code it runs only from applySkinView.
     */
    private fun updateSwitchTrack() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 143318764299792L).isSupported) {
            return
        }
        val themeColor = SkinManager.getInstance().getColor(SkinColorKey.COMMON_WIDGET)
        val trackEnabled = SkinColorUtil.replaceAlpha(Color.parseColor("#6277C0"), 0.2f)
        val trackDrawable: Drawable =
            if (cbSpeakerEnhance.isChecked()) {
                DrawableUtils.createRoundDrawable(themeColor, SystemUtils.dp2px(12.0f))
            } else {
                DrawableUtils.createRoundDrawable(trackEnabled, SystemUtils.dp2px(12.0f))
            }
        cbSpeakerEnhance.setTrackDrawable(trackDrawable)
    }


    /**
     * When the box is ticked, enableAutoOpen stores the flags first; the boost is then switched on
     * with isGlobalSource, the confirm event goes out with svar1 "1" for ticked or "0" otherwise,
     * and the dialog closes. An unticked box leaves the stored flags unchanged.
     */
    private fun onPositiveBtnClick() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 143323059267089L).isSupported) {
            return
        }
        if (noTipsCheckBox!!.isChecked) {
            OneKeyVolumeUtils.enableAutoOpen()
        }
        MusicFileQualityUtils.toggleOneKeyEnhance(mContext, true, isGlobalSource)
        EasyTraceReporter.reportDefault(
            FunctionTraceTask(
                mContext,
                EasyTraceEvent.ONE_KEY_DIALOG_CONFIRM
            ).setSvar1(if (noTipsCheckBox!!.isChecked) "1" else "0")
        )
        dismiss()
    }

    /**
     * Undoes onCreate's registrations before the base dismissal; the isRegistered check stops a
     * repeated dismiss, or one before onCreate, from unregistering a subscriber that is not
     * registered.
     */
    override fun dismiss() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 143331649201683L).isSupported) {
            return
        }
        skinChangedReceiver?.let {
            BroadcastUtils.unregisterReceiver(it)
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        super.dismiss()
    }

    /**
     * Without a proxy result this returns ownerActivity, and the !! throws NullPointerException if
     * no owner activity has been set on the dialog.
     */
    override fun getActivity(): Activity {
        if (SwordSwitches.switches2 != null) {
            val result = SwordProxy.proxy0Arg(this, 143353124038672L)
            if (result.isSupported) {
                return result.result as Activity
            }
        }
        return ownerActivity!!
    }

    /**
     * Only logs; a skin filter change does not repaint the dialog.
     */
    override fun onChangedSkinFilterNotifer() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 143344534103574L).isSupported) {
            return
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("one_key_increase_dialog", "onChangedSkinFilterNotifer: ")
        }
    }

    /**
     * Repaints by scheduling applySkinView through ThreadUtils2.runOnIoThread, with its own proxy
     * check inside the lambda.
     */
    override fun onChangedSkinNotifer() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 143348829070871L).isSupported) {
            return
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("one_key_increase_dialog", "onChangedSkinNotifer: ")
        }
        ThreadUtils2.runOnIoThread {
            if (SwordSwitches.switches2 != null
                && SwordProxy.proxy1Arg(this@OneKeyIncreaseDialog, null, 143370303907860L).isSupported
            ) {
                return@runOnIoThread
            }
            applySkinView()
        }
    }

    /**
     * Order matters: registrations come first, then bindViews, because applySkinView and the
     * listeners read the lateinit fields; the switch is set from PlaybackServiceUtil before
     * applySkinView so updateSwitchTrack draws the matching track.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        if (SwordSwitches.switches2 != null
            && SwordProxy.proxy1Arg(savedInstanceState, this, 143297289462803L).isSupported
        ) {
            return
        }
        super.onCreate(savedInstanceState)
        // The receiver is registered through BroadcastUtils.registerLocalReceiver for this one
        // action only; dismiss unregisters it.
        val filter = IntentFilter("action.com.kugou.android.skin.changed")
        skinChangedReceiver = SkinChangedReceiver(this, this)
        BroadcastUtils.registerLocalReceiver(skinChangedReceiver, filter)
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }

        bindViews()
        noTipsView = findViewById(R.id.btn_no_tips)
        noTipsCheckBox = findViewById(R.id.checkBox_no_tips)
        // The box starts ticked whenever isAutoOpenIncreaseVolume is true, for example after an
        // earlier confirm with the box ticked, because enableAutoOpen stored show flag 1 and
        // auto-open true.
        noTipsCheckBox?.setChecked(OneKeyVolumeUtils.isAutoOpenIncreaseVolume())
        // A tap anywhere on the row flips the checkbox with toggle.
        noTipsView?.setOnClickListener { v: View? ->
            if (SwordSwitches.switches2 != null
                && SwordProxy.proxy2Arg(this@OneKeyIncreaseDialog, v, null, 143357419005969L).isSupported
            ) {
                return@setOnClickListener
            }
            noTipsCheckBox?.toggle()
        }
        closeView = findViewById<View>(R.id.fl_close)
        positiveButtonView = findViewById<View>(R.id.positiveBtn)
        cbSpeakerEnhance.setChecked(PlaybackServiceUtil.isSpeakerEnhanceOn())
        applySkinView()
        positiveButtonView?.setOnClickListener { v: View? ->
            if (SwordSwitches.switches2 != null
                && SwordProxy.proxy2Arg(this@OneKeyIncreaseDialog, v, null, 143361713973266L).isSupported
            ) {
                return@setOnClickListener
            }
            onPositiveBtnClick()
        }
        closeView?.setOnClickListener { v: View? ->
            if (SwordSwitches.switches2 != null
                && SwordProxy.proxy2Arg(this@OneKeyIncreaseDialog, v, null, 143366008940563L).isSupported
            ) {
                return@setOnClickListener
            }
            onDismissWithTips()
        }
        // Hides the speaker-enhance card, then sets the one-key card's top margin from that card's
        // visibility: 15dp while it counts as visible, 0dp otherwise.
        ViewUtils.hideView(containerSpeakerEnhance)
        if (PlayerUtils.isViewVisible(containerSpeakerEnhance)) {
            ViewUtils.setTopMargin(containerOneKey, SystemUtils.dp2px(15.0f))
        } else {
            ViewUtils.setTopMargin(containerOneKey, SystemUtils.dp2px(0.0f))
        }
    }

    /**
     * Returns the layout resource id for the base class unless the proxy supplies one.
     */
    override fun onCreateLayout(): Int {
        if (SwordSwitches.switches2 != null) {
            val result = SwordProxy.proxy0Arg(this, 143292994495506L)
            if (result.isSupported) {
                return result.result as Int
            }
        }
        return R.layout.dialog_onekey_increase_volumn2
    }

    init {
        // TextUtils.equals treats null as unequal to a non-null string, so a null source gives
        // false.
        isGlobalSource = TextUtils.equals("全局", source)
    }

    /**
     * Runs on the main thread; when the app comes back to the foreground and the dialog is
     * showing, it is dismissed, which also unregisters this subscriber. A background event is only
     * logged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: ForegroundChangeEvent) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(event, this, 143335944168980L).isSupported) {
            return
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("one_key_increase_dialog", "ForeGroundEvent: ${event.foreground} ")
        }
        if (event.foreground) {
            if (isShowing()) {
                dismiss()
            }
        }
    }

    /**
     * Compares event.getKeyCode() with 25, KeyEvent.KEYCODE_VOLUME_DOWN, and only when the decoder
     * check also passes asks OneKeyVolumeDispatcher to restoreVolume; the key always goes on to
     * super.onKeyDown, so normal handling continues.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Volume key presses go to the decoder's volume controller when the Kugou decoder is available
        if (KGSystemUtil.isSupportedKugouDecoder() && event.getKeyCode() == 25) {
            OneKeyVolumeDispatcher.getInstance()
                .restoreVolume(getContext())
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Keeps the base error handling and also passes the exception to logException, which logs it
     * when debug logging is on and reports it otherwise.
     */
    override fun onShowError(exception: Exception?) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(exception, this, 143340239136277L).isSupported) {
            return
        }
        super.onShowError(exception)
        OneKeyVolumeUtils.logException("one_key_increase", "onShowError ", exception)
    }

    /**
     * No proxy check here; after the base show, the show event is reported with svar2 "1" for the
     * global source and "2" for any other.
     */
    override fun show() {
        super.show()
        EasyTraceReporter.reportDefault(
            FunctionTraceTask(
                mContext,
                EasyTraceEvent.ONE_KEY_DIALOG_SHOW
            ).setSvar2(if (isGlobalSource) "1" else "2")
        )
    }

    companion object
}
