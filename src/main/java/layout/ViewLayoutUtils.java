/*
 * Sizes a view to extend behind the status bar, exposes the status bar height supplied by the
 * callback held in the FrameworkCallbacks singleton, and detaches a view from its parent.
 * applyImmersiveLayout sets the layout fullscreen flag and then a height equal to a dialog
 * dimension plus that status bar height, picking the LayoutParams class from the type of root.
 * Each method first defers to SwordProxy when switches6 is set.
 */
package layout;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.res.DialogSizeRes;

import com.zaltatro.page.FrameworkCallbacks;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class ViewLayoutUtils {
    /**
     * root only chooses the LayoutParams class and is not changed; a root of none of the four
     * types leaves the view's params as they were.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static void applyImmersiveLayout(View view, Context context, ViewParent root) {
        if (SwordSwitches.switches6 != null
                && SwordProxy.proxy3Arg(view, context, root, null, 580606564946486L).isSupported) {
            return;
        }
        view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        // Checks run in order, so a root that subclasses one of these layouts takes the first
        // matching branch; the fresh params drop any margins the view had.
        if (root instanceof RelativeLayout) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // getDimension gives pixels as a float, e.g. 48.5 plus a status bar height of 24 makes
            // 72.5, which the cast truncates to 72.
            layoutParams.height = (int) (context.getResources().getDimension(DialogSizeRes.dialogSizeRes) + getStatusBarHeight(context));

            view.setLayoutParams(layoutParams);
        } else if (root instanceof LinearLayout) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.height = (int) (context.getResources().getDimension(DialogSizeRes.dialogSizeRes) + getStatusBarHeight(context));

            view.setLayoutParams(layoutParams);
        } else if (root instanceof FrameLayout) {
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.height = (int) (context.getResources().getDimension(DialogSizeRes.dialogSizeRes) + getStatusBarHeight(context));

            view.setLayoutParams(layoutParams);
        } else if (root instanceof ConstraintLayout) {
            ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.height = (int) (context.getResources().getDimension(DialogSizeRes.dialogSizeRes) + getStatusBarHeight(context));

            view.setLayoutParams(layoutParams);

        }
    }

    public static int getStatusBarHeight(Context context) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(context, null, 580610859913783L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return FrameworkCallbacks.getInstance().getCallback().getStatusBarHeight(context);

    }

    //remove this view from the parent which it attached to.
    // After this, this view can not be found by the parent.
    public static void removeFromParent(View v) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(v, null, 580602269979189L).isSupported) {
            return;
        }
        // The proxy check above runs before this test, so it can receive null.
        if (v == null) {
            return;
        }
        // A parent that is not a ViewGroup would throw ClassCastException here.
        ViewGroup parent = (ViewGroup) v.getParent();
        if (parent == null) {
            return;
        }
        parent.removeView(v);
    }

}
