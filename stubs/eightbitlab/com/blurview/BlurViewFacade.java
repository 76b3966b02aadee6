// Stand-in for the BlurView library (eightbitlab.com.blurview, Dimezis BlurView; served by JitPack only, not by the registries here):
// the chained settings setupWith hands back.
package eightbitlab.com.blurview;

import android.graphics.drawable.Drawable;

public interface BlurViewFacade {
    BlurViewFacade setFrameClearDrawable(Drawable frameClearDrawable);

    BlurViewFacade setBlurRadius(float radius);

    BlurViewFacade setOverlayColor(int overlayColor);
}
