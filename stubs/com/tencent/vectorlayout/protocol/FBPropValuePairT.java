// Stand-in for the VectorLayout protocol's FlatBuffers object-API class that the tree does not hold (no registry
// serves VectorLayout): the fields each table reader's unpackTo sets and pack reads, in flatc's object-API shape.
package com.tencent.vectorlayout.protocol;

/**
 * Object form of the FlatBuffers table FBPropValuePair, in the shape of flatc's object API: one field per
 * table field, filled by FBPropValuePair.unpackTo and read back by FBPropValuePair.pack.
 */
public class FBPropValuePairT {
  private String key;
  private String value;
  private byte modifier;

  public String getKey() { return key; }

  public void setKey(String key) { this.key = key; }

  public String getValue() { return value; }

  public void setValue(String value) { this.value = value; }

  public byte getModifier() { return modifier; }

  public void setModifier(byte modifier) { this.modifier = modifier; }

  public FBPropValuePairT() {
    this.key = null;
    this.value = null;
    this.modifier = 0;
  }
}
