// Stand-in for the VectorLayout protocol's FlatBuffers object-API class that the tree does not hold (no registry
// serves VectorLayout): the fields each table reader's unpackTo sets and pack reads, in flatc's object-API shape.
package com.tencent.vectorlayout.protocol;

/**
 * Object form of the FlatBuffers table FBKeyExpr, in the shape of flatc's object API: one field per
 * table field, filled by FBKeyExpr.unpackTo and read back by FBKeyExpr.pack.
 */
public class FBKeyExprT {
  private String key;
  private FBProgramT expression;

  public String getKey() { return key; }

  public void setKey(String key) { this.key = key; }

  public FBProgramT getExpression() { return expression; }

  public void setExpression(FBProgramT expression) { this.expression = expression; }

  public FBKeyExprT() {
    this.key = null;
    this.expression = null;
  }
}
