// Stand-in for the VectorLayout protocol's FlatBuffers object-API class that the tree does not hold (no registry
// serves VectorLayout): the fields each table reader's unpackTo sets and pack reads, in flatc's object-API shape.
package com.tencent.vectorlayout.protocol;

/**
 * Object form of the FlatBuffers table FBCssSelector, in the shape of flatc's object API: one field per
 * table field, filled by FBCssSelector.unpackTo and read back by FBCssSelector.pack.
 */
public class FBCssSelectorT {
  private int type;
  private String key;
  private int specificity;
  private FBCssSelectorT next;
  private FBSelectorTeamPairT[] selectorTeam;

  public int getType() { return type; }

  public void setType(int type) { this.type = type; }

  public String getKey() { return key; }

  public void setKey(String key) { this.key = key; }

  public int getSpecificity() { return specificity; }

  public void setSpecificity(int specificity) { this.specificity = specificity; }

  public FBCssSelectorT getNext() { return next; }

  public void setNext(FBCssSelectorT next) { this.next = next; }

  public FBSelectorTeamPairT[] getSelectorTeam() { return selectorTeam; }

  public void setSelectorTeam(FBSelectorTeamPairT[] selectorTeam) { this.selectorTeam = selectorTeam; }

  public FBCssSelectorT() {
    this.type = 0;
    this.key = null;
    this.specificity = 0;
    this.next = null;
    this.selectorTeam = null;
  }
}
