/*
 * Reads a card record from a little-endian FlatBuffers buffer without copying it. The root
 * accessor finds where the table starts, and each getter then looks up its field slot in the
 * vtable. A getter either reads a scalar in place or points a reusable accessor at a child table.
 * A missing field gives 0 for the version and null for a child table. The components vector can be
 * read by index, by key or through a Vector view. unpack copies the whole tree into FBCardT
 * objects, and pack walks such an object, packing each child before handing the offsets to
 * createFBCard.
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
@SuppressWarnings("unused")
public final class FBCard extends Table {
  static {SdkLoadIndicator_111.trigger();}
  public static FBCard getRootAsFBCard(ByteBuffer _bb) { return getRootAsFBCard(_bb, new FBCard()); }
  /**
   * The first int at the buffer's position is the root table's offset relative to that position,
   * so adding the position gives its absolute index: position 8 with a stored value of 16 puts the
   * table at 24. Setting little-endian order changes the caller's buffer itself, not a copy.
   */
  public static FBCard getRootAsFBCard(ByteBuffer _bb, FBCard obj) { _bb.order(ByteOrder.LITTLE_ENDIAN); return (obj.__assign(_bb.getInt(_bb.position()) + _bb.position(), _bb)); }
  public void __init(int _i, ByteBuffer _bb) { __reset(_i, _bb); }
  /**
   * Rebinds this accessor to another table position and returns it, so one instance can be reused
   * for many reads instead of allocating one per lookup.
   */
  public FBCard __assign(int _i, ByteBuffer _bb) { __init(_i, _bb); return this; }

  /**
   * 协议的版本号
   */
  public int ver() { int o = __offset(4); return o != 0 ? bb.getInt(o + bb_pos) : 0; }
  public FBNode node() { return node(new FBNode()); }
  /**
   * The slot holds a relative offset that __indirect turns into the child table's absolute
   * position. The passed obj is mutated and returned, so an earlier result taken from the same obj
   * is overwritten.
   */
  public FBNode node(FBNode obj) { int o = __offset(6); return o != 0 ? obj.__assign(__indirect(o + bb_pos), bb) : null; }
  public FBCss css() { return css(new FBCss()); }
  public FBCss css(FBCss obj) { int o = __offset(8); return o != 0 ? obj.__assign(__indirect(o + bb_pos), bb) : null; }
  public FBData data() { return data(new FBData()); }
  public FBData data(FBData obj) { int o = __offset(10); return o != 0 ? obj.__assign(__indirect(o + bb_pos), bb) : null; }
  public FBProps props() { return props(new FBProps()); }
  public FBProps props(FBProps obj) { int o = __offset(12); return o != 0 ? obj.__assign(__indirect(o + bb_pos), bb) : null; }
  public FBScript script() { return script(new FBScript()); }
  public FBScript script(FBScript obj) { int o = __offset(14); return o != 0 ? obj.__assign(__indirect(o + bb_pos), bb) : null; }
  /**
   * 子卡片信息集合，有序
   */
  public FBKeyValue components(int j) { return components(new FBKeyValue(), j); }
  /**
   * Elements are 4-byte offsets, so element j sits at the vector start plus j*4 and is then
   * dereferenced. j is not range-checked here, so callers must stay below componentsLength().
   */
  public FBKeyValue components(FBKeyValue obj, int j) { int o = __offset(16); return o != 0 ? obj.__assign(__indirect(__vector(o) + j * 4), bb) : null; }
  /**
   * Key search over the vector is done by FBKeyValue from the vector start. The overload below
   * lets the caller pass the object to fill.
   */
  public FBKeyValue componentsByKey(String key) { int o = __offset(16); return o != 0 ? FBKeyValue.__lookup_by_key(null, __vector(o), key, bb) : null; }
  public FBKeyValue componentsByKey(FBKeyValue obj, String key) { int o = __offset(16); return o != 0 ? FBKeyValue.__lookup_by_key(obj, __vector(o), key, bb) : null; }
  /**
   * Gives 0 when the field is absent, so index loops over components run zero times.
   */
  public int componentsLength() { int o = __offset(16); return o != 0 ? __vector_len(o) : 0; }
  public FBKeyValue.Vector componentsVector() { return componentsVector(new FBKeyValue.Vector()); }
  /**
   * The 4 is the element size in bytes, one offset per entry.
   */
  public FBKeyValue.Vector componentsVector(FBKeyValue.Vector obj) { int o = __offset(16); return o != 0 ? obj.__assign(__vector(o), 4, bb) : null; }
  public FBTDFCard tdfCard() { return tdfCard(new FBTDFCard()); }
  public FBTDFCard tdfCard(FBTDFCard obj) { int o = __offset(18); return o != 0 ? obj.__assign(__indirect(o + bb_pos), bb) : null; }

  public static int createFBCard(FlatBufferBuilder builder,
      int ver,
      int nodeOffset,
      int cssOffset,
      int dataOffset,
      int propsOffset,
      int scriptOffset,
      int componentsOffset,
      int tdfCardOffset) {
    throw null;
  }

  public static void startFBCard(FlatBufferBuilder builder) { throw null; }
  public static void addVer(FlatBufferBuilder builder, int ver) { throw null; }
  public static void addNode(FlatBufferBuilder builder, int nodeOffset) { throw null; }
  public static void addCss(FlatBufferBuilder builder, int cssOffset) { throw null; }
  public static void addData(FlatBufferBuilder builder, int dataOffset) { throw null; }
  public static void addProps(FlatBufferBuilder builder, int propsOffset) { throw null; }
  public static void addScript(FlatBufferBuilder builder, int scriptOffset) { throw null; }
  public static void addComponents(FlatBufferBuilder builder, int componentsOffset) { throw null; }
  public static int createComponentsVector(FlatBufferBuilder builder, int[] data) { int length = data.length; throw null; }
  public static void startComponentsVector(FlatBufferBuilder builder, int numElems) { throw null; }
  public static void addTdfCard(FlatBufferBuilder builder, int tdfCardOffset) { throw null; }
  public static int endFBCard(FlatBufferBuilder builder) {
    throw null;
  }

  @SdkMark(code = 111)
  public static final class Vector extends BaseVector {
    public Vector __assign(int _vector, int _element_size, ByteBuffer _bb) { __reset(_vector, _element_size, _bb); return this; }

    public FBCard get(int j) { return get(new FBCard(), j); }
    /**
     * __element(j) gives the slot of entry j, and __indirect follows the stored offset to that
     * FBCard table.
     */
    public FBCard get(FBCard obj, int j) {  return obj.__assign(__indirect(__element(j), bb), bb); }
  }
  public FBCardT unpack() {
    FBCardT _o = new FBCardT();
    unpackTo(_o);
    return _o;
  }
  /**
   * Each no-arg getter allocates a fresh accessor, so the presence check and the unpack call each
   * create one. An absent child table becomes null, and an absent version becomes 0.
   */
  public void unpackTo(FBCardT _o) {
    int _oVer = ver();
    _o.setVer(_oVer);
    if (node() != null) {
      _o.setNode(node().unpack());
    } else {
      _o.setNode(null);
    }
    if (css() != null) {
      _o.setCss(css().unpack());
    } else {
      _o.setCss(null);
    }
    if (data() != null) {
      _o.setData(data().unpack());
    } else {
      _o.setData(null);
    }
    if (props() != null) {
      _o.setProps(props().unpack());
    } else {
      _o.setProps(null);
    }
    if (script() != null) {
      _o.setScript(script().unpack());
    } else {
      _o.setScript(null);
    }
    // The array always exists and is empty when the vector is absent, so setComponents never gets
    // null from here.
    FBKeyValueT[] _oComponents = new FBKeyValueT[componentsLength()];
    // components(_j) is null only when the field is absent, and then the length is 0 and the loop
    // never runs. So every slot gets an unpacked entry.
    for (int _j = 0; _j < componentsLength(); ++_j) {_oComponents[_j] = (components(_j) != null ? components(_j).unpack() : null); }
    _o.setComponents(_oComponents);
    if (tdfCard() != null) {
      _o.setTdfCard(tdfCard().unpack());
    } else {
      _o.setTdfCard(null);
    }
  }
  /**
   * A null object yields 0, the same value used below for each absent child.
   */
  public static int pack(FlatBufferBuilder builder, FBCardT _o) {
    if (_o == null) return 0;
    // Children are packed before createFBCard is called because a FlatBuffers table can only refer
    // to offsets already written to the builder.
    int _node = _o.getNode() == null ? 0 : FBNode.pack(builder, _o.getNode());
    int _css = _o.getCss() == null ? 0 : FBCss.pack(builder, _o.getCss());
    int _data = _o.getData() == null ? 0 : FBData.pack(builder, _o.getData());
    int _props = _o.getProps() == null ? 0 : FBProps.pack(builder, _o.getProps());
    int _script = _o.getScript() == null ? 0 : FBScript.pack(builder, _o.getScript());
    int _components = 0;
    // A null array leaves the offset at 0, while an empty array still goes through
    // createComponentsVector, so absent and empty stay distinct.
    if (_o.getComponents() != null) {
      int[] __components = new int[_o.getComponents().length];
      int _j = 0;
      // Entry offsets are gathered in array order and passed to createComponentsVector together.
      for (FBKeyValueT _e : _o.getComponents()) { __components[_j] = FBKeyValue.pack(builder, _e); _j++;}
      _components = FBCard.createComponentsVector(builder, __components);
    }
    int _tdfCard = _o.getTdfCard() == null ? 0 : FBTDFCard.pack(builder, _o.getTdfCard());
    return FBCard.createFBCard(
      builder,
      _o.getVer(),
      _node,
      _css,
      _data,
      _props,
      _script,
      _components,
      _tdfCard);
  }

  /**
   * Refers to a version marker method in the FlatBuffers Constants class, so calling this fails if
   * the runtime library lacks that marker.
   */
  public static void ValidateVersion() {Constants.FLATBUFFERS_1_12_0();}
};
