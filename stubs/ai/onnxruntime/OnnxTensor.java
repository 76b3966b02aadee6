// Stand-in for ONNX Runtime's ai.onnxruntime.OnnxTensor (com.microsoft.onnxruntime, which no registry here serves): no native runtime here, so no tensor can be made (OrtException).
package ai.onnxruntime;

import java.nio.FloatBuffer;

public final class OnnxTensor implements OnnxValue {
    private OnnxTensor() {
    }

    public static OnnxTensor createTensor(OrtEnvironment env, FloatBuffer data, long[] shape) throws OrtException {
        throw new OrtException("ONNX Runtime is not available");
    }

    @Override
    public Object getValue() throws OrtException {
        throw new OrtException("ONNX Runtime is not available");
    }

    @Override
    public void close() {
    }
}
