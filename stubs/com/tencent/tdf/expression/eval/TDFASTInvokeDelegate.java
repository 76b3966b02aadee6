// Stand-in for the part of the TDF card framework's expression engine (com.tencent.tdf.expression, no
// registry serves it) that the tree does not hold: what an evaluation
// asks its host for: a member of an object (null object: a top-level name) and the result of a
// function the engine does not build in.
package com.tencent.tdf.expression.eval;

import java.util.List;

public interface TDFASTInvokeDelegate {
    Object memberObject(Object memberObject, Object key);

    Object invokeFunction(String name, List<Object> params);
}
