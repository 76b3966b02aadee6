/*
 * Mini song view delegate that records theme colours so it can tell when the skin has changed.
 * Most methods first call SwordProxy when SwordSwitches.switches2 is non-null, and stop there if
 * the result is supported. Otherwise the setters store their argument in a field. isThemeChanged
 * reads five current skin colours and compares them with the colour fields stored on this object.
 */
package ui.minisong;

import android.graphics.Color;

import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.android.common.uikit.mini.KGSongView;
import com.zaltatro.android.common.uikit.mini.delegate.MiniViewDelegate;
import com.zaltatro.android.common.uikit.mini.delegate.SongBroadCastDelegate$SongStateChangeListener;
import com.zaltatro.common.utils.SongTextUtil;

import skin.custom.SkinManager;

import skincolor.SkinColorKey;

import nightmode.NightModeUtils;

/**
 * 通用 mini 歌曲视图代理，记录主题颜色以判断是否需要刷新
 */

public class MiniSongDelegate implements MiniViewDelegate, SongBroadCastDelegate$SongStateChangeListener {

    private DelegateFragment fragment;
    private ListEventForwarder listEventForwarder;
    private IntegerListHolder valueHolder = new IntegerListHolder();
    private final SongTextUtil throttle = new SongTextUtil();
    /**
     * The field is a boxed Boolean, so setVisible can store null here.
     */
    private Boolean visible = true;
    private boolean pendingUpdate = false;
    private boolean enabled = true;
    private boolean interactive = true;
    private boolean layoutDirty = false;
    public boolean inEditMode = false;
    public boolean highlighted = false;
    //主题颜色
    int boldLineColor, primaryTextColor, secondaryTextColor, headlineTextColor, accentColor;
    /**
     * Gives the accent colour that isThemeChanged compares against accentColor.
     */
    private int resolveThemeColor() {
        // When the proxy reports support, its result is returned in place of the computed colour.
        if (com.tencent.qqmusic.sword.SwordSwitches.switches2 != null) {
            com.tencent.qqmusic.sword.SwordProxyResult proxyResult = com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this, 111265422892049L);
            if (proxyResult.isSupported) {
                return (Integer) proxyResult.result;
            }
        }
        // Night mode, a dark skin or a colour skin all give the fixed colour. Any other skin gives
        // the skin's headline text colour, so in that case the result equals headlineColor in
        // isThemeChanged.
        if (NightModeUtils.isNightMode() || NightModeUtils.isDarkSkin() || NightModeUtils.isColorSkin()) {
            return Color.parseColor("#FF0077FF");
        } else {
            return SkinManager.getInstance().getColor(SkinColorKey.HEADLINE_TEXT);
        }
    }
    //判断各种颜色是否有变化
    public boolean isThemeChanged() {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches2 != null) {
            com.tencent.qqmusic.sword.SwordProxyResult proxyResult = com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this, 111351322238997L);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        int headlineColor = SkinManager.getInstance().getColor(SkinColorKey.HEADLINE_TEXT);
        int primaryColor = SkinManager.getInstance().getColor(SkinColorKey.PRIMARY_TEXT);
        int secondaryColor = SkinManager.getInstance().getColor(SkinColorKey.SECONDARY_TEXT);
        int lineColor = SkinManager.getInstance().getColor(SkinColorKey.BOLD_LINE);
        int themeColor = resolveThemeColor();
        // A difference in any one of the five colours makes this true. For example, if only
        // BOLD_LINE differs from boldLineColor, the result is true.
        boolean themeChanged = headlineColor != headlineTextColor || primaryColor != primaryTextColor
                || secondaryColor != secondaryTextColor || lineColor != boldLineColor || themeColor != accentColor;

        return themeChanged;
    }

    public void onShow() {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches2 != null) {
            if (com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this, 111239653087763L).isSupported) {
                return;
            }
        }
        throw new NullPointerException();
    }

    public void onHide() {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches2 != null) {
            if (com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this, 111243948055060L).isSupported) {
                return;
            }
        }
        throw new NullPointerException();
    }

    public void setEnabled(boolean enabled) {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches2 != null) {
            if (com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(enabled, this, 111334142369809L).isSupported) {
                return;
            }
        }
        // Stored only when the proxy did not handle the call.
        this.enabled = enabled;
    }

    public void setFragment(DelegateFragment fragment) {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches2 != null) {
            if (com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(fragment, this, 111252537989654L).isSupported) {
                return;
            }
        }
        this.fragment = fragment;
    }

    /**
     * Apart from the proxy check, this method has no effect.
     */
    public void updateSelection(boolean select) {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches2 != null) {
            if (com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(select, this, 111347027271700L).isSupported) {
                return;
            }
        }
    }

    public void setVisible(Boolean visible) {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches2 != null) {
            if (com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(visible, this, 111329847402512L).isSupported) {
                return;
            }
        }
        this.visible = visible;
    }

    public void setInteractive(boolean interactive) {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches2 != null) {
            if (com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(interactive, this, 111196703414289L).isSupported) {
                return;
            }
        }
        this.interactive = interactive;
    }

    public void setOnListEventListener(KGSongView.OnListEventListener listener) {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches2 != null) {
            if (com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(listener, this, 111321257467414L).isSupported) {
                return;
            }
        }
        // Each call wraps the listener in a new forwarder and replaces the previous one.
        this.listEventForwarder = new ListEventForwarder(listener);
    }

    /**
     * Non-static inner class, so each forwarder also holds a reference to its enclosing delegate.
     */
    private class ListEventForwarder implements KGSongView.OnListEventListener {
        private KGSongView.OnListEventListener listener;

        public ListEventForwarder(KGSongView.OnListEventListener listener) {
            this.listener = listener;
        }
    }
}
