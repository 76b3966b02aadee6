// Stand-in for the VectorLayout protocol's FlatBuffers object-API class that the tree does not hold (no registry
// serves VectorLayout): the fields each table reader's unpackTo sets and pack reads, in flatc's object-API shape.
package com.tencent.vectorlayout.protocol;

/**
 * Object form of the FlatBuffers table FBShadowAttributeValue, in the shape of flatc's object API: one field per
 * table field, filled by FBShadowAttributeValue.unpackTo and read back by FBShadowAttributeValue.pack.
 */
public class FBShadowAttributeValueT {
  private FBAttributeT horizontalShadow;
  private FBAttributeT verticalShadow;
  private FBAttributeT shadowBlur;
  private FBAttributeT shadowSpread;
  private FBAttributeT shadowColor;
  private FBAttributeT inset;

  public FBAttributeT getHorizontalShadow() { return horizontalShadow; }

  public void setHorizontalShadow(FBAttributeT horizontalShadow) { this.horizontalShadow = horizontalShadow; }

  public FBAttributeT getVerticalShadow() { return verticalShadow; }

  public void setVerticalShadow(FBAttributeT verticalShadow) { this.verticalShadow = verticalShadow; }

  public FBAttributeT getShadowBlur() { return shadowBlur; }

  public void setShadowBlur(FBAttributeT shadowBlur) { this.shadowBlur = shadowBlur; }

  public FBAttributeT getShadowSpread() { return shadowSpread; }

  public void setShadowSpread(FBAttributeT shadowSpread) { this.shadowSpread = shadowSpread; }

  public FBAttributeT getShadowColor() { return shadowColor; }

  public void setShadowColor(FBAttributeT shadowColor) { this.shadowColor = shadowColor; }

  public FBAttributeT getInset() { return inset; }

  public void setInset(FBAttributeT inset) { this.inset = inset; }

  public FBShadowAttributeValueT() {
    this.horizontalShadow = null;
    this.verticalShadow = null;
    this.shadowBlur = null;
    this.shadowSpread = null;
    this.shadowColor = null;
    this.inset = null;
  }
}
