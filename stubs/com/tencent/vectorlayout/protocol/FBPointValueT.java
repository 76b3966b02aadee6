// Stand-in for the VectorLayout protocol's FlatBuffers object-API class that the tree does not hold (no registry
// serves VectorLayout): the fields each table reader's unpackTo sets and pack reads, in flatc's object-API shape.
package com.tencent.vectorlayout.protocol;

/**
 * Object form of the FlatBuffers table FBPointValue, in the shape of flatc's object API: one field per
 * table field, filled by FBPointValue.unpackTo and read back by FBPointValue.pack.
 */
public class FBPointValueT {
  private FBAttributeT x;
  private FBAttributeT y;

  public FBAttributeT getX() { return x; }

  public void setX(FBAttributeT x) { this.x = x; }

  public FBAttributeT getY() { return y; }

  public void setY(FBAttributeT y) { this.y = y; }

  public FBPointValueT() {
    this.x = null;
    this.y = null;
  }
}
