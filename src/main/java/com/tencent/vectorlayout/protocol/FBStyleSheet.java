/*
 * Reads and writes a FlatBuffers style-sheet table inside a little-endian ByteBuffer. Accessors
 * find each field through the table's vtable and return null, false or 0 when the field was never
 * written, and nested tables come back as views over the same buffer. unpack and unpackTo copy the
 * table into an FBStyleSheetT, calling unpack on the rules, media-rule and keyframes children.
 * pack goes the other way: it writes every child first and then passes the collected offsets to
 * the static builder methods. The obj overloads let one accessor instance be repointed with
 * __assign instead of allocating a new one per read.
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
public final class FBStyleSheet extends Table {
  static {
    SdkLoadIndicator_111.trigger();
  }

  /**
   * Calling a constant method of the runtime library ties this class to a runtime that provides
   * it; a runtime without that method fails with a linkage error when ValidateVersion runs.
   */
  public static void ValidateVersion() { Constants.FLATBUFFERS_1_12_0(); }
  public static FBStyleSheet getRootAsFBStyleSheet(ByteBuffer _bb) { return getRootAsFBStyleSheet(_bb, new FBStyleSheet()); }
  /**
   * Forces little-endian order on the caller's buffer, then reads the 32-bit root offset at the
   * current position and adds that position, so with position 8 and a stored 16 the table starts
   * at 24; the buffer's position itself is left unchanged.
   */
  public static FBStyleSheet getRootAsFBStyleSheet(ByteBuffer _bb, FBStyleSheet obj) { _bb.order(ByteOrder.LITTLE_ENDIAN); return (obj.__assign(_bb.getInt(_bb.position()) + _bb.position(), _bb)); }
  public void __init(int _i, ByteBuffer _bb) { __reset(_i, _bb); }
  /**
   * Repoints this accessor at table position _i in _bb and returns it, which lets the obj
   * overloads reuse one instance across many reads.
   */
  public FBStyleSheet __assign(int _i, ByteBuffer _bb) { __init(_i, _bb); return this; }

  public FBCssStruct rules() { return rules(new FBCssStruct()); }
  /**
   * Vtable offset 4 is the first field; __offset gives 0 when the field was not written, so null
   * is returned, otherwise the stored relative offset is followed to the nested table.
   */
  public FBCssStruct rules(FBCssStruct obj) { int o = __offset(4); return o != 0 ? obj.__assign(__indirect(o + bb_pos), bb) : null; }
  public FBCssMediaRule mediaRules(int j) { return mediaRules(new FBCssMediaRule(), j); }
  /**
   * Each element of the vector is a 4-byte offset, so element j sits j * 4 bytes past the vector
   * start and is then followed to its table; j must be below mediaRulesLength(), which is 0 when
   * the vector is absent.
   */
  public FBCssMediaRule mediaRules(FBCssMediaRule obj, int j) { int o = __offset(6); return o != 0 ? obj.__assign(__indirect(__vector(o) + j * 4), bb) : null; }
  public int mediaRulesLength() { int o = __offset(6); return o != 0 ? __vector_len(o) : 0; }
  public FBCssMediaRule.Vector mediaRulesVector() { return mediaRulesVector(new FBCssMediaRule.Vector()); }
  public FBCssMediaRule.Vector mediaRulesVector(FBCssMediaRule.Vector obj) { int o = __offset(6); return o != 0 ? obj.__assign(__vector(o), 4, bb) : null; }
  /**
   * Reads one byte at the field; any nonzero value is true, and an absent field gives false.
   */
  public boolean hasRulesInMedia() { int o = __offset(8); return o != 0 ? 0!=bb.get(o + bb_pos) : false; }
  public boolean hasCascadingRules() { int o = __offset(10); return o != 0 ? 0!=bb.get(o + bb_pos) : false; }
  public FBTDFCssKeyFrames keyframesRules(int j) { return keyframesRules(new FBTDFCssKeyFrames(), j); }
  public FBTDFCssKeyFrames keyframesRules(FBTDFCssKeyFrames obj, int j) { int o = __offset(12); return o != 0 ? obj.__assign(__indirect(__vector(o) + j * 4), bb) : null; }
  public int keyframesRulesLength() { int o = __offset(12); return o != 0 ? __vector_len(o) : 0; }
  public FBTDFCssKeyFrames.Vector keyframesRulesVector() { return keyframesRulesVector(new FBTDFCssKeyFrames.Vector()); }
  public FBTDFCssKeyFrames.Vector keyframesRulesVector(FBTDFCssKeyFrames.Vector obj) { int o = __offset(12); return o != 0 ? obj.__assign(__vector(o), 4, bb) : null; }

  public static int createFBStyleSheet(FlatBufferBuilder builder,
      int rulesOffset,
      int mediaRulesOffset,
      boolean hasRulesInMedia,
      boolean hasCascadingRules,
      int keyframesRulesOffset) {
    throw null;
  }

  public static void startFBStyleSheet(FlatBufferBuilder builder) { throw null; }
  public static void addRules(FlatBufferBuilder builder, int rulesOffset) { throw null; }
  public static void addMediaRules(FlatBufferBuilder builder, int mediaRulesOffset) { throw null; }
  public static int createMediaRulesVector(FlatBufferBuilder builder, int[] data) { throw null; }
  public static void startMediaRulesVector(FlatBufferBuilder builder, int numElems) { throw null; }
  public static void addHasRulesInMedia(FlatBufferBuilder builder, boolean hasRulesInMedia) { throw null; }
  public static void addHasCascadingRules(FlatBufferBuilder builder, boolean hasCascadingRules) { throw null; }
  public static void addKeyframesRules(FlatBufferBuilder builder, int keyframesRulesOffset) { throw null; }
  public static int createKeyframesRulesVector(FlatBufferBuilder builder, int[] data) { throw null; }
  public static void startKeyframesRulesVector(FlatBufferBuilder builder, int numElems) { throw null; }
  public static int endFBStyleSheet(FlatBufferBuilder builder) {
    throw null;
  }

  @SdkMark(code = 111)
  public static final class Vector extends BaseVector {
    public Vector __assign(int _vector, int _element_size, ByteBuffer _bb) { __reset(_vector, _element_size, _bb); return this; }

    public FBStyleSheet get(int j) { return get(new FBStyleSheet(), j); }
    public FBStyleSheet get(FBStyleSheet obj, int j) {  return obj.__assign(__indirect(__element(j), bb), bb); }
  }

  public FBStyleSheetT unpack() {
    FBStyleSheetT _o = new FBStyleSheetT();
    unpackTo(_o);
    return _o;
  }

  /**
   * Absent vectors report length 0, so the target gets empty arrays rather than null for media
   * rules and keyframes, while an absent rules table becomes null.
   */
  public void unpackTo(FBStyleSheetT _o) {
    if (rules() != null) {
      _o.setRules(rules().unpack());
    } else {
      _o.setRules(null);
    }
    FBCssMediaRuleT[] _oMediaRules = new FBCssMediaRuleT[mediaRulesLength()];
    // A null element leaves a null slot in the array rather than stopping the copy.
    for (int _j = 0; _j < mediaRulesLength(); ++_j) { _oMediaRules[_j] = (mediaRules(_j) != null ? mediaRules(_j).unpack() : null); }
    _o.setMediaRules(_oMediaRules);
    boolean _oHasRulesInMedia = hasRulesInMedia();
    _o.setHasRulesInMedia(_oHasRulesInMedia);
    boolean _oHasCascadingRules = hasCascadingRules();
    _o.setHasCascadingRules(_oHasCascadingRules);
    FBTDFCssKeyFramesT[] _oKeyframesRules = new FBTDFCssKeyFramesT[keyframesRulesLength()];
    for (int _j = 0; _j < keyframesRulesLength(); ++_j) { _oKeyframesRules[_j] = (keyframesRules(_j) != null ? keyframesRules(_j).unpack() : null); }
    _o.setKeyframesRules(_oKeyframesRules);
  }

  /**
   * Children are packed before the table because a FlatBuffers builder cannot start a table while
   * another object is still open; each offset stays 0 when its source is null, and a null _o
   * returns 0 without touching the builder.
   */
  public static int pack(FlatBufferBuilder builder, FBStyleSheetT _o) {
    if (_o == null) return 0;
    int _rules = _o.getRules() == null ? 0 : FBCssStruct.pack(builder, _o.getRules());
    int _mediaRules = 0;
    if (_o.getMediaRules() != null) {
      int[] __mediaRules = new int[_o.getMediaRules().length];
      int _j = 0;
      // _j advances with the enhanced for loop, so the offsets keep the order of the source array
      // and element order survives the round trip.
      for (FBCssMediaRuleT _e : _o.getMediaRules()) { __mediaRules[_j] = FBCssMediaRule.pack(builder, _e); _j++;}
      _mediaRules = createMediaRulesVector(builder, __mediaRules);
    }
    int _keyframesRules = 0;
    if (_o.getKeyframesRules() != null) {
      int[] __keyframesRules = new int[_o.getKeyframesRules().length];
      int _j = 0;
      for (FBTDFCssKeyFramesT _e : _o.getKeyframesRules()) { __keyframesRules[_j] = FBTDFCssKeyFrames.pack(builder, _e); _j++;}
      _keyframesRules = createKeyframesRulesVector(builder, __keyframesRules);
    }
    // Every child offset exists by this point, and the two flags are passed straight from the
    // object.
    return createFBStyleSheet(
      builder,
      _rules,
      _mediaRules,
      _o.getHasRulesInMedia(),
      _o.getHasCascadingRules(),
      _keyframesRules);
  }
}
