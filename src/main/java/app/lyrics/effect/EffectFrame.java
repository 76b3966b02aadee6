package app.lyrics.effect;

/**
 * The state of one lyric character at one moment of a lyric effect. A new frame is the character
 * as drawn without any effect: fully shown, at full size, unmoved, unrotated and unclipped.
 */
public class EffectFrame {
    /** Opacity, 0 (hidden) to 1 (fully shown). */
    public float alpha = 1.0f;
    /** Size relative to the normal size. */
    public float scale = 1.0f;
    /** Vertical shift, as a fraction of the line height. */
    public float translationY = 0f;
    /** Rotation, as a fraction of the effect's full turn; the sign gives the direction. */
    public float rotation = 0f;
    /** How much of the character is revealed, 0 to 1. */
    public float clipProgress = 1.0f;
    /** Time within the effect step, in ms. */
    public float time = 0f;
    /** How far the effect is applied, 0 to 1 (read as the character's opacity when drawn). */
    public float effectApplied = 1.0f;
    /** Horizontal shift, as a fraction of the character's width. */
    public float offsetRatio = 0f;
}
