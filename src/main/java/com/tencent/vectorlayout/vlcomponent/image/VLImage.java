/*
 * Holds an image component's props as fields and turns them into a layout and event handlers. A
 * Builder obtained from create writes each setter straight into one VLImage instance, and
 * onCreateLayout passes those fields to VLImageSpec.onCreateLayout. The static
 * onClick/onTouch/onLongClick/onVisible/onInvisible factories pack the context and callback into
 * an EventHandler tagged with an integer id. When Litho later delivers an event,
 * dispatchOnEventImpl switches on that id, unpacks the stored arguments and forwards them to the
 * matching VLImageSpec handler.
 */
package com.tencent.vectorlayout.vlcomponent.image;

import android.view.MotionEvent;
import android.view.View;

import com.facebook.litho.Component;
import com.facebook.litho.ComponentContext;
import com.facebook.litho.SpecGeneratedComponent;
import com.facebook.litho.EventHandler;
import com.facebook.litho.HasEventDispatcher;
import com.facebook.litho.annotations.Prop;
import com.facebook.litho.annotations.PropSetter;
import com.facebook.litho.ClickEvent;
import com.facebook.litho.InvisibleEvent;
import com.facebook.litho.TouchEvent;
import com.facebook.litho.ErrorEvent;
import com.facebook.litho.VisibleEvent;
import com.facebook.litho.LongClickEvent;
import com.tencent.vectorlayout.core.event.VLLithoEventCallback;

import sdk.SdkLoadIndicator_111;
import sdk.SdkMark;

@SdkMark(code = 111)
public final class VLImage extends SpecGeneratedComponent {
  /**
   * Starts from VLImageSpec's default; the Comparable annotation tells Litho how to compare this
   * field when deciding whether props changed.
   */
  @com.facebook.litho.annotations.Comparable(type = 0)
  @Prop(optional = true, resType = com.facebook.litho.annotations.ResType.NONE)
  float focusPointX = VLImageSpec.focusPointX;

  @com.facebook.litho.annotations.Comparable(type = 0)
  @Prop(optional = true, resType = com.facebook.litho.annotations.ResType.NONE)
  float focusPointY = VLImageSpec.focusPointY;

  /**
   * Stays 0 when unset. MountableImageSpec's onMeasure uses it with imageWidth as the image's
   * aspect ratio, and as the size itself when neither spec is exact.
   */
  @com.facebook.litho.annotations.Comparable(type = 3)
  @Prop(optional = true, resType = com.facebook.litho.annotations.ResType.NONE)
  int imageHeight;

  @com.facebook.litho.annotations.Comparable(type = 3)
  @Prop(optional = true, resType = com.facebook.litho.annotations.ResType.NONE)
  int imageWidth;

  /**
   * May stay null; VLImageSpec still passes it to MountableImage, so that component's required
   * imgUrl setter is always called.
   */
  @com.facebook.litho.annotations.Comparable(type = 13)
  @Prop(optional = true, resType = com.facebook.litho.annotations.ResType.NONE)
  String imgUrl;

  /**
   * scaleTypeInt and shapeInt start from VLImageSpec's prop defaults rather than Java's zero.
   */
  @com.facebook.litho.annotations.Comparable(type = 3)
  @Prop(optional = true, resType = com.facebook.litho.annotations.ResType.NONE)
  int scaleTypeInt = VLImageSpec.scaleTypeInt;

  @com.facebook.litho.annotations.Comparable(type = 3)
  @Prop(optional = true, resType = com.facebook.litho.annotations.ResType.NONE)
  int shapeInt = VLImageSpec.shapeInt;

  /**
   * tintColor and blurRadius default to 0, the same value MountableImageSpec's onUnmount uses to
   * clear them.
   */
  @com.facebook.litho.annotations.Comparable(type = 3)
  @Prop(optional = true, resType = com.facebook.litho.annotations.ResType.NONE)
  int tintColor;

  @com.facebook.litho.annotations.Comparable(type = 3)
  @Prop(optional = true, resType = com.facebook.litho.annotations.ResType.NONE)
  int blurRadius;

  @com.facebook.litho.annotations.Comparable(type = 13)
  @Prop(optional = true, resType = com.facebook.litho.annotations.ResType.NONE)
  String placeholderImageUrl;

  /**
   * Decides which event handlers VLImageSpec attaches; when it is null the image gets none.
   */
  @com.facebook.litho.annotations.Comparable(type = 13)
  @Prop(optional = true, resType = com.facebook.litho.annotations.ResType.NONE)
  VLLithoEventCallback eventCallback;

  /**
   * Forwarded to MountableImage, which sets it on the mounted view and also reports each measure
   * pass's specs to it.
   */
  @com.facebook.litho.annotations.Comparable(type = 13)
  @Prop(optional = true, resType = com.facebook.litho.annotations.ResType.NONE)
  VLImageView.ImageLoadListener imageLoadListener;

  static {
    SdkLoadIndicator_111.trigger();
  }

  /**
   * Shortcut that uses no default style attribute or resource.
   */
  public static VLImage.Builder create(ComponentContext context) {
    return create(context, 0, 0);
  }

  public static VLImage.Builder create(
      ComponentContext context, int defStyleAttr, int defStyleRes) {
    // Each Builder owns one fresh VLImage that its setters change in place.
    VLImage.Builder builder = new VLImage.Builder(context, defStyleAttr, defStyleRes, new VLImage());
    return builder;
  }

  /**
   * Stores c and eventCallback in that order, because dispatchOnEventImpl reads index 0 as the
   * context and index 1 as the callback. The integer must equal the matching case label there, or
   * the event falls through to return null.
   */
  public static EventHandler<ClickEvent> onClick(ComponentContext c, VLLithoEventCallback eventCallback) {
    Object[] _memoizedArgs = new Object[] {c, eventCallback};
    return newEventHandler(VLImage.class, "VLImage", c, -1351902487, _memoizedArgs);
  }

  /**
   * Reached only through dispatchOnEventImpl, which passes in the arguments stored by the factory
   * above.
   */
  private void onClick(HasEventDispatcher _prevComponent, ComponentContext c, VLLithoEventCallback eventCallback) {
    VLImage _prevVLImage = (VLImage) _prevComponent;
    VLImageSpec.onClick(c, eventCallback);
  }

  public static EventHandler<InvisibleEvent> onInvisible(ComponentContext c,
      VLLithoEventCallback eventCallback) {
    Object[] _memoizedArgs = new Object[] {c, eventCallback};
    return newEventHandler(VLImage.class, "VLImage", c, -1932591986, _memoizedArgs);
  }

  private void onInvisible(HasEventDispatcher _prevComponent, ComponentContext c,
      VLLithoEventCallback eventCallback) {
    VLImage _prevVLImage = (VLImage) _prevComponent;
    VLImageSpec.onInvisible(c, eventCallback);
  }

  public static EventHandler<LongClickEvent> onLongClick(ComponentContext c,
      VLLithoEventCallback eventCallback) {
    Object[] _memoizedArgs = new Object[] {c, eventCallback};
    return newEventHandler(VLImage.class, "VLImage", c, 71235917, _memoizedArgs);
  }

  /**
   * The boolean from VLImageSpec is handed back to Litho as whether the long click was consumed.
   */
  private boolean onLongClick(HasEventDispatcher _prevComponent, ComponentContext c, View view,
      VLLithoEventCallback eventCallback) {
    VLImage _prevVLImage = (VLImage) _prevComponent;
    boolean _result = VLImageSpec.onLongClick(c, view, eventCallback);
    return _result;
  }

  public static EventHandler<TouchEvent> onTouch(ComponentContext c, VLLithoEventCallback eventCallback) {
    Object[] _memoizedArgs = new Object[] {c, eventCallback};
    return newEventHandler(VLImage.class, "VLImage", c, -1336101728, _memoizedArgs);
  }

  /**
   * Unlike click, the MotionEvent is passed through so the spec can inspect its action.
   */
  private boolean onTouch(HasEventDispatcher _prevComponent, ComponentContext c, MotionEvent event,
      VLLithoEventCallback eventCallback) {
    VLImage _prevVLImage = (VLImage) _prevComponent;
    boolean _result = VLImageSpec.onTouch(c, event, eventCallback);
    return _result;
  }

  public static EventHandler<VisibleEvent> onVisible(ComponentContext c,
      VLLithoEventCallback eventCallback) {
    Object[] _memoizedArgs = new Object[] {c, eventCallback};
    return newEventHandler(VLImage.class, "VLImage", c, 1803022739, _memoizedArgs);
  }

  private void onVisible(HasEventDispatcher _prevComponent, ComponentContext c,
      VLLithoEventCallback eventCallback) {
    VLImage _prevVLImage = (VLImage) _prevComponent;
    VLImageSpec.onVisible(c, eventCallback);
  }

  /**
   * Private so instances come only from create; the string is the name the base class keeps for
   * this component.
   */
  private VLImage() {
    super("VLImage");
  }

  /**
   * Click, visible and invisible handlers return nothing, so those cases break and return null,
   * while touch and long click return the spec's boolean directly. The last case forwards errors
   * to dispatchErrorEvent using the context stored at index 0. An id that matches no case calls
   * nothing and returns null.
   */
  @Override
  protected Object dispatchOnEventImpl(EventHandler eventHandler, Object eventState) {
    switch (eventHandler.id) {
      case -1932591986:
        InvisibleEvent _eventState = (InvisibleEvent) eventState;
        HasEventDispatcher _prevComponent = eventHandler.mHasEventDispatcher;
        // params is the array built by the static factory, so the casts below must match the order
        // that factory used.
        Object[] _prevMemoizedState = eventHandler.params;
        onInvisible(
            _prevComponent,
            (ComponentContext) _prevMemoizedState[0],
            (VLLithoEventCallback) _prevMemoizedState[1]);
        break;
      case -1351902487:
        ClickEvent _eventState1 = (ClickEvent) eventState;
        HasEventDispatcher _prevComponent1 = eventHandler.mHasEventDispatcher;
        Object[] _prevMemoizedState1 = eventHandler.params;
        onClick(
            _prevComponent1,
            (ComponentContext) _prevMemoizedState1[0],
            (VLLithoEventCallback) _prevMemoizedState1[1]);
        break;
      case -1336101728:
        TouchEvent _eventState2 = (TouchEvent) eventState;
        HasEventDispatcher _prevComponent2 = eventHandler.mHasEventDispatcher;
        Object[] _prevMemoizedState2 = eventHandler.params;
        // The MotionEvent comes from the event state, while the context and callback come from the
        // stored params.
        return onTouch(
            _prevComponent2,
            (ComponentContext) _prevMemoizedState2[0],
            _eventState2.motionEvent,
            (VLLithoEventCallback) _prevMemoizedState2[1]);
      case 71235917:
        LongClickEvent _eventState3 = (LongClickEvent) eventState;
        HasEventDispatcher _prevComponent3 = eventHandler.mHasEventDispatcher;
        Object[] _prevMemoizedState3 = eventHandler.params;
        return onLongClick(
            _prevComponent3,
            (ComponentContext) _prevMemoizedState3[0],
            _eventState3.view,
            (VLLithoEventCallback) _prevMemoizedState3[1]);
      case 1803022739:
        VisibleEvent _eventState4 = (VisibleEvent) eventState;
        HasEventDispatcher _prevComponent4 = eventHandler.mHasEventDispatcher;
        Object[] _prevMemoizedState4 = eventHandler.params;
        onVisible(
            _prevComponent4,
            (ComponentContext) _prevMemoizedState4[0],
            (VLLithoEventCallback) _prevMemoizedState4[1]);
        break;
      // No factory in this class produces this id, yet the handler's params must still carry a
      // ComponentContext at index 0.
      case -1048037474:
        Object[] _prevMemoizedState5 = eventHandler.params;
        dispatchErrorEvent(
            (ComponentContext) _prevMemoizedState5[0], (ErrorEvent) eventState);
        return null;
    }
    return null;
  }

  @Override
  protected Component onCreateLayout(ComponentContext c) {
    // The arguments are positional and must follow VLImageSpec.onCreateLayout's parameter order.
    // Swapping two ints such as imageWidth and imageHeight would still compile but would transpose
    // the image's size.
    return VLImageSpec.onCreateLayout(
        c,
        imageWidth,
        imageHeight,
        imgUrl,
        scaleTypeInt,
        shapeInt,
        focusPointX,
        focusPointY,
        tintColor,
        blurRadius,
        placeholderImageUrl,
        imageLoadListener,
        eventCallback);
  }

  @SdkMark(code = 111)
  public static final class Builder extends Component.Builder<VLImage.Builder> {
    VLImage mVLImage;

    ComponentContext mContext;

    @Override
    public VLImage.Builder getThis() {
      return this;
    }

    @Override
    public VLImage build() {
      // Returns the same object every time, so setters called after build still change the
      // component already returned.
      VLImage component = mVLImage;
      return component;
    }

    /**
     * Points the builder at another VLImage; every later setter then targets that instance.
     */
    @Override
    protected void setComponent(com.facebook.litho.Component component) {
      mVLImage = (VLImage) component;
    }

    @PropSetter(required = false, value = "focusPointX")
    public VLImage.Builder focusPointX(float focusPointX) {
      this.mVLImage.focusPointX = focusPointX;
      return this;
    }

    @PropSetter(required = false, value = "focusPointY")
    public VLImage.Builder focusPointY(float focusPointY) {
      this.mVLImage.focusPointY = focusPointY;
      return this;
    }

    @PropSetter(required = false, value = "imageHeight")
    public VLImage.Builder imageHeight(int imageHeight) {
      this.mVLImage.imageHeight = imageHeight;
      return this;
    }

    @PropSetter(required = false, value = "imageWidth")
    public VLImage.Builder imageWidth(int imageWidth) {
      this.mVLImage.imageWidth = imageWidth;
      return this;
    }

    @PropSetter(required = false, value = "imgUrl")
    public VLImage.Builder imgUrl(String imgUrl) {
      this.mVLImage.imgUrl = imgUrl;
      return this;
    }

    @PropSetter(required = false, value = "blurRadius")
    public VLImage.Builder blurRadius(int blurRadius) {
      this.mVLImage.blurRadius = blurRadius;
      return this;
    }

    @PropSetter(required = false, value = "placeholderImageUrl")
    public VLImage.Builder placeholderImageUrl(String placeholderImageUrl) {
      this.mVLImage.placeholderImageUrl = placeholderImageUrl;
      return this;
    }

    @PropSetter(required = false, value = "scaleTypeInt")
    public VLImage.Builder scaleTypeInt(int scaleTypeInt) {
      this.mVLImage.scaleTypeInt = scaleTypeInt;
      return this;
    }

    @PropSetter(required = false, value = "shapeInt")
    public VLImage.Builder shapeInt(int shapeInt) {
      this.mVLImage.shapeInt = shapeInt;
      return this;
    }

    @PropSetter(required = false, value = "tintColor")
    public VLImage.Builder tintColor(int tintColor) {
      this.mVLImage.tintColor = tintColor;
      return this;
    }

    @PropSetter(required = false, value = "eventCallback")
    public VLImage.Builder eventCallback(VLLithoEventCallback eventCallback) {
      this.mVLImage.eventCallback = eventCallback;
      return this;
    }

    @PropSetter(required = false, value = "imageLoadListener")
    public VLImage.Builder imageLoadListener(VLImageView.ImageLoadListener imageLoadListener) {
      this.mVLImage.imageLoadListener = imageLoadListener;
      return this;
    }

    /**
     * The base Component.Builder and mVLImage are given the same component instance.
     */
    private Builder(ComponentContext context, int defStyleAttr, int defStyleRes,
        VLImage component) {
      super(context, defStyleAttr, defStyleRes, component);
      mVLImage = component;
      mContext = context;
    }
  }
}
