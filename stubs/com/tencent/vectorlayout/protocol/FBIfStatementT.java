// Stand-in for the VectorLayout protocol's FlatBuffers object-API class that the tree does not hold (no registry
// serves VectorLayout): the fields each table reader's unpackTo sets and pack reads, in flatc's object-API shape.
package com.tencent.vectorlayout.protocol;

/**
 * Object form of the FlatBuffers table FBIfStatement, in the shape of flatc's object API: one field per
 * table field, filled by FBIfStatement.unpackTo and read back by FBIfStatement.pack.
 */
public class FBIfStatementT {
  private FBExpressionUnion test;
  private FBStatementUnion consequent;
  private FBStatementUnion alternate;

  public FBExpressionUnion getTest() { return test; }

  public void setTest(FBExpressionUnion test) { this.test = test; }

  public FBStatementUnion getConsequent() { return consequent; }

  public void setConsequent(FBStatementUnion consequent) { this.consequent = consequent; }

  public FBStatementUnion getAlternate() { return alternate; }

  public void setAlternate(FBStatementUnion alternate) { this.alternate = alternate; }

  public FBIfStatementT() {
    this.test = null;
    this.consequent = null;
    this.alternate = null;
  }
}
