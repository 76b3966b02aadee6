// Stand-in for the VectorLayout protocol's FlatBuffers object-API class that the tree does not hold (no registry
// serves VectorLayout): the fields each table reader's unpackTo sets and pack reads, in flatc's object-API shape.
package com.tencent.vectorlayout.protocol;

/**
 * Object form of the FlatBuffers table FBUnknownValue, in the shape of flatc's object API: one field per
 * table field, filled by FBUnknownValue.unpackTo and read back by FBUnknownValue.pack.
 */
public class FBUnknownValueT {
  private String cssPropertyKey;

  public String getCssPropertyKey() { return cssPropertyKey; }

  public void setCssPropertyKey(String cssPropertyKey) { this.cssPropertyKey = cssPropertyKey; }

  public FBUnknownValueT() {
    this.cssPropertyKey = null;
  }
}
