// Stand-in for the short-video media engine (native edit player, not rebuilt here): parameters of the animated lyric text effect, plain fields.
package com.zaltatro.shortvideo.media.api.effect;

public class MagicTextParam {
    public String[][] lyrics;
    public float[] startSec;
    public float[] durationSec;
    public float[] enterSec;
    public float[] exitSec;
    public RowlyricTime[] startWord;
    public RowlyricTime[] durationWord;
    public String typefaceFilePath;
    public int animType;
    public int alignment;
    public int anchorMode;
    public float anchorX;
    public float textSize;
    public float textHeight;
    public float dx;
    public float dy;
    public float radius;
    public float ktvR;
    public float ktvG;
    public float ktvB;
    public boolean isKtvScale;

    public static class RowlyricTime {
        public float[] wordTime;
    }

    /**
     * Shallow copy of every field.
     */
    public void copyValueFrom(MagicTextParam other) {
        if (other == null) {
            return;
        }
        lyrics = other.lyrics;
        startSec = other.startSec;
        durationSec = other.durationSec;
        enterSec = other.enterSec;
        exitSec = other.exitSec;
        startWord = other.startWord;
        durationWord = other.durationWord;
        typefaceFilePath = other.typefaceFilePath;
        animType = other.animType;
        alignment = other.alignment;
        anchorMode = other.anchorMode;
        anchorX = other.anchorX;
        textSize = other.textSize;
        textHeight = other.textHeight;
        dx = other.dx;
        dy = other.dy;
        radius = other.radius;
        ktvR = other.ktvR;
        ktvG = other.ktvG;
        ktvB = other.ktvB;
        isKtvScale = other.isKtvScale;
    }
}
