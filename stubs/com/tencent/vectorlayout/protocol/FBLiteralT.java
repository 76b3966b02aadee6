// Stand-in for the VectorLayout protocol's FlatBuffers object-API class that the tree does not hold (no registry
// serves VectorLayout): the fields each table reader's unpackTo sets and pack reads, in flatc's object-API shape.
package com.tencent.vectorlayout.protocol;

/**
 * Object form of the FlatBuffers table FBLiteral, in the shape of flatc's object API: one field per
 * table field, filled by FBLiteral.unpackTo and read back by FBLiteral.pack.
 */
public class FBLiteralT {
  private short valueType;
  private String value;

  public short getValueType() { return valueType; }

  public void setValueType(short valueType) { this.valueType = valueType; }

  public String getValue() { return value; }

  public void setValue(String value) { this.value = value; }

  public FBLiteralT() {
    this.valueType = 0;
    this.value = null;
  }
}
