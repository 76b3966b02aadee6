// Stand-in for the BlurView library (eightbitlab.com.blurview, Dimezis BlurView; served by JitPack only, not by the registries here):
// the RenderScript blur method (a marker here: BlurView draws no blur).
package eightbitlab.com.blurview;

import android.content.Context;

public class RenderScriptBlur implements BlurAlgorithm {
    public RenderScriptBlur(Context context) {
    }
}
