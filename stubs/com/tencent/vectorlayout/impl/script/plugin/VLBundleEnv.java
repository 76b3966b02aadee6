// Stand-in for a part of the VectorLayout SDK (com.tencent.vectorlayout, no registry serves it) that the tree does not hold:
// the bundle environment the script's "bundle" module reads; no member of it is called in the tree.
package com.tencent.vectorlayout.impl.script.plugin;

public class VLBundleEnv {
}
