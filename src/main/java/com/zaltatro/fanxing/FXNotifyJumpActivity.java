package com.zaltatro.fanxing;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Target of the live-start notification MessageReceiver posts (type 8). The notification intent
 * carries no extras, so this trampoline only brings the app's launch page to the front and
 * closes itself. (Needs an activity entry in the manifest to be reachable.)
 */
public class FXNotifyJumpActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent launch = getPackageManager().getLaunchIntentForPackage(getPackageName());
        if (launch != null) {
            launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(launch);
        }
        finish();
    }
}
