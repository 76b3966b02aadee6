/*
 * Reads the parameters of a loop construct from a FlatBuffers buffer: three optional strings and a
 * nested FBTDFNode body. Strings can be read either as decoded Java Strings or as ByteBuffer views
 * of their raw bytes. unpack and unpackTo copy everything into an FBForParamsT, and pack handles
 * the reverse, recursing into FBTDFNode.pack for the body. Instances are reusable views that
 * __assign points at a table.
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
public final class FBForParams extends Table {
  static {
    // Runs once when the class initializes, before any member is used.
    SdkLoadIndicator_111.trigger();
  }

  /**
   * Links against a runtime constant method, so a mismatched FlatBuffers runtime fails early.
   */
  public static void ValidateVersion() { Constants.FLATBUFFERS_1_12_0(); }
  public static FBForParams getRootAsFBForParams(ByteBuffer _bb) { return getRootAsFBForParams(_bb, new FBForParams()); }
  /**
   * Sets the caller's buffer to little-endian and adds the stored root offset to the current
   * position to find the table.
   */
  public static FBForParams getRootAsFBForParams(ByteBuffer _bb, FBForParams obj) { _bb.order(ByteOrder.LITTLE_ENDIAN); return (obj.__assign(_bb.getInt(_bb.position()) + _bb.position(), _bb)); }
  public void __init(int _i, ByteBuffer _bb) { __reset(_i, _bb); }
  public FBForParams __assign(int _i, ByteBuffer _bb) { __init(_i, _bb); return this; }

  /**
   * __string decodes the UTF-8 bytes into a new String on every call; an absent field gives null,
   * not an empty string.
   */
  public String forExprId() { int o = __offset(4); return o != 0 ? __string(o + bb_pos) : null; }
  /**
   * Element size 1 because the string is stored as bytes; the view covers the string bytes and is
   * null when the field is absent.
   */
  public ByteBuffer forExprIdAsByteBuffer() { return __vector_as_bytebuffer(4, 1); }
  /**
   * Same bytes as the method above, but set up in the buffer the caller supplies.
   */
  public ByteBuffer forExprIdInByteBuffer(ByteBuffer _bb) { return __vector_in_bytebuffer(_bb, 4, 1); }
  public String forIndex() { int o = __offset(6); return o != 0 ? __string(o + bb_pos) : null; }
  public ByteBuffer forIndexAsByteBuffer() { return __vector_as_bytebuffer(6, 1); }
  public ByteBuffer forIndexInByteBuffer(ByteBuffer _bb) { return __vector_in_bytebuffer(_bb, 6, 1); }
  public String forItem() { int o = __offset(8); return o != 0 ? __string(o + bb_pos) : null; }
  public ByteBuffer forItemAsByteBuffer() { return __vector_as_bytebuffer(8, 1); }
  public ByteBuffer forItemInByteBuffer(ByteBuffer _bb) { return __vector_in_bytebuffer(_bb, 8, 1); }
  public FBTDFNode body() { return body(new FBTDFNode()); }
  /**
   * body is at slot 10, the fourth field, and is followed by offset to an FBTDFNode table, or null
   * when absent.
   */
  public FBTDFNode body(FBTDFNode obj) { int o = __offset(10); return o != 0 ? obj.__assign(__indirect(o + bb_pos), bb) : null; }

  // Builder support is stubbed out in this build; these always throw.
  public static int createFBForParams(FlatBufferBuilder builder,
      int forExprIdOffset,
      int forIndexOffset,
      int forItemOffset,
      int bodyOffset) {
    throw null;
  }

  public static void startFBForParams(FlatBufferBuilder builder) { throw null; }
  public static void addForExprId(FlatBufferBuilder builder, int forExprIdOffset) { throw null; }
  public static void addForIndex(FlatBufferBuilder builder, int forIndexOffset) { throw null; }
  public static void addForItem(FlatBufferBuilder builder, int forItemOffset) { throw null; }
  public static void addBody(FlatBufferBuilder builder, int bodyOffset) { throw null; }
  public static int endFBForParams(FlatBufferBuilder builder) {
    throw null;
  }
	public static int pack(FlatBufferBuilder builder, FBForParamsT _o) {
	  // Null input gives offset 0, the value used for an absent field.
	  if (_o == null) return 0;
    // String fields cannot be written without builder support.
    if (_o.getForExprId() != null) {
      _o.getForExprId();
      throw null;
    }
    if (_o.getForIndex() != null) {
      _o.getForIndex();
      throw null;
    }
    if (_o.getForItem() != null) {
      _o.getForItem();
      throw null;
    }
    // The three string offsets are given as 0 because execution only reaches this call when every
    // string field is null; only body is packed.
    return createFBForParams(
      builder,
      0,
      0,
      0,
      _o.getBody() == null ? 0 : FBTDFNode.pack(builder, _o.getBody()));
  }


	public FBForParamsT unpack() {
		FBForParamsT _o = new FBForParamsT();
		unpackTo(_o);
		return _o;
	}

	public void unpackTo(FBForParamsT _o) {
		String _e_forExprId;
		// The copy keeps null for absent strings, so users of FBForParamsT must handle null.
		_e_forExprId = forExprId();
		_o.setForExprId(_e_forExprId);
		String _e_forIndex;
		_e_forIndex = forIndex();
		_o.setForIndex(_e_forIndex);
		String _e_forItem;
		_e_forItem = forItem();
		_o.setForItem(_e_forItem);
		// body() runs twice and the nested node is unpacked recursively into an FBTDFNodeT.
		com.tencent.vectorlayout.protocol.FBTDFNodeT _e_body = (body() != null ? body().unpack() : null);
		_o.setBody(_e_body);
	}

  @SdkMark(code = 111)
  public static final class Vector extends BaseVector {
    public Vector __assign(int _vector, int _element_size, ByteBuffer _bb) { __reset(_vector, _element_size, _bb); return this; }

    public FBForParams get(int j) { return get(new FBForParams(), j); }
    /**
     * The j-th 4-byte offset is followed to its table; j is not checked against the length here.
     */
    public FBForParams get(FBForParams obj, int j) {  return obj.__assign(Table.__indirect(__element(j), bb), bb); }
  }
}
