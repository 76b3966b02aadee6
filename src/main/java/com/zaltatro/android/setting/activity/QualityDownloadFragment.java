/*
 * Page for choosing the Wi-Fi automatic download quality from standard, high, super and hi-res
 * rows. onViewCreated sets up the title, finds the rows and marks the stored choice from
 * SettingPrefs. It then registers a local receiver, fills the fee tips and reports an exposure
 * event. Picking standard writes the setting and updates the marks at once; the other rows call
 * ValreNixLauncher.startListenSettingFee and leave the marks alone until selectCurrentQuality runs
 * again, for example when the quality-set broadcast arrives. Each accepted click also reports a
 * trace event, and clicks within 200 ms of the previous accepted one are ignored.
 */
package com.zaltatro.android.setting.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.ImageView;
import android.widget.TextView;

import app.broadcast.BroadcastUtils;
import app.funnel.FunnelEntity;
import app.json.util.ValreNixLauncher;
import app.belrivik.QualitySwitchHelper;
import app.quality.QualityFeeViewBinder;
import app.stats.EasyTraceReporter;

import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.common.R;
import com.zaltatro.common.base.page.PageInfoAnnotation;
import com.zaltatro.common.entity.AudioQuality;
import com.zaltatro.common.statistics.easytrace.task.FunctionTraceTask;
import com.zaltatro.framework.valrenix.utils.QualityFeeUtils;
import com.zaltatro.framework.setting.operator.SettingPrefs;
import com.zaltatro.framework.statistics.easytrace.EasyTraceKeys;
import com.zaltatro.framework.statistics.easytrace.EasyTraceKeys2;
import com.zaltatro.framework.statistics.easytrace.task.WidgetTraceTask;

import nightmode.NightModeUtils;

import resids.ColorRes2;

import statistics2.FunnelReport;
import statistics2.StatisticsReporter;

@PageInfoAnnotation(id = 478879766)
public class QualityDownloadFragment extends DelegateFragment implements View.OnClickListener {
    /**
     * Each row has three parts: an icon shown only while that quality is selected, a layout that
     * takes clicks, and a text whose selected state follows the icon. The hi-res row also has a
     * divider that is hidden together with it.
     */
    private ImageView standardIcon;
    private ImageView highIcon;
    private ImageView superIcon;
    private ImageView hiresIcon;
    private View standardLayout;
    private View highLayout;
    private View superLayout;
    private View hiresLayout;
    private TextView standardText;
    private TextView highText;
    private TextView superText;
    private TextView hiresText;
    private TextView highDesc;
    private TextView superDesc;
    private TextView hiresDesc;
    private View hiresDivider;
    /**
     * elapsedRealtime of the last accepted click; onClick compares against it to drop taps that
     * come less than 200 ms apart.
     */
    private long lastClickTime = 0;

    /**
     * Registered in onViewCreated through BroadcastUtils. On the quality-set action it re-reads
     * the stored quality and redraws both the marks and the hi-res visibility.
     */
    private BroadcastReceiver qualityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.zaltatro.android.action.online_listen_quality_set_sucess".equals(intent.getAction())) {
                selectCurrentQuality();
            }
        }
    };

    /**
     * Builds a FunnelEntity with source 222308 and the given show flag. extContent is set only
     * when non-empty, so the call from onViewCreated with "" leaves it unset.
     */
    private void trackQualityEvent(boolean showType, String extContent) {
        FunnelEntity funnelEntity = new FunnelEntity();
        funnelEntity.setSourceId(222308);
        if (showType) {
            funnelEntity.setShowType(true);
        } else {
            funnelEntity.setShowType(false);
        }
        if (!TextUtils.isEmpty(extContent)) {
            funnelEntity.setExtContent(extContent);
        }
        FunnelReport funnelReport = new FunnelReport(funnelEntity);
        StatisticsReporter.reportTaskEvent(funnelReport);
    }

    /**
     * For the high and super rows separately, a fee config value of 1 picks the switch-close tip
     * string and any other value picks the switch-open one. The hi-res description is not touched
     * here, and highDesc and superDesc must already be set by initViews.
     */
    private void updateTips() {
        int highTipsRes;
        int superTipsRes;

        int highFee = QualityFeeUtils.getHighestDownloadFeeConfig();
        int superFee = QualityFeeUtils.getSuperDownloadFeeType();
        if (highFee == 1) {
            highTipsRes = R.string.quality_highest_tips_switch_close;
        } else {
            highTipsRes = R.string.quality_highest_tips_switch_open;
        }
        if (superFee == 1) {
            superTipsRes = R.string.quality_super_tips_switch_close;
        } else {
            superTipsRes = R.string.quality_super_tips_switch_open;
        }
        highDesc.setText(highTipsRes);
        superDesc.setText(superTipsRes);

        // QualityFeeViewBinder then binds the Wi-Fi quality views against the activity.
        QualityFeeViewBinder.bindWifiQualityViews(getActivity());
    }

    private void initPlaceholder() {
    }

    private void selectCurrentQuality() {
        // Maps the stored int to an AudioQuality by comparing getType values; a value matching
        // none of them falls back to standard.
        int qualityType = SettingPrefs.getInstance().getAutoDownloadWifiQuality();
        if (qualityType == AudioQuality.QUALITY_HIFI_HIGH.getType()) {
            updateQualitySelection(AudioQuality.QUALITY_HIFI_HIGH);
        } else if (qualityType == AudioQuality.QUALITY_SUPER.getType()) {
            updateQualitySelection(AudioQuality.QUALITY_SUPER);
        } else if (qualityType == AudioQuality.QUALITY_HIGHEST.getType()) {
            updateQualitySelection(AudioQuality.QUALITY_HIGHEST);
        } else if (qualityType == AudioQuality.QUALITY_DOLBY.getType()) {
            updateQualitySelection(AudioQuality.QUALITY_DOLBY);
        } else if (qualityType == AudioQuality.QUALITY_VIPER.getType()) {
            updateQualitySelection(AudioQuality.QUALITY_VIPER);
        } else if (qualityType == AudioQuality.QUALITY_VIPER_MASTERTAPE.getType()) {
            updateQualitySelection(AudioQuality.QUALITY_VIPER_MASTERTAPE);
        } else if (qualityType == AudioQuality.QUALITY_VIPER_CLEAR.getType()) {
            updateQualitySelection(AudioQuality.QUALITY_VIPER_CLEAR);
        } else if (qualityType == AudioQuality.QUALITY_VIPER_HIFI.getType()) {
            updateQualitySelection(AudioQuality.QUALITY_VIPER_HIFI);
        } else {
            updateQualitySelection(AudioQuality.QUALITY_STANDARD);
        }
        // Hi-res visibility is refreshed on every selection pass, so it follows the feature flag
        // each time this runs.
        updateDividerVisibility();
    }

    /**
     * Must run before selectCurrentQuality and updateTips, which use the fields set here. All four
     * row layouts send their clicks to onClick.
     */
    private void initViews() {
        applyRootBackground();
        applyItemBackground(findViewById(com.zaltatro.android.R.ViewIdResources.catagory_1));
        hiresDivider = findViewById(com.zaltatro.android.R.ViewIdResources.hires_autodownload_line);
        standardIcon = (ImageView) findViewById(com.zaltatro.android.R.ViewIdResources.autodownload_quality_wifi_standard_image);
        highIcon = (ImageView) findViewById(com.zaltatro.android.R.ViewIdResources.autodownload_quality_wifi_high_image);
        superIcon = (ImageView) findViewById(com.zaltatro.android.R.ViewIdResources.autodownload_quality_wifi_super_image);
        hiresIcon = (ImageView) findViewById(com.zaltatro.android.R.ViewIdResources.autodownload_quality_wifi_hires_image);
        standardLayout = findViewById(com.zaltatro.android.R.ViewIdResources.autodownload_quality_wifi_standard_layout);
        highLayout = findViewById(com.zaltatro.android.R.ViewIdResources.autodownload_quality_wifi_high_layout);
        superLayout = findViewById(com.zaltatro.android.R.ViewIdResources.autodownload_quality_wifi_super_layout);
        hiresLayout = findViewById(com.zaltatro.android.R.ViewIdResources.autodownload_quality_wifi_hires_layout);
        standardText = (TextView) findViewById(com.zaltatro.android.R.ViewIdResources.autodownload_quality_wifi_standard_text);
        highText = (TextView) findViewById(com.zaltatro.android.R.ViewIdResources.autodownload_quality_wifi_high_text);
        highDesc = (TextView) findViewById(com.zaltatro.android.R.ViewIdResources.autodownload_quality_wifi_high_desc);
        superText = (TextView) findViewById(com.zaltatro.android.R.ViewIdResources.autodownload_quality_wifi_super_text);
        superDesc = (TextView) findViewById(com.zaltatro.android.R.ViewIdResources.autodownload_quality_wifi_super_desc);
        hiresText = (TextView) findViewById(com.zaltatro.android.R.ViewIdResources.autodownload_quality_wifi_hires_text);
        hiresDesc = (TextView) findViewById(com.zaltatro.android.R.ViewIdResources.autodownload_quality_wifi_hires_desc);
        standardLayout.setOnClickListener(this);
        highLayout.setOnClickListener(this);
        superLayout.setOnClickListener(this);
        hiresLayout.setOnClickListener(this);
        applySkin();
        initPlaceholder();
    }

    private void updateDividerVisibility() {
        // The hi-res row and its divider are shown only while QualitySwitchHelper reports the
        // feature as on.
        if (QualitySwitchHelper.isQualityFeatureOn()) {
            hiresDivider.setVisibility(View.VISIBLE);
            hiresLayout.setVisibility(View.VISIBLE);
        } else {
            hiresDivider.setVisibility(View.GONE);
            hiresLayout.setVisibility(View.GONE);
        }
    }

    private void registerQualityReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.zaltatro.android.action.online_listen_quality_set_sucess");
        BroadcastUtils.registerLocalReceiver(qualityReceiver, intentFilter);
    }

    /**
     * Reports the row as selected to accessibility services while its check icon is visible. The
     * check happens when node info is built, so it follows later icon changes; each call replaces
     * the view's delegate.
     */
    private void bindAccessibility(View view, final View stateView) {
        view.setAccessibilityDelegate(new View.AccessibilityDelegate() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                if (stateView.getVisibility() == View.VISIBLE) {
                    info.setSelected(true);
                } else {
                    info.setSelected(false);
                }
            }
        });
    }

    /**
     * Clears all four marks, then sets at most one. Standard, high, super and hi-res each mark
     * their own row, the viper and dolby qualities leave every row unmarked, and any other value
     * marks standard.
     */
    private void updateQualitySelection(AudioQuality audioQuality) {
        hiresIcon.setVisibility(View.GONE);
        superIcon.setVisibility(View.GONE);
        highIcon.setVisibility(View.GONE);
        standardIcon.setVisibility(View.GONE);
        hiresText.setSelected(false);
        superText.setSelected(false);
        highText.setSelected(false);
        standardText.setSelected(false);
        if (audioQuality == AudioQuality.QUALITY_STANDARD) {
            standardText.setSelected(true);
            standardIcon.setVisibility(View.VISIBLE);
        } else if (audioQuality == AudioQuality.QUALITY_HIGHEST) {
            highText.setSelected(true);
            highIcon.setVisibility(View.VISIBLE);
        } else if (audioQuality == AudioQuality.QUALITY_SUPER) {
            superText.setSelected(true);
            superIcon.setVisibility(View.VISIBLE);
        } else if (audioQuality == AudioQuality.QUALITY_HIFI_HIGH) {
            hiresText.setSelected(true);
            hiresIcon.setVisibility(View.VISIBLE);
        } else if (audioQuality == AudioQuality.QUALITY_VIPER_MASTERTAPE ||
                audioQuality == AudioQuality.QUALITY_VIPER ||
                audioQuality == AudioQuality.QUALITY_DOLBY ||
                audioQuality == AudioQuality.QUALITY_VIPER_CLEAR ||
                audioQuality == AudioQuality.QUALITY_VIPER_HIFI) {
            // 这些音质在本页不显示选中项
        } else {
            standardText.setSelected(true);
            standardIcon.setVisibility(View.VISIBLE);
        }
        // Delegates are rebound after the icons are set, once per selection update.
        bindAccessibility(standardLayout, standardIcon);
        bindAccessibility(highLayout, highIcon);
        bindAccessibility(superLayout, superIcon);
        bindAccessibility(hiresLayout, hiresIcon);
    }

    /**
     * The two checks are not exclusive, and the second one wins. A solid-color skin that is not
     * dark keeps skin_list_selector_lc, while a simple skin that is not solid-color gets lc and
     * then bl. A null view is skipped.
     */
    private void applyItemBackground(View view) {
        if (view != null) {
            if (NightModeUtils.isSimpleSkin() || NightModeUtils.isSolidColorSkin()) {
                view.setBackgroundResource(R.drawable.skin_list_selector_lc);
            }
            if (NightModeUtils.isDarkSkin() || !NightModeUtils.isSolidColorSkin()) {
                view.setBackgroundResource(R.drawable.skin_list_selector_bl);
            }
        }
    }

    private void applySkin() {
    }

    @Override
    public boolean hasMenu() {
        return false;
    }

    @Override
    public boolean hasPlayingBar() {
        return false;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Drops a tap that comes less than 200 ms after the last accepted one; the stored time is
        // updated only for accepted taps.
        if (SystemClock.elapsedRealtime() - lastClickTime < 200) {
            return;
        }
        lastClickTime = SystemClock.elapsedRealtime();
        // One trace event is sent per accepted click, tagged for online download quality on Wi-Fi.
        // ivar1 holds the chosen quality's trace value, and stays unset if the id matches no row.
        FunctionTraceTask task = new WidgetTraceTask(EasyTraceKeys2.DOWNLOAD_QUALITY_SETTING);
        task.setFt("在线下载音质");
        task.setSvar1("WIFI");
        if (id == com.zaltatro.android.R.ViewIdResources.autodownload_quality_wifi_standard_layout) {
            // Only standard is written straight to SettingPrefs and marked here.
            SettingPrefs.getInstance().setAutoDownloadWifiQuality(AudioQuality.QUALITY_STANDARD.getType());
            updateQualitySelection(AudioQuality.QUALITY_STANDARD);
            task.setIvar1(AudioQuality.QUALITY_STANDARD.getTraceValue());
        } else if (id == com.zaltatro.android.R.ViewIdResources.autodownload_quality_wifi_high_layout) {
            // High, super and hi-res go through startListenSettingFee with 4 and the quality type;
            // neither the setting nor the marks change in this method.
            ValreNixLauncher.startListenSettingFee(4, AudioQuality.QUALITY_HIGHEST.getType(), getContext().getValreNixDelegate());
            task.setIvar1(AudioQuality.QUALITY_HIGHEST.getTraceValue());
        } else if (id == com.zaltatro.android.R.ViewIdResources.autodownload_quality_wifi_super_layout) {
            ValreNixLauncher.startListenSettingFee(4, AudioQuality.QUALITY_SUPER.getType(), getContext().getValreNixDelegate());
            task.setIvar1(AudioQuality.QUALITY_SUPER.getTraceValue());
        } else if (id == com.zaltatro.android.R.ViewIdResources.autodownload_quality_wifi_hires_layout) {
            // Hi-res also reports a separate E00 event with svar1 "3" before launching.
            WidgetTraceTask widgetTraceTask = new WidgetTraceTask(EasyTraceKeys.E00);
            widgetTraceTask.setSvar1("3");
            EasyTraceReporter.reportDefault(widgetTraceTask);
            ValreNixLauncher.startListenSettingFee(4, AudioQuality.QUALITY_HIFI_HIGH.getType(), getContext().getValreNixDelegate());
            task.setIvar1(AudioQuality.QUALITY_HIFI_HIGH.getTraceValue());
        }
        EasyTraceReporter.reportDefault(task);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The title and child views are set up in onViewCreated, once this inflated view exists.
        return inflater.inflate(com.zaltatro.android.R.layout.setting_quality_downloa_activity, container, false);
    }

    @Override
    public void onSkinAllChanged() {
        super.onSkinAllChanged();
        // Reapplies the page skin after the base class has handled the change.
        applySkin();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.enableTitleDelegate();
        this.initDelegates();
        this.getTitleDelegate().setBackgroundResource(ColorRes2.TITLE_BG);
        this.getTitleDelegate().setTitle(getString(R.string.quality_download_title));
        this.getTitleDelegate().setSearchVisible(false);
        this.getTitleDelegate().setPlaceholderVisible(false);
        initViews();
        selectCurrentQuality();
        registerQualityReceiver();
        updateTips();
        trackQualityEvent(true, "");
    }

    /**
     * Simple or solid-color skins get the simple main background, and a dark skin then overrides
     * it with the dark one, so a dark solid-color skin ends up dark. A skin matching neither check
     * keeps the layout's own background, and a missing root view is skipped.
     */
    protected void applyRootBackground() {
        View rootView = findViewById(com.zaltatro.android.R.ViewIdResources.root_container);
        if (rootView != null) {
            if (NightModeUtils.isSimpleSkin() || NightModeUtils.isSolidColorSkin()) {
                rootView.setBackgroundResource(R.color.kg11_main_bg_color_simple);
            }
            if (NightModeUtils.isDarkSkin()) {
                rootView.setBackgroundResource(R.color.kg11_main_bg_color_dark);
            }
        }
    }
}
