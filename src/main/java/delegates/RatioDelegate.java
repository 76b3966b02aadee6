/*
 * Sizes a layout from its width. When a positive ratio is enabled, onMeasure turns the width spec
 * into exact width and height specs. The setters request a new layout, so a change applies on the
 * next measure pass.
 */
package delegates;

import android.content.res.TypedArray;
import android.view.View;
import android.view.ViewGroup;

import app.resources2.ResourceIds;
import app.ui3.ViewGroupHolder;

/**
 * Keeps a layout at a width/height ratio: when enabled and the width is known, the height is
 * measured as width / ratio.
 */
public class RatioDelegate extends ViewGroupHolder {

    private ViewGroup container;
    private boolean whRatioEnabled = false;
    private float whRatio = 0f;

    @Override
    public void attachContainer(ViewGroup container, TypedArray typedArray) {
        this.container = container;
        if (typedArray != null) {
            whRatio = typedArray.getFloat(ResourceIds.whRatio, whRatio);
            whRatioEnabled = typedArray.getBoolean(ResourceIds.whRatioEnabled, whRatioEnabled);
        }
    }

    public void setWHRatioEnabled(boolean enabled) {
        whRatioEnabled = enabled;
        requestLayout();
    }

    public void setWHRatio(float ratio) {
        whRatio = ratio;
        requestLayout();
    }

    private void requestLayout() {
        if (container != null) {
            container.requestLayout();
        }
    }

    @Override
    public int[] onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Returning null keeps the given specs; this happens with no ratio set, or with an
        // UNSPECIFIED width, whose size is no real bound.
        if (!whRatioEnabled || whRatio <= 0f || View.MeasureSpec.getMode(widthMeasureSpec) == View.MeasureSpec.UNSPECIFIED) {
            return null;
        }
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        // For example, width 360 and ratio 16/9 give 202.5, which rounds to 203. An AT_MOST width
        // is used as if it were exact.
        int height = Math.round(width / whRatio);
        return new int[]{View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY)};
    }
}
