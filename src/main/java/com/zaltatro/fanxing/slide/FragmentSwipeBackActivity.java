/*
 * Hosts one Fragment, named by class in the launch intent, inside a swipe-back activity. Intent
 * flags pick a translucent theme, a full-screen container, swipe-back and the entry transition. On
 * first creation, the fragment receives the intent extras plus two from-activity flags as its
 * arguments and is added to the container. Results with selected request codes, new intents and
 * window focus changes are then forwarded to attached fragments that implement the matching
 * handler interface, and back presses go to the container fragment when it implements
 * OnBackPressListener.
 */
package com.zaltatro.fanxing.slide;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;

import androidx.fragment.app.Fragment;

import com.zaltatro.android.app.swipeback.SwipeBackActivity;
import com.zaltatro.jalderel.android.widget.ContainerLayout;
import com.zaltatro.common.R;
import com.zaltatro.common.base.page.PageInfoAnnotation;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.SystemUtils;

/**
 * 包含SwipeBack能力的用来容纳Fragment的Activity
 *
 * 如果只想实现SwipeBack能力，不想加载Fragment，指定EXTRA_CLASS的值为空字符串即可
 *
 */
@PageInfoAnnotation(id = 547694835)
public class FragmentSwipeBackActivity extends SwipeBackActivity {

    /**
     * 要加载的Fragment的类名
     */
    public static final String EXTRA_CLASS = "EXTRA_CLASS";
    public static final String EXTRA_DATA = "EXTRA_DATA";
    /**
     * 可以处理SwipeBack事件
     */
    public static final String EXTRA_CAN_SWIPE_BACK = "EXTRA_CAN_SWIPE_BACK";
    /**
     * 使用透明背景主题
     */
    public static final String EXTRA_TRANSPARENT_BACKGROUND = "EXTRA_TRANSPARENT_BACKGROUND";
    public static final String EXTRA_HAVE_TITLE = "EXTRA_HAVE_TITLE";
    /**
     * 使用全屏样式
     */
    public static final String EXTRA_FLAG_FULLSCREEN = "EXTRA_FLAG_FULLSCREEN";
    /**
     * 为false时关闭转场动画
     */
    public static final String EXTRA_OVERRIDE_PENDING_TRANSITION = "EXTRA_OVERRIDE_PENDING_TRANSITION";
    /**
     * 进来的来源
     */
    public static final String EXTRA_SOURCE = "EXTRA_SOURCE";

    /**
     * onCreate sets this to true in the hosted fragment's arguments.
     */
    public static final String EXTRA_FROM_ACTIVITY = "EXTRA_FROM_ACTIVITY";

    /**
     * 由此Activity容纳的Fragment都会收到该参数
     */
    public static final String EXTRA_FROM_SECOND_ACTIVITY = "EXTRA_FROM_SECOND_ACTIVITY";

    /**
     * 类是否存在
     */
    private boolean isClassExist(String clss) {
        // A null or unknown class name ends in a caught exception, so the trace is printed and
        // false is returned.
        try {
            Class.forName(clss);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme must be set before super.onCreate and setContentView for the translucent style
        // to take effect.
        if (getIntent().getBooleanExtra(EXTRA_TRANSPARENT_BACKGROUND, false)) {
            setTheme(R.style.fa_FXAppTheme_Translucent);
        }
        if (getIntent().getBooleanExtra(EXTRA_FLAG_FULLSCREEN, false)) {
            // requestWindowFeature must also come before content is set, and here it is only
            // requested on Lollipop and later.
            if (SystemUtils.getSdkVersion() >= Build.VERSION_CODES.LOLLIPOP) {
                requestWindowFeature(Window.FEATURE_NO_TITLE);
            }
            ContainerLayout containerLayout = new ContainerLayout(this);
            containerLayout.attachToActivity(this);
            containerLayout.setFitsSystemWindows(true);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fx_fragment_activity_layout);

        String fragClsName = getIntent().getStringExtra(EXTRA_CLASS);

        // Swipe-back is on when this extra is absent.
        setSwipeBackEnable(getIntent().getBooleanExtra(EXTRA_CAN_SWIPE_BACK, true));

        // Only an explicit false turns off the entry animation; when the extra is absent, the
        // default animation plays.
        if (!getIntent().getBooleanExtra(EXTRA_OVERRIDE_PENDING_TRANSITION, true)) {
            overridePendingTransition(0, 0);
        }

        // 创建并添加Fragment
        if (savedInstanceState == null && isClassExist(fragClsName)) {
            // This runs only on a fresh start with a loadable class. On recreation, the fragment
            // manager restores the earlier fragment, and adding it here too would stack a second
            // copy.
            try {
                // The class needs a public no-arg constructor and must be a Fragment; otherwise
                // the exception is reported and nothing is added.
                Fragment fragment = (Fragment) Class.forName(fragClsName).newInstance();
                // 将数据传递给Fragment
                Bundle bundle = getIntent().getExtras();
                // The launch extras become the fragment arguments, so every extra, EXTRA_CLASS
                // included, reaches the fragment.
                if (bundle == null) {
                    bundle = new Bundle();
                }
                // Both flags are written on top of the launch extras and replace any values with
                // the same keys.
                bundle.putBoolean(EXTRA_FROM_ACTIVITY, true);
                bundle.putBoolean(EXTRA_FROM_SECOND_ACTIVITY, true);
                fragment.setArguments(bundle);
                getSupportFragmentManager().beginTransaction()
                        .add(R.id.fx_fragment_container, fragment)
                        .commit();
            } catch (Exception e) {
                DebugLog.reportException(e);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only these three request codes are forwarded to fragments; other results stop at the
        // activity.
        if (requestCode == 10001 || requestCode == 10103
            || requestCode == 10104) {
            try {
                // Each attached fragment implementing the handler receives the result, but an
                // exception ends the loop early and is reported.
                for (Fragment temp : getSupportFragmentManager().getFragments()) {
                    if (temp instanceof OnActivityResultHandler) {
                        ((OnActivityResultHandler) temp).onActivityResult(requestCode, resultCode, data);
                    }
                }
            } catch (Exception e) {
                DebugLog.reportException(e);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Only the fragment in the container is asked. When it implements the listener, the
        // activity's default back handling is skipped, so that fragment must finish the activity
        // itself if it wants to.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fx_fragment_container);
        if (fragment instanceof FragmentSwipeBackActivity.OnBackPressListener) {
            ((FragmentSwipeBackActivity.OnBackPressListener) fragment).handleBackPress();
        } else {
            super.onBackPressed();
        }
    }


    /**
     * Implemented by the hosted fragment to take over back presses.
     */
    public interface OnBackPressListener {
        void handleBackPress();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // getIntent() is not updated here, so handler fragments must read the new intent from the
        // argument they receive.
        try {
            for (Fragment temp : getSupportFragmentManager().getFragments()) {
                if (temp instanceof NewIntentHandler) {
                    ((NewIntentHandler) temp).onNewIntent(intent);
                }
            }
        } catch (Exception e) {
            DebugLog.reportException(e);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Failures while forwarding focus changes are only printed, unlike the other callbacks,
        // which report them.
        try {
            for (Fragment temp : getSupportFragmentManager().getFragments()) {
                if (temp instanceof WindowFocusHandler) {
                    ((WindowFocusHandler) temp).onWindowFocusChanged(hasFocus);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
