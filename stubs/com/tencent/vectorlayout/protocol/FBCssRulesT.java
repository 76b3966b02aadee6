// Stand-in for the VectorLayout protocol's FlatBuffers object-API class that the tree does not hold (no registry
// serves VectorLayout): the fields each table reader's unpackTo sets and pack reads, in flatc's object-API shape.
package com.tencent.vectorlayout.protocol;

/**
 * Object form of the FlatBuffers table FBCssRules, in the shape of flatc's object API: one field per
 * table field, filled by FBCssRules.unpackTo and read back by FBCssRules.pack.
 */
public class FBCssRulesT {
  private FBCssRuleT[] rules;
  private FBCssMediaT[] medias;
  private FBCssKeyframesT[] animations;

  public FBCssRuleT[] getRules() { return rules; }

  public void setRules(FBCssRuleT[] rules) { this.rules = rules; }

  public FBCssMediaT[] getMedias() { return medias; }

  public void setMedias(FBCssMediaT[] medias) { this.medias = medias; }

  public FBCssKeyframesT[] getAnimations() { return animations; }

  public void setAnimations(FBCssKeyframesT[] animations) { this.animations = animations; }

  public FBCssRulesT() {
    this.rules = null;
    this.medias = null;
    this.animations = null;
  }
}
