/*
 * Builds the props object of a vertical scroll element and hands it to VLVerticalScrollSpec. Each
 * Builder setter writes straight into one fresh VLVerticalScroll, and onCreateLayout passes all
 * eight stored props to the spec's layout method in one call. The static onVisible and onInvisible
 * methods wrap the context and the event callback in an EventHandler tagged with an id. When Litho
 * fires such a handler, dispatchOnEventImpl switches on that id, unpacks the params in the same
 * order and calls the matching spec method.
 */
package com.tencent.vectorlayout.vlcomponent.scrollview;

import androidx.core.widget.NestedScrollView;

import com.facebook.litho.Component;
import com.facebook.litho.ComponentContext;
import com.facebook.litho.ErrorEvent;
import com.facebook.litho.EventHandler;
import com.facebook.litho.InvisibleEvent;
import com.facebook.litho.SpecGeneratedComponent;
import com.facebook.litho.VisibleEvent;
import com.facebook.litho.widget.ScrollStateListener;
import com.facebook.litho.widget.s_2;
import com.facebook.yoga.YogaAlign;
import com.facebook.yoga.YogaJustify;
import com.tencent.vectorlayout.core.event.VLLithoEventCallback;

import java.util.List;

/**
 * The component of VLVerticalScrollSpec, as Litho's annotation processor would generate it for the served Litho 0.41.1
 * (the tree holds the spec, not this class): the builder fills the props, onCreateLayout hands them to the spec, and
 * the visible/invisible handlers the spec attaches are routed back to its @OnEvent methods by their ids.
 */
public final class VLVerticalScroll extends SpecGeneratedComponent {
    /**
     * Props are written only through the Builder; a prop never set stays at its Java default
     * (false or null) and reaches the spec as that.
     */
    boolean isScrollEnabled;
    NestedScrollView.OnScrollChangeListener scrollChangeListener;
    ScrollStateListener scrollStateListener;
    s_2 scrollStateHandler;
    List<Component.Builder<?>> child;
    YogaJustify justifyContent;
    YogaAlign alignItems;
    VLLithoEventCallback eventCallback;

    /**
     * Private, so instances come only from create; the string is the component's name given to the
     * base class.
     */
    private VLVerticalScroll() {
        super("VLVerticalScroll");
    }

    /**
     * Each call makes a new component that the returned builder fills in place.
     */
    public static Builder create(ComponentContext c) {
        return new Builder(c, new VLVerticalScroll());
    }

    /**
     * params[0] must be the context and params[1] the callback, because dispatchOnEventImpl casts
     * them by these indexes; the id must equal its case label there.
     */
    public static EventHandler<VisibleEvent> onVisible(ComponentContext c, VLLithoEventCallback eventCallback) {
        return newEventHandler(VLVerticalScroll.class, "VLVerticalScroll", c, 1803022739,
                new Object[] {c, eventCallback});
    }

    /**
     * Same layout as onVisible, with its own id so dispatch can tell the two apart.
     */
    public static EventHandler<InvisibleEvent> onInvisible(ComponentContext c, VLLithoEventCallback eventCallback) {
        return newEventHandler(VLVerticalScroll.class, "VLVerticalScroll", c, -1932591986,
                new Object[] {c, eventCallback});
    }

    @Override
    protected Object dispatchOnEventImpl(EventHandler eventHandler, Object eventState) {
        // Every branch returns null, so no handler here gives a value back to the event's sender.
        switch (eventHandler.id) {
            case 1803022739:
                VLVerticalScrollSpec.onVisible((ComponentContext) eventHandler.params[0],
                        (VLLithoEventCallback) eventHandler.params[1]);
                return null;
            case -1932591986:
                VLVerticalScrollSpec.onInvisible((ComponentContext) eventHandler.params[0],
                        (VLLithoEventCallback) eventHandler.params[1]);
                return null;
            // For this id the event state itself is the ErrorEvent, passed on with the context
            // from params[0].
            case -1048037474:
                dispatchErrorEvent((ComponentContext) eventHandler.params[0], (ErrorEvent) eventState);
                return null;
            // A handler whose id matches no case is ignored.
            default:
                return null;
        }
    }

    @Override
    protected Component onCreateLayout(ComponentContext c) {
        // Arguments follow the spec method's parameter order, so a new prop needs a field, a
        // setter and a place in this call.
        return VLVerticalScrollSpec.onCreateLayout(c, isScrollEnabled, scrollChangeListener, scrollStateListener,
                scrollStateHandler, child, justifyContent, alignItems, eventCallback);
    }

    public static final class Builder extends Component.Builder<Builder> {
        private VLVerticalScroll mComponent;

        private Builder(ComponentContext c, VLVerticalScroll component) {
            super(c, 0, 0, component);
            mComponent = component;
        }

        public Builder isScrollEnabled(boolean isScrollEnabled) {
            mComponent.isScrollEnabled = isScrollEnabled;
            return this;
        }

        public Builder scrollChangeListener(NestedScrollView.OnScrollChangeListener scrollChangeListener) {
            mComponent.scrollChangeListener = scrollChangeListener;
            return this;
        }

        public Builder scrollStateListener(ScrollStateListener scrollStateListener) {
            mComponent.scrollStateListener = scrollStateListener;
            return this;
        }

        public Builder scrollStateHandler(s_2 scrollStateHandler) {
            mComponent.scrollStateHandler = scrollStateHandler;
            return this;
        }

        public Builder child(List<Component.Builder<?>> child) {
            mComponent.child = child;
            return this;
        }

        public Builder justifyContent(YogaJustify justifyContent) {
            mComponent.justifyContent = justifyContent;
            return this;
        }

        public Builder alignItems(YogaAlign alignItems) {
            mComponent.alignItems = alignItems;
            return this;
        }

        public Builder eventCallback(VLLithoEventCallback eventCallback) {
            mComponent.eventCallback = eventCallback;
            return this;
        }

        /**
         * Swaps the instance the setters write to; a component of any other class fails the cast
         * with a ClassCastException.
         */
        @Override
        protected void setComponent(Component component) {
            mComponent = (VLVerticalScroll) component;
        }

        @Override
        public Builder getThis() {
            return this;
        }

        @Override
        public VLVerticalScroll build() {
            // Returns the same object the setters filled, not a copy, so setting props after build
            // still changes it.
            return mComponent;
        }
    }
}
