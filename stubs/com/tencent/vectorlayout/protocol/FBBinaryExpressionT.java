// Stand-in for the VectorLayout protocol's FlatBuffers object-API class that the tree does not hold (no registry
// serves VectorLayout): the fields each table reader's unpackTo sets and pack reads, in flatc's object-API shape.
package com.tencent.vectorlayout.protocol;

/**
 * Object form of the FlatBuffers table FBBinaryExpression, in the shape of flatc's object API: one field per
 * table field, filled by FBBinaryExpression.unpackTo and read back by FBBinaryExpression.pack.
 */
public class FBBinaryExpressionT {
  private short operator;
  private FBExpressionUnion left;
  private FBExpressionUnion right;

  public short getOperator() { return operator; }

  public void setOperator(short operator) { this.operator = operator; }

  public FBExpressionUnion getLeft() { return left; }

  public void setLeft(FBExpressionUnion left) { this.left = left; }

  public FBExpressionUnion getRight() { return right; }

  public void setRight(FBExpressionUnion right) { this.right = right; }

  public FBBinaryExpressionT() {
    this.operator = 0;
    this.left = null;
    this.right = null;
  }
}
