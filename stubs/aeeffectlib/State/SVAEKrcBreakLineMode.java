// Stand-in for the short-video media engine's AE effect library (aeeffectlib, vendor native library, no registry serves it): how lyric lines are broken: the kind and its parameter (e.g. a width).
package aeeffectlib.State;

public class SVAEKrcBreakLineMode {
    public SVAEKrcBreakLineType _type;
    public int _param;
}
