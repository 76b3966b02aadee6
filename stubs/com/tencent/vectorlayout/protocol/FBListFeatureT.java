// Stand-in for the VectorLayout protocol's FlatBuffers object-API class that the tree does not hold (no registry
// serves VectorLayout): the fields each table reader's unpackTo sets and pack reads, in flatc's object-API shape.
package com.tencent.vectorlayout.protocol;

/**
 * Object form of the FlatBuffers table FBListFeature, in the shape of flatc's object API: one field per
 * table field, filled by FBListFeature.unpackTo and read back by FBListFeature.pack.
 */
public class FBListFeatureT {
  private FBAttributeT orientation;
  private FBAttributeT showIndicator;
  private FBAttributeT spanCount;
  private FBAttributeT lineSpace;
  private FBAttributeT itemSpace;

  public FBAttributeT getOrientation() { return orientation; }

  public void setOrientation(FBAttributeT orientation) { this.orientation = orientation; }

  public FBAttributeT getShowIndicator() { return showIndicator; }

  public void setShowIndicator(FBAttributeT showIndicator) { this.showIndicator = showIndicator; }

  public FBAttributeT getSpanCount() { return spanCount; }

  public void setSpanCount(FBAttributeT spanCount) { this.spanCount = spanCount; }

  public FBAttributeT getLineSpace() { return lineSpace; }

  public void setLineSpace(FBAttributeT lineSpace) { this.lineSpace = lineSpace; }

  public FBAttributeT getItemSpace() { return itemSpace; }

  public void setItemSpace(FBAttributeT itemSpace) { this.itemSpace = itemSpace; }

  public FBListFeatureT() {
    this.orientation = null;
    this.showIndicator = null;
    this.spanCount = null;
    this.lineSpace = null;
    this.itemSpace = null;
  }
}
