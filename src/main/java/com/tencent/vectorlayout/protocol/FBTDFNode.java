/*
 * Reads one node of a tree out of a FlatBuffers buffer. A node holds a union, made of a type byte
 * at slot 4 and a params table at slot 6, plus a vector of child FBTDFNode tables at slot 8. The
 * type byte decides which params class unpackTo uses to read the union table, and children are
 * read recursively through this same class. unpackTo rebuilds the whole subtree as FBTDFNodeT
 * objects. pack walks the tree the other way, serializing each child and the union value before
 * the parent table that refers to them.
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
public final class FBTDFNode extends Table {
    static {
        SdkLoadIndicator_111.trigger();
    }

    public static void ValidateVersion() {
        Constants.FLATBUFFERS_1_12_0();
    }

    public void __init(int i, ByteBuffer byteBuffer) {
        __reset(i, byteBuffer);
    }

    public FBTDFNode __assign(int i, ByteBuffer byteBuffer) {
        __init(i, byteBuffer);
        return this;
    }

    public static FBTDFNode getRootAsFBTDFNode(ByteBuffer byteBuffer) {
        return getRootAsFBTDFNode(byteBuffer, new FBTDFNode());
    }

    public static FBTDFNode getRootAsFBTDFNode(ByteBuffer byteBuffer, FBTDFNode fBTDFNode) {
        byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
        // Sets little-endian order on the caller's buffer, then adds the stored root offset to the
        // current position to find the node.
        return fBTDFNode.__assign(byteBuffer.getInt(byteBuffer.position()) + byteBuffer.position(), byteBuffer);
    }

    public byte paramsType() {
        int __offset = __offset(4);
        if (__offset != 0) {
            // A single byte read inline; 0 when absent, which unpackTo treats as a node with no
            // params value.
            return this.bb.get(__offset + this.bb_pos);
        }
        return 0;
    }

    public Table params(Table table) {
        int __offset = __offset(6);
        if (__offset != 0) {
            // The caller supplies a table object whose class matches paramsType(); __union points
            // that object at the referenced table and returns it, so the cast in unpackTo holds
            // only when type and object agree.
            return __union(table, __offset + this.bb_pos);
        }
        return null;
    }

    public FBTDFNode children(int i) {
        return children(new FBTDFNode(), i);
    }

    public FBTDFNode children(FBTDFNode fBTDFNode, int i) {
        int __offset = __offset(8);
        if (__offset != 0) {
            // The offset of child i is at vector start + i*4 (child 1 at +4) and is followed to
            // the child's table; i is not range-checked.
            return fBTDFNode.__assign(__indirect(__vector(__offset) + (i * 4)), this.bb);
        }
        return null;
    }

    public int childrenLength() {
        int __offset = __offset(8);
        if (__offset != 0) {
            return __vector_len(__offset);
        }
        return 0;
    }

    public Vector childrenVector() {
        return childrenVector(new Vector());
    }

    public Vector childrenVector(Vector vector) {
        int __offset = __offset(8);
        if (__offset != 0) {
            // The view uses this class's nested Vector, so its get method returns FBTDFNode.
            return vector.__assign(__vector(__offset), 4, this.bb);
        }
        return null;
    }

    public static int createFBTDFNode(FlatBufferBuilder flatBufferBuilder, byte b, int i, int i2) {
        throw null;
    }

    public static void startFBTDFNode(FlatBufferBuilder flatBufferBuilder) {
        throw null;
    }

    public static void addParamsType(FlatBufferBuilder flatBufferBuilder, byte b) {
        throw null;
    }

    public static void addParams(FlatBufferBuilder flatBufferBuilder, int i) {
        throw null;
    }

    public static void addChildren(FlatBufferBuilder flatBufferBuilder, int i) {
        throw null;
    }

    public static int createChildrenVector(FlatBufferBuilder flatBufferBuilder, int[] iArr) {
        int length = iArr.length;
        throw null;
    }

    public static void startChildrenVector(FlatBufferBuilder flatBufferBuilder, int i) {
        throw null;
    }

    public static int endFBTDFNode(FlatBufferBuilder flatBufferBuilder) {
        throw null;
    }

    public FBTDFNodeT unpack() {
        FBTDFNodeT fBTDFNodeT = new FBTDFNodeT();
        unpackTo(fBTDFNodeT);
        return fBTDFNodeT;
    }

    public void unpackTo(FBTDFNodeT fBTDFNodeT) {
        FBTDFNodeParamsUnionUnion fBTDFNodeParamsUnionUnion = new FBTDFNodeParamsUnionUnion();
        byte paramsType = paramsType();
        // The type is recorded even when no case below matches it.
        fBTDFNodeParamsUnionUnion.setType(paramsType);
        // Types 1 to 6 each choose a params class; 0 or any other value matches no case, so the
        // union keeps its type and no value is assigned here.
        switch (paramsType) {
            case 1:
                FBWidgetParams fBWidgetParams = (FBWidgetParams) params(new FBWidgetParams());
                fBTDFNodeParamsUnionUnion.setValue(fBWidgetParams != null ? fBWidgetParams.unpack() : null);
                break;
            case 2:
                FBCollectionParams fBCollectionParams = (FBCollectionParams) params(new FBCollectionParams());
                fBTDFNodeParamsUnionUnion.setValue(fBCollectionParams != null ? fBCollectionParams.unpack() : null);
                break;
            case 3:
                FBForParams fBForParams = (FBForParams) params(new FBForParams());
                fBTDFNodeParamsUnionUnion.setValue(fBForParams != null ? fBForParams.unpack() : null);
                break;
            case 4:
                FBIfParams fBIfParams = (FBIfParams) params(new FBIfParams());
                fBTDFNodeParamsUnionUnion.setValue(fBIfParams != null ? fBIfParams.unpack() : null);
                break;
            case 5:
                FBSlotParams fBSlotParams = (FBSlotParams) params(new FBSlotParams());
                fBTDFNodeParamsUnionUnion.setValue(fBSlotParams != null ? fBSlotParams.unpack() : null);
                break;
            case 6:
                FBComponentParams fBComponentParams = (FBComponentParams) params(new FBComponentParams());
                fBTDFNodeParamsUnionUnion.setValue(fBComponentParams != null ? fBComponentParams.unpack() : null);
                break;
        }
        fBTDFNodeT.setParams(fBTDFNodeParamsUnionUnion);
        // Children are unpacked recursively, so call depth grows with tree depth; an absent vector
        // yields an empty array.
        FBTDFNodeT[] fBTDFNodeTArr = new FBTDFNodeT[childrenLength()];
        for (int i = 0; i < childrenLength(); i++) {
            fBTDFNodeTArr[i] = children(i) != null ? children(i).unpack() : null;
        }
        fBTDFNodeT.setChildren(fBTDFNodeTArr);
    }

    public static int pack(FlatBufferBuilder flatBufferBuilder, FBTDFNodeT fBTDFNodeT) {
        if (fBTDFNodeT == null) {
            return 0;
        }
        int[] iArr = null;
        // Type and value both come from the union object, so null params pack as type 0 with
        // offset 0.
        byte type = fBTDFNodeT.getParams() == null ? 0 : fBTDFNodeT.getParams().getType();
        int pack = fBTDFNodeT.getParams() == null ? 0 : FBTDFNodeParamsUnionUnion.pack(flatBufferBuilder, fBTDFNodeT.getParams());
        if (fBTDFNodeT.getChildren() != null) {
            iArr = new int[fBTDFNodeT.getChildren().length];
            for (int i = 0; i < iArr.length; i++) {
                // Each child subtree is packed completely, depth first, before the parent's vector
                // and table are written; a null child packs to 0.
                iArr[i] = pack(flatBufferBuilder, fBTDFNodeT.getChildren()[i]);
            }
        }
        // A null children array leaves the field out (offset 0) instead of writing an empty
        // vector.
        return createFBTDFNode(flatBufferBuilder, type, pack, iArr == null ? 0 : createChildrenVector(flatBufferBuilder, iArr));
    }

    @SdkMark(code = 111)
    public static final class Vector extends BaseVector {
        public Vector __assign(int i, int i2, ByteBuffer byteBuffer) {
            __reset(i, i2, byteBuffer);
            return this;
        }

        public FBTDFNode get(int i) {
            return get(new FBTDFNode(), i);
        }

        public FBTDFNode get(FBTDFNode fBTDFNode, int i) {
            // Follows the 4-byte offset in slot i to reach the child node's table.
            return fBTDFNode.__assign(__indirect(__element(i), this.bb), this.bb);
        }
    }
}
