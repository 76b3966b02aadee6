// Stand-in for a part of the TDF card framework (com.tencent.tdf, no registry serves it) that the tree does not hold:
// the base of a native module that TDFModuleContext.getModule hands out (no member of it is called in the tree).
package com.tencent.tdf.module;

public abstract class TDFBaseModule {
}
