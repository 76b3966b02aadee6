// Stand-in for the VectorLayout protocol's FlatBuffers object-API class that the tree does not hold (no registry
// serves VectorLayout): the fields each table reader's unpackTo sets and pack reads, in flatc's object-API shape.
package com.tencent.vectorlayout.protocol;

/**
 * Object form of the FlatBuffers table FBBorderInfoValue, in the shape of flatc's object API: one field per
 * table field, filled by FBBorderInfoValue.unpackTo and read back by FBBorderInfoValue.pack.
 */
public class FBBorderInfoValueT {
  private FBAttributeT borderStyle;
  private FBAttributeT borderWidth;
  private FBAttributeT radius;
  private FBAttributeT borderColor;

  public FBAttributeT getBorderStyle() { return borderStyle; }

  public void setBorderStyle(FBAttributeT borderStyle) { this.borderStyle = borderStyle; }

  public FBAttributeT getBorderWidth() { return borderWidth; }

  public void setBorderWidth(FBAttributeT borderWidth) { this.borderWidth = borderWidth; }

  public FBAttributeT getRadius() { return radius; }

  public void setRadius(FBAttributeT radius) { this.radius = radius; }

  public FBAttributeT getBorderColor() { return borderColor; }

  public void setBorderColor(FBAttributeT borderColor) { this.borderColor = borderColor; }

  public FBBorderInfoValueT() {
    this.borderStyle = null;
    this.borderWidth = null;
    this.radius = null;
    this.borderColor = null;
  }
}
