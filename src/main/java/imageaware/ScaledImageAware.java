/*
 * Describes an image target that holds a key, a size and a scale type but has no view behind it.
 * Width, height and scale type come from the stored values. The bitmap and drawable setters keep
 * nothing and return true, and isCollected returns false. Every method except getId first lets
 * SwordProxy supply the result when switches3 is set.
 */
package imageaware;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import com.zaltatro.android.app.uiloader.core.imageaware.ImageAware;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.io.ImageSize2;
import app.io.ScaleType;

public class ScaledImageAware implements ImageAware {
    protected final String key;
    protected final ImageSize2 imageSize;
    protected final ScaleType scaleType;

    /**
     * Size and scale type are required and checked here. The key may be null or empty, which only
     * changes how getId computes its value.
     */
    public ScaledImageAware(String key, ImageSize2 imageSize, ScaleType scaleType) {
        if (imageSize == null) {
            throw new IllegalArgumentException("imageSize must not be null");
        }
        if (scaleType == null) {
            throw new IllegalArgumentException("scaleType must not be null");
        }
        this.key = key;
        this.imageSize = imageSize;
        this.scaleType = scaleType;
    }

    @Override
    public ScaleType getDisplayOptions() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult invoke = SwordProxy.proxy0Arg(this, 230957571744285L);
            if (invoke.isSupported) {
                return (ScaleType) invoke.result;
            }
        }
        return this.scaleType;
    }

    @Override
    public View getWrappedView() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult invoke = SwordProxy.proxy0Arg(this, 230961866711582L);
            if (invoke.isSupported) {
                return (View) invoke.result;
            }
        }
        // No view is wrapped, so this returns null.
        return null;
    }

    @Override
    public boolean setImageBitmap(Bitmap bitmap) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult invoke = SwordProxy.proxy1Arg(bitmap, this, 230974751613977L);
            if (invoke.isSupported) {
                return ((Boolean) invoke.result).booleanValue();
            }
        }
        // Returns true without storing the bitmap. setImageDrawable does the same with its
        // drawable.
        return true;
    }

    @Override
    public boolean setImageDrawable(Drawable drawable) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult invoke = SwordProxy.proxy1Arg(drawable, this, 230970456646680L);
            if (invoke.isSupported) {
                return ((Boolean) invoke.result).booleanValue();
            }
        }
        return true;
    }

    @Override
    public boolean isCollected() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult invoke = SwordProxy.proxy0Arg(this, 230966161678879L);
            if (invoke.isSupported) {
                return ((Boolean) invoke.result).booleanValue();
            }
        }
        return false;
    }

    @Override
    public int getId() {
        // Uses the key's hashCode, so two targets with the same key share an ID. With a null or
        // empty key it falls back to Object's identity hash, which ties the ID to this instance.
        return TextUtils.isEmpty(this.key) ? super.hashCode() : this.key.hashCode();
    }

    @Override
    public int getWidth() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult invoke = SwordProxy.proxy0Arg(this, 230948981809691L);
            if (invoke.isSupported) {
                return ((Integer) invoke.result).intValue();
            }
        }
        // Width and height come directly from the ImageSize2 passed to the constructor, which
        // cannot be null.
        return this.imageSize.getWidth();
    }

    @Override
    public int getHeight() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult invoke = SwordProxy.proxy0Arg(this, 230953276776988L);
            if (invoke.isSupported) {
                return ((Integer) invoke.result).intValue();
            }
        }
        return this.imageSize.getHeight();
    }
}
