// Stand-in for the VectorLayout protocol's FlatBuffers object-API class that the tree does not hold (no registry
// serves VectorLayout): the fields each table reader's unpackTo sets and pack reads, in flatc's object-API shape.
package com.tencent.vectorlayout.protocol;

/**
 * Object form of the FlatBuffers table FBCssRuleContainer, in the shape of flatc's object API: one field per
 * table field, filled by FBCssRuleContainer.unpackTo and read back by FBCssRuleContainer.pack.
 */
public class FBCssRuleContainerT {
  private FBTDFCssRuleT mainRule;
  private FBTDFCssRuleT[] otherRules;

  public FBTDFCssRuleT getMainRule() { return mainRule; }

  public void setMainRule(FBTDFCssRuleT mainRule) { this.mainRule = mainRule; }

  public FBTDFCssRuleT[] getOtherRules() { return otherRules; }

  public void setOtherRules(FBTDFCssRuleT[] otherRules) { this.otherRules = otherRules; }

  public FBCssRuleContainerT() {
    this.mainRule = null;
    this.otherRules = null;
  }
}
