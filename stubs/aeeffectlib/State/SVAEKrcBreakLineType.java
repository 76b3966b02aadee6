// Stand-in for the short-video media engine's AE effect library (aeeffectlib, vendor native library, no registry serves it): kinds of lyric line breaking.
package aeeffectlib.State;

public enum SVAEKrcBreakLineType {
    SVAE_KRC_BREAK_LINE_BY_LENGTH
}
