/*
 * Configures swipe-to-dismiss for an activity from Intent extras. onCreate reads the flags, picks
 * the transition, configures the SwipeBackLayout taken from the superclass and installs a listener
 * that defers to canSwipeNow. After that, onPostCreate may hand a deeplink to BackPressHandler,
 * and finish and onDestroy close out. Each method starts by asking SwordProxy whether it handles
 * the call whenever SwordSwitches.switches3 is non-null; if it does, the method returns at once,
 * with the proxy's result where there is one. The layout-forwarding methods rely on onCreate
 * having set swipeBackLayout.
 */
package com.zaltatro.android.app.swipeback;

import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.zaltatro.android.common.delegate.TitleDelegate;
import com.zaltatro.common.R;
import com.zaltatro.common.swipeback.ISwipeStateListener;
import com.zaltatro.common.swipeback.SwipeBackLayout;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.widget.loading.LoadingApmHelper;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import backpress.BackPressHandler;

public class KGSwipeBackActivity extends SwipeBackActivity {

    /**
     * These are the Intent extra keys read in onCreate and onPostCreate.
     */
    public static final String ACTIVITY_CAN_SWIPE = "canSwipe";
    public static final String ACTIVITY_ONLY_CAN_EDGE_LEFT_SWIPE = "edge_left_swipe";
    public static final String ACTIVITY_NO_ENTER_EXIT_ANIMATION = "no_enter_exit_animation";
    public static final String ACTIVITY_SHOULD_SHOW_DEEPLINK = "activity_should_show_deeplink";
    public static final String DEEPLINK_CONTENT = "deeplink_content";
    public static final String DEEPLINK_URI = "deeplink_uri";

    /**
     * The initial value comes from the ACTIVITY_CAN_SWIPE extra, and setCanSwipe changes it later.
     * It decides whether the gesture is enabled, whether the back button is replaced, whether
     * finish hides the keyboard and which transition is used.
     */
    protected boolean canSwipe;
    protected boolean noEnterExitAnimation;
    protected boolean shouldShowDeeplink;
    protected SwipeBackLayout swipeBackLayout;

    /**
     * swipeBackLayout is null until onCreate assigns it, so this method and the other forwarding
     * methods must not run before then.
     */
    public void addIgnoreRect(Rect rect) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(rect, this, 232301896527902L).isSupported) {
            return;
        }
        swipeBackLayout.addIgnoreRect(rect);
    }

    public void addIgnoredView(View v) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(v, this, 232293306593308L).isSupported) {
            return;
        }
        swipeBackLayout.addIgnoredView(v);
    }

    /**
     * The slide-out finish is started first, then the soft keyboard is dismissed.
     */
    public void backClick() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 232289011626011L).isSupported) {
            return;
        }
        scrollToFinishActivity();
        SystemUtils.hideSoftKeyboard(this);
    }

    /**
     * Returns true unless overridden; the listener installed in onCreate calls this each time the
     * layout asks, so an override can block swiping at runtime.
     */
    public boolean canSwipeNow() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 232310486463000L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return true;
    }

    @Override
    public void finish() {
        // When the proxy handles the call, super.finish is skipped as well, and the activity stays
        // open.
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 232319076397594L).isSupported) {
            return;
        }
        LoadingApmHelper.onPageFinish();
        // The keyboard is only hidden here when swiping is allowed.
        if (canSwipe) {
            SystemUtils.hideSoftKeyboard(this);
        }

        super.finish();
        // This is the same transition choice as in onCreate. A false noEnterExitAnimation gives
        // (0, 0), while a true value gives the swipe animations only if canSwipe is set; true with
        // canSwipe false leaves the transition unchanged.
        if (!noEnterExitAnimation) {
            overridePendingTransition(0, 0);
        } else if (canSwipe){
            overridePendingTransition(R.anim.comm_activity_open_swipe, R.anim.comm_activity_exit_swipe);

        }
    }

    @Override
    public void initBackBtn() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 232280421691417L).isSupported) {
            return;
        }
        // The back icon and callback are only replaced when swiping is allowed; otherwise the
        // title delegate keeps its existing back handling.
        if (canSwipe) {
            getTitleDelegate().setBackIconResource(R.drawable.comm_titlebar_back_selector);
            getTitleDelegate().setBackClickCallback(backClickCallback);
        }
    }

    /**
     * Routes title-bar back presses to backClick, so they finish by sliding out.
     */
    private TitleDelegate.OnBackClickCallback backClickCallback = new TitleDelegate.OnBackClickCallback() {
        @Override
        public void onBackClick(View v) {
            if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(v, this, 232362026071068L).isSupported) {
                return;
            }
            backClick();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(savedInstanceState, this, 232271831756319L).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        // The defaults when an extra is absent are canSwipe true, shouldShowDeeplink false and
        // noEnterExitAnimation true.
        canSwipe = getIntent().getBooleanExtra(ACTIVITY_CAN_SWIPE, true);
        shouldShowDeeplink = getIntent().getBooleanExtra(ACTIVITY_SHOULD_SHOW_DEEPLINK,false);

        noEnterExitAnimation = getIntent().getBooleanExtra(ACTIVITY_NO_ENTER_EXIT_ANIMATION, true);
        if (!noEnterExitAnimation) {
            overridePendingTransition(0, 0);
        } else if (canSwipe){
            overridePendingTransition(R.anim.comm_activity_open_swipe, R.anim.comm_activity_exit_swipe);
        }


        // This must follow super.onCreate, because SwipeBackActivity creates the helper that
        // supplies the layout there.
        swipeBackLayout = getSwipeBackLayout();

        swipeBackLayout.setEdgeTrackingEnabled(1);
        // The ACTIVITY_ONLY_CAN_EDGE_LEFT_SWIPE extra, default true, is passed straight to
        // setAllAreaCanScroll.
        swipeBackLayout.setAllAreaCanScroll(getIntent().getBooleanExtra(ACTIVITY_ONLY_CAN_EDGE_LEFT_SWIPE, true));
        // If setCanSwipe was called before onCreate, its value has already been replaced by the
        // extra read above.
        swipeBackLayout.setEnableGesture(canSwipe);

        // The layout asks this listener before allowing a swipe, and the answer comes from
        // canSwipeNow.
        swipeBackLayout.setSwipeStateListener(new ISwipeStateListener() {

            @Override
            public boolean canSwipe() {
                if (SwordSwitches.switches3 != null) {
                    SwordProxyResult result = SwordProxy.proxy0Arg(this, 232323371364891L);
                    if (result.isSupported) {
                        return (Boolean) result.result;
                    }
                }
                return canSwipeNow();
            }
        });

    }

    @Override
    public void onDestroy() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 232314781430297L).isSupported) {
            return;
        }
        // The layout is detached and released only after the superclass teardown has run.
        super.onDestroy();
        swipeBackLayout.detach();
        swipeBackLayout.release();
    }


    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(savedInstanceState, this, 232276126724120L).isSupported) {
            return;
        }
        super.onPostCreate(savedInstanceState);
        // The deeplink is handled only when the flag extra is set, the URI is non-null and the
        // content is non-empty; otherwise nothing happens.
        if (shouldShowDeeplink) {
            Intent intent = getIntent();
            Uri uri = intent.getParcelableExtra(DEEPLINK_URI);
            String content = intent.getStringExtra(DEEPLINK_CONTENT);
            if (uri != null && !TextUtils.isEmpty(content)) {
                BackPressHandler.getInstance().handleDeeplink(this,uri,content);
            }
        }
    }

    public void removeIgnoreRect(Rect rect) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(rect, this, 232306191495199L).isSupported) {
            return;
        }
        swipeBackLayout.removeIgnoreRect(rect);
    }

    public void removeIgnoredView(View v) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(v, this, 232297601560605L).isSupported) {
            return;
        }
        swipeBackLayout.removeIgnoredView(v);
    }

    /**
     * Safe to call before onCreate thanks to the null check, but onCreate then overwrites canSwipe
     * from the Intent.
     */
    public void setCanSwipe(boolean canSwipe) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(canSwipe, this, 232284716658714L).isSupported) {
            return;
        }
        this.canSwipe = canSwipe;
        if (swipeBackLayout != null) {
            swipeBackLayout.setEnableGesture(canSwipe);
        }
    }

}
