/*
 * Holds a mini app page's display and playback options as plain fields with defaults, read and
 * written through getters and setters. The getters for the navigation bar color and text style,
 * status bar style, title, navigation style and background color and text style replace a null
 * field with its default on read and store that default back. The music bar color getters and
 * every boolean getter return the field as it is. Each accessor first goes through SwordProxy;
 * when the proxy reports support, its result replaces the normal return, or the assignment is
 * skipped. The class is marked @Keep so its members keep their names through code shrinking.
 */
package com.zaltatro.android.app.miniapp.engine.config;

import androidx.annotation.Keep;

import com.zaltatro.android.app.miniapp.engine.entity.INoProguard;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

@Keep
public class BaseConfig implements INoProguard {

    private String navigationBarBackgroundColor = "#ffffff"; // 导航栏背景颜色，如 "#ffffff"
    private String navigationBarTextStyle = "black"; // 导航栏标题颜色
    private String statusBarTextStyle = "black"; // 状态栏电池等图标颜色
    private String navigationBarTitleText; // 导航栏标题文字内容
    private String navigationStyle = "default"; // 导航栏样式

    /**
     * Page background color; getBackgroundColor restores "#ffffff" if this becomes null.
     */
    private String backgroundColor = "#ffffff";
    /**
     * getBackgroundTextStyle restores "dark" if this becomes null.
     */
    private String backgroundTextStyle = "dark";

    /**
     * These flags start false as Java booleans, and no getter changes them.
     */
    private boolean enablePullDownRefresh;
    private boolean disableScroll;
    private boolean disableSwipeBack;//禁止侧滑返回

    /**
     * Starts true; showMusicBarVipPanel is the only other flag that starts enabled.
     */
    private boolean videoPlayExclusive = true;//互斥播放

    private boolean isTimeoutPausePlaying = false;

    private boolean isGetPlayedSongs;

    private boolean showMusicBar;

    /**
     * Both start as empty strings, not null, and their getters apply no fallback, so a null passed
     * to a setter is returned as null.
     */
    private String musicBarBackgroundColor = "";
    private String musicBarTextColor = "";

    private boolean showMusicBarVipPanel = true; // 默认显示vip小黄车

    private boolean enableApmLcpReport = false; // 是否开启APM 小游戏LCP测速，默认false

    /**
     * Shared getter pattern: when SwordSwitches.switches1 is non-null the call goes to SwordProxy
     * first, and a supported result is cast and returned without reading the field.
     */
    public String getNavigationBarBackgroundColor() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 86084030796298L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        // A null field, for example after setNavigationBarBackgroundColor(null), is reset to
        // "#ffffff", and that default stays in the field for later reads.
        if (navigationBarBackgroundColor == null) {
            navigationBarBackgroundColor = "#ffffff";
        }
        return navigationBarBackgroundColor;
    }

    public String getNavigationBarTextStyle() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 86092620730892L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        // Same lazy fallback with "black"; the value written back also shows up in toString
        // afterwards.
        if (navigationBarTextStyle == null) {
            navigationBarTextStyle = "black";
        }
        return navigationBarTextStyle;
    }

    public String getStatusBarTextStyle() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 86101210665486L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        // Shares the "black" default with the navigation bar text style, but the two are stored
        // and restored separately.
        if (statusBarTextStyle == null) {
            statusBarTextStyle = "black";
        }
        return statusBarTextStyle;
    }

    public String getNavigationBarTitleText() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 86109800600584L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        // The title has no initial value, so on a new config the first call stores and returns an
        // empty string rather than null.
        if (navigationBarTitleText == null) {
            navigationBarTitleText = "";
        }
        return navigationBarTitleText;
    }

    public String getNavigationStyle() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 86118390535178L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        // Restores "default"; toString reads the field directly, so it can still print null if no
        // getter has run since a null was set.
        if (navigationStyle == null) {
            navigationStyle = "default";
        }
        return navigationStyle;
    }

    public String getBackgroundColor() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 86126980469772L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        if (backgroundColor == null) {
            backgroundColor = "#ffffff";
        }
        return backgroundColor;
    }

    public String getBackgroundTextStyle() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 86135570404366L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        if (backgroundTextStyle == null) {
            backgroundTextStyle = "dark";
        }
        return backgroundTextStyle;
    }


    /**
     * Boolean getters return the stored flag directly; a supported proxy result is unboxed from a
     * Boolean instead.
     */
    public boolean isEnablePullDownRefresh() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 86144160339464L);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        return enablePullDownRefresh;
    }

    public boolean isDisableScroll() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 86152750274058L);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        return disableScroll;
    }

    public boolean isDisableSwipeBack() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 86161340208652L);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        return disableSwipeBack;
    }

    /**
     * Returns true unless setVideoPlayExclusive(false) has been called.
     */
    public boolean isVideoPlayExclusive() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 86169930143246L);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        return videoPlayExclusive;
    }

    public boolean isTimeoutPausePlaying() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 86178520078344L);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        return isTimeoutPausePlaying;
    }

    /**
     * Returns the isGetPlayedSongs field, false unless setGetPlayedSongs(true) was called.
     */
    public boolean isGetPlayedSongs() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 86187110012938L);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        return isGetPlayedSongs;
    }

    public boolean isShowMusicBar() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 86195699947532L);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        return showMusicBar;
    }

    /**
     * Returns "" by default and null if null was set; unlike the bar style getters, it never
     * substitutes a default.
     */
    public String getMusicBarBackgroundColor() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 86204289882126L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        return musicBarBackgroundColor;
    }

    public String getMusicBarTextColor() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 86212879817224L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        return musicBarTextColor;
    }

    /**
     * Starts true, so this stays true unless setShowMusicBarVipPanel(false) is called.
     */
    public boolean isShowMusicBarVipPanel() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 86221469751818L);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        return showMusicBarVipPanel;
    }

    /**
     * Stays false until setEnableApmLcpReport(true) is called.
     */
    public boolean isEnableApmLcpReport() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 86230059686412L);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        return enableApmLcpReport;
    }

    /**
     * Setters store the value as given, null included; any defaulting happens only in the matching
     * getter. When the proxy reports support, the assignment is skipped and the field keeps its
     * old value.
     */
    public void setNavigationBarBackgroundColor(String navigationBarBackgroundColor) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(navigationBarBackgroundColor, this, 86088325763595L).isSupported) {
            return;
        }
        this.navigationBarBackgroundColor = navigationBarBackgroundColor;
    }

    public void setNavigationBarTextStyle(String navigationBarTextStyle) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(navigationBarTextStyle, this, 86096915698189L).isSupported) {
            return;
        }
        this.navigationBarTextStyle = navigationBarTextStyle;
    }

    public void setStatusBarTextStyle(String statusBarTextStyle) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(statusBarTextStyle, this, 86105505632783L).isSupported) {
            return;
        }
        this.statusBarTextStyle = statusBarTextStyle;
    }

    /**
     * A null title is kept here and becomes "" on the next getNavigationBarTitleText call.
     */
    public void setNavigationBarTitleText(String navigationBarTitleText) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(navigationBarTitleText, this, 86114095567881L).isSupported) {
            return;
        }
        this.navigationBarTitleText = navigationBarTitleText;
    }

    public void setNavigationStyle(String navigationStyle) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(navigationStyle, this, 86122685502475L).isSupported) {
            return;
        }
        this.navigationStyle = navigationStyle;
    }

    public void setBackgroundColor(String backgroundColor) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(backgroundColor, this, 86131275437069L).isSupported) {
            return;
        }
        this.backgroundColor = backgroundColor;
    }

    public void setBackgroundTextStyle(String backgroundTextStyle) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(backgroundTextStyle, this, 86139865371663L).isSupported) {
            return;
        }
        this.backgroundTextStyle = backgroundTextStyle;
    }

    /**
     * The primitive flag is stored as given; boolean setters have no null case to handle.
     */
    public void setEnablePullDownRefresh(boolean enablePullDownRefresh) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(enablePullDownRefresh, this, 86148455306761L).isSupported) {
            return;
        }
        this.enablePullDownRefresh = enablePullDownRefresh;
    }

    public void setDisableScroll(boolean disableScroll) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(disableScroll, this, 86157045241355L).isSupported) {
            return;
        }
        this.disableScroll = disableScroll;
    }

    public void setDisableSwipeBack(boolean disableSwipeBack) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(disableSwipeBack, this, 86165635175949L).isSupported) {
            return;
        }
        this.disableSwipeBack = disableSwipeBack;
    }

    public void setVideoPlayExclusive(boolean videoPlayExclusive) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(videoPlayExclusive, this, 86174225110543L).isSupported) {
            return;
        }
        this.videoPlayExclusive = videoPlayExclusive;
    }

    /**
     * Writes the isTimeoutPausePlaying field, which needs no this. qualifier because the parameter
     * name lacks the is prefix.
     */
    public void setTimeoutPausePlaying(boolean timeoutPausePlaying) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(timeoutPausePlaying, this, 86182815045641L).isSupported) {
            return;
        }
        isTimeoutPausePlaying = timeoutPausePlaying;
    }

    /**
     * Writes isGetPlayedSongs; the getter of the same name returns this field.
     */
    public void setGetPlayedSongs(boolean getPlayedSongs) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(getPlayedSongs, this, 86191404980235L).isSupported) {
            return;
        }
        isGetPlayedSongs = getPlayedSongs;
    }

    public void setShowMusicBar(boolean showMusicBar) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(showMusicBar, this, 86199994914829L).isSupported) {
            return;
        }
        this.showMusicBar = showMusicBar;
    }

    /**
     * No getter fallback covers this field, so passing null here makes getMusicBarBackgroundColor
     * return null.
     */
    public void setMusicBarBackgroundColor(String musicBarBackgroundColor) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(musicBarBackgroundColor, this, 86208584849423L).isSupported) {
            return;
        }
        this.musicBarBackgroundColor = musicBarBackgroundColor;
    }

    public void setMusicBarTextColor(String musicBarTextColor) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(musicBarTextColor, this, 86217174784521L).isSupported) {
            return;
        }
        this.musicBarTextColor = musicBarTextColor;
    }

    /**
     * bol sets showMusicBarVipPanel; passing false turns off a flag that otherwise starts true.
     */
    public void setShowMusicBarVipPanel(boolean bol) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(bol, this, 86225764719115L).isSupported) {
            return;
        }
        this.showMusicBarVipPanel = bol;
    }

    public void setEnableApmLcpReport(boolean enableApmLcpReport) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(enableApmLcpReport, this, 86234354653709L).isSupported) {
            return;
        }
        this.enableApmLcpReport = enableApmLcpReport;
    }

    /**
     * Reads fields directly instead of through getters, so it can print null and skips the proxy;
     * only the title and the navigation style are quoted, and showMusicBar is printed under the
     * label isShowMusicBar.
     */
    @Override
    public String toString() {
        return "BaseConfig{" +
                "navigationBarBackgroundColor=" + navigationBarBackgroundColor +
                ", navigationBarTextStyle=" + navigationBarTextStyle +
                ", statusBarTextStyle=" + statusBarTextStyle +
                ", navigationBarTitleText='" + navigationBarTitleText + '\'' +
                ", navigationStyle='" + navigationStyle + '\'' +
                ", backgroundColor=" + backgroundColor +
                ", backgroundTextStyle=" + backgroundTextStyle +
                ", enablePullDownRefresh=" + enablePullDownRefresh +
                ", disableScroll=" + disableScroll +
                ", disableSwipeBack=" + disableSwipeBack +
                ", videoPlayExclusive=" + videoPlayExclusive +
                ", isTimeoutPausePlaying=" + isTimeoutPausePlaying +
                ", isGetPlayedSongs=" + isGetPlayedSongs +
                ", isShowMusicBar=" + showMusicBar +
                ", musicBarBackgroundColor=" + musicBarBackgroundColor +
                ", musicBarTextColor=" + musicBarTextColor +
                ", showMusicBarVipPanel=" + showMusicBarVipPanel +
                ", enableApmLcpReport=" + enableApmLcpReport+
                '}';
    }
}
