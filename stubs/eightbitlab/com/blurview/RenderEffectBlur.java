// Stand-in for the BlurView library (eightbitlab.com.blurview, Dimezis BlurView; served by JitPack only, not by the registries here):
// the Android 12+ RenderEffect blur method (a marker here: BlurView draws no blur).
package eightbitlab.com.blurview;

public class RenderEffectBlur implements BlurAlgorithm {
    public RenderEffectBlur() {
    }
}
