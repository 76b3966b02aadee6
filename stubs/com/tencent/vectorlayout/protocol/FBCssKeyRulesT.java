// Stand-in for the VectorLayout protocol's FlatBuffers object-API class that the tree does not hold (no registry
// serves VectorLayout): the fields each table reader's unpackTo sets and pack reads, in flatc's object-API shape.
package com.tencent.vectorlayout.protocol;

/**
 * Object form of the FlatBuffers table FBCssKeyRules, in the shape of flatc's object API: one field per
 * table field, filled by FBCssKeyRules.unpackTo and read back by FBCssKeyRules.pack.
 */
public class FBCssKeyRulesT {
  private String key;
  private FBCssRuleContainerT value;

  public String getKey() { return key; }

  public void setKey(String key) { this.key = key; }

  public FBCssRuleContainerT getValue() { return value; }

  public void setValue(FBCssRuleContainerT value) { this.value = value; }

  public FBCssKeyRulesT() {
    this.key = null;
    this.value = null;
  }
}
