package dimension;

import android.content.Context;
import android.util.TypedValue;

/**
 * Converts the sizes of peanut DSL templates (width, height, margins, border widths; dp, as
 * PosterDynView reads the template width) to px for the device.
 */
public final class DimensionConverter {

    private DimensionConverter() {
    }

    /** value dp in px. */
    public static float convertDimension(Context context, float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
    }
}
