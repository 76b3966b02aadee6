// Stand-in for the VectorLayout protocol's FlatBuffers object-API class that the tree does not hold (no registry
// serves VectorLayout): the fields each table reader's unpackTo sets and pack reads, in flatc's object-API shape.
package com.tencent.vectorlayout.protocol;

/**
 * Object form of the FlatBuffers table FBCallExpression, in the shape of flatc's object API: one field per
 * table field, filled by FBCallExpression.unpackTo and read back by FBCallExpression.pack.
 */
public class FBCallExpressionT {
  private FBExpressionUnion callee;
  private FBExpressionUnion[] callArguments;
  private boolean optional;

  public FBExpressionUnion getCallee() { return callee; }

  public void setCallee(FBExpressionUnion callee) { this.callee = callee; }

  public FBExpressionUnion[] getCallArguments() { return callArguments; }

  public void setCallArguments(FBExpressionUnion[] callArguments) { this.callArguments = callArguments; }

  public boolean getOptional() { return optional; }

  public void setOptional(boolean optional) { this.optional = optional; }

  public FBCallExpressionT() {
    this.callee = null;
    this.callArguments = null;
    this.optional = false;
  }
}
