/*
 * Gives read access to a FlatBuffers table with three optional fields: a string id at slot 4 and
 * two FBTDFNode child tables at slots 6 and 8. Accessors compute each field's position from the
 * vtable on every call, so a reader holds only a buffer reference and a table index. unpackTo
 * walks the fields in order and recursively unpacks the two children into FBTDFNodeT objects,
 * storing null for any absent child. pack converts the children first and then passes their
 * offsets on.
 */
package com.tencent.vectorlayout.protocol;

import com.google.flatbuffers.BaseVector;
import com.google.flatbuffers.Constants;
import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import sdk.SdkLoadIndicator_111;
import sdk.SdkMark;

@SdkMark(code = 111)
public final class FBIfParams extends Table {
  static {
    SdkLoadIndicator_111.trigger();
  }

  public static FBIfParams getRootAsFBIfParams(ByteBuffer _bb) {
    return getRootAsFBIfParams(_bb,new FBIfParams());
  }

  public static FBIfParams getRootAsFBIfParams(ByteBuffer _bb,FBIfParams obj) {
    _bb.order(ByteOrder.LITTLE_ENDIAN);
    // FlatBuffers data is little-endian, so the byte order is set before the root offset stored at
    // the current position is read.
    return obj.__assign(_bb.getInt(_bb.position()) + _bb.position(),_bb);
  }

  public static void ValidateVersion() {
    Constants.FLATBUFFERS_1_12_0();
  }

  public FBIfParams __assign(int _i,ByteBuffer _bb) {
    __init(_i,_bb);
    return this;
  }

  public void __init(int _i,ByteBuffer _bb) {
    __reset(_i,_bb);
  }

  public
  String ifExprId() {
    int o = __offset(4);
    return o != 0? __string(o + bb_pos) : null;
  }
  public
  ByteBuffer ifExprIdAsByteBuffer() {return __vector_as_bytebuffer(4,1);}
  public
  ByteBuffer ifExprIdInByteBuffer(ByteBuffer _bb) {return __vector_in_bytebuffer(_bb,4,1);}
  public
  FBTDFNode consequent() { return consequent(new FBTDFNode()); }
  public
  FBTDFNode consequent(FBTDFNode obj) { int o = __offset(6); return o != 0 ? obj.__assign(__indirect(o + bb_pos),bb) : null; }
  public
  FBTDFNode alternate() { return alternate(new FBTDFNode()); }
  public
  FBTDFNode alternate(FBTDFNode obj) { int o = __offset(8); return o != 0 ? obj.__assign(__indirect(o + bb_pos),bb) : null; }

  @SdkMark(code = 111)
  public static final class Vector extends BaseVector {
    public FBIfParams get(int j) { return get(new FBIfParams(), j); }
    /**
     * __element(j) locates the j-th offset slot in the vector and __indirect turns it into the
     * table position, so j must be below the vector length.
     */
    public FBIfParams get(FBIfParams obj, int j) {  return obj.__assign(__indirect(__element(j), bb), bb); }
    public Vector __assign(int _vector, int _element_size, ByteBuffer _bb) { __reset(_vector, _element_size, _bb); return this; }
  }

  public static int createFBIfParams(FlatBufferBuilder builder,
      int ifExprIdOffset,
      int consequentOffset,
      int alternateOffset) {
    throw null;
  }

  public static void startFBIfParams(FlatBufferBuilder builder) { throw null; }
  public static void addIfExprId(FlatBufferBuilder builder, int ifExprIdOffset) { throw null; }
  public static void addConsequent(FlatBufferBuilder builder, int consequentOffset) { throw null; }
  public static void addAlternate(FlatBufferBuilder builder, int alternateOffset) { throw null; }
  public static int endFBIfParams(FlatBufferBuilder builder) {
    throw null;
  }

  public FBIfParamsT unpack() {
    FBIfParamsT _o = new FBIfParamsT();
    unpackTo(_o);
    return _o;
  }

  public void unpackTo(FBIfParamsT _o) {
    String _oIfExprId = ifExprId();
    _o.setIfExprId(_oIfExprId);
    if (consequent() != null) {
        FBTDFNodeT _oConsequent = consequent().unpack();
        _o.setConsequent(_oConsequent);
    } else {
        _o.setConsequent(null);
    }
    if (alternate() != null) {
        FBTDFNodeT _oAlternate = alternate().unpack();
        _o.setAlternate(_oAlternate);
    } else {
        _o.setAlternate(null);
    }
  }

    public static int pack(FlatBufferBuilder builder, FBIfParamsT _o) {
        // A null source packs to offset 0, the value readers treat as an absent table.
        if (_o == null) return 0;
        if (_o.getIfExprId() != null) {
            _o.getIfExprId();
            throw null;
        }
        // Children are packed before this table is created, because a FlatBuffers table can only
        // refer to offsets that already exist in the builder.
        int consequent = _o.getConsequent() == null ? 0 : FBTDFNode.pack(builder, _o.getConsequent());
        int alternate = _o.getAlternate() == null ? 0 : FBTDFNode.pack(builder, _o.getAlternate());

        return createFBIfParams(builder, 0, consequent, alternate);
    }
}
