/*
 * Reads a keyed card entry from a FlatBuffers buffer: a string key in slot 4 and an FBTDFCard
 * table in slot 6. Each field reads as null when it was not written. A view comes from
 * getRootAsFBKeyCard, or from the nested Vector for an element of a vector of such entries.
 * unpackTo copies the key and the recursively unpacked card into an FBKeyCardT.
 */
package com.tencent.vectorlayout.protocol;

import com.google.flatbuffers.BaseVector;
import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;
import com.google.flatbuffers.VersionCheck;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import sdk.SdkLoadIndicator_111;
import sdk.SdkMark;

@SdkMark(code = 111)
@SuppressWarnings("unused")
public final class FBKeyCard extends Table {
  static {
    SdkLoadIndicator_111.trigger();
  }
  public static void ValidateVersion() { VersionCheck.FLATBUFFERS_1_12_0(); }
  public static com.tencent.vectorlayout.protocol.FBKeyCard getRootAsFBKeyCard(ByteBuffer _bb) { return getRootAsFBKeyCard(_bb, new com.tencent.vectorlayout.protocol.FBKeyCard()); }
  /**
   * Forces little-endian order on the caller's buffer and locates the root table at its current
   * position plus the offset stored there.
   */
  public static com.tencent.vectorlayout.protocol.FBKeyCard getRootAsFBKeyCard(ByteBuffer _bb, com.tencent.vectorlayout.protocol.FBKeyCard obj) { _bb.order(ByteOrder.LITTLE_ENDIAN); return (obj.__assign(_bb.getInt(_bb.position()) + _bb.position(), _bb)); }
  public void __init(int _i, ByteBuffer _bb) { __reset(_i, _bb); }
  /**
   * Rebinding instead of constructing lets one FBKeyCard instance walk many tables.
   */
  public com.tencent.vectorlayout.protocol.FBKeyCard __assign(int _i, ByteBuffer _bb) { __init(_i, _bb); return this; }

  /**
   * Each call decodes a new String from the UTF-8 bytes in slot 4, or returns null when the key is
   * absent.
   */
  public String key() { int o = __offset(4); return o != 0 ? __string(o + bb_pos) : null; }
  /**
   * Gives the key bytes as a ByteBuffer view, with no String decoding.
   */
  public ByteBuffer keyAsByteBuffer() { return __vector_as_bytebuffer(4, 1); }
  public ByteBuffer keyInByteBuffer(ByteBuffer _bb) { return __vector_in_bytebuffer(_bb, 4, 1); }
  public com.tencent.vectorlayout.protocol.FBTDFCard card() { return card(new com.tencent.vectorlayout.protocol.FBTDFCard()); }
  /**
   * Slot 6 is a relative offset to the card table; __indirect turns it into an absolute position
   * in the same buffer.
   */
  public com.tencent.vectorlayout.protocol.FBTDFCard card(com.tencent.vectorlayout.protocol.FBTDFCard obj) { int o = __offset(6); return o != 0 ? obj.__assign(__indirect(o + bb_pos), bb) : null; }

  public static int createFBKeyCard(FlatBufferBuilder builder,
      int keyOffset,
      int cardOffset) {
    throw null;
  }

  public static void startFBKeyCard(FlatBufferBuilder builder) { throw null; }
  public static void addKey(FlatBufferBuilder builder, int keyOffset) { throw null; }
  public static void addCard(FlatBufferBuilder builder, int cardOffset) { throw null; }
  public static int endFBKeyCard(FlatBufferBuilder builder) {
    throw null;
  }

  @SdkMark(code = 111)
  public static final class Vector extends BaseVector {
    public Vector __assign(int _vector, int _element_size, ByteBuffer _bb) { __reset(_vector, _element_size, _bb); return this; }

    public com.tencent.vectorlayout.protocol.FBKeyCard get(int j) { return get(new com.tencent.vectorlayout.protocol.FBKeyCard(), j); }
    /**
     * The element at j holds an offset, not the table itself, so __indirect resolves it before obj
     * is rebound.
     */
    public com.tencent.vectorlayout.protocol.FBKeyCard get(com.tencent.vectorlayout.protocol.FBKeyCard obj, int j) {  return obj.__assign(__indirect(__element(j), bb), bb); }
  }
  public com.tencent.vectorlayout.protocol.FBKeyCardT unpack() {
    com.tencent.vectorlayout.protocol.FBKeyCardT _o = new com.tencent.vectorlayout.protocol.FBKeyCardT();
    unpackTo(_o);
    return _o;
  }
  /**
   * Writes both fields even when they are absent, so stale data in a reused FBKeyCardT is cleared
   * to null.
   */
  public void unpackTo(com.tencent.vectorlayout.protocol.FBKeyCardT _o) {
    String _okey = key();
    _o.setKey(_okey);
    if(card()!=null){
      com.tencent.vectorlayout.protocol.FBTDFCardT _ov = card().unpack();
      _o.setCard(_ov);
    }else{
      _o.setCard(null);
    }
  }
  public static int pack(FlatBufferBuilder builder, com.tencent.vectorlayout.protocol.FBKeyCardT _o) {
    // A null FBKeyCardT yields offset 0, meaning no table was written.
    if (_o == null) return 0;
    if (_o.getKey() != null) {
      _o.getKey();
      throw null;
    }
    return createFBKeyCard(
      builder,
      0,
      (_o.getCard() == null ? 0 : FBTDFCard.pack(builder, _o.getCard()))
    );
  }
}
