// Stand-in for the VectorLayout protocol's FlatBuffers object-API class that the tree does not hold (no registry
// serves VectorLayout): the fields each table reader's unpackTo sets and pack reads, in flatc's object-API shape.
package com.tencent.vectorlayout.protocol;

/**
 * Object form of the FlatBuffers table FBCellFeature, in the shape of flatc's object API: one field per
 * table field, filled by FBCellFeature.unpackTo and read back by FBCellFeature.pack.
 */
public class FBCellFeatureT {
  private FBAttributeT mainLength;
  private FBAttributeT crossLength;
  private FBAttributeT lineBreak;
  private int optional;

  public FBAttributeT getMainLength() { return mainLength; }

  public void setMainLength(FBAttributeT mainLength) { this.mainLength = mainLength; }

  public FBAttributeT getCrossLength() { return crossLength; }

  public void setCrossLength(FBAttributeT crossLength) { this.crossLength = crossLength; }

  public FBAttributeT getLineBreak() { return lineBreak; }

  public void setLineBreak(FBAttributeT lineBreak) { this.lineBreak = lineBreak; }

  public int getOptional() { return optional; }

  public void setOptional(int optional) { this.optional = optional; }

  public FBCellFeatureT() {
    this.mainLength = null;
    this.crossLength = null;
    this.lineBreak = null;
    this.optional = 0;
  }
}
