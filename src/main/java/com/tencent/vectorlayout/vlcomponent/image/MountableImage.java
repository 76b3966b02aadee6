/*
 * A Litho view-mount component for VLImageView. The builder writes props straight into a fresh
 * instance. Litho asks MountableImageSpec for the size from the requested width, height and load
 * listener. It then mounts and unmounts a pooled view through the spec. Mounting passes the URL,
 * scale type, shape, focus point, tint, blur, placeholder and listener, with null or 0 for the
 * spec's other arguments. The optional drag listener is attached after the spec mounts and removed
 * before it unmounts.
 */
package com.tencent.vectorlayout.vlcomponent.image;

import android.content.Context;
import android.view.View;

import com.facebook.litho.Component;
import com.facebook.litho.ComponentContext;
import com.facebook.litho.ComponentLayout;
import com.facebook.litho.DynamicValue;
import com.facebook.litho.InterStagePropsContainer;
import com.facebook.litho.Size;
import com.facebook.litho.SpecGeneratedComponent;

/**
 * The component of MountableImageSpec, as Litho's annotation processor would generate it for the served Litho 0.41.1
 * (the tree holds the spec, not this class): a pure-render view mount spec, pooled 30 deep, whose props the builder
 * fills and which measures, mounts and unmounts through the spec. The props VLImageSpec does not set keep their Java
 * defaults. The drag listener (a common prop of the Litho build the renderer was written for, absent from 0.41.1) is
 * set on the mounted view and cleared on unmount.
 */
public final class MountableImage extends SpecGeneratedComponent {
    int imageWidth;
    int imageHeight;
    String imgUrl;
    String placeholderImageUrl;
    int scaleTypeInt;
    int shapeInt;
    int tintColor;
    int blurRadius;
    float focusPointX;
    float focusPointY;
    VLImageView.ImageLoadListener imageLoadListener;
    /**
     * Read once with get() at mount. A value change after that reaches the view only on its next
     * mount.
     */
    DynamicValue<View.OnDragListener> dragListener;

    private MountableImage() {
        super("MountableImage");
    }

    public static Builder create(ComponentContext c) {
        // Each create makes a new instance, so props set through one builder never reach another
        // component.
        return new Builder(c, new MountableImage());
    }

    @Override
    public MountType getMountType() {
        return MountType.VIEW;
    }

    @Override
    protected boolean isPureRender() {
        // Declares that the output depends only on the props, so Litho may treat equal props as
        // equal output.
        return true;
    }

    @Override
    protected int poolSize() {
        return 30;
    }

    @Override
    protected boolean canMeasure() {
        // True so that Litho calls onMeasure for this component's size.
        return true;
    }

    @Override
    protected Object onCreateMountContent(Context context) {
        return MountableImageSpec.onCreateMountContent(context);
    }

    @Override
    protected void onMeasure(ComponentContext c, ComponentLayout layout, int widthSpec, int heightSpec, Size size,
            InterStagePropsContainer interStagePropsContainer) {
        // The measured size comes from the requested width and height, and the listener is passed
        // to the spec for it.
        MountableImageSpec.onMeasure(c, layout, widthSpec, heightSpec, size, imageWidth, imageHeight,
                imageLoadListener);
    }

    @Override
    protected void onMount(ComponentContext c, Object content, InterStagePropsContainer interStagePropsContainer) {
        VLImageView view = (VLImageView) content;
        // The nulls and zeros fill spec parameters this component does not expose, so the spec
        // gets its empty values for them.
        MountableImageSpec.onMount(c, view, imgUrl, scaleTypeInt, shapeInt, focusPointX, focusPointY, tintColor,
                blurRadius, null, 0, null, 0, null, placeholderImageUrl, null, 0, null, 0, null, 0, null,
                imageLoadListener);
        // Without a drag listener prop, the view's existing drag listener is left as it is.
        if (dragListener != null) {
            view.setOnDragListener(dragListener.get());
        }
    }

    @Override
    protected void onUnmount(ComponentContext c, Object content, InterStagePropsContainer interStagePropsContainer) {
        VLImageView view = (VLImageView) content;
        // Cleared only when one was set in onMount, and before the spec unmount, so a pooled view
        // reused elsewhere does not keep this listener.
        if (dragListener != null) {
            view.setOnDragListener(null);
        }
        MountableImageSpec.onUnmount(c, view);
    }

    public static final class Builder extends Component.Builder<Builder> {
        private MountableImage mMountableImage;

        private Builder(ComponentContext c, MountableImage component) {
            // No default style attribute or resource; the builder and the component it fills are
            // paired here.
            super(c, 0, 0, component);
            mMountableImage = component;
        }

        public Builder imageWidth(int imageWidth) {
            mMountableImage.imageWidth = imageWidth;
            return this;
        }

        public Builder imageHeight(int imageHeight) {
            mMountableImage.imageHeight = imageHeight;
            return this;
        }

        public Builder imgUrl(String imgUrl) {
            mMountableImage.imgUrl = imgUrl;
            return this;
        }

        public Builder placeholderImageUrl(String placeholderImageUrl) {
            mMountableImage.placeholderImageUrl = placeholderImageUrl;
            return this;
        }

        public Builder scaleTypeInt(int scaleTypeInt) {
            mMountableImage.scaleTypeInt = scaleTypeInt;
            return this;
        }

        public Builder shapeInt(int shapeInt) {
            mMountableImage.shapeInt = shapeInt;
            return this;
        }

        public Builder tintColor(int tintColor) {
            mMountableImage.tintColor = tintColor;
            return this;
        }

        public Builder blurRadius(int blurRadius) {
            mMountableImage.blurRadius = blurRadius;
            return this;
        }

        public Builder focusPointX(float focusPointX) {
            mMountableImage.focusPointX = focusPointX;
            return this;
        }

        public Builder focusPointY(float focusPointY) {
            mMountableImage.focusPointY = focusPointY;
            return this;
        }

        public Builder imageLoadListener(VLImageView.ImageLoadListener imageLoadListener) {
            mMountableImage.imageLoadListener = imageLoadListener;
            return this;
        }

        public Builder dragListener(DynamicValue<View.OnDragListener> dragListener) {
            mMountableImage.dragListener = dragListener;
            return this;
        }

        @Override
        protected void setComponent(Component component) {
            // Litho can swap the target component, for example when copying; later setters then
            // write into the new one.
            mMountableImage = (MountableImage) component;
        }

        @Override
        public Builder getThis() {
            return this;
        }

        @Override
        public MountableImage build() {
            // Returns the very instance the setters filled, not a copy, so setters called after
            // build still change it.
            return mMountableImage;
        }
    }
}
