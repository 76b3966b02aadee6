// Stand-in for the VectorLayout protocol's FlatBuffers object-API class that the tree does not hold (no registry
// serves VectorLayout): the fields each table reader's unpackTo sets and pack reads, in flatc's object-API shape.
package com.tencent.vectorlayout.protocol;

/**
 * Object form of the FlatBuffers table FBCssStruct, in the shape of flatc's object API: one field per
 * table field, filled by FBCssStruct.unpackTo and read back by FBCssStruct.pack.
 */
public class FBCssStructT {
  private FBCssKeyRulesT[] idRules;
  private FBCssKeyRulesT[] classRules;
  private FBCssKeyRulesT[] tagRules;
  private FBTDFCssRuleT[] wildcardRules;
  private FBKeyAttributeT[] defaultConstants;

  public FBCssKeyRulesT[] getIdRules() { return idRules; }

  public void setIdRules(FBCssKeyRulesT[] idRules) { this.idRules = idRules; }

  public FBCssKeyRulesT[] getClassRules() { return classRules; }

  public void setClassRules(FBCssKeyRulesT[] classRules) { this.classRules = classRules; }

  public FBCssKeyRulesT[] getTagRules() { return tagRules; }

  public void setTagRules(FBCssKeyRulesT[] tagRules) { this.tagRules = tagRules; }

  public FBTDFCssRuleT[] getWildcardRules() { return wildcardRules; }

  public void setWildcardRules(FBTDFCssRuleT[] wildcardRules) { this.wildcardRules = wildcardRules; }

  public FBKeyAttributeT[] getDefaultConstants() { return defaultConstants; }

  public void setDefaultConstants(FBKeyAttributeT[] defaultConstants) { this.defaultConstants = defaultConstants; }

  public FBCssStructT() {
    this.idRules = null;
    this.classRules = null;
    this.tagRules = null;
    this.wildcardRules = null;
    this.defaultConstants = null;
  }
}
