/*
 * Reads one optional string field out of a FlatBuffers table held in a little-endian ByteBuffer
 * and converts it to the mutable FBIdentifierT form. A reader is positioned either as a buffer
 * root through getRootAsFBIdentifier or as a child through __assign. After that, name() resolves
 * the field through the vtable on each call. unpack copies the string into a fresh FBIdentifierT,
 * and pack goes the other way, returning 0 for a null object.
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
public final class FBIdentifier extends Table {
  static {
    SdkLoadIndicator_111.trigger();
  }

  public static FBIdentifier getRootAsFBIdentifier(ByteBuffer _bb) {
    return getRootAsFBIdentifier(_bb,new FBIdentifier());
  }

  public static FBIdentifier getRootAsFBIdentifier(ByteBuffer _bb,FBIdentifier obj) {
    _bb.order(ByteOrder.LITTLE_ENDIAN);
    // The int at the buffer's current position is a relative offset to the root table, so adding
    // the position gives its absolute index; with position 0 and a stored 12, the table begins at
    // byte 12.
    return obj.__assign(_bb.getInt(_bb.position()) + _bb.position(),_bb);
  }

  public static void ValidateVersion() {
    // Referencing this library method makes a FlatBuffers runtime that does not define it fail
    // with a linkage error on the first call.
    Constants.FLATBUFFERS_1_12_0();
  }

  public FBIdentifier __assign(int _i,ByteBuffer _bb) {
    __init(_i,_bb);
    return this;
  }

  public void __init(int _i,ByteBuffer _bb) {
    __reset(_i,_bb);
  }

  public
  String name() {
    // Slot 4 is the vtable entry for the first field; __offset yields 0 when the field was not
    // written, and that maps to a null name.
    int o = __offset(4);
    return o != 0? __string(o + bb_pos) : null;
  }
  public
  ByteBuffer nameAsByteBuffer() {return __vector_as_bytebuffer(4,1);}
  public
  ByteBuffer nameInByteBuffer(ByteBuffer _bb) {return __vector_in_bytebuffer(_bb,4,1);}

  @SdkMark(code = 111)
  public static final class Vector extends BaseVector {
    public FBIdentifier get(int j) { return get(new FBIdentifier(), j); }
    public FBIdentifier get(FBIdentifier obj, int j) {  return obj.__assign(__indirect(__element(j), bb), bb); }
    public Vector __assign(int _vector, int _element_size, ByteBuffer _bb) { __reset(_vector, _element_size, _bb); return this; }
  }

  public static int createFBIdentifier(FlatBufferBuilder builder,
      int nameOffset) {
    throw null;
  }

  public static void startFBIdentifier(FlatBufferBuilder builder) { throw null; }
  public static void addName(FlatBufferBuilder builder, int nameOffset) { throw null; }
  public static int endFBIdentifier(FlatBufferBuilder builder) {
    throw null;
  }

  public FBIdentifierT unpack() {
    FBIdentifierT _o = new FBIdentifierT();
    unpackTo(_o);
    return _o;
  }

  public void unpackTo(FBIdentifierT _o) {
    String _oName = name();
    _o.setName(_oName);
  }

    public static int pack(FlatBufferBuilder builder, FBIdentifierT _o) {
        if (_o == null) return 0;
        if (_o.getName() != null) {
            _o.getName();
            throw null;
        }
        return createFBIdentifier(builder, 0);
    }
}
