/*
 * An exception for evaluation failures that carries its message in msg.
 */
package com.tencent.tdf.expression.eval

class TDFASTEvaluationException(val msg: String) : Exception()
