// Stand-in for ONNX Runtime's ai.onnxruntime.OrtSession (com.microsoft.onnxruntime, which no registry here serves): no session can be created here (OrtEnvironment.createSession fails); run ends with OrtException.
package ai.onnxruntime;

import java.util.Collections;
import java.util.Map;
import java.util.Set;

public final class OrtSession implements AutoCloseable {
    private OrtSession() {
    }

    public Set<String> getInputNames() throws OrtException {
        return Collections.emptySet();
    }

    public Result run(Map<String, ? extends OnnxTensor> inputs) throws OrtException {
        throw new OrtException("ONNX Runtime is not available");
    }

    @Override
    public void close() {
    }

    /** Outputs of a run, by index. */
    public static final class Result implements AutoCloseable {
        private Result() {
        }

        public OnnxValue get(int index) {
            throw new IndexOutOfBoundsException("no outputs");
        }

        @Override
        public void close() {
        }
    }
}
