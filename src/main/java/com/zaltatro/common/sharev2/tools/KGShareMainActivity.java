package com.zaltatro.common.sharev2.tools;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;

import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.Map;

/**
 * The activity that hosts a share delegate (ShareActivityDelegate): the delegate registers itself
 * with registerExecutor before the launch, the returned key travels as "launch_time", and this
 * activity takes it back, attaches itself and hands every lifecycle call to it. Without a
 * delegate the activity closes at once.
 */
public class KGShareMainActivity extends KGShareBaseActivity {
    private static final Map<String, Object> executors = new HashMap<>();
    private static long lastKey;

    private ShareActivityDelegate executor;
    /** Type of the share item being shared (set on click; 20 = WeChat status, which shows no progress). */
    public int sharedType;

    /** Registers a delegate for the next launch and returns the key that finds it again. */
    public static String registerExecutor(Object executor) {
        synchronized (executors) {
            long key = Math.max(System.currentTimeMillis(), lastKey + 1);
            lastKey = key;
            String launchTime = String.valueOf(key);
            executors.put(launchTime, executor);
            return launchTime;
        }
    }

    /** Registers an executor under a name (looked up by "executor_name"). */
    public static void registerExecutor(String executorName, Object executor) {
        synchronized (executors) {
            executors.put(executorName, executor);
        }
    }

    private static Object takeExecutor(Intent intent) {
        if (intent == null) {
            return null;
        }
        synchronized (executors) {
            Object executor = executors.remove(intent.getStringExtra("launch_time"));
            if (executor == null) {
                executor = executors.get(intent.getStringExtra("executor_name"));
            }
            return executor;
        }
    }

    /** Task type of this page (the mini-app proxy page overrides it). */
    public int getCurrentTaskType() {
        return 0;
    }

    /** Progress dialog of a share on its way; the page and reason ids are statistics only. */
    public void showProgressDialog(int pageId, int reason) {
        showProgressDialog(true, null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Object found = takeExecutor(getIntent());
        if (found instanceof ShareActivityDelegate) {
            executor = (ShareActivityDelegate) found;
            executor.attachActivity(this);
            executor.onPreCreate(savedInstanceState);
        }
        super.onCreate(savedInstanceState);
        if (executor == null) {
            finish();
            return;
        }
        executor.onCreate(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (executor != null) {
            executor.onStart();
        }
    }

    @Override
    public void onRestart() {
        super.onRestart();
        if (executor != null) {
            executor.onRestart();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (executor != null) {
            executor.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (executor != null) {
            executor.onPause();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (executor != null) {
            executor.onStop();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (executor != null) {
            executor.onDestroy();
        }
    }

    /** The delegate may keep the page open by answering true. */
    @Override
    public void finish() {
        if (executor != null && executor.onFinish()) {
            return;
        }
        super.finish();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (executor != null) {
            executor.onNewIntent(intent);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (executor != null && executor.onKeyEvent(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (executor != null) {
            executor.onConfigurationChanged(newConfig);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (executor != null) {
            executor.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (executor != null) {
            executor.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (executor != null) {
            executor.onWindowFocusChanged(hasFocus);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (executor != null && executor.onCreateOptionsMenu(menu)) {
            return true;
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (executor != null && executor.onOptionsItemSelected(item)) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
