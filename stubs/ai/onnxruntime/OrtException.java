// Stand-in for ONNX Runtime's ai.onnxruntime.OrtException (com.microsoft.onnxruntime, which no registry here serves): the error every ONNX call here ends with.
package ai.onnxruntime;

public class OrtException extends Exception {
    public OrtException(String message) {
        super(message);
    }
}
