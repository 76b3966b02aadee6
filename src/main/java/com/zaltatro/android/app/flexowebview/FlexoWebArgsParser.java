/*
 * Turns the Bundle of launch arguments for an in-app web page into a FlexoWebConfig. fromBundle
 * creates the config and builds its WebUrlInfo from the url keys first. It then copies each flag,
 * colour, string and int from the Bundle through package-private static setters, and derives a few
 * flags from the launch url at the end. WebUrlInfo holds the launch url after extra query
 * parameters are appended, plus a package pid and path; FlexoWebConfig holds everything else and
 * answers the page's reads. Most getters and several setters first ask the SwordProxy hook, whose
 * supported result replaces the method's own body. Some fields have no Bundle key and keep their
 * field defaults unless a public setter changes them later.
 */
package com.zaltatro.android.app.flexowebview;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import app.device.WebViewUtils;
import com.zaltatro.android.app.miniapp.MiniApp;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.SpUtils;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import valrinia.PriribexFrameworkDelegate;

/**
 * Keeps no state of its own: fromBundle is its only method and is package-private, so configs are
 * parsed inside this package and only the built FlexoWebConfig is handed out.
 */
public class FlexoWebArgsParser {
    /**
     * Builds a new config on each call. args must be non-null, because the WebUrlInfo constructor
     * reads it before anything else. Each missing key takes the default written beside its read,
     * so an empty Bundle gives, for example, ignoreWebView true, hasMenu false, cacheMode -1 and
     * pageFrom "".
     */
    static FlexoWebConfig fromBundle(Bundle args) {
        // When the switch table is non-null, the whole parse is first offered to the proxy with
        // the Bundle as its argument. If the proxy reports support, its result is cast and
        // returned, and none of the reads below run.
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(args, null, 80212810415115L);
            if (proxyResult.isSupported) {
                return (FlexoWebConfig) proxyResult.result;
            }
        }

        FlexoWebConfig config = new FlexoWebConfig();

        // Must come first: the three url checks and the float ball test further down read the url
        // from this object.
        FlexoWebConfig.setUrlInfo(config, new WebUrlInfo(args));
        // Defaults to true, unlike most flags here, so getIgnoreWebView answers true unless the
        // caller explicitly puts false.
        FlexoWebConfig.setIgnoreWebView(config, args.getBoolean("ignore_webview", true));
        FlexoWebConfig.setHasMenu(config, args.getBoolean("felxo_fragment_has_menu", false));
        FlexoWebConfig.setHasTitleMenu(config, args.getBoolean("felxo_fragment_has_title_menu", true));
        // Written straight into the public field. The field initialiser is already true and the
        // read defaults to true, so only an explicit false changes it.
        config.titleAutoAdjust = args.getBoolean("felxo_fragment_title_auto_adjust", true);

        // No default is passed, so Bundle's own default of false applies when the key is absent.
        FlexoWebConfig.setWebActivity(config, args.getBoolean("web_activity"));
        // Read without a default, so title stays null when the key is absent, unlike pageFrom and
        // from below.
        FlexoWebConfig.setTitle(config, args.getString("web_title"));
        FlexoWebConfig.setAutoWebView(config, args.getBoolean("KG_FELXO_WEB_IS_AUTO_WEB_VIEW", false));
        FlexoWebConfig.setImmersion(config, args.getBoolean("extra_is_immersion", false));
        FlexoWebConfig.setHighSong(config, args.getBoolean("is_high_song", false));
        FlexoWebConfig.setTagPage(config, args.getBoolean("is_tag_page", false));
        FlexoWebConfig.setMusicGamePage(config, args.getBoolean("is_musicgame_page", false));
        FlexoWebConfig.setHideTitleDelegate(config, args.getBoolean("extra_is_hide_titledelegate", false));
        // -1 is stored when the key is absent. Whether the page honours the value is a separate
        // flag, read on the next line with default false.
        FlexoWebConfig.setCacheMode(config, args.getInt("extra_cache_mode", -1));
        FlexoWebConfig.setRespectCacheMode(config, args.getBoolean("respect_extra_cache_mode", false));
        // The playing bar is on by default; only an explicit false turns it off.
        FlexoWebConfig.setHasPlayingBar(config, args.getBoolean("felxo_fragment_has_playing_bar", true));
        // The default comes from PriribexFrameworkDelegate.isPriribexEnabled() at parse time. Java
        // evaluates that call on every parse, even when the key is present.
        FlexoWebConfig.setHasPriribexMiniBar(config, args.getBoolean("felxo_fragment_has_kuqunminibar", PriribexFrameworkDelegate.isPriribexEnabled()));
        // Offline mode and the no-cache mode on the next line both default to true. With the
        // no-cache key absent, isSkipCacheStrategy therefore answers false.
        FlexoWebConfig.setOfflineMode(config, args.getBoolean("kg_felxo_web_fragment_off_line_mode", true));
        FlexoWebConfig.setNoCacheMode(config, args.getBoolean("kg_felxo_web_fragment_no_cache_mode", true));
        FlexoWebConfig.setGalnovelMode(config, args.getBoolean("kg_felxo_web_fragment_galnovel_mode", false));
        // getString with a default returns "" both when the key is missing and when it maps to
        // null, so pageFrom is never null after parsing.
        FlexoWebConfig.setPageFrom(config, args.getString("extra_key_page_from", ""));
        FlexoWebConfig.setLoginSucJumpH5(config, args.getBoolean("extra_login_suc_can_jump_h5", false));
        // Defaults to true, so the back arrow is shown unless the caller says otherwise.
        FlexoWebConfig.setShowTitleBackArrow(config, args.getBoolean("is_show_title_back_arrow", true));
        // 以下几项既可由参数指定，也可由网址本身决定
        boolean isNoPlayBar = WebViewUtils.isNoPlayingBar(FlexoWebConfig.getUrlInfo(config).getUrl());
        // Either source can set the flag: the key alone, or the url check computed just above. For
        // example, the key absent (false) and the url accepted gives true; neither source can
        // force it back to false here.
        FlexoWebConfig.setHideTitleBar(config, args.getBoolean("is_hide_titlebar", false) || isNoPlayBar);
        boolean isDisableSwipeExit = WebViewUtils.isDisableSwipeExit(FlexoWebConfig.getUrlInfo(config).getUrl());
        // The same OR rule with the swipe-exit url check: true if the key or the url says so.
        FlexoWebConfig.setDisableSwipeExit(config, args.getBoolean("felxo_webview_disable_swipe_exit", false) || isDisableSwipeExit);
        boolean isHoldPageAfterPay = WebViewUtils.isHoldPageAfterPay(FlexoWebConfig.getUrlInfo(config).getUrl());
        // The same OR rule with the hold-after-pay url check.
        FlexoWebConfig.setHoldPageAfterPay(config, args.getBoolean("felxo_webview_hold_page_after_pay", false) || isHoldPageAfterPay);
        FlexoWebConfig.setDeleteBack(config, args.getBoolean("web_is_delete_back", false));
        FlexoWebConfig.setChangeFullscreenTitleColor(config, args.getBoolean("extra_change_fullscreen_title_color", false));
        FlexoWebConfig.setHideProgressBar(config, args.getBoolean("kg_felxo_web_fragment_hide_progressbar", false));
        FlexoWebConfig.setDestroyClearCache(config, args.getBoolean("kg_felxo_web_fragment_destroy_clear_cache", false));
        // Defaults to true; only an explicit false clears it.
        FlexoWebConfig.setWaitForFragmentFirstStart(config, args.getBoolean("kg_felxo_web_fragment_is_waitfor_fragmentfirststart", true));
        FlexoWebConfig.setShowAlbumConcertTitle(config, args.getBoolean("kg_felxo_web_show_album_concert_title", false));
        // 0 is stored when the key is absent, and getConcertTabKey reports it unchanged.
        FlexoWebConfig.setConcertTabKey(config, args.getInt("kg_felxo_web_show_album_concert_tab_key", 0));
        // 0 when absent: no web flag is set.
        FlexoWebConfig.setWebFlags(config, args.getInt("kg_felxo_web_fragment_web_flags", 0));
        FlexoWebConfig.setExitStopPlay(config, args.getBoolean("felxo_fragment_exit_stop_play", false));
        // Two spellings of the key are accepted and ORed. For example, only
        // "extra_is_hide_statusbar" set to true still gives true.
        FlexoWebConfig.setHideStatusBar(config, args.getBoolean("extra_is_hide_status_bar", false) || args.getBoolean("extra_is_hide_statusbar", false));
        // Defaults to true, unlike the status bar flag above.
        FlexoWebConfig.setShowLoadingView(config, args.getBoolean("extra_is_show_loading_view", true));
        FlexoWebConfig.setForceVerifyRealname(config, args.getBoolean("extra_force_verity_realname", false));
        // Like pageFrom, never null after parsing. getWebLoadSource returns this value.
        FlexoWebConfig.setFrom(config, args.getString("from", ""));
        // Both colours are raw ints taken from the Bundle, 0 when absent, and are reported by
        // getBgColor and getTitleColor without any conversion.
        FlexoWebConfig.setBgColor(config, args.getInt("kg_felxo_web_fragment_bg", 0));
        FlexoWebConfig.setTitleColor(config, args.getInt("kg_felxo_web_fragment_title_color", 0));
        FlexoWebConfig.setMiniAppGroup(config, args.getBoolean("web_is_miniappgroup", false));
        FlexoWebConfig.setCcContributeH5(config, args.getBoolean("EXTRA_CC_CONTRIBUTE_H5", false));
        // Both fields are written directly rather than through a static setter. Each defaults to
        // false when its key is absent.
        config.finishOnLoadError = args.getBoolean("EXTRA_FINISH_ON_LOAD_ERROR", false);
        config.newYellow = args.getBoolean("web_new_yellow", false);
        FlexoWebConfig.setFitsSystemWindows(config, args.getBoolean("EXTRA_FITS_SYSTEM_WINDOWS", false));
        FlexoWebConfig.setDontCheckHtml(config, args.getBoolean("felxo_fragment_dont_check_html", false));
        // The page asks for the floating play ball through its url (MiniApp.SHOW_FLOAT_BALL).
        String launchUrl = FlexoWebConfig.getUrlInfo(config).getUrl();
        // contains is a plain substring test on the whole url, so the marker counts anywhere in
        // path, query or fragment. A null url gives false without calling contains.
        config.showFloatBall = launchUrl != null && launchUrl.contains(MiniApp.SHOW_FLOAT_BALL);

        return config;
    }

    /**
     * 从启动参数中解析出的网页配置
     * */
    public final static class FlexoWebConfig {
        /**
         * Set by fromBundle to "" when its key is absent, as is from below. title, by contrast,
         * can stay null.
         */
        private String pageFrom;
        private String title;
        private String from;
        private boolean changeFullscreenTitleColor, showAlbumConcertTitle, hideStatusBar, showLoadingView, exitStopPlay, showTitleBackArrow;
        /**
         * Raw colour ints from the Bundle, 0 when absent.
         */
        private int bgColor, titleColor;
        private int concertTabKey;
        /**
         * Stored and returned as one int. No bit of it is tested in this class.
         */
        private int webFlags;
        private boolean hasPriribexMiniBar, hasPlayingBar;
        /**
         * -1 when the launch key is absent.
         */
        private int cacheMode;
        private boolean ccContributeH5;
        private boolean ignoreWebView, webActivity, offlineMode, hideTitleDelegate,
                autoWebView, loginSucJumpH5, destroyClearCache, waitForFragmentFirstStart,
                hasMenu, hasTitleMenu, respectCacheMode, hideProgressBar;
        private boolean galnovelMode, immersion, forceVerifyRealname, highSong, tagPage, deleteBack;
        /**
         * noCacheMode is true by default. isSkipCacheStrategy reports its negation, bypassing the
         * hooked getNoCacheMode.
         */
        private boolean hideTitleBar, noCacheMode, disableSwipeExit, holdPageAfterPay, miniAppGroup, musicGamePage;
        private boolean dontCheckHtml;
        private boolean fitsSystemWindows;
        /**
         * 是否自动调整标题，默认为{@code true}
         */
        public boolean titleAutoAdjust = true;
        /**
         * Set once by fromBundle. getUrl and setUrl dereference it without a null check, so they
         * need a config whose urlInfo was set, as fromBundle does.
         */
        private WebUrlInfo urlInfo;
        protected boolean finishOnLoadError, newYellow;
        // Set by the page at run time (no launch argument carries them): the keyboard follows the
        // web input, the page is drawn transparent / without top padding, the title bar shows only
        // the back button. Fixed title style/text, placeholder and close button have no launch key
        // in the app, so they stay off.
        private boolean keyboardAutoShow, transparent, needPaddingTop = true, titleOnlyBack;
        /**
         * Of this line, fromBundle writes only showFloatBall, from the url test at its end.
         */
        private boolean fixedTitleStyle, placeholderVisible, showCloseButton, showFloatBall;
        private String fixedTitle;
        // A real-name verification runs on the page; cleared when the user cancels it.
        private boolean realNameVerifying;
        // No launch argument of the app carries these either (as fixedTitleStyle above): no crash
        // note, video and web audio are not skipped, no light mode, no ad gate, no route (the entry
        // url is the launch url).
        private String crashInfo;
        private boolean skipVideo, skipWebAudio, lightMode, needAd;
        private com.zaltatro.common.web.apicacher.WebUrlInfo route;

        public String getCrashInfo() {
            return crashInfo;
        }

        public boolean isSkipVideo() {
            return skipVideo;
        }

        public boolean isSkipWebAudio() {
            return skipWebAudio;
        }

        public boolean supportLightMode() {
            return lightMode;
        }

        public boolean needAd() {
            return needAd;
        }

        // KGImmersionWebFragment's page kinds: no launch argument of the app carries them either,
        // so the page keeps the default layer and its parent's page id.
        private boolean hardwareAccelerated, landingPage;

        public boolean isHardwareAccelerated() {
            return hardwareAccelerated;
        }

        public boolean isLandingPage() {
            return landingPage;
        }

        /** Base url and path the entry url is joined from when no url was given. */
        public com.zaltatro.common.web.apicacher.WebUrlInfo getRoute() {
            return route;
        }

        // Switched off by the vip pay page when it attaches (VipFelxoWebFragment.onAttach); no
        // launch argument carries it and nothing reads it yet.
        private boolean enabled = true;

        /**
         * This setter and the run-time setters below write their field directly, with no
         * SwordProxy check, unlike the hooked setters further down.
         */
        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }

        public void setRealNameVerifying(boolean realNameVerifying) {
            this.realNameVerifying = realNameVerifying;
        }

        public boolean isWebKeyboardAuto() {
            return keyboardAutoShow;
        }

        public void setKeyboardAutoShow(boolean keyboardAutoShow) {
            this.keyboardAutoShow = keyboardAutoShow;
        }

        public void setTransparent(boolean transparent) {
            this.transparent = transparent;
        }

        public void setNeedPaddingTop(boolean needPaddingTop) {
            this.needPaddingTop = needPaddingTop;
        }

        public void setTitleOnlyBack(boolean titleOnlyBack) {
            this.titleOnlyBack = titleOnlyBack;
        }

        public boolean isFixedTitleStyle() {
            return fixedTitleStyle;
        }

        public String getFixedTitle() {
            return fixedTitle;
        }

        public boolean isPlaceholderVisible() {
            return placeholderVisible;
        }

        public boolean isShowCloseButton() {
            return showCloseButton;
        }

        /** The launch url carries showFloatBall=1: the floating play ball is shown over the page. */
        public boolean isShowFloatBall() {
            return showFloatBall;
        }

        /** The no-cache strategy (no cache online, cache first offline) is off: kg_felxo_web_fragment_no_cache_mode false. */
        public boolean isSkipCacheStrategy() {
            // Reads the field directly, so a supported proxy on getNoCacheMode does not change
            // this answer. Key absent: noCacheMode is true and this returns false. Key set to
            // false: this returns true.
            return !noCacheMode;
        }

        /**
         * The getters below share one pattern. When SwordSwitches.switches1 is non-null, the call
         * is offered to SwordProxy with this object and a per-method id. If the result reports
         * support, its value is cast to the return type and returned; otherwise the field is read.
         * A null switch table skips the proxy call entirely.
         */
        public int getBgColor() {
            if (SwordSwitches.switches1 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 78082506604555L);
                if (proxyResult.isSupported) {
                    // The cast unboxes an Integer, so a supported result must be a non-null
                    // Integer or the cast throws.
                    return (int) proxyResult.result;
                }
            }

            return bgColor;
        }

        /**
         * Reports -1 when the launch key was absent.
         */
        public int getCacheMode() {
            if (SwordSwitches.switches1 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 78121161310732L);
                if (proxyResult.isSupported) {
                    return (int) proxyResult.result;
                }
            }

            return cacheMode;
        }

        public int getConcertTabKey() {
            if (SwordSwitches.switches1 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 77957952550926L);
                if (proxyResult.isSupported) {
                    return (int) proxyResult.result;
                }
            }

            return concertTabKey;
        }

        /**
         * Returns the same WebUrlInfo instance the config holds. Calling setUrl on it therefore
         * changes what getUrl of the config reports.
         */
        public WebUrlInfo getUrlInfo() {
            if (SwordSwitches.switches1 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 77932182747144L);
                if (proxyResult.isSupported) {
                    return (WebUrlInfo) proxyResult.result;
                }
            }

            return urlInfo;
        }

        public String getPageFrom() {
            if (SwordSwitches.switches1 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 77949362616332L);
                if (proxyResult.isSupported) {
                    return (String) proxyResult.result;
                }
            }

            return pageFrom;
        }

        public String getTitle() {
            if (SwordSwitches.switches1 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 77940772681738L);
                if (proxyResult.isSupported) {
                    return (String) proxyResult.result;
                }
            }

            return title;
        }

        public int getTitleColor() {
            if (SwordSwitches.switches1 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 78086801571852L);
                if (proxyResult.isSupported) {
                    return (int) proxyResult.result;
                }
            }

            return titleColor;
        }

        /**
         * Reads the url of urlInfo, which setUrl may have replaced since parsing. The launch value
         * stays available from getCurrentUrl of the url info.
         */
        public String getUrl() {
            if (SwordSwitches.switches1 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 77927887779343L);
                if (proxyResult.isSupported) {
                    return (String) proxyResult.result;
                }
            }

            return urlInfo.getUrl();
        }

        public boolean getAutoWebView() {
            if (SwordSwitches.switches1 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 77983722355212L);
                if (proxyResult.isSupported) {
                    return (boolean) proxyResult.result;
                }
            }

            return autoWebView;
        }

        public boolean getIgnoreWebView() {
            if (SwordSwitches.switches1 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 77970837453321L);
                if (proxyResult.isSupported) {
                    return (boolean) proxyResult.result;
                }
            }

            return ignoreWebView;
        }

        public boolean getChangeFullscreenTitleColor() {
            if (SwordSwitches.switches1 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 78056736800269L);
                if (proxyResult.isSupported) {
                    return (boolean) proxyResult.result;
                }
            }

            return changeFullscreenTitleColor;
        }

        public boolean getDestroyClearCache() {
            if (SwordSwitches.switches1 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 78009492159498L);
                if (proxyResult.isSupported) {
                    return (boolean) proxyResult.result;
                }
            }

            return destroyClearCache;
        }

        public boolean getDisableSwipeExit() {
            if (SwordSwitches.switches1 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 77915002877452L);
                if (proxyResult.isSupported) {
                    return (boolean) proxyResult.result;
                }
            }

            return disableSwipeExit;
        }

        public boolean getDontCheckHtml() {
            if (SwordSwitches.switches1 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 77919297844749L);
                if (proxyResult.isSupported) {
                    return (boolean) proxyResult.result;
                }
            }

            return dontCheckHtml;
        }

        public boolean getFitsSystemWindows() {
            if (SwordSwitches.switches1 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 78138341180424L);
                if (proxyResult.isSupported) {
                    return (boolean) proxyResult.result;
                }
            }

            return fitsSystemWindows;
        }

        public boolean getForceVerifyRealname() {
            if (SwordSwitches.switches1 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 77962247518223L);
                if (proxyResult.isSupported) {
                    return (boolean) proxyResult.result;
                }
            }

            return forceVerifyRealname;
        }

        /**
         * The default came from isPriribexEnabled at parse time and is stored. A later change of
         * that setting does not reach a config already built.
         */
        public boolean getHasPriribexMiniBar() {
            if (SwordSwitches.switches1 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 78095391506446L);
                if (proxyResult.isSupported) {
                    return (boolean) proxyResult.result;
                }
            }

            return hasPriribexMiniBar;
        }

        public boolean getShowLoadingView() {
            if (SwordSwitches.switches1 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 78078211637258L);
                if (proxyResult.isSupported) {
                    return (boolean) proxyResult.result;
                }
            }

            return showLoadingView;
        }

        public boolean getHasMenu() {
            if (SwordSwitches.switches1 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 78026672028686L);
                if (proxyResult.isSupported) {
                    return (boolean) proxyResult.result;
                }
            }

            return hasMenu;
        }

        public boolean getHasPlayingBar() {
            if (SwordSwitches.switches1 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 78091096539149L);
                if (proxyResult.isSupported) {
                    return (boolean) proxyResult.result;
                }
            }

            return hasPlayingBar;
        }

        /**
         * The hooked view of the field. isSkipCacheStrategy reads the same field without the hook.
         */
        public boolean getNoCacheMode() {
            if (SwordSwitches.switches1 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 77996607257103L);
                if (proxyResult.isSupported) {
                    return (boolean) proxyResult.result;
                }
            }

            return noCacheMode;
        }

        public boolean getHasTitleMenu() {
            if (SwordSwitches.switches1 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 78030966995983L);
                if (proxyResult.isSupported) {
                    return (boolean) proxyResult.result;
                }
            }

            return hasTitleMenu;
        }

        public boolean getHideProgressBar() {
            if (SwordSwitches.switches1 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 78061031767566L);
                if (proxyResult.isSupported) {
                    return (boolean) proxyResult.result;
                }
            }

            return hideProgressBar;
        }

        public boolean getHideStatusBar() {
            if (SwordSwitches.switches1 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 78073916669961L);
                if (proxyResult.isSupported) {
                    return (boolean) proxyResult.result;
                }
            }

            return hideStatusBar;
        }

        /**
         * True if either the launch key or the url check set it during parsing, unless
         * setHideTitleBar has written it since.
         */
        public boolean getHideTitleBar() {
            if (SwordSwitches.switches1 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 78043851898378L);
                if (proxyResult.isSupported) {
                    return (boolean) proxyResult.result;
                }
            }

            return hideTitleBar;
        }

        public boolean getHideTitleDelegate() {
            if (SwordSwitches.switches1 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 78116866343435L);
                if (proxyResult.isSupported) {
                    return (boolean) proxyResult.result;
                }
            }

            return hideTitleDelegate;
        }

        public boolean getHighSong() {
            if (SwordSwitches.switches1 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 78103981441544L);
                if (proxyResult.isSupported) {
                    return (boolean) proxyResult.result;
                }
            }

            return highSong;
        }

        public boolean getTagPage() {
            if (SwordSwitches.switches1 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 78108276408841L);
                if (proxyResult.isSupported) {
                    return (boolean) proxyResult.result;
                }
            }

            return tagPage;
        }

        public boolean getHoldPageAfterPay() {
            if (SwordSwitches.switches1 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 77910707910155L);
                if (proxyResult.isSupported) {
                    return (boolean) proxyResult.result;
                }
            }

            return holdPageAfterPay;
        }

        public boolean getImmersion() {
            if (SwordSwitches.switches1 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 78099686473743L);
                if (proxyResult.isSupported) {
                    return (boolean) proxyResult.result;
                }
            }

            return immersion;
        }

        public boolean getWebActivity() {
            if (SwordSwitches.switches1 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 77979427387915L);
                if (proxyResult.isSupported) {
                    return (boolean) proxyResult.result;
                }
            }

            return webActivity;
        }

        public boolean getShowAlbumConcertTitle() {
            if (SwordSwitches.switches1 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 78069621702664L);
                if (proxyResult.isSupported) {
                    return (boolean) proxyResult.result;
                }
            }

            return showAlbumConcertTitle;
        }

        public boolean getLoginSucJumpH5() {
            if (SwordSwitches.switches1 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 78005197192201L);
                if (proxyResult.isSupported) {
                    return (boolean) proxyResult.result;
                }
            }

            return loginSucJumpH5;
        }

        public boolean getMusicGamePage() {
            if (SwordSwitches.switches1 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 78112571376138L);
                if (proxyResult.isSupported) {
                    return (boolean) proxyResult.result;
                }
            }

            return musicGamePage;
        }

        public boolean getOfflineMode() {
            if (SwordSwitches.switches1 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 77992312289806L);
                if (proxyResult.isSupported) {
                    return (boolean) proxyResult.result;
                }
            }

            return offlineMode;
        }

        public boolean getRespectCacheMode() {
            if (SwordSwitches.switches1 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 78125456278029L);
                if (proxyResult.isSupported) {
                    return (boolean) proxyResult.result;
                }
            }

            return respectCacheMode;
        }

        public boolean getCcContributeH5() {
            if (SwordSwitches.switches1 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 78129751245326L);
                if (proxyResult.isSupported) {
                    return (boolean) proxyResult.result;
                }
            }

            return ccContributeH5;
        }

        /** The CC contribute page (EXTRA_CC_CONTRIBUTE_H5) reports its load states as CCWebLoadEvent. */
        public boolean needWebLoadEvent() {
            // Goes through the hooked getCcContributeH5, so a supported proxy on that getter also
            // decides this answer.
            return getCcContributeH5();
        }

        /** The source a CCWebLoadEvent carries: the launch argument "from" of the page. */
        public String getWebLoadSource() {
            // Not hooked. After fromBundle it is "" when the "from" key is absent and never null.
            return from;
        }

        public boolean getDeleteBack() {
            if (SwordSwitches.switches1 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 78052441832972L);
                if (proxyResult.isSupported) {
                    return (boolean) proxyResult.result;
                }
            }

            return deleteBack;
        }

        public boolean getWaitForFragmentFirstStart() {
            if (SwordSwitches.switches1 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 78013787126795L);
                if (proxyResult.isSupported) {
                    return (boolean) proxyResult.result;
                }
            }

            return waitForFragmentFirstStart;
        }

        public boolean getExitStopPlay() {
            if (SwordSwitches.switches1 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 78018082094092L);
                if (proxyResult.isSupported) {
                    return (boolean) proxyResult.result;
                }
            }

            return exitStopPlay;
        }

        public boolean getShowTitleBackArrow() {
            if (SwordSwitches.switches1 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 78035261963784L);
                if (proxyResult.isSupported) {
                    return (boolean) proxyResult.result;
                }
            }

            return showTitleBackArrow;
        }

        public void setAutoWebView(boolean autoWebView) {
            // The hooked setters share one pattern. If the table is non-null and the proxy, given
            // the new value and this object, reports support, the method returns without writing
            // the field. Otherwise the field is set.
            if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(autoWebView, this, 77988017322509L).isSupported) {
                return;
            }

            this.autoWebView = autoWebView;
        }

        public void setIgnoreWebView(boolean ignoreWebView) {
            if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(ignoreWebView, this, 77975132420618L).isSupported) {
                return;
            }

            this.ignoreWebView = ignoreWebView;
        }

        public void setForceVerifyRealname(boolean forceVerifyRealname) {
            if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(forceVerifyRealname, this, 77966542486024L).isSupported) {
                return;
            }

            this.forceVerifyRealname = forceVerifyRealname;
        }

        public void setHideTitleBar(boolean hideTitleBar) {
            if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(hideTitleBar, this, 78048146865675L).isSupported) {
                return;
            }

            // A later call can set false here, replacing the OR of launch key and url check that
            // fromBundle stored.
            this.hideTitleBar = hideTitleBar;
        }

        public void setMiniAppGroup(boolean showTitleBackArrow) {
            if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(showTitleBackArrow, this, 78039556931081L).isSupported) {
                return;
            }

            this.showTitleBackArrow = showTitleBackArrow;
        }

        public void setTitle(String title) {
            if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(title, this, 77945067649035L).isSupported) {
                return;
            }

            this.title = title;
        }

        public void setUrl(String url) {
            if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(url, this, 77936477714441L).isSupported) {
                return;
            }

            // Writes only the url of urlInfo. currentUrl keeps the launch value, and no sign or
            // extra parameters are appended to the new url.
            urlInfo.setUrl(url);
        }

        public boolean getNewYellow() {
            if (SwordSwitches.switches1 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 78134046212623L);
                if (proxyResult.isSupported) {
                    return (boolean) proxyResult.result;
                }
            }

            // The field is set in fromBundle from "web_new_yellow", default false.
            return newYellow;
        }

        /**
         * Unhooked package-private read. fromBundle uses it so its url checks see the stored url
         * without going through the proxy.
         */
        static WebUrlInfo getUrlInfo(FlexoWebConfig config) {
            return config.urlInfo;
        }

        static void setUrlInfo(FlexoWebConfig config, WebUrlInfo mUrlInfo) {
            // The static setters from here down write their field directly with no proxy check.
            // fromBundle uses them, so a parse can only be intercepted as a whole, by its own
            // check at the top.
            config.urlInfo = mUrlInfo;
        }

        static void setIgnoreWebView(FlexoWebConfig config, boolean ignoreWebView) {
            config.ignoreWebView = ignoreWebView;
        }

        static void setHasMenu(FlexoWebConfig config, boolean hasMenu) {
            config.hasMenu = hasMenu;
        }

        static void setHasTitleMenu(FlexoWebConfig config, boolean hasTitleMenu) {
            config.hasTitleMenu = hasTitleMenu;
        }

        static void setWebActivity(FlexoWebConfig config, boolean webActivity) {
            config.webActivity = webActivity;
        }

        static void setTitle(FlexoWebConfig config, String title) {
            config.title = title;
        }

        static void setAutoWebView(FlexoWebConfig config, boolean autoWebView) {
            config.autoWebView = autoWebView;
        }

        static void setImmersion(FlexoWebConfig config, boolean immersion) {
            config.immersion = immersion;
        }

        static void setHighSong(FlexoWebConfig config, boolean highSong) {
            config.highSong = highSong;
        }

        static void setTagPage(FlexoWebConfig config, boolean tagPage) {
            config.tagPage = tagPage;
        }

        static void setMusicGamePage(FlexoWebConfig config, boolean musicGamePage) {
            config.musicGamePage = musicGamePage;
        }

        static void setHideTitleDelegate(FlexoWebConfig config, boolean hideTitleDelegate) {
            config.hideTitleDelegate = hideTitleDelegate;
        }

        static void setCacheMode(FlexoWebConfig config, int cacheMode) {
            config.cacheMode = cacheMode;
        }

        static void setRespectCacheMode(FlexoWebConfig config, boolean respectCacheMode) {
            config.respectCacheMode = respectCacheMode;
        }

        static void setHasPlayingBar(FlexoWebConfig config, boolean hasPlayingBar) {
            config.hasPlayingBar = hasPlayingBar;
        }

        static void setHasPriribexMiniBar(FlexoWebConfig config, boolean hasPriribexMiniBar) {
            config.hasPriribexMiniBar = hasPriribexMiniBar;
        }

        static void setOfflineMode(FlexoWebConfig config, boolean offlineMode) {
            config.offlineMode = offlineMode;
        }

        static void setNoCacheMode(FlexoWebConfig config, boolean noCacheMode) {
            config.noCacheMode = noCacheMode;
        }

        static void setGalnovelMode(FlexoWebConfig config, boolean galnovelMode) {
            config.galnovelMode = galnovelMode;
        }

        static void setPageFrom(FlexoWebConfig config, String pageFrom) {
            config.pageFrom = pageFrom;
        }

        static void setLoginSucJumpH5(FlexoWebConfig config, boolean loginSucJumpH5) {
            config.loginSucJumpH5 = loginSucJumpH5;
        }

        static void setShowTitleBackArrow(FlexoWebConfig config, boolean showTitleBackArrow) {
            config.showTitleBackArrow = showTitleBackArrow;
        }

        static void setHideTitleBar(FlexoWebConfig config, boolean hideTitleBar) {
            config.hideTitleBar = hideTitleBar;
        }

        static void setDisableSwipeExit(FlexoWebConfig config, boolean disableSwipeExit) {
            config.disableSwipeExit = disableSwipeExit;
        }

        static void setHoldPageAfterPay(FlexoWebConfig config, boolean holdPageAfterPay) {
            config.holdPageAfterPay = holdPageAfterPay;
        }

        static void setMiniAppGroup(FlexoWebConfig config, boolean miniAppGroup) {
            config.miniAppGroup = miniAppGroup;
        }

        static void setDeleteBack(FlexoWebConfig config, boolean deleteBack) {
            config.deleteBack = deleteBack;
        }

        static void setWaitForFragmentFirstStart(FlexoWebConfig config, boolean waitForFragmentFirstStart) {
            config.waitForFragmentFirstStart = waitForFragmentFirstStart;
        }

        static void setExitStopPlay(FlexoWebConfig config, boolean exitStopPlay) {
            config.exitStopPlay = exitStopPlay;
        }

        static void setChangeFullscreenTitleColor(FlexoWebConfig config, boolean changeFullscreenTitleColor) {
            config.changeFullscreenTitleColor = changeFullscreenTitleColor;
        }

        static void setShowAlbumConcertTitle(FlexoWebConfig config, boolean showAlbumConcertTitle) {
            config.showAlbumConcertTitle = showAlbumConcertTitle;
        }

        static void setConcertTabKey(FlexoWebConfig config, int concertTabKey) {
            config.concertTabKey = concertTabKey;
        }

        static void setWebFlags(FlexoWebConfig config, int webFlags) {
            config.webFlags = webFlags;
        }

        /** The web flags the page was launched with (kg_felxo_web_fragment_web_flags); handed to its web logic. */
        public int getWebFlags() {
            return webFlags;
        }

        static void setHideProgressBar(FlexoWebConfig config, boolean hideProgressBar) {
            config.hideProgressBar = hideProgressBar;
        }

        static void setDestroyClearCache(FlexoWebConfig config, boolean destroyClearCache) {
            config.destroyClearCache = destroyClearCache;
        }

        static void setHideStatusBar(FlexoWebConfig config, boolean hideStatusBar) {
            config.hideStatusBar = hideStatusBar;
        }

        static void setFrom(FlexoWebConfig config, String from) {
            config.from = from;
        }

        static void setBgColor(FlexoWebConfig config, int bgColor) {
            config.bgColor = bgColor;
        }

        static void setCcContributeH5(FlexoWebConfig config, boolean ccContributeH5) {
            config.ccContributeH5 = ccContributeH5;
        }

        static void setTitleColor(FlexoWebConfig config, int titleColor) {
            config.titleColor = titleColor;
        }

        static void setFitsSystemWindows(FlexoWebConfig config, boolean fitsSystemWindows) {
            config.fitsSystemWindows = fitsSystemWindows;
        }

        static void setShowLoadingView(FlexoWebConfig config, boolean showLoadingView) {
            config.showLoadingView = showLoadingView;
        }

        static void setForceVerifyRealname(FlexoWebConfig config, boolean forceVerifyRealname) {
            config.forceVerifyRealname = forceVerifyRealname;
        }

        static void setDontCheckHtml(FlexoWebConfig config, boolean dont) {
            config.dontCheckHtml = dont;
        }
    }

    /**
     * Holds the url the page opens with, the same value kept as currentUrl, and the pid and path
     * read from the two package keys. Only url can change after construction, through setUrl.
     */
    public final static class WebUrlInfo {
        private String url;
        private String pid;
        private String path;
        private String currentUrl;

        WebUrlInfo(Bundle args) {
            // Order matters: sign parameters are appended first, then appendTedParams runs on the
            // signed url, so its two parameters come after any that appendSignParams added.
            url = appendTedParams(WebViewUtils.appendSignParams(args.getString("web_url")));
            // Fixed here to the final launch value; setUrl never touches it.
            currentUrl = url;
            // pid and path are null when their keys are absent, since getString is read without a
            // default.
            pid = args.getString("kg_flex_web_h5_pkg_pid");
            path = args.getString("kg_flex_web_h5_pkg_path");
        }

        /**
         * Appends two stored values as query parameters, but only when every condition below
         * holds. Otherwise the url is returned unchanged: when it is null or empty, when report
         * logging is off, when either stored value is empty, when the host does not match, or when
         * anything throws.
         */
        private String appendTedParams(String url) {
            if (SwordSwitches.switches1 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy1Arg(url, this, 79693119364618L);
                if (proxyResult.isSupported) {
                    return (String) proxyResult.result;
                }
            }

            // A null or empty url is returned as it came, before any store or parse work.
            if (TextUtils.isEmpty(url)) {
                return url;
            }
            // The parameters are only appended while DebugLog.getReportLogEnabled() is true.
            if (!DebugLog.getReportLogEnabled()) {
                return url;
            }

            // Any exception in this block is swallowed. Because url is reassigned only as the
            // block's last step, the url returned after an exception is the one passed in.
            try {
                // Both values are read from the default SpUtils store with "" as default. Both
                // must be non-empty, otherwise nothing is appended.
                String tedId = SpUtils.getDefault().getString("_ted_id", "");
                String tdeToken = SpUtils.getDefault().getString("_tde_token", "");

                if (!TextUtils.isEmpty(tedId) && !TextUtils.isEmpty(tdeToken)) {
                    Uri uri = Uri.parse(url);
                    // A url without a host, such as a relative path, yields a null host and is
                    // left alone.
                    String host = uri.getHost();
                    // 仅对 qq.com 及其子域名附加参数
                    if (host != null && (host.equals("qq.com") || host.endsWith(".qq.com"))) {
                        Uri.Builder builder = uri.buildUpon();
                        // The builder appends rather than replaces, and encodes each value. A url
                        // that already holds these names ends up with both copies.
                        builder.appendQueryParameter("ted_id", tedId);
                        builder.appendQueryParameter("tde_token", tdeToken);
                        url = builder.build().toString();
                    }
                }
            } catch (Exception e) {
            }
            return url;
        }

        /**
         * The launch url after parameter appending, fixed at construction.
         */
        public String getCurrentUrl() {
            if (SwordSwitches.switches1 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 79706004266509L);
                if (proxyResult.isSupported) {
                    return (String) proxyResult.result;
                }
            }

            return currentUrl;
        }

        public String getPath() {
            if (SwordSwitches.switches1 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 79723184136201L);
                if (proxyResult.isSupported) {
                    return (String) proxyResult.result;
                }
            }

            return path;
        }

        public String getPid() {
            if (SwordSwitches.switches1 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 79714594201103L);
                if (proxyResult.isSupported) {
                    return (String) proxyResult.result;
                }
            }

            return pid;
        }

        public String getUrl() {
            if (SwordSwitches.switches1 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 79710299233806L);
                if (proxyResult.isSupported) {
                    return (String) proxyResult.result;
                }
            }

            return url;
        }

        /**
         * Stores the value as given, with no sign or extra parameters appended. currentUrl keeps
         * the launch url.
         */
        public void setUrl(String url) {
            if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(url, this, 79701709299212L).isSupported) {
                return;
            }

            this.url = url;
        }
    }
}
