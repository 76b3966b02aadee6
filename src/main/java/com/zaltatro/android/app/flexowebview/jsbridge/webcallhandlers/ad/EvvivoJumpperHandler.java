/*
 * Handles a web-page bridge command that opens a url in a web fragment or in a dialog-style web
 * fragment, and returns a JSON status string to the page. jumpEvvivoPage decodes the JSON
 * parameters and either calls openEvvivoPage at once or, when the request asks for the main
 * screen, hands off to openEvvivoPageOnMain through an IO-thread task. openEvvivoPageOnMain opens
 * the page immediately if the top fragment is an unpaused main container, and otherwise waits for
 * that container to report a resume. Each method first offers its call to a proxy switch, which
 * may handle it and skip the rest of the body.
 */
package com.zaltatro.android.app.flexowebview.jsbridge.webcallhandlers.ad;

import android.os.Bundle;
import android.text.TextUtils;

import com.zaltatro.android.app.flexowebview.jsbridge.JsBridgeHandler;
import com.zaltatro.android.app.flexowebview.jsbridge.WebBridgeManager;
import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.android.evvivo.net.EvvivoWebDialogFragment;
import com.zaltatro.android.evvivo.net.EvvivoWebFragment;
import com.zaltatro.common.base.AbsFrameworkFragment;
import com.zaltatro.common.base.MainFragmentContainer;
import com.zaltatro.common.base.TopFragmentProvider;
import com.zaltatro.common.utils.ThreadUtils2;
import com.zaltatro.common.web.IKugouBaseWebCallback;
import com.zaltatro.common.webbridge.WebBridgeSupport;
import com.zaltatro.common.webbridge.WebCallCmd;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import org.json.JSONObject;

/**
 * Hippy跳转处理
 *
 */
@WebBridgeSupport
public class EvvivoJumpperHandler extends JsBridgeHandler {

    /**
     * All wiring is passed unchanged to JsBridgeHandler, and this class declares no fields of its
     * own.
     */
    public EvvivoJumpperHandler(int callId, String callAction, IKugouBaseWebCallback callback, DelegateFragment delegateFragment, WebBridgeManager.HandlerConfig config) {
        super(callId, callAction, callback, delegateFragment, config);
    }

    /**
     * Returns {"status":1} once the open has been dispatched or scheduled, not after the page
     * appears; status 0 comes only from an empty url or from an exception such as unparseable
     * JSON.
     */
    @WebCallCmd(cmdCode = 1429)
    public String jumpEvvivoPage(String paramsJson) {
        // When the proxy switch is present and reports the call as supported, its result replaces
        // the whole method body.
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(paramsJson, this, 75587130568206L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        try {
            JSONObject jsonObject = new JSONObject(paramsJson);
            final String url = jsonObject.optString("url");
            // Replace is true if "replace" is the number 1 or a boolean true: {"replace":1} gives
            // replaceInt 1, while {"replace":true} gives replaceInt 0 but replaceBool true, so
            // both forms turn replacing on.
            final int replaceInt = jsonObject.optInt("replace");
            final boolean replaceBool = jsonObject.optBoolean("replace", false);
            // Only an integer 1 selects the main-screen path; {"isShowOnMain":true} reads as 0
            // through optInt and so takes the direct path.
            final boolean isShowOnMain = jsonObject.optInt("isShowOnMain", 0) == 1;
            final String popupId = jsonObject.optString("popupId");
            // optString yields an empty string for a missing key, so an absent url is rejected
            // here as well.
            if (TextUtils.isEmpty(url)) {
                return "{\"status\":0,\"err_msg\":\"url == [empty]\"}";
            }
            if (isShowOnMain) {
                // The task runs later, so the status returned below does not say whether the page
                // actually opened.
                ThreadUtils2.runOnIoThread(new Runnable() {
                    @Override
                    public void run() {
                        openEvvivoPageOnMain(url, (replaceInt == 1) || replaceBool, popupId);
                    }
                });
            } else {
                openEvvivoPage(url, (replaceInt == 1) || replaceBool, popupId);
            }

            return "{\"status\":1}";
        } catch (Exception e) {
            return "{\"status\":0,\"err_msg\":\"exception\"}";
        }
    }

    /**
     * If there is no current fragment, or it has no delegate or main container, and it is not an
     * unpaused main container itself, the request is dropped without any notice.
     */
    private void openEvvivoPageOnMain(final String url, final boolean replace, final String popupId) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy3Arg(url, Boolean.valueOf(replace), popupId, this, 75591425535503L).isSupported) {
            return;
        }
        final AbsFrameworkFragment current = TopFragmentProvider.getCurrentFragment();
        if (current instanceof MainFragmentContainer && !current.hasPaused()) {
            openEvvivoPage(url, replace, popupId);
        } else if (current != null && current.getDelegate() != null && current.getDelegate().getMainContainer() != null) {
            // wait until the main container resumes before opening the page
            current.getDelegate().getMainContainer().addLifeCycleCallback(new MainFragmentContainer.LifeCycleCallback() {
                // Pause and status events only pass through the proxy check; a resume is the only
                // event that opens the page.
                @Override
                public void onFragmentPause() {
                    if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 75604310437898L).isSupported) {
                        return;
                    }
                }

                @Override
                public void onFragmentResume() {
                    if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 75608605405195L).isSupported) {
                        return;
                    }
                    // Removing the callback before opening makes it fire once, so later resumes of
                    // the main container do not open the page again.
                    current.getDelegate().getMainContainer().removeLifeCycleCallback(this);
                    openEvvivoPage(url, replace, popupId);
                }

                public void onStatusChanged(int status) {
                    if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(status, this, 75612900372492L).isSupported) {
                        return;
                    }
                }

                public void onPause() {
                    if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 75600015470601L).isSupported) {
                        return;
                    }
                }

                public void onResume() {

                }
            });
        }
    }

    /**
     * replaceLastFragmentType swaps out an existing fragment instead of stacking a new one on top.
     */
    public void openEvvivoPage(String url, boolean replaceLastFragmentType, String popupId) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy3Arg(url, Boolean.valueOf(replaceLastFragmentType), popupId, this, 75595720503304L).isSupported) {
            return;
        }
        // This is checked again because the method is public and can be called without going
        // through jumpEvvivoPage.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // Both source keys carry the delegate fragment's source path, and flag_new_instance is set
        // to true on both branches below.
        Bundle bundle = new Bundle();
        bundle.putString("evvivo_web_url", url);
        bundle.putString("evvivo_fo", "H5打开");
        bundle.putString("source_path", mDelegateFragment.getSourcePath());
        bundle.putString("key_identifier", mDelegateFragment.getSourcePath());

        // A url holding opentype=1 anywhere, such as a query ?a=2&opentype=1, shows the dialog
        // fragment; any other url uses the full web fragment.
        if (url.contains("opentype=1")) {
            bundle.putBoolean("flag_new_instance", true);
            AbsFrameworkFragment topFragment;
            // In dialog mode the replace is done on the delegate fragment that owns this bridge,
            // not on the current top fragment.
            if (replaceLastFragmentType && (topFragment = mDelegateFragment) != null) {
                topFragment.replaceFragment(EvvivoWebDialogFragment.class, bundle);
            } else {
                TopFragmentProvider.openFragment(EvvivoWebDialogFragment.class, bundle);
            }
        } else {
            bundle.putBoolean("flag_new_instance", true);
            AbsFrameworkFragment topFragment;
            if (replaceLastFragmentType) {
                topFragment = TopFragmentProvider.getCurrentFragment();
                // With no current fragment, a replace request falls back to opening the page
                // normally.
                if (topFragment != null) {
                    topFragment.replaceFragment(EvvivoWebFragment.class, bundle);
                } else {
                    TopFragmentProvider.openFragment(EvvivoWebFragment.class, bundle);
                }
            } else {
                topFragment = TopFragmentProvider.getCurrentFragment();
                // A dialog web fragment on top is asked to finish after a delay while the full web
                // page is opened.
                if (topFragment instanceof EvvivoWebDialogFragment) {
                    topFragment.finishSelfDelay(topFragment);
                    TopFragmentProvider.openFragment(EvvivoWebFragment.class, bundle);
                } else {
                    TopFragmentProvider.openFragment(EvvivoWebFragment.class, bundle);
                }
            }
        }
    }
}
