// Stand-in for ONNX Runtime's ai.onnxruntime.OrtEnvironment (com.microsoft.onnxruntime, which no registry here serves): the environment exists, but no model can be loaded here, so createSession fails (ONNX unavailable).
package ai.onnxruntime;

public final class OrtEnvironment implements AutoCloseable {
    private static final OrtEnvironment INSTANCE = new OrtEnvironment();

    private OrtEnvironment() {
    }

    public static OrtEnvironment getEnvironment() {
        return INSTANCE;
    }

    public OrtSession createSession(String modelPath) throws OrtException {
        throw new OrtException("ONNX Runtime is not available: cannot load " + modelPath);
    }

    @Override
    public void close() {
    }
}
