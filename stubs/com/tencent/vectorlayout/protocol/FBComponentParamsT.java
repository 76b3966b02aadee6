// Stand-in for the VectorLayout protocol's FlatBuffers object-API class that the tree does not hold (no registry
// serves VectorLayout): the fields each table reader's unpackTo sets and pack reads, in flatc's object-API shape.
package com.tencent.vectorlayout.protocol;

/**
 * Object form of the FlatBuffers table FBComponentParams, in the shape of flatc's object API: one field per
 * table field, filled by FBComponentParams.unpackTo and read back by FBComponentParams.pack.
 */
public class FBComponentParamsT {
  private String componentName;
  private String componentPath;
  private FBTDFNodeT[] slot;
  private FBWidgetParamsT parentInfo;

  public String getComponentName() { return componentName; }

  public void setComponentName(String componentName) { this.componentName = componentName; }

  public String getComponentPath() { return componentPath; }

  public void setComponentPath(String componentPath) { this.componentPath = componentPath; }

  public FBTDFNodeT[] getSlot() { return slot; }

  public void setSlot(FBTDFNodeT[] slot) { this.slot = slot; }

  public FBWidgetParamsT getParentInfo() { return parentInfo; }

  public void setParentInfo(FBWidgetParamsT parentInfo) { this.parentInfo = parentInfo; }

  public FBComponentParamsT() {
    this.componentName = null;
    this.componentPath = null;
    this.slot = null;
    this.parentInfo = null;
  }
}
