// Stand-in for the VectorLayout protocol's FlatBuffers object-API class that the tree does not hold (no registry
// serves VectorLayout): the fields each table reader's unpackTo sets and pack reads, in flatc's object-API shape.
package com.tencent.vectorlayout.protocol;

/**
 * Object form of the FlatBuffers table FBConditionalExpression, in the shape of flatc's object API: one field per
 * table field, filled by FBConditionalExpression.unpackTo and read back by FBConditionalExpression.pack.
 */
public class FBConditionalExpressionT {
  private FBExpressionUnion test;
  private FBExpressionUnion consequent;
  private FBExpressionUnion alternate;

  public FBExpressionUnion getTest() { return test; }

  public void setTest(FBExpressionUnion test) { this.test = test; }

  public FBExpressionUnion getConsequent() { return consequent; }

  public void setConsequent(FBExpressionUnion consequent) { this.consequent = consequent; }

  public FBExpressionUnion getAlternate() { return alternate; }

  public void setAlternate(FBExpressionUnion alternate) { this.alternate = alternate; }

  public FBConditionalExpressionT() {
    this.test = null;
    this.consequent = null;
    this.alternate = null;
  }
}
