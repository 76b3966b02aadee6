// Stand-in for the VectorLayout protocol's FlatBuffers object-API class that the tree does not hold (no registry
// serves VectorLayout): the fields each table reader's unpackTo sets and pack reads, in flatc's object-API shape.
package com.tencent.vectorlayout.protocol;

/**
 * Object form of the FlatBuffers table FBPosition, in the shape of flatc's object API: one field per
 * table field, filled by FBPosition.unpackTo and read back by FBPosition.pack.
 */
public class FBPositionT {
  private FBAttributeT type;
  private FBInsetsValueT insets;

  public FBAttributeT getType() { return type; }

  public void setType(FBAttributeT type) { this.type = type; }

  public FBInsetsValueT getInsets() { return insets; }

  public void setInsets(FBInsetsValueT insets) { this.insets = insets; }

  public FBPositionT() {
    this.type = null;
    this.insets = null;
  }
}
