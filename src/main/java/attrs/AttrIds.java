package attrs;

import com.zaltatro.common.R;

/**
 * The theme attributes of the elevation overlay that ScrimBlender reads: whether it is on, the
 * overlay colour, the accent tint and the surface colour it applies to.
 */
public final class AttrIds {
    public static final int enabled = R.attr.elevationOverlayEnabled;
    public static final int overlay = R.attr.elevationOverlayColor;
    public static final int tint = R.attr.elevationOverlayAccentColor;
    public static final int opaque = R.attr.colorSurface;
}
