// Stand-in for the part of the TDF card framework's expression engine (com.tencent.tdf.expression, no
// registry serves it) that the tree does not hold: the evaluation
// closure a node builds: it computes the node's value against one evaluation context.
package com.tencent.tdf.expression.node

import com.tencent.tdf.expression.eval.TDFASTEvalContext

typealias ASTEvaluator = (TDFASTEvalContext) -> Any?
