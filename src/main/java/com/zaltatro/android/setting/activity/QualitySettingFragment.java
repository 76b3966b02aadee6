/*
 * Builds the online-playback quality screen, which has two lists, for the mobile and Wi-Fi
 * preferences, and puts a checkmark on whichever option SettingPrefs holds. onCreate binds the
 * views, paints both lists from the stored values, sets fee-dependent tip texts, registers a local
 * broadcast receiver and sends a funnel report, in that order. A click first passes a 200 ms
 * debounce. It then either commits the choice itself or forwards it to ValreNixLauncher, and later
 * broadcasts repaint the lists from the preferences. The shared initialized flag keeps the first
 * paint from sending quality reports, while every repaint after it sends one per list.
 */
package com.zaltatro.android.setting.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.ImageView;
import android.widget.TextView;

import app.quality.QualityFeeViewBinder;

import nightmode.NightModeUtils;

import app.stats.EasyTraceReporter;

import app.context2.AppState;

import app.json.util.ValreNixLauncher;

import app.belrivik.MusicQualityReporter;
import app.belrivik.QualitySwitchHelper;

import app.broadcast.BroadcastUtils;

import app.realtime.ConfigManager2;

import app.funnel.FunnelEntity;

import app.fee.quality.FeeQualityLimitedUtils;

import statistics2.FunnelReport;
import statistics2.StatisticsReporter;

import resids.ColorRes2;

import com.zaltatro.android.app.config.KGConfigKeys;
import com.zaltatro.android.app.swipeback.KGSwipeBackActivity;
import com.zaltatro.common.R;
import com.zaltatro.common.entity.AudioQuality;
import com.zaltatro.common.statistics.easytrace.task.FunctionTraceTask;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.framework.valrenix.utils.QualityFeeUtils;
import com.zaltatro.framework.service.util.BackgroundServiceUtil;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.zaltatro.framework.setting.operator.SettingPrefs;
import com.zaltatro.framework.statistics.easytrace.EasyTraceEvent;
import com.zaltatro.framework.statistics.easytrace.EasyTraceKeys;
import com.zaltatro.framework.statistics.easytrace.EasyTraceKeys2;
import com.zaltatro.framework.statistics.easytrace.task.WidgetTraceTask;

/**
 * Despite the name, this is an activity. It shows two separate quality lists, one for mobile
 * networks and one for Wi-Fi. Choosing a free option writes the preference and updates the
 * checkmark right away. Paid options go through ValreNixLauncher, and the checkmark only moves
 * when refreshQualityState rereads the preferences.
 */
public class QualitySettingFragment extends KGSwipeBackActivity implements View.OnClickListener {
    /**
     * Views whose names contain 2g belong to the mobile list (refreshQualityState feeds them from
     * get2GQuality), and the wifi-prefixed ones belong to the Wi-Fi list; each option has a row
     * layout, a label and a checkmark image.
     */
    private ImageView smooth2gImage;
    private ImageView standard2gImage;
    private ImageView high2gImage;
    private TextView title2gTextView;
    private TextView titleWifiTextView;
    private ImageView super2gImage;
    private ImageView hires2gImage;

    private TextView hires2gText;
    private TextView super2gText;
    private TextView high2gText;
    private TextView standard2gText;
    private TextView smooth2gText;
    private TextView high2gDesc;
    private TextView super2gDesc;
    private TextView hires2gDesc;

    private View smooth2gLayout;
    private View standard2gLayout;
    private View high2gLayout;
    private View super2gLayout;
    private View hires2gLayout;

    private View category1;
    private View category2;

    private ImageView wifiStandardImage;
    private ImageView wifiHighImage;
    private ImageView wifiSuperImage;
    private ImageView wifiHiresImage;
    private TextView wifiStandardText;
    private TextView wifiHighText;
    private TextView wifiHighDesc;
    private TextView wifiSuperText;
    private TextView wifiHiresText;
    private TextView wifiSuperDesc;
    private TextView wifiHiresDesc;

    private View wifiStandardLayout;
    private View wifiHighLayout;
    private View wifiSuperLayout;
    private View wifiHiresLayout;

    /**
     * Stays false until the first refreshQualityState finishes, so the initial paint in onCreate
     * sends no MusicQualityReporter event; from then on it is never reset.
     */
    private boolean initialized = false;

    /**
     * Elapsed-realtime timestamp of the last click that passed the debounce in onClick; starts at
     * zero, so the first click is accepted.
     */
    private long lastClickTime = 0L;

    /**
     * Divider views that are shown or hidden together with the Hi-Res rows in
     * updateHiresVisibility.
     */
    private View hires2gLine, hiresWifiLine;

    /**
     * Chooses the description under the highest and super options from the fee configs, and sends
     * each chosen string to both lists so they stay identical.
     */
    private void refreshTipsText() {
        int highPayType = QualityFeeUtils.getHighestPlayFeeConfig();
        int superPayType = QualityFeeUtils.getSuperFeeConfig();
        int high = R.string.quality_highest_tips_switch_close;
        int hive = R.string.quality_super_tips_switch_close;
        // A config value of 1 keeps the close variant; any other value, for example 0 or 2,
        // switches to the open variant. The value 1 is also what onClick treats as allowing the
        // highest quality to be saved without the fee launcher.
        if (highPayType != 1) {
            high = R.string.quality_highest_tips_switch_open;
        }
        if (superPayType != 1) {
            hive = R.string.quality_super_tips_switch_open;
        }
        high2gDesc.setText(high);
        wifiHighDesc.setText(high);
        super2gDesc.setText(hive);
        wifiSuperDesc.setText(hive);

        // Called only after the description texts are set, and it receives the activity itself.
        QualityFeeViewBinder.bindCellularQualityViews(this);
    }

    /**
     * Rereads both stored qualities and repaints the checkmarks. It runs once from onCreate and
     * again on each quality-set broadcast, and it ends by setting initialized, so every call after
     * the first also sends quality reports.
     */
    private void refreshQualityState() {
        // Hide the smooth option unless the config enables it
        if (ConfigManager2.getInstance().getInt(KGConfigKeys.down_popup_show_m4a) != 1) {
            smooth2gLayout.setVisibility(View.GONE);
            findViewById(com.zaltatro.android.R.ViewIdResources.quality_2g_smooth_layout_split).setVisibility(View.GONE);
        }

        // Both values are integer types compared against AudioQuality.getType(), so any stored
        // value that matches no listed type falls through to the else branch below.
        int settingQuality = SettingPrefs.getInstance().get2GQuality();
        int wifiQuality = SettingPrefs.getInstance().getWifiPlayQuality();

        // Mobile fallback is QUALITY_LOW, the smooth row. For example, a stored value matching
        // none of the nine listed types marks smooth.
        if (settingQuality == AudioQuality.QUALITY_HIFI_HIGH.getType()) {
            selectMobileQuality(AudioQuality.QUALITY_HIFI_HIGH);
        } else if (settingQuality == AudioQuality.QUALITY_SUPER.getType()) {
            selectMobileQuality(AudioQuality.QUALITY_SUPER);
        } else if (settingQuality == AudioQuality.QUALITY_HIGHEST.getType()) {
            selectMobileQuality(AudioQuality.QUALITY_HIGHEST);
        } else if (settingQuality == AudioQuality.QUALITY_STANDARD.getType()) {
            selectMobileQuality(AudioQuality.QUALITY_STANDARD);
        } else if (settingQuality == AudioQuality.QUALITY_DOLBY.getType()) {
            selectMobileQuality(AudioQuality.QUALITY_DOLBY);
        } else if (settingQuality == AudioQuality.QUALITY_VIPER.getType()) {
            selectMobileQuality(AudioQuality.QUALITY_VIPER);
        } else if (settingQuality == AudioQuality.QUALITY_VIPER_MASTERTAPE.getType()) {
            selectMobileQuality(AudioQuality.QUALITY_VIPER_MASTERTAPE);
        } else if (settingQuality == AudioQuality.QUALITY_VIPER_CLEAR.getType()) {
            selectMobileQuality(AudioQuality.QUALITY_VIPER_CLEAR);
        } else if (settingQuality == AudioQuality.QUALITY_VIPER_HIFI.getType()) {
            selectMobileQuality(AudioQuality.QUALITY_VIPER_HIFI);
        } else {
            selectMobileQuality(AudioQuality.QUALITY_LOW);
        }

        // The Wi-Fi chain has no branch for QUALITY_LOW, so a stored low value falls to the else
        // branch and shows standard.
        if (wifiQuality == AudioQuality.QUALITY_HIGHEST.getType()) {
            selectWifiQuality(AudioQuality.QUALITY_HIGHEST);
        } else if (wifiQuality == AudioQuality.QUALITY_SUPER.getType()) {
            selectWifiQuality(AudioQuality.QUALITY_SUPER);
        } else if (wifiQuality == AudioQuality.QUALITY_HIFI_HIGH.getType()) {
            selectWifiQuality(AudioQuality.QUALITY_HIFI_HIGH);
        } else if (wifiQuality == AudioQuality.QUALITY_DOLBY.getType()) {
            selectWifiQuality(AudioQuality.QUALITY_DOLBY);
        } else if (wifiQuality == AudioQuality.QUALITY_VIPER.getType()) {
            selectWifiQuality(AudioQuality.QUALITY_VIPER);
        } else if (wifiQuality == AudioQuality.QUALITY_VIPER_MASTERTAPE.getType()) {
            selectWifiQuality(AudioQuality.QUALITY_VIPER_MASTERTAPE);
        } else if (wifiQuality == AudioQuality.QUALITY_VIPER_CLEAR.getType()) {
            selectWifiQuality(AudioQuality.QUALITY_VIPER_CLEAR);
        } else if (wifiQuality == AudioQuality.QUALITY_VIPER_HIFI.getType()) {
            selectWifiQuality(AudioQuality.QUALITY_VIPER_HIFI);
        } else {

            selectWifiQuality(AudioQuality.QUALITY_STANDARD);

        }
        // The Hi-Res rows are toggled on every refresh, so a change to the feature switch is
        // picked up at the next broadcast.
        updateHiresVisibility();
        initialized = true;
    }

    /**
     * Shows or hides the Hi-Res rows and their dividers in both lists together, based on a single
     * check of the feature switch.
     */
    private void updateHiresVisibility() {
        if (QualitySwitchHelper.isQualityFeatureOn()) {
            hires2gLine.setVisibility(View.VISIBLE);
            hires2gLayout.setVisibility(View.VISIBLE);
            hiresWifiLine.setVisibility(View.VISIBLE);
            wifiHiresLayout.setVisibility(View.VISIBLE);

        } else {
            hires2gLine.setVisibility(View.GONE);
            hires2gLayout.setVisibility(View.GONE);
            hiresWifiLine.setVisibility(View.GONE);
            wifiHiresLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Listens for the quality-set action and repaints both lists from the preferences. This is the
     * path by which a choice committed through ValreNixLauncher reaches the checkmarks.
     */
    private BroadcastReceiver qualityReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // The constant is compared first, so a null action simply does not match.
            if ("com.zaltatro.android.action.online_listen_quality_set_sucess".equals(action)) {
                refreshQualityState();
            }
        }
    };

    /**
     * Registered in onCreate after the first refreshQualityState, and unregistered in onDestroy.
     */
    private void registerQualityReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.zaltatro.android.action.online_listen_quality_set_sucess");
        BroadcastUtils.registerLocalReceiver(qualityReceiver, filter);
    }

    /**
     * Replaces the accessibility delegate of a row so that services see the row as selected
     * exactly when its checkmark image is visible.
     */
    private void bindSelectedState(View item, final View target) {
        item.setAccessibilityDelegate(new View.AccessibilityDelegate() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                // Visibility is read when the node info is built, not when the delegate is bound,
                // so the reported state follows later checkmark changes.
                info.setSelected(target.getVisibility() == View.VISIBLE);
            }
        });
    }

    /**
     * Clears every mobile checkmark and label selection, then marks the single option that matches
     * quality. Callers are refreshQualityState and the free branches of onClick.
     */
    private void selectMobileQuality(AudioQuality quality) {
        // Clearing first means at most one mobile row is marked after each call.
        smooth2gImage.setVisibility(View.GONE);
        super2gImage.setVisibility(View.GONE);
        high2gImage.setVisibility(View.GONE);
        standard2gImage.setVisibility(View.GONE);
        hires2gImage.setVisibility(View.GONE);
        hires2gText.setSelected(false);
        super2gText.setSelected(false);
        high2gText.setSelected(false);
        standard2gText.setSelected(false);
        smooth2gText.setSelected(false);
        // The Dolby and Viper qualities match no branch, so for them all five rows stay unmarked;
        // refreshQualityState passes those types through unchanged.
        if (quality == AudioQuality.QUALITY_LOW) {
            smooth2gText.setSelected(true);
            smooth2gImage.setVisibility(View.VISIBLE);
        } else if (quality == AudioQuality.QUALITY_STANDARD) {
            standard2gText.setSelected(true);
            standard2gImage.setVisibility(View.VISIBLE);
        } else if (quality == AudioQuality.QUALITY_HIGHEST) {
            high2gText.setSelected(true);
            high2gImage.setVisibility(View.VISIBLE);
        } else if (quality == AudioQuality.QUALITY_SUPER) {
            super2gText.setSelected(true);
            super2gImage.setVisibility(View.VISIBLE);
        } else if (quality == AudioQuality.QUALITY_HIFI_HIGH) {
            hires2gText.setSelected(true);
            hires2gImage.setVisibility(View.VISIBLE);
        } else if (quality != AudioQuality.QUALITY_DOLBY &&
                quality != AudioQuality.QUALITY_VIPER &&
                quality != AudioQuality.QUALITY_VIPER_MASTERTAPE &&
                quality != AudioQuality.QUALITY_VIPER_CLEAR &&
                quality != AudioQuality.QUALITY_VIPER_HIFI) {
            // Reached only by an AudioQuality value not tested above; such a value is shown as
            // standard.
            standard2gText.setSelected(true);
            standard2gImage.setVisibility(View.VISIBLE);
        }
        // Expose the selected state of each item to accessibility services
        bindSelectedState(smooth2gLayout, smooth2gImage);
        bindSelectedState(standard2gLayout, standard2gImage);
        bindSelectedState(high2gLayout, high2gImage);
        bindSelectedState(super2gLayout, super2gImage);
        bindSelectedState(hires2gLayout, hires2gImage);

        // The first argument is 1 for the mobile list and 2 for Wi-Fi, matching the first argument
        // passed to ValreNixLauncher.
        if (initialized) {
            // Sends an event for clicks and for broadcast-driven repaints, but not for the first
            // paint from onCreate, because initialized is still false then.
            MusicQualityReporter.reportMusicQuality(1, quality.getType());
        }
    }

    /**
     * Wi-Fi counterpart of selectMobileQuality with four rows and no smooth row; the Dolby and
     * Viper types again leave every row unmarked.
     */
    private void selectWifiQuality(AudioQuality quality) {
        wifiHiresImage.setVisibility(View.GONE);
        wifiSuperImage.setVisibility(View.GONE);
        wifiHighImage.setVisibility(View.GONE);
        wifiStandardImage.setVisibility(View.GONE);

        wifiHiresText.setSelected(false);
        wifiSuperText.setSelected(false);
        wifiHighText.setSelected(false);
        wifiStandardText.setSelected(false);
        // Standard is tested first here, whereas the mobile list tests low first.
        if (quality == AudioQuality.QUALITY_STANDARD) {
            wifiStandardText.setSelected(true);
            wifiStandardImage.setVisibility(View.VISIBLE);
        } else if (quality == AudioQuality.QUALITY_HIGHEST) {

            wifiHighText.setSelected(true);
            wifiHighImage.setVisibility(View.VISIBLE);
        } else if (quality == AudioQuality.QUALITY_SUPER) {
            wifiSuperText.setSelected(true);
            wifiSuperImage.setVisibility(View.VISIBLE);
        } else if (quality == AudioQuality.QUALITY_HIFI_HIGH) {

            wifiHiresText.setSelected(true);
            wifiHiresImage.setVisibility(View.VISIBLE);
        } else if (quality != AudioQuality.QUALITY_DOLBY &&
                quality != AudioQuality.QUALITY_VIPER &&
                quality != AudioQuality.QUALITY_VIPER_MASTERTAPE &&
                quality != AudioQuality.QUALITY_VIPER_CLEAR &&
                quality != AudioQuality.QUALITY_VIPER_HIFI) {

            // Catch-all for any other value, including QUALITY_LOW, which this list shows as
            // standard.
            wifiStandardText.setSelected(true);
            wifiStandardImage.setVisibility(View.VISIBLE);
        }
        // Expose the selected state of each item to accessibility services
        bindSelectedState(wifiStandardLayout, wifiStandardImage);
        bindSelectedState(wifiHighLayout, wifiHighImage);
        bindSelectedState(wifiSuperLayout, wifiSuperImage);
        bindSelectedState(wifiHiresLayout, wifiHiresImage);

        if (initialized) {
            // 2 identifies the Wi-Fi list in the report.
            MusicQualityReporter.reportMusicQuality(2, quality.getType());
        }
    }

    /**
     * Pairs with registerQualityReceiver; it is called from onDestroy before the superclass
     * teardown.
     */
    private void unregisterQualityReceiver() {
        BroadcastUtils.unregisterReceiver(qualityReceiver);
    }

    /**
     * Picks a selector drawable for a category container from the skin flags; a null container is
     * skipped.
     */
    private void applyItemBackground(View category) {
        if (category != null) {
            if (NightModeUtils.isSimpleSkin() || NightModeUtils.isLightSkin()) {
                category.setBackgroundResource(R.drawable.skin_list_selector_lc);
            }
            // This check runs after the first one, so when both match, the bl drawable set here is
            // the one kept.
            if (NightModeUtils.isDarkSkin() || !NightModeUtils.isLightSkin()) {
                category.setBackgroundResource(R.drawable.skin_list_selector_bl);
            }
        }

    }


    private void refreshSkin() {

    }

    /**
     * Looks up every row, label, checkmark and divider, and attaches this activity as the click
     * listener on the nine option rows. It must run before refreshQualityState and
     * refreshTipsText, which dereference these fields.
     */
    private void initView() {

        // The category backgrounds are applied right after lookup and before the rows are bound.
        category1 = findViewById(com.zaltatro.android.R.ViewIdResources.catagory_1);
        category2 = findViewById(com.zaltatro.android.R.ViewIdResources.catagory_2);

        applyItemBackground(category1);
        applyItemBackground(category2);

        // Mobile checkmarks; selectMobileQuality toggles their visibility, and bindSelectedState
        // reads it for accessibility.
        smooth2gImage = (ImageView) findViewById(com.zaltatro.android.R.ViewIdResources.quality_2g_smooth_image);
        standard2gImage = (ImageView) findViewById(com.zaltatro.android.R.ViewIdResources.quality_2g_standard_image);
        high2gImage = (ImageView) findViewById(com.zaltatro.android.R.ViewIdResources.quality_2g_high_image);
        super2gImage = (ImageView) findViewById(com.zaltatro.android.R.ViewIdResources.quality_2g_super_image);
        hires2gImage = (ImageView) findViewById(com.zaltatro.android.R.ViewIdResources.quality_2g_hires_image);

        title2gTextView = (TextView) findViewById(com.zaltatro.android.R.ViewIdResources.quality_title_textview);
        titleWifiTextView = (TextView) findViewById(com.zaltatro.android.R.ViewIdResources.quality_title_wifi_textview);

        smooth2gLayout = findViewById(com.zaltatro.android.R.ViewIdResources.quality_2g_smooth_layout);
        standard2gLayout = findViewById(com.zaltatro.android.R.ViewIdResources.quality_2g_standard_layout);
        high2gLayout = findViewById(com.zaltatro.android.R.ViewIdResources.quality_2g_high_layout);
        super2gLayout = findViewById(com.zaltatro.android.R.ViewIdResources.quality_2g_super_layout);
        hires2gLayout = findViewById(com.zaltatro.android.R.ViewIdResources.quality_2g_hires_layout);

        hires2gLine = findViewById(com.zaltatro.android.R.ViewIdResources.hires_2g_line);
        hiresWifiLine = findViewById(com.zaltatro.android.R.ViewIdResources.hires_wifi_line);

        smooth2gText = (TextView) findViewById(com.zaltatro.android.R.ViewIdResources.quality_2g_smooth_text);
        standard2gText = (TextView) findViewById(com.zaltatro.android.R.ViewIdResources.quality_2g_standard_text);
        high2gText = (TextView) findViewById(com.zaltatro.android.R.ViewIdResources.quality_2g_high_text);
        high2gDesc = (TextView) findViewById(com.zaltatro.android.R.ViewIdResources.quality_2g_high_desc);
        super2gText = (TextView) findViewById(com.zaltatro.android.R.ViewIdResources.quality_2g_super_text);
        super2gDesc = (TextView) findViewById(com.zaltatro.android.R.ViewIdResources.quality_2g_super_desc);
        hires2gText = (TextView) findViewById(com.zaltatro.android.R.ViewIdResources.quality_2g_hires_text);
        hires2gDesc = (TextView) findViewById(com.zaltatro.android.R.ViewIdResources.quality_2g_hires_desc);

        wifiStandardImage = (ImageView) findViewById(com.zaltatro.android.R.ViewIdResources.quality_wifi_standard_image);
        wifiHighImage = (ImageView) findViewById(com.zaltatro.android.R.ViewIdResources.quality_wifi_high_image);
        wifiSuperImage = (ImageView) findViewById(com.zaltatro.android.R.ViewIdResources.quality_wifi_super_image);
        wifiHiresImage = (ImageView) findViewById(com.zaltatro.android.R.ViewIdResources.quality_wifi_hires_image);
        wifiStandardLayout = findViewById(com.zaltatro.android.R.ViewIdResources.quality_wifi_standard_layout);
        wifiHighLayout = findViewById(com.zaltatro.android.R.ViewIdResources.quality_wifi_high_layout);
        wifiSuperLayout = findViewById(com.zaltatro.android.R.ViewIdResources.quality_wifi_super_layout);

        wifiHiresLayout = findViewById(com.zaltatro.android.R.ViewIdResources.quality_wifi_hires_layout);
        wifiStandardText = (TextView) findViewById(com.zaltatro.android.R.ViewIdResources.quality_wifi_standard_text);
        wifiHighText = (TextView) findViewById(com.zaltatro.android.R.ViewIdResources.quality_wifi_high_text);
        wifiHighDesc = (TextView) findViewById(com.zaltatro.android.R.ViewIdResources.quality_wifi_high_desc);
        wifiSuperText = (TextView) findViewById(com.zaltatro.android.R.ViewIdResources.quality_wifi_super_text);
        wifiHiresText = (TextView) findViewById(com.zaltatro.android.R.ViewIdResources.quality_wifi_hires_text);
        wifiSuperDesc = (TextView) findViewById(com.zaltatro.android.R.ViewIdResources.quality_wifi_super_desc);
        wifiHiresDesc = (TextView) findViewById(com.zaltatro.android.R.ViewIdResources.quality_wifi_hires_desc);
        // Only the row layouts receive clicks; onClick tells them apart by view id.
        smooth2gLayout.setOnClickListener(this);
        standard2gLayout.setOnClickListener(this);
        high2gLayout.setOnClickListener(this);
        super2gLayout.setOnClickListener(this);
        hires2gLayout.setOnClickListener(this);
        wifiStandardLayout.setOnClickListener(this);
        wifiHighLayout.setOnClickListener(this);
        wifiSuperLayout.setOnClickListener(this);
        wifiHiresLayout.setOnClickListener(this);
        refreshSkin();
    }


    /**
     * Handles all nine option rows. For each click it builds one trace task that is reported at
     * the end, fills in its list label and quality value, and then either saves the choice and
     * repaints, or starts the fee flow.
     */
    @Override
    public void onClick(View v) {
        // The id is read before the debounce, but only ids that pass the debounce are acted on.
        int id = v.getId();
        long now = SystemClock.elapsedRealtime();
        // Debounce window of 200 ms. For example, clicks at 1000 ms and 1150 ms differ by 150, so
        // the second is dropped without moving lastClickTime; a third click at 1210 ms differs by
        // 210 and is handled.
        if (now - lastClickTime < 200) {
            return;
        }
        lastClickTime = now;
        // Shared trace task; each branch sets svar1 to the list label and ivar1 to the quality
        // value before the single report at the end of the method.
        FunctionTraceTask task = new WidgetTraceTask(EasyTraceKeys2.QUALITY_SETTING_CLICK);
        // 2G/3G options
        if (id == com.zaltatro.android.R.ViewIdResources.quality_2g_smooth_layout) {
            BackgroundServiceUtil.reportTask(new WidgetTraceTask(getActivity(), EasyTraceEvent.QUALITY_MOBILE_SMOOTH_CLICK));
            // Free mobile choice: the quality is stored, marked as a manual switch, and shown at
            // once, before the playback quality reset is called.
            SettingPrefs.getInstance().setQuality2GPlay(AudioQuality.QUALITY_LOW.getType());
            SettingPrefs.getInstance().setManualSwitch2GPlayQuality(true);
            selectMobileQuality(AudioQuality.QUALITY_LOW);
            task.setSvar1("非WIFI");
            task.setIvar1(String.valueOf(AudioQuality.QUALITY_LOW.getValue()));
            // Every free mobile branch ends with this reset, which is called after the new
            // preference is stored.
            FeeQualityLimitedUtils.resetPlaybackQuality();
        } else if (id == com.zaltatro.android.R.ViewIdResources.quality_2g_standard_layout) {
            BackgroundServiceUtil.reportTask(new WidgetTraceTask(getActivity(), EasyTraceEvent.QUALITY_MOBILE_STANDARD_CLICK));
            SettingPrefs.getInstance().setQuality2GPlay(AudioQuality.QUALITY_STANDARD.getType());
            SettingPrefs.getInstance().setManualSwitch2GPlayQuality(true);
            selectMobileQuality(AudioQuality.QUALITY_STANDARD);
            task.setSvar1("非WIFI");
            task.setIvar1(String.valueOf(AudioQuality.QUALITY_STANDARD.getValue()));
            FeeQualityLimitedUtils.resetPlaybackQuality();
        } else if (id == com.zaltatro.android.R.ViewIdResources.quality_2g_high_layout) {
            BackgroundServiceUtil.reportTask(new WidgetTraceTask(getActivity(), EasyTraceEvent.QUALITY_MOBILE_HIGH_CLICK));
            // Config value 1 lets the highest quality be stored directly; any other value routes
            // it through the fee launcher. In that case svar1 and ivar1 stay unset on the task
            // reported at the end.
            if (1 == QualityFeeUtils.getHighestPlayFeeConfig()) {
                SettingPrefs.getInstance().setQuality2GPlay(AudioQuality.QUALITY_HIGHEST.getType());
                SettingPrefs.getInstance().setManualSwitch2GPlayQuality(true);
                selectMobileQuality(AudioQuality.QUALITY_HIGHEST);
                task.setSvar1("非WIFI");
                task.setIvar1(String.valueOf(AudioQuality.QUALITY_HIGHEST.getValue()));
                FeeQualityLimitedUtils.resetPlaybackQuality();
            } else {
                // Nothing is stored or repainted here; the checkmark moves only if the quality-set
                // broadcast later triggers refreshQualityState.
                ValreNixLauncher.startListenSettingFee(1, AudioQuality.QUALITY_HIGHEST.getType(), getValreNixDelegate());

            }
        } else if (id == com.zaltatro.android.R.ViewIdResources.quality_2g_super_layout) {
            // Super always goes through the fee launcher, whatever getSuperFeeConfig returns,
            // unlike the highest option.
            BackgroundServiceUtil.reportTask(new WidgetTraceTask(mContext, EasyTraceEvent.QUALITY_MOBILE_SUPER_CLICK));
            task.setSvar1("非WIFI");
            task.setIvar1(String.valueOf(AudioQuality.QUALITY_SUPER.getValue()));
            ValreNixLauncher.startListenSettingFee(1, AudioQuality.QUALITY_SUPER.getType(), getValreNixDelegate());
        } else if (id == com.zaltatro.android.R.ViewIdResources.quality_2g_hires_layout) {
            // The Hi-Res tap trace is sent before the device check, with svar1 "1" for the mobile
            // list and "2" for Wi-Fi.
            EasyTraceReporter.reportDefault(new WidgetTraceTask(EasyTraceKeys.E00).setSvar1("1"));
            task.setSvar1("非WIFI");
            task.setIvar1(String.valueOf(AudioQuality.QUALITY_HIFI_HIGH.getValue()));
            // On a device reported as not supporting Hi-Res, a toast is shown and the method
            // returns early, so the fee flow is not started and the shared trace task is never
            // reported.
            if (PlaybackServiceUtil.isHiResUnsupportedDevice()) {
                ToastUtil.showToast(AppState.getContext(), "当前连接设备不支持Hi-Res音质");
                return;
            }
            ValreNixLauncher.startListenSettingFee(1, AudioQuality.QUALITY_HIFI_HIGH.getType(), getValreNixDelegate());

        }
        // WIFI options
        else if (id == com.zaltatro.android.R.ViewIdResources.quality_wifi_standard_layout) {
            BackgroundServiceUtil.reportTask(new WidgetTraceTask(getActivity(), EasyTraceEvent.QUALITY_WIFI_STANDARD_CLICK));
            task.setSvar1("WIFI");
            task.setIvar1(String.valueOf(AudioQuality.QUALITY_STANDARD.getValue()));
            // Wi-Fi standard is always free: it is stored and repainted at once, then the Wi-Fi
            // flag is set to 2 and the secondary quality reset is called.
            SettingPrefs.getInstance().setQualityWifiPlay(AudioQuality.QUALITY_STANDARD.getType());
            selectWifiQuality(AudioQuality.QUALITY_STANDARD);
            // Each direct Wi-Fi commit sets this flag to 2; mobile commits set the manual-switch
            // flag instead.
            SettingPrefs.getInstance().setWifiPlayQualityFlag(2);
            FeeQualityLimitedUtils.resetSecondaryQuality();
        } else if (id == com.zaltatro.android.R.ViewIdResources.quality_wifi_high_layout) {
            BackgroundServiceUtil.reportTask(new WidgetTraceTask(getActivity(), EasyTraceEvent.QUALITY_WIFI_HIGH_CLICK));
            task.setSvar1("WIFI");
            task.setIvar1(String.valueOf(AudioQuality.QUALITY_HIGHEST.getValue()));
            // Same fee rule as the mobile highest option, but here the trace fields are set before
            // the check, so they are reported on both paths.
            if (1 == QualityFeeUtils.getHighestPlayFeeConfig()) {
                SettingPrefs.getInstance().setQualityWifiPlay(AudioQuality.QUALITY_HIGHEST.getType());
                selectWifiQuality(AudioQuality.QUALITY_HIGHEST);
                SettingPrefs.getInstance().setWifiPlayQualityFlag(2);
                FeeQualityLimitedUtils.resetSecondaryQuality();
            } else {
                ValreNixLauncher.startListenSettingFee(2, AudioQuality.QUALITY_HIGHEST.getType(), getValreNixDelegate());

            }
        } else if (id == com.zaltatro.android.R.ViewIdResources.quality_wifi_super_layout) {
            task.setSvar1("WIFI");
            task.setIvar1(String.valueOf(AudioQuality.QUALITY_SUPER.getValue()));

            BackgroundServiceUtil.reportTask(new WidgetTraceTask(mContext, EasyTraceEvent.QUALITY_WIFI_SUPER_CLICK));
            // Like the mobile super option, Wi-Fi super always goes through the launcher.
            ValreNixLauncher.startListenSettingFee(2, AudioQuality.QUALITY_SUPER.getType(), getValreNixDelegate());
        } else if (id == com.zaltatro.android.R.ViewIdResources.quality_wifi_hires_layout) {
            task.setSvar1("WIFI");
            task.setIvar1(String.valueOf(AudioQuality.QUALITY_HIFI_HIGH.getValue()));
            EasyTraceReporter.reportDefault(new WidgetTraceTask(EasyTraceKeys.E00).setSvar1("2"));
            if (PlaybackServiceUtil.isHiResUnsupportedDevice()) {
                ToastUtil.showToast(AppState.getContext(), "当前连接设备不支持Hi-Res音质");
                return;
            }
            ValreNixLauncher.startListenSettingFee(2, AudioQuality.QUALITY_HIFI_HIGH.getType(), getValreNixDelegate());
        }


        // Reached by every click that passes the debounce, except the two Hi-Res early returns,
        // including rows whose choice went to the launcher.
        EasyTraceReporter.reportDefault(task);
    }


    /**
     * Sets up the title bar, then binds the views before any refresh dereferences them, paints the
     * selection, and only afterwards starts listening for broadcasts.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before initView calls findViewById.
        setContentView(com.zaltatro.android.R.layout.setting_quality_activity);

        enableTitleDelegate();
        initDelegates();
        getTitleDelegate().setTitleColor(ColorRes2.colorRes08);
        getTitleDelegate().setTitle(getString(com.zaltatro.android.R.string.st_online_music_quality_value));
        getTitleDelegate().setRightButtonVisible(false);
        getTitleDelegate().setMenuVisible(false);

        initView();
        // initialized is still false here, so this first paint sends no quality report.
        refreshQualityState();
        // Runs after refreshQualityState, so the cellular view binder sees the rows as that first
        // refresh left them.
        refreshTipsText();
        registerQualityReceiver();
        applyRootBackground();
        // The only call passes true and an empty string, so the funnel entity gets the Wi-Fi show
        // type and no extra content.
        reportQuality(true, "");
    }

    /**
     * Sends one funnel report with a fixed source id; isWifi selects the show type, and
     * popClickType is attached only when it is non-empty.
     */
    private void reportQuality(boolean isWifi, String popClickType) {

        FunnelEntity mFunnelEntity = new FunnelEntity();
        mFunnelEntity.setSourceId(222307);
        if (isWifi) {
            mFunnelEntity.setShowType(true);
        } else {
            mFunnelEntity.setShowType(false);
        }
        // Both null and "" are treated as empty by TextUtils.isEmpty, so neither sets the extra
        // content.
        if (!TextUtils.isEmpty(popClickType)) {
            mFunnelEntity.setExtContent(popClickType);
        }
        StatisticsReporter.reportTaskEvent(new FunnelReport(mFunnelEntity));
    }

    /**
     * Sets the root background colour from the skin flags; if the root view is missing, nothing is
     * changed.
     */
    protected void applyRootBackground() {
        View root = findViewById(com.zaltatro.android.R.ViewIdResources.root_container);
        if (root != null) {
            if (NightModeUtils.isSimpleSkin() || NightModeUtils.isLightSkin()) {
                root.setBackgroundResource(R.color.kg11_main_bg_color_simple);
            }
            // Checked after the simple/light test, so a dark skin overrides whatever that test
            // set.
            if (NightModeUtils.isDarkSkin()) {
                root.setBackgroundResource(R.color.kg11_main_bg_color_dark);
            }
        }
    }

    @Override
    public void onDestroy() {
        // Unregistered before super.onDestroy so no broadcast can repaint views while the activity
        // is being torn down.
        unregisterQualityReceiver();
        super.onDestroy();
    }


    /**
     * Rewrites both list titles on every resume, so the marker suffix follows the network type
     * even if it changed while the screen was in the background.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Only the exact string "wifi" counts as Wi-Fi; any other network type puts the suffix on
        // the mobile title instead.
        if ("wifi".equals(SystemUtils.getNetworkType(this))) {
            titleWifiTextView.setText(getString(R.string.listen_quality_wifi_network_tips) + "（当前状态）");
            title2gTextView.setText(getString(R.string.listen_quality_operator_network_tips));
        } else {
            titleWifiTextView.setText(getString(R.string.listen_quality_wifi_network_tips));
            title2gTextView.setText(getString(R.string.listen_quality_operator_network_tips) + "（当前状态）");
        }
    }

    /**
     * Skin changes reach refreshSkin here. The category and root backgrounds set in onCreate are
     * not applied again on this path.
     */
    @Override
    public void onSkinAllChanged() {
        super.onSkinAllChanged();
        refreshSkin();
    }

}
