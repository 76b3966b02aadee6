/*
 * Defines a text component whose Builder writes props straight into one instance. At layout time
 * those props are forwarded, in one fixed argument order, to VLTextSpec.onCreateLayout. Static
 * factories create EventHandlers, each bound to an integer id and a params array holding the
 * context and one dependency. When Litho delivers an event, dispatchOnEventImpl switches on that
 * id, unpacks the params and calls a private bridge that forwards to the matching VLTextSpec
 * handler. Each factory's id and param order must agree with its dispatch case.
 */
package com.tencent.vectorlayout.vlcomponent.text;

import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.AttrRes;
import androidx.annotation.DimenRes;
import androidx.annotation.Dimension;
import androidx.annotation.Px;

import com.facebook.litho.Component;
import com.facebook.litho.ComponentContext;
import com.facebook.litho.SpecGeneratedComponent;
import com.facebook.litho.EventHandler;
import com.facebook.litho.HasEventDispatcher;
import com.facebook.litho.ClickEvent;
import com.facebook.litho.InvisibleEvent;
import com.facebook.litho.TouchEvent;
import com.facebook.litho.ErrorEvent;
import com.facebook.litho.VisibleEvent;
import com.facebook.litho.widget.TextAlignment;
import com.facebook.litho.widget.TextOffsetOnTouchEvent;
import com.facebook.litho.widget.VerticalGravity;
import com.facebook.litho.LongClickEvent;
import com.tencent.tdf.core.render.litho.ITDFTextLithoDelegate;
import com.tencent.vectorlayout.core.event.VLLithoEventCallback;

import sdk.SdkLoadIndicator_111;
import sdk.SdkMark;

/**
 * Prop fields without an initializer start at the Java default: null, 0, 0f or false.
 * onCreateLayout reads every one of them.
 */
@SdkMark(code = 111)
public final class VLText extends SpecGeneratedComponent {

    /**
     * Passed to the spec's layout as its first prop. It is also the dependency bound by the
     * textOffsetOnTouch handler factory.
     */
    @com.facebook.litho.annotations.Comparable(
            type = 13
    )
    @com.facebook.litho.annotations.Prop(optional = true, resType = com.facebook.litho.annotations.ResType.NONE)
    ITDFTextLithoDelegate delegate;

    @com.facebook.litho.annotations.Comparable(
            type = 13
    )
    @com.facebook.litho.annotations.Prop(optional = true, resType = com.facebook.litho.annotations.ResType.NONE)
    TextUtils.TruncateAt ellipsize;

    /**
     * Passed to the layout as a prop. It is separate from the callback that each handler factory
     * binds into its own params.
     */
    @com.facebook.litho.annotations.Comparable(
            type = 13
    )
    @com.facebook.litho.annotations.Prop(optional = true, resType = com.facebook.litho.annotations.ResType.NONE)
    VLLithoEventCallback eventCallback;

    @com.facebook.litho.annotations.Comparable(
            type = 3
    )
    @com.facebook.litho.annotations.Prop(optional = true, resType = com.facebook.litho.annotations.ResType.NONE)
    boolean htmlText;

    /**
     * The line-height props are boxed Floats, so null means "not set" and is distinct from 0. The
     * multiplier and the pixel value are stored independently, and both reach the spec.
     */
    @com.facebook.litho.annotations.Comparable(
            type = 13
    )
    @com.facebook.litho.annotations.Prop(optional = true, resType = com.facebook.litho.annotations.ResType.NONE)
    Float lineHeightMultiplier;

    @com.facebook.litho.annotations.Comparable(
            type = 13
    )
    @com.facebook.litho.annotations.Prop(optional = true, resType = com.facebook.litho.annotations.ResType.NONE)
    Float lineHeightPx;

    @com.facebook.litho.annotations.Comparable(
            type = 3
    )
    @com.facebook.litho.annotations.Prop(optional = true, resType = com.facebook.litho.annotations.ResType.NONE)
    boolean rtl;

    /**
     * Also boxed, so leaving spacingMultiplier unset passes null rather than 0 to the layout.
     */
    @com.facebook.litho.annotations.Comparable(
            type = 13
    )
    @com.facebook.litho.annotations.Prop(optional = true, resType = com.facebook.litho.annotations.ResType.NONE)
    Float spacingMultiplier;

    @com.facebook.litho.annotations.Comparable(
            type = 3
    )
    @com.facebook.litho.annotations.Prop(optional = true, resType = com.facebook.litho.annotations.ResType.NONE)
    int strokeColor;

    @com.facebook.litho.annotations.Comparable(
            type = 3
    )
    @com.facebook.litho.annotations.Prop(optional = true, resType = com.facebook.litho.annotations.ResType.NONE)
    int strokeWidth;

    @com.facebook.litho.annotations.Comparable(
            type = 13
    )
    @com.facebook.litho.annotations.Prop(optional = true, resType = com.facebook.litho.annotations.ResType.NONE)
    String text;

    @com.facebook.litho.annotations.Comparable(
            type = 13
    )
    @com.facebook.litho.annotations.Prop(optional = true, resType = com.facebook.litho.annotations.ResType.NONE)
    TextAlignment textAlignment;

    /**
     * A primitive float, so an unset indent multiplier reaches the spec as 0f, not null.
     */
    @com.facebook.litho.annotations.Comparable(
            type = 0
    )
    @com.facebook.litho.annotations.Prop(optional = true, resType = com.facebook.litho.annotations.ResType.NONE)
    float textIndentMultiplier;

    @com.facebook.litho.annotations.Comparable(
            type = 3
    )
    @com.facebook.litho.annotations.Prop(optional = true, resType = com.facebook.litho.annotations.ResType.NONE)
    int textIndentPx;

    @com.facebook.litho.annotations.Comparable(
            type = 3
    )
    @com.facebook.litho.annotations.Prop(optional = true, resType = com.facebook.litho.annotations.ResType.NONE)
    int textStyle;

    @com.facebook.litho.annotations.Comparable(
            type = 13
    )
    @com.facebook.litho.annotations.Prop(optional = true, resType = com.facebook.litho.annotations.ResType.NONE)
    Typeface typeface;

    /**
     * Defaults to true, so a caller must call includeFontPadding(false) explicitly to drop the
     * padding.
     */
    @com.facebook.litho.annotations.Comparable(
            type = 3
    )
    @com.facebook.litho.annotations.Prop(optional = true, resType = com.facebook.litho.annotations.ResType.NONE)
    boolean includeFontPadding = true;

    /**
     * Integer.MAX_VALUE leaves the line count effectively unlimited until maxLines is set.
     */
    @com.facebook.litho.annotations.Comparable(
            type = 3
    )
    @com.facebook.litho.annotations.Prop(optional = true, resType = com.facebook.litho.annotations.ResType.NONE)
    int maxLines = Integer.MAX_VALUE;

    /**
     * An ARGB int whose default is opaque black. Any alpha byte a caller passes is kept as given.
     */
    @com.facebook.litho.annotations.Comparable(
            type = 3
    )
    @com.facebook.litho.annotations.Prop(optional = true, resType = com.facebook.litho.annotations.ResType.NONE)
    int textColor = 0xff000000;

    /**
     * Holds pixels whatever unit the setter took. -1 marks that no textSize setter was called.
     * Every textSize* setter overwrites this one field, so the last call wins.
     */
    @com.facebook.litho.annotations.Comparable(
            type = 3
    )
    @com.facebook.litho.annotations.Prop(optional = true, resType = com.facebook.litho.annotations.ResType.DIMEN_TEXT)
    int textSize = -1;

    /**
     * The default is read from the static VLTextSpec.verticalGravity when each instance is
     * constructed.
     */
    @com.facebook.litho.annotations.Comparable(
            type = 13
    )
    @com.facebook.litho.annotations.Prop(optional = true, resType = com.facebook.litho.annotations.ResType.NONE)
    VerticalGravity verticalGravity = VLTextSpec.verticalGravity;

    static {
        SdkLoadIndicator_111.trigger();
    }

    /**
     * The constructor is private, so instances come only from create, which wraps each new one in
     * a Builder.
     */
    private VLText() {
        super("VLText");
    }

    public static Builder create(ComponentContext c) {
        // Passes 0 for both r and s.
        return create(c, 0, 0);
    }

    public static Builder create(ComponentContext c, int r, int s) {
        Builder b_2 = new Builder(c, r, s, new VLText());
        return b_2;
    }

    /**
     * Each private bridge casts the dispatcher to VLText, which throws ClassCastException for any
     * other dispatcher. It then forwards the unpacked params to the static VLTextSpec method of
     * the same name. The cast result is not used otherwise.
     */
    private void onClick(HasEventDispatcher _hasEventDispatcher, ComponentContext c,
            VLLithoEventCallback eventCallback) {
        VLText _self = (VLText)_hasEventDispatcher;
        VLTextSpec.onClick(c, eventCallback);
    }

    private void onInvisible(HasEventDispatcher _hasEventDispatcher, ComponentContext c,
            VLLithoEventCallback eventCallback) {
        VLText _self = (VLText)_hasEventDispatcher;
        VLTextSpec.onInvisible(c, eventCallback);
    }

    /**
     * The spec's boolean comes back out through dispatchOnEventImpl as the long-click event's
     * result.
     */
    private boolean onLongClick(HasEventDispatcher _hasEventDispatcher, ComponentContext c, View v,
            VLLithoEventCallback eventCallback) {
        VLText _self = (VLText)_hasEventDispatcher;
        return VLTextSpec.onLongClick(c, v, eventCallback);
    }

    /**
     * The MotionEvent is taken from the TouchEvent at dispatch, not from the bound params. The
     * spec's boolean is returned to the event sender.
     */
    private boolean onTouch(HasEventDispatcher _hasEventDispatcher, ComponentContext c,
            MotionEvent event, VLLithoEventCallback eventCallback) {
        VLText _self = (VLText)_hasEventDispatcher;
        return VLTextSpec.onTouch(c, event, eventCallback);
    }

    private void onVisible(HasEventDispatcher _hasEventDispatcher, ComponentContext c,
            VLLithoEventCallback eventCallback) {
        VLText _self = (VLText)_hasEventDispatcher;
        VLTextSpec.onVisible(c, eventCallback);
    }

    /**
     * v is part of the spec signature, but the dispatch case always passes null for it. Start and
     * end both receive the same offset.
     */
    private void textOffsetOnTouch(HasEventDispatcher _hasEventDispatcher, ComponentContext c, View v,
            CharSequence text, int start, int end, ITDFTextLithoDelegate delegate) {
        VLText _self = (VLText)_hasEventDispatcher;
        VLTextSpec.textOffsetOnTouch(c, v, text, start, end, delegate);
    }

    /**
     * Creates the EventHandler for the onClick event of this component.
     */
    public static EventHandler<ClickEvent> onClick(ComponentContext c,
            VLLithoEventCallback eventCallback) {
        // The array order {context, callback} is a contract: dispatchOnEventImpl reads index 0 as
        // ComponentContext and index 1 as the callback. The id -1351902487 must equal the case
        // label that calls onClick. Each call allocates a new array.
        Object[] _memoizedInputsArray = new Object[] {c, eventCallback};
        return newEventHandler(VLText.class, "VLText", c, -1351902487, _memoizedInputsArray);
    }

    /**
     * Creates the EventHandler for the onInvisible event of this component.
     */
    public static EventHandler<InvisibleEvent> onInvisible(ComponentContext c,
            VLLithoEventCallback eventCallback) {
        // This id matches the InvisibleEvent case in dispatchOnEventImpl, which unpacks the same
        // two params in this order.
        Object[] _memoizedInputsArray = new Object[] {c, eventCallback};
        return newEventHandler(VLText.class, "VLText", c, -1932591986, _memoizedInputsArray);
    }

    /**
     * Creates the EventHandler for the onLongClick event of this component.
     */
    public static EventHandler<LongClickEvent> onLongClick(ComponentContext c,
            VLLithoEventCallback eventCallback) {
        // The id 71235917 selects the long-click case, which returns the spec's boolean instead of
        // breaking to null.
        Object[] _memoizedInputsArray = new Object[] {c, eventCallback};
        return newEventHandler(VLText.class, "VLText", c, 71235917, _memoizedInputsArray);
    }

    /**
     * Creates the EventHandler for the onTouch event of this component.
     */
    public static EventHandler<TouchEvent> onTouch(ComponentContext c,
            VLLithoEventCallback eventCallback) {
        // This id matches the TouchEvent case. The motion event is added at dispatch from the
        // event itself, not from these params.
        Object[] _memoizedInputsArray = new Object[] {c, eventCallback};
        return newEventHandler(VLText.class, "VLText", c, -1336101728, _memoizedInputsArray);
    }

    /**
     * Creates the EventHandler for the onVisible event of this component.
     */
    public static EventHandler<VisibleEvent> onVisible(ComponentContext c,
            VLLithoEventCallback eventCallback) {
        // The id 1803022739 selects the VisibleEvent case, which forwards to VLTextSpec.onVisible
        // with this callback.
        Object[] _memoizedInputsArray = new Object[] {c, eventCallback};
        return newEventHandler(VLText.class, "VLText", c, 1803022739, _memoizedInputsArray);
    }

    /**
     * Creates the EventHandler for the textOffsetOnTouch event of this component.
     */
    public static EventHandler<TextOffsetOnTouchEvent> textOffsetOnTouch(ComponentContext c,
            ITDFTextLithoDelegate delegate) {
        // Binds the delegate instead of an event callback, so at dispatch index 1 is cast to
        // ITDFTextLithoDelegate. Putting a callback here would make that cast fail.
        Object[] _memoizedInputsArray = new Object[] {c, delegate};
        return newEventHandler(VLText.class, "VLText", c, 1657776224, _memoizedInputsArray);
    }

    @Override
    protected Object dispatchOnEventImpl(EventHandler eventHandler, Object _eventState) {
        // An id with no matching case falls through the switch and returns null. Void handlers
        // break and also return null, so only touch and long click produce a non-null result.
        switch (eventHandler.id) {
            case -1932591986: {
                InvisibleEvent _event = (InvisibleEvent) _eventState;
                Object[] _dependencies = eventHandler.params;
                onInvisible(
                        eventHandler.mHasEventDispatcher,
                        (ComponentContext) _dependencies[0],
                        (VLLithoEventCallback) _dependencies[1]);
                break;
            }
            case -1351902487: {
                ClickEvent _event = (ClickEvent) _eventState;
                Object[] _dependencies = eventHandler.params;
                onClick(
                        eventHandler.mHasEventDispatcher,
                        (ComponentContext) _dependencies[0],
                        (VLLithoEventCallback) _dependencies[1]);
                break;
            }
            case -1336101728: {
                TouchEvent _event = (TouchEvent) _eventState;
                Object[] _dependencies = eventHandler.params;
                // The boolean is autoboxed and returned directly, so this case needs no break.
                return onTouch(
                                eventHandler.mHasEventDispatcher,
                            (ComponentContext) _dependencies[0],
                                _event.motionEvent,
                            (VLLithoEventCallback) _dependencies[1]);

            }
            // Error events bypass the spec. Only params[0] is read, as the context, and it is
            // handed with the event to dispatchErrorEvent.
            case -1048037474: {
                ErrorEvent _event = (ErrorEvent) _eventState;
                dispatchErrorEvent(
                        (ComponentContext) eventHandler.params[0],
                        _event);
                break;
            }
            case 71235917: {
                LongClickEvent _event = (LongClickEvent) _eventState;
                Object[] _dependencies = eventHandler.params;
                // The View comes from the event, and the callback from index 1 of the bound
                // params.
                return onLongClick(
                                eventHandler.mHasEventDispatcher,
                            (ComponentContext) _dependencies[0],
                                _event.view,
                            (VLLithoEventCallback) _dependencies[1]);

            }
            case 1657776224: {
                TextOffsetOnTouchEvent _event = (TextOffsetOnTouchEvent) _eventState;
                Object[] _dependencies = eventHandler.params;
                // The served event carries no View and one offset: text and offset map to text, start and
                // end. The delegate comes from the dependencies, not from the event.
                textOffsetOnTouch(
                        eventHandler.mHasEventDispatcher,
                        (ComponentContext) _dependencies[0],
                            null,
                            _event.text,
                            _event.textOffset,
                            _event.textOffset,
                        (ITDFTextLithoDelegate) _dependencies[1]);
                break;
            }
            case 1803022739: {
                VisibleEvent _event = (VisibleEvent) _eventState;
                Object[] _dependencies = eventHandler.params;
                onVisible(
                        eventHandler.mHasEventDispatcher,
                        (ComponentContext) _dependencies[0],
                        (VLLithoEventCallback) _dependencies[1]);
                break;
            }
        }
        return null;
    }

    @Override
    protected Component onCreateLayout(ComponentContext c) {
        // Arguments are positional and must follow the spec method's parameter order exactly.
        // Adjacent props of the same type, such as strokeWidth and strokeColor (both int) or
        // lineHeightPx and lineHeightMultiplier (both Float), would still compile if swapped, yet
        // silently exchange meanings.
        return VLTextSpec.onCreateLayout(c, delegate, strokeWidth, strokeColor, htmlText, text, textSize, textColor, textAlignment, maxLines, ellipsize, typeface, verticalGravity, textStyle, spacingMultiplier, lineHeightPx, lineHeightMultiplier, textIndentPx, textIndentMultiplier, rtl, eventCallback, includeFontPadding);
    }

    @SdkMark(code = 111)
    public static final class Builder extends Component.Builder<VLText.Builder> {
        VLText mVLText;

        ComponentContext mContext;

        private Builder(ComponentContext c, int r, int s,
                VLText vLText) {
            // The same component is handed to the superclass, so common layout props set through
            // it land on the instance these setters fill.
            super(c, r, s, vLText);
            mVLText = vLText;
            mContext = c;
        }

        @com.facebook.litho.annotations.PropSetter(value = "delegate", required = false)
        public VLText.Builder delegate(ITDFTextLithoDelegate delegate) {
            mVLText.delegate = delegate;
            return this;
        }

        /**
         * Sets position behaviour when the text is too small to fit in the box
         */
        @com.facebook.litho.annotations.PropSetter(value = "ellipsize", required = false)
        public VLText.Builder ellipsize(TextUtils.TruncateAt ellipsize) {
            // null is accepted and simply leaves ellipsize unset for the spec.
            mVLText.ellipsize = ellipsize;
            return this;
        }

        @com.facebook.litho.annotations.PropSetter(value = "eventCallback", required = false)
        public VLText.Builder eventCallback(VLLithoEventCallback eventCallback) {
            mVLText.eventCallback = eventCallback;
            return this;
        }

        /**
         * Whether the text string is arranged as html or plain text.
         */
        @com.facebook.litho.annotations.PropSetter(value = "htmlText", required = false)
        public VLText.Builder htmlText(boolean htmlText) {
            mVLText.htmlText = htmlText;
            return this;
        }

        /**
         * Apply extra padding to the top and bottom of the text.
         */
        @com.facebook.litho.annotations.PropSetter(value = "includeFontPadding", required = false)
        public VLText.Builder includeFontPadding(boolean includeFontPadding) {
            mVLText.includeFontPadding = includeFontPadding;
            return this;
        }

        /**
         * If specified, sets fixed line height to a multiplier value.
         * See {@link #lineHeightPx}
         */
        @com.facebook.litho.annotations.PropSetter(value = "lineHeightMultiplier", required = false)
        public VLText.Builder lineHeightMultiplier(Float lineHeightMultiplier) {
            // Setting the multiplier does not clear lineHeightPx. Both values travel to the spec,
            // which decides between them.
            mVLText.lineHeightMultiplier = lineHeightMultiplier;
            return this;
        }

        /**
         * If specified, sets fixed line height to this value in pixels.
         */
        @com.facebook.litho.annotations.PropSetter(value = "lineHeightPx", required = false)
        public VLText.Builder lineHeightPx(Float lineHeightPx) {
            mVLText.lineHeightPx = lineHeightPx;
            return this;
        }

        /**
         * Limits the maximum number of lines.
         */
        @com.facebook.litho.annotations.PropSetter(value = "maxLines", required = false)
        public VLText.Builder maxLines(int maxLines) {
            // Values are stored as given, with no clamping. A call such as maxLines(0) is passed
            // on unchanged.
            mVLText.maxLines = maxLines;
            return this;
        }

        /**
         * Sets if this is rtl mode.
         */
        @com.facebook.litho.annotations.PropSetter(value = "rtl", required = false)
        public VLText.Builder rtl(boolean rtl) {
            mVLText.rtl = rtl;
            return this;
        }

        @Override
        protected void setComponent(Component component) {
            mVLText = (VLText) component;
        }

        /**
         * The font multiplier to be set for line spacing.
         */
        @com.facebook.litho.annotations.PropSetter(value = "spacingMultiplier", required = false)
        public VLText.Builder spacingMultiplier(Float spacingMultiplier) {
            mVLText.spacingMultiplier = spacingMultiplier;
            return this;
        }

        /**
         * The color for text stroke
         */
        @com.facebook.litho.annotations.PropSetter(value = "strokeColor", required = false)
        public VLText.Builder strokeColor(int strokeColor) {
            mVLText.strokeColor = strokeColor;
            return this;
        }

        /**
         * Sets the width of the text stroke in pixels
         */
        @com.facebook.litho.annotations.PropSetter(value = "strokeWidth", required = false)
        public VLText.Builder strokeWidth(int strokeWidth) {
            mVLText.strokeWidth = strokeWidth;
            return this;
        }

        /**
         * The text to be displayed.
         */
        @com.facebook.litho.annotations.PropSetter(value = "text", required = false)
        public VLText.Builder text(String text) {
            mVLText.text = text;
            return this;
        }

        /**
         * Sets the text alignment.
         */
        @com.facebook.litho.annotations.PropSetter(value = "textAlignment", required = false)
        public VLText.Builder textAlignment(TextAlignment textAlignment) {
            mVLText.textAlignment = textAlignment;
            return this;
        }

        /**
         * Sets the text color.
         */
        @com.facebook.litho.annotations.PropSetter(value = "textColor", required = false)
        public VLText.Builder textColor(int textColor) {
            mVLText.textColor = textColor;
            return this;
        }

        /**
         * The fraction of the view width by which the text should be indented.
         */
        @com.facebook.litho.annotations.PropSetter(value = "textIndentMultiplier", required = false)
        public VLText.Builder textIndentMultiplier(float textIndentMultiplier) {
            // Stored beside textIndentPx. Neither setter resets the other, so both indents reach
            // the layout.
            mVLText.textIndentMultiplier = textIndentMultiplier;
            return this;
        }

        /**
         * The text indent in pixels.
         */
        @com.facebook.litho.annotations.PropSetter(value = "textIndentPx", required = false)
        public VLText.Builder textIndentPx(int textIndentPx) {
            mVLText.textIndentPx = textIndentPx;
            return this;
        }

        /**
         * Sets the text size in device independent pixels.
         */
        @com.facebook.litho.annotations.PropSetter(value = "textSize", required = false)
        public VLText.Builder textSizeDip(@Dimension(unit = Dimension.DP) float sizeDip) {
            // Converted to pixels immediately, so the field never remembers that the size was
            // given in dp.
            mVLText.textSize = mResourceResolver.dipsToPixels(sizeDip);
            return this;
        }

        /**
         * Sets the text size in pixels.
         */
        @com.facebook.litho.annotations.PropSetter(value = "textSize", required = false)
        public VLText.Builder textSizePx(@Px int textSizePx) {
            // Stored as pixels with no conversion. For example, textSizeSp(14) followed by
            // textSizePx(30) leaves textSize at 30, because each setter overwrites the one field.
            mVLText.textSize = textSizePx;
            return this;
        }

        /**
         * Sets text size to a dimension resource.
         */
        @com.facebook.litho.annotations.PropSetter(value = "textSize", required = false)
        public VLText.Builder textSizeRes(@DimenRes int textSizeRes) {
            // The dimension resource is resolved at once to a pixel size through the Builder's
            // resource resolver.
            mVLText.textSize = mResourceResolver.resolveDimenSizeRes(textSizeRes);
            return this;
        }

        /**
         * Sets the text size in scale independent pixels.
         */
        @com.facebook.litho.annotations.PropSetter(value = "textSize", required = false)
        public VLText.Builder textSizeSp(@Dimension(unit = Dimension.SP) float sizeSp) {
            // Scaled-pixel sizes are converted here, so later font-scale changes do not alter an
            // already built instance.
            mVLText.textSize = mResourceResolver.sipsToPixels(sizeSp);
            return this;
        }

        /**
         * A style from {@link Typeface}(one of NORMAL, BOLD, ITALIC, BOLD_ITALIC)
         */
        @com.facebook.litho.annotations.PropSetter(value = "textStyle", required = false)
        public VLText.Builder textStyle(int textStyle) {
            // Stored as a raw int with no check that it is one of the Typeface style constants.
            mVLText.textStyle = textStyle;
            return this;
        }

        /**
         * The font this TextComponent should use as defined in the {@link Typeface} class.
         */
        @com.facebook.litho.annotations.PropSetter(value = "typeface", required = false)
        public VLText.Builder typeface(Typeface typeface) {
            mVLText.typeface = typeface;
            return this;
        }

        /**
         * Control the vertical positioning of the text subject to the available height.
         * This is useful when displaying larger text on a container with fixed height.
         */
        @com.facebook.litho.annotations.PropSetter(value = "verticalGravity", required = false)
        public VLText.Builder verticalGravity(VerticalGravity verticalGravity) {
            mVLText.verticalGravity = verticalGravity;
            return this;
        }

        /**
         * Sets the text size from a theme attribute.
         */
        @com.facebook.litho.annotations.PropSetter(value = "textSize", required = false)
        public VLText.Builder textSizeAttr(@AttrRes int sizeAttr) {
            // The one-argument form passes 0 as the fallback resource for resolveDimenSizeAttr.
            mVLText.textSize = mResourceResolver.resolveDimenSizeAttr(sizeAttr, 0);
            return this;
        }

        /**
         * Sets the text size from a theme attribute, falling back to a dimension resource.
         */
        @com.facebook.litho.annotations.PropSetter(value = "textSize", required = false)
        public VLText.Builder textSizeAttr(@AttrRes int sizeAttr, @DimenRes int defaultSizeRes) {
            // The fallback resource is used when the theme attribute does not resolve.
            mVLText.textSize = mResourceResolver.resolveDimenSizeAttr(sizeAttr, defaultSizeRes);
            return this;
        }

        @Override
        public VLText build() {
            // Returns the instance the setters filled, not a copy, so repeated build calls return
            // the same object.
            VLText _result = mVLText;
            return _result;
        }

        @Override
        public VLText.Builder getThis() {
            return this;
        }
    }
}
