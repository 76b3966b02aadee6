// Stand-in for the short-video media engine's AE effect library (aeeffectlib, vendor native library, no registry serves it): font of a rendered text, plain fields.
package aeeffectlib.State;

import android.graphics.Typeface;

public class SVAEFontParam {
    public Typeface _tf;
    public int _fontSize;
    public int _color;
    public boolean _isItalic;
}
