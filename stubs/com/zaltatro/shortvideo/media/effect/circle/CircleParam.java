// Stand-in for the short-video media engine (native renderer/effect library, not rebuilt here): parameters of the circle (cover disc) template, plain fields.
package com.zaltatro.shortvideo.media.effect.circle;

import android.graphics.Typeface;

import aeeffectlib.State.SVAEKrcParam;

import audiovisual.AudioVisualParam;

public class CircleParam {
    public int type;
    public String aeJsonPath;
    public long audioTimestampOffset;
    public float circleScale;
    public float krcTop;
    public float krcScale;
    public String peopleImagePath;
    public SVAEKrcParam svaeKrcParam;
    public AudioVisualParam audioVisualParam;
    public TextNode[] textNodes;

    public static class TextNode {
        public String content;
        public Typeface typeface;
        public float top;
        public float scale;
        public float alpha;
    }
}
