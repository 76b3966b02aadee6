// Stand-in for the VectorLayout protocol's FlatBuffers object-API class that the tree does not hold (no registry
// serves VectorLayout): the fields each table reader's unpackTo sets and pack reads, in flatc's object-API shape.
package com.tencent.vectorlayout.protocol;

/**
 * Object form of the FlatBuffers table FBImageTransform, in the shape of flatc's object API: one field per
 * table field, filled by FBImageTransform.unpackTo and read back by FBImageTransform.pack.
 */
public class FBImageTransformT {
  private FBPointValueT focusCenter;
  private FBAttributeT blurRadius;

  public FBPointValueT getFocusCenter() { return focusCenter; }

  public void setFocusCenter(FBPointValueT focusCenter) { this.focusCenter = focusCenter; }

  public FBAttributeT getBlurRadius() { return blurRadius; }

  public void setBlurRadius(FBAttributeT blurRadius) { this.blurRadius = blurRadius; }

  public FBImageTransformT() {
    this.focusCenter = null;
    this.blurRadius = null;
  }
}
