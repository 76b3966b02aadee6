/*
 * Lays out an image by wrapping MountableImage and turning a VLLithoEventCallback into Litho
 * handlers. onCreateLayout forwards the image props, then attaches click, touch, drag, long-click
 * and visibility handlers according to the callback's capability flags. Each handler is an
 * EventHandler built through VLImage, whose dispatch calls back into the @OnEvent methods here,
 * and those call the callback.
 */
package com.tencent.vectorlayout.vlcomponent.image;

import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;

import com.facebook.litho.Component;
import com.facebook.litho.ComponentContext;
import com.facebook.litho.DynamicValue;
import com.facebook.litho.annotations.LayoutSpec;
import com.facebook.litho.annotations.OnCreateLayout;
import com.facebook.litho.annotations.OnEvent;
import com.facebook.litho.annotations.Param;
import com.facebook.litho.annotations.Prop;
import com.facebook.litho.annotations.PropDefault;
import com.facebook.litho.ClickEvent;
import com.facebook.litho.InvisibleEvent;
import com.facebook.litho.TouchEvent;
import com.facebook.litho.VisibleEvent;
import com.facebook.litho.LongClickEvent;
import com.tencent.vectorlayout.core.event.VLLithoEventCallback;

import sdk.SdkLoadIndicator_111;
import sdk.SdkMark;

@SdkMark(code = 111)
@LayoutSpec
class VLImageSpec {
  /**
   * Used when the VLImage builder never sets the prop; 0.5 on both axes centres the focus point.
   */
  @PropDefault
  public static final float focusPointX = 0.5f;

  @PropDefault
  public static final float focusPointY = 0.5f;

  @PropDefault
  public static final int shapeInt = 0;

  /**
   * With this default of 6, MountableImageSpec puts no focus coordinates into the ImageConfig,
   * since it only does so when the scale type is 1.
   */
  @PropDefault
  public static final int scaleTypeInt = 6;

  static {
    SdkLoadIndicator_111.trigger();
  }

  @OnCreateLayout
  static Component onCreateLayout(ComponentContext c,
                                  @Prop(optional = true) int imageWidth,
                                  @Prop(optional = true) int imageHeight,
                                  @Prop(optional = true) String imgUrl,
                                  @Prop(optional = true) int scaleTypeInt,
                                  @Prop(optional = true) int shapeInt,
                                  @Prop(optional = true) float focusPointX,
                                  @Prop(optional = true) float focusPointY,
                                  @Prop(optional = true) int tintColor,
                                  @Prop(optional = true) int blurRadius,
                                  @Prop(optional = true) String placeholderImageUrl,
                                  @Prop(optional = true) VLImageView.ImageLoadListener imageLoadListener,
                                  @Prop(optional = true) VLLithoEventCallback eventCallback) {
    // Every prop is forwarded to MountableImage. Served Litho gives the layout root this spec's common
    // layout props itself (the forked build needed a default inheritor attached for that).
    MountableImage.Builder builder = MountableImage.create(c).imageWidth(imageWidth).imageHeight(imageHeight)
        .imgUrl(imgUrl).placeholderImageUrl(placeholderImageUrl).scaleTypeInt(scaleTypeInt).shapeInt(shapeInt).tintColor(tintColor).blurRadius(blurRadius).focusPointX(focusPointX)
        .focusPointY(focusPointY).imageLoadListener(imageLoadListener);

    // A null callback yields a bare image with no input or visibility handlers.
    if (eventCallback != null) {
      if (eventCallback.isClickable()) {
        // Click and touch are checked independently, so a callback may enable either one or both.
        builder.clickHandler(VLImage.onClick(c, eventCallback));
      }

      if (eventCallback.isTouchable()) {
        builder.touchHandler(VLImage.onTouch(c, eventCallback));
      }

      if (eventCallback.isDragOrDroppable()) {
        // The drag listener is wrapped in a DynamicValue and captures eventCallback; it forwards
        // every DragEvent and returns the callback's result.
        builder.dragListener(new DynamicValue<>(new View.OnDragListener() {
          @Override
          public boolean onDrag(View v, DragEvent event) {
            return eventCallback.onDrag(v, event);
          }
        }));
        // A long click starts a drag, so it is wired only when the callback is both
        // drag-or-droppable and draggable.
        if (eventCallback.isDraggable()) {
          builder.longClickHandler(VLImage.onLongClick(c, eventCallback));
        }
      }

      // Visibility handlers are attached for any non-null callback, whatever its capability flags
      // say.
      builder.visibleHandler(VLImage.onVisible(c, eventCallback));
      builder.invisibleHandler(VLImage.onInvisible(c, eventCallback));
    }

    return builder.build();
  }

  @OnEvent(ClickEvent.class)
  static void onClick(ComponentContext c, @Param VLLithoEventCallback eventCallback) {
    if(eventCallback != null) {
      // The callback receives null rather than a view.
      eventCallback.onClick(null);
    }
  }

  @OnEvent(TouchEvent.class)
  static boolean onTouch(ComponentContext c,
                         final MotionEvent event,
                         @Param VLLithoEventCallback eventCallback) {
    if(eventCallback != null) {
      // Every action reaches the callback, whatever the value returned below.
      eventCallback.onTouch(event);
    }
    // 只在 ACTION_DOWN 时返回 true，其余事件返回 false
    return event.getActionMasked() == MotionEvent.ACTION_DOWN;
  }

  @OnEvent(LongClickEvent.class)
  static boolean onLongClick(ComponentContext c, View view, @Param VLLithoEventCallback eventCallback) {
    // With no callback the long click is reported as not consumed; otherwise consumption depends
    // on whether onDragStart accepts the drag.
    if (eventCallback == null) {
      return false;
    }
    return eventCallback.onDragStart(view);
  }

  @OnEvent(VisibleEvent.class)
  static void onVisible(ComponentContext c, @Param VLLithoEventCallback eventCallback) {
    if(eventCallback != null) {
      eventCallback.onVisible();
    }
  }

  @OnEvent(InvisibleEvent.class)
  static void onInvisible(ComponentContext c, @Param VLLithoEventCallback eventCallback) {
    if(eventCallback != null) {
      eventCallback.onInvisible();
    }
  }
}
