// Stand-in for the VectorLayout protocol's FlatBuffers object-API class that the tree does not hold (no registry
// serves VectorLayout): the fields each table reader's unpackTo sets and pack reads, in flatc's object-API shape.
package com.tencent.vectorlayout.protocol;

/**
 * Object form of the FlatBuffers table FBBoxConstraints, in the shape of flatc's object API: one field per
 * table field, filled by FBBoxConstraints.unpackTo and read back by FBBoxConstraints.pack.
 */
public class FBBoxConstraintsT {
  private FBInsetsValueT margin;
  private FBInsetsValueT padding;
  private FBLengthT width;
  private FBLengthT height;

  public FBInsetsValueT getMargin() { return margin; }

  public void setMargin(FBInsetsValueT margin) { this.margin = margin; }

  public FBInsetsValueT getPadding() { return padding; }

  public void setPadding(FBInsetsValueT padding) { this.padding = padding; }

  public FBLengthT getWidth() { return width; }

  public void setWidth(FBLengthT width) { this.width = width; }

  public FBLengthT getHeight() { return height; }

  public void setHeight(FBLengthT height) { this.height = height; }

  public FBBoxConstraintsT() {
    this.margin = null;
    this.padding = null;
    this.width = null;
    this.height = null;
  }
}
