/*
 * Shows a bottom dialog for picking one target app from a configured list and opening it, then
 * plays a recorded voice file as audio focus events arrive. Launcher.create checks the input,
 * builds the dialog and shows it. Construction loads entries from VoiceSendEntryRepository,
 * inflates the body and binds the guide row, the method image with its arrow, and one item view
 * per entry. Tapping an item updates selectedIndex and moves the arrow under it. Tapping send runs
 * checks, tries the entry's intents in turn and, on the first that starts, registers an
 * AudioFocusCallback and dismisses.
 */
package app.voicesend

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.net.Uri
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.view.isVisible

import com.bumptech.glide.Glide
import com.zaltatro.android.R
import com.zaltatro.android.app.NavigationUtils
import com.zaltatro.android.app.voicehelper.VoiceInputAudioFocusMonitor
import com.zaltatro.common.base.TopFragmentProvider
import com.zaltatro.common.dialog8.BottomDialog
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.common.utils.StringUtils2
import com.zaltatro.common.utils.ToastUtil
import com.zaltatro.datacollect.StarlinkReporter
import com.zaltatro.datacollect.starlink.StarlinkEvent
import com.zaltatro.framework.service.util.PlaybackServiceUtil
import com.zaltatro.uilib.widget.imageview.KGUIImageView

/**
 * Log tag shared by the dialog and its audio callback; every log call here is gated on
 * DebugLog.isEnabled.
 */
private const val TAG = "lsl_voice_send"

/**
 * The constructor is private, so instances come only from Launcher.create, which rejects a blank
 * voicePath before construction.
 */
class VoiceSendDialog private constructor(
    context: Context,
    private val tutorialUrl: String?,
    private val coverUrl: String?,
    private val voicePath: String?
) : BottomDialog(context) {

    companion object Launcher {

        @JvmStatic
        @JvmOverloads
        fun create(context: Context?, tutorialUrl: String?, coverUrl: String?, voicePath: String? = null): VoiceSendDialog? {
            context ?: return null
            if (voicePath.isNullOrBlank()) {
                if (DebugLog.isEnabled) {
                    DebugLog.w(TAG, "voicePath is null or blank")
                }
                return null
            }
            return VoiceSendDialog(context, tutorialUrl, coverUrl, voicePath).also { it.show() }
        }
    }

    /**
     * Receives events from VoiceInputAudioFocusMonitor once a launch has succeeded. It is a
     * nested, not inner, class, so it holds only the chosen entry and the voice path and keeps no
     * reference to the dialog.
     */
    private class AudioFocusCallback(
        private val entry: AikVoiceSendEntry,
        private val voicePath: String?
    ) : VoiceInputAudioFocusMonitor.Callback {

        override fun onEvent(event: VoiceInputAudioFocusMonitor.Event) {
            if (DebugLog.isEnabled) {
                DebugLog.d(TAG, "voice input monitor event:$event")
            }

            // Event 3 starts the voice audio, events 4 and 6 stop it
            when (event.type) {
                3 -> playAudio()
                4,
                6 -> stopAudio()
                else -> {}
            }
        }

        private fun playAudio() {
            if (DebugLog.isEnabled) {
                DebugLog.d(TAG, "play voice audio for ${entry.id}")
            }
            // A null path does nothing here; create refuses blank paths, so in practice the path
            // is present.
            voicePath?.let { path ->
                PlaybackServiceUtil.playPath(path)
                PlaybackServiceUtil.clearPlayback()
            }
        }

        private fun stopAudio() {
            if (DebugLog.isEnabled) {
                DebugLog.d(TAG, "stop voice audio for ${entry.id}")
            }
            PlaybackServiceUtil.saveQueueState()
        }
    }

    /**
     * These properties sit before the init block, and Kotlin runs initializers in textual order.
     * So entries is loaded before populateEntries reads it, and arrowView's null initializer runs
     * before bindMethodArrow assigns the view instead of wiping it afterwards.
     */
    private val entries = VoiceSendEntryRepository.getEntries()
    /**
     * Item views in the same order as entries, so one index is valid for both lists.
     */
    private val entryViews = ArrayList<View>()
    private var selectedIndex = 0
    private var arrowView: View? = null

    init {
        setTitleVisible(false)
        hideNegativeBtn()
        bodyContainer?.setBackgroundResource(R.drawable.aik_voice_send_dialog_bg)

        val root = LayoutInflater.from(context).inflate(R.layout.aik_voice_send_dialog, layout, false)
        addBodyView(root)
        hideBottomDividerBold()
        bindViews(root)
        // Reporting is tied to showing, not construction.
        setOnShowListener {
            trackPopupView()
        }
    }

    /**
     * bindMethodArrow runs before populateEntries because populateEntries ends with
     * selectEntry(0), whose positionArrow needs arrowView already set.
     */
    private fun bindViews(root: View) {
        bindGuide(root)
        bindMethodArrow(root)
        populateEntries(root.findViewById(R.ViewIdResources.aik_voice_send_entry_container))

        root.findViewById<View?>(R.ViewIdResources.aik_voice_send_btn)?.setOnClickListener { sendSelectedEntry() }
    }

    /**
     * Rebuilds the row from scratch, and clearing entryViews keeps it index-aligned with entries.
     * Each item is 60dp wide, with a 22dp gap before every item but the first; at density 3.0 that
     * is 180px wide and 66px apart. With no entries the row stays empty and selectEntry(0) returns
     * early.
     */
    private fun populateEntries(container: LinearLayout?) {
        container ?: return
        container.removeAllViews()
        entryViews.clear()

        val inflater = LayoutInflater.from(context)
        entries.forEachIndexed { index, entry ->
            val itemView = inflater.inflate(R.layout.aik_voice_send_entry_item, container, false)
            itemView.findViewById<ImageView?>(R.ViewIdResources.aik_voice_send_entry_icon)?.setImageResource(entry.iconRes)
            itemView.findViewById<TextView?>(R.ViewIdResources.aik_voice_send_entry_name)?.text = entry.name
            itemView.setOnClickListener { selectEntry(index) }

            val params = LinearLayout.LayoutParams(dpToPx(60f), ViewGroup.LayoutParams.MATCH_PARENT)
            if (index > 0) {
                params.leftMargin = dpToPx(22f)
            }
            container.addView(itemView, params)
            entryViews.add(itemView)
        }

        selectEntry(0)
    }

    /**
     * Hides the guide row when there is no tutorial URL. A click always reports the guide label,
     * but opens the URL in a web activity only while TopFragmentProvider has a current fragment.
     */
    private fun bindGuide(root: View) {
        val guide = root.findViewById<View?>(R.ViewIdResources.aik_voice_send_guide) ?: return
        if (tutorialUrl.isNullOrBlank()) {
            guide.isVisible = false
            return
        }

        guide.isVisible = true
        guide.setOnClickListener {
            val channelName = context.getString(R.string.aik_voice_send_guide)
            trackPopupClick(channelName)
            if (TopFragmentProvider.getCurrentFragment() != null) {
                NavigationUtils.openFelxoWebActivity(
                    context,
                    context.getString(R.string.aik_voice_send_guide),
                    tutorialUrl
                )
            }
        }

        val iconContainer = root.findViewById<View?>(R.ViewIdResources.aik_voice_send_guide_icon_container)
        // Without the icon view the method returns here, leaving the text margin and the cover
        // untouched.
        val guideIcon = root.findViewById<KGUIImageView?>(R.ViewIdResources.aik_voice_send_guide_icon) ?: return
        val guideText = root.findViewById<TextView?>(R.ViewIdResources.aik_voice_send_guide_text)
        // With no cover, the icon container is hidden and the text loses its left margin so it
        // sits flush. With a cover, the text gets a 6dp margin and Glide loads the cover, showing
        // the default avatar while loading and on error.
        if (coverUrl.isNullOrBlank()) {
            iconContainer?.isVisible = false
            (guideText?.layoutParams as? LinearLayout.LayoutParams)?.also {
                it.leftMargin = 0
                guideText.layoutParams = it
            }
        } else {
            iconContainer?.isVisible = true
            (guideText?.layoutParams as? LinearLayout.LayoutParams)?.also {
                it.leftMargin = dpToPx(6f)
                guideText.layoutParams = it
            }
            Glide.with(context)
                .load(coverUrl)
                .placeholder(R.drawable.kg_ai_avatar_default_icon)
                .error(R.drawable.kg_ai_avatar_default_icon)
                .into(guideIcon)
        }
    }

    /**
     * Stores the arrow for positionArrow even when the method image is missing.
     */
    private fun bindMethodArrow(root: View) {
        arrowView = root.findViewById<View?>(R.ViewIdResources.aik_voice_send_method_arrow)
        val methodImage = root.findViewById<ImageView?>(R.ViewIdResources.aik_voice_send_method_image) ?: return
        Glide.with(context)
            .load(com.zaltatro.android.app.player.utils.ResourceUrlResolver.buildResourceUrl("9ffece5c066c6ee1464fdf87397de1d6.png"))
            .into(methodImage)
    }

    private fun selectEntry(index: Int) {
        if (entryViews.isEmpty()) {
            return
        }
        // Clamps the index into range, so an out-of-range value selects the nearest end; for
        // example, 7 with four items becomes 3. Only the item at the clamped index is marked
        // selected.
        selectedIndex = index.coerceIn(0, entryViews.lastIndex)
        entryViews.forEachIndexed { itemIndex, itemView ->
            itemView.isSelected = itemIndex == selectedIndex
        }
        if (DebugLog.isEnabled) {
            DebugLog.d(TAG, "select voice send entry index=$selectedIndex, id=${entries[selectedIndex].id}")
        }
        positionArrow()
    }

    private fun sendSelectedEntry() {
        // getOrNull guards the empty list, where selectedIndex stays 0.
        val entry = entries.getOrNull(selectedIndex) ?: return
        if (DebugLog.isEnabled) {
            DebugLog.d(TAG, "click send selected entry index=$selectedIndex, id=${entry.id}")
        }
        // The click is reported before any checks, so it counts even when the launch is refused or
        // fails.
        trackPopupClick(entry.name)
        launchIfReady(entry)
    }

    private fun launchIfReady(entry: AikVoiceSendEntry) {
        if (!canLaunch(entry)) {
            return
        }
        // The dialog stays open when the launch fails, so another entry can be picked.
        if (launchEntry(entry)) {
            dismiss()
        }
    }

    /**
     * Checks run in a fixed order and stop at the first failure, each with its own toast. The
     * order is: missing app, then headphone or Bluetooth audio connected, then media volume below
     * half.
     */
    private fun canLaunch(entry: AikVoiceSendEntry): Boolean {
        if (isAppNotInstalled(entry)) {
            ToastUtil.show(context.getString(R.string.aik_voice_send_app_not_installed))
            return false
        }
        if (isHeadsetConnected()) {
            ToastUtil.show(context.getString(R.string.aik_voice_send_speaker_required))
            return false
        }
        if (isVolumeLow()) {
            ToastUtil.show(context.getString(R.string.aik_voice_send_volume_required))
            return false
        }
        return true
    }

    /**
     * An entry with no package name is never reported missing; it is left to its scheme intent.
     */
    private fun isAppNotInstalled(entry: AikVoiceSendEntry): Boolean {
        if (TextUtils.isEmpty(entry.packageName)) {
            return false
        }

        runCatching {
            context.packageManager.getPackageInfo(entry.packageName, 0)
        }.onSuccess {
            return false
        }
        return true
    }

    private fun isVolumeLow(): Boolean {
        val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as? AudioManager ?: return false
        val maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
        if (maxVolume <= 0) {
            return false
        }
        val currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
        // Integer test for current volume below half of max, without division. With max 15, volume
        // 7 gives 700 < 750 and counts as low, while 8 gives 800 and passes.
        return currentVolume * 100 < maxVolume * 50
    }

    private fun isHeadsetConnected(): Boolean {
        val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as? AudioManager ?: return false
        // Any one of wired headset, Bluetooth A2DP or Bluetooth SCO output counts as connected.
        return audioManager.isWiredHeadsetOn ||
            audioManager.isBluetoothA2dpOn ||
            audioManager.isBluetoothScoOn
    }

    private fun launchEntry(entry: AikVoiceSendEntry): Boolean {
        // Candidate intents in priority order. First comes the package's launcher intent, if one
        // exists. Then comes a VIEW intent for the scheme, pinned to the package when one is set.
        val intents = ArrayList<Intent>()
        if (!TextUtils.isEmpty(entry.packageName)) {
            context.packageManager.getLaunchIntentForPackage(entry.packageName)?.let(intents::add)
        }
        if (!TextUtils.isEmpty(entry.scheme)) {
            intents.add(Intent(Intent.ACTION_VIEW, Uri.parse(entry.scheme)).apply {
                if (!TextUtils.isEmpty(entry.packageName)) {
                    setPackage(entry.packageName)
                }
            })
        }

        intents.forEach { intent ->
            if (context !is Activity) {
                // A non-Activity context needs the new-task flag to start an activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            try {
                context.startActivity(intent)
                // Only the first intent that starts triggers the voice preview and ends the
                // method. An exception moves on to the next candidate.
                playVoicePreview(entry)
                return true
            } catch (e: ActivityNotFoundException) {
                if (DebugLog.isEnabled) {
                    DebugLog.w(TAG, "launchEntry ActivityNotFound ${entry.id}", e)
                }
            } catch (e: Exception) {
                if (DebugLog.isEnabled) {
                    DebugLog.w(TAG, "launchEntry failed ${entry.id}", e)
                }
            }
        }

        // Reached when no intent started, including when package and scheme are both empty and the
        // list stayed empty.
        ToastUtil.show(
            if (TextUtils.isEmpty(entry.packageName)) {
                context.getString(R.string.aik_voice_send_app_open_failed, entry.name)
            } else {
                context.getString(R.string.aik_voice_send_app_not_installed)
            }
        )
        return false
    }

    /**
     * Passes the application context when it is available, rather than the dialog's context;
     * playback then follows the monitor's events.
     */
    private fun playVoicePreview(entry: AikVoiceSendEntry) {
        VoiceInputAudioFocusMonitor.getInstance()
            .startWithConfig(context.applicationContext ?: context, AudioFocusCallback(entry, voicePath))
    }

    private fun positionArrow() {
        val currentArrow = arrowView ?: return
        val targetEntry = entryViews.getOrNull(selectedIndex) ?: return
        // Posted so it runs after layout, when left and width hold measured values. The arrow is
        // centered over the item: item left 246, item width 180 and arrow width 30 give
        // translationX 246 + 75 = 321.
        currentArrow.post {
            currentArrow.translationX =
                targetEntry.left + (targetEntry.width - currentArrow.width) / 2.0f
            if (DebugLog.isEnabled) {
                DebugLog.d(TAG, "update method arrow index=$selectedIndex, translationX=${currentArrow.translationX}")
            }
        }
    }

    /**
     * Looks in each direct child of bodyView for the bold bottom divider and hides it wherever it
     * is found.
     */
    private fun hideBottomDividerBold() {
        (bodyView as? ViewGroup)?.let { root ->
            for (i in 0 until root.childCount) {
                val child = root.getChildAt(i) ?: continue
                child.findViewById<View>(com.zaltatro.common.R.id.kg_dialog_bottom_divider_bold)?.isVisible = false
            }
        }
    }

    private fun trackPopupView() {
        StarlinkReporter.report(
            StarlinkEvent.create("popup_view")
                .putField("page_sn", "voice_song_page")
                .putField("popup_id", "send_voice_popup")
        )
    }

    /**
     * channelName is either the guide label or the selected entry's name.
     */
    private fun trackPopupClick(channelName: String) {
        StarlinkReporter.report(
            StarlinkEvent.create("popup_click")
                .putField("page_sn", "voice_song_page")
                .putField("popup_id", "send_voice_popup")
                .putField("name", channelName)
        )
    }

    /**
     * Adds 0.5 before truncating, so the result rounds to the nearest pixel: 22dp at density 2.75
     * is 60.5, plus 0.5 gives 61.
     */
    private fun dpToPx(value: Float): Int =
        (value * context.resources.displayMetrics.density + 0.5f).toInt()
}
