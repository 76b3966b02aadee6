// Stand-in for the short-video media engine's AE effect library (aeeffectlib, vendor native library, no registry serves it): AE effect settings, plain fields.
package aeeffectlib.State;

public class SVAEEffectConfig {
    public int _inputImageCacheSize;
}
