package com.zaltatro.shortvideo.share.controller;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;

import com.zaltatro.common.sharev2.tools.ShareActivityDelegate;

import rx.Subscriber;

/**
 * Runs a share from inside a KGShareMainActivity for the share types that need an activity of
 * their own (type 5): once the host activity is created it hands {type, host activity} to the
 * controller's waiting subscriber, which builds the share module on that activity. The controller
 * calls finish() when the share succeeds, fails or is cancelled.
 */
public class ShareHackDelegate extends ShareActivityDelegate {

    private final ShareModuleController controller;
    private final Subscriber<? super Object[]> subscriber;
    private final int type;

    public ShareHackDelegate(ShareModuleController controller, Subscriber<? super Object[]> subscriber, int type) {
        this.controller = controller;
        this.subscriber = subscriber;
        this.type = type;
    }

    @Override
    public void onPreCreate(Bundle savedInstanceState) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (subscriber != null && !subscriber.isUnsubscribed()) {
            subscriber.onNext(new Object[]{type, mActivity});
            subscriber.onCompleted();
        }
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public boolean onFinish() {
        return false;
    }

    @Override
    public void onRestart() {
    }

    @Override
    public void onNewIntent(Intent intent) {
    }

    @Override
    public boolean onKeyEvent(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return false;
    }
}
