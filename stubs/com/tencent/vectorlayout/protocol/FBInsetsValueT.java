// Stand-in for the VectorLayout protocol's FlatBuffers object-API class that the tree does not hold (no registry
// serves VectorLayout): the fields each table reader's unpackTo sets and pack reads, in flatc's object-API shape.
package com.tencent.vectorlayout.protocol;

/**
 * Object form of the FlatBuffers table FBInsetsValue, in the shape of flatc's object API: one field per
 * table field, filled by FBInsetsValue.unpackTo and read back by FBInsetsValue.pack.
 */
public class FBInsetsValueT {
  private FBAttributeT top;
  private FBAttributeT left;
  private FBAttributeT bottom;
  private FBAttributeT right;
  private FBAttributeT all;

  public FBAttributeT getTop() { return top; }

  public void setTop(FBAttributeT top) { this.top = top; }

  public FBAttributeT getLeft() { return left; }

  public void setLeft(FBAttributeT left) { this.left = left; }

  public FBAttributeT getBottom() { return bottom; }

  public void setBottom(FBAttributeT bottom) { this.bottom = bottom; }

  public FBAttributeT getRight() { return right; }

  public void setRight(FBAttributeT right) { this.right = right; }

  public FBAttributeT getAll() { return all; }

  public void setAll(FBAttributeT all) { this.all = all; }

  public FBInsetsValueT() {
    this.top = null;
    this.left = null;
    this.bottom = null;
    this.right = null;
    this.all = null;
  }
}
