// Stand-in for the Hippy/Evvivo loader SDK's server-side-render hook (com.tencent.kg.hippy.loader, not served by any registry): the adapter an app sets as EvvivoLoaderOption.evvivoSSR; the app calls none of its members.
package com.tencent.kg.hippy.loader.ssr;

public interface IHippySSRAdapter {
}
