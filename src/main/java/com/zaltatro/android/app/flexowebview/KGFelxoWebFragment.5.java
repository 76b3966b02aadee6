package com.zaltatro.android.app.flexowebview;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import com.zaltatro.android.R;
import com.zaltatro.android.app.flexowebview.sse.SseWebPageExtension;
import com.zaltatro.android.app.player.utils.ScreenLayoutHelper;
import com.zaltatro.common.base.page.PageInfoAnnotation;
import com.zaltatro.common.base.uiframe.AnimationAccelerate;
import com.zaltatro.common.useraccount.keyboard.KeyboardUtil;
import com.zaltatro.common.utils.PlayingBarLayoutHelper;
import com.zaltatro.common.utils.PreferenceUtils;
import com.zaltatro.common.utils.statusbar.StatusBarUtil;
import com.zaltatro.common.web.ssr.WebUrlHeader;
import com.zaltatro.common.widget.BaseWebView;
import com.zaltatro.common.widget.ViewUtils;
import com.zaltatro.page.framework.persistable.FragmentPersistableEx;
import com.zaltatro.galnovel.web.IKGXSonicSessionWrapper;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.device.WebCallbackRegistry;
import java.io.File;
import java.util.List;
import org.json.JSONObject;

/**
 * Web fragment that hosts a flexo page; it takes page requests for title, status bar and back key,
 * and fits the web view around the playing bar.
 */
@PageInfoAnnotation(id = 939954335)
@AnimationAccelerate(viewType = 15)
public class KGFelxoWebFragment extends AbsFlexoLogicFragment
        implements FragmentPersistableEx, KGWebAdaptiveListener,
            WebUrlHeader.WebHeaderAction {
    private String mPersistKey;
    protected View mContentView;
    private boolean mDisableSnapChatDelegate = false;
    protected LinearLayout mRefreshView;
    protected boolean needInterceptBackPress = false;
    private String mOriginalUrl;

    protected boolean mIsShowPlayerBar = true;
    /**
     * Once true, the pending delayed player-bar hide does nothing.
     */
    protected boolean mHasSetPlayerBarLocation = false;
    private Integer statusBarActionType;

    private boolean isFromColleagerIndentify = false;

    /**
     * Null until the page sets a title background color.
     */
    protected Integer mBackgroundColor = null;

    private boolean isSkinChange = true;

    /**
     * 关闭页面
     */
    @Override
    public void closeEvleNiaPage() {
        // Every method opens with this guard: when the switch is set and the proxy reports the
        // call as supported, the body is skipped and the proxy's result, if any, is returned
        // instead.
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 76536318354955L).isSupported) {
            return;
        }
        // In fragment mode only the fragment finishes; in activity mode the whole hosting activity
        // is finished.
        if (!evleNiaArgs.isActivityMode()) {
            finish();
        } else {
            if (isFromColleagerIndentify) {
                // The page is switched to about:blank before the activity finishes when opened
                // from this entry.
                loadUrl("about:blank");
            }
            getActivity().finish();
        }
    }

    public void checkNeedCloseWebPage(String url) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(url, this, 77133318817806L).isSupported) {
            return;
        }
        if (evleNiaArgs.autoCloseEnabled) {
            // Closes only when auto close is enabled and the URL matches.
            if (needAutoCloseUrl(url)) {
                closeEvleNiaPage();
            }
        }
    }

    public void clearWindowSecure() {
        if (SwordSwitches.switches1 != null) {
            SwordProxy.proxy0Arg(this, 77210628230664L);
        }
    }

    public View createRootView(android.view.LayoutInflater inflater, @Nullable final android.view.ViewGroup container,
            @Nullable final Bundle savedInstanceState) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy3Arg(inflater, container, savedInstanceState, this, 76368814627852L);
            if (result.isSupported) {
                return (View) result.result;
            }
        }
        final View rootView = inflater.inflate(R.layout.flex_web_lazy_load_fragment, container, false);
        attachWebView(rootView);
        return rootView;
    }

    public void createMenuCallback() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 76742476788235L).isSupported) {
            return;
        }
        List<WebViewMenuFactory.MenuItemData> menus = WebViewMenus
                .buildMenuItems(PreferenceUtils.getInt(getActivity(), "kg_felxo_web_fragment_show_hide_fun", 7));
        getTitleDelegate().setMenuCallback(new WebViewMenuFactory().createMenu(this, this, menus));
    }

    public void destroyWithCache() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 76794016396303L).isSupported) {
            return;
        }
        if (mWebView != null) {
            // Child views are removed before destroy, and the field is nulled so later null checks
            // skip the released view.
            mWebView.removeAllViews();
            mWebView.destroy();
            mWebView = null;
        }
        // The web view is released before super.onDestroy, and the proxy only after it.
        super.onDestroy();
        mProxy.release();
    }

    @Override
    public boolean disableWaitFirstStartInRTMode() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 76501958616075L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // True on API 28 and below.
        return Build.VERSION.SDK_INT <= 28;
    }

    /**
     * 分发消息给webview
     */
    public boolean dispatchBackToWeb() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 77103254046223L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        try {
            JSONObject jb = new JSONObject();
            // The page always gets the call, with a payload such as {"is_intercepted":true}.
            jb.put("is_intercepted", needInterceptBackPress);
            loadUrl("javascript:KgWebMobileCall.onBackKeyDown(" + jb.toString() + ")");
        } catch (Exception e) {
            // A failure to build or send the call is only printed; the return value still follows
            // needInterceptBackPress.
            e.printStackTrace();
        }
        if (needInterceptBackPress) {
            return true;
        }
        return false;
    }

    public void enableDelegate() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 76592152930824L).isSupported) {
            return;
        }
        enableTitleDelegate();
        if (!evleNiaArgs.titleEnabled) {
            getTitleDelegate().titleEnabled = false;
        }
        initDelegates();

        getTitleDelegate().setInitialState(false);
    }

    public void ensureCommentLayout() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 77025944633869L).isSupported) {
            return;
        }
        // The placeholder is replaced once; later calls find comment_layout and do nothing.
        if (mLlFelxo.findViewById(R.id.comment_layout) == null) {
            ViewUtils.replaceWithLayout(mLlFelxo.findViewById(R.id.kg_flow_special_comment_keyboard_layout_space),
                    R.layout.kg_flow_special_comment_keyboard_layout);
        }
    }

    @Override
    public void finish() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 76476188811789L).isSupported) {
            return;
        }
        super.finish();
        onFinishProxy();
    }

    @Override
    public void firstLoadWebUrl() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 76450419007503L).isSupported) {
            return;
        }
        onFirstLoadWebView();
    }

    @Override
    public String getIdentifier() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 77068894307343L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        Bundle bundle = this.getArguments();
        // The flag defaults to true, so the custom identifier is used only when the caller turns
        // it off.
        if (bundle != null && !this.getArguments().getBoolean("key_resume_page_identifier_append_title", true)) {
            // 是否使用title设置页面
            return getArguments().getString("key_resume_page_custom_identifier")
                    + (getTitleDelegate() == null || TextUtils.isEmpty(getTitleDelegate().getTitle()) ? ""
                    : File.separator + getTitleDelegate().getTitle());
        }

        // Without a title delegate the identifier is the empty string.
        return getTitleDelegate() == null ? "" : getTitleDelegate().getTitle();
    }

    @Override
    public Class<?> getJsInterface() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 76751066722829L);
            if (result.isSupported) {
                return (Class) result.result;
            }
        }
        return AbsBaseFlexoWebFragment.JavaWebExternal.class;
    }

    public LinearLayout getLoadingView() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 76424649203721L);
            if (result.isSupported) {
                return (LinearLayout) result.result;
            }
        }
        return loadingWrapper;
    }

    public String getOriginalUrl() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 76360224693258L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return mOriginalUrl;
    }

    @Override
    public String getPersistKey() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 77184858426378L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return mPersistKey;
    }

    public KugouLogicWebLogicProxy getProxy() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 77013059731978L);
            if (result.isSupported) {
                return (KugouLogicWebLogicProxy) result.result;
            }
        }
        return mProxy;
    }

    public LinearLayout getRefreshView() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 76428944171018L);
            if (result.isSupported) {
                return (LinearLayout) result.result;
            }
        }
        return mRefreshView;
    }

    public IKGXSonicSessionWrapper getSonicSession(WebView webView) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(webView, this, 77197743328269L);
            if (result.isSupported) {
                return (IKGXSonicSessionWrapper) result.result;
            }
        }
        // Only BaseWebView carries a sonic session; any other view yields null.
        if (webView instanceof BaseWebView) {
            return ((BaseWebView) webView).getSonicSession();
        }
        return null;
    }

    @Override
    public String getSourcePath() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 77073189275144L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // An empty or null own source path falls back to the parent's.
        if (!TextUtils.isEmpty(mSourcePath)) {
            return mSourcePath;
        }
        return super.getSourcePath();
    }

    @Override
    public int getStatusBarActionType() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 77098959078926L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        // An explicitly set action type wins; without one, the result is 0 while isSkinChange is
        // true and 1 otherwise.
        if (statusBarActionType != null) {
            return statusBarActionType;
        } else {
            return isSkinChange ? 0 : 1;
        }
    }

    @Override
    public String getUrl() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 76768246592521L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return evleNiaArgs.getUrl();
    }

    public View getRootView() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 77120433915915L);
            if (result.isSupported) {
                return (View) result.result;
            }
        }
        return mLlFelxo;
    }

    public View getContentView() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 76484778746383L);
            if (result.isSupported) {
                return (View) result.result;
            }
        }
        return mContentView;
    }

    @Override
    @Nullable
    public KeyboardUtil getKeyboardUtil() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 77060304372749L);
            if (result.isSupported) {
                return (KeyboardUtil) result.result;
            }
        }
        // This fragment supplies no keyboard helper.
        return null;
    }

    @Override
    public void changeBackIconColor(final int color) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(color, this, 76699527114761L).isSupported) {
            return;
        }
        runOnUITread(new Runnable() {
            @Override
            public void run() {
                callSetCustomSkinMode(KGFelxoWebFragment.this);
                getTitleDelegate().setBackIconColor(color);
                setLastBackButtonColor(KGFelxoWebFragment.this, Integer.valueOf(color));

                ImageView leftBtn = getTitleDelegate().getBackButton();
                if (leftBtn != null) {
                    // After a custom color is set, the back button is removed from the skin
                    // engine.
                    removeViewFromSkinEngine(leftBtn);
                }
            }
        });
    }

    @Override
    public void changeStatusBarMode(final boolean bWhite) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(bWhite, this, 76712412016652L).isSupported) {
            return;
        }
        runOnUITread(new Runnable() {
            @Override
            public void run() {
                callSetCustomSkinMode(KGFelxoWebFragment.this);
                StatusBarUtil.applyStatusBarMode(getActivity(), bWhite);
                // A white status bar is recorded as action type 1, any other as 2.
                setStatusBarActionType(KGFelxoWebFragment.this, bWhite ? 1 : 2);
            }
        });
    }

    @Override
    public void changeTitleBackgroundColor(final int color) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(color, this, 76690937179663L).isSupported) {
            return;
        }
        runOnUITread(new Runnable() {
            @Override
            public void run() {
                // The color is stored before the mode is set to -1 and the color setup runs.
                mBackgroundColor = color;
                setTitleBackgroundMode(KGFelxoWebFragment.this, -1);
                callSetupColorMode(KGFelxoWebFragment.this, false);
            }
        });
    }

    @Override
    public void changeTitleBarHide(final boolean title_bar_hide, final boolean title_only_back) {
        if (SwordSwitches.switches1 != null
                && SwordProxy.proxy2Arg(title_bar_hide, title_only_back, this, 76725296918543L).isSupported) {
            return;
        }
        // The parent call runs at once on the calling thread; the argument flags and delegate
        // change only on the UI thread.
        super.changeTitleBarHide(title_bar_hide, title_only_back);
        runOnUITread(new Runnable() {
            @Override
            public void run() {
                evleNiaArgs.setTitleBarHide(title_bar_hide);
                evleNiaArgs.setTitleOnlyBack(title_only_back);

                // The last back button color is reapplied to the back-only delegate before its
                // hide state changes.
                Integer colorObj = getLastBackButtonColor(KGFelxoWebFragment.this);
                if (colorObj != null) {
                    int color = colorObj.intValue();
                    callGetTitleOnlyBackDelegate(KGFelxoWebFragment.this).setBackColor(color);
                }
                callGetTitleOnlyBackDelegate(KGFelxoWebFragment.this).setTitleBarHide(title_bar_hide, title_only_back);
                applySystemUIFlag(KGFelxoWebFragment.this, title_bar_hide);
            }
        });
    }

    @Override
    public void changeTitleFontColor(final int color) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(color, this, 76695232147464L).isSupported) {
            return;
        }
        runOnUITread(new Runnable() {
            @Override
            public void run() {
                callSetCustomSkinMode(KGFelxoWebFragment.this);
                getTitleDelegate().setTitleTextColor(color);
                TextView titleTv = getTitleDelegate().getTitleView();
                if (titleTv != null) {
                    // Same as the back button: the title view is removed from the skin engine
                    // after a custom color.
                    removeViewFromSkinEngine(titleTv);
                }
            }
        });
    }

    @Override
    public void changeStatusBarDefaultType(final Integer type) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(type, this, 76716706983949L).isSupported) {
            return;
        }
        runOnUITread(new Runnable() {
            @Override
            public void run() {
                // A refresh is skipped only when the stored type already equals the new one; a
                // null stored type always refreshes.
                boolean needRefresh = !(getStatusBarActionTypeValue(KGFelxoWebFragment.this) != null
                        && getStatusBarActionTypeValue(KGFelxoWebFragment.this).equals(type));
                // The type is stored before the refresh runs.
                setStatusBarActionType(KGFelxoWebFragment.this, type);
                if (needRefresh) {
                    updateSystemStatusBar();
                }
            }
        });
    }

    public String getInterceptDialogText() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 77086074177035L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // No intercept dialog text by default.
        return "";
    }

    @Override
    public void closeFullScreenMode() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 76660872408584L).isSupported) {
            return;
        }
        runOnUITread(new Runnable() {
            @Override
            public void run() {
                View conrentView = mContentView;
                // Nothing to restore when no content view exists.
                if (conrentView == null) {
                    return;
                }
                // The content view must sit in a RelativeLayout; it is placed below the title bar
                // again before full screen is turned off.
                RelativeLayout.LayoutParams contentParam = (RelativeLayout.LayoutParams) conrentView.getLayoutParams();
                contentParam.addRule(RelativeLayout.BELOW, R.id.common_title_bar);
                conrentView.setLayoutParams(contentParam);
                initFullScreen(false);
            }
        });
    }

    public void checkDelayHidePlayBar() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 76446124040206L).isSupported) {
            return;
        }
        // Requires arguments to be set. The hide is posted 50 ms later and dropped if the player
        // bar location was set in the meantime.
        if (getArguments().getBoolean("extra_delay_dismiss_plarbar", false)) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mHasSetPlayerBarLocation) {
                        return;
                    }
                    setPlayingbarVisibility(false);
                    mIsShowPlayerBar = false;
                }
            }, 50);
        }

        // Read on every call, whether or not the delayed hide was posted.
        mDisableSnapChatDelegate = getArguments().getBoolean("EXTRA_DISABLE_SNAP_CHAT_DELEGATE", false);
    }

    @Nullable
    public String getVipFunnelTraceId() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 76463303909898L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        Bundle bundle = getArguments();
        // Null when there are no arguments or the key is absent.
        if (bundle == null) {
            return null;
        }
        return bundle.getString("EXTRA_VIP_FUNNEL_TRACE_ID");
    }

    void fixPlayBarHideLayout(boolean showPlayBar) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(showPlayBar, this, 76892800645646L).isSupported) {
            return;
        }
        if (mWebView != null) {
            if (showPlayBar && !ScreenLayoutHelper.isLayoutEnabled()) {
                // The web view's layout params must be FrameLayout.LayoutParams, or this cast
                // throws.
                FrameLayout.LayoutParams vipWbLp = (FrameLayout.LayoutParams) mWebView.getLayoutParams();
                // A registered web callback or a forced full-screen argument keeps the page flush
                // to the bottom even while the bar shows.
                if (!WebCallbackRegistry.hasCallback(this) && !getArguments().getBoolean("EXTRA_WEB_FORCE_FULL_SCREEN",
                        false)) {
                    // The margin leaves room for half the base bar plus its margin, e.g. a base
                    // height of 120 and a margin of 10 give 70.
                    vipWbLp.bottomMargin = PlayingBarLayoutHelper.getBaseBarHeight() / 2
                            + PlayingBarLayoutHelper.getMarginHeight();
                } else {
                    vipWbLp.bottomMargin = 0;
                }
                if (mWebView != null) {
                    mWebView.setLayoutParams(vipWbLp);
                    mWebView.requestLayout();
                }
            } else {
                FrameLayout.LayoutParams mWebViewLp = (FrameLayout.LayoutParams) mWebView.getLayoutParams();
                mWebViewLp.bottomMargin = 0;
                if (mWebView != null) {
                    mWebView.setLayoutParams(mWebViewLp);
                    mWebView.requestLayout();
                }
            }
            // Runs after either branch, so the playing-bar cover always follows the margin just
            // set.
            syncPlayingBarCoverHeight();
        }
    }

    @Override
    public WebPageExtension createPageExtension(WebView webview) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(webview, this, 76394584432138L);
            if (result.isSupported) {
                return (WebPageExtension) result.result;
            }
        }
        return new SseWebPageExtension(webview, this::superCalled);
    }

    @Override
    public WebUrlHeader.ContainerInfo getContainerInfo() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 77249282936841L);
            if (proxyResult.isSupported) {
                return (WebUrlHeader.ContainerInfo) proxyResult.result;
            }
        }
        // Lookup order: a container found among ancestors, then the hosting activity if it
        // provides one, then this fragment's own size.
        WebUrlHeader.ContainerInfo result = findContainerInfoInAncestors(this);
        if (result != null) {
            return result;
        }
        FragmentActivity activity = getActivity();
        if (activity instanceof WebUrlHeader.WebHeaderAction) {
            WebUrlHeader.WebHeaderAction webAction = (WebUrlHeader.WebHeaderAction) activity;
            return webAction.getContainerInfo();
        } else {
            int width = getContainerWidth();
            int height = getContainerHeight();
            return new WebUrlHeader.ContainerInfo(width, height);
        }
    }

}
