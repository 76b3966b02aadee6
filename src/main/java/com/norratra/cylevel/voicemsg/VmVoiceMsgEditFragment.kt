/*
 * Drives a screen where the user types text, picks a melody and a timbre, previews audio,
 * generates a voice message, and then sends or shares it. The view model publishes
 * VoiceMsgEditState objects. An observer stores each one in state, and renderState dispatches on
 * pageState. showContent compares the new state with previousState by object identity, so
 * adapters, cover, input filter and tutorial are refreshed only for the parts that changed. All
 * playback goes through one VoiceMsgPlayDelegate whose path comes from resolvePath. Clicks and
 * list taps call back into the view model, and the next emission re-renders the screen.
 */
package com.norratra.cylevel.voicemsg

import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.zaltatro.android.app.NavigationUtils
import com.zaltatro.android.common.delegate.DelegateFragment
import com.zaltatro.android.common.utils.KGSystemUtil
import com.zaltatro.common.R
import com.zaltatro.common.base.TopFragmentProvider
import com.zaltatro.common.base.page.PageInfoAnnotation
import com.zaltatro.common.player.manager.Initiator
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.common.utils.DebugLog.appDebug
import com.zaltatro.common.utils.StringUtils2
import com.zaltatro.common.utils.NetworkUtils
import com.zaltatro.common.utils.ToastUtil
import com.zaltatro.common.widget.KG11CommLoadingView
import com.zaltatro.common.widget.KGLoadFailureCommonView1
import com.zaltatro.common.widget.base.NavigationBarCompat
import com.zaltatro.fanxing.util.StringCodecUtils
import com.zaltatro.framework.setting.operator.CylevelPrefs
import com.zaltatro.framework.share.common.ShareUtils
import com.zaltatro.uilib.widget.imageview.KGUIImageView
import com.zaltatro.uilib.widget.textview.KGUITextView
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

import kotlin.jvm.JvmStatic

import app.context2.AppState
import app.user.CommonEnvManager
import app.voicesend.VoiceSendDialog
import app.voicemsg.ContentStatus
import app.voicemsg.GenerateState
import app.voicemsg.MelodyAdapter
import app.voicemsg.TimbreItem
import app.voicemsg.TimbreListAdapter
import app.voicemsg.TutorialInfo
import app.voicemsg.VoiceMsgEditState
import app.voicemsg.VoiceMsgMelodyItem
import app.voicemsg.VoiceMsgPlayDelegate
import app.voicemsg.VoiceMsgViewModel
import app.voicemsg.VoiceSongStats

import com.zaltatro.android.R as AndroidR

/**
 * The page id is passed to PageInfoAnnotation as given. The view references below are assigned in
 * initViews and cleared in onDestroyView, so they are non-null only while the view exists.
 */
@PageInfoAnnotation(id = 984109275)
class VmVoiceMsgEditFragment : DelegateFragment() {
    /**
     * Created in initViewModel after the views are bound, and set to null in onDestroyView; every
     * call on it uses ?. so taps arriving after teardown do nothing.
     */
    private var viewModel: VoiceMsgViewModel? = null

    /**
     * Page containers: contentView holds the editor, and pageStateView hosts loadingView and
     * errorView, which showLoading and showError switch between.
     */
    private var contentView: View? = null
    private var pageStateView: View? = null
    private var loadingView: KG11CommLoadingView? = null
    private var errorView: KGLoadFailureCommonView1? = null
    private var inputEditText: EditText? = null
    private var inputCountView: KGUITextView? = null
    private var generateTipView: View? = null
    private var generateCoverView: KGUIImageView? = null
    private var generatePlayButton: KGUIImageView? = null
    private var generateTextView: KGUITextView? = null
    private var bottomBar: View? = null
    private var sendButton: KGUITextView? = null
    private var tutorialView: View? = null
    private var tutorialCoverView: KGUIImageView? = null
    private var tutorialTextView: KGUITextView? = null
    private var shareButton: View? = null
    private var melodyRecyclerView: RecyclerView? = null
    private var timbreRecyclerView: RecyclerView? = null

    /**
     * Both adapters outlive the view because they are created with the fragment; showContent feeds
     * them the option list and the selected melody's timbre list.
     */
    private val melodyAdapter = MelodyAdapter()
    private val timbreAdapter = TimbreListAdapter()
    /**
     * The single playback delegate for demos and generated audio. Its play-state callback
     * refreshes the play button, and it is released and cleared in onDestroyView.
     */
    private var player: VoiceMsgPlayDelegate? = null

    /**
     * The latest state received from the view model, whatever its pageState; click handlers and
     * getPlayPath read it, and most of them do nothing while it is null.
     */
    private var state: VoiceMsgEditState? = null
    /**
     * The state last rendered by showContent. It is used to detect what changed by reference; it
     * is null until the first NORMAL render, which is also what triggers the first-time auto
     * preview.
     */
    private var previousState: VoiceMsgEditState? = null
    /**
     * Rotation animation for the generating icon, loaded lazily once per view and reused on later
     * GENERATING renders.
     */
    private var loadingAnimation: Animation? = null
    /**
     * Set by selectMelody and selectTimbre, and consumed (always reset to false) by
     * autoPlayAfterSelection on the next showContent run.
     */
    private var pendingAutoToggle = false

    /**
     * The order matters: the player must exist before the views and observer that use it, and
     * requestConfig is issued only after the observer is registered so its result is rendered.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        adjustFullScreenImmerse(!NavigationBarCompat.isGestureNavigation())
        initPlayer()
        initViews(view)
        initViewModel()
        if (appDebug) DebugLog.logDebugPair("lsl_voice_msg", "onViewCreated")
        VoiceSongStats.reportPageView()
        viewModel?.requestConfig()
    }

    /**
     * In this and every method below, when SwordSwitches.switches1 is non-null and the proxy call
     * reports isSupported, the proxy's result is returned and the body is skipped.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        if (SwordSwitches.switches1 != null) {
            val proxyResult = SwordProxy.proxy3Arg(inflater, container, savedInstanceState, this, 59704341271052L)
            if (proxyResult.isSupported) return proxyResult.result as View?
        }
        // Inflates with attachToRoot false because the fragment framework attaches the returned
        // view itself.
        return inflater.inflate(AndroidR.layout.vm_voice_msg_edit_fragment, container, false)
    }

    override fun getStatusBarActionType(): Int {
        if (SwordSwitches.switches1 != null) {
            val proxyResult = SwordProxy.proxy0Arg(this, 59712931205646L)
            if (proxyResult.isSupported) return proxyResult.result as Int
        }
        return 2
    }

    override fun hasFakeNavigationBar(): Boolean {
        if (SwordSwitches.switches1 != null) {
            val proxyResult = SwordProxy.proxy0Arg(this, 59863255063561L)
            if (proxyResult.isSupported) return proxyResult.result as Boolean
        }
        return false
    }

    override fun hasPlayingBar(): Boolean {
        if (SwordSwitches.switches1 != null) {
            val proxyResult = SwordProxy.proxy0Arg(this, 59858960096264L)
            if (proxyResult.isSupported) return proxyResult.result as Boolean
        }
        return false
    }

    /**
     * Undoes initViews: removes the list touch listeners and ignored-view registrations, drops all
     * view and state references, and releases the player.
     */
    override fun onDestroyView() {
        if (SwordSwitches.switches1 != null) {
            val proxyResult = SwordProxy.proxy0Arg(this, 59708636238349L)
            // When the proxy handles this call, super.onDestroyView and all cleanup below are
            // skipped.
            if (proxyResult.isSupported) return
        }
        super.onDestroyView()
        // Each list was registered with addIgnoredView in initViews, so it is unregistered here
        // with the touch listener cleared.
        melodyRecyclerView?.let {
            it.setOnTouchListener(null)
            removeIgnoredView(it)
            if (appDebug) {
                DebugLog.logDebugPair("lsl_voice_msg", "remove swipe ignored view melodyRecyclerView")
            }
        }
        timbreRecyclerView?.let {
            it.setOnTouchListener(null)
            removeIgnoredView(it)
            if (appDebug) {
                DebugLog.logDebugPair("lsl_voice_msg", "remove swipe ignored view timbreRecyclerView")
            }
        }
        viewModel = null
        contentView = null
        pageStateView = null
        loadingView = null
        errorView = null
        inputEditText = null
        inputCountView = null
        generateTipView = null
        generateCoverView = null
        generatePlayButton = null
        generateTextView = null
        bottomBar = null
        sendButton = null
        tutorialView = null
        tutorialCoverView = null
        tutorialTextView = null
        shareButton = null
        melodyRecyclerView = null
        timbreRecyclerView = null
        // Clearing previousState means the next created view renders as if for the first time,
        // with full adapter refresh, although the preference key still gates the auto preview.
        state = null
        previousState = null
        loadingAnimation = null
        pendingAutoToggle = false
        // Released after the views are cleared; a callback firing now would reach
        // updateGenerateButton, which returns early because generatePlayButton is null.
        player?.release()
        player = null
    }

    /**
     * The callback runs whenever the delegate's playing flag changes and only refreshes the play
     * button icon.
     */
    private fun initPlayer() {
        if (SwordSwitches.switches1 != null) {
            val proxyResult = SwordProxy.proxy0Arg(this, 59738701009932L)
            if (proxyResult.isSupported) return
        }
        player = VoiceMsgPlayDelegate { playing ->
            if (SwordSwitches.switches1 != null) {
                val proxyResult = SwordProxy.proxy2Arg(this, playing, null, 59923384606223L)
                if (proxyResult.isSupported) return@VoiceMsgPlayDelegate
            }
            if (appDebug) DebugLog.logDebugPair("lsl_voice_msg", "voice msg play state changed playing=$playing")
            // Before any state has arrived, INPUT_EMPTY is used so the button takes its idle or
            // playing icon rather than the loading one.
            updateGenerateButton(state?.generateState ?: GenerateState.INPUT_EMPTY)
        }
    }

    private fun initViewModel() {
        if (SwordSwitches.switches1 != null) {
            val proxyResult = SwordProxy.proxy0Arg(this, 59742995977229L)
            if (proxyResult.isSupported) return
        }
        // Scoped to this fragment, so the view model and its state outlive view recreation.
        viewModel = ViewModelProvider(this).get(VoiceMsgViewModel::class.java)
        // Observing with viewLifecycleOwner stops delivery once the view is destroyed, which
        // matters because renderState touches the views.
        viewModel?.getState()?.observe(viewLifecycleOwner) { newState ->
            if (SwordSwitches.switches1 != null) {
                val proxyResult = SwordProxy.proxy2Arg(this, newState, null, 59927679574024L)
                if (proxyResult.isSupported) return@observe
            }
            // Stored before rendering, so methods called during rendering that read state, such as
            // getPlayPath, see the new value.
            state = newState
            renderState(newState)
            showToastIfNeeded(newState)
        }
    }

    /**
     * Binds the views, wires every click and touch handler, and starts with the share button and
     * bottom bar hidden until content is shown.
     */
    private fun initViews(view: View) {
        if (SwordSwitches.switches1 != null) {
            val proxyResult = SwordProxy.proxy1Arg(view, this, 59717226172943L)
            if (proxyResult.isSupported) return
        }
        contentView = view.findViewById(AndroidR.ViewIdResources.vm_voice_msg_content)
        pageStateView = view.findViewById(AndroidR.ViewIdResources.vm_voice_msg_page_state)
        loadingView = view.findViewById(AndroidR.ViewIdResources.vm_voice_msg_loading)
        errorView = view.findViewById(AndroidR.ViewIdResources.vm_voice_msg_error)
        inputEditText = view.findViewById(AndroidR.ViewIdResources.vm_voice_msg_input)
        inputCountView = view.findViewById(AndroidR.ViewIdResources.vm_voice_msg_input_count)
        generateTipView = view.findViewById(AndroidR.ViewIdResources.vm_voice_msg_generate_tip)
        generateCoverView = view.findViewById(AndroidR.ViewIdResources.vm_voice_msg_generate_cover)
        generatePlayButton = view.findViewById(AndroidR.ViewIdResources.vm_voice_msg_generate_play_btn)
        generateTextView = view.findViewById(AndroidR.ViewIdResources.vm_voice_msg_generate_text)
        bottomBar = view.findViewById(AndroidR.ViewIdResources.vm_voice_msg_bottom_bar)
        sendButton = view.findViewById(AndroidR.ViewIdResources.vm_voice_msg_send_btn)
        tutorialView = view.findViewById(AndroidR.ViewIdResources.vm_voice_msg_tutorial)
        tutorialCoverView = view.findViewById(AndroidR.ViewIdResources.vm_voice_msg_tutorial_cover)
        tutorialTextView = view.findViewById(AndroidR.ViewIdResources.vm_voice_msg_tutorial_text)
        shareButton = view.findViewById(AndroidR.ViewIdResources.vm_voice_msg_share_btn)
        melodyRecyclerView = view.findViewById(AndroidR.ViewIdResources.vm_voice_msg_melody_list)
        timbreRecyclerView = view.findViewById(AndroidR.ViewIdResources.vm_voice_msg_timbre_list)

        loadingView?.setLightMode(false)
        // Tapping the error view retries by requesting the config again, which normally moves the
        // page back through LOADING.
        errorView?.setOnClickListener {
            if (SwordSwitches.switches1 != null) {
                val proxyResult = SwordProxy.proxy2Arg(this, it, null, 59867550030858L)
                if (proxyResult.isSupported) return@setOnClickListener
            }
            if (appDebug) DebugLog.logDebugPair("lsl_voice_msg", "click retry")
            viewModel?.requestConfig()
        }
        view.findViewById<View?>(AndroidR.ViewIdResources.vm_voice_msg_back_btn)?.setOnClickListener {
            if (SwordSwitches.switches1 != null) {
                val proxyResult = SwordProxy.proxy2Arg(this, it, null, 59871844998155L)
                if (proxyResult.isSupported) return@setOnClickListener
            }
            if (appDebug) DebugLog.logDebugPair("lsl_voice_msg", "click back")
            finish()
        }
        shareButton?.setOnClickListener {
            if (SwordSwitches.switches1 != null) {
                val proxyResult = SwordProxy.proxy2Arg(this, it, null, 59876139965452L)
                if (proxyResult.isSupported) return@setOnClickListener
            }
            shareWork()
        }
        tutorialView?.setOnClickListener {
            if (SwordSwitches.switches1 != null) {
                val proxyResult = SwordProxy.proxy2Arg(this, it, null, 59880434932749L)
                if (proxyResult.isSupported) return@setOnClickListener
            }
            openTutorial()
        }
        generateTipView?.setOnClickListener {
            if (SwordSwitches.switches1 != null) {
                val proxyResult = SwordProxy.proxy2Arg(this, it, null, 59884729900046L)
                if (proxyResult.isSupported) return@setOnClickListener
            }
            togglePlayback()
        }
        generatePlayButton?.setOnClickListener {
            if (SwordSwitches.switches1 != null) {
                val proxyResult = SwordProxy.proxy2Arg(this, it, null, 59889024867343L)
                if (proxyResult.isSupported) return@setOnClickListener
            }
            togglePlayback()
        }
        sendButton?.setOnClickListener {
            if (SwordSwitches.switches1 != null) {
                val proxyResult = SwordProxy.proxy2Arg(this, it, null, 59893319835144L)
                if (proxyResult.isSupported) return@setOnClickListener
            }
            onSendOrGenerate()
        }
        // Tapping empty content only dismisses the keyboard.
        contentView?.setOnClickListener {
            if (SwordSwitches.switches1 != null) {
                val proxyResult = SwordProxy.proxy2Arg(this, it, null, 59897614802441L)
                if (proxyResult.isSupported) return@setOnClickListener
            }
            if (appDebug) DebugLog.logDebugPair("lsl_voice_msg", "click content hide input keyboard")
            hideKeyboard()
        }
        // Only onTextChanged acts; the other two callbacks are empty apart from the proxy check.
        inputEditText?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                if (SwordSwitches.switches1 != null) {
                    val proxyResult = SwordProxy.proxy4Arg(s, start, count, after, this, 59622736891401L)
                    if (proxyResult.isSupported) return
                }
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (SwordSwitches.switches1 != null) {
                    val proxyResult = SwordProxy.proxy4Arg(s, start, before, count, this, 59627031858698L)
                    if (proxyResult.isSupported) return
                }
                // Every edit, including setText from showContent, is pushed to the view model, and
                // the counter is refreshed at once without waiting for the next emission.
                val content = s?.toString().orEmpty()
                viewModel?.updateInput(content)
                updateInputCount(content, state?.config?.maxContentLength)
            }

            override fun afterTextChanged(s: Editable?) {
                if (SwordSwitches.switches1 != null) {
                    val proxyResult = SwordProxy.proxy1Arg(s, this, 59631326825995L)
                    if (proxyResult.isSupported) return
                }
            }
        })

        // Both lists scroll horizontally, which scrollToItem relies on when it measures left and
        // right edges.
        melodyRecyclerView?.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        melodyRecyclerView?.adapter = melodyAdapter
        timbreRecyclerView?.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        timbreRecyclerView?.adapter = timbreAdapter
        // Hides the keyboard on the first touch of a gesture and returns false, so the list still
        // receives the event and scrolls normally.
        melodyRecyclerView?.setOnTouchListener { touchedView, event ->
            if (SwordSwitches.switches1 != null) {
                val proxyResult = SwordProxy.proxy3Arg(this, touchedView, event, null, 59901909769738L)
                if (proxyResult.isSupported) return@setOnTouchListener proxyResult.result as Boolean
            }
            if (event.actionMasked == MotionEvent.ACTION_DOWN) {
                if (appDebug) DebugLog.logDebugPair("lsl_voice_msg", "touch melody list hide input keyboard")
                hideKeyboard()
            }
            false
        }
        timbreRecyclerView?.setOnTouchListener { touchedView, event ->
            if (SwordSwitches.switches1 != null) {
                val proxyResult = SwordProxy.proxy3Arg(this, touchedView, event, null, 59906204737035L)
                if (proxyResult.isSupported) return@setOnTouchListener proxyResult.result as Boolean
            }
            if (event.actionMasked == MotionEvent.ACTION_DOWN) {
                if (appDebug) DebugLog.logDebugPair("lsl_voice_msg", "touch timbre list hide input keyboard")
                hideKeyboard()
            }
            false
        }
        // The lists are passed to addIgnoredView (logged as swipe ignored views) so horizontal
        // drags on them are treated apart from page gestures; onDestroyView removes them.
        melodyRecyclerView?.let {
            addIgnoredView(it)
            if (appDebug) DebugLog.logDebugPair("lsl_voice_msg", "add swipe ignored view melodyRecyclerView")
        }
        timbreRecyclerView?.let {
            addIgnoredView(it)
            if (appDebug) DebugLog.logDebugPair("lsl_voice_msg", "add swipe ignored view timbreRecyclerView")
        }
        // A card tap selects the melody with source "card"; the play icon on a card goes through
        // onMelodyPlayClick instead.
        melodyAdapter.setOnItemClickListener { item ->
            if (SwordSwitches.switches1 != null) {
                val proxyResult = SwordProxy.proxy2Arg(this, item, null, 59910499704332L)
                if (proxyResult.isSupported) return@setOnItemClickListener
            }
            selectMelody(item, "card")
        }
        melodyAdapter.setOnPlayClickListener { item, selected ->
            if (SwordSwitches.switches1 != null) {
                val proxyResult = SwordProxy.proxy3Arg(this, item, selected, null, 59914794671629L)
                if (proxyResult.isSupported) return@setOnPlayClickListener
            }
            onMelodyPlayClick(item, selected)
        }
        timbreAdapter.setOnItemClickListener { item ->
            if (SwordSwitches.switches1 != null) {
                val proxyResult = SwordProxy.proxy2Arg(this, item, null, 59919089638926L)
                if (proxyResult.isSupported) return@setOnItemClickListener
            }
            selectTimbre(item)
        }
        // Hidden until the first NORMAL render shows them.
        setActionsVisible(false)
    }

    /**
     * Only NORMAL renders the editor; LOADING and FAIL swap in the page state view and leave
     * previousState untouched.
     */
    private fun renderState(state: VoiceMsgEditState) {
        if (SwordSwitches.switches1 != null) {
            val proxyResult = SwordProxy.proxy1Arg(state, this, 59747290944526L)
            if (proxyResult.isSupported) return
        }
        when (state.pageState) {
            ContentStatus.NORMAL -> showContent(state)
            ContentStatus.LOADING -> showLoading()
            ContentStatus.FAIL -> showError(state.errorMsg)
        }
    }

    /**
     * Updates only what changed since previousState, then runs the three auto-play checks after
     * previousState has been replaced.
     */
    private fun showContent(state: VoiceMsgEditState) {
        if (SwordSwitches.switches1 != null) {
            val proxyResult = SwordProxy.proxy1Arg(state, this, 59760175846921L)
            if (proxyResult.isSupported) return
        }
        contentView?.visibility = View.VISIBLE
        pageStateView?.visibility = View.GONE
        setActionsVisible(true)
        val previous = previousState
        // The comparison is by identity, so a new config object counts as changed even with equal
        // contents. On the first render previous is null, so each flag is true unless the matching
        // new value is also null.
        val configChanged = previous?.config !== state.config
        // The flags cascade: a config change implies a melody change, which implies a timbre
        // change, so a new config refreshes both lists.
        val melodyChanged = configChanged || previous?.selectedMelody !== state.selectedMelody
        val timbreChanged = melodyChanged || previous?.selectedTimbre !== state.selectedTimbre
        if (configChanged) {
            // Replaces the filter array rather than appending, so only the current length limit
            // applies.
            inputEditText?.filters = arrayOf(createInputFilter(state.config?.maxContentLength))
            updateTutorial(state.config?.tutorialInfo)
        }
        if (melodyChanged) {
            // The melody list is reset with the selected melody, and scrolling is posted until
            // layout has run.
            melodyAdapter.setItems(state.config?.optionList.orEmpty(), state.selectedMelody)
            scrollToMelody(state)
        }
        if (timbreChanged) {
            timbreAdapter.submitList(state.selectedMelody?.timbreList.orEmpty(), state.selectedTimbre)
            scrollToTimbre(state)
        }
        // Text is set only when it differs from the state. Without this check the setText call,
        // whose onTextChanged pushes the text back to the view model, would re-run on every render
        // and move the cursor. The cursor is placed at the end.
        if (inputEditText?.text?.toString() != state.inputContent) {
            inputEditText?.setText(state.inputContent)
            inputEditText?.setSelection(state.inputContent.length)
        }
        updateInputCount(state.inputContent, state.config?.maxContentLength)
        // updateControls can stop playback, so it runs before the auto-play steps below, which may
        // start a new path.
        updateControls(state, previous, melodyChanged, timbreChanged)
        // Read before previousState is overwritten on the next line; afterwards it could no longer
        // be told apart.
        val shouldAutoPreviewFirstTime = previous == null
        previousState = state
        if (shouldAutoPreviewFirstTime) autoPreviewFirstTime(state)
        // These may both run on one render. autoPlayGenerated receives the local previous because
        // previousState already holds the new state.
        autoPlayAfterSelection(state)
        autoPlayGenerated(state, previous)
        if (appDebug) {
            DebugLog.logDebugPair(
                "lsl_voice_msg",
                "show content config=$configChanged, melody=$melodyChanged, timbre=$timbreChanged",
            )
        }
    }

    /**
     * Plays the selected timbre's demo once per install, guarded by a boolean preference. The flag
     * is committed before playback starts; if the commit fails, nothing plays.
     */
    private fun autoPreviewFirstTime(state: VoiceMsgEditState) {
        if (SwordSwitches.switches1 != null) {
            val proxyResult = SwordProxy.proxy1Arg(state, this, 59764470814218L)
            if (proxyResult.isSupported) return
        }
        val cylevelPrefs = CylevelPrefs.instance
        // Already played before: the check is made before reading the path, so no further
        // conditions are logged.
        if (cylevelPrefs.getBoolean(KEY_FIRST_AUTO_PREVIEW_PLAYED, false)) {
            if (appDebug) DebugLog.logDebugPair("lsl_voice_msg", "skip first auto preview already played")
            return
        }
        val path = state.selectedTimbre?.timbreSongDemoUrl.orEmpty()
        val playDelegate = player
        if (path.isBlank() || playDelegate == null) {
            if (appDebug) {
                DebugLog.logDebugPair(
                    "lsl_voice_msg",
                    "skip first auto preview invalid play condition templateId=" +
                        "${state.selectedMelody?.templateId}, timbre=${state.selectedTimbre?.timbreId}, " +
                        "pathEmpty=${path.isBlank()}, delegateNull=${playDelegate == null}",
                )
            }
            return
        }
        // Returns false when the write fails. Playback is skipped in that case, so the preview
        // never plays without the flag being stored.
        if (!cylevelPrefs.commitBoolean(KEY_FIRST_AUTO_PREVIEW_PLAYED, true)) {
            if (appDebug) {
                DebugLog.logDebugPair("lsl_voice_msg", "skip first auto preview persist played state failed")
            }
            return
        }
        if (appDebug) {
            DebugLog.logDebugPair(
                "lsl_voice_msg",
                "start first auto preview templateId=${state.selectedMelody?.templateId}, " +
                    "timbre=${state.selectedTimbre?.timbreId}, path=$path",
            )
        }
        playDelegate.toggle(path)
    }

    /**
     * Plays the path for the current state right after the user picks a melody or timbre. The flag
     * is cleared first, so a skipped case does not carry over to a later render.
     */
    private fun autoPlayAfterSelection(state: VoiceMsgEditState) {
        if (SwordSwitches.switches1 != null) {
            val proxyResult = SwordProxy.proxy1Arg(state, this, 59773060748812L)
            if (proxyResult.isSupported) return
        }
        if (!pendingAutoToggle) return
        pendingAutoToggle = false
        // No playback while generating, even though the user's selection is discarded.
        if (state.generateState == GenerateState.GENERATING) {
            if (appDebug) DebugLog.logDebugPair("lsl_voice_msg", "skip auto toggle after selection generating")
            return
        }
        // Before generation this is the timbre demo URL; after generation it is the generated
        // local file.
        val path = resolvePath(state)
        if (path.isBlank()) {
            if (appDebug) {
                DebugLog.logDebugPair(
                    "lsl_voice_msg",
                    "skip auto toggle after selection empty path state=${state.generateState}, " +
                        "templateId=${state.selectedMelody?.templateId}, timbre=${state.selectedTimbre?.timbreId}",
                )
            }
            return
        }
        if (appDebug) {
            DebugLog.logDebugPair(
                "lsl_voice_msg",
                "auto toggle after selection state=${state.generateState}, " +
                    "templateId=${state.selectedMelody?.templateId}, timbre=${state.selectedTimbre?.timbreId}, path=$path",
            )
        }
        player?.toggle(path)
    }

    /**
     * Auto-plays only on the GENERATING to GENERATED transition, for example when previous is
     * GENERATING and the new state is GENERATED with a non-blank localAudioPath.
     */
    private fun autoPlayGenerated(state: VoiceMsgEditState, previous: VoiceMsgEditState?) {
        if (SwordSwitches.switches1 != null) {
            val proxyResult = SwordProxy.proxy2Arg(state, previous, this, 59768765781515L)
            if (proxyResult.isSupported) return
        }
        // Any other pair, including a first render already GENERATED (previous null), returns
        // without playing.
        if (previous?.generateState != GenerateState.GENERATING ||
            state.generateState != GenerateState.GENERATED
        ) {
            return
        }
        val path = state.localAudioPath
        val playDelegate = player
        if (path.isBlank() || playDelegate == null) {
            if (appDebug) {
                DebugLog.logDebugPair(
                    "lsl_voice_msg",
                    "skip auto play generated voice pathEmpty=${path.isBlank()}, delegateNull=${playDelegate == null}",
                )
            }
            return
        }
        if (appDebug) DebugLog.logDebugPair("lsl_voice_msg", "auto play generated voice path=$path")
        playDelegate.toggle(path)
    }

    /**
     * Shows only the spinner inside the page state view and hides the share button and bottom bar.
     */
    private fun showLoading() {
        if (SwordSwitches.switches1 != null) {
            val proxyResult = SwordProxy.proxy0Arg(this, 59751585911823L)
            if (proxyResult.isSupported) return
        }
        contentView?.visibility = View.GONE
        pageStateView?.visibility = View.VISIBLE
        loadingView?.visibility = View.VISIBLE
        errorView?.visibility = View.GONE
        setActionsVisible(false)
        if (appDebug) DebugLog.logDebugPair("lsl_voice_msg", "show loading hide action")
    }

    /**
     * The message is only logged; the visible text depends solely on whether the network is
     * available.
     */
    private fun showError(message: String?) {
        if (SwordSwitches.switches1 != null) {
            val proxyResult = SwordProxy.proxy1Arg(message, this, 59755880879624L)
            if (proxyResult.isSupported) return
        }
        contentView?.visibility = View.GONE
        pageStateView?.visibility = View.VISIBLE
        loadingView?.visibility = View.GONE
        errorView?.visibility = View.VISIBLE
        // With no network a shared retry string is shown; otherwise a fixed literal is shown.
        if (!NetworkUtils.isNetworkAvailable(AppState.getContext())) {
            errorView?.setText(R.string.tt_network_error_and_retry)
        } else {
            errorView?.setText("加载失败，轻触屏幕重试")
        }
        setActionsVisible(false)
        if (appDebug) DebugLog.logDebugPair("lsl_voice_msg", "show error hide action errorMsg=$message")
    }

    /**
     * Shows the toast on every emission whose toastMsg is non-null, then calls clearError on the
     * view model.
     */
    private fun showToastIfNeeded(state: VoiceMsgEditState) {
        if (SwordSwitches.switches1 != null) {
            val proxyResult = SwordProxy.proxy1Arg(state, this, 59837485259275L)
            if (proxyResult.isSupported) return
        }
        val message = state.toastMsg ?: return
        ToastUtil.showToast(message)
        viewModel?.clearError()
    }

    /**
     * Called only when the config changes. A blank content falls back to the default tutorial
     * string.
     */
    private fun updateTutorial(tutorialInfo: TutorialInfo?) {
        if (SwordSwitches.switches1 != null) {
            val proxyResult = SwordProxy.proxy1Arg(tutorialInfo, this, 59803125520395L)
            if (proxyResult.isSupported) return
        }
        val content = tutorialInfo?.content.orEmpty()
        tutorialTextView?.text = content.ifBlank { getString(AndroidR.string.vm_voice_msg_tutorial) }
        val cover = tutorialInfo?.cover.orEmpty()
        val coverView = tutorialCoverView ?: return
        // A blank cover leaves whatever the cover view already shows. A non-blank one is requested
        // through getSizedUrl with 100, then center-cropped.
        if (cover.isNotBlank()) {
            Glide.with(this).load(StringUtils2.getSizedUrl(cover, 100)).centerCrop().into(coverView)
        }
        if (appDebug) DebugLog.logDebugPair("lsl_voice_msg", "update tutorial content=$content")
    }

    /**
     * Shows "length/limit". A null or non-positive limit becomes 100, so "hello" with limit 50
     * shows "5/50", and with limit 0 shows "5/100".
     */
    private fun updateInputCount(content: String, maxLength: Int?) {
        if (SwordSwitches.switches1 != null) {
            val proxyResult = SwordProxy.proxy2Arg(content, maxLength, this, 59798830553098L)
            if (proxyResult.isSupported) return
        }
        val safeMaxLength = if (maxLength != null && maxLength > 0) maxLength else 100
        if (content.isEmpty()) {
            // INVISIBLE rather than GONE, so the counter keeps its space and the layout does not
            // shift when the first character is typed.
            inputCountView?.visibility = View.INVISIBLE
            if (appDebug) DebugLog.logDebugPair("lsl_voice_msg", "hide input count for empty content, limit=$safeMaxLength")
            return
        }
        inputCountView?.visibility = View.VISIBLE
        inputCountView?.text = "${content.length}/$safeMaxLength"
        if (appDebug) {
            DebugLog.logDebugPair(
                "lsl_voice_msg",
                "update input count length=${content.length}, limit=$safeMaxLength",
            )
        }
    }

    /**
     * Applies enablement, labels, cover and playback rules from generateState; hasInput is used
     * only in the log.
     */
    private fun updateControls(
        state: VoiceMsgEditState,
        previous: VoiceMsgEditState?,
        melodyChanged: Boolean,
        timbreChanged: Boolean,
    ) {
        if (SwordSwitches.switches1 != null) {
            val proxyResult = SwordProxy.proxy4Arg(state, previous, melodyChanged, timbreChanged, this, 59816010422286L)
            if (proxyResult.isSupported) return
        }
        val hasInput = state.inputContent.isNotBlank()
        val generating = state.generateState == GenerateState.GENERATING
        // Send is enabled and selected only in INPUT_READY or GENERATED; its label is the generate
        // label for every state other than GENERATING and GENERATED.
        val canSend = state.generateState == GenerateState.INPUT_READY ||
            state.generateState == GenerateState.GENERATED
        // While generating, the input, both lists, the tip and the play button are disabled, so
        // selection cannot change mid-generation; click handlers also check GENERATING.
        inputEditText?.isEnabled = !generating
        inputEditText?.isFocusable = !generating
        inputEditText?.isFocusableInTouchMode = !generating
        inputEditText?.isCursorVisible = !generating
        melodyRecyclerView?.isEnabled = !generating
        timbreRecyclerView?.isEnabled = !generating
        generateCoverView?.visibility = View.VISIBLE
        generateTipView?.visibility = View.VISIBLE
        generateTipView?.isEnabled = !generating
        generatePlayButton?.isEnabled = !generating
        sendButton?.isEnabled = canSend
        sendButton?.isSelected = canSend
        sendButton?.setText(
            when (state.generateState) {
                GenerateState.GENERATING -> AndroidR.string.vm_voice_msg_generating
                GenerateState.GENERATED -> AndroidR.string.vm_voice_msg_send_voice
                else -> AndroidR.string.vm_voice_msg_generate_voice
            }
        )
        updateGenerateText(state)
        // The cover depends only on the melody, so it reloads only when the melody (or config)
        // changed.
        if (melodyChanged) {
            updateGenerateCover(state)
        }
        // Stops first, then sets the button icon, so the icon reflects the stopped player.
        stopPlayOnStateChange(state, previous, melodyChanged, timbreChanged)
        updateGenerateButton(state.generateState)
        if (appDebug) DebugLog.logDebugPair("lsl_voice_msg", "update generate ui state=${state.generateState}, hasInput=$hasInput")
    }

    /**
     * The label word comes from generateState. Both names are appended only when both are
     * non-blank, for example "action | melodyName - timbreName"; otherwise only the action word is
     * shown.
     */
    private fun updateGenerateText(state: VoiceMsgEditState) {
        if (SwordSwitches.switches1 != null) {
            val proxyResult = SwordProxy.proxy1Arg(state, this, 59807420487692L)
            if (proxyResult.isSupported) return
        }
        val melodyName = state.selectedMelody?.melodyName.orEmpty()
        val timbreName = state.selectedTimbre?.timbreName.orEmpty()
        val action = when (state.generateState) {
            GenerateState.GENERATING -> "生成中"
            GenerateState.GENERATED -> "播放"
            else -> "试听"
        }
        generateTextView?.text = if (melodyName.isNotBlank() && timbreName.isNotBlank()) {
            "$action | $melodyName - $timbreName"
        } else {
            action
        }
    }

    /**
     * A blank URL (after getSizedUrl with 400) shows the default music icon directly. Otherwise
     * the same icon is used as the placeholder and the error image.
     */
    private fun updateGenerateCover(state: VoiceMsgEditState) {
        if (SwordSwitches.switches1 != null) {
            val proxyResult = SwordProxy.proxy1Arg(state, this, 59811715454989L)
            if (proxyResult.isSupported) return
        }
        val coverUrl = state.selectedMelody?.melodyCoverUrl.orEmpty()
        val realCoverUrl = StringUtils2.getSizedUrl(coverUrl, 400)
        if (realCoverUrl.isNullOrBlank()) {
            generateCoverView?.setImageResource(R.drawable.tt_icon_def_music_2)
        } else {
            generateCoverView?.let { coverView ->
                Glide.with(this).load(realCoverUrl)
                    .placeholder(R.drawable.tt_icon_def_music_2)
                    .error(R.drawable.tt_icon_def_music_2)
                    .centerCrop()
                    .into(coverView)
            }
        }
    }

    /**
     * Stops playback when the melody or timbre changed, or when generateState enters or leaves
     * GENERATED. This keeps a demo from playing over a generated result and the reverse.
     */
    private fun stopPlayOnStateChange(
        state: VoiceMsgEditState,
        previous: VoiceMsgEditState?,
        melodyChanged: Boolean,
        timbreChanged: Boolean,
    ) {
        if (SwordSwitches.switches1 != null) {
            val proxyResult = SwordProxy.proxy4Arg(state, previous, melodyChanged, timbreChanged, this, 59820305389583L)
            if (proxyResult.isSupported) return
        }
        val playDelegate = player ?: return
        // With previous null, generatedDone is true if the first state is already GENERATED, and
        // generatedReset is false.
        val generatedDone = previous?.generateState != GenerateState.GENERATED &&
            state.generateState == GenerateState.GENERATED
        val generatedReset = previous?.generateState == GenerateState.GENERATED &&
            state.generateState != GenerateState.GENERATED
        // For example, a state going from GENERATED back to INPUT_READY after the user edits the
        // text gives generatedReset true and stops the generated audio.
        if (melodyChanged || timbreChanged || generatedDone || generatedReset) {
            if (appDebug) {
                DebugLog.logDebugPair(
                    "lsl_voice_msg",
                    "stop voice msg play for state change melodyChanged=$melodyChanged, timbreChanged=$timbreChanged, " +
                        "generatedDone=$generatedDone, generatedReset=$generatedReset",
                )
            }
            playDelegate.stop()
        }
    }

    /**
     * Shares one visibility for the share button and bottom bar; GONE removes them from layout
     * while loading or on error.
     */
    private fun setActionsVisible(visible: Boolean) {
        if (SwordSwitches.switches1 != null) {
            val proxyResult = SwordProxy.proxy1Arg(visible, this, 59790240618504L)
            if (proxyResult.isSupported) return
        }
        val visibility = if (visible) View.VISIBLE else View.GONE
        shareButton?.visibility = visibility
        bottomBar?.visibility = visibility
    }

    /**
     * Three icon states: loading with rotation while generating, an animated playing drawable when
     * the player is on the current path, and the static play icon otherwise.
     */
    private fun updateGenerateButton(generateState: GenerateState) {
        if (SwordSwitches.switches1 != null) {
            val proxyResult = SwordProxy.proxy1Arg(generateState, this, 59824600357384L)
            if (proxyResult.isSupported) return
        }
        val button = generatePlayButton ?: return
        if (generateState == GenerateState.GENERATING) {
            button.setImageResource(AndroidR.drawable.vm_voice_msg_loading_ic)
            // Loaded once and kept. With no context the method returns and the icon stays without
            // rotation.
            if (loadingAnimation == null) {
                val activity = context ?: return
                loadingAnimation = AnimationUtils.loadAnimation(
                    activity,
                    AndroidR.anim.vm_voice_msg_loading_rotate,
                )
            }
            val animation = loadingAnimation ?: return
            // Started only when the button has no animation yet, so repeated GENERATING renders do
            // not restart the spin.
            if (button.animation == null) button.startAnimation(animation)
            return
        }
        // Any state other than GENERATING ends the rotation before the play icon is chosen.
        button.clearAnimation()
        // Compares against the path for the current state, so playing a demo after generation
        // completes counts as not playing.
        val isPlaying = player?.isPlayingPath(getPlayPath()) == true
        if (isPlaying) {
            button.setImageResource(AndroidR.drawable.vm_voice_msg_playing_anim)
            (button.drawable as? AnimationDrawable)?.start()
        } else {
            (button.drawable as? AnimationDrawable)?.stop()
            button.setImageResource(AndroidR.drawable.vm_play_icon)
        }
    }

    /**
     * Finds the selected melody by templateId; when it is absent, indexOfFirst gives -1 and
     * scrollToItem ignores it.
     */
    private fun scrollToMelody(state: VoiceMsgEditState) {
        if (SwordSwitches.switches1 != null) {
            val proxyResult = SwordProxy.proxy1Arg(state, this, 59777355716109L)
            if (proxyResult.isSupported) return
        }
        val list = state.config?.optionList.orEmpty()
        val targetIndex = list.indexOfFirst { it.templateId == state.selectedMelody?.templateId }
        scrollToItem(melodyRecyclerView, targetIndex, "melody", state.selectedMelody?.templateId.orEmpty())
    }

    /**
     * Same as scrollToMelody but over the selected melody's timbres, matched by timbreId.
     */
    private fun scrollToTimbre(state: VoiceMsgEditState) {
        if (SwordSwitches.switches1 != null) {
            val proxyResult = SwordProxy.proxy1Arg(state, this, 59781650683406L)
            if (proxyResult.isSupported) return
        }
        val list = state.selectedMelody?.timbreList.orEmpty()
        val targetIndex = list.indexOfFirst { it.timbreId == state.selectedTimbre?.timbreId }
        scrollToItem(timbreRecyclerView, targetIndex, "timbre", state.selectedTimbre?.timbreId.orEmpty())
    }

    /**
     * Brings the item at position into view with the smallest horizontal scroll. A negative
     * position or a missing list does nothing.
     */
    private fun scrollToItem(recyclerView: RecyclerView?, position: Int, type: String, id: String) {
        if (SwordSwitches.switches1 != null) {
            val proxyResult = SwordProxy.proxy4Arg(recyclerView, position, type, id, this, 59785945650703L)
            if (proxyResult.isSupported) return
        }
        if (recyclerView == null || position < 0) return
        // Posted so the measurement runs after the adapter update has been laid out.
        recyclerView.post {
            if (SwordSwitches.switches1 != null) {
                val proxyResult = SwordProxy.proxy4Arg(recyclerView, position, type, id, null, 59936269508618L)
                if (proxyResult.isSupported) return@post
            }
            val layoutManager = recyclerView.layoutManager as? LinearLayoutManager ?: return@post
            val firstVisibleItemPosition = layoutManager.findFirstCompletelyVisibleItemPosition()
            val lastVisibleItemPosition = layoutManager.findLastCompletelyVisibleItemPosition()
            // Fully visible already: no scroll. If nothing is fully visible, the find methods
            // return -1 and the range can still contain a non-negative position only by chance of
            // the values.
            if (position in firstVisibleItemPosition..lastVisibleItemPosition) {
                if (appDebug) {
                    DebugLog.logDebugPair(
                        "lsl_voice_msg",
                        "skip scroll selected $type position=$position, visible=[$firstVisibleItemPosition,$lastVisibleItemPosition], id=$id",
                    )
                }
                return@post
            }
            // Items without a view are off-screen, so the list jumps to put the item at the start
            // edge.
            val view = layoutManager.findViewByPosition(position)
            if (view == null) {
                layoutManager.scrollToPositionWithOffset(position, 0)
                if (appDebug) {
                    DebugLog.logDebugPair("lsl_voice_msg", "scroll selected $type to start position=$position, id=$id")
                }
                return@post
            }
            // Decorated edges include item decorations. For example, visibleLeft 16 and itemLeft
            // -40 give dx -56, scrolling left by 56 px; itemRight 1100 with visibleRight 1064
            // gives dx 36.
            val itemLeft = layoutManager.getDecoratedLeft(view)
            val itemRight = layoutManager.getDecoratedRight(view)
            val visibleLeft = recyclerView.paddingLeft
            val visibleRight = recyclerView.width - recyclerView.paddingRight
            val dx = when {
                itemLeft < visibleLeft -> itemLeft - visibleLeft
                itemRight > visibleRight -> itemRight - visibleRight
                else -> 0
            }
            if (dx != 0) recyclerView.scrollBy(dx, 0)
            if (appDebug) {
                DebugLog.logDebugPair(
                    "lsl_voice_msg",
                    "scroll selected $type minimal position=$position, deltaX=$dx, target=[$itemLeft,$itemRight], " +
                        "visible=[$visibleLeft,$visibleRight], id=$id",
                )
            }
        }
    }

    /**
     * Ignored while generating. Otherwise it marks the next render for auto-playback and hands the
     * item to the view model; source is only logged.
     */
    private fun selectMelody(item: VoiceMsgMelodyItem, source: String) {
        if (SwordSwitches.switches1 != null) {
            val proxyResult = SwordProxy.proxy2Arg(item, source, this, 59725816108041L)
            if (proxyResult.isSupported) return
        }
        if (state?.generateState == GenerateState.GENERATING) {
            if (appDebug) {
                DebugLog.logDebugPair(
                    "lsl_voice_msg",
                    "skip select melody source=$source generating templateId=${item.templateId}",
                )
            }
            return
        }
        if (appDebug) {
            DebugLog.logDebugPair(
                "lsl_voice_msg",
                "select melody source=$source templateId=${item.templateId}, name=${item.melodyName}",
            )
        }
        // Set before the view model call, so it is already true when the resulting state is
        // rendered.
        pendingAutoToggle = true
        viewModel?.selectMelody(item)
    }

    /**
     * Same flow as selectMelody for timbres.
     */
    private fun selectTimbre(item: TimbreItem) {
        if (SwordSwitches.switches1 != null) {
            val proxyResult = SwordProxy.proxy1Arg(item, this, 59730111075338L)
            if (proxyResult.isSupported) return
        }
        if (state?.generateState == GenerateState.GENERATING) {
            if (appDebug) {
                DebugLog.logDebugPair("lsl_voice_msg", "skip select timbre generating id=${item.timbreId}")
            }
            return
        }
        if (appDebug) DebugLog.logDebugPair("lsl_voice_msg", "select timbre id=${item.timbreId}, name=${item.timbreName}")
        pendingAutoToggle = true
        viewModel?.selectTimbre(item)
    }

    /**
     * The play icon on a card toggles playback when its melody is already selected; otherwise it
     * selects that melody, and the pending flag then starts its demo.
     */
    private fun onMelodyPlayClick(item: VoiceMsgMelodyItem, isSelected: Boolean) {
        if (SwordSwitches.switches1 != null) {
            val proxyResult = SwordProxy.proxy2Arg(item, isSelected, this, 59734406042635L)
            if (proxyResult.isSupported) return
        }
        if (state?.generateState == GenerateState.GENERATING) {
            if (appDebug) {
                DebugLog.logDebugPair(
                    "lsl_voice_msg",
                    "skip melody play click generating templateId=${item.templateId}, selected=$isSelected",
                )
            }
            return
        }
        if (appDebug) {
            DebugLog.logDebugPair("lsl_voice_msg", "click melody play templateId=${item.templateId}, selected=$isSelected")
        }
        if (isSelected) {
            togglePlayback()
        } else {
            selectMelody(item, "play_btn")
        }
    }

    /**
     * Toggles the path for the current state: the demo before generation, the generated file
     * after. It does nothing while generating or when the path is blank.
     */
    private fun togglePlayback() {
        if (SwordSwitches.switches1 != null) {
            val proxyResult = SwordProxy.proxy0Arg(this, 59841780226572L)
            if (proxyResult.isSupported) return
        }
        val currentState = state ?: return
        if (currentState.generateState == GenerateState.GENERATING) {
            if (appDebug) {
                DebugLog.logDebugPair(
                    "lsl_voice_msg",
                    "click generate play skip generating contentEmpty=${currentState.inputContent.isBlank()}, " +
                        "templateId=${currentState.selectedMelody?.templateId}, timbre=${currentState.selectedTimbre?.timbreId}",
                )
            }
            return
        }
        // Read through state, which the observer updated before any render.
        val path = getPlayPath()
        if (path.isBlank()) {
            if (appDebug) {
                DebugLog.logDebugPair(
                    "lsl_voice_msg",
                    "click generate play skip empty path state=${currentState.generateState}, " +
                        "templateId=${currentState.selectedMelody?.templateId}, timbre=${currentState.selectedTimbre?.timbreId}",
                )
            }
            return
        }
        if (appDebug) {
            DebugLog.logDebugPair(
                "lsl_voice_msg",
                "click generate play state=${currentState.generateState}, " +
                    "templateId=${currentState.selectedMelody?.templateId}, timbre=${currentState.selectedTimbre?.timbreId}, path=$path",
            )
        }
        VoiceSongStats.reportVoiceBarClick()
        player?.toggle(path)
    }

    /**
     * Wrapper that resolves the play path from the stored state.
     */
    private fun getPlayPath(): String {
        if (SwordSwitches.switches1 != null) {
            val proxyResult = SwordProxy.proxy0Arg(this, 59828895324681L)
            if (proxyResult.isSupported) return proxyResult.result as String
        }
        val currentState = state
        return resolvePath(currentState)
    }

    /**
     * Returns "" for a null state. In GENERATED it returns localAudioPath even if that is blank;
     * otherwise it returns the selected timbre's demo URL or "".
     */
    private fun resolvePath(state: VoiceMsgEditState?): String {
        if (SwordSwitches.switches1 != null) {
            val proxyResult = SwordProxy.proxy1Arg(state, this, 59833190291978L)
            if (proxyResult.isSupported) return proxyResult.result as String
        }
        if (state == null) return ""
        val localAudioPath = if (state.generateState == GenerateState.GENERATED) {
            state.localAudioPath
        } else {
            state.selectedTimbre?.timbreSongDemoUrl.orEmpty()
        }
        return localAudioPath
    }

    /**
     * The main button: sends in GENERATED, otherwise starts generation. It does nothing while
     * generating or when the input is blank.
     */
    private fun onSendOrGenerate() {
        if (SwordSwitches.switches1 != null) {
            val proxyResult = SwordProxy.proxy0Arg(this, 59854665128463L)
            if (proxyResult.isSupported) return
        }
        val currentState = state ?: return
        // The text is taken from the EditText, not from state.inputContent.
        val edittext = inputEditText?.text?.toString().orEmpty()
        if (edittext.isBlank() || currentState.generateState == GenerateState.GENERATING) return
        if (currentState.generateState == GenerateState.GENERATED) {
            if (appDebug) {
                DebugLog.logDebugPair("lsl_voice_msg", "click send generated localAudioPath=${currentState.localAudioPath}")
                DebugLog.logDebugPair(
                    "lsl_voice_msg",
                    "trace main button send voice melody=${currentState.selectedMelody?.templateId}, " +
                        "timbre=${currentState.selectedTimbre?.timbreId}",
                )
            }
            VoiceSongStats.reportVoiceSongClick(
                buttonName = "发送语音",
                series = currentState.selectedMelody?.templateId.orEmpty(),
                tmbId = currentState.selectedTimbre?.timbreId.orEmpty(),
            )
            // Opens the send dialog with the tutorial jump URL and cover from the config plus the
            // generated local file, using the activity as context when one is available.
            VoiceSendDialog.Launcher.create(
                activity ?: context,
                currentState.config?.tutorialInfo?.jumpUrl,
                currentState.config?.tutorialInfo?.cover,
                currentState.localAudioPath,
            )
            return
        }
        // Generation requires login; when logged out, the login page opens and no generation
        // request is sent.
        if (!CommonEnvManager.isLoggedIn()) {
            if (appDebug) DebugLog.logDebugPair("lsl_voice_msg", "click generate need login")
            context?.let {
                KGSystemUtil.startLoginFragment(it, true, "voice_msg")
            }
            return
        }
        if (appDebug) {
            DebugLog.logDebugPair(
                "lsl_voice_msg",
                "click generate contentLength=${edittext.length}, templateId=${currentState.selectedMelody?.templateId}, " +
                    "timbre=${currentState.selectedTimbre?.timbreId}",
            )
            DebugLog.logDebugPair("lsl_voice_msg", "stop voice msg play before generate")
            DebugLog.logDebugPair(
                "lsl_voice_msg",
                "trace main button generate voice melody=${currentState.selectedMelody?.templateId}, " +
                    "timbre=${currentState.selectedTimbre?.timbreId}",
            )
        }
        VoiceSongStats.reportVoiceSongClick(
            buttonName = "生成语音",
            series = currentState.selectedMelody?.templateId.orEmpty(),
            tmbId = currentState.selectedTimbre?.timbreId.orEmpty(),
        )
        // The preview is stopped before requesting generation so nothing plays while it runs.
        player?.stop()
        viewModel?.generateVoice(edittext)
    }

    /**
     * Reports the click before checking the URL, so a click with no share URL is still counted. A
     * blank URL stops there.
     */
    private fun shareWork() {
        if (SwordSwitches.switches1 != null) {
            val proxyResult = SwordProxy.proxy0Arg(this, 59850370161166L)
            if (proxyResult.isSupported) return
        }
        val shareInfo = state?.config?.shareInfo
        if (appDebug) {
            DebugLog.logDebugPair("lsl_voice_msg", "click share url=${shareInfo?.jumpUrl}")
            DebugLog.logDebugPair("lsl_voice_msg", "trace share click")
        }
        VoiceSongStats.reportShareClick()
        val url = shareInfo?.jumpUrl?.takeIf { it.isNotBlank() } ?: return
        // The current user id is appended as a userid query parameter to the configured URL.
        val shareUrl = StringCodecUtils.appendQueryParam(
            url,
            "userid",
            CommonEnvManager.getUserId().toString(),
        )
        // requireContext is used here because a click can only arrive while the fragment is
        // attached.
        ShareUtils.shareCustom(
            requireContext(),
            Initiator.fromEvent(getPageKey()),
            shareInfo?.title.orEmpty(),
            shareInfo?.desc.orEmpty(),
            shareInfo?.cover.orEmpty(),
            shareUrl,
            "voice_song_page",
        )
    }

    /**
     * Like shareWork, the click is reported even when no tutorial URL is configured.
     */
    private fun openTutorial() {
        if (SwordSwitches.switches1 != null) {
            val proxyResult = SwordProxy.proxy0Arg(this, 59846075193869L)
            if (proxyResult.isSupported) return
        }
        val jumpUrl = state?.config?.tutorialInfo?.jumpUrl.orEmpty()
        if (appDebug) DebugLog.logDebugPair("lsl_voice_msg", "click tutorial url=$jumpUrl")
        VoiceSongStats.reportTutorialClick()
        if (jumpUrl.isBlank()) return
        NavigationUtils.openFelxoWebFragment(this, "查看教程", jumpUrl)
    }

    /**
     * Builds a length limit filter from the config. A null or non-positive limit becomes 100,
     * matching updateInputCount.
     */
    private fun createInputFilter(maxLength: Int?): InputFilter {
        if (SwordSwitches.switches1 != null) {
            val proxyResult = SwordProxy.proxy1Arg(maxLength, this, 59794535585801L)
            if (proxyResult.isSupported) return proxyResult.result as InputFilter
        }
        val safeMaxLength = if (maxLength != null && maxLength > 0) maxLength else 100
        return InputFilter { source, start, end, dest, dstart, dend ->
            if (SwordSwitches.switches1 != null) {
                val proxyResult = SwordProxy.proxyALotArgs(arrayOf(safeMaxLength, this, source, start, end, dest, dstart, dend), null, 59940564475915L)
                if (proxyResult.isSupported) return@InputFilter proxyResult.result as CharSequence?
            }
            // The characters being inserted, and the room left after removing the replaced range
            // from dest.
            val inputLength = end - start
            // For example, limit 100 with dest of 95 characters and nothing replaced leaves 5.
            // Pasting 8 characters then exceeds it, so only the first 5 are kept, or 4 if the 5th
            // is a high surrogate.
            val remainLength = safeMaxLength - (dest.length - (dend - dstart))
            // Returning null tells the framework to accept the source unchanged.
            if (inputLength <= remainLength) {
                return@InputFilter null
            }
            ToastUtil.showToast(getString(AndroidR.string.vm_voice_msg_input_limit_toast, safeMaxLength))
            if (appDebug) {
                DebugLog.logDebugPair(
                    "lsl_voice_msg",
                    "input exceed limit limit=$safeMaxLength, inputLength=$inputLength, remainLength=$remainLength",
                )
            }
            // Avoid cutting a surrogate pair in half
            val allowedEnd = if (remainLength > 0 && Character.isHighSurrogate(source[start + remainLength - 1])) {
                remainLength - 1
            } else {
                remainLength
            }
            // No room left, or only room for half a pair: the whole insertion is rejected by
            // returning an empty sequence.
            if (allowedEnd <= 0) {
                return@InputFilter ""
            }
            // Keeps the leading part of the insertion that fits; the toast has already been shown
            // above.
            source.subSequence(start, start + allowedEnd)
        }
    }

    /**
     * Clears focus first, then hides the soft keyboard using the input's window token; without a
     * bound input it does nothing.
     */
    private fun hideKeyboard() {
        if (SwordSwitches.switches1 != null) {
            val proxyResult = SwordProxy.proxy0Arg(this, 59721521140744L)
            if (proxyResult.isSupported) return
        }
        val input = inputEditText ?: return
        input.clearFocus()
        (context?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)
            ?.hideSoftInputFromWindow(input.windowToken, 0)
    }

    /**
     * Opens the fragment through TopFragmentProvider with an empty Bundle; the screen reads no
     * arguments.
     */
    companion object {
        @JvmStatic
        fun startFragment() {
            if (SwordSwitches.switches1 != null) {
                val proxyResult = SwordProxy.proxy0Arg(this, 59206125057544L)
                if (proxyResult.isSupported) return
            }
            TopFragmentProvider.openFragment(VmVoiceMsgEditFragment::class.java, Bundle())
        }
    }
}

/**
 * Preference key recording that the first-time demo preview has played; it is written with
 * commitBoolean in autoPreviewFirstTime.
 */
private const val KEY_FIRST_AUTO_PREVIEW_PLAYED = "vm_voice_msg_first_auto_preview_played"
