// Stand-in for the VectorLayout protocol's FlatBuffers object-API class that the tree does not hold (no registry
// serves VectorLayout): the fields each table reader's unpackTo sets and pack reads, in flatc's object-API shape.
package com.tencent.vectorlayout.protocol;

/**
 * Object form of the FlatBuffers table FBCssRule, in the shape of flatc's object API: one field per
 * table field, filled by FBCssRule.unpackTo and read back by FBCssRule.pack.
 */
public class FBCssRuleT {
  private String selector;
  private FBKeyValueT[] attributes;

  public String getSelector() { return selector; }

  public void setSelector(String selector) { this.selector = selector; }

  public FBKeyValueT[] getAttributes() { return attributes; }

  public void setAttributes(FBKeyValueT[] attributes) { this.attributes = attributes; }

  public FBCssRuleT() {
    this.selector = null;
    this.attributes = null;
  }
}
