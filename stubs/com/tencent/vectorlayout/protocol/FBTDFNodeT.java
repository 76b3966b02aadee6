// Stand-in for the VectorLayout protocol's FlatBuffers object-API class that the tree does not hold (no registry
// serves VectorLayout): the fields each table reader's unpackTo sets and pack reads, in flatc's object-API shape.
package com.tencent.vectorlayout.protocol;

/**
 * Object form of the FlatBuffers table FBTDFNode, in the shape of flatc's object API: one field per
 * table field, filled by FBTDFNode.unpackTo and read back by FBTDFNode.pack.
 */
public class FBTDFNodeT {
  private FBTDFNodeParamsUnionUnion params;
  private FBTDFNodeT[] children;

  public FBTDFNodeParamsUnionUnion getParams() { return params; }

  public void setParams(FBTDFNodeParamsUnionUnion params) { this.params = params; }

  public FBTDFNodeT[] getChildren() { return children; }

  public void setChildren(FBTDFNodeT[] children) { this.children = children; }

  public FBTDFNodeT() {
    this.params = null;
    this.children = null;
  }
}
