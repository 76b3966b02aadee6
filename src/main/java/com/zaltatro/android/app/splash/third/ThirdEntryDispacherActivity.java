/*
 * Acts as a short-lived entry activity for intents arriving from outside the app. onCreate fixes
 * the screen orientation, marks the welcome guide as shown, lets SchemeIntentHandler try the
 * intent, starts MediaActivity with it when the handler declines, and finishes in every path.
 * getIntent wraps the launch intent once in a SafeIntentWrapper and caches it, so
 * handleThirdIntent and MediaActivity.startUp share one object and see each other's changes to its
 * flags and data.
 */
package com.zaltatro.android.app.splash.third;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;

import com.zaltatro.android.app.MediaActivity;
import com.zaltatro.android.app.player.utils.ScreenLayoutHelper;
import com.zaltatro.android.app.welcome.CylevelWelcomeGuide;
import com.zaltatro.common.datacollect.AutoStartOriginTracer;
import com.zaltatro.common.utils.RecognizeRequest;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.SafeIntentWrapper;
import com.zaltatro.common.utils.SystemUtils;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.intent.SchemeIntentHandler;
import ixvezo.Logger2;

public class ThirdEntryDispacherActivity extends Activity {

    public ThirdEntryDispacherActivity() {
        // Reports this class name to AutoStartOriginTracer at construction, before onCreate runs.
        AutoStartOriginTracer.getInstance().onServiceStart(getClass().getName());
    }

    /**
     * Only a requested orientation of SCREEN_ORIENTATION_LOCKED is changed: to USER when the model
     * is allowed and the wide layout is active, otherwise to PORTRAIT. Any exception is logged and
     * the orientation is left as it was.
     */
    private void adjustOrientation() {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy0Arg(this, 101730596888589L).isSupported) {
            try {
                if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LOCKED) {
                    if (ScreenLayoutHelper.isModelAllowed() && ScreenLayoutHelper.isWideLayoutActive()) {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
                    } else {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    }
                }
            } catch (Exception e) {
                DebugLog.logThrowable(e);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy1Arg(savedInstanceState, this, 101722006953995L).isSupported) {
            // Orientation is unlocked before super.onCreate and adjusted only after it.
            SystemUtils.unlockOrientation(this);
            super.onCreate(savedInstanceState);
            adjustOrientation();

            CylevelWelcomeGuide.markShown();
            if (RecognizeRequest.isCustomVersion()) {
                RecognizeRequest.saveVersionCode();
            }
            Intent originIntent = getIntent();

            if (!handleThirdIntent(originIntent)) {
                // On a SecurityException retry once without the intent's data
                try {
                    MediaActivity.startUp(this, originIntent, true);
                } catch (SecurityException e) {
                    Logger2.logForce("ThirdEntryDispacherActivityLog", "start MA SecurityException originIntent:" + originIntent + ", e:" + Log.getStackTraceString(e));
                    // This clears the data on the cached wrapper, so every later getIntent call
                    // also returns the intent without data.
                    originIntent.setData(null);
                    MediaActivity.startUp(this, originIntent, true);
                }
            }
            finish();
        }
    }

    private Intent safeIntent;

    @Override
    public Intent getIntent() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 101726301921292L);
            if (proxyResult.isSupported) {
                return (Intent) proxyResult.result;
            }
        }
        // Outside the proxy path the result is never null: a missing launch intent becomes an
        // empty Intent before it is wrapped and cached.
        if (safeIntent != null) {
            return safeIntent;
        }
        Intent originIntent = super.getIntent();
        if (originIntent == null) {
            originIntent = new Intent();
        }
        safeIntent = new SafeIntentWrapper(originIntent);
        return safeIntent;
    }

    private boolean handleThirdIntent(Intent intent) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(intent, this, 101734891855886L);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }

        // The read-URI grant flag is added to the shared cached intent, so it stays on the intent
        // passed to MediaActivity when the handler returns false.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return new SchemeIntentHandler(this).handleStartIntent(intent);
    }

}
