/*
 * Describes a scrollable item list as a Litho component: a Builder fills the component's props,
 * and at layout time every prop is passed to VLListSpec.onCreateLayout, which builds the real
 * tree. Instances come only from create, which makes one VLList and hands it to a Builder; each
 * setter writes straight into that instance's fields and build returns it. Visibility events take
 * the other path: onVisible and onInvisible pack a context and callback into an EventHandler, and
 * dispatchOnEventImpl later unpacks them by handler id and forwards them to VLListSpec. Size props
 * accept pixels, dips, dimension resources or theme attributes, all turned into pixels when the
 * setter runs.
 */
package com.tencent.vectorlayout.vlcomponent.list;

import androidx.annotation.AttrRes;
import androidx.annotation.DimenRes;
import androidx.annotation.Dimension;
import androidx.annotation.IntegerRes;
import androidx.annotation.Px;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.litho.Component;
import com.facebook.litho.ComponentContext;
import com.facebook.litho.SpecGeneratedComponent;
import com.facebook.litho.EventHandler;
import com.facebook.litho.HasEventDispatcher;
import com.facebook.litho.annotations.Prop;
import com.facebook.litho.annotations.PropSetter;
import com.facebook.litho.InvisibleEvent;
import com.facebook.litho.ErrorEvent;
import com.facebook.litho.sections.widget.LinearLayoutInfoFactory;
import com.facebook.litho.sections.widget.RecyclerCollectionEventsController;
import com.facebook.litho.VisibleEvent;
import com.facebook.litho.widget.PullToRefreshEventsController;
import com.facebook.yoga.YogaDirection;
import com.tencent.vectorlayout.core.event.VLLithoEventCallback;

import java.util.List;

import sdk.SdkLoadIndicator_111;
import sdk.SdkMark;

/**
 * Every prop is optional, so an unset field keeps its Java default (0, false or null) except
 * orientation, and the spec receives that default as is.
 */
@SdkMark(code = 111)
public final class VLList extends SpecGeneratedComponent {

    @Prop(optional = true, resType = com.facebook.litho.annotations.ResType.NONE)
    @com.facebook.litho.annotations.Comparable(type = 13)
    YogaDirection direction;

    @Prop(optional = true, resType = com.facebook.litho.annotations.ResType.NONE)
    @com.facebook.litho.annotations.Comparable(type = 13)
    VLLithoEventCallback eventCallback;

    @Prop(optional = true, resType = com.facebook.litho.annotations.ResType.NONE)
    @com.facebook.litho.annotations.Comparable(type = 13)
    RecyclerCollectionEventsController eventsController;

    /**
     * Passed to the spec next to direction and layoutInfoFactory; its effect on item order depends
     * on VLListSpec.
     */
    @Prop(optional = true, resType = com.facebook.litho.annotations.ResType.NONE)
    @com.facebook.litho.annotations.Comparable(type = 3)
    boolean reverseLayout;

    @Prop(optional = true, resType = com.facebook.litho.annotations.ResType.NONE)
    @com.facebook.litho.annotations.Comparable(type = 13)
    LinearLayoutInfoFactory layoutInfoFactory;

    @Prop(optional = true, resType = com.facebook.litho.annotations.ResType.NONE)
    @com.facebook.litho.annotations.Comparable(type = 3)
    boolean clipChildren;

    /**
     * Always held in pixels: the Dip, Res and Attr setters convert before storing, so the spec
     * never sees dips or resource ids here.
     */
    @Prop(optional = true, resType = com.facebook.litho.annotations.ResType.DIMEN_SIZE)
    @com.facebook.litho.annotations.Comparable(type = 3)
    int leftPadding;

    @Prop(optional = true, resType = com.facebook.litho.annotations.ResType.DIMEN_SIZE)
    @com.facebook.litho.annotations.Comparable(type = 3)
    int rightPadding;

    @Prop(optional = true, resType = com.facebook.litho.annotations.ResType.DIMEN_SIZE)
    @com.facebook.litho.annotations.Comparable(type = 3)
    int topPadding;

    @Prop(optional = true, resType = com.facebook.litho.annotations.ResType.DIMEN_SIZE)
    @com.facebook.litho.annotations.Comparable(type = 3)
    int bottomPadding;

    /**
     * The setter stores the caller's list reference, so later changes to that list are visible to
     * this component.
     */
    @com.facebook.litho.annotations.Comparable(type = 5)
    @Prop(optional = true, resType = com.facebook.litho.annotations.ResType.NONE)
    List<Component.Builder<?>> itemComponents;

    @Prop(optional = true, resType = com.facebook.litho.annotations.ResType.NONE)
    @com.facebook.litho.annotations.Comparable(type = 13)
    RecyclerView.OnScrollListener scrollListener;

    @Prop(optional = true, resType = com.facebook.litho.annotations.ResType.NONE)
    @com.facebook.litho.annotations.Comparable(type = 13)
    OnItemClickListener itemClickListener;

    @Prop(optional = true, resType = com.facebook.litho.annotations.ResType.NONE)
    @com.facebook.litho.annotations.Comparable(type = 13)
    RecyclerView.OnChildAttachStateChangeListener childAttachStateListener;

    @Prop(optional = true, resType = com.facebook.litho.annotations.ResType.DIMEN_SIZE)
    @com.facebook.litho.annotations.Comparable(type = 3)
    int itemSpace;

    @Prop(optional = true, resType = com.facebook.litho.annotations.ResType.DIMEN_SIZE)
    @com.facebook.litho.annotations.Comparable(type = 3)
    int lineSpace;

    /**
     * Left at 0 when no spanCount setter is called; the shown code applies no lower bound.
     */
    @Prop(optional = true, resType = com.facebook.litho.annotations.ResType.INT)
    @com.facebook.litho.annotations.Comparable(type = 3)
    int spanCount;

    /**
     * The only prop with a non-zero default, so a list built without calling orientation is
     * vertical.
     */
    @Prop(optional = true, resType = com.facebook.litho.annotations.ResType.NONE)
    @com.facebook.litho.annotations.Comparable(type = 3)
    int orientation = LinearLayoutManager.VERTICAL;

    @Prop(optional = true, resType = com.facebook.litho.annotations.ResType.NONE)
    @com.facebook.litho.annotations.Comparable(type = 3)
    boolean hasHeader;

    @Prop(optional = true, resType = com.facebook.litho.annotations.ResType.NONE)
    @com.facebook.litho.annotations.Comparable(type = 3)
    boolean hasFooter;

    /**
     * Typed as a pull-to-refresh controller and passed last to onCreateLayout, apart from the
     * scroll-oriented eventsController above.
     */
    @Prop(optional = true, resType = com.facebook.litho.annotations.ResType.NONE)
    @com.facebook.litho.annotations.Comparable(type = 13)
    PullToRefreshEventsController controller;

    static {
        // Runs once when the class is first loaded, before any create call can build an instance.
        SdkLoadIndicator_111.trigger();
    }

    /**
     * Private so that create is the only way to obtain an instance; the string is the component's
     * simple name.
     */
    private VLList() {
        super("VLList");
    }

    /**
     * Uses 0 for both style arguments, so no default style attribute or resource is applied.
     */
    public static VLList.Builder create(ComponentContext context) {
        return create(context, 0, 0);
    }

    /**
     * Makes a fresh VLList per call and binds it to a new Builder; the Builder then owns and
     * mutates that instance until build.
     */
    public static VLList.Builder create(ComponentContext context, int defStyleAttr, int defStyleRes) {
        VLList.Builder builder = new VLList.Builder(context, defStyleAttr, defStyleRes, new VLList());
        return builder;
    }

    /**
     * The number here must equal the matching case in dispatchOnEventImpl, and the array order
     * (context, then callback) is what that case casts back out.
     */
    public static EventHandler<InvisibleEvent> onInvisible(ComponentContext context, VLLithoEventCallback callback) {
        Object[] params = {context, callback};
        return newEventHandler(VLList.class, "VLList", context, -1932591986, params);
    }

    /**
     * Same contract as onInvisible: the id pairs with its case in dispatchOnEventImpl and params
     * must stay as context then callback.
     */
    public static EventHandler<VisibleEvent> onVisible(ComponentContext context, VLLithoEventCallback callback) {
        Object[] params = {context, callback};
        return newEventHandler(VLList.class, "VLList", context, 1803022739, params);
    }

    /**
     * Called by Litho to build this component's layout; all work is delegated, so adding a prop
     * means adding it both to this call and to the spec method.
     */
    @Override
    protected Component onCreateLayout(ComponentContext c) {
        // Arguments are positional and several share a type (many ints and booleans), so swapping
        // two, such as itemSpace and lineSpace, still compiles but feeds the wrong value; the
        // order also differs from the field order above.
        return VLListSpec.onCreateLayout(c, orientation, direction, reverseLayout, layoutInfoFactory, clipChildren, leftPadding, rightPadding, topPadding, bottomPadding, itemComponents, scrollListener, itemClickListener, childAttachStateListener, eventCallback, eventsController, itemSpace, lineSpace, spanCount, hasHeader, hasFooter, controller);
    }

    /**
     * Litho calls this with a handler created by one of the factory methods above; the switch
     * picks the target by the handler's id, not by the event type.
     */
    @Override
    protected Object dispatchOnEventImpl(EventHandler handler, Object event) {
        // Event ids: invisible, error, visible
        switch (handler.id) {
            case -1932591986:
                // handler.params is the params array built by the factory method, so index 0 is the
                // context and index 1 is the callback. Reordering that array breaks these casts.
                onInvisible(handler.mHasEventDispatcher, (ComponentContext) handler.params[0], (VLLithoEventCallback) handler.params[1]);
                return null;
            // Routes to Litho's error dispatch, passing the event object itself, cast to
            // ErrorEvent, together with the context stored at params[0].
            case -1048037474:
                dispatchErrorEvent((ComponentContext) handler.params[0], (ErrorEvent) event);
                return null;
            // Mirror of the invisible case, using the id given by onVisible; params are read in
            // the same context-then-callback order.
            case 1803022739:
                onVisible(handler.mHasEventDispatcher, (ComponentContext) handler.params[0], (VLLithoEventCallback) handler.params[1]);
                return null;
            // An unknown id is ignored and yields null, the same result the handled cases return.
            default:
                return null;
        }
    }

    /**
     * Forwards only the context and callback; the spec decides what a visible event does with the
     * callback.
     */
    private void onVisible(HasEventDispatcher hasEventDispatcher, ComponentContext c, VLLithoEventCallback eventCallback) {
        VLListSpec.onVisible(c, eventCallback);
    }

    /**
     * Counterpart of onVisible, forwarding the same two values to VLListSpec.onInvisible.
     */
    private void onInvisible(HasEventDispatcher hasEventDispatcher, ComponentContext c, VLLithoEventCallback eventCallback) {
        VLListSpec.onInvisible(c, eventCallback);
    }

    /**
     * Collects props by writing directly into the wrapped VLList, so no copy is made between the
     * setters and build.
     */
    @SdkMark(code = 111)
    public static final class Builder extends Component.Builder<VLList.Builder> {
        /**
         * Kept from the create call alongside the instance it builds.
         */
        ComponentContext mContext;
        /**
         * The instance every setter writes into; it is replaced only through setComponent.
         */
        VLList mVLList;

        /**
         * Private, so Builders are obtained only through create, which supplies the new VLList
         * that becomes mVLList.
         */
        private Builder(ComponentContext context, int defStyleAttr, int defStyleRes, VLList vlList) {
            super(context, defStyleAttr, defStyleRes, vlList);
            this.mVLList = vlList;
            this.mContext = context;
        }

        @Override
        public VLList.Builder getThis() {
            return this;
        }

        /**
         * Returns the same instance the setters wrote into, so a setter called after build still
         * changes the built component.
         */
        @Override
        public VLList build() {
            return mVLList;
        }

        /**
         * Lets the base builder swap in another component; later setters then write into that one,
         * since all of them go through mVLList.
         */
        @Override
        protected void setComponent(Component component) {
            mVLList = (VLList) component;
        }

        /**
         * Resolves a theme attribute to a pixel size, using defResId as the fallback dimension
         * when the attribute is not set.
         */
        @PropSetter(required = false, value = "bottomPadding")
        public VLList.Builder bottomPaddingAttr(@AttrRes int attrResId, @DimenRes int defResId) {
            mVLList.bottomPadding = mResourceResolver.resolveDimenSizeAttr(attrResId, defResId);
            return this;
        }

        /**
         * Same as the two-argument form with a fallback resource id of 0.
         */
        @PropSetter(required = false, value = "bottomPadding")
        public VLList.Builder bottomPaddingAttr(@AttrRes int attrResId) {
            mVLList.bottomPadding = mResourceResolver.resolveDimenSizeAttr(attrResId, 0);
            return this;
        }

        /**
         * Converts dips with the screen density, e.g. 8 dips at density 2.0 store 16 pixels.
         */
        @PropSetter(required = false, value = "bottomPadding")
        public VLList.Builder bottomPaddingDip(@Dimension(unit = 0) float dips) {
            mVLList.bottomPadding = mResourceResolver.dipsToPixels(dips);
            return this;
        }

        /**
         * Stores the value unchanged; the caller must already supply pixels.
         */
        @PropSetter(required = false, value = "bottomPadding")
        public VLList.Builder bottomPaddingPx(@Px int bottomPadding) {
            mVLList.bottomPadding = bottomPadding;
            return this;
        }

        /**
         * Reads a dimension resource and stores its pixel size.
         */
        @PropSetter(required = false, value = "bottomPadding")
        public VLList.Builder bottomPaddingRes(@DimenRes int resId) {
            mVLList.bottomPadding = mResourceResolver.resolveDimenSizeRes(resId);
            return this;
        }

        /**
         * Stored by reference and handed to the spec with the other listeners.
         */
        @PropSetter(required = false, value = "childAttachStateListener")
        public VLList.Builder childAttachStateListener(RecyclerView.OnChildAttachStateChangeListener childAttachStateListener) {
            mVLList.childAttachStateListener = childAttachStateListener;
            return this;
        }

        /**
         * Overrides the base builder's clipChildren so the value becomes this component's prop
         * instead of a common view setting.
         */
        @Override
        @PropSetter(required = false, value = "clipChildren")
        public VLList.Builder clipChildren(boolean clipChildren) {
            mVLList.clipChildren = clipChildren;
            return this;
        }

        @PropSetter(required = false, value = "controller")
        public VLList.Builder controller(PullToRefreshEventsController controller) {
            mVLList.controller = controller;
            return this;
        }

        @PropSetter(required = false, value = "direction")
        public VLList.Builder direction(YogaDirection direction) {
            mVLList.direction = direction;
            return this;
        }

        @PropSetter(required = false, value = "eventCallback")
        public VLList.Builder eventCallback(VLLithoEventCallback eventCallback) {
            mVLList.eventCallback = eventCallback;
            return this;
        }

        @PropSetter(required = false, value = "eventsController")
        public VLList.Builder eventsController(RecyclerCollectionEventsController eventsController) {
            mVLList.eventsController = eventsController;
            return this;
        }

        @PropSetter(required = false, value = "hasFooter")
        public VLList.Builder hasFooter(boolean hasFooter) {
            mVLList.hasFooter = hasFooter;
            return this;
        }

        @PropSetter(required = false, value = "hasHeader")
        public VLList.Builder hasHeader(boolean hasHeader) {
            mVLList.hasHeader = hasHeader;
            return this;
        }

        /**
         * The listener type is declared elsewhere in this package; it is passed to the spec
         * unchanged.
         */
        @PropSetter(required = false, value = "itemClickListener")
        public VLList.Builder itemClickListener(OnItemClickListener itemClickListener) {
            mVLList.itemClickListener = itemClickListener;
            return this;
        }

        @PropSetter(required = false, value = "itemComponents")
        public VLList.Builder itemComponents(List<Component.Builder<?>> itemComponents) {
            mVLList.itemComponents = itemComponents;
            return this;
        }

        /**
         * itemSpace follows the same five forms as the padding props: Attr with or without a
         * fallback, Dip, Px and Res, each ending as pixels.
         */
        @PropSetter(required = false, value = "itemSpace")
        public VLList.Builder itemSpaceAttr(@AttrRes int attrResId, @DimenRes int defResId) {
            mVLList.itemSpace = mResourceResolver.resolveDimenSizeAttr(attrResId, defResId);
            return this;
        }

        @PropSetter(required = false, value = "itemSpace")
        public VLList.Builder itemSpaceAttr(@AttrRes int attrResId) {
            mVLList.itemSpace = mResourceResolver.resolveDimenSizeAttr(attrResId, 0);
            return this;
        }

        /**
         * For example, 4 dips at density 3.0 store 12 pixels in itemSpace.
         */
        @PropSetter(required = false, value = "itemSpace")
        public VLList.Builder itemSpaceDip(@Dimension(unit = 0) float dips) {
            mVLList.itemSpace = mResourceResolver.dipsToPixels(dips);
            return this;
        }

        @PropSetter(required = false, value = "itemSpace")
        public VLList.Builder itemSpacePx(@Px int itemSpace) {
            mVLList.itemSpace = itemSpace;
            return this;
        }

        @PropSetter(required = false, value = "itemSpace")
        public VLList.Builder itemSpaceRes(@DimenRes int resId) {
            mVLList.itemSpace = mResourceResolver.resolveDimenSizeRes(resId);
            return this;
        }

        @PropSetter(required = false, value = "layoutInfoFactory")
        public VLList.Builder layoutInfoFactory(LinearLayoutInfoFactory layoutInfoFactory) {
            mVLList.layoutInfoFactory = layoutInfoFactory;
            return this;
        }

        @PropSetter(required = false, value = "leftPadding")
        public VLList.Builder leftPaddingAttr(@AttrRes int attrResId, @DimenRes int defResId) {
            mVLList.leftPadding = mResourceResolver.resolveDimenSizeAttr(attrResId, defResId);
            return this;
        }

        @PropSetter(required = false, value = "leftPadding")
        public VLList.Builder leftPaddingAttr(@AttrRes int attrResId) {
            mVLList.leftPadding = mResourceResolver.resolveDimenSizeAttr(attrResId, 0);
            return this;
        }

        @PropSetter(required = false, value = "leftPadding")
        public VLList.Builder leftPaddingDip(@Dimension(unit = 0) float dips) {
            mVLList.leftPadding = mResourceResolver.dipsToPixels(dips);
            return this;
        }

        @PropSetter(required = false, value = "leftPadding")
        public VLList.Builder leftPaddingPx(@Px int leftPadding) {
            mVLList.leftPadding = leftPadding;
            return this;
        }

        @PropSetter(required = false, value = "leftPadding")
        public VLList.Builder leftPaddingRes(@DimenRes int resId) {
            mVLList.leftPadding = mResourceResolver.resolveDimenSizeRes(resId);
            return this;
        }

        /**
         * lineSpace is a separate prop from itemSpace and reaches the spec as its own argument
         * right after it.
         */
        @PropSetter(required = false, value = "lineSpace")
        public VLList.Builder lineSpaceAttr(@AttrRes int attrResId, @DimenRes int defResId) {
            mVLList.lineSpace = mResourceResolver.resolveDimenSizeAttr(attrResId, defResId);
            return this;
        }

        @PropSetter(required = false, value = "lineSpace")
        public VLList.Builder lineSpaceAttr(@AttrRes int attrResId) {
            mVLList.lineSpace = mResourceResolver.resolveDimenSizeAttr(attrResId, 0);
            return this;
        }

        @PropSetter(required = false, value = "lineSpace")
        public VLList.Builder lineSpaceDip(@Dimension(unit = 0) float dips) {
            mVLList.lineSpace = mResourceResolver.dipsToPixels(dips);
            return this;
        }

        @PropSetter(required = false, value = "lineSpace")
        public VLList.Builder lineSpacePx(@Px int lineSpace) {
            mVLList.lineSpace = lineSpace;
            return this;
        }

        @PropSetter(required = false, value = "lineSpace")
        public VLList.Builder lineSpaceRes(@DimenRes int resId) {
            mVLList.lineSpace = mResourceResolver.resolveDimenSizeRes(resId);
            return this;
        }

        /**
         * Takes a raw int with no check; the default above is LinearLayoutManager.VERTICAL, so
         * callers would pass that class's constants.
         */
        @PropSetter(required = false, value = "orientation")
        public VLList.Builder orientation(int orientation) {
            mVLList.orientation = orientation;
            return this;
        }

        @PropSetter(required = false, value = "reverseLayout")
        public VLList.Builder reverseLayout(boolean reverseLayout) {
            mVLList.reverseLayout = reverseLayout;
            return this;
        }

        @PropSetter(required = false, value = "rightPadding")
        public VLList.Builder rightPaddingAttr(@AttrRes int attrResId, @DimenRes int defResId) {
            mVLList.rightPadding = mResourceResolver.resolveDimenSizeAttr(attrResId, defResId);
            return this;
        }

        @PropSetter(required = false, value = "rightPadding")
        public VLList.Builder rightPaddingAttr(@AttrRes int attrResId) {
            mVLList.rightPadding = mResourceResolver.resolveDimenSizeAttr(attrResId, 0);
            return this;
        }

        @PropSetter(required = false, value = "rightPadding")
        public VLList.Builder rightPaddingDip(@Dimension(unit = 0) float dips) {
            mVLList.rightPadding = mResourceResolver.dipsToPixels(dips);
            return this;
        }

        @PropSetter(required = false, value = "rightPadding")
        public VLList.Builder rightPaddingPx(@Px int rightPadding) {
            mVLList.rightPadding = rightPadding;
            return this;
        }

        @PropSetter(required = false, value = "rightPadding")
        public VLList.Builder rightPaddingRes(@DimenRes int resId) {
            mVLList.rightPadding = mResourceResolver.resolveDimenSizeRes(resId);
            return this;
        }

        @PropSetter(required = false, value = "scrollListener")
        public VLList.Builder scrollListener(RecyclerView.OnScrollListener scrollListener) {
            mVLList.scrollListener = scrollListener;
            return this;
        }

        /**
         * Stores the count unchanged; unlike the size props there is no Dip or Px form, since
         * spanCount is a plain integer.
         */
        @PropSetter(required = false, value = "spanCount")
        public VLList.Builder spanCount(int spanCount) {
            mVLList.spanCount = spanCount;
            return this;
        }

        /**
         * Resolves an integer theme attribute, falling back to the integer resource defResId.
         */
        @PropSetter(required = false, value = "spanCount")
        public VLList.Builder spanCountAttr(@AttrRes int attrResId, @IntegerRes int defResId) {
            mVLList.spanCount = mResourceResolver.resolveIntAttr(attrResId, defResId);
            return this;
        }

        /**
         * Falls back to resource id 0 when the attribute is not set.
         */
        @PropSetter(required = false, value = "spanCount")
        public VLList.Builder spanCountAttr(@AttrRes int attrResId) {
            mVLList.spanCount = mResourceResolver.resolveIntAttr(attrResId, 0);
            return this;
        }

        /**
         * Reads an integer resource rather than a dimension, so no pixel conversion takes place.
         */
        @PropSetter(required = false, value = "spanCount")
        public VLList.Builder spanCountRes(@IntegerRes int resId) {
            mVLList.spanCount = mResourceResolver.resolveIntRes(resId);
            return this;
        }

        /**
         * topPadding, like the other three paddings, is resolved to pixels here and reaches the
         * spec as its own argument.
         */
        @PropSetter(required = false, value = "topPadding")
        public VLList.Builder topPaddingAttr(@AttrRes int attrResId, @DimenRes int defResId) {
            mVLList.topPadding = mResourceResolver.resolveDimenSizeAttr(attrResId, defResId);
            return this;
        }

        @PropSetter(required = false, value = "topPadding")
        public VLList.Builder topPaddingAttr(@AttrRes int attrResId) {
            mVLList.topPadding = mResourceResolver.resolveDimenSizeAttr(attrResId, 0);
            return this;
        }

        @PropSetter(required = false, value = "topPadding")
        public VLList.Builder topPaddingDip(@Dimension(unit = 0) float dips) {
            mVLList.topPadding = mResourceResolver.dipsToPixels(dips);
            return this;
        }

        @PropSetter(required = false, value = "topPadding")
        public VLList.Builder topPaddingPx(@Px int topPadding) {
            mVLList.topPadding = topPadding;
            return this;
        }

        /**
         * Last of the topPadding forms; it stores the dimension resource's pixel size, overwriting
         * any earlier topPadding setter call.
         */
        @PropSetter(required = false, value = "topPadding")
        public VLList.Builder topPaddingRes(@DimenRes int resId) {
            mVLList.topPadding = mResourceResolver.resolveDimenSizeRes(resId);
            return this;
        }
    }
}
