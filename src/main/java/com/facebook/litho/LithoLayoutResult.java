/*
 * A read-only view of one laid-out node, extending ComponentLayout. It exposes the node's last
 * measured sizes and measure specs, borders and radii, touch expansion, accessibility and layer
 * settings, transition keys, visibility and touch event handlers, its components, its Yoga node,
 * and links to parent, children and nested trees as InternalNode. Methods marked Nullable may
 * return null, and callers must check before use. The only method that returns void is
 * markLayoutSeen; every other method returns a value.
 */
package com.facebook.litho;

import android.animation.StateListAnimator;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.graphics.drawable.Drawable;

import androidx.annotation.DrawableRes;

import com.facebook.vlyoga.YogaDirection;
import com.facebook.vlyoga.YogaEdge;
import com.facebook.vlyoga.YogaNode;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

import sdk.SdkMark;

@SdkMark(code = 111)
public interface LithoLayoutResult extends ComponentLayout {

  @Nullable
  StateListAnimator getStateListAnimator();

  @Nullable
  EventHandler<UnfocusedVisibleEvent> getUnfocusedHandler();

  float getVisibleHeightRatio();

  float getVisibleWidthRatio();

  @Nullable
  PathEffect getBorderPathEffect();

  /**
   * Paired with getLastWidthSpec and getLastHeightSpec, these report the specs and resulting sizes
   * of the most recent measurement.
   */
  float getLastMeasuredHeight();

  int getLastWidthSpec();

  @LayerType
  int getLayerType();

  int getLastHeightSpec();

  boolean hasBorderColor();

  int getImportantForAccessibility();

  @Nullable
  DiffNode getDiffNode();

  float getLastMeasuredWidth();

  int getTouchExpansionLeft();

  @Nullable
  String getTestKey();

  @Nullable
  String getTransitionKey();

  boolean isForceViewWrapping();

  @Nullable
  EventHandler<FullImpressionVisibleEvent> getFullImpressionHandler();

  YogaDirection getResolvedLayoutDirection();

  @DrawableRes
  int getBackgroundRes();

  int getTouchExpansionTop();

  @Nullable
  String getTransitionOwnerKey();

  boolean isDuplicateParentStateEnabled();

  @Nullable
  String getTransitionGlobalKey();

  /**
   * Returns an int border size for one edge, chosen by the YogaEdge argument.
   */
  int getLayoutBorder(YogaEdge edge);

  int getTouchExpansionRight();

  @Nullable
  Paint getLayerPaint();

  @Nullable
  NodeInfo getNodeInfo();

  boolean isDuplicateChildrenStatesEnabled();

  @Nullable
  String getTransitionName();

  @Nullable
  List<String> getComponentGlobalKeys();

  @Nullable
  EventHandler<InvisibleEvent> getInvisibleHandler();

  /**
   * Border radii come back as a float array and border colors as an int array rather than as
   * single values.
   */
  float[] getBorderRadius();

  @Nullable
  Drawable getForeground();

  boolean hasStateListAnimatorResSet();

  int getTouchExpansionBottom();

  @Nullable
  EventHandler<FocusedVisibleEvent> getFocusedHandler();

  @Nullable
  Transition.TransitionKeyType getTransitionKeyType();

  /**
   * The sole void method here, marking this result as seen.
   */
  void markLayoutSeen();

  @Nullable
  Component getTailComponent();

  List<Component> getComponents();

  /**
   * Unlike most object-returning methods here, it carries no Nullable mark.
   */
  YogaNode getYogaNode();

  @Nullable
  ArrayList<WorkingRangeContainer.Registration> getWorkingRangeRegistrations();

  @Nullable
  ArrayList<Transition> getTransitions();

  boolean isImportantForAccessibilitySet();

  int[] getBorderColors();

  boolean hasTouchExpansion();

  /**
   * Children and parent are typed as InternalNode, not as LithoLayoutResult, and either may be
   * null.
   */
  @Nullable
  InternalNode getChildAt(int index);

  int getChildCount();

  ComponentContext getContext();

  @Nullable
  InternalNode getParent();

  YogaDirection getStyleDirection();

  float getStyleHeight();

  float getStyleWidth();

  String getSimpleName();

  @Nullable
  Component getHeadComponent();

  @Nullable
  List<Component> getUnresolvedComponents();

  boolean isInitialized();

  boolean shouldDisableDrawableOutputs();

  @Nullable
  String getVisibilityOutputTag();

  boolean hasVisibilityHandlers();

  @Nullable
  TreeProps getPendingTreeProps();

  boolean isLayoutDirectionInherit();

  @Nullable
  EventHandler<TouchEvent> getTouchHandler();

  boolean needsHostView();

  boolean wasMeasured();

  @Nullable
  Map<String, Component> getComponentsNeedingPreviousRenderData();

  boolean hasNewLayout();

  /**
   * The nested tree and its holder are both nullable and are returned as InternalNode.
   */
  @Nullable
  InternalNode getNestedTree();

  @Nullable
  InternalNode getNestedTreeHolder();

  @Nullable
  EventHandler<VisibilityChangedEvent> getVisibilityChangedHandler();

  @Nullable
  EventHandler<VisibleEvent> getVisibleHandler();
}
