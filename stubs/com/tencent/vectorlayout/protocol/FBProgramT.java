// Stand-in for the VectorLayout protocol's FlatBuffers object-API class that the tree does not hold (no registry
// serves VectorLayout): the fields each table reader's unpackTo sets and pack reads, in flatc's object-API shape.
package com.tencent.vectorlayout.protocol;

/**
 * Object form of the FlatBuffers table FBProgram, in the shape of flatc's object API: one field per
 * table field, filled by FBProgram.unpackTo and read back by FBProgram.pack.
 */
public class FBProgramT {
  private FBStatementUnion[] body;

  public FBStatementUnion[] getBody() { return body; }

  public void setBody(FBStatementUnion[] body) { this.body = body; }

  public FBProgramT() {
    this.body = null;
  }
}
