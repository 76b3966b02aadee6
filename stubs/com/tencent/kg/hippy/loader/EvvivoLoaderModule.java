// Stand-in for the Hippy/Evvivo loader SDK (com.tencent.kg.hippy.loader, not served by any registry): the base of the app's loader configuration module, which fills the loader's options.
package com.tencent.kg.hippy.loader;

public abstract class EvvivoLoaderModule {
    public abstract void applyOptions(EvvivoLoaderOption option);
}
