// Stand-in for the VectorLayout protocol's FlatBuffers object-API class that the tree does not hold (no registry
// serves VectorLayout): the fields each table reader's unpackTo sets and pack reads, in flatc's object-API shape.
package com.tencent.vectorlayout.protocol;

/**
 * Object form of the FlatBuffers table FBCompiledStyle, in the shape of flatc's object API: one field per
 * table field, filled by FBCompiledStyle.unpackTo and read back by FBCompiledStyle.pack.
 */
public class FBCompiledStyleT {
  private FBAppearanceT appearance;
  private FBBoxConstraintsT boxConstraints;
  private FBFlexChildT flexChild;
  private FBFlexBoxT flexBox;
  private FBImageInfoT imageInfo;
  private FBTextStyleT textInfo;
  private FBReportInfoT reportInfo;
  private FBViewPagerFeatureT viewPagerFeature;
  private FBListFeatureT listFeature;
  private FBTileViewFeatureT tileViewFeature;
  private FBCellFeatureT cellFeature;
  private FBCompiledOtherStyleT other;
  private FBUnknowPairT[] unkown;
  private String identifier;

  public FBAppearanceT getAppearance() { return appearance; }

  public void setAppearance(FBAppearanceT appearance) { this.appearance = appearance; }

  public FBBoxConstraintsT getBoxConstraints() { return boxConstraints; }

  public void setBoxConstraints(FBBoxConstraintsT boxConstraints) { this.boxConstraints = boxConstraints; }

  public FBFlexChildT getFlexChild() { return flexChild; }

  public void setFlexChild(FBFlexChildT flexChild) { this.flexChild = flexChild; }

  public FBFlexBoxT getFlexBox() { return flexBox; }

  public void setFlexBox(FBFlexBoxT flexBox) { this.flexBox = flexBox; }

  public FBImageInfoT getImageInfo() { return imageInfo; }

  public void setImageInfo(FBImageInfoT imageInfo) { this.imageInfo = imageInfo; }

  public FBTextStyleT getTextInfo() { return textInfo; }

  public void setTextInfo(FBTextStyleT textInfo) { this.textInfo = textInfo; }

  public FBReportInfoT getReportInfo() { return reportInfo; }

  public void setReportInfo(FBReportInfoT reportInfo) { this.reportInfo = reportInfo; }

  public FBViewPagerFeatureT getViewPagerFeature() { return viewPagerFeature; }

  public void setViewPagerFeature(FBViewPagerFeatureT viewPagerFeature) { this.viewPagerFeature = viewPagerFeature; }

  public FBListFeatureT getListFeature() { return listFeature; }

  public void setListFeature(FBListFeatureT listFeature) { this.listFeature = listFeature; }

  public FBTileViewFeatureT getTileViewFeature() { return tileViewFeature; }

  public void setTileViewFeature(FBTileViewFeatureT tileViewFeature) { this.tileViewFeature = tileViewFeature; }

  public FBCellFeatureT getCellFeature() { return cellFeature; }

  public void setCellFeature(FBCellFeatureT cellFeature) { this.cellFeature = cellFeature; }

  public FBCompiledOtherStyleT getOther() { return other; }

  public void setOther(FBCompiledOtherStyleT other) { this.other = other; }

  public FBUnknowPairT[] getUnkown() { return unkown; }

  public void setUnkown(FBUnknowPairT[] unkown) { this.unkown = unkown; }

  public String getIdentifier() { return identifier; }

  public void setIdentifier(String identifier) { this.identifier = identifier; }

  public FBCompiledStyleT() {
    this.appearance = null;
    this.boxConstraints = null;
    this.flexChild = null;
    this.flexBox = null;
    this.imageInfo = null;
    this.textInfo = null;
    this.reportInfo = null;
    this.viewPagerFeature = null;
    this.listFeature = null;
    this.tileViewFeature = null;
    this.cellFeature = null;
    this.other = null;
    this.unkown = null;
    this.identifier = null;
  }
}
