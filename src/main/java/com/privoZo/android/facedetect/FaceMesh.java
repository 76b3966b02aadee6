/*
 * Wraps the shared inference base for 3D face mesh. init registers the class-wide counter under
 * the request ID from FaceMeshInitInfo_ and starts the base in 3D face mesh mode, forward counts
 * the frame and passes caller data through unchanged, and getResult casts the base result to
 * FaceMesh3DResult. Each method is synchronized on the instance and first offers the call to
 * SwordProxy when switches7 is set.
 */
package com.privoZo.android.facedetect;

import com.privoZo.android.aicore.AIInference;
import com.privoZo.android.aicore.AIMode;
import com.privoZo.android.aicore.AIReport;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.concurrent.atomic.AtomicLong;

public class FaceMesh extends AIInference {
    private static AtomicLong counter = new AtomicLong(0);

    public synchronized int init(String model_root, FaceAttribute.FaceMeshInitInfo_ faceMeshInitInfo_, AIReport.AIReporter reporter) {
        if (SwordSwitches.switches7 != null) {
            SwordProxyResult result = SwordProxy.proxy3Arg(model_root, faceMeshInitInfo_, reporter, this, 629818299421752L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        // reqID is package-private in FaceMeshInitInfo_ and readable here only because both
        // classes share the package; a null info throws.
        reqCounter.put(faceMeshInitInfo_.reqID, counter);
        return super.init(model_root, AIMode.MODE_OF_3DFACE_MESH, faceMeshInitInfo_, reporter);
    }

    @Override
    public synchronized int forward(byte[] data, int width, int height, int imgType, Object rawData) {
        if (SwordSwitches.switches7 != null) {
            SwordProxyResult result = SwordProxy.proxy5Arg(data, width, height, imgType, rawData, this, 629822594389049L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        // Counted before the base runs, whether or not the forward then succeeds.
        counter.incrementAndGet();
        return super.forward(data, width, height, imgType, rawData);
    }

    @Override
    public synchronized FaceAttribute.FaceMesh3DResult getResult() {
        if (SwordSwitches.switches7 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 629826889356346L);
            if (result.isSupported) {
                return (FaceAttribute.FaceMesh3DResult) result.result;
            }
        }
        // A base result of another type throws ClassCastException; null passes through.
        return (FaceAttribute.FaceMesh3DResult) super.getResult();
    }
}
