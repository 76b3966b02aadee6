// Stand-in for the VectorLayout protocol's FlatBuffers object-API class that the tree does not hold (no registry
// serves VectorLayout): the fields each table reader's unpackTo sets and pack reads, in flatc's object-API shape.
package com.tencent.vectorlayout.protocol;

/**
 * Object form of the FlatBuffers table FBIdentifier, in the shape of flatc's object API: one field per
 * table field, filled by FBIdentifier.unpackTo and read back by FBIdentifier.pack.
 */
public class FBIdentifierT {
  private String name;

  public String getName() { return name; }

  public void setName(String name) { this.name = name; }

  public FBIdentifierT() {
    this.name = null;
  }
}
