/*
 * Reads an activity class name from the kmaname extra when created and starts that activity when
 * this page is destroyed. It also reports pause and resume to FloatTaskManager.
 */
package com.zaltatro.android.app.flexowebview;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.RequiresApi;

import com.zaltatro.android.app.floattask.FloatTaskManager;
import com.zaltatro.common.base.page.PageInfoAnnotation;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

@PageInfoAnnotation(id = 923340312)
public class MiniAppFlexoWebActivity extends KGFlexoWebActivity {

    private String targetActivityName;

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(savedInstanceState, this, 80247170153995L).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // The name is kept for onDestroy, which starts the activity it names.
        targetActivityName = intent.getStringExtra("kmaname");
    }

    @Override
    public void onDestroy() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 80255760088589L).isSupported) {
            return;
        }
        super.onDestroy();
        Intent intent = new Intent();
        intent.setClassName(this, targetActivityName);
        // FLAG_ACTIVITY_NEW_TASK lets the launch go ahead from an activity that is being
        // destroyed, without relying on this activity's task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @Override
    public void onPause() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 80251465121292L).isSupported) {
            return;
        }
        super.onPause();
        // Pause and resume send the same first argument, -2, with 2 on pause and 1 on resume.
        FloatTaskManager.getInstance().onTaskStateUpdated(-2, 2);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Unlike onPause, resume is not offered to SwordProxy and always reports.
        FloatTaskManager.getInstance().onTaskStateUpdated(-2, 1);
    }
}
