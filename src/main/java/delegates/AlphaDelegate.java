/*
 * Sets a layout's alpha from its state. attachContainer reads the three alphas and the trans
 * switch from styled attributes. updateAlpha reapplies the result each time a setter runs or the
 * drawable state changes.
 */
package delegates;

import android.content.res.TypedArray;
import android.view.ViewGroup;

import app.resources2.ResourceIds;
import app.ui3.ViewGroupHolder;

/**
 * Alpha of a layout by state: normal, pressed and disabled. Only with trans enabled does the
 * state change the alpha; otherwise the normal alpha stays.
 */
public class AlphaDelegate extends ViewGroupHolder {

    private ViewGroup container;
    private float normalAlpha = 1f;
    private float pressedAlpha = 0.6f;
    private float disableAlpha = 0.3f;
    private boolean enableTrans = false;

    @Override
    public void attachContainer(ViewGroup container, TypedArray typedArray) {
        this.container = container;
        if (typedArray != null) {
            // Each attribute defaults to the field's current value, so a missing attribute keeps
            // 1, 0.6, 0.3 or false.
            normalAlpha = typedArray.getFloat(ResourceIds.normalAlpha, normalAlpha);
            pressedAlpha = typedArray.getFloat(ResourceIds.pressedAlpha, pressedAlpha);
            disableAlpha = typedArray.getFloat(ResourceIds.disableAlpha, disableAlpha);
            enableTrans = typedArray.getBoolean(ResourceIds.enableTrans, enableTrans);
        }
        updateAlpha();
    }

    public void setNormalAlpha(float alpha) {
        normalAlpha = alpha;
        updateAlpha();
    }

    public void setPressedAlpha(float alpha) {
        pressedAlpha = alpha;
        updateAlpha();
    }

    public void setDisableAlpha(float alpha) {
        disableAlpha = alpha;
        updateAlpha();
    }

    public void setEnableTrans(boolean enable) {
        enableTrans = enable;
        updateAlpha();
    }

    /**
     * Press and enable changes arrive here, so the alpha follows them.
     */
    @Override
    public void onDrawableStateChanged() {
        updateAlpha();
    }

    /**
     * Before a container is attached, the setters only store their value, and it takes effect at
     * attach.
     */
    private void updateAlpha() {
        if (container == null) {
            return;
        }
        float alpha = normalAlpha;
        if (enableTrans) {
            // Disabled wins over pressed: a view that is disabled and also pressed gets
            // disableAlpha, 0.3 by default.
            if (!container.isEnabled()) {
                alpha = disableAlpha;
            } else if (container.isPressed()) {
                alpha = pressedAlpha;
            }
        }
        container.setAlpha(alpha);
    }
}
