// Stand-in for the VectorLayout protocol's FlatBuffers object-API class that the tree does not hold (no registry
// serves VectorLayout): the fields each table reader's unpackTo sets and pack reads, in flatc's object-API shape.
package com.tencent.vectorlayout.protocol;

/**
 * Object form of the FlatBuffers table FBStyleSheet, in the shape of flatc's object API: one field per
 * table field, filled by FBStyleSheet.unpackTo and read back by FBStyleSheet.pack.
 */
public class FBStyleSheetT {
  private FBCssStructT rules;
  private FBCssMediaRuleT[] mediaRules;
  private boolean hasRulesInMedia;
  private boolean hasCascadingRules;
  private FBTDFCssKeyFramesT[] keyframesRules;

  public FBCssStructT getRules() { return rules; }

  public void setRules(FBCssStructT rules) { this.rules = rules; }

  public FBCssMediaRuleT[] getMediaRules() { return mediaRules; }

  public void setMediaRules(FBCssMediaRuleT[] mediaRules) { this.mediaRules = mediaRules; }

  public boolean getHasRulesInMedia() { return hasRulesInMedia; }

  public void setHasRulesInMedia(boolean hasRulesInMedia) { this.hasRulesInMedia = hasRulesInMedia; }

  public boolean getHasCascadingRules() { return hasCascadingRules; }

  public void setHasCascadingRules(boolean hasCascadingRules) { this.hasCascadingRules = hasCascadingRules; }

  public FBTDFCssKeyFramesT[] getKeyframesRules() { return keyframesRules; }

  public void setKeyframesRules(FBTDFCssKeyFramesT[] keyframesRules) { this.keyframesRules = keyframesRules; }

  public FBStyleSheetT() {
    this.rules = null;
    this.mediaRules = null;
    this.hasRulesInMedia = false;
    this.hasCascadingRules = false;
    this.keyframesRules = null;
  }
}
