// Stand-in for the VectorLayout protocol's FlatBuffers object-API class that the tree does not hold (no registry
// serves VectorLayout): the fields each table reader's unpackTo sets and pack reads, in flatc's object-API shape.
package com.tencent.vectorlayout.protocol;

/**
 * Object form of the FlatBuffers table FBSizeInfoPair, in the shape of flatc's object API: one field per
 * table field, filled by FBSizeInfoPair.unpackTo and read back by FBSizeInfoPair.pack.
 */
public class FBSizeInfoPairT {
  private String key;
  private FBCardSizeInfoT sizeInfo;

  public String getKey() { return key; }

  public void setKey(String key) { this.key = key; }

  public FBCardSizeInfoT getSizeInfo() { return sizeInfo; }

  public void setSizeInfo(FBCardSizeInfoT sizeInfo) { this.sizeInfo = sizeInfo; }

  public FBSizeInfoPairT() {
    this.key = null;
    this.sizeInfo = null;
  }
}
