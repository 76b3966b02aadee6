// Stand-in for the VectorLayout protocol's FlatBuffers object-API class that the tree does not hold (no registry
// serves VectorLayout): the fields each table reader's unpackTo sets and pack reads, in flatc's object-API shape.
package com.tencent.vectorlayout.protocol;

/**
 * Object form of the FlatBuffers table FBStringAttributeValue, in the shape of flatc's object API: one field per
 * table field, filled by FBStringAttributeValue.unpackTo and read back by FBStringAttributeValue.pack.
 */
public class FBStringAttributeValueT {
  private String content;

  public String getContent() { return content; }

  public void setContent(String content) { this.content = content; }

  public FBStringAttributeValueT() {
    this.content = null;
  }
}
