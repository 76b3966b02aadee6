// Stand-in for the VectorLayout protocol's FlatBuffers object-API class that the tree does not hold (no registry
// serves VectorLayout): the fields each table reader's unpackTo sets and pack reads, in flatc's object-API shape.
package com.tencent.vectorlayout.protocol;

/**
 * Object form of the FlatBuffers table FBAppearance, in the shape of flatc's object API: one field per
 * table field, filled by FBAppearance.unpackTo and read back by FBAppearance.pack.
 */
public class FBAppearanceT {
  private FBAttributeT backgroundColor;
  private FBAttributeT tintColor;
  private FBAttributeT alpha;
  private FBAttributeT enable;
  private FBAttributeT overflow;
  private FBAttributeT ariaLabel;
  private FBAttributeT hidden;
  private FBAttributeT transparentEvent;

  public FBAttributeT getBackgroundColor() { return backgroundColor; }

  public void setBackgroundColor(FBAttributeT backgroundColor) { this.backgroundColor = backgroundColor; }

  public FBAttributeT getTintColor() { return tintColor; }

  public void setTintColor(FBAttributeT tintColor) { this.tintColor = tintColor; }

  public FBAttributeT getAlpha() { return alpha; }

  public void setAlpha(FBAttributeT alpha) { this.alpha = alpha; }

  public FBAttributeT getEnable() { return enable; }

  public void setEnable(FBAttributeT enable) { this.enable = enable; }

  public FBAttributeT getOverflow() { return overflow; }

  public void setOverflow(FBAttributeT overflow) { this.overflow = overflow; }

  public FBAttributeT getAriaLabel() { return ariaLabel; }

  public void setAriaLabel(FBAttributeT ariaLabel) { this.ariaLabel = ariaLabel; }

  public FBAttributeT getHidden() { return hidden; }

  public void setHidden(FBAttributeT hidden) { this.hidden = hidden; }

  public FBAttributeT getTransparentEvent() { return transparentEvent; }

  public void setTransparentEvent(FBAttributeT transparentEvent) { this.transparentEvent = transparentEvent; }

  public FBAppearanceT() {
    this.backgroundColor = null;
    this.tintColor = null;
    this.alpha = null;
    this.enable = null;
    this.overflow = null;
    this.ariaLabel = null;
    this.hidden = null;
    this.transparentEvent = null;
  }
}
