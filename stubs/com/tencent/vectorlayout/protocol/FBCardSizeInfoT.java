// Stand-in for the VectorLayout protocol's FlatBuffers object-API class that the tree does not hold (no registry
// serves VectorLayout): the fields each table reader's unpackTo sets and pack reads, in flatc's object-API shape.
package com.tencent.vectorlayout.protocol;

/**
 * Object form of the FlatBuffers table FBCardSizeInfo, in the shape of flatc's object API: one field per
 * table field, filled by FBCardSizeInfo.unpackTo and read back by FBCardSizeInfo.pack.
 */
public class FBCardSizeInfoT {
  private String height;

  public String getHeight() { return height; }

  public void setHeight(String height) { this.height = height; }

  public FBCardSizeInfoT() {
    this.height = null;
  }
}
