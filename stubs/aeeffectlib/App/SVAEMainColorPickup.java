// Stand-in for the AE effect library's main-colour picker (aeeffectlib, vendor SDK, no registry serves it): the native picker is absent, so syncPickColor picks nothing (null).
package aeeffectlib.App;

import android.graphics.Bitmap;

public class SVAEMainColorPickup {
    private static final SVAEMainColorPickup INSTANCE = new SVAEMainColorPickup();

    public static SVAEMainColorPickup getInstance() {
        return INSTANCE;
    }

    /** The picked colours and the index of the chosen one. */
    public static class PickResults {
        public int chooseIndex = -1;
        public SVAEMainColorResult[] results = new SVAEMainColorResult[0];
    }

    public PickResults syncPickColor(Bitmap bitmap) {
        return null;
    }
}
