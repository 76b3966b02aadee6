// Stand-in for the VectorLayout protocol's FlatBuffers object-API class that the tree does not hold (no registry
// serves VectorLayout): the fields each table reader's unpackTo sets and pack reads, in flatc's object-API shape.
package com.tencent.vectorlayout.protocol;

/**
 * Object form of the FlatBuffers table FBUnaryExpression, in the shape of flatc's object API: one field per
 * table field, filled by FBUnaryExpression.unpackTo and read back by FBUnaryExpression.pack.
 */
public class FBUnaryExpressionT {
  private short operator;
  private FBExpressionUnion argument;
  private int prefix;

  public short getOperator() { return operator; }

  public void setOperator(short operator) { this.operator = operator; }

  public FBExpressionUnion getArgument() { return argument; }

  public void setArgument(FBExpressionUnion argument) { this.argument = argument; }

  public int getPrefix() { return prefix; }

  public void setPrefix(int prefix) { this.prefix = prefix; }

  public FBUnaryExpressionT() {
    this.operator = 0;
    this.argument = null;
    this.prefix = 0;
  }
}
