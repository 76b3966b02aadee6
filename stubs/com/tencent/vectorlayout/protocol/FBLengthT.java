// Stand-in for the VectorLayout protocol's FlatBuffers object-API class that the tree does not hold (no registry
// serves VectorLayout): the fields each table reader's unpackTo sets and pack reads, in flatc's object-API shape.
package com.tencent.vectorlayout.protocol;

/**
 * Object form of the FlatBuffers table FBLength, in the shape of flatc's object API: one field per
 * table field, filled by FBLength.unpackTo and read back by FBLength.pack.
 */
public class FBLengthT {
  private FBAttributeT value;
  private FBAttributeT maxValue;
  private FBAttributeT minValue;

  public FBAttributeT getValue() { return value; }

  public void setValue(FBAttributeT value) { this.value = value; }

  public FBAttributeT getMaxValue() { return maxValue; }

  public void setMaxValue(FBAttributeT maxValue) { this.maxValue = maxValue; }

  public FBAttributeT getMinValue() { return minValue; }

  public void setMinValue(FBAttributeT minValue) { this.minValue = minValue; }

  public FBLengthT() {
    this.value = null;
    this.maxValue = null;
    this.minValue = null;
  }
}
