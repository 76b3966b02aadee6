// Stand-in for the VectorLayout protocol's FlatBuffers object-API class that the tree does not hold (no registry
// serves VectorLayout): the fields each table reader's unpackTo sets and pack reads, in flatc's object-API shape.
package com.tencent.vectorlayout.protocol;

/**
 * Object form of the FlatBuffers table FBTimeUnitValue, in the shape of flatc's object API: one field per
 * table field, filled by FBTimeUnitValue.unpackTo and read back by FBTimeUnitValue.pack.
 */
public class FBTimeUnitValueT {
  private int unitType;
  private float numValue;

  public int getUnitType() { return unitType; }

  public void setUnitType(int unitType) { this.unitType = unitType; }

  public float getNumValue() { return numValue; }

  public void setNumValue(float numValue) { this.numValue = numValue; }

  public FBTimeUnitValueT() {
    this.unitType = 0;
    this.numValue = 0.0f;
  }
}
