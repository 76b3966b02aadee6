/*
 * A vertical card view that shows an account-binding and asset-import state, drawing one of four
 * layouts from the AccountImportState passed to setState. setState cancels any running timer,
 * stores the state, writes the header status text and lets renderDetails show only that state's
 * panel. For an Imported state, a chain of one-shot Rx timers re-renders the relative import time
 * until the state changes, the delay helper returns null or the view is detached. Clicks on the
 * card, the action button, the secondary button and the imported-user text go to an optional
 * OnKugouAccountBindListener, except card clicks while importing, which show a toast. Most methods
 * first offer the call to SwordProxy when SwordSwitches.switches1 is non-null, and skip their own
 * body if the proxy reports it supported.
 */
package com.zaltatro.common.useraccount.app.account.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ProgressBar

import androidx.annotation.DrawableRes

import app.account3.SubscriptionUtils
import app.resources.LayoutIds
import app.resources.ViewIds
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.common.utils.ToastUtil
import com.zaltatro.uilib.widget.imageview.KGUIImageView
import com.zaltatro.uilib.widget.layout.linearlayout.KGUILinearLayout
import com.zaltatro.uilib.widget.textview.KGUITextView
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import app.util8.TimeUtils2
import accountimport.CountFormatter
import accountimport.ImportInfo
import resids.ColorRes2
import resids.DimenRes2

import java.util.concurrent.TimeUnit

import rx.Observable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers

class KugouAccountBindCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : KGUILinearLayout(context, attrs, defStyleAttr) {

    private val tag = "KugouAccountBindCardView"

    private val cardContainer: View
    private val iconView: KGUIImageView
    private val titleView: KGUITextView
    private val statusView: KGUITextView
    private val contentPanel: View
    private val actionButton: KGUITextView
    private val boundInfoPanel: View
    private val userNameView: KGUITextView
    private val phoneView: KGUITextView
    private val secondaryButton: KGUITextView
    private val progressPanel: View
    private val progressTitleView: KGUITextView
    private val progressPercentView: KGUITextView
    private val progressBar: ProgressBar
    private val detailNameView: KGUITextView
    private val detailBankView: KGUITextView
    private val detailNumberView: KGUITextView
    private val importedPanel: View
    private val importTimeContainer: View
    private val importTimeView: KGUITextView
    private val importedUserView: KGUITextView
    private val summaryNameView: KGUITextView
    private val summaryBankView: KGUITextView
    private val summaryNumberView: KGUITextView

    /**
     * The creation time, in seconds, that the pending refresh timer redraws; it is 0 when no timer
     * runs, and refreshImportTime compares it with the state to spot a stale tick.
     */
    private var importTimeSeconds = 0L
    /**
     * At most one timer is pending, because scheduleRefresh and cancelRefresh unsubscribe the old
     * one before replacing or clearing it.
     */
    private var refreshSubscription: Subscription? = null
    /**
     * Starts as UnboundHint, but nothing is rendered until setState is called, so the inflated
     * layout's own defaults show until then.
     */
    private var state: AccountImportState = AccountImportState.UnboundHint()
    /**
     * Nullable, so clicks made before a listener is set, or after it is cleared with null, are
     * dropped.
     */
    private var listener: OnKugouAccountBindListener? = null

    init {
        orientation = VERTICAL
        // attachToRoot is true, so the inflated views become children of this layout and the
        // findViewById calls below can find them.
        LayoutInflater.from(context).inflate(LayoutIds.kugouAccountBindCard, this, true)
        initStyle()

        cardContainer = findViewById(ViewIds.cardContainer)
        iconView = findViewById(ViewIds.cardIcon)
        titleView = findViewById(ViewIds.cardTitle)
        statusView = findViewById(ViewIds.cardStatus)
        contentPanel = findViewById(ViewIds.contentPanel)
        actionButton = findViewById(ViewIds.actionButton)
        boundInfoPanel = findViewById(ViewIds.boundInfoPanel)
        userNameView = findViewById(ViewIds.userName)
        phoneView = findViewById(ViewIds.phone)
        secondaryButton = findViewById(ViewIds.secondaryButton)
        progressPanel = findViewById(ViewIds.progressPanel)
        progressTitleView = findViewById(ViewIds.progressTitle)
        progressPercentView = findViewById(ViewIds.progressPercent)
        progressBar = findViewById(ViewIds.progressBar)
        detailNameView = findViewById(ViewIds.detailName)
        detailBankView = findViewById(ViewIds.detailBank)
        detailNumberView = findViewById(ViewIds.detailNumber)
        importedPanel = findViewById(ViewIds.importedPanel)
        importTimeContainer = findViewById(ViewIds.importTimeContainer)
        importTimeView = findViewById(ViewIds.importTime)
        importedUserView = findViewById(ViewIds.importedUser)
        summaryNameView = findViewById(ViewIds.summaryName)
        summaryBankView = findViewById(ViewIds.summaryBank)
        summaryNumberView = findViewById(ViewIds.summaryNumber)

        cardContainer.setOnClickListener { onCardClick(it) }
        actionButton.setOnClickListener { onActionClick(it) }
        secondaryButton.setOnClickListener { onSecondaryClick(it) }
        importedUserView.setOnClickListener { onImportedUserClick(it) }
        setOnClickListener { onRootClick(it) }
    }

    private fun onCardClick(view: View) {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy2Arg(this, view, null, 20731807446538L).isSupported) {
            when (val currentState = state) {
                is AccountImportState.Importing -> {
                    // While an import runs the listener is not told; the user only gets a toast
                    // asking them to rebind later.
                    ToastUtil.showToast("资产导入中，请稍后再进行换绑吧~")
                }
                else -> {
                    listener?.onStateClick(currentState)
                }
            }
        }
    }

    private fun onActionClick(view: View) {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy2Arg(this, view, null, 20736102413835L).isSupported) {
            // Unlike the card container, this passes the state on even while importing.
            listener?.onStateClick(state)
        }
    }

    private fun onSecondaryClick(view: View) {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy2Arg(this, view, null, 20740397381132L).isSupported) {
            listener?.onImportClick()
        }
    }

    private fun onImportedUserClick(view: View) {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy2Arg(this, view, null, 20744692348429L).isSupported) {
            listener?.onChangeAccountClick()
        }
    }

    // Only keeps clicks on the card from reaching the parent.
    private fun onRootClick(view: View) {
        if (SwordSwitches.switches1 != null) {
            SwordProxy.proxy1Arg(view, null, 20748987315726L)
        }
    }

    private fun initStyle() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 20701742674955L).isSupported) {
            return
        }
        // The sides and the bottom share one padding dimension; only the top uses its own.
        val padding = resources.getDimensionPixelSize(DimenRes2.cardPadding)
        setPadding(
            padding,
            resources.getDimensionPixelSize(DimenRes2.cardPaddingTop),
            padding,
            padding
        )
        setBackgroundColor(resources.getColor(ColorRes2.cardBackground))
        setCornerRadius(resources.getDimension(DimenRes2.cardPadding), 0x06)
    }

    private fun describeState(state: AccountImportState): String {
        if (SwordSwitches.switches1 != null) {
            val result = SwordProxy.proxy1Arg(state, this, 20684562805263L)
            if (result.isSupported) {
                return result.result as String
            }
        }
        // Only setState's debug log uses this text, so its format can change without affecting
        // what is rendered.
        return when (state) {
            is AccountImportState.UnboundHint -> {
                "state=Unbound"
            }

            is AccountImportState.BoundNoImport -> {
                "state=BoundNoImport, userName=${state.userName}"
            }

            is AccountImportState.Importing -> {
                "state=Importing, userName=${state.userName}, progress=${state.progress}%, detail=${state.detail.name}/${state.detail.bank}/${state.detail.number}"
            }

            is AccountImportState.Imported -> {
                "state=Imported, userName=${state.userName}, lastImportTime=${TimeUtils2.formatRelative(state.lastImportCreateTimeSeconds)}, summary=${state.summary.name}, ${state.summary.bank}, ${state.summary.number}"
            }
        }
    }

    // Re-renders the import time once the delay until its text changes has passed.
    private fun scheduleRefresh() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 20723217511944L).isSupported) {
            return
        }
        // Any earlier timer is dropped first, so calling this again never leaves two timers
        // firing.
        SubscriptionUtils.unsubscribe(refreshSubscription)
        refreshSubscription = null
        val delay = TimeUtils2.nextRefreshDelay(importTimeSeconds)
        // When the delay helper returns null, no timer is started, tracking stops and
        // importTimeSeconds goes back to 0.
        if (delay == null) {
            importTimeSeconds = 0L
            return
        }
        // The tick is observed on the main thread because refreshImportTime writes to a TextView.
        refreshSubscription = Observable.timer(delay, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { refreshImportTime(it) }
    }

    private fun refreshImportTime(tick: Long?) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(this, tick, null, 20753282283023L).isSupported) {
            return
        }
        // A tick can arrive after the state has moved on; if the state is no longer Imported, the
        // timer is cleared instead of writing stale text.
        val currentState = state as? AccountImportState.Imported ?: run {
            cancelRefresh()
            return
        }
        // The same applies to an Imported state with a different creation time: if the timer
        // tracks 1000 but the state now holds 2000, the timer is cancelled rather than drawing
        // 1000.
        if (currentState.lastImportCreateTimeSeconds != importTimeSeconds) {
            cancelRefresh()
            return
        }
        renderImportTime(importTimeSeconds)
        // Re-arming from the same creation time makes the refresh a chain of one-shot timers, each
        // with a freshly computed delay.
        scheduleRefresh()
    }

    private fun startImportTimer(createTimeSeconds: Long) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(createTimeSeconds, this, 20718922544143L).isSupported) {
            return
        }
        // This must be set before scheduleRefresh, which reads it to compute the delay.
        importTimeSeconds = createTimeSeconds
        scheduleRefresh()
    }

    private fun cancelRefresh() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 20727512479241L).isSupported) {
            return
        }
        SubscriptionUtils.unsubscribe(refreshSubscription)
        refreshSubscription = null
        importTimeSeconds = 0L
    }

    private fun renderDetails(currentState: AccountImportState) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(currentState, this, 20710332609549L).isSupported) {
            return
        }
        // All four optional views are hidden first, so after the when below exactly one of them is
        // visible, whatever the previous state was.
        actionButton.visibility = View.GONE
        boundInfoPanel.visibility = View.GONE
        progressPanel.visibility = View.GONE
        importedPanel.visibility = View.GONE
        contentPanel.visibility = View.VISIBLE
        when (currentState) {
            is AccountImportState.UnboundHint -> {
                actionButton.text = currentState.hintText
                actionButton.visibility = View.VISIBLE
            }

            is AccountImportState.BoundNoImport -> {
                userNameView.text = currentState.title
                phoneView.text = currentState.subtitle
                secondaryButton.text = currentState.importButtonText
                boundInfoPanel.visibility = View.VISIBLE
            }

            is AccountImportState.Importing -> {
                progressTitleView.text = currentState.title
                // Out-of-range values are clamped: 130 shows a full bar and "100%", and -5 shows
                // an empty bar and "0%".
                val progress = currentState.progress.coerceIn(0, 100)
                progressBar.progress = progress
                progressPercentView.text = "${progress}%"
                detailNameView.text = currentState.detail.name
                detailBankView.text = currentState.detail.bank
                detailNumberView.text = currentState.detail.number
                progressPanel.visibility = View.VISIBLE
            }

            is AccountImportState.Imported -> {
                // The time is drawn once right away; the timer started below only handles later
                // updates.
                renderImportTime(currentState.lastImportCreateTimeSeconds)
                importedUserView.text = currentState.manageButtonText
                summaryNameView.text = currentState.summary.name
                summaryBankView.text = currentState.summary.bank
                summaryNumberView.text = currentState.summary.number
                importedPanel.visibility = View.VISIBLE
                startImportTimer(currentState.lastImportCreateTimeSeconds)
            }
        }
    }

    private fun renderStatus(currentState: AccountImportState) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(currentState, this, 20706037642252L).isSupported) {
            return
        }
        // The header shows the user name for every bound state, and the header action text only
        // while unbound.
        statusView.text = when (currentState) {
            is AccountImportState.UnboundHint -> currentState.headerActionText
            is AccountImportState.BoundNoImport -> currentState.userName
            is AccountImportState.Importing -> currentState.userName
            is AccountImportState.Imported -> currentState.userName
        }
    }

    private fun renderImportTime(createTimeSeconds: Long) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(createTimeSeconds, this, 20714627576846L).isSupported) {
            return
        }
        importTimeView.text = TimeUtils2.formatRelative(createTimeSeconds)
    }

    override fun onDetachedFromWindow() {
        // This stops the pending timer when the view is detached; only a later setState with an
        // Imported state starts a new one.
        cancelRefresh()
        super.onDetachedFromWindow()
    }

    fun setCardIcon(@DrawableRes drawableRes: Int) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(drawableRes, this, 20697447707658L).isSupported) {
            return
        }
        // A resource id of 0 hides the icon instead of loading an image, so setCardIcon(0) removes
        // it from the layout.
        if (drawableRes == 0) {
            iconView.visibility = View.GONE
        } else {
            iconView.visibility = View.VISIBLE
            iconView.setImageResource(drawableRes)
        }
    }

    fun setCardTitle(title: CharSequence) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(title, this, 20693152740361L).isSupported) {
            return
        }
        titleView.text = title
    }

    fun getCurrentState(): AccountImportState {
        if (SwordSwitches.switches1 != null) {
            val result = SwordProxy.proxy0Arg(this, 20688857773064L)
            if (result.isSupported) {
                return result.result as AccountImportState
            }
        }
        return state
    }

    fun setState(state: AccountImportState) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(state, this, 20680267837966L).isSupported) {
            return
        }
        // describeState is only called when report logging is on, so the string is not built
        // otherwise.
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logInfoWithStack(
                tag,
                "bind cardTitle=${titleView.text}, ${describeState(state)}"
            )
        }
        // The old timer is cancelled before the new state is stored and rendered, so a tick from a
        // previous Imported state cannot overwrite the new view.
        cancelRefresh()
        this.state = state
        renderStatus(state)
        renderDetails(state)
    }

    fun setOnKugouAccountBindListener(listener: OnKugouAccountBindListener?) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(listener, this, 20675972870669L).isSupported) {
            return
        }
        // This replaces any earlier listener; only one is kept.
        this.listener = listener
    }
}

// The three detail lines of the card, in voice, sing, make-song order: imported/total while importing,
// the imported count once done.
private val ImportInfo.name: String get() = "音色 $voiceCount/$voiceTotal"
private val ImportInfo.bank: String get() = "演唱 $singCount/$singTotal"
private val ImportInfo.number: String get() = "创作 $makeSongCount/$makeSongTotal"
private val CountFormatter.name: String get() = "音色 $voiceCount"
private val CountFormatter.bank: String get() = "演唱 $singCount"
private val CountFormatter.number: String get() = "创作 $makeSongCount"
