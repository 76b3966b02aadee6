// Stand-in for the VectorLayout protocol's FlatBuffers object-API class that the tree does not hold (no registry
// serves VectorLayout): the fields each table reader's unpackTo sets and pack reads, in flatc's object-API shape.
package com.tencent.vectorlayout.protocol;

/**
 * Object form of the FlatBuffers table FBFlexChild, in the shape of flatc's object API: one field per
 * table field, filled by FBFlexChild.unpackTo and read back by FBFlexChild.pack.
 */
public class FBFlexChildT {
  private FBAttributeT flexGrow;
  private FBAttributeT flexShrink;
  private FBAttributeT flexBasis;
  private FBAttributeT alignSelf;
  private FBPositionT position;
  private FBAttributeT zIndex;
  private FBAttributeT aspectRatio;

  public FBAttributeT getFlexGrow() { return flexGrow; }

  public void setFlexGrow(FBAttributeT flexGrow) { this.flexGrow = flexGrow; }

  public FBAttributeT getFlexShrink() { return flexShrink; }

  public void setFlexShrink(FBAttributeT flexShrink) { this.flexShrink = flexShrink; }

  public FBAttributeT getFlexBasis() { return flexBasis; }

  public void setFlexBasis(FBAttributeT flexBasis) { this.flexBasis = flexBasis; }

  public FBAttributeT getAlignSelf() { return alignSelf; }

  public void setAlignSelf(FBAttributeT alignSelf) { this.alignSelf = alignSelf; }

  public FBPositionT getPosition() { return position; }

  public void setPosition(FBPositionT position) { this.position = position; }

  public FBAttributeT getZIndex() { return zIndex; }

  public void setZIndex(FBAttributeT zIndex) { this.zIndex = zIndex; }

  public FBAttributeT getAspectRatio() { return aspectRatio; }

  public void setAspectRatio(FBAttributeT aspectRatio) { this.aspectRatio = aspectRatio; }

  public FBFlexChildT() {
    this.flexGrow = null;
    this.flexShrink = null;
    this.flexBasis = null;
    this.alignSelf = null;
    this.position = null;
    this.zIndex = null;
    this.aspectRatio = null;
  }
}
