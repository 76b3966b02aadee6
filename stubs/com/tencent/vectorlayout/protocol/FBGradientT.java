// Stand-in for the VectorLayout protocol's FlatBuffers object-API class that the tree does not hold (no registry
// serves VectorLayout): the fields each table reader's unpackTo sets and pack reads, in flatc's object-API shape.
package com.tencent.vectorlayout.protocol;

/**
 * Object form of the FlatBuffers table FBGradient, in the shape of flatc's object API: one field per
 * table field, filled by FBGradient.unpackTo and read back by FBGradient.pack.
 */
public class FBGradientT {
  private int degree;
  private FBColorValueT[] colors;

  public int getDegree() { return degree; }

  public void setDegree(int degree) { this.degree = degree; }

  public FBColorValueT[] getColors() { return colors; }

  public void setColors(FBColorValueT[] colors) { this.colors = colors; }

  public FBGradientT() {
    this.degree = 0;
    this.colors = null;
  }
}
