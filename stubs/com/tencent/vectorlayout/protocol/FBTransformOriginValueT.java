// Stand-in for the VectorLayout protocol's FlatBuffers object-API class that the tree does not hold (no registry
// serves VectorLayout): the fields each table reader's unpackTo sets and pack reads, in flatc's object-API shape.
package com.tencent.vectorlayout.protocol;

/**
 * Object form of the FlatBuffers table FBTransformOriginValue, in the shape of flatc's object API: one field per
 * table field, filled by FBTransformOriginValue.unpackTo and read back by FBTransformOriginValue.pack.
 */
public class FBTransformOriginValueT {
  private FBAttributeT x;
  private FBAttributeT y;
  private FBAttributeT z;

  public FBAttributeT getX() { return x; }

  public void setX(FBAttributeT x) { this.x = x; }

  public FBAttributeT getY() { return y; }

  public void setY(FBAttributeT y) { this.y = y; }

  public FBAttributeT getZ() { return z; }

  public void setZ(FBAttributeT z) { this.z = z; }

  public FBTransformOriginValueT() {
    this.x = null;
    this.y = null;
    this.z = null;
  }
}
