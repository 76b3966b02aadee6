/*
 * Lays out a list of drawer panels as overlapping full-height children of a frame layout, each
 * shifted further right, and slides them open and shut. Each measure pass sizes every panel and
 * stores its closed (restX) and open (offsetX) translations in a PositionRecorder tag on the panel
 * view. expandTo and shrinkFrom animate translationX between those two values and flip the
 * recorders' expanded flags when the animation ends. The animating flag allows one such animation
 * to start at a time, and updateClickListener runs after each one so an optional tap on the
 * container can shrink everything. Most methods first ask SwordProxy and return early when it
 * reports isSupported.
 */
package com.zaltatro.common.widget;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.ListUtil;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.ktv.framework.common.utils.CollectionUtil;
import com.zaltatro.uilib.widget.layout.framelayout.KGUIFrameLayout;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import android.animation.AnimatorListenerAdapter;
import com.zaltatro.common.utils.DebugAssert;

import java.util.ArrayList;
import java.util.List;

public class KGUIMultiDrawerView extends KGUIFrameLayout {
  /**
   * Both defaults are 66 dp converted to pixels once, at class load; onMeasure passes them to
   * computeInterval.
   */
  public static final int defaultInterval = SystemUtils.dipToPx(66.0F);
  
  public static final int defaultBaseLeft = SystemUtils.dipToPx(66.0F);
  
  private KGVisibleChangeListener visibleChangeListener;
  
  private int baseLeft = defaultBaseLeft;
  
  /**
   * Distance between the left edges of neighbouring panels; baseLeft is where the first panel's
   * left edge sits when open.
   */
  private int interval = defaultInterval;
  
  /**
   * List order is the child order and the index used by attach, expandTo, shrinkFrom and
   * isExpanded.
   */
  private List<KGUIMultiDrawerHandlable> subs = new ArrayList<>();
  
  /**
   * Set when expandTo or shrinkFrom starts and cleared only by the animator's end or cancel
   * callback; while it is set, further expand and shrink calls are dropped.
   */
  private boolean animating = false;
  
  /**
   * When true, a tap on the container itself shrinks all drawers while the first one is open.
   */
  private boolean shrinkIfTouchOutside = false;
  
  public KGUIMultiDrawerView(@NonNull Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
  }
  
  public List<KGUIMultiDrawerHandlable> getSubs() {
    if (SwordSwitches.switches6 != null) {
      SwordProxyResult swordProxyResult2 = SwordProxy.proxy0Arg(this, 556271279884852L);
      if (swordProxyResult2.isSupported)
        return (List<KGUIMultiDrawerHandlable>)swordProxyResult2.result; 
    } 
    // Returns the live list, so changes made through it do not trigger rebuildChildren.
    return this.subs;
  }
  
  public KGUIMultiDrawerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }
  
  // On fold screens the spacing scales with the height, otherwise the default is used
  private int computeInterval(@IntRange(from = 0L, to = 2147483647L) int width, @IntRange(from = 0L, to = 2147483647L) int defaultInterval) {
    if (SwordSwitches.switches6 != null) {
      SwordProxyResult swordProxyResult2 = SwordProxy.proxy2Arg(Integer.valueOf(width), Integer.valueOf(defaultInterval), this, 556241215113269L);
      if (swordProxyResult2.isSupported)
        return ((Integer)swordProxyResult2.result).intValue(); 
    } 
    // On a fold screen with a first argument of 1000 px this gives (int)(1000 * 0.47142857) = 471;
    // onMeasure passes the measured height here.
    return SystemUtils.isFoldScreen() ? (int)(width * 0.47142857F) : defaultInterval;
  }
  
  private void rebuildChildren() {
    if (SwordSwitches.switches6 == null || !SwordProxy.proxy0Arg(this, 556301344656435L).isSupported) {
      int childIndex = 0;
      // Children are rebuilt from scratch so their order matches subs.
      removeAllViews();
      int len = this.subs.size();
      if (len > 0) {
        while (true) {
          if (childIndex >= len)
            break; 
          KGUIMultiDrawerHandlable sub = this.subs.get(childIndex);
          // Null entries are skipped but the counter still advances, so each drawer is attached
          // with its own list position even when nulls leave fewer children than entries.
          if (sub != null) {
            sub.attach(this, childIndex);
            View itemView = sub.getView();
            addView(itemView);
            ++childIndex;
            continue;
          } 
          ++childIndex;
        } 
      } 
      // Triggers a measure pass that sizes the new children and gives untagged ones their
      // PositionRecorder.
      requestLayout();
    } 
  }
  
  private void updateClickListener() {
    if (SwordSwitches.switches6 == null || !SwordProxy.proxy0Arg(this, 556249805047863L).isSupported) {
      // setClickable(false) stops an earlier listener from firing while it stays registered.
      if (!this.shrinkIfTouchOutside) {
        setClickable(false);
        return;
      } 
      if (!isExpanded(0)) {
        setClickable(false);
        return;
      } 
      // setOnClickListener also makes the view clickable again, undoing an earlier
      // setClickable(false).
      setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              if (KGUIMultiDrawerView.this.isExpanded(0))
                KGUIMultiDrawerView.this.shrinkFrom(0);
              // shrinkFrom(0) clears expanded flags only when its animation ends, so this check
              // normally still sees the state from before the tap: when only the first drawer was
              // open, it is told setCollapsed(false).
              if (KGUIMultiDrawerView.this.isExpanded(0) && !KGUIMultiDrawerView.this.isExpanded(1)
                  && !ListUtil.isEmpty(KGUIMultiDrawerView.this.subs)) {
                KGUIMultiDrawerHandlable sub = KGUIMultiDrawerView.this.subs.get(0);
                sub.setCollapsed(false);
              } 
            }
          });
    } 
  }
  
  public void shrinkFrom(int index) {
    if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(Integer.valueOf(index), this, 556284164786743L).isSupported)
      return; 
    // A call made during another animation is dropped, not queued.
    if (this.animating)
      return; 
    this.animating = true;
    int childCount = getChildCount();
    if (childCount < 1)
      return; 
    // Bounds are checked against the child count, not the size of subs.
    if (index < 0 || index > childCount - 1)
      return; 
    KGUIMultiDrawerHandlable target = this.subs.get(index);
    View targetView = target.getView();
    Object tag = targetView.getTag();
    // A drawer not yet measured has no PositionRecorder, and then nothing animates.
    if (tag != null && tag instanceof PositionRecorder) {
      List<View> all = new ArrayList<>();
      // The target and every drawer after it are prepared and animated; isTarget is true only for
      // index.
      for (int i = index; i < childCount; i++) {
        View v = ((KGUIMultiDrawerHandlable)this.subs.get(i)).getView();
        all.add(v);
        KGUIMultiDrawerHandlable sub = this.subs.get(i);
        boolean b = (index == i);
        sub.prepareShrink(this, b);
      } 
      PositionRecorder positionRecorder = (PositionRecorder)tag;
      // restX - offsetX equals width - interval*len - baseLeft for every drawer, so one delta
      // moves them all. Example: width 1080, interval and baseLeft 66, three drawers gives offsetX
      // 66, 132 and 198 and restX 882, 948 and 1014, so p = 816, and each open drawer slides right
      // by 816.
      int p = positionRecorder.restX - positionRecorder.offsetX;
      ValueAnimator valueAnimator = ValueAnimator.ofInt(new int[] { 0, p });
      valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
              for (View v : all) {
                Object tag = v.getTag();
                if (tag != null && tag instanceof KGUIMultiDrawerView.PositionRecorder) {
                  KGUIMultiDrawerView.PositionRecorder recorder = (KGUIMultiDrawerView.PositionRecorder)tag;
                  // Drawers already closed keep their rest position; each open one moves from its
                  // own offsetX.
                  if (!recorder.expanded)
                    continue; 
                  int animValue = ((Integer)animation.getAnimatedValue()).intValue();
                  v.setTranslationX((recorder.offsetX + animValue));
                } 
              } 
            }
          });
      valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
              if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(animation, this, 543644075846704L).isSupported)
                return; 
              // On cancel every drawer snaps to its rest position while the expanded flags stay as
              // they were.
              KGUIMultiDrawerView.this.restorePositions();
              KGUIMultiDrawerView.this.animating = false;
            }
            
            @Override
            public void onAnimationEnd(Animator animation) {
              if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(animation, this, 543639780878903L).isSupported)
                return; 
              // Flags change only here, after the slide finishes, and isExpanded reports them from
              // then on.
              for (View v : all) {
                Object tag = v.getTag();
                if (tag != null && tag instanceof KGUIMultiDrawerView.PositionRecorder) {
                  KGUIMultiDrawerView.PositionRecorder recorder = (KGUIMultiDrawerView.PositionRecorder)tag;
                  recorder.expanded = false;
                } 
              } 
              for (int i = index; i < childCount; i++) {
                KGUIMultiDrawerHandlable sub = KGUIMultiDrawerView.this.subs.get(i);
                boolean b = (index == i);
                sub.finishShrink(KGUIMultiDrawerView.this, b);
              } 
              KGUIMultiDrawerView.this.animating = false;
              // Re-evaluates the outside-tap listener against the new state of the first drawer.
              KGUIMultiDrawerView.this.updateClickListener();
            }
          });
      valueAnimator.setDuration(100L);
      valueAnimator.start();
    } 
  }
  
  public boolean isExpanded(int index) {
    PositionRecorder recorder;
    if (SwordSwitches.switches6 != null) {
      SwordProxyResult swordProxyResult2 = SwordProxy.proxy1Arg(Integer.valueOf(index), this, 556275574852149L);
      if (swordProxyResult2.isSupported)
        return ((Boolean)swordProxyResult2.result).booleanValue(); 
    } 
    // An empty list, an index outside it, a null entry or a view without a PositionRecorder all
    // count as closed.
    if (CollectionUtil.isEmpty(this.subs))
      return false; 
    if (index < 0 || index >= this.subs.size())
      return false; 
    KGUIMultiDrawerHandlable sub = this.subs.get(index);
    if (sub == null)
      return false; 
    Object tag = ((KGUIMultiDrawerHandlable)this.subs.get(index)).getView().getTag();
    if (tag != null && tag instanceof PositionRecorder) {
      recorder = (PositionRecorder)tag;
    } else {
      recorder = null;
    } 
    if (recorder == null)
      return false; 
    return recorder.expanded;
  }
  
  public void restorePositions() {
    if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 556292754721841L).isSupported)
      return; 
    for (KGUIMultiDrawerHandlable sub : this.subs) {
      View view = sub.getView();
      Object tag = view.getTag();
      // Stops at the first drawer without a PositionRecorder, leaving it and all later drawers
      // where they are.
      if (tag == null || !(tag instanceof PositionRecorder))
        break; 
      PositionRecorder recorder = (PositionRecorder)tag;
      // Only translation is reset; the expanded flags keep their values.
      view.setTranslationX(recorder.restX);
    } 
  }
  
  public void expandTo(int index) {
    if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(Integer.valueOf(index), this, 556279869819446L).isSupported)
      return; 
    if (this.animating)
      return; 
    this.animating = true;
    int childCount = getChildCount();
    if (childCount < 1)
      return; 
    if (index < 0 || index > childCount - 1)
      return; 
    KGUIMultiDrawerHandlable target = this.subs.get(index);
    View targetView = target.getView();
    Object tag = targetView.getTag();
    if (tag != null && tag instanceof PositionRecorder) {
      List<View> all = new ArrayList<>();
      // Drawers 0 through index are opened together, and those after index stay closed.
      for (int i = 0; i < index + 1; i++) {
        View view = ((KGUIMultiDrawerHandlable)this.subs.get(i)).getView();
        all.add(view);
        KGUIMultiDrawerHandlable sub = this.subs.get(i);
        boolean b = (i == index);
        sub.prepareExpand(this, b);
      } 
      PositionRecorder pr = (PositionRecorder)tag;
      // The negative of shrinkFrom's delta. With the example layout p = 66 - 882 = -816, so
      // expandTo(1) moves drawers 0 and 1 from 882 and 948 to 66 and 132.
      int p = pr.offsetX - pr.restX;
      ValueAnimator valueAnimator = ValueAnimator.ofInt(new int[] { 0, p });
      valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
              for (View v : all) {
                Object tag = v.getTag();
                if (tag != null && tag instanceof KGUIMultiDrawerView.PositionRecorder) {
                  KGUIMultiDrawerView.PositionRecorder recorder = (KGUIMultiDrawerView.PositionRecorder)tag;
                  // Drawers already open stay put; only closed ones slide from restX.
                  if (recorder.expanded)
                    continue; 
                  int animValue = ((Integer)animation.getAnimatedValue()).intValue();
                  v.setTranslationX((recorder.restX + animValue));
                } 
              } 
            }
          });
      valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
              if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(animation, this, 558650691802166L).isSupported)
                return; 
              KGUIMultiDrawerView.this.restorePositions();
              KGUIMultiDrawerView.this.animating = false;
            }
            
            @Override
            public void onAnimationEnd(Animator animation) {
              if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(animation, this, 558646396834869L).isSupported)
                return; 
              for (View v : all) {
                Object tag = v.getTag();
                if (tag != null && tag instanceof KGUIMultiDrawerView.PositionRecorder) {
                  KGUIMultiDrawerView.PositionRecorder recorder = (KGUIMultiDrawerView.PositionRecorder)tag;
                  recorder.expanded = true;
                } 
              } 
              for (int i = 0; i < index + 1; i++) {
                View v = ((KGUIMultiDrawerHandlable)KGUIMultiDrawerView.this.subs.get(i)).getView();
                all.add(v);
                KGUIMultiDrawerHandlable sub = KGUIMultiDrawerView.this.subs.get(i);
                boolean b = (i == index);
                sub.finishExpand(KGUIMultiDrawerView.this, b);
              } 
              KGUIMultiDrawerView.this.animating = false;
              KGUIMultiDrawerView.this.updateClickListener();
            }
          });
      valueAnimator.setDuration(100L);
      valueAnimator.start();
    } 
  }
  
  @Override
  public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    int width = MeasureSpec.getSize(widthMeasureSpec);
    int height = MeasureSpec.getSize(heightMeasureSpec);
    // Each pass reassigns interval and baseLeft from the height, so values given to setInterval or
    // setBaseLeft last only until the next measure.
    this.interval = computeInterval(height, defaultInterval);
    this.baseLeft = computeInterval(height, defaultBaseLeft);
    int len = this.subs.size();
    if (len > 0) {
      // Debug-only check that len intervals plus baseLeft fit in the width. Otherwise drawer 0's
      // rest position, width - interval*len, would lie left of its open position, baseLeft.
      if (DebugLog.anyLogEnabled && this.interval * len > width - this.baseLeft)
        DebugAssert.check("Width out of range", false); 
      for (int i = 0; i < len; i++) {
        KGUIMultiDrawerHandlable sub = this.subs.get(i);
        if (sub != null) {
          View view = sub.getView();
          // Positions are only recomputed when the total width changed
          boolean shouldUpdate = true;
          if (view.getTag() instanceof PositionRecorder) {
            PositionRecorder recorder = (PositionRecorder)view.getTag();
            if (recorder.totalWidth == width)
              shouldUpdate = false; 
          } 
          if (shouldUpdate) {
            // When open, each panel's right edge meets the container's right edge. With the
            // example numbers, 1080 - (66 + 66*i) gives widths 1014, 948 and 882.
            int rw = width - (this.baseLeft + this.interval * i);
            view.setLayoutParams(new FrameLayout.LayoutParams(rw, height));
            // Closed, drawer i sits interval*(len-i) from the right edge, so each closed drawer
            // shows an interval-wide strip before the next child, drawn on top, covers it.
            int restX = width - this.interval * (len - i);
            view.setTranslationX(restX);
            PositionRecorder pr = new PositionRecorder();
            pr.restX = restX;
            // Equals baseLeft + interval*i, the translation when open.
            pr.offsetX = width - rw;
            pr.totalWidth = width;
            // A new recorder starts closed, so the drawer's own state is reset along with its
            // position.
            sub.resetState();
            view.setTag(pr);
          } 
        } 
      } 
      // Runs after the tags exist, so isExpanded(0) reads the fresh recorders.
      updateClickListener();
    } 
    // Called last so children are measured with the layout params just assigned.
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
  }
  
  @Override
  public void onVisibilityChanged(@NonNull View changedView, int visibility) {
    if (SwordSwitches.switches6 != null && SwordProxy.proxy2Arg(changedView, Integer.valueOf(visibility), this, 556254100015664L).isSupported)
      return; 
    super.onVisibilityChanged(changedView, visibility);
    if (this.visibleChangeListener != null)
      this.visibleChangeListener.onVisibilityChange(visibility); 
  }
  
  public void setBaseLeft(int baseLeft) {
    if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(Integer.valueOf(baseLeft), this, 556262689950258L).isSupported)
      return; 
    this.baseLeft = baseLeft;
  }
  
  public void setInterval(int interval) {
    if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(Integer.valueOf(interval), this, 556258394982961L).isSupported)
      return; 
    this.interval = interval;
  }
  
  public void setKgVisibleChangeListener(KGVisibleChangeListener listener) {
    if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(listener, this, 556309934591029L).isSupported)
      return; 
    this.visibleChangeListener = listener;
  }
  
  public void setShrinkIfTouchOutside(boolean v) {
    if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(Boolean.valueOf(v), this, 556245510080566L).isSupported)
      return; 
    this.shrinkIfTouchOutside = v;
    // Applied at once so the container's clickability matches the new option.
    updateClickListener();
  }
  
  public void setSubs(List<KGUIMultiDrawerHandlable> ds) {
    if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(ds, this, 556266984917555L).isSupported)
      return; 
    // Entries are copied into the existing list. A null or empty argument leaves it empty and
    // returns before rebuildChildren.
    this.subs.clear();
    if (CollectionUtil.isEmpty(ds))
      return; 
    this.subs.addAll(ds);
    rebuildChildren();
  }
  
  /**
   * Raw-typed accessor used by the click handler in KGUIMultiDrawerView$6, which casts each entry.
   */
  static List subsOf(KGUIMultiDrawerView view) {
    return view.subs;
  }
  
  public static interface KGVisibleChangeListener {
    void onVisibilityChange(int visibility);
  }
  
  // Layout state stored as the tag of each drawer view
  static class PositionRecorder {
    private PositionRecorder() {}
    
    /**
     * Set true when an expand animation ends and false when a shrink ends; recorders made by
     * onMeasure start false.
     */
    boolean expanded = false;
    
    /**
     * Translation when open: baseLeft + interval*index.
     */
    int offsetX;
    
    /**
     * Translation when closed: width - interval*(count - index).
     */
    int restX;
    
    /**
     * Container width that restX and offsetX were computed from.
     */
    int totalWidth;
  }
}
