// Stand-in for the VectorLayout protocol's FlatBuffers object-API class that the tree does not hold (no registry
// serves VectorLayout): the fields each table reader's unpackTo sets and pack reads, in flatc's object-API shape.
package com.tencent.vectorlayout.protocol;

/**
 * Object form of the FlatBuffers table FBCssMedia, in the shape of flatc's object API: one field per
 * table field, filled by FBCssMedia.unpackTo and read back by FBCssMedia.pack.
 */
public class FBCssMediaT {
  private String mediaType;
  private String[] expressionKeys;
  private String[] expressionValues;

  public String getMediaType() { return mediaType; }

  public void setMediaType(String mediaType) { this.mediaType = mediaType; }

  public String[] getExpressionKeys() { return expressionKeys; }

  public void setExpressionKeys(String[] expressionKeys) { this.expressionKeys = expressionKeys; }

  public String[] getExpressionValues() { return expressionValues; }

  public void setExpressionValues(String[] expressionValues) { this.expressionValues = expressionValues; }

  public FBCssMediaT() {
    this.mediaType = null;
    this.expressionKeys = null;
    this.expressionValues = null;
  }
}
