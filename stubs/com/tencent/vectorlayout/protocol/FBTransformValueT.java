// Stand-in for the VectorLayout protocol's FlatBuffers object-API class that the tree does not hold (no registry
// serves VectorLayout): the fields each table reader's unpackTo sets and pack reads, in flatc's object-API shape.
package com.tencent.vectorlayout.protocol;

/**
 * Object form of the FlatBuffers table FBTransformValue, in the shape of flatc's object API: one field per
 * table field, filled by FBTransformValue.unpackTo and read back by FBTransformValue.pack.
 */
public class FBTransformValueT {
  private FBAttributeT translateX;
  private FBAttributeT translateY;
  private FBAttributeT scaleX;
  private FBAttributeT scaleY;
  private FBAttributeT rotate;
  private FBAttributeT rotateY;
  private FBAttributeT rotateX;

  public FBAttributeT getTranslateX() { return translateX; }

  public void setTranslateX(FBAttributeT translateX) { this.translateX = translateX; }

  public FBAttributeT getTranslateY() { return translateY; }

  public void setTranslateY(FBAttributeT translateY) { this.translateY = translateY; }

  public FBAttributeT getScaleX() { return scaleX; }

  public void setScaleX(FBAttributeT scaleX) { this.scaleX = scaleX; }

  public FBAttributeT getScaleY() { return scaleY; }

  public void setScaleY(FBAttributeT scaleY) { this.scaleY = scaleY; }

  public FBAttributeT getRotate() { return rotate; }

  public void setRotate(FBAttributeT rotate) { this.rotate = rotate; }

  public FBAttributeT getRotateY() { return rotateY; }

  public void setRotateY(FBAttributeT rotateY) { this.rotateY = rotateY; }

  public FBAttributeT getRotateX() { return rotateX; }

  public void setRotateX(FBAttributeT rotateX) { this.rotateX = rotateX; }

  public FBTransformValueT() {
    this.translateX = null;
    this.translateY = null;
    this.scaleX = null;
    this.scaleY = null;
    this.rotate = null;
    this.rotateY = null;
    this.rotateX = null;
  }
}
