/*
 * Implements DelayedGuide by building and showing a popup with a small triangle above a rounded
 * text bubble, placed below the anchor view and shifted left. canShowOn does the actual showing,
 * keeps the window in a weak reference and records a boolean preference, then returns true so
 * show() arms the timed dismissal. Dismissing the window triggers onDismiss, which funnels into
 * dismissPopup to close it and drop the reference.
 */
package lorderel;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;

import com.zaltatro.common.R;
import com.zaltatro.common.setting.CommonDefaultPrefs;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.ktv.android.common.widget.TriangleView;
import com.zaltatro.uilib.widget.textview.KGUITextView;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import guide.GuideHelper;

import skincolor.SkinColorKey;

import java.lang.ref.WeakReference;

import skin.custom.SkinManager;

public class AikGuidePopup extends GuideHelper implements PopupWindow.OnDismissListener {
  /**
   * Weak so this guide does not keep the window alive; null when no popup is tracked.
   */
  private WeakReference<PopupWindow> popupRef;


  private PopupWindow createContentLayout(final View anchor) {
    if (SwordSwitches.switches2 != null) {
      SwordProxyResult result = SwordProxy.proxy1Arg(anchor, this, 201360953202706L);
      if (result.isSupported) {
        PopupWindow window = (PopupWindow) result.result;
        return window;
      }
    }

    Context context = anchor.getContext();
    final LinearLayout layout = new LinearLayout(context);
    layout.setPadding(0, 0, 0, 0);
    // Orientation 1 is vertical and gravity 17 centers children, so the triangle sits centered
    // above the text.
    layout.setOrientation(1);
    layout.setGravity(17);
    layout.addView(createTriangle(anchor.getContext(), false, SystemUtils.dipToPx(46.0F)));
    layout.addView(createTipText(context, "试试让AI帮你唱歌"));
    PopupWindow window = createPopupWindow(context, layout);
    return window;
  }


  public static TriangleView createTriangle(Context context, boolean pointDown, @IntRange(from = -2147483648L) int offset) {
    if (SwordSwitches.switches2 != null) {
      SwordProxyResult result = SwordProxy.proxy3Arg(context, pointDown, offset, null, 201365248170003L);
      if (result.isSupported) {
        TriangleView view = (TriangleView) result.result;
        return view;
      }
    }

    // Fill color comes from the COMMON_WIDGET skin color, the same color createTipText uses for
    // the bubble background, so arrow and bubble match.
    offset = SkinManager.getInstance().getColor(SkinColorKey.COMMON_WIDGET);
    TriangleView view = new TriangleView(context);
    view.setColor(offset);
    if (pointDown) {
      view.setDirection(4);
    }

    // 7.32dp by 4dp, horizontally centered (gravity 1) inside the vertical parent.
    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(SystemUtils.dipToPx(7.32F), SystemUtils.dipToPx(4.0F));
    params.gravity = 1;
    view.setLayoutParams(params);
    return view;
  }

  public static KGUITextView createTipText(Context context, CharSequence text) {
    if (SwordSwitches.switches2 != null) {
      SwordProxyResult result = SwordProxy.proxy2Arg(context, text, null, 201369543137300L);
      if (result.isSupported) {
        KGUITextView view = (KGUITextView) result.result;
        return view;
      }
    }

    int color = SkinManager.getInstance().getColor(SkinColorKey.COMMON_WIDGET);
    KGUITextView view = new KGUITextView(context);
    // Unit 1 is dip, so the size is 14dp; text color -1 is opaque white and gravity 16 centers it
    // vertically within the fixed 30dp height.
    view.setTextSize(1, 14.0F);
    view.setTextColor(-1);
    view.setGravity(16);
    view.setText(text);
    int padding = SystemUtils.dipToPx(17.0F);
    view.setPadding(padding, 0, padding, 0);
    view.setBackgroundColor(color);
    view.setCorner((float) 8);
    view.setLayoutParams(new LinearLayout.LayoutParams(-2, SystemUtils.dipToPx(30.0F)));
    return view;
  }

  @Override
  public void dismissPopup() {
    if (SwordSwitches.switches2 == null
      || !SwordProxy.proxy0Arg(this, 201352363268112L).isSupported) {
      PopupWindow window;
      // popupRef is cleared unconditionally, so a second call finds nothing to dismiss.
      if (this.popupRef != null) {
        window = (PopupWindow) this.popupRef.get();
      } else {
        window = null;
      }

      if (window != null) {
        window.dismiss();
      }

      this.popupRef = null;
    }
  }

  @Override
  public boolean canShowOn(final @NonNull View anchor) {
    if (SwordSwitches.switches2 != null) {
      SwordProxyResult result = SwordProxy.proxy1Arg(anchor, this, 201348068300311L);
      if (result.isSupported) {
        return ((Boolean) result.result).booleanValue();
      }
    }

    // These settings override createPopupWindow's focusable and outside-touch defaults, so taps
    // outside pass through and only a tap on the bubble closes it.
    PopupWindow window = createContentLayout(anchor);
    window.setOnDismissListener(this);
    window.setOutsideTouchable(false);
    window.setFocusable(false);
    window.setTouchable(true);
    window.getContentView().setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View clicked) {
        window.dismiss();
      }
    });
    this.popupRef = new WeakReference<>(window);
    window.setAnimationStyle(R.style.TingRecDownMenuAnimationV2);
    int[] location = new int[2];
    anchor.getLocationOnScreen(location);
    // measure(0, 0) uses UNSPECIFIED specs, giving the content its natural size; the window then
    // drops below the anchor with its left edge 50dp left of the anchor's.
    window.getContentView().measure(0, 0);
    window.showAsDropDown(anchor, -SystemUtils.dipToPx(50F), 0);
    // The flag is written each time this path runs, right after the window is shown.
    CommonDefaultPrefs.getInstance().putBoolean("OBLEREX_AIK_GUIDE_IS_SHOW", true);
    return true;
  }

  @Override
  public void onDismiss() {
    if (SwordSwitches.switches2 == null
      || !SwordProxy.proxy0Arg(this, 201356658235409L).isSupported) {
      this.dismissPopup();
    }
  }
}
