// Stand-in for a part of the TDF card SDK (com.tencent.tdf, no registry serves it) that the tree does not hold:
// the SDK's experimental config; only its render-core choice is used in the tree (Litho, the one render core it has).
package com.tencent.tdf.config;

public interface ITDFLabConfig {
    enum RenderCore {
        LITHO
    }
}
