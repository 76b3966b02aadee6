/*
 * Sends the user to the login and registration screen when realtime forced login is on and the
 * stored login info is missing or incomplete. checkForceLogin makes that decision. showForceLogin
 * hides the main container behind the splash background and starts login with request code 100.
 * onActivityResult undoes this and posts LoginSuccessEvent, but only for request 100 with result
 * 999. The shown flag is set when login starts and cleared only by that result, and isShown
 * reports it.
 */
package app.player;

import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.zaltatro.android.app.MediaActivity;
import com.zaltatro.android.app.arkunit.main.MainUnitContainerView;
import com.zaltatro.common.useraccount.LoginRegLauncher;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.ThreadUtils2;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import de.greenrobot.event.EventBus;

import app.account3.LoginConfig;
import app.ark.ArkActivityController;
import app.core2.MediaActivityController;
import app.user.CommonEnvManager;
import app.model12.ThirdAuthInfo;
import splash.SplashResources;

public class ForceLoginDelegate {

    /**
     * Read again on each use, because getMediaActivity may return null, and showForceLogin then
     * does nothing.
     */
    private final MediaActivityController host;
    /**
     * True from the moment login is launched until onActivityResult sees 100 with 999; any other
     * result leaves it true.
     */
    private boolean shown = false;

    public ForceLoginDelegate(MediaActivityController mediaActivityController) {
        this.host = mediaActivityController;
    }

    private void showForceLogin() {
        // When the switch table exists and the proxy reports the call as supported, the body is
        // skipped; the same guard opens every method here.
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 81883552718344L).isSupported) {
            return;
        }

        final MediaActivity mediaActivity = host.getMediaActivity();
        if (mediaActivity == null) {
            return;
        }
        // Set before the launch, so isShown already answers true while the login screen is
        // opening.
        shown = true;

        final MainUnitContainerView view = (MainUnitContainerView) mediaActivity.findViewById(ArkActivityController.containerId);
        // The container stays suppressed until the idle callback below or a successful login
        // result unsuppresses it.
        view.suppress();

        // The splash background covers the window until the idle callback clears it.
        mediaActivity.getWindow().setBackgroundDrawableResource(SplashResources.getSplashBackgroundRes());
        // onActivityResult matches its first argument against this 100.
        LoginRegLauncher.startLoginRegActivityForResult(mediaActivity, 100);

        // Runs once the thread goes idle after the launch is queued. It clears the window
        // background only if the activity is not finishing, but it unsuppresses the container in
        // both cases.
        ThreadUtils2.runWhenIdle(new Runnable() {
            @Override
            public void run() {
                if (mediaActivity != null && !mediaActivity.isFinishing()) {
                    mediaActivity.getWindow().setBackgroundDrawable(null);
                }
                view.unsuppress();
            }
        });
    }

    /**
     * Does nothing unless LoginConfig.isRealtimeForceLogin() holds; shown is not consulted, so
     * each qualifying call launches login again.
     */
    public void checkForceLogin() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 81879257750543L).isSupported) {
            return;
        }
        if (!LoginConfig.isRealtimeForceLogin()) {
            return;
        }
        ThirdAuthInfo thirdAuthInfo = CommonEnvManager.getLoginInfo();
        if (thirdAuthInfo != null) {
            // Example: info with timestamp 0 and a non-empty url still forces login; timestamp 5
            // with an empty url does too; only a positive timestamp and a non-empty url pass.
            if (thirdAuthInfo.timestamp <= 0L || TextUtils.isEmpty(thirdAuthInfo.url)) {
                showForceLogin();
            }
        } else {
            showForceLogin();
        }
    }

    /**
     * The welcome guide has closed: the login check that waited for it runs now.
     */
    public void notifyGuideFinished() {
        checkForceLogin();
    }

    /**
     * Returns the proxy's Boolean when it handles the call, else the shown flag.
     */
    public boolean isShown() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 81874962783246L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return shown;
    }

    public void onActivityResult(int resultCode1, int resultCode2, @Nullable Intent data) {
        if (DebugLog.anyLogEnabled)
            DebugLog.logDebugPair("lsl_start", "ForceLoginDelegate#onActivityResult: " + resultCode1 + ", " + resultCode2);
        // Any other request code, or request 100 with a result other than 999, is ignored, leaving
        // shown true and the container suppressed or not as it was.
        if (resultCode1 == 100) {
            if (resultCode2 == 999) {
                shown = false;
                // The view is looked up again because showForceLogin keeps no reference to it.
                final MainUnitContainerView view = (MainUnitContainerView) host.getMediaActivity().findViewById(ArkActivityController.containerId);
                view.unsuppress();
                // Posted on the default EventBus only after the container is visible again.
                EventBus.getDefault().post(new LoginSuccessEvent());
            }
        }
    }
}
