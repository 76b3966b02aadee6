// Stand-in for the VectorLayout protocol's FlatBuffers object-API class that the tree does not hold (no registry
// serves VectorLayout): the fields each table reader's unpackTo sets and pack reads, in flatc's object-API shape.
package com.tencent.vectorlayout.protocol;

/**
 * Object form of the FlatBuffers table FBFlexBox, in the shape of flatc's object API: one field per
 * table field, filled by FBFlexBox.unpackTo and read back by FBFlexBox.pack.
 */
public class FBFlexBoxT {
  private FBAttributeT direction;
  private FBAttributeT justifyContent;
  private FBAttributeT alignItems;
  private FBAttributeT alignContent;
  private FBAttributeT wrap;
  private FBAttributeT rtlLayout;

  public FBAttributeT getDirection() { return direction; }

  public void setDirection(FBAttributeT direction) { this.direction = direction; }

  public FBAttributeT getJustifyContent() { return justifyContent; }

  public void setJustifyContent(FBAttributeT justifyContent) { this.justifyContent = justifyContent; }

  public FBAttributeT getAlignItems() { return alignItems; }

  public void setAlignItems(FBAttributeT alignItems) { this.alignItems = alignItems; }

  public FBAttributeT getAlignContent() { return alignContent; }

  public void setAlignContent(FBAttributeT alignContent) { this.alignContent = alignContent; }

  public FBAttributeT getWrap() { return wrap; }

  public void setWrap(FBAttributeT wrap) { this.wrap = wrap; }

  public FBAttributeT getRtlLayout() { return rtlLayout; }

  public void setRtlLayout(FBAttributeT rtlLayout) { this.rtlLayout = rtlLayout; }

  public FBFlexBoxT() {
    this.direction = null;
    this.justifyContent = null;
    this.alignItems = null;
    this.alignContent = null;
    this.wrap = null;
    this.rtlLayout = null;
  }
}
