// Stand-in for the VectorLayout protocol's FlatBuffers object-API class that the tree does not hold (no registry
// serves VectorLayout): the fields each table reader's unpackTo sets and pack reads, in flatc's object-API shape.
package com.tencent.vectorlayout.protocol;

/**
 * Object form of the FlatBuffers table FBCalcValue, in the shape of flatc's object API: one field per
 * table field, filled by FBCalcValue.unpackTo and read back by FBCalcValue.pack.
 */
public class FBCalcValueT {
  private String astId;

  public String getAstId() { return astId; }

  public void setAstId(String astId) { this.astId = astId; }

  public FBCalcValueT() {
    this.astId = null;
  }
}
