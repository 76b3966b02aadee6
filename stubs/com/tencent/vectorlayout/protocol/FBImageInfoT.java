// Stand-in for the VectorLayout protocol's FlatBuffers object-API class that the tree does not hold (no registry
// serves VectorLayout): the fields each table reader's unpackTo sets and pack reads, in flatc's object-API shape.
package com.tencent.vectorlayout.protocol;

/**
 * Object form of the FlatBuffers table FBImageInfo, in the shape of flatc's object API: one field per
 * table field, filled by FBImageInfo.unpackTo and read back by FBImageInfo.pack.
 */
public class FBImageInfoT {
  private FBAttributeT src;
  private FBAttributeT placeholder;
  private FBAttributeT tintColor;
  private FBAttributeT shapeType;
  private FBAttributeT scaleType;
  private FBImageTransformT transform;

  public FBAttributeT getSrc() { return src; }

  public void setSrc(FBAttributeT src) { this.src = src; }

  public FBAttributeT getPlaceholder() { return placeholder; }

  public void setPlaceholder(FBAttributeT placeholder) { this.placeholder = placeholder; }

  public FBAttributeT getTintColor() { return tintColor; }

  public void setTintColor(FBAttributeT tintColor) { this.tintColor = tintColor; }

  public FBAttributeT getShapeType() { return shapeType; }

  public void setShapeType(FBAttributeT shapeType) { this.shapeType = shapeType; }

  public FBAttributeT getScaleType() { return scaleType; }

  public void setScaleType(FBAttributeT scaleType) { this.scaleType = scaleType; }

  public FBImageTransformT getTransform() { return transform; }

  public void setTransform(FBImageTransformT transform) { this.transform = transform; }

  public FBImageInfoT() {
    this.src = null;
    this.placeholder = null;
    this.tintColor = null;
    this.shapeType = null;
    this.scaleType = null;
    this.transform = null;
  }
}
