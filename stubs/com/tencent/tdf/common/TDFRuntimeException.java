// Stand-in for a part of the TDF card framework (com.tencent.tdf, no registry serves it) that the
// tree does not hold: an error in the
// framework's own run (such as a loop that does not end).
package com.tencent.tdf.common;

public class TDFRuntimeException extends RuntimeException {
    public TDFRuntimeException(String message) {
        super(message);
    }
}
