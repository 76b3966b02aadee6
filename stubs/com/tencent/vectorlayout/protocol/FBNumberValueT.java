// Stand-in for the VectorLayout protocol's FlatBuffers object-API class that the tree does not hold (no registry
// serves VectorLayout): the fields each table reader's unpackTo sets and pack reads, in flatc's object-API shape.
package com.tencent.vectorlayout.protocol;

/**
 * Object form of the FlatBuffers table FBNumberValue, in the shape of flatc's object API: one field per
 * table field, filled by FBNumberValue.unpackTo and read back by FBNumberValue.pack.
 */
public class FBNumberValueT {
  private float numValue;
  private int type;

  public float getNumValue() { return numValue; }

  public void setNumValue(float numValue) { this.numValue = numValue; }

  public int getType() { return type; }

  public void setType(int type) { this.type = type; }

  public FBNumberValueT() {
    this.numValue = 0.0f;
    this.type = 0;
  }
}
