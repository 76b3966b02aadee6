package com.lordaren.lib_webcontain_evvivo.core.ssr

import com.tencent.kg.hippy.loader.ssr.IHippySSRAdapter

/**
 * The app's evvivo ssr hook, set on the loader options by DefaultEvvivoLoaderModule; it adds nothing
 * to the loader's own server-side rendering.
 */
class EvvivoSSRAdapter : IHippySSRAdapter
