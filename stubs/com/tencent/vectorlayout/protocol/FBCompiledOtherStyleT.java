// Stand-in for the VectorLayout protocol's FlatBuffers object-API class that the tree does not hold (no registry
// serves VectorLayout): the fields each table reader's unpackTo sets and pack reads, in flatc's object-API shape.
package com.tencent.vectorlayout.protocol;

/**
 * Object form of the FlatBuffers table FBCompiledOtherStyle, in the shape of flatc's object API: one field per
 * table field, filled by FBCompiledOtherStyle.unpackTo and read back by FBCompiledOtherStyle.pack.
 */
public class FBCompiledOtherStyleT {
  private FBAttributeT borderInfo;
  private FBAttributeT background;
  private FBAttributeT shadowInfo;
  private FBCssAnimationT animation;
  private FBAttributeT backgroundStretch;
  private FBAttributeT transform;
  private FBAttributeT transition;
  private FBAttributeT transformOrigin;

  public FBAttributeT getBorderInfo() { return borderInfo; }

  public void setBorderInfo(FBAttributeT borderInfo) { this.borderInfo = borderInfo; }

  public FBAttributeT getBackground() { return background; }

  public void setBackground(FBAttributeT background) { this.background = background; }

  public FBAttributeT getShadowInfo() { return shadowInfo; }

  public void setShadowInfo(FBAttributeT shadowInfo) { this.shadowInfo = shadowInfo; }

  public FBCssAnimationT getAnimation() { return animation; }

  public void setAnimation(FBCssAnimationT animation) { this.animation = animation; }

  public FBAttributeT getBackgroundStretch() { return backgroundStretch; }

  public void setBackgroundStretch(FBAttributeT backgroundStretch) { this.backgroundStretch = backgroundStretch; }

  public FBAttributeT getTransform() { return transform; }

  public void setTransform(FBAttributeT transform) { this.transform = transform; }

  public FBAttributeT getTransition() { return transition; }

  public void setTransition(FBAttributeT transition) { this.transition = transition; }

  public FBAttributeT getTransformOrigin() { return transformOrigin; }

  public void setTransformOrigin(FBAttributeT transformOrigin) { this.transformOrigin = transformOrigin; }

  public FBCompiledOtherStyleT() {
    this.borderInfo = null;
    this.background = null;
    this.shadowInfo = null;
    this.animation = null;
    this.backgroundStretch = null;
    this.transform = null;
    this.transition = null;
    this.transformOrigin = null;
  }
}
