// Stand-in for the VectorLayout protocol's FlatBuffers object-API class that the tree does not hold (no registry
// serves VectorLayout): the fields each table reader's unpackTo sets and pack reads, in flatc's object-API shape.
package com.tencent.vectorlayout.protocol;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

import java.nio.ByteBuffer;

/**
 * Read-only view of the FlatBuffers table that FBCard.css() points at. Its fields are not known
 * in the tree (no reader asks for any), so it reads none: unpack gives an empty FBCssT, and pack
 * writes an empty table.
 */
public final class FBCss extends Table {
  public void __init(int _i, ByteBuffer _bb) { __reset(_i, _bb); }
  public FBCss __assign(int _i, ByteBuffer _bb) { __init(_i, _bb); return this; }

  public static int pack(FlatBufferBuilder builder, FBCssT _o) {
    if (_o == null) return 0;
    builder.startTable(0);
    return builder.endTable();
  }
  public FBCssT unpack() {
    FBCssT _o = new FBCssT();
    unpackTo(_o);
    return _o;
  }
  public void unpackTo(FBCssT _o) {
  }
}
