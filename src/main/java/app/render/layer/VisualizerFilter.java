package app.render.layer;

import app.effect3.EffectFilter;

/**
 * The audio-visualizer effect filter: the filter EffectFilterGroupManager keeps under type 0 and
 * tunes with the brightness range, the blend colour and the people image. It keeps these; a
 * change marks the filter as needing an update (nothing in the tree makes one or draws with them).
 */
public class VisualizerFilter extends EffectFilter {
    /** In (0, 1]; the manager drops other values before they reach here. */
    private float brightnessRange = 1.0f;
    /** r, g, b; null until set. */
    private float[] blendRgb;
    private String peopleImagePath;

    public VisualizerFilter() {
        super();
        this.filterType = 0;
    }

    public void setBrightnessRange(float range) {
        this.brightnessRange = range;
        this.needsUpdate = true;
    }

    public void setBlendRgb(float[] rgb) {
        this.blendRgb = rgb;
        this.needsUpdate = true;
    }

    public void setPeopleImagePath(String path) {
        this.peopleImagePath = path;
        this.needsUpdate = true;
    }
}
