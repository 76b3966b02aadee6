/*
 * Sizes and binds a pooled image view from a few props. onCreateMountContent wraps a platform view
 * from VLMediaConfig's getter in a VLImageView. onMeasure picks a size from the measure specs and
 * imageWidth/imageHeight, and keeps the image's aspect ratio when only one side is fixed. onMount
 * pushes blur, tint, listener and an ImageConfig into the view, and onUnmount clears that same
 * state so a recycled view starts empty.
 */
package com.tencent.vectorlayout.vlcomponent.image;

import android.content.Context;
import android.graphics.ColorFilter;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.facebook.litho.ComponentContext;
import com.facebook.litho.ComponentLayout;
import com.facebook.litho.Size;
import com.facebook.litho.annotations.MountSpec;
import com.facebook.litho.annotations.OnCreateMountContent;
import com.facebook.litho.annotations.OnMeasure;
import com.facebook.litho.annotations.OnMount;
import com.facebook.litho.annotations.OnUnmount;
import com.facebook.litho.annotations.Prop;
import com.tencent.vectorlayout.core.config.VLMediaConfig;
import com.tencent.vectorlayout.core.image.IVLImageView;
import com.tencent.vectorlayout.core.image.ImageConfig;

import com.facebook.litho.annotations.ResType;

import sdk.SdkLoadIndicator_111;
import sdk.SdkMark;

/**
 * isPureRender lets Litho skip remounting when props are unchanged, and poolSize keeps up to 30
 * unmounted views for reuse, which is why onUnmount must undo what onMount sets.
 */
@MountSpec(isPureRender = true, poolSize = 30)
@SdkMark(code = 111)
class MountableImageSpec {

  static {
    SdkLoadIndicator_111.trigger();
  }

  /**
   * Scales anchorSize by targetSize/anchorTargetSize and, under AT_MOST, caps the result at
   * anchorMaxSize. Example: a width fixed at 300 with a 600x400 image gives 300*(400/600)=200; an
   * AT_MOST height of 150 yields 150, while UNSPECIFIED keeps 200.
   */
  private static float computeRatioValue(final float anchorSize, final float targetSize, final float anchorTargetSize, final float anchorMaxSize, int mode) {
    float result = anchorSize * (targetSize / anchorTargetSize);
    return mode == View.MeasureSpec.AT_MOST ? Math.min(result, anchorMaxSize) : result;
  }

  /**
   * Clamps a focus coordinate into [0, 1], so 1.3 becomes 1.0 and -0.2 becomes 0.0.
   */
  private static float getStandardFocusPoint(float focusPoint) {
    return Math.max(0.0f, Math.min(1.0f, focusPoint));
  }

  @OnCreateMountContent
  protected static VLImageView onCreateMountContent(Context context) {
    IVLImageView imageView = VLMediaConfig.getImageViewGetter().createImageView(context);
    VLImageView view = new VLImageView(context, imageView);
    return view;
  }

  @OnMeasure
  protected static void onMeasure(ComponentContext c, ComponentLayout layout,
                                  int widthSpec, int heightSpec, Size size,
                                  @Prop(optional = true) int imageWidth,
                                  @Prop(optional = true) int imageHeight,
                                  @Prop(optional = true) VLImageView.ImageLoadListener imageLoadListener) {
    // The listener sees the raw specs on every measure pass, before any sizing is done.
    if(imageLoadListener != null) {
      imageLoadListener.onSetMeasureSpec(widthSpec, heightSpec);
    }
    int widthSpecMode = View.MeasureSpec.getMode(widthSpec);
    int widthSpecSize = View.MeasureSpec.getSize(widthSpec);
    int heightSpecMode = View.MeasureSpec.getMode(heightSpec);
    int heightSpecSize = View.MeasureSpec.getSize(heightSpec);

    if (widthSpecMode == View.MeasureSpec.EXACTLY) {
      if (heightSpecMode == View.MeasureSpec.EXACTLY) {
        size.width = widthSpecSize;
        size.height = heightSpecSize;
      } else {
        size.width = widthSpecSize;
        // Only the width is fixed, so the height follows the aspect ratio. Outside AT_MOST, an
        // imageWidth of 0 makes the float division give Infinity, which the cast turns into
        // Integer.MAX_VALUE and this min cuts to 1073741823. When both props are 0 the division
        // gives NaN, which the cast turns into 0.
        size.height = Math.min((int) computeRatioValue(widthSpecSize, imageHeight, imageWidth, heightSpecSize, heightSpecMode), 1073741823);
      }
    } else {
      if (heightSpecMode == View.MeasureSpec.EXACTLY) {
        size.height = heightSpecSize;
        size.width = Math.min((int) computeRatioValue(heightSpecSize, imageWidth, imageHeight, widthSpecSize, widthSpecMode), 1073741823);
      } else {
        // Neither side is exact, so the image's own size is used, capped by any AT_MOST limit;
        // props that were never set leave both sides at 0.
        size.width = widthSpecMode == View.MeasureSpec.AT_MOST ? Math.min(widthSpecSize, imageWidth) : imageWidth;
        size.height = heightSpecMode == View.MeasureSpec.AT_MOST ? Math.min(heightSpecSize, imageHeight) : imageHeight;
      }
    }

    // Floors both sides at 1 pixel so a zero-sized result never reaches layout.
    size.width = Math.max(size.width, 1);
    size.height = Math.max(size.height, 1);
  }

  @OnMount
  protected static void onMount(ComponentContext c, VLImageView view, @Prop String imgUrl,
                                @Prop(optional = true) int scaleTypeInt,
                                @Prop(optional = true) int shapeInt,
                                @Prop(optional = true) float focusPointX,
                                @Prop(optional = true) float focusPointY,
                                @Prop(optional = true) int tintColor,
                                @Prop(optional = true) int blurRadius,
                                @Prop(optional = true) PointF depressedFocusPoint,
                                @Prop(optional = true) int depressedRotationDegrees,
                                @Prop(optional = true, resType = ResType.DRAWABLE) Drawable foreground,
                                @Prop(optional = true) int background,
                                @Prop(optional = true, resType = ResType.DRAWABLE) Drawable placeholderImage,
                                @Prop(optional = true) String placeholderImageUrl,
                                @Prop(optional = true) PointF focusPoint,
                                @Prop(optional = true) int rotationDegrees,
                                @Prop(optional = true, resType = ResType.DRAWABLE) Drawable failureImage,
                                @Prop(optional = true) int failureImageRes,
                                @Prop(optional = true, resType = ResType.DRAWABLE) Drawable errorImage,
                                @Prop(optional = true) int losingRetryCount,
                                @Prop(optional = true) ColorFilter colorFilter,
                                @Prop(optional = true)  VLImageView.ImageLoadListener imageLoadListener) {
    ImageConfig config;
    ImageConfig.Builder builder = new ImageConfig.Builder();
    builder.scaleType(scaleTypeInt).shapeType(shapeInt);
    // 焦点裁剪模式才需要焦点坐标
    if (scaleTypeInt == 1) {
      // Outside that mode focusX/focusY are never set on the builder; inside it, the values are
      // clamped to [0, 1] first.
      builder.focusX(getStandardFocusPoint(focusPointX)).focusY(getStandardFocusPoint(focusPointY));
    }

    // Blur, tint and listener go straight onto the view; only scale type, shape and focus travel
    // in the ImageConfig.
    view.setBlurRadius(blurRadius);
    view.setTintColor(tintColor);
    view.setImageLoadListener(imageLoadListener);

    config = builder.build();
    view.updateImageView(imgUrl, placeholderImageUrl, config);
  }

  @OnUnmount
  protected static void onUnmount(ComponentContext c, VLImageView view) {
    // Resets each value onMount set, so a pooled view handed to another component keeps no blur,
    // tint, listener or image from this one.
    view.setBlurRadius(0);
    view.setTintColor(0);
    view.setImageLoadListener(null);
    view.updateImageView(null, null, null);
  }
}
