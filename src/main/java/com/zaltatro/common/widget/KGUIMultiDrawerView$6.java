/*
 * A drawer whose lifecycle callbacks end at an empty if statement, so apart from the SwordProxy
 * call they change no state and all behaviour sits in getView. getView builds one bordered View on
 * its first call and caches it in view. It gives the view a click handler that looks up the drawer
 * at index in the container's list and reads the PositionRecorder that onMeasure stored as that
 * view's tag. The handler then calls shrinkFrom or expandTo, depending on the recorder's expanded
 * flag. getView reads drawer on its first call and the handler reads drawer and index, so both
 * must be set before then.
 */
package com.zaltatro.common.widget;

import android.graphics.drawable.GradientDrawable;
import android.view.View;

import com.zaltatro.common.utils.SystemUtils;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

class KGUIMultiDrawerView$6 implements KGUIMultiDrawerHandlable {
  private View view;
  
  int index;
  
  KGUIMultiDrawerView drawer;
  
  @Override
  public void attach(KGUIMultiDrawerView paramKGUIMultiDrawerView, int paramInt) {
    if (SwordSwitches.switches6 == null || !SwordProxy.proxy2Arg(paramKGUIMultiDrawerView, Integer.valueOf(paramInt), this, 549407922043446L).isSupported);
  }
  
  @Override
  public void finishExpand(KGUIMultiDrawerView paramKGUIMultiDrawerView, boolean paramBoolean) {
    if (SwordSwitches.switches6 == null || !SwordProxy.proxy2Arg(paramKGUIMultiDrawerView, Boolean.valueOf(paramBoolean), this, 549437986815029L).isSupported);
  }
  
  @Override
  public void prepareShrink(KGUIMultiDrawerView paramKGUIMultiDrawerView, boolean paramBoolean) {
    if (SwordSwitches.switches6 == null || !SwordProxy.proxy2Arg(paramKGUIMultiDrawerView, Boolean.valueOf(paramBoolean), this, 549433691847732L).isSupported);
  }
  
  @Override
  public void setCollapsed(boolean paramBoolean) {
    if (SwordSwitches.switches6 == null || !SwordProxy.proxy1Arg(Boolean.valueOf(paramBoolean), this, 549420806945841L).isSupported);
  }
  
  @Override
  public void prepareExpand(KGUIMultiDrawerView paramKGUIMultiDrawerView, boolean paramBoolean) {
    if (SwordSwitches.switches6 == null || !SwordProxy.proxy2Arg(paramKGUIMultiDrawerView, Boolean.valueOf(paramBoolean), this, 549429396880435L).isSupported);
  }
  
  @Override
  public void resetState() {
    if (SwordSwitches.switches6 == null || !SwordProxy.proxy0Arg(this, 549412217010743L).isSupported);
  }
  
  @Override
  public void finishShrink(KGUIMultiDrawerView paramKGUIMultiDrawerView, boolean paramBoolean) {
    if (SwordSwitches.switches6 == null || !SwordProxy.proxy2Arg(paramKGUIMultiDrawerView, Boolean.valueOf(paramBoolean), this, 549442281782326L).isSupported);
  }
  
  @Override
  public View getView() {
    // When the proxy reports support, its result is returned instead of the cached or newly built
    // view.
    if (SwordSwitches.switches6 != null) {
      SwordProxyResult swordProxyResult2 = SwordProxy.proxy0Arg(this, 549425101913138L);
      if (swordProxyResult2.isSupported)
        return (View)swordProxyResult2.result; 
    } 
    // Caching keeps one instance, so the view added as a child, the view onMeasure tags and the
    // view this handler reads stay the same object.
    if (this.view != null)
      return this.view; 
    this.view = new View(this.drawer.getContext());
    GradientDrawable gd = new GradientDrawable();
    // Draws only a border, 10 dp converted to pixels, in the ARGB int -65536.
    gd.setStroke(SystemUtils.dipToPx(10.0F), -65536);
    this.view.setBackgroundDrawable(gd);
    this.view.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            // The view is fetched through the container's list rather than this.view, so the
            // handler reads whatever drawer is registered at index.
            View view = ((KGUIMultiDrawerHandlable)KGUIMultiDrawerView.subsOf(KGUIMultiDrawerView$6.this.drawer).get(KGUIMultiDrawerView$6.this.index)).getView();
            Object tag = view.getTag();
            // With no PositionRecorder the drawer has not been laid out by onMeasure yet, and the
            // click is ignored.
            if (tag != null && tag instanceof KGUIMultiDrawerView.PositionRecorder) {
              KGUIMultiDrawerView.PositionRecorder pr = (KGUIMultiDrawerView.PositionRecorder)tag;
              // An open drawer is shrunk from its own index and a closed one is expanded up to it.
              if (pr.expanded) {
                KGUIMultiDrawerView$6.this.drawer.shrinkFrom(KGUIMultiDrawerView$6.this.index);
              } else {
                KGUIMultiDrawerView$6.this.drawer.expandTo(KGUIMultiDrawerView$6.this.index);
              } 
            } 
          }
        });
    return this.view;
  }
}
