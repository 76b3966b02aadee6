// Stand-in for the VectorLayout protocol's FlatBuffers object-API class that the tree does not hold (no registry
// serves VectorLayout): the fields each table reader's unpackTo sets and pack reads, in flatc's object-API shape.
package com.tencent.vectorlayout.protocol;

/**
 * Object form of the FlatBuffers table FBKeyNodes, in the shape of flatc's object API: one field per
 * table field, filled by FBKeyNodes.unpackTo and read back by FBKeyNodes.pack.
 */
public class FBKeyNodesT {
  private String key;
  private FBTDFNodeT value;

  public String getKey() { return key; }

  public void setKey(String key) { this.key = key; }

  public FBTDFNodeT getValue() { return value; }

  public void setValue(FBTDFNodeT value) { this.value = value; }

  public FBKeyNodesT() {
    this.key = null;
    this.value = null;
  }
}
