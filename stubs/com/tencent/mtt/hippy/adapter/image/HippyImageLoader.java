// Stand-in for the Hippy cross-platform UI framework (not served by any registry here): gives the engine its images.
package com.tencent.mtt.hippy.adapter.image;

public abstract class HippyImageLoader {
    public abstract HippyDrawable getImage(String source, Object param);

    public void destroyIfNeed() {
    }
}
