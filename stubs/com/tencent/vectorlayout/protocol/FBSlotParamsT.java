// Stand-in for the VectorLayout protocol's FlatBuffers object-API class that the tree does not hold (no registry
// serves VectorLayout): the fields each table reader's unpackTo sets and pack reads, in flatc's object-API shape.
package com.tencent.vectorlayout.protocol;

/**
 * Object form of the FlatBuffers table FBSlotParams, in the shape of flatc's object API: one field per
 * table field, filled by FBSlotParams.unpackTo and read back by FBSlotParams.pack.
 */
public class FBSlotParamsT {
  private String name;
  private FBTDFNodeT params;
  private FBWidgetParamsT parentInfo;

  public String getName() { return name; }

  public void setName(String name) { this.name = name; }

  public FBTDFNodeT getParams() { return params; }

  public void setParams(FBTDFNodeT params) { this.params = params; }

  public FBWidgetParamsT getParentInfo() { return parentInfo; }

  public void setParentInfo(FBWidgetParamsT parentInfo) { this.parentInfo = parentInfo; }

  public FBSlotParamsT() {
    this.name = null;
    this.params = null;
    this.parentInfo = null;
  }
}
