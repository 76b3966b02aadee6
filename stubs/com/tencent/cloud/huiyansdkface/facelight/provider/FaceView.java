// Stand-in for a part of the Tencent Cloud face-verify SDK (com.tencent.cloud.huiyansdkface, no registry serves it) that
// the tree does not hold: the face preview overlay's base interface (the tree calls none of its members).
package com.tencent.cloud.huiyansdkface.facelight.provider;

public interface FaceView {
}
