// Stand-in for the VectorLayout protocol's FlatBuffers object-API class that the tree does not hold (no registry
// serves VectorLayout): the fields each table reader's unpackTo sets and pack reads, in flatc's object-API shape.
package com.tencent.vectorlayout.protocol;

/**
 * Object form of the FlatBuffers table FBTextDecoration, in the shape of flatc's object API: one field per
 * table field, filled by FBTextDecoration.unpackTo and read back by FBTextDecoration.pack.
 */
public class FBTextDecorationT {
  private FBAttributeT textAlign;
  private FBAttributeT lineHeight;
  private FBAttributeT fontStyle;
  private FBAttributeT fontFamily;
  private int htmlText;
  private FBAttributeT ellipsize;
  private FBAttributeT strokeWidth;
  private FBAttributeT strokeColor;

  public FBAttributeT getTextAlign() { return textAlign; }

  public void setTextAlign(FBAttributeT textAlign) { this.textAlign = textAlign; }

  public FBAttributeT getLineHeight() { return lineHeight; }

  public void setLineHeight(FBAttributeT lineHeight) { this.lineHeight = lineHeight; }

  public FBAttributeT getFontStyle() { return fontStyle; }

  public void setFontStyle(FBAttributeT fontStyle) { this.fontStyle = fontStyle; }

  public FBAttributeT getFontFamily() { return fontFamily; }

  public void setFontFamily(FBAttributeT fontFamily) { this.fontFamily = fontFamily; }

  public int getHtmlText() { return htmlText; }

  public void setHtmlText(int htmlText) { this.htmlText = htmlText; }

  public FBAttributeT getEllipsize() { return ellipsize; }

  public void setEllipsize(FBAttributeT ellipsize) { this.ellipsize = ellipsize; }

  public FBAttributeT getStrokeWidth() { return strokeWidth; }

  public void setStrokeWidth(FBAttributeT strokeWidth) { this.strokeWidth = strokeWidth; }

  public FBAttributeT getStrokeColor() { return strokeColor; }

  public void setStrokeColor(FBAttributeT strokeColor) { this.strokeColor = strokeColor; }

  public FBTextDecorationT() {
    this.textAlign = null;
    this.lineHeight = null;
    this.fontStyle = null;
    this.fontFamily = null;
    this.htmlText = 0;
    this.ellipsize = null;
    this.strokeWidth = null;
    this.strokeColor = null;
  }
}
