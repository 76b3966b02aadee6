// Stand-in for the AE effect library's main-colour result (aeeffectlib, vendor SDK, no registry serves it): one picked colour, HSV parts, share of the image.
package aeeffectlib.App;

public class SVAEMainColorResult {
    public float mH;
    public float mS;
    public float mV;
    public float mProportion;
    public int mColor;
}
