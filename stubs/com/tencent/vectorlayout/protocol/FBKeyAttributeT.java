// Stand-in for the VectorLayout protocol's FlatBuffers object-API class that the tree does not hold (no registry
// serves VectorLayout): the fields each table reader's unpackTo sets and pack reads, in flatc's object-API shape.
package com.tencent.vectorlayout.protocol;

/**
 * Object form of the FlatBuffers table FBKeyAttribute, in the shape of flatc's object API: one field per
 * table field, filled by FBKeyAttribute.unpackTo and read back by FBKeyAttribute.pack.
 */
public class FBKeyAttributeT {
  private String key;
  private FBAttributeT value;

  public String getKey() { return key; }

  public void setKey(String key) { this.key = key; }

  public FBAttributeT getValue() { return value; }

  public void setValue(FBAttributeT value) { this.value = value; }

  public FBKeyAttributeT() {
    this.key = null;
    this.value = null;
  }
}
