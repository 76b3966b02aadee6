/*
 * Holds the settings of one lyric effect: a cover url, a font download url and a saved font path,
 * a name, an int type and an event string, each behind a getter and a setter. Every accessor first
 * lets SwordProxy answer when switches3 is non-null: if the proxy reports isSupported, a getter
 * returns the proxy's result and a setter returns without storing. Otherwise the accessors read or
 * write the field directly, and getEventStr alone maps a null field to an empty string.
 */
package com.zaltatro.ktv.android.common.entity;

import androidx.annotation.IntRange;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class LyricEffectInfo {

    /**
     * 背景图片url
     */
    private String lyricCover;
    /**
     * 字体文件下载路径
     */
    private String lyricFontUrl;
    /**
     * 字体文件保存路径
     */
    private String fontPath;

    private String name;

    /**
     * Any int is accepted, because setType declares the full int range and checks nothing.
     */
    private int type;
    /**
     * 埋点字符串
     */
    private String eventStr;


    public String getLyricCover() {

        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 216492121675805L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        return lyricCover;
    }

    public void setLyricCover(String lyricCover) {

        // When SwordProxy handles the call the field keeps its old value, so while the proxy is
        // active a set followed by a get need not return the value just set.
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(lyricCover, this, 216496416643102L).isSupported) {
            return;
        }
        this.lyricCover = lyricCover;
    }

    public String getLyricFontUrl() {

        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 216509301545497L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        return lyricFontUrl;
    }

    public void setLyricFontUrl(String lyricFontUrl) {

        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(lyricFontUrl, this, 216513596512794L).isSupported) {
            return;
        }
        this.lyricFontUrl = lyricFontUrl;
    }

    public String getFontPath() {

        if (SwordSwitches.switches3 != null){
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 216500711610399L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }

        }
        return fontPath;
    }

    public void setFontPath(String fontPath) {

        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(fontPath, this, 216505006578200L).isSupported) {
            return;
        }
        this.fontPath = fontPath;
    }

    public String getName() {

        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 216526481414685L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        return name;
    }

    public void setName(String name) {

        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(name, this, 216530776381982L).isSupported) {
            return;
        }
        this.name = name;
    }

    public int getType() {

        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 216535071349279L);
            if (proxyResult.isSupported) {
                // The proxy result is unboxed to int, so a null result here throws
                // NullPointerException.
                return (Integer) proxyResult.result;
            }
        }
        return type;
    }

    public void setType(@IntRange(from = Integer.MIN_VALUE) int type) {

        // The int is boxed when it is passed to proxy1Arg, and the same skip-on-isSupported rule
        // as in the other setters applies.
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(type, this, 216539366317080L).isSupported) {
            return;
        }
        this.type = type;
    }

    public String getEventStr() {

        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 216517891480091L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        // The local path never returns null: an unset or null eventStr yields "", so callers can
        // append it to other strings without a check.
        return eventStr == null ? "" : eventStr;
    }

    public void setEventStr(String eventStr) {

        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(eventStr, this, 216522186447388L).isSupported) {
            return;
        }
        this.eventStr = eventStr;
    }
}
