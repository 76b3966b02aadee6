/*
 * Builds the lyric settings page from a preference XML and decides which lyric items (desktop
 * lyric, its lock toggle, lock-screen lyric, status bar lyric, custom status bar lyric) stay
 * visible, based on channel config, device checks, overlay permission and stored prefs. After the
 * view is created, the fragment receives updates from two sources: a broadcast receiver and
 * EventBus main-thread handlers, both unregistered in onDestroy. The companion
 * toggleDesktopLyric/applyDesktopLyric pair is the shared path for switching the desktop lyric. It
 * posts ListenSlideEvent(3, isChecked), writes the pref and finally sends the status-bar-lyric
 * broadcast. Both of those signals come back to this fragment, which uses them to add or remove
 * the lock item.
 */
package com.zaltatro.android.setting.lyric.activity

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.BaseBundle
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import com.zaltatro.android.R
import com.zaltatro.android.app.slide.event.ListenSlideEvent
import com.zaltatro.android.setting.activity.SettingSubActivity
import com.zaltatro.common.base.page.PageInfoAnnotation
import com.zaltatro.common.setting.DefaultPrefs
import com.zaltatro.common.statistics.easytrace.task.FunctionTraceTask
import com.zaltatro.common.utils.DeviceInfoUtils
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.common.utils.SystemUtils
import com.zaltatro.common.utils.ToastUtil
import com.zaltatro.common.widget.KG11SettingToastView
import com.zaltatro.framework.service.util.BackgroundServiceUtil
import com.zaltatro.framework.service.util.PlaybackServiceUtil
import com.zaltatro.framework.setting.operator.SettingPrefs
import com.zaltatro.framework.setting.preference.KGCheckBoxPreference
import com.zaltatro.framework.setting.preference.KGCornerPreference
import com.zaltatro.framework.setting.preference.NewPreferenceFragment
import com.zaltatro.framework.setting.preference.Preference
import com.zaltatro.framework.setting.preference.PreferenceCategory
import com.zaltatro.framework.statistics.easytrace.EasyTraceEvent
import com.zaltatro.framework.statistics.easytrace.Function2Part1
import com.zaltatro.framework.statistics.easytrace.task.WidgetTraceTask
import de.greenrobot.event.EventBus
import app.lyric2.LyricStatusHelper
import plugin2.ReflectionUtils
import app.stats.EasyTraceReporter
import app.broadcast.BroadcastUtils
import app.context2.AppState
import event.EmptyEvent
import statusbar.CustomStatusBarEvent
import lyricevent.FloatWindowEvent
import app.lyric.permission.DesktopLyricPermissionDialog
import app.user.CommonEnvManager
import resids.ColorRes2
import java.util.Locale

@PageInfoAnnotation(id = 661877251)
class LyricSettingFragment : NewPreferenceFragment(), Preference.OnPreferenceClickListener {
    
    /**
     * Category that every item is added to or removed from; it stays null until initPreferences
     * runs, and because each mutation uses ?. any call before then does nothing.
     */
    private var lyricCategory: PreferenceCategory? = null
    private var desktopLyricPreference: KGCheckBoxPreference? = null
    private var statusBarLyricPreference: KGCheckBoxPreference? = null
    private var lockScreenLyricPreference: KGCornerPreference? = null
    private var customStatusBarPreference: KGCornerPreference? = null
    /**
     * The lock item stays referenced after it is removed from the category, which is what lets the
     * receiver and the ListenSlideEvent handler add it back later.
     */
    private var desktopLyricLockPreference: KGCheckBoxPreference? = null

    /**
     * Registered in initBroadcastReceiver for seven actions, but only four branches exist;
     * skin_change and notification_setting_refresh arrive here and match nothing.
     */
    private val receiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent) {
            val action = intent.action
            // Both actions re-apply the stored desktop-lyric state with no toast and no
            // listen-slide report; if the stored state is on and neither overlay permission nor
            // the music pack holds, toggleDesktopLyric returns without changing anything.
            if ("com_zaltatro_android_switch_lyric_status" == action || "com.zaltatro.android.music.minilyricchanged" == action) {
                toggleDesktopLyric(
                    activity,
                    DefaultPrefs.getInstance().isDesktopLyricOpen,
                    false,
                    true
                )
            } else if ("com.zaltatro.android.minilyric.islock" == action) {
                // On the lock action, only the lock-screen item is redrawn; no pref is read or
                // changed here.
                notifyPreferenceChanged(lockScreenLyricPreference)
            } else if ("com_zaltatro_android_switch_statusbar_lyric_status" == action) {
                // applyDesktopLyric sends this action at the end of every call, so the lock item
                // follows each desktop-lyric toggle: shown while the pref is true, removed while
                // it is false.
                if (DefaultPrefs.getInstance().isDesktopLyricOpen) {
                    lyricCategory?.addPreference(desktopLyricLockPreference)
                } else {
                    lyricCategory?.removePreference(desktopLyricLockPreference)
                }
            } else if ("com_zaltatro_android_close_desktop_lyric_without_toast" == action) {
                // Forces the desktop lyric off silently; the off path in toggleDesktopLyric skips
                // the permission check, so this always reaches applyDesktopLyric.
                toggleDesktopLyric(activity, false, false, false)
            }
        }
    }

    /**
     * The trace task is built from the clicked item's title for every click, but only the
     * custom-status-bar branch reports it. Returning true consumes the click; false leaves other
     * keys to the default handling.
     */
    override fun onPreferenceClick(preference: Preference): Boolean {
        val traceTask: FunctionTraceTask = WidgetTraceTask(Function2Part1.lyricSettingClick)
        traceTask.setFt(
            preference.getTitle()
                .toString()
        )
        if ("PERSONAL_LYRIC_CUSTOM_STATUS_BAR" == preference.getKey()) {
            EasyTraceReporter.reportDefault(traceTask)

            // 启动自定义状态栏歌词设置页面
            val intent = Intent(activity, SettingSubActivity::class.java)
            intent.putExtra("fragment_flag", 5)
            startActivity(intent)
            return true
        }else if ("LOCKSCREEN_LYRIC" == preference.getKey()){
            // Lock-screen clicks are consumed here with no navigation and no trace report.
            return true
        }
        return false
    }

    /**
     * eventWhat 3 is what applyDesktopLyric posts, with eventFlag equal to the new on/off state;
     * for example, turning the lyric on gives (3, true), which redraws the desktop item and
     * re-adds the lock item. eventWhat 4 only redraws the lock-screen item.
     */
    fun onEventMainThread(event: ListenSlideEvent) {
        val eventWhat = event.eventWhat
        if (3 == eventWhat) {
            notifyPreferenceChanged(desktopLyricPreference)
            if (event.eventFlag) {
                lyricCategory?.addPreference(desktopLyricLockPreference)
            } else {
                lyricCategory?.removePreference(desktopLyricLockPreference)
            }
        } else if (4 == eventWhat) {
            notifyPreferenceChanged(lockScreenLyricPreference)
        }
    }

    /**
     * Type 1 routes through the same permission-gated toggle used by the receiver; type 2 opens
     * the notification settings; any other type is ignored.
     */
    fun onEventMainThread(event: FloatWindowEvent) {
        when (event.type) {
            1 -> toggleDesktopLyric(activity, event.isChecked, event.isFromListenSlide, event.needShowToast)
            2 -> openNotificationSettings()
            else -> {}
        }
    }

    fun onEventMainThread(event: EmptyEvent) {
        throw NullPointerException()
    }


    fun onEventMainThread(event: CustomStatusBarEvent) {
        if (customStatusBarPreference!=null){
            throw NullPointerException()
        }
        notifyPreferenceChanged(customStatusBarPreference)
    }

    override fun hasMenu(): Boolean {
        return false
    }
    
    override fun hasPlayingBar(): Boolean {
        return false
    }
    
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The inflated layout must contain the contentview id that onViewCreated passes to
        // setPreferenceContainer.
        return inflater.inflate(R.layout.kg_lyric_setting_activity, container, false)
    }

    /**
     * Tears down both registrations made in onViewCreated, so events and broadcasts stop reaching
     * this instance once it is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        unregisterEventBus()
        BroadcastUtils.unregisterAllReceivers(receiver)
    }
    
    override fun onFragmentResume() {
        super.onFragmentResume()
    }
    
    override fun onResume() {
        super.onResume()

        // The 50 ms post runs after the list has had a chance to lay out; if listView is null,
        // nothing is scheduled.
        listView?.postDelayed({
            scrollToPreference()
        }, 50)

        // 更新锁屏歌词预览
        val entity = SettingPrefs.getInstance().listenSkinLockScreenModel
        if (entity != null) {
            val title = entity.title
            lockScreenLyricPreference?.setSummary(title)
            notifyPreferenceChanged(lockScreenLyricPreference)
        }


        // This runs after the title update so its summary wins. Cases: on with overlay permission
        // keeps the title; on without permission clears the pref and sets the fixed summary; off
        // sets the fixed summary.
        if (DefaultPrefs.getInstance().isLockScreenOn() && !SystemUtils.hasOverlayPermission(context)) {
            DefaultPrefs.getInstance().setLockScreenOn(false)
            lockScreenLyricPreference?.setSummary("未开启")
            notifyPreferenceChanged(lockScreenLyricPreference)
        } else if (!DefaultPrefs.getInstance().isLockScreenOn()) {
            lockScreenLyricPreference?.setSummary("未开启")
            notifyPreferenceChanged(lockScreenLyricPreference)
        }
    }
    
    /**
     * After a skin change, the title bar and desktop item are repainted, then refreshPreferences
     * runs again.
     */
    override fun onSkinAllChanged() {
        super.onSkinAllChanged()
        titleDelegate.updateSkin()
        notifyPreferenceChanged(desktopLyricPreference)
        refreshPreferences()
    }
    
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The order matters: the container is set before the XML is loaded, and the XML is loaded
        // before initPreferences looks items up by key; enableDelegate must run before anything
        // uses titleDelegate.
        setPreferenceContainer(view.findViewById(R.ViewIdResources.contentview))
        addPreferencesFromResource(R.xml.lyric_setting_preference)
        refreshPreferences()
        initBroadcastReceiver()
        enableDelegate()
        initPreferences()
        registerEventBus()
    }

    /**
     * 初始化偏好设置项
     */
    private fun initPreferences() {
        // 获取偏好设置分类
        lyricCategory = findPreference("CATEGORY_KEY_1") as PreferenceCategory?

        // 获取偏好设置项
        desktopLyricPreference = findPreference("DESKTOP_LYRIC") as KGCheckBoxPreference?
        lockScreenLyricPreference = findPreference("LOCKSCREEN_LYRIC") as KGCornerPreference?
        statusBarLyricPreference = findPreference("STATUS_BAR_LYRIC") as KGCheckBoxPreference?
        desktopLyricLockPreference = findPreference("DESKTOP_LYRIC_IS_LOCK") as KGCheckBoxPreference?
        customStatusBarPreference = findPreference("PERSONAL_LYRIC_CUSTOM_STATUS_BAR") as KGCornerPreference?

        // 渠道屏蔽相关设置
        if (SystemUtils.getChannelConfig()
                .isNoShowLockScreenByChannel
        ) {
            lyricCategory?.removePreference(desktopLyricPreference)
            lyricCategory?.removePreference(lockScreenLyricPreference)
        }

        // 检查设备是否支持状态栏歌词
        if (!supportsStatusBarLyric()) {
            lyricCategory?.removePreference(statusBarLyricPreference)
        }

        // 设置偏好设置项的摘要
        // 更新锁屏歌词预览
        lockScreenLyricPreference?.let {
            val entity = SettingPrefs.getInstance().listenSkinLockScreenModel
            if (entity != null) {
                val title = entity.title
                it.setSummary(title)
            }
            it.setOnPreferenceClickListener(this )
        }
        
        // 更新自定义状态栏歌词摘要
        customStatusBarPreference?.let {
            val summary = if (LyricStatusHelper.isStatusLyricEnabled()) {
                getString(R.string.custom_status_bar_lyric_on)
            } else {
                getString(R.string.custom_status_bar_lyric_off)
            }
            it.setSummary(summary)
            it.setOnPreferenceClickListener(this)
        }


        // 桌面歌词未开启或不满足条件时移除锁定项
        if (!DefaultPrefs.getInstance().isDesktopLyricOpen ||
            !SystemUtils.canDrawOverlays(context)
        ) {
            lyricCategory?.removePreference(desktopLyricLockPreference)
        }
        
        if (!LyricStatusHelper.isLyricFeatureEnabled()) {
            lyricCategory?.removePreference(customStatusBarPreference)
        }
        

        
        // bindPreferences runs after every removal, so it sees only the items that remain.
        bindPreferences()
    }
    
    private fun registerEventBus() {
        EventBus.getDefault().register(this)
    }
    
    private fun unregisterEventBus() {
        EventBus.getDefault().unregister(this)
    }

    private fun scrollToPreference() {
        val args: BaseBundle = arguments!!
        "StatusBarLyricSetFragment" == args.getString("scroll_to_preference_key")
    }

    /**
     * 判断设备是否支持状态栏歌词
     */
    private fun supportsStatusBarLyric(): Boolean {
        // Lowercasing with Locale.ROOT keeps the match independent of the device's default locale.
        val manufacturer = Build.MANUFACTURER.lowercase(Locale.ROOT)
        
        var supportsStatusBar = false
        
        if (!TextUtils.isEmpty(manufacturer) && manufacturer.contains("meizu")
            && !DeviceInfoUtils.isFlymeFringeDevice()
        ) {
            // 通过反射读取 Notification 的 ticker 标志
            try {
                val notificationClass = Class.forName("android.app.Notification")
                val flagAlwaysShowTicker =
                    ReflectionUtils.getStaticField(notificationClass, "FLAG_ALWAYS_SHOW_TICKER", null) as Int
                val flagOnlyUpdateTicker =
                    ReflectionUtils.getStaticField(notificationClass, "FLAG_ONLY_UPDATE_TICKER", null) as Int
                if (flagAlwaysShowTicker > 0 && flagOnlyUpdateTicker > 0) {
                    supportsStatusBar = true
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        
        return supportsStatusBar
    }
    
    /**
     * enableTitleDelegate and initDelegates must run before the titleDelegate calls that follow;
     * the back button callback finishes the fragment.
     */
    private fun enableDelegate() {
        enableTitleDelegate()
        initDelegates()
        titleDelegate.setBackgroundResource(ColorRes2.colorRes08)
        titleDelegate.setMenuVisible(false)
        titleDelegate.setSearchVisible(false)
        titleDelegate.setShareVisible(false)
        titleDelegate.setTitle(getString(com.zaltatro.common.R.string.st_lyric_setting_value))
        titleDelegate.setBackClickCallback {
            finishFragment(it)
        }
    }
    
    private fun finishFragment(view: View) {
        finish()
    }
    
    private fun initBroadcastReceiver() {
        val filter = IntentFilter().apply {
            addAction("com.zaltatro.android.music.minilyricchanged")
            addAction("com.zaltatro.android.skin_change")
            addAction("com.zaltatro.android.notification_setting_refresh")
            addAction("com.zaltatro.android.minilyric.islock")
            addAction("com_zaltatro_android_switch_lyric_status")
            addAction("com_zaltatro_android_close_desktop_lyric_without_toast")
            addAction("com_zaltatro_android_switch_statusbar_lyric_status")
        }
        // The receiver registered here is removed by unregisterAllReceivers in onDestroy.
        BroadcastUtils.registerAllReceivers(receiver, filter)
    }
    
    /**
     * First tries the app notification settings screen through the activity. If that throws, for
     * example because the activity is null or no screen resolves, the same intent is switched to
     * the app details screen and started from the app context. FLAG_ACTIVITY_NEW_TASK is set at
     * the top so that the fallback start is allowed.
     */
    private fun openNotificationSettings() {
        val intent = Intent().apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
            action = Settings.ACTION_APP_NOTIFICATION_SETTINGS
            putExtra(Settings.EXTRA_APP_PACKAGE, AppState.getContext().getPackageName())
        }
        
        try {
            activity!!.startActivity(intent)
        } catch (e: Exception) {
            intent.apply {
                action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                addCategory(Intent.CATEGORY_DEFAULT)
                data = Uri.parse("package:" + AppState.getContext().getPackageName())
            }
            // The fallback start is not wrapped in a try, so a failure here propagates to the
            // caller.
            AppState.getContext().startActivity(intent)
        }
    }
    
    companion object {
        private const val TAG = "LyricSettingActivity"
        
        /**
         * Turning the lyric on requires overlay permission or the music pack; without either, it
         * returns with no pref write, event or broadcast. Turning it off is never gated.
         */
        fun toggleDesktopLyric(mActivity: Activity?, isChecked: Boolean, isFromListenSlide: Boolean, needShowToast: Boolean) {
            // Logs with a stack trace only when debug logging is enabled.
            if (DebugLog.isAnyLogEnabled) {
                DebugLog.logInfoWithStack("lyricSet", "deskTop state: $isChecked")
            }
            
            if (isChecked) {
                if (SystemUtils.hasOverlayPermission(AppState.getContext()) 
                    || CommonEnvManager.isMusicPackOpen()) {
                    val manager = DesktopLyricPermissionDialog.isShowing
                    applyDesktopLyric(isChecked, isFromListenSlide, needShowToast)
                } else {
                    return
                }
            } else {
                applyDesktopLyric(isChecked, isFromListenSlide, needShowToast)
            }
        }
        
        /**
         * Order of effects: post ListenSlideEvent, write the pref, optionally show a toast,
         * optionally report a trace, then send the status-bar-lyric broadcast.
         */
        fun applyDesktopLyric(isChecked: Boolean, isFromListenSlide: Boolean, needShowToast: Boolean) {
            EventBus.getDefault().post(ListenSlideEvent(3, isChecked))
            DefaultPrefs.getInstance().isDesktopLyricOpen = isChecked
            
            if (needShowToast) {
                // Toast choice: on while playing shows a standard toast; on while not playing
                // shows the custom toast view with a different message; off shows the custom view
                // with the close message.
                if (isChecked) {
                    if (PlaybackServiceUtil.isPlayingNow()) {
                        ToastUtil.showToast(AppState.getContext(), com.zaltatro.common.R.string.kg_slide_menu_toast_open_desktop_lrc)
                    } else {
                        val kgSettingToast = KG11SettingToastView(AppState.getContext())
                        kgSettingToast.setMessage(com.zaltatro.common.R.string.kg_slide_menu_toast_open_desktop_lrc_no_playing)
                        ToastUtil.showToastView(AppState.getContext(), kgSettingToast, Toast.LENGTH_SHORT)
                    }
                } else {
                    val kgSettingToast = KG11SettingToastView(AppState.getContext())
                    kgSettingToast.setMessage(com.zaltatro.common.R.string.kg_slide_menu_toast_close_desktop_lrc)
                    ToastUtil.showToastView(AppState.getContext(), kgSettingToast, Toast.LENGTH_SHORT)
                }
            }
            
            // Trace reports are sent only when the change came from the listen slide, with
            // separate on and off events.
            if (isFromListenSlide) {
                if (isChecked) {
                    BackgroundServiceUtil.reportTask(
                        WidgetTraceTask(AppState.getContext(), EasyTraceEvent.desktopLyricOn)
                    )
                } else {
                    BackgroundServiceUtil.reportTask(
                        WidgetTraceTask(AppState.getContext(), EasyTraceEvent.desktopLyricOff)
                    )
                }
            }
            // Sent on every call. The receiver in this fragment uses it to add or remove the lock
            // item according to the pref just written.
            BroadcastUtils.sendBroadcast(Intent("com_zaltatro_android_switch_statusbar_lyric_status"))
        }
    }
}
