// Stand-in for the VectorLayout protocol's FlatBuffers object-API class that the tree does not hold (no registry
// serves VectorLayout): the fields each table reader's unpackTo sets and pack reads, in flatc's object-API shape.
package com.tencent.vectorlayout.protocol;

/**
 * Object form of the FlatBuffers table FBTDFCssRule, in the shape of flatc's object API: one field per
 * table field, filled by FBTDFCssRule.unpackTo and read back by FBTDFCssRule.pack.
 */
public class FBTDFCssRuleT {
  private FBCompiledStyleT propertyStruct;
  private int identifier;
  private FBCssSelectorT selector;
  private String selectorString;

  public FBCompiledStyleT getPropertyStruct() { return propertyStruct; }

  public void setPropertyStruct(FBCompiledStyleT propertyStruct) { this.propertyStruct = propertyStruct; }

  public int getIdentifier() { return identifier; }

  public void setIdentifier(int identifier) { this.identifier = identifier; }

  public FBCssSelectorT getSelector() { return selector; }

  public void setSelector(FBCssSelectorT selector) { this.selector = selector; }

  public String getSelectorString() { return selectorString; }

  public void setSelectorString(String selectorString) { this.selectorString = selectorString; }

  public FBTDFCssRuleT() {
    this.propertyStruct = null;
    this.identifier = 0;
    this.selector = null;
    this.selectorString = null;
  }
}
