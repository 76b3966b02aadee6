// Stand-in for the VectorLayout protocol's FlatBuffers object-API class that the tree does not hold (no registry
// serves VectorLayout): the fields each table reader's unpackTo sets and pack reads, in flatc's object-API shape.
package com.tencent.vectorlayout.protocol;

/**
 * Object form of the FlatBuffers table FBVarValue, in the shape of flatc's object API: one field per
 * table field, filled by FBVarValue.unpackTo and read back by FBVarValue.pack.
 */
public class FBVarValueT {
  private String propertyName;
  private FBAttributeT declarationValue;
  private String cssPropertyKey;
  private String[] mediaHitAsts;

  public String getPropertyName() { return propertyName; }

  public void setPropertyName(String propertyName) { this.propertyName = propertyName; }

  public FBAttributeT getDeclarationValue() { return declarationValue; }

  public void setDeclarationValue(FBAttributeT declarationValue) { this.declarationValue = declarationValue; }

  public String getCssPropertyKey() { return cssPropertyKey; }

  public void setCssPropertyKey(String cssPropertyKey) { this.cssPropertyKey = cssPropertyKey; }

  public String[] getMediaHitAsts() { return mediaHitAsts; }

  public void setMediaHitAsts(String[] mediaHitAsts) { this.mediaHitAsts = mediaHitAsts; }

  public FBVarValueT() {
    this.propertyName = null;
    this.declarationValue = null;
    this.cssPropertyKey = null;
    this.mediaHitAsts = null;
  }
}
