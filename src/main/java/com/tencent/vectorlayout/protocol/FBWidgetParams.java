/*
 * Reads widget parameters from a FlatBuffers binary table and converts them to and from a mutable
 * object form. The table has thirteen field slots: two nested compiled styles, five vectors of
 * nested key/value-style tables, two string vectors, three strings and one boolean flag. Each slot
 * is reached through its vtable offset (4, 6, …, 28, i.e. 4 + 2 × slot index), and an offset of 0
 * from __offset means the field was never written. Absent fields read back as null, 0 or false.
 * unpack copies every field into an FBWidgetParamsT. pack walks the object form to build offsets
 * for the nested parts before handing them to createFBWidgetParams.
 */
package com.tencent.vectorlayout.protocol;

import com.google.flatbuffers.BaseVector;
import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.StringVector;
import com.google.flatbuffers.Table;
import com.google.flatbuffers.VersionCheck;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import sdk.SdkLoadIndicator_111;
import sdk.SdkMark;

/**
 * A read-only view over one table inside a shared ByteBuffer; bb and bb_pos from Table hold the
 * buffer and the table start, and every accessor below is relative to them, so one instance can be
 * repointed with __assign instead of being reallocated.
 */
@SdkMark(code = 111)
public final class FBWidgetParams extends Table {
    static {
        // Runs exactly once, when the JVM first initializes this class, which happens before any
        // static or instance member below is used.
        SdkLoadIndicator_111.trigger();
    }

    /**
     * Delegates to the FlatBuffers runtime check, which fails at load time if the linked library
     * does not match what this generated accessor code expects; call it once before reading
     * buffers if that guarantee is wanted.
     */
    public static void ValidateVersion() {
        VersionCheck.check();
    }

    /**
     * Convenience overload that allocates a fresh view; hot paths can use the two-argument form to
     * reuse one instance across buffers.
     */
    public static FBWidgetParams getRootAsFBWidgetParams(ByteBuffer _bb) {
        return getRootAsFBWidgetParams(_bb, new FBWidgetParams());
    }

    public static FBWidgetParams getRootAsFBWidgetParams(ByteBuffer _bb, FBWidgetParams obj) {
        // Changes the byte order of the caller's buffer in place, because FlatBuffers data is
        // always little-endian and the int and offset reads below depend on it.
        _bb.order(ByteOrder.LITTLE_ENDIAN);
        // The first 4 bytes at the current position are the root offset, relative to that
        // position; e.g. position 8 holding the int 16 places the table at absolute index 24.
        return (obj.__assign(_bb.getInt(_bb.position()) + _bb.position(), _bb));
    }

    /**
     * Delegates to Table.__reset, which stores the buffer and table start and refreshes the cached
     * vtable location used by __offset.
     */
    public void __init(int _i, ByteBuffer _bb) {
        __reset(_i, _bb);
    }

    /**
     * Returns this so a reused view can be repointed and read in one expression, as the Vector
     * class and the nested accessors do.
     */
    public FBWidgetParams __assign(int _i, ByteBuffer _bb) {
        __init(_i, _bb);
        return this;
    }

    public FBCompiledStyle compiledStyle() {
        return compiledStyle(new FBCompiledStyle());
    }

    /**
     * Slot 0 holds an offset to a nested table, so __indirect follows it from the field's absolute
     * position. The passed obj is overwritten and returned, or null comes back when the field is
     * absent.
     */
    public FBCompiledStyle compiledStyle(FBCompiledStyle obj) {
        int o = __offset(4);
        return o != 0 ? obj.__assign(__indirect(o + bb_pos), bb) : null;
    }
    public FBPropValuePair dynamicProperties(int j) {
        return dynamicProperties(new FBPropValuePair(), j);
    }

    /**
     * Vector elements are 4-byte offsets, so element j starts at __vector(o) + j × 4 (e.g. j = 3 →
     * 12 bytes in), and __indirect resolves it to the element table; j is not range-checked here,
     * so callers must keep 0 ≤ j < dynamicPropertiesLength().
     */
    public FBPropValuePair dynamicProperties(FBPropValuePair obj, int j) {
        int o = __offset(6);
        return o != 0 ? obj.__assign(__indirect(__vector(o) + j * 4), bb) : null;
    }

    /**
     * Returns 0 for an absent vector, which lets loops bounded by this length run zero times
     * instead of needing a null check.
     */
    public int dynamicPropertiesLength() {
        int o = __offset(6);
        return o != 0 ? __vector_len(o) : 0;
    }

    public FBPropValuePair.Vector dynamicPropertiesVector() {
        return dynamicPropertiesVector(new FBPropValuePair.Vector());
    }

    /**
     * Wraps the whole vector with element size 4, so the returned Vector can index elements
     * without the per-call offset lookups above.
     */
    public FBPropValuePair.Vector dynamicPropertiesVector(FBPropValuePair.Vector obj) {
        int o = __offset(6);
        return o != 0 ? obj.__assign(__vector(o), 4, bb) : null;
    }
    public FBKeyAttribute staticProperties(int j) {
        return staticProperties(new FBKeyAttribute(), j);
    }

    /**
     * Same layout as dynamicProperties but in slot 3 (vtable offset 8) and typed as
     * FBKeyAttribute; j must stay below staticPropertiesLength().
     */
    public FBKeyAttribute staticProperties(FBKeyAttribute obj, int j) {
        int o = __offset(8);
        return o != 0 ? obj.__assign(__indirect(__vector(o) + j * 4), bb) : null;
    }

    public int staticPropertiesLength() {
        int o = __offset(8);
        return o != 0 ? __vector_len(o) : 0;
    }

    public FBKeyAttribute.Vector staticPropertiesVector() {
        return staticPropertiesVector(new FBKeyAttribute.Vector());
    }

    public FBKeyAttribute.Vector staticPropertiesVector(FBKeyAttribute.Vector obj) {
        int o = __offset(8);
        return o != 0 ? obj.__assign(__vector(o), 4, bb) : null;
    }
    public FBKeyValuePair events(int j) {
        return events(new FBKeyValuePair(), j);
    }

    /**
     * Slot 4 (vtable offset 10) vector of offsets to FBKeyValuePair tables; the index rule matches
     * the other table vectors.
     */
    public FBKeyValuePair events(FBKeyValuePair obj, int j) {
        int o = __offset(10);
        return o != 0 ? obj.__assign(__indirect(__vector(o) + j * 4), bb) : null;
    }

    public int eventsLength() {
        int o = __offset(10);
        return o != 0 ? __vector_len(o) : 0;
    }

    public FBKeyValuePair.Vector eventsVector() {
        return eventsVector(new FBKeyValuePair.Vector());
    }

    public FBKeyValuePair.Vector eventsVector(FBKeyValuePair.Vector obj) {
        int o = __offset(10);
        return o != 0 ? obj.__assign(__vector(o), 4, bb) : null;
    }
    public FBKeyValuePair staticDataSet(int j) {
        return staticDataSet(new FBKeyValuePair(), j);
    }

    /**
     * Slot 5 (vtable offset 12); shares the FBKeyValuePair element type with events and
     * dynamicDataSet, so the same view object can be reused across all three.
     */
    public FBKeyValuePair staticDataSet(FBKeyValuePair obj, int j) {
        int o = __offset(12);
        return o != 0 ? obj.__assign(__indirect(__vector(o) + j * 4), bb) : null;
    }

    public int staticDataSetLength() {
        int o = __offset(12);
        return o != 0 ? __vector_len(o) : 0;
    }

    public FBKeyValuePair.Vector staticDataSetVector() {
        return staticDataSetVector(new FBKeyValuePair.Vector());
    }

    public FBKeyValuePair.Vector staticDataSetVector(FBKeyValuePair.Vector obj) {
        int o = __offset(12);
        return o != 0 ? obj.__assign(__vector(o), 4, bb) : null;
    }
    public FBKeyValuePair dynamicDataSet(int j) {
        return dynamicDataSet(new FBKeyValuePair(), j);
    }

    /**
     * Slot 6 (vtable offset 14) vector of FBKeyValuePair tables, read exactly like staticDataSet.
     */
    public FBKeyValuePair dynamicDataSet(FBKeyValuePair obj, int j) {
        int o = __offset(14);
        return o != 0 ? obj.__assign(__indirect(__vector(o) + j * 4), bb) : null;
    }

    public int dynamicDataSetLength() {
        int o = __offset(14);
        return o != 0 ? __vector_len(o) : 0;
    }

    public FBKeyValuePair.Vector dynamicDataSetVector() {
        return dynamicDataSetVector(new FBKeyValuePair.Vector());
    }

    public FBKeyValuePair.Vector dynamicDataSetVector(FBKeyValuePair.Vector obj) {
        int o = __offset(14);
        return o != 0 ? obj.__assign(__vector(o), 4, bb) : null;
    }
    /**
     * __string follows the stored offset to a length-prefixed UTF-8 string and decodes it into a
     * new String on every call, so repeated reads allocate each time.
     */
    public String tagName() {
        int o = __offset(16);
        return o != 0 ? __string(o + bb_pos) : null;
    }

    /**
     * Returns a view of the raw UTF-8 bytes of slot 7 without decoding, with element size 1; null
     * when the string is absent.
     */
    public ByteBuffer tagNameAsByteBuffer() {
        return __vector_as_bytebuffer(16, 1);
    }

    /**
     * Like tagNameAsByteBuffer but writes the view into the caller-supplied buffer instead of
     * creating one.
     */
    public ByteBuffer tagNameInByteBuffer(ByteBuffer _bb) {
        return __vector_in_bytebuffer(_bb, 16, 1);
    }
    public String classArray(int j) {
        int o = __offset(18);
        // Each element is a 4-byte offset to a string, so __string is given the element's position
        // (vector start + j × 4) and follows that offset itself.
        return o != 0 ? __string(__vector(o) + j * 4) : null;
    }

    public int classArrayLength() {
        int o = __offset(18);
        return o != 0 ? __vector_len(o) : 0;
    }

    public StringVector classArrayVector() {
        return classArrayVector(new StringVector());
    }

    public StringVector classArrayVector(StringVector obj) {
        int o = __offset(18);
        return o != 0 ? obj.__assign(__vector(o), 4, bb) : null;
    }
    /**
     * Slot 9 (vtable offset 20) string, read the same way as tagName.
     */
    public String id() {
        int o = __offset(20);
        return o != 0 ? __string(o + bb_pos) : null;
    }

    public ByteBuffer idAsByteBuffer() {
        return __vector_as_bytebuffer(20, 1);
    }

    public ByteBuffer idInByteBuffer(ByteBuffer _bb) {
        return __vector_in_bytebuffer(_bb, 20, 1);
    }
    public boolean isDynamicStyle() {
        int o = __offset(22);
        // Stored as a single byte; any non-zero byte reads as true, and an absent field yields
        // false.
        return o != 0 && 0 != bb.get(o + bb_pos);
    }
    /**
     * Slot 11 (vtable offset 24) string, read the same way as tagName and id.
     */
    public String identifier() {
        int o = __offset(24);
        return o != 0 ? __string(o + bb_pos) : null;
    }

    public ByteBuffer identifierAsByteBuffer() {
        return __vector_as_bytebuffer(24, 1);
    }

    public ByteBuffer identifierInByteBuffer(ByteBuffer _bb) {
        return __vector_in_bytebuffer(_bb, 24, 1);
    }
    public FBCompiledStyle inlinedStyle() {
        return inlinedStyle(new FBCompiledStyle());
    }

    /**
     * Same nested-table read as compiledStyle but from slot 12 (vtable offset 26), so the two
     * styles are independent fields.
     */
    public FBCompiledStyle inlinedStyle(FBCompiledStyle obj) {
        int o = __offset(26);
        return o != 0 ? obj.__assign(__indirect(o + bb_pos), bb) : null;
    }
    public String matchedStyles(int j) {
        int o = __offset(28);
        // Slot 13 (vtable offset 28) string vector, indexed exactly like classArray.
        return o != 0 ? __string(__vector(o) + j * 4) : null;
    }

    public int matchedStylesLength() {
        int o = __offset(28);
        return o != 0 ? __vector_len(o) : 0;
    }

    public StringVector matchedStylesVector() {
        return matchedStylesVector(new StringVector());
    }

    public StringVector matchedStylesVector(StringVector obj) {
        int o = __offset(28);
        return o != 0 ? obj.__assign(__vector(o), 4, bb) : null;
    }

    public static int createFBWidgetParams(FlatBufferBuilder builder,
                                           int compiledStyle,
                                           int dynamicProperties,
                                           int staticProperties,
                                           int events,
                                           int staticDataSet,
                                           int dynamicDataSet,
                                           int tagName,
                                           int classArray,
                                           int ID,
                                           boolean isDynamicStyle,
                                           int identifier,
                                           int inlinedStyle,
                                           int matchedStyles) {
        throw null;
    }

    public static void startFBWidgetParams(FlatBufferBuilder builder) {
        throw null;
    }

    public static void addCompiledStyle(FlatBufferBuilder builder, int compiledStyleOffset) {
        throw null;
    }

    public static void addDynamicProperties(FlatBufferBuilder builder, int dynamicPropertiesOffset) {
        throw null;
    }

    public static int createDynamicPropertiesVector(FlatBufferBuilder builder, int[] data) {
        throw null;
    }

    public static void startDynamicPropertiesVector(FlatBufferBuilder builder, int numElems) {
        throw null;
    }

    public static void addStaticProperties(FlatBufferBuilder builder, int staticPropertiesOffset) {
        throw null;
    }

    public static int createStaticPropertiesVector(FlatBufferBuilder builder, int[] data) {
        throw null;
    }

    public static void startStaticPropertiesVector(FlatBufferBuilder builder, int numElems) {
        throw null;
    }

    public static void addEvents(FlatBufferBuilder builder, int eventsOffset) {
        throw null;
    }

    public static int createEventsVector(FlatBufferBuilder builder, int[] data) {
        throw null;
    }

    public static void startEventsVector(FlatBufferBuilder builder, int numElems) {
        throw null;
    }

    public static void addStaticDataSet(FlatBufferBuilder builder, int staticDataSetOffset) {
        throw null;
    }

    public static int createStaticDataSetVector(FlatBufferBuilder builder, int[] data) {
        throw null;
    }

    public static void startStaticDataSetVector(FlatBufferBuilder builder, int numElems) {
        throw null;
    }

    public static void addDynamicDataSet(FlatBufferBuilder builder, int dynamicDataSetOffset) {
        throw null;
    }

    public static int createDynamicDataSetVector(FlatBufferBuilder builder, int[] data) {
        throw null;
    }

    public static void startDynamicDataSetVector(FlatBufferBuilder builder, int numElems) {
        throw null;
    }

    public static void addTagName(FlatBufferBuilder builder, int tagNameOffset) {
        throw null;
    }

    public static void addClassArray(FlatBufferBuilder builder, int classArrayOffset) {
        throw null;
    }

    public static int createClassArrayVector(FlatBufferBuilder builder, int[] data) {
        throw null;
    }

    public static void startClassArrayVector(FlatBufferBuilder builder, int numElems) {
        throw null;
    }

    public static void addId(FlatBufferBuilder builder, int IDOffset) {
        throw null;
    }

    public static void addIsDynamicStyle(FlatBufferBuilder builder, boolean isDynamicStyle) {
        throw null;
    }

    public static void addIdentifier(FlatBufferBuilder builder, int identifierOffset) {
        throw null;
    }

    public static void addInlinedStyle(FlatBufferBuilder builder, int inlinedStyleOffset) {
        throw null;
    }

    public static void addMatchedStyles(FlatBufferBuilder builder, int matchedStylesOffset) {
        throw null;
    }

    public static int createMatchedStylesVector(FlatBufferBuilder builder, int[] data) {
        throw null;
    }

    public static void startMatchedStylesVector(FlatBufferBuilder builder, int numElems) {
        throw null;
    }

    public static int endFBWidgetParams(FlatBufferBuilder builder) {
        throw null;
    }

    /**
     * Allocates a fresh FBWidgetParamsT and fills it through unpackTo, giving a heap copy that no
     * longer depends on the buffer.
     */
    public FBWidgetParamsT unpack() {
        FBWidgetParamsT _o = new FBWidgetParamsT();
        unpackTo(_o);
        return _o;
    }

    /**
     * Each accessor call here creates a new view, and the length methods are re-read on every loop
     * test; the copy is deep for nested tables, since each element is unpacked into its own
     * object.
     */
    public void unpackTo(FBWidgetParamsT _o) {
        if (compiledStyle() != null) {
            _o.setCompiledStyle(compiledStyle().unpack());
        } else {
            _o.setCompiledStyle(null);
        }
        // An absent vector gives a zero-length array rather than null, so after unpacking every
        // array field is non-null even when the buffer lacked that field.
        FBPropValuePairT[] _oDynamicProperties = new FBPropValuePairT[dynamicPropertiesLength()];
        for (int _j = 0; _j < dynamicPropertiesLength(); ++_j) {
            // The null branch is taken only if an element lookup finds no vector, which cannot
            // happen inside this loop because the length would then be 0.
            _oDynamicProperties[_j] = (dynamicProperties(_j) != null ? dynamicProperties(_j).unpack() : null);
        }
        _o.setDynamicProperties(_oDynamicProperties);
        FBKeyAttributeT[] _oStaticProperties = new FBKeyAttributeT[staticPropertiesLength()];
        for (int _j = 0; _j < staticPropertiesLength(); ++_j) {
            _oStaticProperties[_j] = (staticProperties(_j) != null ? staticProperties(_j).unpack() : null);
        }
        _o.setStaticProperties(_oStaticProperties);
        FBKeyValuePairT[] _oEvents = new FBKeyValuePairT[eventsLength()];
        for (int _j = 0; _j < eventsLength(); ++_j) {
            _oEvents[_j] = (events(_j) != null ? events(_j).unpack() : null);
        }
        _o.setEvents(_oEvents);
        FBKeyValuePairT[] _oStaticDataSet = new FBKeyValuePairT[staticDataSetLength()];
        for (int _j = 0; _j < staticDataSetLength(); ++_j) {
            _oStaticDataSet[_j] = (staticDataSet(_j) != null ? staticDataSet(_j).unpack() : null);
        }
        _o.setStaticDataSet(_oStaticDataSet);
        FBKeyValuePairT[] _oDynamicDataSet = new FBKeyValuePairT[dynamicDataSetLength()];
        for (int _j = 0; _j < dynamicDataSetLength(); ++_j) {
            _oDynamicDataSet[_j] = (dynamicDataSet(_j) != null ? dynamicDataSet(_j).unpack() : null);
        }
        _o.setDynamicDataSet(_oDynamicDataSet);
        // String fields are copied as-is, so an absent string stays null, unlike the vector fields
        // above.
        _o.setTagName(tagName());
        String[] _oClassArray = new String[classArrayLength()];
        for (int _j = 0; _j < classArrayLength(); ++_j) {
            _oClassArray[_j] = (classArray(_j));
        }
        _o.setClassArray(_oClassArray);
        _o.setId(id());
        // An absent flag and a stored false both unpack to false, so the two cases are
        // indistinguishable after unpacking.
        _o.setIsDynamicStyle(isDynamicStyle());
        _o.setIdentifier(identifier());
        if (inlinedStyle() != null) {
            _o.setInlinedStyle(inlinedStyle().unpack());
        } else {
            _o.setInlinedStyle(null);
        }
        String[] _oMatchedStyles = new String[matchedStylesLength()];
        for (int _j = 0; _j < matchedStylesLength(); ++_j) {
            _oMatchedStyles[_j] = (matchedStyles(_j));
        }
        _o.setMatchedStyles(_oMatchedStyles);
    }

    /**
     * Builds every nested table and vector before the parent table is assembled in
     * createFBWidgetParams, because a FlatBufferBuilder cannot start one table while another is
     * still open.
     */
    public static int pack(FlatBufferBuilder builder, FBWidgetParamsT _o) {
        // 0 is the FlatBuffers convention for "no offset", so a parent packing a null child gets
        // an absent field.
        if (_o == null) return 0;
        // A null style becomes offset 0, which the table treats as an absent field.
        int _compiledStyle = _o.getCompiledStyle() == null ? 0 : FBCompiledStyle.pack(builder, _o.getCompiledStyle());
        int _dynamicProperties = 0;
        if (_o.getDynamicProperties() != null) {
            // Offsets are stored in the same order as the source array, so element indices survive
            // the round trip.
            int[] _dynamicPropertiesOffsets = new int[_o.getDynamicProperties().length];
            int _j = 0;
            for (FBPropValuePairT _e : _o.getDynamicProperties()) {
                _dynamicPropertiesOffsets[_j] = FBPropValuePair.pack(builder, _e);
                _j++;
            }
            // The collected child offsets become one vector of offsets; the variable stays 0 when
            // the source array is null.
            _dynamicProperties = createDynamicPropertiesVector(builder, _dynamicPropertiesOffsets);
        }
        int _staticProperties = 0;
        if (_o.getStaticProperties() != null) {
            int[] _staticPropertiesOffsets = new int[_o.getStaticProperties().length];
            int _j = 0;
            for (FBKeyAttributeT _e : _o.getStaticProperties()) {
                _staticPropertiesOffsets[_j] = FBKeyAttribute.pack(builder, _e);
                _j++;
            }
            // Built the same way as the dynamic properties vector, from FBKeyAttribute offsets.
            _staticProperties = createStaticPropertiesVector(builder, _staticPropertiesOffsets);
        }
        int _events = 0;
        if (_o.getEvents() != null) {
            int[] _eventsOffsets = new int[_o.getEvents().length];
            int _j = 0;
            for (FBKeyValuePairT _e : _o.getEvents()) {
                _eventsOffsets[_j] = FBKeyValuePair.pack(builder, _e);
                _j++;
            }
            // Events, staticDataSet and dynamicDataSet all use FBKeyValuePair.pack and differ only
            // in which vector the offsets go to.
            _events = createEventsVector(builder, _eventsOffsets);
        }
        int _staticDataSet = 0;
        if (_o.getStaticDataSet() != null) {
            int[] _staticDataSetOffsets = new int[_o.getStaticDataSet().length];
            int _j = 0;
            for (FBKeyValuePairT _e : _o.getStaticDataSet()) {
                _staticDataSetOffsets[_j] = FBKeyValuePair.pack(builder, _e);
                _j++;
            }
            _staticDataSet = createStaticDataSetVector(builder, _staticDataSetOffsets);
        }
        int _dynamicDataSet = 0;
        if (_o.getDynamicDataSet() != null) {
            int[] _dynamicDataSetOffsets = new int[_o.getDynamicDataSet().length];
            int _j = 0;
            for (FBKeyValuePairT _e : _o.getDynamicDataSet()) {
                _dynamicDataSetOffsets[_j] = FBKeyValuePair.pack(builder, _e);
                _j++;
            }
            _dynamicDataSet = createDynamicDataSetVector(builder, _dynamicDataSetOffsets);
        }
        // String fields cannot be written by this build
        int _tagName = 0;
        if (_o.getTagName() != null) {
            throw null;
        }
        int _classArray = 0;
        if (_o.getClassArray() != null) {
            int[] _classArrayOffsets = new int[_o.getClassArray().length];
            // Only an empty class array reaches createClassArrayVector, so the offsets array
            // passed there is always zero-length.
            if (_o.getClassArray().length > 0) {
                throw null;
            }
            _classArray = createClassArrayVector(builder, _classArrayOffsets);
        }
        int _ID = 0;
        if (_o.getId() != null) {
            throw null;
        }
        int _identifier = 0;
        if (_o.getIdentifier() != null) {
            throw null;
        }
        // Packed after the vectors; only the order relative to the table assembly matters, not the
        // order among children.
        int _inlinedStyle = _o.getInlinedStyle() == null ? 0 : FBCompiledStyle.pack(builder, _o.getInlinedStyle());
        int _matchedStyles = 0;
        if (_o.getMatchedStyles() != null) {
            int[] _matchedStylesOffsets = new int[_o.getMatchedStyles().length];
            // As with the class array, only an empty matchedStyles array reaches the vector
            // creation below.
            if (_o.getMatchedStyles().length > 0) {
                throw null;
            }
            _matchedStyles = createMatchedStylesVector(builder, _matchedStylesOffsets);
        }
        // Every child offset is already final here, and absent fields are passed as 0; the boolean
        // is passed by value because scalars are stored inline in the table.
        return createFBWidgetParams(
                builder,
                _compiledStyle,
                _dynamicProperties,
                _staticProperties,
                _events,
                _staticDataSet,
                _dynamicDataSet,
                _tagName,
                _classArray,
                _ID,
                _o.getIsDynamicStyle(),
                _identifier,
                _inlinedStyle,
                _matchedStyles);
    }

    /**
     * Typed view over a vector whose elements are offsets to FBWidgetParams tables, as used when
     * another table holds a list of widget parameters.
     */
    @SdkMark(code = 111)
    public static final class Vector extends BaseVector {
        /**
         * __reset records the vector start, the element size and the buffer; element size 4
         * matches the offset width used in get.
         */
        public Vector __assign(int _vector, int _element_size, ByteBuffer _bb) {
            __reset(_vector, _element_size, _bb);
            return this;
        }

        public FBWidgetParams get(int j) {
            return get(new FBWidgetParams(), j);
        }

        /**
         * __element(j) gives the position of slot j, and __indirect follows the stored offset to
         * the element table; j is not range-checked, so callers must keep it below the vector
         * length.
         */
        public FBWidgetParams get(FBWidgetParams obj, int j) {
            return obj.__assign(__indirect(__element(j), bb), bb);
        }
    }
}
