/*
 * Shows and hides clickable buttons in a column pinned to the bottom-end corner of an activity's
 * decor view, and moves a shown button to whichever other activity resumes next. toggleFloatButton
 * either removes the given button from the column or adds it, inflating the column when the decor
 * view has none. Each shown button gets an Application lifecycle callback, kept in a static map
 * keyed by the button; hiding the button unregisters that callback. Exceptions are logged, not
 * thrown.
 */
package floatview;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.context2.AppState;
import com.zaltatro.android.app.ForegroundHelper;
import com.zaltatro.android.app.player.utils.PlayerUtils;
import com.zaltatro.common.R;
import com.zaltatro.common.exit.ActivityHolder;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.ThreadUtils2;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.HashMap;
import java.util.Map;

import util.DisplayUtils2;

/**
 * 悬浮按钮管理类
 */
public class FloatButtonManager {

    /**
     * Lets the hide path find and unregister the callback of a given button; showing the same view
     * again replaces its entry through put.
     */
    private static final Map<View, Application.ActivityLifecycleCallbacks> lifecycleCallbacks = new HashMap<>();

    /**
     * When show is true, the caller's layoutParams object has its bottomMargin overwritten; a null
     * activity makes the call do nothing.
     */
    public static void toggleFloatButton(Activity activity, final String tag, final View view,
                                         final boolean show,final LinearLayout.LayoutParams layoutParams,
                                         final View.OnClickListener listener) {
        // When SwordSwitches.switches3 is set and the SwordProxy call reports isSupported, the
        // method returns before doing any of its own work.
        if (SwordSwitches.switches3 != null
                && SwordProxy.proxy6Arg(activity, tag, view, show, layoutParams, listener, null, 253781028295199L).isSupported) {
            return;
        }
        if (activity == null) {
            return;
        }
        try {
            // A finishing or destroyed activity is not used; after 1000 ms the call is retried on
            // ActivityHolder's top activity, and that retry goes through the same checks, so it
            // returns on null or waits again.
            if (activity.isFinishing() || activity.isDestroyed()) {
                ThreadUtils2.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Activity curActivity = ActivityHolder.getInstance().getTopActivity();
                        toggleFloatButton(curActivity, tag, view, show, layoutParams, listener);
                    }
                }, 1000L);
                return;
            }
            ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
            int i = 0;
            // Finding the column by its layout id lets a later call reuse the column an earlier
            // call added to this decor view.
            LinearLayout bottomContainer = decorView.findViewById(R.id.right_bottom_root_container);
            if (!show) {
                // 隐藏则直接移除已添加的按钮
                if (bottomContainer == null || bottomContainer.getVisibility() != View.VISIBLE || bottomContainer.getChildCount() == 0) {
                    return;
                }

                while (i < bottomContainer.getChildCount()) {
                    if (view.equals(bottomContainer.getChildAt(i))) {
                        view.setVisibility(View.GONE);
                        bottomContainer.removeView(view);
                        //反注册销毁容器操作
                        Application.ActivityLifecycleCallbacks callback = lifecycleCallbacks.get(view);
                        lifecycleCallbacks.remove(view);
                        AppState.getApplication().unregisterActivityLifecycleCallbacks(callback);
                        break;
                    }
                    i++;
                }
                return;
            }

            if (bottomContainer == null) {
                //若父容器为空新建容器并添加
                bottomContainer = (LinearLayout) LayoutInflater.from(AppState.getContext())
                        .inflate(R.layout.layout_right_bottom_container, null);
                // A new column gets a 20 dp end margin and a bottom margin taken from
                // PlayerUtils.computeBottomHeight.
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                params.gravity = Gravity.BOTTOM | Gravity.END;
                params.bottomMargin = PlayerUtils.computeBottomHeight(
                        AppState.getContext(), false, false, true,
                        true, true);
                params.rightMargin = DisplayUtils2.dip2px(activity, 20);
                bottomContainer.setLayoutParams(params);
            }
            // 新增按钮默认下边距 10dp
            layoutParams.bottomMargin = DisplayUtils2.dip2px(activity, 10);
            view.setLayoutParams(layoutParams);

            // The wrapper forwards taps to listener and ignores them when listener is null.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClick(v);
                        ForegroundHelper.getInstance().getTopActivity();
                    }
                }
            });

            bottomContainer.addView(view);
            bottomContainer.setVisibility(View.VISIBLE);
            // A freshly inflated column is attached here and registered with FloatViewManager; a
            // column that was found already has a parent, so Android's addView throws and the
            // ignored exception also skips registering it again.
            try {
                ((ViewGroup) activity.getWindow().getDecorView()).addView(bottomContainer);
                FloatViewManager.registerFloatView(bottomContainer, "debughaha");
            } catch (Exception ignore) {
            }
            bottomContainer.bringToFront();

            // When any other activity resumes, the callback empties this activity's column,
            // unregisters itself and shows the button again in the resumed activity, where a new
            // callback replaces this one in the map. Emptying the old column detaches the button,
            // which Android requires before addView can place it in another parent.
            Application.ActivityLifecycleCallbacks lifecycleCallback = new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle bundle) {
                    // This callback and the others apart from onActivityResumed only hand their
                    // arguments to SwordProxy.
                    if (SwordSwitches.switches3 != null) {
                        SwordProxy.proxy2Arg(activity, bundle, this, 253785323263000L);
                    }
                }

                @Override
                public void onActivityStarted(@NonNull Activity activity) {
                    if (SwordSwitches.switches3 != null) {
                        SwordProxy.proxy1Arg(activity, this, 253789618230297L);
                    }
                }

                @Override
                public void onActivityResumed(@NonNull Activity activity1) {
                    if (SwordSwitches.switches3 != null
                            && SwordProxy.proxy1Arg(activity1, this, 253793913197594L).isSupported) {
                        return;
                    }
                    // A resume of the activity that shows the button leaves the button where it
                    // is.
                    if (activity1.equals(activity)) {
                        return;
                    }
                    ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
                    LinearLayout bottomContainer = decorView.findViewById(R.id.right_bottom_root_container);
                    bottomContainer.removeAllViews();
                    AppState.getApplication().unregisterActivityLifecycleCallbacks(this);
                    toggleFloatButton(activity1, tag, view, show, layoutParams, listener);

                }

                @Override
                public void onActivityPaused(@NonNull Activity activity) {
                    if (SwordSwitches.switches3 != null) {
                        SwordProxy.proxy1Arg(activity, this, 253798208164891L);
                    }
                }

                @Override
                public void onActivityStopped(@NonNull Activity activity) {
                    if (SwordSwitches.switches3 != null) {
                        SwordProxy.proxy1Arg(activity, this, 253802503132188L);
                    }
                }

                @Override
                public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle bundle) {
                    if (SwordSwitches.switches3 != null) {
                        SwordProxy.proxy2Arg(activity, bundle, this, 253806798099485L);
                    }
                }

                @Override
                public void onActivityDestroyed(@NonNull Activity activity) {
                    if (SwordSwitches.switches3 != null) {
                        SwordProxy.proxy1Arg(activity, this, 253811093066782L);
                    }
                }
            };
            lifecycleCallbacks.put(view, lifecycleCallback);
            // Registering on the Application lets the callback see the lifecycle of every
            // activity, not just the one given here.
            AppState.getApplication().registerActivityLifecycleCallbacks(lifecycleCallback);
        } catch (Exception e) {
            DebugLog.logErrorWithTrace("FloatBtnManager", e);
        }
    }
}
