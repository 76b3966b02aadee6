// Stand-in for the VectorLayout protocol's FlatBuffers object-API class that the tree does not hold (no registry
// serves VectorLayout): the fields each table reader's unpackTo sets and pack reads, in flatc's object-API shape.
package com.tencent.vectorlayout.protocol;

/**
 * Object form of the FlatBuffers table FBTextStyle, in the shape of flatc's object API: one field per
 * table field, filled by FBTextStyle.unpackTo and read back by FBTextStyle.pack.
 */
public class FBTextStyleT {
  private String content;
  private FBAttributeT direction;
  private FBAttributeT fontSize;
  private FBAttributeT maxLines;
  private FBAttributeT textColor;
  private FBTextDecorationT decoration;

  public String getContent() { return content; }

  public void setContent(String content) { this.content = content; }

  public FBAttributeT getDirection() { return direction; }

  public void setDirection(FBAttributeT direction) { this.direction = direction; }

  public FBAttributeT getFontSize() { return fontSize; }

  public void setFontSize(FBAttributeT fontSize) { this.fontSize = fontSize; }

  public FBAttributeT getMaxLines() { return maxLines; }

  public void setMaxLines(FBAttributeT maxLines) { this.maxLines = maxLines; }

  public FBAttributeT getTextColor() { return textColor; }

  public void setTextColor(FBAttributeT textColor) { this.textColor = textColor; }

  public FBTextDecorationT getDecoration() { return decoration; }

  public void setDecoration(FBTextDecorationT decoration) { this.decoration = decoration; }

  public FBTextStyleT() {
    this.content = null;
    this.direction = null;
    this.fontSize = null;
    this.maxLines = null;
    this.textColor = null;
    this.decoration = null;
  }
}
