// Stand-in for the VectorLayout protocol's FlatBuffers object-API class that the tree does not hold (no registry
// serves VectorLayout): the fields each table reader's unpackTo sets and pack reads, in flatc's object-API shape.
package com.tencent.vectorlayout.protocol;

/**
 * Object form of the FlatBuffers table FBBlockStatement, in the shape of flatc's object API: one field per
 * table field, filled by FBBlockStatement.unpackTo and read back by FBBlockStatement.pack.
 */
public class FBBlockStatementT {
  private FBStatementUnion[] body;

  public FBStatementUnion[] getBody() { return body; }

  public void setBody(FBStatementUnion[] body) { this.body = body; }

  public FBBlockStatementT() {
    this.body = null;
  }
}
