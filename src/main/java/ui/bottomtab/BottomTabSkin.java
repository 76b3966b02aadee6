/*
 * Base for bottom-tab skins. It looks up the tab's layout, icon, Lottie icon, label and red dot
 * once from the tab's root view, and it remembers whether the tab is in its first-selected default
 * state. Each method first gives SwordProxy the call when switches5 is set: setSkinEnabled does
 * nothing else, while the others return early, or return the proxy's value, when the proxy reports
 * support. colorFilterCallback wraps a color in a Lottie value callback, and keyPath is the path
 * that matches every layer.
 */
package ui.bottomtab;

import android.graphics.ColorFilter;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.SimpleColorFilter;
import com.airbnb.lottie.model.KeyPath;
import com.airbnb.lottie.value.LottieValueCallback;
import com.zaltatro.common.R;
import com.zaltatro.common.base.bar.ItemTabViewInterface;
import com.zaltatro.common.base.bar.SkinMode;
import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public abstract class BottomTabSkin implements SkinMode {

    protected View tabLayout;
    @NonNull
    protected final ItemTabViewInterface tab;
    protected TextView text;
    protected ImageView icon;
    protected LottieAnimationView lottieIcon;
    protected final KeyPath keyPath;
    protected View redDot;
    /**
     * Starts true, so isSkinDefault returns true until applyDefaultSkin(false) runs.
     */
    protected boolean firstSelect = true;

    public BottomTabSkin(ItemTabViewInterface tab) {
        this.tab = tab;
        // findViewById returns null when an id is missing from the tab's layout, which is why
        // layoutViews checks each view for null.
        icon = tab.getRootView().findViewById(R.id.bottom_tab_icon_default);
        tabLayout = tab.getRootView().findViewById(R.id.bottom_tab_ly);
        text = tab.getRootView().findViewById(R.id.bottom_tab_tv);
        lottieIcon = tab.getRootView().findViewById(R.id.bottom_tab_icon);
        redDot = tab.getRootView().findViewById(R.id.tab_short_video_red_dot_fly);
        // In Lottie, "**" matches every content at any depth of an animation.
        keyPath = new KeyPath("**");
    }

    public static boolean skinEnabled = false;

    @Override
    public void setSkinEnabled(boolean enabled) {
        // 只有补丁入口，默认不做任何处理
        if (SwordSwitches.switches5 != null) {
            SwordProxy.proxy1Arg(enabled, this, 421001284417581L);
        }
    }

    @Override
    public void layoutViews() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 420966924678701L).isSupported) {
            return;
        }
        // Restores full opacity on whichever views exist.
        if (icon != null) icon.setAlpha(1f);
        if (lottieIcon != null) lottieIcon.setAlpha(1f);
        if (text != null) text.setAlpha(1f);
    }

    @Override
    public boolean isSkinDefault() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 420992694482987L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return firstSelect;
    }

    @Override
    public void applyDefaultSkin(boolean isFirstSelect) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(isFirstSelect, this, 420988399515690L).isSupported) {
            return;
        }
        // Stores the flag that isSkinDefault returns.
        this.firstSelect = isFirstSelect;
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logDebug("KG12SkinModeAudio: onSelect 3, tab name = " + tab.getDescribeText() +
                ",  tab isSelected = " + tab.isSelected() + ",  isFirstSelect = " + firstSelect);
        }
    }

    public LottieValueCallback<ColorFilter> colorFilterCallback(int colorId) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(colorId, this, 420996989450284L);
            if (result.isSupported) {
                return (LottieValueCallback<ColorFilter>) result.result;
            }
        }
        // SimpleColorFilter takes a color int, so colorId must be a resolved color value, not a
        // resource id.
        SimpleColorFilter lottieColorFilter = new SimpleColorFilter(colorId);
        return new LottieValueCallback<>(lottieColorFilter);
    }
}
