/*
 * Shows the network settings page with its offline-mode checkbox and keeps that checkbox in sync
 * when the network mode changes. In onViewCreated the page attaches its preference container,
 * loads the preference XML, registers with EventBus and a broadcast receiver, sets up the title
 * bar and looks up the offline preference. When the net-mode broadcast arrives, the receiver posts
 * a ListenSlideEvent with what 2, and onEventMainThread answers it by refreshing the checkbox and
 * the network state. onDestroy removes both registrations.
 */
package com.zaltatro.android.setting.network

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.broadcast.BroadcastUtils
import com.zaltatro.android.R
import com.zaltatro.android.app.slide.event.ListenSlideEvent
import com.zaltatro.common.base.page.PageInfoAnnotation
import com.zaltatro.common.setting.DefaultPrefs
import com.zaltatro.common.utils.NetworkUtils
import com.zaltatro.framework.setting.preference.KGCheckBoxPreference
import com.zaltatro.framework.setting.preference.NewPreferenceFragment
import com.zaltatro.framework.setting.preference.Preference
import de.greenrobot.event.EventBus
import resids.ColorRes2

@PageInfoAnnotation(id = 365877076)
class NetworkSettingFragment : NewPreferenceFragment(), Preference.OnPreferenceClickListener {

    /**
     * Set in initOfflinePreference; stays null if the XML has no "OFFLINE_MODE" key, and a
     * preference of another type would make the cast throw.
     */
    private var offlineModePreference: KGCheckBoxPreference? = null

    private fun registerNetModeReceiver() {
        // This action string must match the one checked in onReceive, or the event is not posted.
        BroadcastUtils.registerReceiver(mBroadcastReceiver, IntentFilter().apply { addAction("com.zaltatro.android.action.net_mode_changed") })
    }

    private fun registerEventBus() {
        EventBus.getDefault().register(this)
    }

    private fun unregisterEventBus() {
        EventBus.getDefault().unregister(this)
    }

    /**
     * titleDelegate is only used after enableTitleDelegate and initDelegates have run, in that
     * order.
     */
    private fun enableDelegate() {
        enableTitleDelegate()
        initDelegates()
        titleDelegate.setBackgroundResource(ColorRes2.colorRes08)
        titleDelegate.setPlaceholderVisible(false)
        titleDelegate.setMenuVisible(false)
        titleDelegate.setSearchVisible(false)
        titleDelegate.setTitle("网络")
        titleDelegate.setBackClickCallback { view -> onBackClick(view) }
    }

    private fun onBackClick(view: View) {
        finish()
    }

    private fun initOfflinePreference() {
        // findPreference only finds the key after addPreferencesFromResource has loaded the XML,
        // which onViewCreated does first.
        offlineModePreference = findPreference("OFFLINE_MODE") as KGCheckBoxPreference?
        bindPreferences()
    }

    // 网络模式变化时通知页面刷新离线模式开关
    private var mBroadcastReceiver: BroadcastReceiver = object : BroadcastReceiver() {

        // The receiver does not touch views; it posts eventWhat 2 with the offline flag read from
        // DefaultPrefs when the broadcast is received.
        override fun onReceive(context: Context?, intent: Intent) {
            when (intent.action) {
                "com.zaltatro.android.action.net_mode_changed" -> {
                    EventBus.getDefault().post(
                        ListenSlideEvent(
                            2,
                            DefaultPrefs.getInstance().isOfflineMode
                        )
                    )
                }
            }
        }
    }

    override fun hasMenu(): Boolean {
        return false
    }

    override fun hasPlayingBar(): Boolean {
        return false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.kg_net_setting_activity, container, false)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Undoes both registrations made in onViewCreated.
        unregisterEventBus()
        BroadcastUtils.unregisterReceiver(mBroadcastReceiver)
    }

    /**
     * EventBus calls this on the main thread. Only eventWhat 2 is handled; the event's offline
     * flag is not read here, because the checkbox is redrawn from its own preference.
     */
    fun onEventMainThread(event: ListenSlideEvent) {
        if (2 == event.eventWhat) {
            notifyPreferenceChanged(offlineModePreference)
            NetworkUtils.updateNetworkState()
        }
    }


    override fun onPreferenceClick(preference: Preference?): Boolean {
        return false
    }

    override fun onSkinAllChanged() {
        super.onSkinAllChanged()
        // On a skin change, the title bar, the offline checkbox and the full list are redrawn.
        titleDelegate?.updateSkin()
        notifyPreferenceChanged(offlineModePreference)
        refreshPreferences()
    }

    /**
     * The order matters: the container must exist before preferences are added, and the XML must
     * be loaded before initOfflinePreference looks up its key.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setPreferenceContainer(view.findViewById(R.ViewIdResources.contentview))
        addPreferencesFromResource(R.xml.network_setting_preference)
        registerEventBus()
        registerNetModeReceiver()
        enableDelegate()
        initOfflinePreference()
        refreshPreferences()

    }

}
