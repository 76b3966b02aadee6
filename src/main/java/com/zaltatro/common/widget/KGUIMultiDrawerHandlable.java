/*
 * Contract for each drawer in KGUIMultiDrawerView. The container attaches a drawer with its list
 * index and adds getView() as a child, then calls prepare hooks before each expand or shrink
 * animation and finish hooks when it ends.
 */
package com.zaltatro.common.widget;

import android.view.View;

import androidx.annotation.NonNull;

public interface KGUIMultiDrawerHandlable {
  void attach(KGUIMultiDrawerView drawer, int index);
  
  @NonNull
  View getView();
  
  void prepareExpand(KGUIMultiDrawerView drawer, boolean isTarget);
  
  void prepareShrink(KGUIMultiDrawerView drawer, boolean isTarget);
  
  void finishExpand(KGUIMultiDrawerView drawer, boolean isTarget);
  
  void finishShrink(KGUIMultiDrawerView drawer, boolean isTarget);
  
  void resetState();
  
  void setCollapsed(boolean needCollapse);
}
