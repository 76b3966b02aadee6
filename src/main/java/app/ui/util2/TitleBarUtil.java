/*
 * Static helpers that size a title bar to cover the status bar area and set an activity's system
 * UI visibility flags. On SDK 19 and up, applyTitleBarOffset gives the view new match-parent
 * layout params of the parent's type, with a height of 45dp plus the status bar height. On SDK 21
 * and up it also sets a visibility flag on the view. setStatusBarMode applies one of two flag
 * values to the decor view, chosen by lightStatusBar.
 */
package app.ui.util2;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.zaltatro.common.utils.SystemUtils;

public class TitleBarUtil {
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static void applyTitleBarOffset(View view, Context context) {
        if (view == null) {
            return;
        }
        if (getSdkVersion() >= 19) {
            // Lay the bar out under the status bar: 45dp title plus the status bar height
            if (getSdkVersion() >= 21) {
                view.setSystemUiVisibility(1024);
            }
            // A view without a parent, or whose parent is not one of the four layout types below,
            // keeps its current params.
            if (view.getParent() != null) {
                ViewParent parent = view.getParent();
                if (parent instanceof RelativeLayout) {
                    // New params replace the old ones, so earlier margins or layout rules are not
                    // carried over. Example: if dipToPx(45) gives 135 px and the status bar is 72
                    // px, the height becomes 207 px.
                    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    lp.height = SystemUtils.dipToPx(45.0F) + SystemUtils.getStatusBarHeight(context);
                    view.setLayoutParams(lp);
                } else if (parent instanceof LinearLayout) {
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    lp.height = SystemUtils.dipToPx(45.0F) + SystemUtils.getStatusBarHeight(context);
                    view.setLayoutParams(lp);
                } else if (parent instanceof FrameLayout) {
                    FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    lp.height = SystemUtils.dipToPx(45.0F) + SystemUtils.getStatusBarHeight(context);
                    view.setLayoutParams(lp);
                } else if (parent instanceof ConstraintLayout) {
                    ConstraintLayout.LayoutParams lp = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    lp.height = SystemUtils.dipToPx(45.0F) + SystemUtils.getStatusBarHeight(context);
                    view.setLayoutParams(lp);
                }
            }
        }
    }

    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    /**
     * activity must be non-null and have a window. The chosen value replaces every visibility flag
     * the decor view had before.
     */
    public static void setStatusBarMode(Activity activity, boolean lightStatusBar) {
        View decorView = activity.getWindow().getDecorView();
        if (lightStatusBar) {
            decorView.setSystemUiVisibility(9216);
        } else {
            decorView.setSystemUiVisibility(1280);
        }
    }
}
