// Stand-in for a part of the VectorLayout SDK (com.tencent.vectorlayout, no registry serves it) that the tree does not hold:
// a URL of a file inside a bundle: the file path it points at.
package com.tencent.vectorlayout.core.url;

public interface IVLLocalUrl {
    String getTargetFilePath();
}
