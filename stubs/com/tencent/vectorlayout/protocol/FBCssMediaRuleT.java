// Stand-in for the VectorLayout protocol's FlatBuffers object-API class that the tree does not hold (no registry
// serves VectorLayout): the fields each table reader's unpackTo sets and pack reads, in flatc's object-API shape.
package com.tencent.vectorlayout.protocol;

/**
 * Object form of the FlatBuffers table FBCssMediaRule, in the shape of flatc's object API: one field per
 * table field, filled by FBCssMediaRule.unpackTo and read back by FBCssMediaRule.pack.
 */
public class FBCssMediaRuleT {
  private String[] keys;
  private byte[] mediaNode;
  private String conditionText;
  private int identifier;
  private FBCssStructT rules;

  public String[] getKeys() { return keys; }

  public void setKeys(String[] keys) { this.keys = keys; }

  public byte[] getMediaNode() { return mediaNode; }

  public void setMediaNode(byte[] mediaNode) { this.mediaNode = mediaNode; }

  public String getConditionText() { return conditionText; }

  public void setConditionText(String conditionText) { this.conditionText = conditionText; }

  public int getIdentifier() { return identifier; }

  public void setIdentifier(int identifier) { this.identifier = identifier; }

  public FBCssStructT getRules() { return rules; }

  public void setRules(FBCssStructT rules) { this.rules = rules; }

  public FBCssMediaRuleT() {
    this.keys = null;
    this.mediaNode = null;
    this.conditionText = null;
    this.identifier = 0;
    this.rules = null;
  }
}
