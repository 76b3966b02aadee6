/*
 * A Resources subclass whose DisplayMetrics carry the AutoSize density, so app dimensions convert
 * dp and sp with the scaled values. Dimensions from packages named "android…" still come from the
 * wrapped original. It shares the original's assets and configuration and forwards configuration
 * updates back to it. Drawable loads are recorded by id in a TraceBuffer while the
 * DrawableResourceReport config flag is set.
 */
package app.ui.density;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.realtime.ConfigManager2;
import com.zaltatro.android.app.config.KGConfigKeysBase;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.density.AutoSize;

public class WrappedResources extends Resources {

    private final AutoSize autoSize;
    private final Resources baseResources;

    private TraceBuffer traceBuffer;

    public WrappedResources(Resources resources, @NonNull AutoSize autoSize) {
        super(resources.getAssets(), resources.getDisplayMetrics(), resources.getConfiguration());
        this.autoSize = autoSize;
        this.baseResources = resources;
        traceBuffer = new TraceBuffer();
    }

    private TypedValue getTypedValue(@IntRange(from = Integer.MIN_VALUE) int id) {
        TypedValue value = new TypedValue();
        // resolveRefs is true, so a dimension that references another resource yields the final
        // value.
        getValue(id, value, true);
        return value;
    }

    private boolean isAndroidResource(@IntRange(from = Integer.MIN_VALUE) int id) {
        // An unknown id throws NotFoundException here, before any value lookup. The prefix test
        // matches any package whose name starts with "android".
        String packageName = baseResources.getResourcePackageName(id);
        return packageName != null && packageName.startsWith("android");
    }

    @Override
    public Configuration getConfiguration() {
        // Read from the original, so configuration updates applied to it are seen here.
        return baseResources.getConfiguration();
    }

    @Override
    public float getDimension(@IntRange(from = Integer.MIN_VALUE) int id) throws NotFoundException {
        if (isAndroidResource(id)) {
            return baseResources.getDimension(id);
        }
        TypedValue value = getTypedValue(id);
        // Only TYPE_DIMENSION values are accepted; any other type throws NotFoundException naming
        // the id and the type in hex.
        if (value.type != TypedValue.TYPE_DIMENSION) {
            throw new NotFoundException(
                    "Resource ID #0x" + Integer.toHexString(id) + " type #0x"
                            + Integer.toHexString(value.type) + " is not valid");
        }
        // Converts with the scaled metrics, so 10dp gives 24px at density 2.4 instead of 20px at
        // 2.0.
        return TypedValue.complexToDimension(value.data, getDisplayMetrics());
    }

    @Override
    public int getDimensionPixelOffset(@IntRange(from = Integer.MIN_VALUE) int id) throws NotFoundException {
        if (isAndroidResource(id)) {
            return baseResources.getDimensionPixelOffset(id);
        }
        TypedValue value = getTypedValue(id);
        if (value.type != TypedValue.TYPE_DIMENSION) {
            throw new NotFoundException(
                    "Resource ID #0x" + Integer.toHexString(id) + " type #0x"
                            + Integer.toHexString(value.type) + " is not valid");
        }
        return TypedValue.complexToDimensionPixelOffset(value.data, getDisplayMetrics());
    }

    @Override
    public int getDimensionPixelSize(@IntRange(from = Integer.MIN_VALUE) int id) throws NotFoundException {
        if (isAndroidResource(id)) {
            return baseResources.getDimensionPixelSize(id);
        }
        TypedValue value = getTypedValue(id);
        if (value.type != TypedValue.TYPE_DIMENSION) {
            throw new NotFoundException(
                    "Resource ID #0x" + Integer.toHexString(id) + " type #0x"
                            + Integer.toHexString(value.type) + " is not valid");
        }
        // Pixel size rounds and turns any non-zero size into at least 1px, while
        // getDimensionPixelOffset truncates.
        return TypedValue.complexToDimensionPixelSize(value.data, getDisplayMetrics());
    }

    @Override
    public DisplayMetrics getDisplayMetrics() {
        // Writes the scaled values into the DisplayMetrics object obtained from the original
        // rather than into a copy.
        DisplayMetrics metrics = baseResources.getDisplayMetrics();
        float density = autoSize.getDensity();
        // A density of 0 from AutoSize leaves the system values in place. densityDpi follows the
        // 160-dpi baseline, so a density of 2.4 gives 384.
        if (density > 0) {
            metrics.density = density;
            metrics.densityDpi = (int) (density * 160);
        }
        float scaledDensity = autoSize.getScaledDensity();
        if (scaledDensity > 0) {
            metrics.scaledDensity = scaledDensity;
        }
        return metrics;
    }

    @Override
    @Nullable
    public Drawable getDrawableForDensity(int id, int density, @Nullable Theme theme) {
        // The flag is read on every drawable load. A tracing failure is reported and never stops
        // the drawable from loading.
        if (ConfigManager2.getInstance().getBoolean(KGConfigKeysBase.DrawableResourceReport)) {
            try {
                traceBuffer.add(String.valueOf(id));
            } catch (Exception e) {
                DebugLog.reportException(e);
            }
        }
        return super.getDrawableForDensity(id, density, theme);
    }

    @Override
    public void updateConfiguration(Configuration config, DisplayMetrics metrics) {
        // Forwarding keeps the original, which getConfiguration and getDisplayMetrics read from,
        // in step with this wrapper.
        super.updateConfiguration(config, metrics);
        // 父类构造期间也会调用此方法，此时baseResources尚未赋值
        if (baseResources != null) {
            baseResources.updateConfiguration(config, metrics);
        }
    }

}
