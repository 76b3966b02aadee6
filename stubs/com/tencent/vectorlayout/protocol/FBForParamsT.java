// Stand-in for the VectorLayout protocol's FlatBuffers object-API class that the tree does not hold (no registry
// serves VectorLayout): the fields each table reader's unpackTo sets and pack reads, in flatc's object-API shape.
package com.tencent.vectorlayout.protocol;

/**
 * Object form of the FlatBuffers table FBForParams, in the shape of flatc's object API: one field per
 * table field, filled by FBForParams.unpackTo and read back by FBForParams.pack.
 */
public class FBForParamsT {
  private String forExprId;
  private String forIndex;
  private String forItem;
  private FBTDFNodeT body;

  public String getForExprId() { return forExprId; }

  public void setForExprId(String forExprId) { this.forExprId = forExprId; }

  public String getForIndex() { return forIndex; }

  public void setForIndex(String forIndex) { this.forIndex = forIndex; }

  public String getForItem() { return forItem; }

  public void setForItem(String forItem) { this.forItem = forItem; }

  public FBTDFNodeT getBody() { return body; }

  public void setBody(FBTDFNodeT body) { this.body = body; }

  public FBForParamsT() {
    this.forExprId = null;
    this.forIndex = null;
    this.forItem = null;
    this.body = null;
  }
}
