/*
 * Shows the start-up privacy dialog and, depending on how the app was started and on earlier
 * choices, moves on to the main app, a basic-mode activity or process exit. onCreate styles the
 * window, accepts a forwarded launch intent only when it resolves to an exported activity of this
 * package, and derives startSource from it; showPrivacyFlow then uses startSource to pick the
 * dialog's actions. PrivacySettings flags are written before launching, and each launch that
 * starts an activity ends in finishAndExit, which finishes and kills the process 500 ms later.
 * Most methods defer to SwordProxy first when SwordSwitches.switches1 is set and the proxy reports
 * isSupported.
 */
package com.zaltatro.common.privacy;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import resid.AttrIds;
import resid.LayoutIds;

public class AppStartPrivacyActivity extends Activity {
    private final int primaryStyle = AttrIds.attrTheme;
    private final int secondaryStyle = AttrIds.attrStyle;
    private Intent launchIntent = null;
    private int startSource = 0;

    /**
     * An explicit "app_starter" extra wins; otherwise 2 is returned when the target class name
     * contains "HiCarNewSplashActivity", and 0 in every other case, including an intent with no
     * component.
     */
    private int getStartSource(@NonNull Intent intent) {
        SwordProxyResult proxyResult;
        if (SwordSwitches.switches1 == null || !(proxyResult = SwordProxy.proxy1Arg(intent, this, 326417519115L)).isSupported) {
            if (intent.hasExtra("app_starter")) {
                return intent.getIntExtra("app_starter", 0);
            }
            ComponentName launchComponent = intent.getComponent();
            if (launchComponent == null || !launchComponent.getClassName().contains("HiCarNewSplashActivity")) {
                return 0;
            }
            return 2;
        }
        return ((Integer) proxyResult.result).intValue();
    }

    /**
     * Only an exported activity of this package passes, so a forwarded intent aimed at another
     * app, or at nothing, is ignored.
     */
    private boolean isOwnEntryActivity(@NonNull Intent intent) {
        ResolveInfo info = getPackageManager().resolveActivity(intent, 0);
        return info != null && info.activityInfo != null
                && getPackageName().equals(info.activityInfo.packageName)
                && info.activityInfo.exported;
    }

    private boolean isLargeScreen() {
        SwordProxyResult proxyResult;
        if (SwordSwitches.switches1 == null || !(proxyResult = SwordProxy.proxy0Arg(this, 352187323401L)).isSupported) {
            // screenLayout & 15 keeps the size bits; 3 and 4 are large and extra-large, so a
            // normal-size screen (2) gets a locked orientation.
            if ((getResources().getConfiguration().screenLayout & 15) >= 3) {
                return true;
            }
            return false;
        }
        return ((Boolean) proxyResult.result).booleanValue();
    }
    private static void killApp() {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy0Arg(null, 356482290698L).isSupported) {
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }
    private void acceptAndLaunchMain(){
         if (SwordSwitches.switches1 == null || !SwordProxy.proxy0Arg(this, 369367192589L).isSupported) {
            // Both flags are reset before launching, so a later plain start does not jump straight
            // to basic mode.
            PrivacySettings.getInstance().setNewInstallPrevAgree(false);
            PrivacySettings.getInstance().setNewInstallPrevBasicMode(false);
            launchMainApp();
             return;
         }
    }
    private void acceptAndEnterBasicMode() {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy0Arg(this, 365072225292L).isSupported) {
            PrivacySettings.getInstance().setNewInstallPrevBasicMode(true);
            launchBasicMode();
            return;
        }
    }
    private static void acceptAndRun(Runnable action) {
        // Wraps the dialog's second action so NewInstallPrevAgree is set to true before that
        // action runs, whichever of finishAndExit, launchBasicMode or acceptAndEnterBasicMode it
        // is.
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy1Arg(action, null, 360777257995L).isSupported) {
            PrivacySettings.getInstance().setNewInstallPrevAgree(true);
            action.run();
            return;
        }
    }
    private void finishAndExit() {
        if (SwordSwitches.switches1 != null) {
            if (SwordProxy.proxy0Arg(this, 343597388303L).isSupported) {
                return;
            }
        }
        finish();
        // The kill is posted 500 ms later on the main looper instead of run at once, so finish()
        // and any startActivity already issued go out first; the whole process then ends.
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            killApp();
        }, 500);
    }

    private void launchBasicMode() {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy0Arg(this, 339302421006L).isSupported) {
            // An implicit intent: if no activity handles this action, startActivity throws
            // ActivityNotFoundException.
            startActivity(new Intent("com.zaltatro.action.LAUNCH_BASIC_MODE"));
            overridePendingTransition(0, 0);
            finishAndExit();
        }
    }

    private void launchMainApp() {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy0Arg(this, 335007453709L).isSupported) {
            Intent intent = this.launchIntent;
            // Without a forwarded intent the package's launcher intent is used; if that is null
            // too, nothing starts and this activity stays open.
            if (intent == null) {
                intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
            }
            if (intent != null) {
                // setFlags replaces every flag the intent carried with FLAG_ACTIVITY_SINGLE_TOP
                // alone.
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finishAndExit();
            }
        }
    }

    void showPrivacyFlow() {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy0Arg(this, 330712486412L).isSupported) {
            Runnable leftAction = () -> acceptAndLaunchMain();
            Runnable rightAction;
            boolean closeDialog = true;
            // Source 2 exits and 1 goes to basic mode; anything else enters basic mode only when
            // the config's report switch is on, and exits otherwise. closeDialog stays true only
            // for source 1.
            switch (startSource) {
                case 2:
                    closeDialog = false;
                    rightAction = () -> finishAndExit();
                    break;
                case 1:
                    rightAction = () -> launchBasicMode();
                    break;
                default:
                    closeDialog = false;
                    rightAction = ActionType.config.isReportEnabled()
                            ? () -> acceptAndEnterBasicMode()
                            : () -> finishAndExit();
                    break;
            }
            final Runnable finalRightAction = rightAction;
            ActionType.showPrivacyDialog(this, leftAction, () -> acceptAndRun(finalRightAction), closeDialog);
            return;
        }
    }

    @Override
        public void onCreate(@Nullable android.os.Bundle savedInstanceState) {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy1Arg(savedInstanceState, this, 322122551818L).isSupported) {
            // Orientation is requested before super.onCreate; large screens may rotate, others
            // keep their current orientation.
            if (isLargeScreen()) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
            }
            super.onCreate(savedInstanceState);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
            setContentView(LayoutIds.appStartPrivacyActivity);
            Intent intent = getIntent();
            if (intent != null) {
                int backgroundResource = intent.getIntExtra("app_start_background", 0);
                // Only a positive resource id replaces the window background; the default 0 leaves
                // the theme's.
                if (backgroundResource > 0) {
                    getWindow().setBackgroundDrawableResource(backgroundResource);
                }
                Intent launchIntent = intent.getParcelableExtra("app_start_intent");
                if (launchIntent != null && isOwnEntryActivity(launchIntent)) {
                    this.launchIntent = launchIntent;
                    this.startSource = getStartSource(launchIntent);
                }
            }
            // A plain start (source 0) that earlier chose basic mode skips the dialog; sources 1
            // and 2 always show it.
            if (this.startSource == 0
                    && PrivacySettings.getInstance().isNewInstallPrevBasicMode()) {
                launchBasicMode();
                return;
            } else {
                showPrivacyFlow();
            }
            return;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy1Arg(outState, this, 347892356104L).isSupported) {
            FragmentManager fm = getFragmentManager();
            // The count is read once, then one pop is requested per back-stack entry before the
            // state is saved.
            int backStackSize = fm.getBackStackEntryCount();
            for (int i = 0; i < backStackSize; i++) {
                fm.popBackStack();
            }
            super.onSaveInstanceState(outState);
            return;
        }
    }
}
