/*
 * Exposes the KGUIDelegate styleable array and the index of each of its kgui_* attributes, copied
 * from the generated R when the class is initialized. Each index is a position within
 * delegateAttrs and is only meaningful in a TypedArray obtained for that array.
 */
package app.resources2;

import com.zaltatro.common.R;

/** Styleable arrays and indexes of the shared view attributes, under the names the views read. */
public final class ResourceIds {

    /** The attributes of the KGUI delegate views (KGUIFrameLayout, KGUILinearLayout ...). */
    public static final int[] delegateAttrs = R.styleable.KGUIDelegate;
    /**
     * Every index from here down belongs to delegateAttrs and must be read against that array.
     */
    public static final int corner = R.styleable.KGUIDelegate_kgui_corner;
    public static final int borderColor = R.styleable.KGUIDelegate_kgui_borderColor;
    public static final int borderWidth = R.styleable.KGUIDelegate_kgui_borderWidth;
    public static final int normalAlpha = R.styleable.KGUIDelegate_kgui_normalAlpha;
    public static final int pressedAlpha = R.styleable.KGUIDelegate_kgui_pressedAlpha;
    public static final int disableAlpha = R.styleable.KGUIDelegate_kgui_disableAlpha;
    public static final int enableTrans = R.styleable.KGUIDelegate_kgui_enableTrans;
    public static final int whRatio = R.styleable.KGUIDelegate_kgui_whRatio;
    public static final int whRatioEnabled = R.styleable.KGUIDelegate_kgui_whRatioEnabled;
    public static final int innerLayout = R.styleable.KGUIDelegate_kgui_innerLayout;
    public static final int syncChildPressedState = R.styleable.KGUIDelegate_kgui_syncChildPressedState;

    /**
     * The private constructor keeps this constants-only class from being instantiated.
     */
    private ResourceIds() {
    }
}
