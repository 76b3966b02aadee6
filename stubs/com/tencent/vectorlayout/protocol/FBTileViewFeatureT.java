// Stand-in for the VectorLayout protocol's FlatBuffers object-API class that the tree does not hold (no registry
// serves VectorLayout): the fields each table reader's unpackTo sets and pack reads, in flatc's object-API shape.
package com.tencent.vectorlayout.protocol;

/**
 * Object form of the FlatBuffers table FBTileViewFeature, in the shape of flatc's object API: one field per
 * table field, filled by FBTileViewFeature.unpackTo and read back by FBTileViewFeature.pack.
 */
public class FBTileViewFeatureT {
  private FBAttributeT itemSpace;
  private FBAttributeT lineError;

  public FBAttributeT getItemSpace() { return itemSpace; }

  public void setItemSpace(FBAttributeT itemSpace) { this.itemSpace = itemSpace; }

  public FBAttributeT getLineError() { return lineError; }

  public void setLineError(FBAttributeT lineError) { this.lineError = lineError; }

  public FBTileViewFeatureT() {
    this.itemSpace = null;
    this.lineError = null;
  }
}
