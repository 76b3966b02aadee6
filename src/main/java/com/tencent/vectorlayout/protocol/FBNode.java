/*
 * Reads a node table from a FlatBuffers byte buffer in place. Each accessor finds its field
 * through the table's vtable slot and returns null, 0 or an empty result when that field was never
 * written. Nodes nest through the childNodeList vector, while the properties, controllers and
 * propertyModifiers vectors hold key-value tables that can be read by index, as a whole vector
 * view or by key. unpack copies the whole subtree recursively into FBNodeT objects, and pack
 * visits an FBNodeT tree depth first, collecting child and entry offsets into arrays before the
 * node itself. Every returned view reads the shared ByteBuffer, so it is only valid while that
 * buffer's contents stay unchanged.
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
public final class FBNode extends Table {
    static {
        // Runs once, when the JVM first initializes FBNode, before any accessor can be used.
        SdkLoadIndicator_111.trigger();
    }

    /**
     * Allocates a fresh FBNode for the root; use the two-argument form to reuse an existing object
     * instead.
     */
    public static FBNode getRootAsFBNode(ByteBuffer _bb) {
        return getRootAsFBNode(_bb, new FBNode());
    }

    /**
     * Allocates a new FBNode per call, so loops can use childNodeList(obj, i) to reuse one object;
     * i must lie between 0 and childNodeListLength() - 1.
     */
    public FBNode childNodeList(int i) {
        return childNodeList(new FBNode(), i);
    }

    public Vector childNodeListVector() {
        return childNodeListVector(new Vector());
    }

    public FBKeyValue controllers(int i) {
        return controllers(new FBKeyValue(), i);
    }

    /**
     * Vtable slot 10 is the controllers vector; a zero offset means the field is absent, so null
     * is returned without searching, otherwise FBKeyValue.__lookup_by_key searches from the
     * vector's start position.
     */
    public FBKeyValue controllersByKey(String str) {
        int o = __offset(10);
        return o != 0 ? FBKeyValue.__lookup_by_key(null, __vector(o), str, this.bb) : null;
    }

    public FBKeyValue.Vector controllersVector() {
        return controllersVector(new FBKeyValue.Vector());
    }

    public FBKeyValue properties(int i) {
        return properties(new FBKeyValue(), i);
    }

    /**
     * Same scheme as controllersByKey, but over slot 8, the properties vector.
     */
    public FBKeyValue propertiesByKey(String str) {
        int o = __offset(8);
        return o != 0 ? FBKeyValue.__lookup_by_key(null, __vector(o), str, this.bb) : null;
    }

    public FBKeyValue.Vector propertiesVector() {
        return propertiesVector(new FBKeyValue.Vector());
    }

    public FBKeyValueInt propertyModifiers(int i) {
        return propertyModifiers(new FBKeyValueInt(), i);
    }

    /**
     * Slot 12 holds propertyModifiers, whose entries are FBKeyValueInt tables rather than
     * FBKeyValue.
     */
    public FBKeyValueInt propertyModifiersByKey(String str) {
        int o = __offset(12);
        return o != 0 ? FBKeyValueInt.__lookup_by_key(null, __vector(o), str, this.bb) : null;
    }

    public FBKeyValueInt.Vector propertyModifiersVector() {
        return propertyModifiersVector(new FBKeyValueInt.Vector());
    }

    /**
     * Typed view over a vector of node offsets; each element is a 4-byte relative offset that get
     * follows to a child table.
     */
    @SdkMark(code = 111)
    public static final class Vector extends BaseVector {
        public FBNode get(int j) {
            return get(new FBNode(), j);
        }

        public FBNode get(FBNode obj, int j) {
            // __element(j) gives the position of the j-th slot, and __indirect adds the offset
            // stored there to it; for example, a slot at byte 100 holding 24 leads to a table at
            // byte 124.
            return obj.__assign(Table.__indirect(__element(j), this.bb), this.bb);
        }

        public Vector __assign(int vector, int element_size, ByteBuffer byteBuffer) {
            __reset(vector, element_size, byteBuffer);
            return this;
        }
    }

    /**
     * Forces little-endian order on the caller's buffer, which FlatBuffers data always uses, then
     * reads the root offset at the current position and adds that position; for example, position
     * 0 holding 16 puts the root table at byte 16. The buffer keeps this byte order after the
     * call.
     */
    public static FBNode getRootAsFBNode(ByteBuffer _bb, FBNode obj) {
        _bb.order(ByteOrder.LITTLE_ENDIAN);
        return obj.__assign(_bb.getInt(_bb.position()) + _bb.position(), _bb);
    }

    public FBNode __assign(int _i, ByteBuffer _bb) {
        __init(_i, _bb);
        return this;
    }

    /**
     * Re-points this accessor at table start _i in _bb; the object holds no other state, so one
     * instance can be reused across many tables.
     */
    public void __init(int _i, ByteBuffer _bb) {
        __reset(_i, _bb);
    }

    public String type() {
        // Slot 4 is the first field; __offset returns 0 when the vtable is too short or the slot
        // is empty, meaning no string was written.
        int o = __offset(4);
        if (o != 0) {
            return __string(o + this.bb_pos);
        }
        return null;
    }

    /**
     * Exposes the raw UTF-8 bytes of type without building a String; the element size is 1 because
     * each byte is one element.
     */
    public ByteBuffer typeAsByteBuffer() {
        return __vector_as_bytebuffer(4, 1);
    }

    public ByteBuffer typeInByteBuffer(ByteBuffer _bb) {
        return __vector_in_bytebuffer(_bb, 4, 1);
    }

    public FBNode childNodeList(FBNode obj, int j) {
        int o = __offset(6);
        if (o != 0) {
            // Vector entries are 4-byte offsets, so element j starts j * 4 bytes past the vector
            // data, and __indirect follows it to the child table; j is not range-checked here, so
            // keep it below childNodeListLength().
            return obj.__assign(__indirect(__vector(o) + (j * 4)), this.bb);
        }
        return null;
    }

    public int childNodeListLength() {
        int o = __offset(6);
        if (o != 0) {
            // A missing vector reads as length 0, which lets callers loop without a null check.
            return __vector_len(o);
        }
        return 0;
    }

    public Vector childNodeListVector(Vector obj) {
        int o = __offset(6);
        if (o != 0) {
            // Element size 4 is passed because the vector stores offsets to tables, not the tables
            // inline.
            return obj.__assign(__vector(o), 4, this.bb);
        }
        return null;
    }

    public FBKeyValue properties(FBKeyValue obj, int j) {
        int o = __offset(8);
        if (o != 0) {
            return obj.__assign(__indirect(__vector(o) + (j * 4)), this.bb);
        }
        return null;
    }

    /**
     * Hands the supplied obj to the lookup so one object can be reused across searches; null comes
     * back when the properties field is absent.
     */
    public FBKeyValue propertiesByKey(FBKeyValue obj, String s) {
        int o = __offset(8);
        if (o != 0) {
            return FBKeyValue.__lookup_by_key(obj, __vector(o), s, this.bb);
        }
        return null;
    }

    public int propertiesLength() {
        int o = __offset(8);
        if (o != 0) {
            return __vector_len(o);
        }
        return 0;
    }

    public FBKeyValue.Vector propertiesVector(FBKeyValue.Vector obj) {
        int o = __offset(8);
        if (o != 0) {
            return obj.__assign(__vector(o), 4, this.bb);
        }
        return null;
    }

    public FBKeyValue controllers(FBKeyValue obj, int j) {
        int o = __offset(10);
        if (o != 0) {
            return obj.__assign(__indirect(__vector(o) + (j * 4)), this.bb);
        }
        return null;
    }

    public FBKeyValue controllersByKey(FBKeyValue obj, String s) {
        int o = __offset(10);
        if (o != 0) {
            return FBKeyValue.__lookup_by_key(obj, __vector(o), s, this.bb);
        }
        return null;
    }

    public int controllersLength() {
        int o = __offset(10);
        if (o != 0) {
            return __vector_len(o);
        }
        return 0;
    }

    public FBKeyValue.Vector controllersVector(FBKeyValue.Vector obj) {
        int o = __offset(10);
        if (o != 0) {
            return obj.__assign(__vector(o), 4, this.bb);
        }
        return null;
    }

    public FBKeyValueInt propertyModifiers(FBKeyValueInt obj, int j) {
        int o = __offset(12);
        if (o != 0) {
            return obj.__assign(__indirect(__vector(o) + (j * 4)), this.bb);
        }
        return null;
    }

    public FBKeyValueInt propertyModifiersByKey(FBKeyValueInt obj, String s) {
        int o = __offset(12);
        if (o != 0) {
            return FBKeyValueInt.__lookup_by_key(obj, __vector(o), s, this.bb);
        }
        return null;
    }

    public int propertyModifiersLength() {
        int o = __offset(12);
        if (o != 0) {
            return __vector_len(o);
        }
        return 0;
    }

    public FBKeyValueInt.Vector propertyModifiersVector(FBKeyValueInt.Vector obj) {
        int o = __offset(12);
        if (o != 0) {
            return obj.__assign(__vector(o), 4, this.bb);
        }
        return null;
    }

    public static void startFBNode(FlatBufferBuilder builder) {
        throw null;
    }

    public static void addType(FlatBufferBuilder builder, int typeOffset) {
        throw null;
    }

    public static void addChildNodeList(FlatBufferBuilder builder, int childNodeListOffset) {
        throw null;
    }

    public static int createChildNodeListVector(FlatBufferBuilder builder, int[] data) {
        throw null;
    }

    public static void startChildNodeListVector(FlatBufferBuilder builder, int numElems) {
        throw null;
    }

    public static void addProperties(FlatBufferBuilder builder, int propertiesOffset) {
        throw null;
    }

    public static int createPropertiesVector(FlatBufferBuilder builder, int[] data) {
        throw null;
    }

    public static void startPropertiesVector(FlatBufferBuilder builder, int numElems) {
        throw null;
    }

    public static void addControllers(FlatBufferBuilder builder, int controllersOffset) {
        throw null;
    }

    public static int createControllersVector(FlatBufferBuilder builder, int[] data) {
        throw null;
    }

    public static void startControllersVector(FlatBufferBuilder builder, int numElems) {
        throw null;
    }

    public static void addPropertyModifiers(FlatBufferBuilder builder, int propertyModifiersOffset) {
        throw null;
    }

    public static int createPropertyModifiersVector(FlatBufferBuilder builder, int[] data) {
        throw null;
    }

    public static void startPropertyModifiersVector(FlatBufferBuilder builder, int numElems) {
        throw null;
    }

    public static int endFBNode(FlatBufferBuilder builder) {
        throw null;
    }

    public static int createFBNode(FlatBufferBuilder builder, int typeOffset, int childNodeListOffset,
        int propertiesOffset, int controllersOffset, int propertyModifiersOffset) {
        throw null;
    }

    public static void ValidateVersion() {
        Constants.FLATBUFFERS_1_12_0();
    }

    /**
     * Builds a detached copy that no longer refers to the buffer, so it outlives changes to the
     * ByteBuffer.
     */
    public FBNodeT unpack() {
        FBNodeT _o = new FBNodeT();
        unpackTo(_o);
        return _o;
    }

    /**
     * Recurses through unpack on every child, so the whole subtree is copied and deep trees mean
     * deep recursion. An absent vector becomes an empty array, not null, because its length reads
     * as 0.
     */
    public void unpackTo(FBNodeT _o) {
        _o.setType(type());
        FBNodeT[] _oChildNodeList = new FBNodeT[childNodeListLength()];
        for (int _j = 0; _j < childNodeListLength(); _j++) {
            // childNodeList(_j) is called twice and allocates a new accessor each time; its null
            // branch cannot be reached inside this loop, because a missing vector gives length 0
            // and the loop never runs.
            _oChildNodeList[_j] = childNodeList(_j) != null ? childNodeList(_j).unpack() : null;
        }
        _o.setChildNodeList(_oChildNodeList);
        FBKeyValueT[] _oProperties = new FBKeyValueT[propertiesLength()];
        for (int _j2 = 0; _j2 < propertiesLength(); _j2++) {
            _oProperties[_j2] = properties(_j2) != null ? properties(_j2).unpack() : null;
        }
        _o.setProperties(_oProperties);
        FBKeyValueT[] _oControllers = new FBKeyValueT[controllersLength()];
        for (int _j3 = 0; _j3 < controllersLength(); _j3++) {
            _oControllers[_j3] = controllers(_j3) != null ? controllers(_j3).unpack() : null;
        }
        _o.setControllers(_oControllers);
        FBKeyValueIntT[] _oPropertyModifiers = new FBKeyValueIntT[propertyModifiersLength()];
        for (int _j4 = 0; _j4 < propertyModifiersLength(); _j4++) {
            _oPropertyModifiers[_j4] = propertyModifiers(_j4) != null ? propertyModifiers(_j4).unpack() : null;
        }
        _o.setPropertyModifiers(_oPropertyModifiers);
    }

    /**
     * A null object maps to offset 0, the FlatBuffers marker for an absent field, which the caller
     * passes into the parent's field.
     */
    public static int pack(FlatBufferBuilder builder, FBNodeT _o) {
        if (_o == null) {
            return 0;
        }
        int _type = 0;
        if (_o.getType() != null) {
            throw null;
        }
        int _childNodeList = 0;
        if (_o.getChildNodeList() != null) {
            int[] _childNodeList2 = new int[_o.getChildNodeList().length];
            int _j = 0;
            // Children are packed recursively first, since their offsets must exist before the
            // vector that lists them.
            for (FBNodeT _e : _o.getChildNodeList()) {
                _childNodeList2[_j] = pack(builder, _e);
                _j++;
            }
            _childNodeList = createChildNodeListVector(builder, _childNodeList2);
        }
        int _properties = 0;
        if (_o.getProperties() != null) {
            int[] _properties2 = new int[_o.getProperties().length];
            int _j2 = 0;
            for (FBKeyValueT _e2 : _o.getProperties()) {
                _properties2[_j2] = FBKeyValue.pack(builder, _e2);
                _j2++;
            }
            _properties = createPropertiesVector(builder, _properties2);
        }
        int _controllers = 0;
        if (_o.getControllers() != null) {
            int[] _controllers2 = new int[_o.getControllers().length];
            int _j3 = 0;
            for (FBKeyValueT _e3 : _o.getControllers()) {
                _controllers2[_j3] = FBKeyValue.pack(builder, _e3);
                _j3++;
            }
            _controllers = createControllersVector(builder, _controllers2);
        }
        int _propertyModifiers = 0;
        if (_o.getPropertyModifiers() != null) {
            int[] _propertyModifiers2 = new int[_o.getPropertyModifiers().length];
            int _j4 = 0;
            for (FBKeyValueIntT _e4 : _o.getPropertyModifiers()) {
                _propertyModifiers2[_j4] = FBKeyValueInt.pack(builder, _e4);
                _j4++;
            }
            _propertyModifiers = createPropertyModifiersVector(builder, _propertyModifiers2);
        }
        // Each zero among these offsets stands for a field left out of the node.
        return createFBNode(builder, _type, _childNodeList, _properties, _controllers, _propertyModifiers);
    }
}
