/*
 * Reads one selector table from a FlatBuffers buffer: an unsigned 16-bit type, a key string, a
 * 32-bit specificity, an optional next selector and a vector of FBSelectorTeamPair entries that
 * can be searched by key. Because next refers to another FBCssSelector, selectors link into a
 * chain, and unpackTo follows that chain recursively, turning each link into its own
 * FBCssSelectorT. pack likewise recurses into next before it builds the selectorTeam vector and
 * the selector table. Absent scalar fields read as 0 and absent references as null.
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
public final class FBCssSelector extends Table {
  static {
    SdkLoadIndicator_111.trigger();
  }
  public static void ValidateVersion() { Constants.FLATBUFFERS_1_12_0(); }
  public static FBCssSelector getRootAsFBCssSelector(ByteBuffer _bb) { return getRootAsFBCssSelector(_bb, new FBCssSelector()); }
  public static FBCssSelector getRootAsFBCssSelector(ByteBuffer _bb, FBCssSelector obj) { _bb.order(ByteOrder.LITTLE_ENDIAN); return (obj.__assign(_bb.getInt(_bb.position()) + _bb.position(), _bb)); }
  public void __init(int _i, ByteBuffer _bb) { __reset(_i, _bb); }
  public FBCssSelector __assign(int _i, ByteBuffer _bb) { __init(_i, _bb); return this; }

  /**
   * The 16-bit value is masked to stay unsigned, so stored bits 0xFFFF read as 65535 rather than
   * -1. The range is 0 to 65535, with 0 when the field is unset.
   */
  public int type() { int o = __offset(4); return o != 0 ? bb.getShort(o + bb_pos) & 0xFFFF : 0; }
  public String key() { int o = __offset(6); return o != 0 ? __string(o + bb_pos) : null; }
  public ByteBuffer keyAsByteBuffer() { return __vector_as_bytebuffer(6, 1); }
  public ByteBuffer keyInByteBuffer(ByteBuffer _bb) { return __vector_in_bytebuffer(_bb, 6, 1); }
  /**
   * A signed 32-bit value; a selector written without this field reads as 0, the same as one that
   * stores 0.
   */
  public int specificity() { int o = __offset(8); return o != 0 ? bb.getInt(o + bb_pos) : 0; }
  public FBCssSelector next() { return next(new FBCssSelector()); }
  /**
   * Each call returns a new view of the next link. A chain of n selectors is walked with n - 1
   * calls, and the call after that returns null.
   */
  public FBCssSelector next(FBCssSelector obj) { int o = __offset(10); return o != 0 ? obj.__assign(__indirect(o + bb_pos), bb) : null; }
  public FBSelectorTeamPair selectorTeam(int j) { return selectorTeam(new FBSelectorTeamPair(), j); }
  public FBSelectorTeamPair selectorTeam(FBSelectorTeamPair obj, int j) { int o = __offset(12); return o != 0 ? obj.__assign(__indirect(__vector(o) + j * 4), bb) : null; }
  public int selectorTeamLength() { int o = __offset(12); return o != 0 ? __vector_len(o) : 0; }
  public FBSelectorTeamPair.Vector selectorTeamVector() { return selectorTeamVector(new FBSelectorTeamPair.Vector()); }
  public FBSelectorTeamPair.Vector selectorTeamVector(FBSelectorTeamPair.Vector obj) { int o = __offset(12); return o != 0 ? obj.__assign(__vector(o), 4, bb) : null; }
  /**
   * Returns null when the selectorTeam vector was not written; otherwise the search over that
   * vector is delegated to FBSelectorTeamPair.
   */
  public FBSelectorTeamPair selectorTeamByKey(String key) { int o = __offset(12); return o != 0 ? FBSelectorTeamPair.__lookup_by_key(null, __vector(o), key, bb) : null; }
  public FBSelectorTeamPair selectorTeamByKey(FBSelectorTeamPair obj, String key) { int o = __offset(12); return o != 0 ? FBSelectorTeamPair.__lookup_by_key(obj, __vector(o), key, bb) : null; }
  public static int createFBCssSelector(FlatBufferBuilder builder,
      int type,
      int keyOffset,
      int specificity,
      int nextOffset,
      int selectorTeamOffset) {
    throw null;
  }

  public static void startFBCssSelector(FlatBufferBuilder builder) { throw null; }
  public static void addType(FlatBufferBuilder builder, int type) { throw null; }
  public static void addKey(FlatBufferBuilder builder, int keyOffset) { throw null; }
  public static void addSpecificity(FlatBufferBuilder builder, int specificity) { throw null; }
  public static void addNext(FlatBufferBuilder builder, int nextOffset) { throw null; }
  public static void addSelectorTeam(FlatBufferBuilder builder, int selectorTeamOffset) { throw null; }
  public static int createSelectorTeamVector(FlatBufferBuilder builder, int[] data) { int length = data.length; throw null; }
  public static void startSelectorTeamVector(FlatBufferBuilder builder, int numElems) { throw null; }
  public static int endFBCssSelector(FlatBufferBuilder builder) {
    throw null;
  }

  public FBCssSelectorT unpack() {
    FBCssSelectorT _o = new FBCssSelectorT();
    unpackTo(_o);
    return _o;
  }
  public void unpackTo(FBCssSelectorT _o) {
    // Scalars are copied as stored, so 0 on the object side means either unset or an explicit
    // zero.
    int _oType = type();
    _o.setType(_oType);
    String _oKey = key();
    _o.setKey(_oKey);
    int _oSpecificity = specificity();
    _o.setSpecificity(_oSpecificity);
    // Recursion depth equals the chain length: a chain of three selectors unpacks through three
    // nested unpackTo calls, each filling its own FBCssSelectorT.
    if (next() != null) {
      FBCssSelectorT _oNext = next() != null ? next().unpack() : null;
      _o.setNext(_oNext);
    } else {
      _o.setNext(null);
    }
    // An absent vector gives an empty array, so callers see length 0 rather than null.
    FBSelectorTeamPairT[] _oSelectorTeam = new FBSelectorTeamPairT[selectorTeamLength()];
    for (int _j = 0; _j < selectorTeamLength(); ++_j) {_oSelectorTeam[_j] = (selectorTeam(_j) != null ? selectorTeam(_j).unpack() : null);}
    _o.setSelectorTeam(_oSelectorTeam);
  }
  public static int pack(FlatBufferBuilder builder, FBCssSelectorT _o) {
    if (_o == null) return 0;
    if (_o.getKey() != null) {
      _o.getKey();
      throw null;
    }
    // The next link is packed before this selector's own table, because its offset must already
    // exist when the enclosing table refers to it. Recursion stops at a link whose next is null.
    int _next = _o.getNext() == null ? 0 : FBCssSelector.pack(builder, _o.getNext());
    int _selectorTeam = 0;
    if (_o.getSelectorTeam() != null) {
      int[] _oa = new int[_o.getSelectorTeam().length];
      int _j = 0;
      // Team pairs are packed in array order, and the resulting offsets keep that order in the
      // vector.
      for (com.tencent.vectorlayout.protocol.FBSelectorTeamPairT _e : _o.getSelectorTeam()) { _oa[_j] = FBSelectorTeamPair.pack(builder, _e);_j++;};
      _selectorTeam = createSelectorTeamVector(builder, _oa);
    }
    return createFBCssSelector(
      builder,
      _o.getType(),
      0,
      _o.getSpecificity(),
      _next,
      _selectorTeam);
  }

  @SdkMark(code = 111)
  public static final class Vector extends BaseVector {
    public Vector __assign(int _vector, int _element_size, ByteBuffer _bb) { __reset(_vector, _element_size, _bb); return this; }

    public FBCssSelector get(int j) { return get(new FBCssSelector(), j); }
    /**
     * Follows the 4-byte offset at element j to reach each selector table; j must be below the
     * vector's length.
     */
    public FBCssSelector get(FBCssSelector obj, int j) {  return obj.__assign(__indirect(__element(j), bb), bb); }
  }
}
