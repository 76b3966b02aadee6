// Stand-in for the VectorLayout protocol's FlatBuffers object-API class that the tree does not hold (no registry
// serves VectorLayout): the fields each table reader's unpackTo sets and pack reads, in flatc's object-API shape.
package com.tencent.vectorlayout.protocol;

import com.google.flatbuffers.FlatBufferBuilder;

/**
 * Object form of the FlatBuffers union FBStatement, in the shape of flatc's object API: the type tag
 * (0 = none) and the unpacked table it names. Tags as the readers' unpackTo switches map them:
 * 1 FBExpressionStatement, 2 FBBlockStatement, 3 FBIfStatement.
 */
public class FBStatementUnion {
  private byte type;
  private Object value;

  public byte getType() { return type; }

  public void setType(byte type) { this.type = type; }

  public Object getValue() { return value; }

  public void setValue(Object value) { this.value = value; }

  public FBStatementUnion() {
    this.type = 0;
    this.value = null;
  }

  public FBExpressionStatementT asFBExpressionStatement() { return (FBExpressionStatementT) value; }

  public FBBlockStatementT asFBBlockStatement() { return (FBBlockStatementT) value; }

  public FBIfStatementT asFBIfStatement() { return (FBIfStatementT) value; }

  /** Packs the value by its tag; tag 0 or an unknown tag packs to offset 0 (no value). */
  public static int pack(FlatBufferBuilder builder, FBStatementUnion _o) {
    switch (_o.type) {
      case 1: return FBExpressionStatement.pack(builder, _o.asFBExpressionStatement());
      case 2: return FBBlockStatement.pack(builder, _o.asFBBlockStatement());
      case 3: return FBIfStatement.pack(builder, _o.asFBIfStatement());
      default: return 0;
    }
  }
}
