// Stand-in for the VectorLayout protocol's FlatBuffers object-API class that the tree does not hold (no registry
// serves VectorLayout): the fields each table reader's unpackTo sets and pack reads, in flatc's object-API shape.
package com.tencent.vectorlayout.protocol;

/**
 * Object form of the FlatBuffers table FBBackgroundImageValue, in the shape of flatc's object API: one field per
 * table field, filled by FBBackgroundImageValue.unpackTo and read back by FBBackgroundImageValue.pack.
 */
public class FBBackgroundImageValueT {
  private String src;
  private FBGradientT gradient;

  public String getSrc() { return src; }

  public void setSrc(String src) { this.src = src; }

  public FBGradientT getGradient() { return gradient; }

  public void setGradient(FBGradientT gradient) { this.gradient = gradient; }

  public FBBackgroundImageValueT() {
    this.src = null;
    this.gradient = null;
  }
}
