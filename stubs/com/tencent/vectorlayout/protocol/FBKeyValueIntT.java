// Stand-in for the VectorLayout protocol's FlatBuffers object-API class that the tree does not hold (no registry
// serves VectorLayout): the fields each table reader's unpackTo sets and pack reads, in flatc's object-API shape.
package com.tencent.vectorlayout.protocol;

/**
 * Object form of the FlatBuffers table FBKeyValueInt, in the shape of flatc's object API: one field per
 * table field, filled by FBKeyValueInt.unpackTo and read back by FBKeyValueInt.pack.
 */
public class FBKeyValueIntT {
  private String key;
  private int value;

  public String getKey() { return key; }

  public void setKey(String key) { this.key = key; }

  public int getValue() { return value; }

  public void setValue(int value) { this.value = value; }

  public FBKeyValueIntT() {
    this.key = null;
    this.value = 0;
  }
}
