// Stand-in for the short-video media engine's AE effect library (aeeffectlib, vendor native library, no registry serves it): an extra image handed to an AE template, plain fields.
package aeeffectlib.State;

public class SVAEAdditionImageRef {
    public String _imagePath;
    public String _refImageName;
    public SVAEAdditionImageFillMode _fillMode;
    public int _width;
    public int _height;
}
