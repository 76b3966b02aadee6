// Stand-in for a part of the VectorLayout SDK (com.tencent.vectorlayout, no registry serves it) that the tree does not hold:
// loads the engine's native libraries the app's way (the app supplies none; no member is called here).
package com.tencent.vectorlayout.vnutil.soload;

public interface ISoLoader {
}
