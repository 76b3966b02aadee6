// Stand-in for the short-video media engine's AE effect library (aeeffectlib, vendor native library, no registry serves it): one rendered text line (headline, singer), plain fields.
package aeeffectlib.State;

public class SVAETextParam {
    public SVAEFontParam _fontParam;
    public String _text;
    public int _showWidth;
    public int _x;
    public int _y;
    public int _alignment;
    public boolean _shadow;
}
