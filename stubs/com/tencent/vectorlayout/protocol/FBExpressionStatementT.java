// Stand-in for the VectorLayout protocol's FlatBuffers object-API class that the tree does not hold (no registry
// serves VectorLayout): the fields each table reader's unpackTo sets and pack reads, in flatc's object-API shape.
package com.tencent.vectorlayout.protocol;

/**
 * Object form of the FlatBuffers table FBExpressionStatement, in the shape of flatc's object API: one field per
 * table field, filled by FBExpressionStatement.unpackTo and read back by FBExpressionStatement.pack.
 */
public class FBExpressionStatementT {
  private FBExpressionUnion expression;

  public FBExpressionUnion getExpression() { return expression; }

  public void setExpression(FBExpressionUnion expression) { this.expression = expression; }

  public FBExpressionStatementT() {
    this.expression = null;
  }
}
