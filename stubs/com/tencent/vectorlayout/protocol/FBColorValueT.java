// Stand-in for the VectorLayout protocol's FlatBuffers object-API class that the tree does not hold (no registry
// serves VectorLayout): the fields each table reader's unpackTo sets and pack reads, in flatc's object-API shape.
package com.tencent.vectorlayout.protocol;

/**
 * Object form of the FlatBuffers table FBColorValue, in the shape of flatc's object API: one field per
 * table field, filled by FBColorValue.unpackTo and read back by FBColorValue.pack.
 */
public class FBColorValueT {
  private int red;
  private int green;
  private int blue;
  private float alpha;

  public int getRed() { return red; }

  public void setRed(int red) { this.red = red; }

  public int getGreen() { return green; }

  public void setGreen(int green) { this.green = green; }

  public int getBlue() { return blue; }

  public void setBlue(int blue) { this.blue = blue; }

  public float getAlpha() { return alpha; }

  public void setAlpha(float alpha) { this.alpha = alpha; }

  public FBColorValueT() {
    this.red = 0;
    this.green = 0;
    this.blue = 0;
    this.alpha = 0.0f;
  }
}
