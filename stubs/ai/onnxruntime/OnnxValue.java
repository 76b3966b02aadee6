// Stand-in for ONNX Runtime's ai.onnxruntime.OnnxValue (com.microsoft.onnxruntime, which no registry here serves): a value read from a session result.
package ai.onnxruntime;

public interface OnnxValue extends AutoCloseable {
    Object getValue() throws OrtException;

    @Override
    void close();
}
