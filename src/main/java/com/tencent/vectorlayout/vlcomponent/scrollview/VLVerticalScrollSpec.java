/*
 * Builds a vertically scrolling layout in which every builder in child goes into one Column, and
 * that Column becomes the only child component of a VerticalScroll. The scroll fills its viewport
 * and allows nested scrolling. The scroll listeners and the s_2 handle are passed through
 * unchanged. When an event callback is given, the scroll's visible and invisible events are routed
 * through onVisible and onInvisible below to that callback.
 */
package com.tencent.vectorlayout.vlcomponent.scrollview;

import androidx.core.widget.NestedScrollView;

import com.facebook.litho.Component;
import com.facebook.litho.ComponentContext;
import com.facebook.litho.annotations.LayoutSpec;
import com.facebook.litho.annotations.OnCreateLayout;
import com.facebook.litho.annotations.OnEvent;
import com.facebook.litho.annotations.Param;
import com.facebook.litho.annotations.Prop;
import com.facebook.litho.Column;
import com.facebook.litho.InvisibleEvent;
import com.facebook.litho.VisibleEvent;
import com.facebook.litho.widget.ScrollStateListener;
import com.facebook.litho.widget.VerticalScroll;
import com.facebook.litho.widget.s_2;
import com.facebook.yoga.YogaAlign;
import com.facebook.yoga.YogaJustify;
import com.tencent.vectorlayout.core.event.VLLithoEventCallback;

import java.util.List;

import sdk.SdkLoadIndicator_111;
import sdk.SdkMark;

@LayoutSpec
@SdkMark(code = 111)
class VLVerticalScrollSpec {

    private final static String TAG = "VLVerticalScrollWrapperSpec";

    static {
        SdkLoadIndicator_111.trigger();
    }

    @OnCreateLayout
    static Component onCreateLayout(ComponentContext c,
                                    @Prop(optional = true) boolean isScrollEnabled,
                                    @Prop(optional = true) NestedScrollView.OnScrollChangeListener scrollChangeListener,
                                    @Prop(optional = true) ScrollStateListener scrollStateListener,
                                    @Prop(optional = true) s_2 scrollStateHandler,
                                    @Prop(optional = true) List<Component.Builder<?>> child,
                                    @Prop(optional = true) YogaJustify justifyContent,
                                    @Prop(optional = true) YogaAlign alignItems,
                                    @Prop(optional = true) VLLithoEventCallback eventCallback) {
        VerticalScroll.Builder scrollBuilder = VerticalScroll.create(c);
        Column.Builder columnBuilder = Column.create(c).justifyContent(justifyContent).alignItems(alignItems);
        // A null child list is allowed and leaves the Column empty, so the scroll still gets a
        // child component. Builders are added in list order, top to bottom.
        if (child != null) {
            for (Component.Builder<?> component : child) {
                columnBuilder.child(component);
            }
        }
        // isScrollEnabled is applied only as scrollbarEnabled. An unset optional boolean prop
        // arrives as false.
        scrollBuilder.scrollbarEnabled(isScrollEnabled);
        scrollBuilder.childComponent(columnBuilder);
        // fillViewport stretches the Column to at least the viewport height, so justifyContent can
        // place short content within the visible area.
        scrollBuilder.fillViewport(true);
        scrollBuilder.onScrollChangeListener(scrollChangeListener);
        scrollBuilder.scrollStateListener(scrollStateListener);
        scrollBuilder.eventsController(scrollStateHandler);
        scrollBuilder.nestedScrollingEnabled(true);
        // Visibility handlers are attached only when a callback exists, so a null callback
        // registers no visible or invisible handler at all.
        if (eventCallback != null) {
            scrollBuilder.visibleHandler(VLVerticalScroll.onVisible(c, eventCallback));
            scrollBuilder.invisibleHandler(VLVerticalScroll.onInvisible(c, eventCallback));
        }
        return scrollBuilder.build();
    }

    @OnEvent(VisibleEvent.class)
    static void onVisible(ComponentContext c, @Param VLLithoEventCallback eventCallback) {
        // This check guards against a handler built with a null parameter, even though
        // onCreateLayout only creates handlers for a non-null callback.
        if (eventCallback != null) {
            eventCallback.onVisible();
        }
    }

    @OnEvent(InvisibleEvent.class)
    static void onInvisible(ComponentContext c, @Param VLLithoEventCallback eventCallback) {
        if (eventCallback != null) {
            eventCallback.onInvisible();
        }
    }

}
