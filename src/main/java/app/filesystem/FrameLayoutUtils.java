/*
 * Centers a child view inside its FrameLayout parent by setting the center gravity on its layout
 * params, and optionally sets its width and height as well. Both methods do nothing for a null
 * view or for params that are not FrameLayout params. Both write the params back with
 * setLayoutParams so the new values are applied.
 */
package app.filesystem;

import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

public class FrameLayoutUtils {

  /**
   * 让这个View居中,仅对FrameLayout的子View有效
   *
   * @param childView 要居中的View
   */
  public static void centerView(View childView) {
    if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(childView, null, 99166501374984L).isSupported) return;
    if (null == childView) return;
    if (!(childView.getLayoutParams() instanceof FrameLayout.LayoutParams)) return;
    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) childView.getLayoutParams();
    params.gravity = Gravity.CENTER;
    childView.setLayoutParams(params);
  }

  public static void setCenteredSize (View childView, int width, int height) {
    // Width and height are stored exactly as given, so layout-param constants such as match-parent
    // pass straight through.
    if (SwordSwitches.switches1 != null && SwordProxy.proxy3Arg(childView, width, height, null, 99162206407183L).isSupported) return;
    if (null == childView) return;
    if (!(childView.getLayoutParams() instanceof FrameLayout.LayoutParams)) return;
    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) childView.getLayoutParams();
    params.width = width;
    params.height = height;
    params.gravity = Gravity.CENTER;
    childView.setLayoutParams(params);

  }

}
