// Stand-in for the VectorLayout protocol's FlatBuffers object-API class that the tree does not hold (no registry
// serves VectorLayout): the fields each table reader's unpackTo sets and pack reads, in flatc's object-API shape.
package com.tencent.vectorlayout.protocol;

/**
 * Object form of the FlatBuffers table FBAttribute, in the shape of flatc's object API: one field per
 * table field, filled by FBAttribute.unpackTo and read back by FBAttribute.pack.
 */
public class FBAttributeT {
  private String raw;
  private FBAttributeValueUnion attr;

  public String getRaw() { return raw; }

  public void setRaw(String raw) { this.raw = raw; }

  public FBAttributeValueUnion getAttr() { return attr; }

  public void setAttr(FBAttributeValueUnion attr) { this.attr = attr; }

  public FBAttributeT() {
    this.raw = null;
    this.attr = null;
  }
}
