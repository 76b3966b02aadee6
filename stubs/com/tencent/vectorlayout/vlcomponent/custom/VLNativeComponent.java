// Stand-in for a component of the VectorLayout renderer (com.tencent.vectorlayout.vlcomponent.custom, generated from a
// Litho mount spec the tree does not hold; no registry serves it): it mounts the custom node's own view. Members as
// TDFLithoNativeRender calls them. The view is made by the creator (not pooled across creators), mounted/unmounted
// through it; the size is the one the node measured, else what the parent allows; the measure specs are told to the
// creator; with a mount interceptor that bypasses content comparison the component never counts as unchanged.
// The event callback is kept, not wired (the renderer's event plumbing is not in the tree).
package com.tencent.vectorlayout.vlcomponent.custom;

import android.content.Context;
import android.view.View;

import com.facebook.litho.Component;
import com.facebook.litho.ComponentContext;
import com.facebook.litho.ComponentLayout;
import com.facebook.litho.IMountInterceptor;
import com.facebook.litho.InterStagePropsContainer;
import com.facebook.litho.Size;
import com.facebook.litho.SizeSpec;
import com.facebook.litho.SpecGeneratedComponent;
import com.tencent.tdf.core.node.custom.ITDFCustomViewCreator;
import com.tencent.vectorlayout.core.event.VLLithoEventCallback;

public final class VLNativeComponent extends SpecGeneratedComponent {
    VLLithoEventCallback eventCallback;
    ITDFCustomViewCreator creator;
    IMountInterceptor mountInterceptor;
    int measuredWidth = -1;
    int measuredHeight = -1;

    private VLNativeComponent() {
        super("VLNativeComponent");
    }

    public static Builder create(ComponentContext c) {
        return new Builder(c, new VLNativeComponent());
    }

    @Override
    public MountType getMountType() {
        return MountType.VIEW;
    }

    @Override
    protected boolean canMeasure() {
        return true;
    }

    @Override
    protected int poolSize() {
        return 0;
    }

    @Override
    protected Object onCreateMountContent(Context context) {
        return creator.createView(context);
    }

    @Override
    protected void onMeasure(ComponentContext c, ComponentLayout layout, int widthSpec, int heightSpec, Size size,
            InterStagePropsContainer interStagePropsContainer) {
        if (creator != null) {
            creator.setMeasureSpec(widthSpec, heightSpec);
        }
        size.width = measuredWidth >= 0 ? measuredWidth : allowed(widthSpec);
        size.height = measuredHeight >= 0 ? measuredHeight : allowed(heightSpec);
    }

    private static int allowed(int spec) {
        return SizeSpec.getMode(spec) == SizeSpec.UNSPECIFIED ? 0 : SizeSpec.getSize(spec);
    }

    @Override
    protected void onMount(ComponentContext c, Object content, InterStagePropsContainer interStagePropsContainer) {
        creator.mountView((View) content);
    }

    @Override
    protected void onUnmount(ComponentContext c, Object content, InterStagePropsContainer interStagePropsContainer) {
        creator.unmountView((View) content);
    }

    @Override
    public boolean isEquivalentTo(Component other) {
        if (mountInterceptor != null && mountInterceptor.shouldBypassUpdateContent()) {
            return false;
        }
        return super.isEquivalentTo(other);
    }

    public static final class Builder extends Component.Builder<Builder> {
        private VLNativeComponent mComponent;

        Builder(ComponentContext c, VLNativeComponent component) {
            super(c, 0, 0, component);
            mComponent = component;
        }

        public Builder eventCallback(VLLithoEventCallback eventCallback) {
            mComponent.eventCallback = eventCallback;
            return this;
        }

        public Builder creator(ITDFCustomViewCreator creator) {
            mComponent.creator = creator;
            return this;
        }

        public Builder mountInterceptor(IMountInterceptor mountInterceptor) {
            mComponent.mountInterceptor = mountInterceptor;
            return this;
        }

        public Builder measuredWidth(int measuredWidth) {
            mComponent.measuredWidth = measuredWidth;
            return this;
        }

        public Builder measuredHeight(int measuredHeight) {
            mComponent.measuredHeight = measuredHeight;
            return this;
        }

        @Override
        protected void setComponent(Component component) {
            mComponent = (VLNativeComponent) component;
        }

        @Override
        public Builder getThis() {
            return this;
        }

        @Override
        public VLNativeComponent build() {
            return mComponent;
        }
    }
}
