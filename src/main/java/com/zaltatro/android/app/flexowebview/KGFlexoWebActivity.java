/*
 * Hosts one web fragment in an activity. It picks a plain KGFelxoWebFragment or an H5MainPage from
 * the launch extras, sets up the window, keyboard and background from more extras, then adds the
 * fragment to the layout. Pause, resume, stop, activity results and key presses are passed on to
 * that fragment. The activity is registered on the EventBus for its whole life, so a
 * VipPageCloseEvent can finish it, and on destroy it can send a broadcast carrying havePaySuccess.
 * Most methods first ask SwordProxy and skip their own body when the proxy reports the call as
 * supported.
 */
package com.zaltatro.android.app.flexowebview;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;

import androidx.annotation.RequiresApi;
import androidx.fragment.app.FragmentTransaction;

import com.zaltatro.android.app.miniapp.main.page.h5pkg.H5MainPage;
import com.zaltatro.common.R;
import com.zaltatro.common.constant.KGIntent;
import com.zaltatro.common.useraccount.app.SoftKeyboardResizer;
import com.zaltatro.common.utils.ErrorReporter;
import com.zaltatro.common.utils.statusbar.StatusBarUtil;
import com.zaltatro.framework.valrenix.vip.VipPageCloseEvent;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import de.greenrobot.event.EventBus;

import app.broadcast.BroadcastUtils;
import nightmode.NightModeUtils;

public class KGFlexoWebActivity extends KGBaseWebActivity {
    public static final String EXTRA_FROM_ACCOUNT_APPEAL = "extra_from_account_appeal";
    public static final String EXTRA_NEED_KEYBOARD = "extra_need_keyboard";
    public static final String EXTRA_WEB_ACTIVITY_BG = "extra_web_activity_bg";
    public static final String IS_MINI_APP = "is_mini_app";
    public static final String SOURCE = "source";
    /**
     * Looked up in onCreate after the layout is set; getContentRootView returns it and the
     * optional background is drawn on it.
     */
    private View contentView;
    /**
     * Sent as the "havePaySuccess" extra of the destroy broadcast.
     */
    private boolean havePaySuccess;
    /**
     * Read from the "sendDestoryMsg" extra (spelled that way), false when absent; decides whether
     * onDestroy sends its broadcast.
     */
    private boolean sendDestroyMsg;
    /**
     * Set from the SOURCE extra, "" when the key is absent.
     */
    private String source;
    /**
     * Stays null when the activity was not created through onCreate's fragment setup, so the
     * lifecycle forwards check it first.
     */
    protected KGFelxoWebFragment webFragment;

    @Override
    public void finish() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 67748815136269L).isSupported) {
            return;
        }
        super.finish();
    }

    public void setStatusBarForFullPage(boolean ignoreNavigation) {
        // ignoreNavigation only reaches the proxy; the window changes below are the same for
        // either value.
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy1Arg(ignoreNavigation, this, 67714455397389L).isSupported) {
            Window window = getWindow();
            window.clearFlags(201326592);
            window.getDecorView().setSystemUiVisibility(1792);
            window.addFlags(Integer.MIN_VALUE);
        }
    }

    public void removeStatusBarForFullPage() {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy0Arg(this, 67723045331983L).isSupported) {
            Window window = getWindow();
            window.clearFlags(67108864);
            window.clearFlags(134217728);
        }
    }

    @Override
    public View getContentRootView() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 67757405070863L);
            if (proxyResult.isSupported) {
                // When the proxy handles the call, its View replaces contentView.
                return (View) proxyResult.result;
            }
        }
        return this.contentView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (this.webFragment != null) {
            this.webFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    @RequiresApi(api = 21)
    public void onCreate(Bundle savedInstanceState) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(savedInstanceState, this, 67710160430092L).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        // The layout must be set before findViewById, otherwise contentView would be null and the
        // background step would be skipped.
        setContentView(R.layout.kg_web_activity);
        Bundle extras = getIntent().getExtras();
        this.contentView = findViewById(com.zaltatro.android.R.ViewIdResources.contentview);
        // The plain web fragment is created only when the extras neither mark a mini app nor carry a
        // non-empty EXTRA_KAN_SALES_UA. A missing bundle counts as neither. A mini app's H5 page
        // (KGMiniAppManager.startH5MainPage without a delegate) gets the mini app's H5 page fragment.
        if ((extras == null || !extras.getBoolean(IS_MINI_APP))
                && (extras == null || TextUtils.isEmpty(extras.getString("EXTRA_KAN_SALES_UA")))) {
            this.webFragment = new KGFelxoWebFragment();
        } else if (extras.getBoolean(IS_MINI_APP)) {
            this.webFragment = new H5MainPage();
        }
        if (extras != null) {
            // A true "statusbar" extra turns off the swipe-back gesture and tints the status bar
            // with the skin_title color.
            if (extras.getBoolean("statusbar")) {
                swipeBackLayout.setEnableGesture(false);
                getWindow().setStatusBarColor(getResources().getColor(R.color.skin_title));
            }
            this.sendDestroyMsg = extras.getBoolean("sendDestoryMsg", false);
            // These keys are written into the same bundle that setArguments passes to the fragment
            // further down, so the fragment sees them.
            extras.putBoolean("web_activity", true);
            extras.putBoolean("felxo_fragment_has_menu", false);
            // Both keyboard extras lead to the same setup; if both are true, the resizer is
            // attached twice.
            if (extras.getBoolean(EXTRA_FROM_ACCOUNT_APPEAL)) {
                this.webFragment.setIsWebAdjustResize(0);
                SoftKeyboardResizer.attach(getActivity());
            }
            if (extras.getBoolean(EXTRA_NEED_KEYBOARD)) {
                this.webFragment.setIsWebAdjustResize(0);
                SoftKeyboardResizer.attach(getActivity());
            }
            if (extras.getBoolean("extra_full_page_transparent")) {
                setStatusBarForFullPage(extras.getBoolean("extra_full_page_transparent_ignore_navigation", false));
            }
            // A resource id for the root background; 0 (also the value when the key is missing)
            // leaves the background unchanged.
            int backgroundRes = extras.getInt(EXTRA_WEB_ACTIVITY_BG, 0);
            View rootView = this.contentView;
            if (rootView != null && backgroundRes != 0) {
                rootView.setBackground(getResources().getDrawable(backgroundRes));
            }
            this.source = extras.getString(SOURCE, "");
        } else {
            // With no extras, an empty bundle is used so the fragment still gets non-null
            // arguments, and an error report is filed.
            extras = new Bundle();
            ErrorReporter.report();
        }
        // Arguments go in first, then the init notice and the self-start mark, and only then is
        // the fragment added to kg_flexo_web_layout without a tag.
        this.webFragment.setArguments(extras);
        this.webFragment.notifyFragmentInit();
        this.webFragment.setInvokeFragmentFirstStartBySelf();
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.add(com.zaltatro.android.R.ViewIdResources.kg_flexo_web_layout, this.webFragment, null);
        // Allowing state loss keeps the commit from failing if the activity state was already
        // saved.
        ft.commitAllowingStateLoss();
        // Paired with the unregister in onDestroy; without that call, onEventMainThread would
        // never be delivered.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy0Arg(this, 67731635267081L).isSupported) {
            super.onDestroy();
            // Unregistered after super.onDestroy, so events can still arrive during the base class
            // teardown.
            EventBus.getDefault().unregister(this);
            if (this.sendDestroyMsg) {
                // Only sent when the launch extras asked for it.
                KGIntent kGIntent = new KGIntent("com.zaltatro.android.action.action_send_destory_mgs");
                kGIntent.putExtra("havePaySuccess", this.havePaySuccess);
                BroadcastUtils.sendBroadcast(kGIntent);
            }
        }
    }

    public void onEventMainThread(VipPageCloseEvent event) {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy1Arg(event, this, 67727340299784L).isSupported) {
            // The fragment can keep the page open by reporting isHoldPageAfterPay; otherwise only
            // page ids 3, 1 and 4 close it, so an event with id 2 leaves the activity running.
            if (this.webFragment == null || !this.webFragment.isHoldPageAfterPay(event)) {
                if (event.getPageId() == 3 || event.getPageId() == 1 || event.getPageId() == 4) {
                    finish();
                }
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The fragment gets the key first; if it consumes the key, true is returned and the base
        // class never sees it.
        if (this.webFragment == null || !this.webFragment.onKeyDown(keyCode, event)) {
            return super.onKeyDown(keyCode, event);
        }
        return true;
    }

    @Override
    public void onNewIntent(Intent intent) {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy1Arg(intent, this, 67753110103566L).isSupported) {
            // The new intent goes only to the base class and is not passed to the fragment.
            super.onNewIntent(intent);
        }
    }

    @Override
    public void onPause() {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy0Arg(this, 67740225201675L).isSupported) {
            super.onPause();
            if (this.webFragment != null) {
                this.webFragment.onFragmentPause();
            }
        }
    }

    @Override
    public void onResume() {
        // No proxy check here, so a non-null fragment always receives the resume.
        super.onResume();
        if (this.webFragment != null) {
            this.webFragment.onFragmentResume();
        }
    }

    @Override
    public void onSkinAllChanged() {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy0Arg(this, 67718750364686L).isSupported) {
            super.onSkinAllChanged();
            // After a skin change the status bar is redrawn to match the current night-mode state.
            StatusBarUtil.updateStatusBar(getActivity().getWindow(), NightModeUtils.isNightMode());
        }
    }

    @Override
    public void onStart() {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy0Arg(this, 67735930234378L).isSupported) {
            super.onStart();
        }
    }

    @Override
    public void onStop() {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy0Arg(this, 67744520168972L).isSupported) {
            super.onStop();
            // The fragment is told to stop after the activity's own onStop has run.
            if (this.webFragment != null) {
                this.webFragment.onFragmentStop();
            }
        }
    }
}
