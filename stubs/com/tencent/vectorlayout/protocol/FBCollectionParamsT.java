// Stand-in for the VectorLayout protocol's FlatBuffers object-API class that the tree does not hold (no registry
// serves VectorLayout): the fields each table reader's unpackTo sets and pack reads, in flatc's object-API shape.
package com.tencent.vectorlayout.protocol;

/**
 * Object form of the FlatBuffers table FBCollectionParams, in the shape of flatc's object API: one field per
 * table field, filled by FBCollectionParams.unpackTo and read back by FBCollectionParams.pack.
 */
public class FBCollectionParamsT {
  private String forAST;
  private String switchValue;
  private FBKeyNodesT[] switchCase;
  private FBTDFNodeT defaultCase;
  private String forIndex;
  private String forItem;
  private FBWidgetParamsT parentInfo;

  public String getForAST() { return forAST; }

  public void setForAST(String forAST) { this.forAST = forAST; }

  public String getSwitchValue() { return switchValue; }

  public void setSwitchValue(String switchValue) { this.switchValue = switchValue; }

  public FBKeyNodesT[] getSwitchCase() { return switchCase; }

  public void setSwitchCase(FBKeyNodesT[] switchCase) { this.switchCase = switchCase; }

  public FBTDFNodeT getDefaultCase() { return defaultCase; }

  public void setDefaultCase(FBTDFNodeT defaultCase) { this.defaultCase = defaultCase; }

  public String getForIndex() { return forIndex; }

  public void setForIndex(String forIndex) { this.forIndex = forIndex; }

  public String getForItem() { return forItem; }

  public void setForItem(String forItem) { this.forItem = forItem; }

  public FBWidgetParamsT getParentInfo() { return parentInfo; }

  public void setParentInfo(FBWidgetParamsT parentInfo) { this.parentInfo = parentInfo; }

  public FBCollectionParamsT() {
    this.forAST = null;
    this.switchValue = null;
    this.switchCase = null;
    this.defaultCase = null;
    this.forIndex = null;
    this.forItem = null;
    this.parentInfo = null;
  }
}
