/*
 * Holds the JSON data and the invoke delegate used during evaluation.
 */
package com.tencent.tdf.expression.eval

import org.json.JSONObject

class TDFASTEvalContext(var dataContext: JSONObject, val invokeDelegate: TDFASTInvokeDelegate) {
}
