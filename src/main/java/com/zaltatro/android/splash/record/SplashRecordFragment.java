/*
 * Shows a debug page titled for the ad test environment, with three checkboxes and one button.
 * Each checkbox listener applies its state to an ad SDK switch and persists it. GDT toggles go to
 * ProductConfig and AdPrefs, and the TME toggle goes to UniSdkHelper and
 * SharedPreferencesForeProcess. Saved states are then loaded into the boxes. The button forces
 * TMEAds to refresh its position config and shows a toast.
 */
package com.zaltatro.android.splash.record;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.zaltatro.android.R;
import com.zaltatro.android.ads.AdPrefs;
import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.android.common.delegate.TitleDelegate;
import com.zaltatro.common.base.page.PageInfoAnnotation;
import com.zaltatro.common.preferences.SharedPreferencesForeProcess;
import com.zaltatro.common.utils.ToastUtil;
import com.qq.e.adnet.ProductConfig;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.norratra.ad.TMEAds;

import app.veltetec.UniSdkHelper;

/**
 * Page id used by the page-info framework to identify this fragment.
 */
@PageInfoAnnotation(id = 343098756)
public class SplashRecordFragment extends DelegateFragment {

    @Override
    public boolean hasPlayingBar() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult _sword = SwordProxy.proxy0Arg(this, 109547435948049L);
            if (_sword.isSupported) {
                return (Boolean) _sword.result;
            }
        }
        // Reports false unless the proxy supplies a value.
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult _sword = SwordProxy.proxy3Arg(inflater, container, savedInstanceState, this, 109543140980752L);
            if (_sword.isSupported) {
                return (View) _sword.result;
            }
        }
        // attachToRoot is false, so the fragment machinery adds the returned view to the container
        // itself.
        return inflater.inflate(R.layout.splash_recod_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The setup helpers look up views with findViewById, so they run only after
        // super.onViewCreated; the order among the three helpers does not matter.
        super.onViewCreated(view, savedInstanceState);
        setupTitleBar();
        setupDebugToggles();
        bindUpdateConfigButton();
    }

    private void setupTitleBar() {
        if (SwordSwitches.switches2 != null) {
            if (SwordProxy.proxy0Arg(this, 109551730915346L).isSupported) {
                return;
            }
        }
        // The title delegate is enabled before initViews and the setters, which all act on it
        // through getTitleDelegate.
        enableTitleDelegate();
        getTitleDelegate().initViews();
        getTitleDelegate().setTitleBarVisible(true);
        getTitleDelegate().setTitle("广告测试环境");
        getTitleDelegate().setBackClickCallback(new TitleDelegate.OnBackClickCallback() {
            @Override
            public void onBackClick(View view) {
                if (SwordSwitches.switches2 != null) {
                    if (SwordProxy.proxy1Arg(view, this, 109530256078357L).isSupported) {
                        return;
                    }
                }
                // The back arrow closes this page through finish.
                finish();
            }
        });
        getTitleDelegate().setSearchVisible(false);
    }

    private void setupDebugToggles() {
        if (SwordSwitches.switches2 != null) {
            if (SwordProxy.proxy0Arg(this, 109556025882643L).isSupported) {
                return;
            }
        }
        // GDT debug toggle
        final CheckBox gdtDebugCheckBox = (CheckBox) findViewById(R.ViewIdResources.gdt_debug_eniv);
        // The listener is attached before setChecked, so restoring a saved true state fires it
        // once and writes the saved value back to ProductConfig and AdPrefs.
        gdtDebugCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (SwordSwitches.switches2 != null) {
                    if (SwordProxy.proxy2Arg(compoundButton, b, this, 109534551045654L).isSupported) {
                        return;
                    }
                }
                ProductConfig.setGDTDebugMode(b);
                AdPrefs.getInstance().setGdtDebugEnabled(b);
            }
        });
        // If the saved value is false, the box is already unchecked, so setChecked changes nothing
        // and the listener does not run.
        gdtDebugCheckBox.setChecked(AdPrefs.getInstance().isGdtDebugEnabled());

        final CheckBox gdtWujiDebugCheckBox = (CheckBox) findViewById(R.ViewIdResources.gdt_wuji_debug_eniv);
        gdtWujiDebugCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (SwordSwitches.switches2 != null) {
                    if (SwordProxy.proxy2Arg(buttonView, isChecked, this, 109564615817237L).isSupported) {
                        return;
                    }
                }
                ProductConfig.setGDTWujiDebugMode(isChecked);
                AdPrefs.getInstance().setGdtWujiDebugEnabled(isChecked);
            }
        });
        gdtWujiDebugCheckBox.setChecked(AdPrefs.getInstance().isGdtWujiDebugEnabled());

        final CheckBox tMeDebugCheckBox = (CheckBox) findViewById(R.ViewIdResources.tme_debug_eniv);
        // Read once when the page is built; this snapshot is the baseline the listener compares
        // against for the whole life of the page.
        final boolean isTMEDebugEnabled = SharedPreferencesForeProcess.isTmeDebugEnv();
        tMeDebugCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (SwordSwitches.switches2 != null) {
                    if (SwordProxy.proxy2Arg(buttonView, isChecked, this, 109538846012951L).isSupported) {
                        return;
                    }
                }
                UniSdkHelper.setEnabled(isChecked);
                SharedPreferencesForeProcess.setTmeDebugEnv(isChecked);
                // Example: saved false, the user checks the box, and a restart toast appears;
                // unchecking it again matches the snapshot, so no toast appears.
                if (isChecked != isTMEDebugEnabled) {
                    ToastUtil.showToast(getContext(), "需要重启生效");
                }
            }
        });
        // Set after the listener is attached, so a saved true state triggers
        // UniSdkHelper.setEnabled(true) and no toast, because it equals the snapshot.
        tMeDebugCheckBox.setChecked(isTMEDebugEnabled);
    }

    private void bindUpdateConfigButton() {
        if (SwordSwitches.switches2 != null) {
            if (SwordProxy.proxy0Arg(this, 109560320849940L).isSupported) {
                return;
            }
        }
        View updateConfigButton = findViewById(R.ViewIdResources.update_tme_config);
        updateConfigButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No result is checked before the toast, which is shown as soon as this call
                // returns.
                TMEAds.forceUpdatePosConfig();
                ToastUtil.showToast(getContext(), "拉取完成");
            }
        });
    }
}
