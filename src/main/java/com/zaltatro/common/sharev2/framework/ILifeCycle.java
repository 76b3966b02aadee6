/*
 * Lists callbacks matching Activity lifecycle, key, configuration, result, permission and menu
 * events. All of them are abstract except onWindowFocusChanged, which has a default body.
 */
package com.zaltatro.common.sharev2.framework;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * Activity的生命周期回调方法
 */

public interface ILifeCycle {
    void onPreCreate(Bundle savedInstanceState);

    void onCreate(Bundle savedInstanceState);

    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();

    boolean onFinish();

    void onRestart();

    void onNewIntent(Intent intent);

    boolean onKeyEvent(int keyCode, KeyEvent event);

    void onConfigurationChanged(Configuration newConfig);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    boolean onCreateOptionsMenu(Menu menu);

    boolean onOptionsItemSelected(MenuItem item);

    /**
     * Implementers need not override this; apart from the SwordProxy call, the default body does
     * nothing with hasFocus.
     */
    default void onWindowFocusChanged(boolean hasFocus){
        if (SwordSwitches.switches5 != null) {
            SwordProxy.proxy1Arg(hasFocus, this, 481762187659816L);
        }
    }
}
