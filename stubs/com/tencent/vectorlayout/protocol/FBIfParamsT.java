// Stand-in for the VectorLayout protocol's FlatBuffers object-API class that the tree does not hold (no registry
// serves VectorLayout): the fields each table reader's unpackTo sets and pack reads, in flatc's object-API shape.
package com.tencent.vectorlayout.protocol;

/**
 * Object form of the FlatBuffers table FBIfParams, in the shape of flatc's object API: one field per
 * table field, filled by FBIfParams.unpackTo and read back by FBIfParams.pack.
 */
public class FBIfParamsT {
  private String ifExprId;
  private FBTDFNodeT consequent;
  private FBTDFNodeT alternate;

  public String getIfExprId() { return ifExprId; }

  public void setIfExprId(String ifExprId) { this.ifExprId = ifExprId; }

  public FBTDFNodeT getConsequent() { return consequent; }

  public void setConsequent(FBTDFNodeT consequent) { this.consequent = consequent; }

  public FBTDFNodeT getAlternate() { return alternate; }

  public void setAlternate(FBTDFNodeT alternate) { this.alternate = alternate; }

  public FBIfParamsT() {
    this.ifExprId = null;
    this.consequent = null;
    this.alternate = null;
  }
}
