package com.zaltatro.android.app.splash;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.zaltatro.android.app.MediaActivity;

import app.privacy2.PrivacyHelper;
import splash.SplashResources;

/**
 * The launcher (behind the logo activity-aliases, the shortcuts and MediaActivity.startUp). Until
 * the user has agreed to the privacy terms it hands the start over to the consent screen, with the
 * intent it was started with; afterwards it shows the splash background and goes on to
 * MediaActivity with that intent's action, data and extras, then finishes.
 */
public class SplashActivity extends Activity {

    private static final String TAG = "SplashActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int background = SplashResources.getSplashBackgroundRes();
        getWindow().setBackgroundDrawableResource(background);
        Intent source = getIntent();
        if (!PrivacyHelper.isAgreed()) {
            Log.i(TAG, "privacy not agreed, start the consent screen");
            PrivacyHelper.startPrivacyActivity(this, source, background);
            finish();
            return;
        }
        startActivity(buildMainIntent(source));
        overridePendingTransition(0, 0);
        finish();
    }

    /**
     * The main screen gets the launch as it came (action, data, extras); from a launcher or a
     * shortcut it opens on top of a task of its own.
     */
    private Intent buildMainIntent(Intent source) {
        Intent intent = source != null ? new Intent(source) : new Intent();
        intent.setClass(this, MediaActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        return intent;
    }
}
