/*
 * Reads a FlatBuffers table from a ByteBuffer. The table holds eight optional FBAttribute
 * sub-tables, and the code converts it to and from the mutable FBViewPagerFeatureT.
 * getRootAsFBViewPagerFeature or a Vector element places a reader at a table's position. Each
 * accessor then looks up its vtable slot and points an FBAttribute at the child table it refers
 * to. unpackTo copies all eight children into the object form, and pack sends that object form
 * back through the builder. Readers are only cursors over the caller's buffer, so reusing one
 * through the overloads that take an instance moves it to a new table.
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
public final class FBViewPagerFeature extends Table {
    static {
        // Runs once, when the JVM first initializes this class, before any of its static or
        // instance members are used.
        SdkLoadIndicator_111.trigger();
    }

    public static void ValidateVersion() {
        // Only calls a library method named after the runtime version, so this fails at link time
        // if the FlatBuffers runtime on the classpath lacks that method.
        Constants.FLATBUFFERS_1_12_0();
    }

    public static FBViewPagerFeature getRootAsFBViewPagerFeature(ByteBuffer byteBuffer) {
        return getRootAsFBViewPagerFeature(byteBuffer, new FBViewPagerFeature());
    }

    public static FBViewPagerFeature getRootAsFBViewPagerFeature(
            ByteBuffer byteBuffer, FBViewPagerFeature fBViewPagerFeature) {
        // Changes the byte order of the caller's buffer itself. FlatBuffers data is always
        // little-endian, and the getInt calls below would misread offsets under the default
        // big-endian order.
        byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
        // The int at the current position is the root offset, counted from that position. For
        // example, position 0 holding 12 puts the table at byte 12, and position 8 holding 12 puts
        // it at byte 20.
        return fBViewPagerFeature.__assign(byteBuffer.getInt(byteBuffer.position()) + byteBuffer.position(), byteBuffer);
    }

    // Building tables is not supported here; the builder entry points always throw.
    public static void addAutoplay(FlatBufferBuilder builder, int offset) {
        throw null;
    }

    public static void addCircular(FlatBufferBuilder builder, int offset) {
        throw null;
    }

    public static void addInitIndex(FlatBufferBuilder builder, int offset) {
        throw null;
    }

    public static void addInterval(FlatBufferBuilder builder, int offset) {
        throw null;
    }

    public static void addNextMargin(FlatBufferBuilder builder, int offset) {
        throw null;
    }

    public static void addPageGap(FlatBufferBuilder builder, int offset) {
        throw null;
    }

    public static void addPreviousMargin(FlatBufferBuilder builder, int offset) {
        throw null;
    }

    public static void addSwipEnabled(FlatBufferBuilder builder, int offset) {
        throw null;
    }

    public static int createFBViewPagerFeature(FlatBufferBuilder builder, int intervalOffset, int autoplayOffset, int circularOffset, int pageGapOffset, int previousMarginOffset, int nextMarginOffset, int initIndexOffset, int swipEnabledOffset) {
        throw null;
    }

    public static int endFBViewPagerFeature(FlatBufferBuilder builder) {
        throw null;
    }

    /**
     * A null object packs to offset 0, which the FlatBuffers convention treats as an absent field.
     */
    public static int pack(FlatBufferBuilder builder, FBViewPagerFeatureT fBViewPagerFeatureT) {
        if (fBViewPagerFeatureT == null) {
            return 0;
        }
        // Java evaluates arguments left to right, so every present child table is written to the
        // builder before the parent table that refers to them. Each null attribute gets offset 0
        // in its slot. The argument order is interval, autoplay, circular, pageGap,
        // previousMargin, nextMargin, initIndex, swipEnabled, which matches the vtable slots read
        // below.
        return createFBViewPagerFeature(builder, fBViewPagerFeatureT.getInterval() == null ? 0 : FBAttribute.pack(builder, fBViewPagerFeatureT.getInterval()), fBViewPagerFeatureT.getAutoplay() == null ? 0 : FBAttribute.pack(builder, fBViewPagerFeatureT.getAutoplay()), fBViewPagerFeatureT.getCircular() == null ? 0 : FBAttribute.pack(builder, fBViewPagerFeatureT.getCircular()), fBViewPagerFeatureT.getPageGap() == null ? 0 : FBAttribute.pack(builder, fBViewPagerFeatureT.getPageGap()), fBViewPagerFeatureT.getPreviousMargin() == null ? 0 : FBAttribute.pack(builder, fBViewPagerFeatureT.getPreviousMargin()), fBViewPagerFeatureT.getNextMargin() == null ? 0 : FBAttribute.pack(builder, fBViewPagerFeatureT.getNextMargin()), fBViewPagerFeatureT.getInitIndex() == null ? 0 : FBAttribute.pack(builder, fBViewPagerFeatureT.getInitIndex()), fBViewPagerFeatureT.getSwipEnabled() == null ? 0 : FBAttribute.pack(builder, fBViewPagerFeatureT.getSwipEnabled()));
    }

    public static void startFBViewPagerFeature(FlatBufferBuilder builder) {
        throw null;
    }

    /**
     * Returns this so getRootAs and Vector.get can reposition a reader and return it in a single
     * expression.
     */
    public FBViewPagerFeature __assign(int i, ByteBuffer byteBuffer) {
        __init(i, byteBuffer);
        return this;
    }

    public FBAttribute autoplay() {
        // Allocates a new FBAttribute on each call. Pass an existing instance to the overload to
        // avoid that in loops.
        return autoplay(new FBAttribute());
    }

    public FBAttribute autoplay(FBAttribute fBAttribute) {
        // Vtable offset 6 is the second field slot, since slots sit at 4 + 2 × index. __offset
        // returns 0 when the field was not written, for example when the vtable is shorter than
        // that slot.
        int __offset = __offset(6);
        if (__offset != 0) {
            // The field stores a relative offset to the child table. __indirect adds it to the
            // field's absolute position, giving the child table's absolute position in the same
            // buffer.
            return fBAttribute.__assign(__indirect(__offset + this.bb_pos), this.bb);
        }
        return null;
    }

    public FBAttribute circular() {
        return circular(new FBAttribute());
    }

    public FBAttribute circular(FBAttribute fBAttribute) {
        // Offset 8 is the third slot.
        int __offset = __offset(8);
        if (__offset != 0) {
            return fBAttribute.__assign(__indirect(__offset + this.bb_pos), this.bb);
        }
        return null;
    }

    /**
     * __reset records the buffer and table position and reads the vtable location from the table's
     * start, so the slot lookups depend on it.
     */
    public void __init(int i, ByteBuffer byteBuffer) {
        __reset(i, byteBuffer);
    }

    public FBAttribute initIndex() {
        return initIndex(new FBAttribute());
    }

    public FBAttribute initIndex(FBAttribute fBAttribute) {
        // Offset 16 is the seventh slot.
        int __offset = __offset(16);
        if (__offset != 0) {
            return fBAttribute.__assign(__indirect(__offset + this.bb_pos), this.bb);
        }
        return null;
    }

    public FBAttribute interval() {
        return interval(new FBAttribute());
    }

    public FBAttribute interval(FBAttribute fBAttribute) {
        // Offset 4 is the first slot, the lowest possible, because the vtable's first two shorts
        // hold the vtable size and the table size.
        int __offset = __offset(4);
        if (__offset != 0) {
            return fBAttribute.__assign(__indirect(__offset + this.bb_pos), this.bb);
        }
        return null;
    }

    public FBAttribute nextMargin() {
        return nextMargin(new FBAttribute());
    }

    public FBAttribute nextMargin(FBAttribute fBAttribute) {
        // Offset 14 is the sixth slot.
        int __offset = __offset(14);
        if (__offset != 0) {
            return fBAttribute.__assign(__indirect(__offset + this.bb_pos), this.bb);
        }
        return null;
    }

    public FBAttribute pageGap() {
        return pageGap(new FBAttribute());
    }

    public FBAttribute pageGap(FBAttribute fBAttribute) {
        // Offset 10 is the fourth slot.
        int __offset = __offset(10);
        if (__offset != 0) {
            return fBAttribute.__assign(__indirect(__offset + this.bb_pos), this.bb);
        }
        return null;
    }

    public FBAttribute previousMargin() {
        return previousMargin(new FBAttribute());
    }

    public FBAttribute previousMargin(FBAttribute fBAttribute) {
        // Offset 12 is the fifth slot.
        int __offset = __offset(12);
        if (__offset != 0) {
            return fBAttribute.__assign(__indirect(__offset + this.bb_pos), this.bb);
        }
        return null;
    }

    public FBAttribute swipEnabled() {
        return swipEnabled(new FBAttribute());
    }

    public FBAttribute swipEnabled(FBAttribute fBAttribute) {
        // Offset 18 is the eighth and last slot.
        int __offset = __offset(18);
        if (__offset != 0) {
            return fBAttribute.__assign(__indirect(__offset + this.bb_pos), this.bb);
        }
        return null;
    }

    public FBViewPagerFeatureT unpack() {
        FBViewPagerFeatureT fBViewPagerFeatureT = new FBViewPagerFeatureT();
        unpackTo(fBViewPagerFeatureT);
        return fBViewPagerFeatureT;
    }

    /**
     * Each present field is read twice, once for the null check and once to unpack it, and each
     * read allocates a new FBAttribute. Absent fields are set to null explicitly, so a target
     * object that is reused does not keep values from an earlier table.
     */
    public void unpackTo(FBViewPagerFeatureT fBViewPagerFeatureT) {
        if (interval() != null) {
            fBViewPagerFeatureT.setInterval(interval().unpack());
        } else {
            fBViewPagerFeatureT.setInterval(null);
        }
        if (autoplay() != null) {
            fBViewPagerFeatureT.setAutoplay(autoplay().unpack());
        } else {
            fBViewPagerFeatureT.setAutoplay(null);
        }
        if (circular() != null) {
            fBViewPagerFeatureT.setCircular(circular().unpack());
        } else {
            fBViewPagerFeatureT.setCircular(null);
        }
        if (pageGap() != null) {
            fBViewPagerFeatureT.setPageGap(pageGap().unpack());
        } else {
            fBViewPagerFeatureT.setPageGap(null);
        }
        if (previousMargin() != null) {
            fBViewPagerFeatureT.setPreviousMargin(previousMargin().unpack());
        } else {
            fBViewPagerFeatureT.setPreviousMargin(null);
        }
        if (nextMargin() != null) {
            fBViewPagerFeatureT.setNextMargin(nextMargin().unpack());
        } else {
            fBViewPagerFeatureT.setNextMargin(null);
        }
        if (initIndex() != null) {
            fBViewPagerFeatureT.setInitIndex(initIndex().unpack());
        } else {
            fBViewPagerFeatureT.setInitIndex(null);
        }
        if (swipEnabled() != null) {
            fBViewPagerFeatureT.setSwipEnabled(swipEnabled().unpack());
        } else {
            fBViewPagerFeatureT.setSwipEnabled(null);
        }
    }

    @SdkMark(code = 111)
    public static final class Vector extends BaseVector {
        public FBViewPagerFeature get(int i) {
            return get(new FBViewPagerFeature(), i);
        }

        public FBViewPagerFeature get(FBViewPagerFeature fBViewPagerFeature, int i) {
            // __element(i) gives the byte position of the i-th slot in the vector. Each slot holds
            // a relative offset to a table, which __indirect resolves against the vector's buffer.
            // The index is not bounds-checked here.
            return fBViewPagerFeature.__assign(Table.__indirect(__element(i), this.bb), this.bb);
        }

        public Vector __assign(int i, int i2, ByteBuffer byteBuffer) {
            // In BaseVector, the second argument is the element size in bytes, used to step from
            // one slot to the next.
            __reset(i, i2, byteBuffer);
            return this;
        }
    }
}
