/*
 * Holds a count, a label and six double values as a lite protocol-buffer message; with no presence
 * mask, a field counts as present only when it is non-zero or non-empty. dynamicMethod merges
 * another instance through a visitor, parses fields 1 to 8 from a CodedInputStream, and supplies
 * new instances, builders and a lazily made shared parser. writeTo emits each non-default field in
 * field-number order, sending doubles through WireUtil.writeDouble as fixed 64-bit values, and
 * getSerializedSize adds up the matching sizes under the same tests. The Builder calls copyOnWrite
 * before each write and reads values from its current instance.
 */
package com.norratra.ad.proto;

import com.norratra.ad.protobuf.CodedInputStream;
import com.norratra.ad.protobuf.CodedOutputStream;
import com.norratra.ad.protobuf.ExtensionRegistryLite;
import com.norratra.ad.protobuf.GeneratedMessageLite;
import com.norratra.ad.protobuf.Internal;
import com.norratra.ad.protobuf.InvalidProtocolBufferException;
import com.norratra.ad.protobuf.MessageLiteOrBuilder;
import com.norratra.ad.protobuf.Parser;

import java.io.IOException;

public final class StatsInfo extends GeneratedMessageLite<StatsInfo, StatsInfo.Builder> implements MessageLiteOrBuilder {
   /**
    * Shared empty instance, made immutable in the static block; newBuilder and the parser both
    * start from it.
    */
   public static final StatsInfo DEFAULT_INSTANCE = new StatsInfo();
   /**
    * Created once, on first request in dynamicMethod; volatile supports the unlocked null check
    * there.
    */
   public static volatile GeneratedMessageLite.DefaultInstanceBasedParser<StatsInfo> PARSER = null;
   /**
    * Wire field numbers: primaryValue_ 1, label_ 2, count_ 3, then secondaryValue_,
    * tertiaryValue_, quaternaryValue_, quinaryValue_ and senaryValue_ as 4 to 8.
    */
   public int count_;
   public double primaryValue_;
   public double quaternaryValue_;
   public double quinaryValue_;
   public double secondaryValue_;
   public double senaryValue_;
   public double tertiaryValue_;
   public String label_ = "";

   static {
      DEFAULT_INSTANCE.makeImmutable();
   }

   public static StatsInfo getDefaultInstance() {
      return DEFAULT_INSTANCE;
   }

   /**
    * Returns a builder that starts from the empty default instance.
    */
   public static Builder newBuilder() {
      return DEFAULT_INSTANCE.toBuilder();
   }

   /**
    * Returns the same lazily created parser that dynamicMethod hands out.
    */
   public static Parser<StatsInfo> parser() {
      return DEFAULT_INSTANCE.getParserForType();
   }

   @Override // l_2
   public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg, Object extra) {
      switch (method.ordinal()) {
         case 0:
            return DEFAULT_INSTANCE;
         case 1:
            // Merge branch: presence on each side is value != 0.0 for doubles, != 0 for count_ and
            // non-empty for label_, so an explicit zero or empty string counts as unset.
            GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg;
            StatsInfo statsInfo = (StatsInfo) extra;
            double primary = this.primaryValue_;
            // -0.0 != 0.0 is false in Java, so negative zero also counts as absent, while NaN
            // counts as present.
            boolean hasPrimary = primary != 0.0d;
            double otherPrimary = statsInfo.primaryValue_;
            this.primaryValue_ = visitor.visitDouble(hasPrimary, primary, otherPrimary != 0.0d, otherPrimary);
            this.label_ = visitor.visitString(!this.label_.isEmpty(), this.label_, !statsInfo.label_.isEmpty(), statsInfo.label_);
            int count = this.count_;
            int otherCount = statsInfo.count_;
            this.count_ = visitor.visitInt(count != 0, count, otherCount != 0, otherCount);
            double secondary = this.secondaryValue_;
            boolean hasSecondary = secondary != 0.0d;
            double otherSecondary = statsInfo.secondaryValue_;
            this.secondaryValue_ = visitor.visitDouble(hasSecondary, secondary, otherSecondary != 0.0d, otherSecondary);
            double tertiary = this.tertiaryValue_;
            boolean hasTertiary = tertiary != 0.0d;
            double otherTertiary = statsInfo.tertiaryValue_;
            this.tertiaryValue_ = visitor.visitDouble(hasTertiary, tertiary, otherTertiary != 0.0d, otherTertiary);
            double quaternary = this.quaternaryValue_;
            boolean hasQuaternary = quaternary != 0.0d;
            double otherQuaternary = statsInfo.quaternaryValue_;
            this.quaternaryValue_ = visitor.visitDouble(hasQuaternary, quaternary, otherQuaternary != 0.0d, otherQuaternary);
            double quinary = this.quinaryValue_;
            boolean hasQuinary = quinary != 0.0d;
            double otherQuinary = statsInfo.quinaryValue_;
            this.quinaryValue_ = visitor.visitDouble(hasQuinary, quinary, otherQuinary != 0.0d, otherQuinary);
            double senary = this.senaryValue_;
            boolean hasSenary = senary != 0.0d;
            double otherSenary = statsInfo.senaryValue_;
            this.senaryValue_ = visitor.visitDouble(hasSenary, senary, otherSenary != 0.0d, otherSenary);
            return this;
        case 2:
            // Parse loop: it stops at tag 0 or when skipField returns false; other unknown tags
            // are skipped and not stored, so writeTo never emits them.
            CodedInputStream input = (CodedInputStream) arg;
            ExtensionRegistryLite registry = (ExtensionRegistryLite) extra;
            boolean done = false;
            while (!done) {
                try {
                    int tag = input.readTag();
                    if (tag != 0) {
                        // Tag = field << 3 | wire type: 9 is field 1 as 64-bit (1<<3|1), 18 is
                        // field 2 length-delimited, 24 is field 3 varint, and 33, 41, 49, 57 and
                        // 65 are fields 4 to 8 as 64-bit.
                        if (tag != 9) {
                            if (tag != 18) {
                                if (tag != 24) {
                                    if (tag != 33) {
                                        if (tag != 41) {
                                            if (tag != 49) {
                                                if (tag != 57) {
                                                    if (tag != 65) {
                                                        if (input.skipField(tag)) {
                                                            continue;
                                                        }
                                                    } else {
                                                        // A double arrives as its raw 64 bits, read
                                                        // little-endian by readFixed64, and longBitsToDouble
                                                        // rebuilds it.
                                                        this.senaryValue_ = Double.longBitsToDouble(input.readFixed64());
                                                        continue;
                                                    }
                                                } else {
                                                    this.quinaryValue_ = Double.longBitsToDouble(input.readFixed64());
                                                    continue;
                                                }
                                            } else {
                                                this.quaternaryValue_ = Double.longBitsToDouble(input.readFixed64());
                                                continue;
                                            }
                                        } else {
                                            this.tertiaryValue_ = Double.longBitsToDouble(input.readFixed64());
                                            continue;
                                        }
                                    } else {
                                        this.secondaryValue_ = Double.longBitsToDouble(input.readFixed64());
                                        continue;
                                    }
                                } else {
                                    // readInt32 reads a varint; the last value read for a repeated
                                    // tag wins, as with every field here.
                                    this.count_ = input.readInt32();
                                    continue;
                                }
                            } else {
                                this.label_ = input.readString();
                                continue;
                            }
                        } else {
                            this.primaryValue_ = Double.longBitsToDouble(input.readFixed64());
                            continue;
                        }
                    }
                    done = true;
                    } catch (InvalidProtocolBufferException e) {
                        // Parse failures leave as unchecked exceptions; an IOException is first
                        // wrapped in an InvalidProtocolBufferException with its message.
                        throw new RuntimeException(e);
                    } catch (IOException ioe) {
                        throw new RuntimeException(new InvalidProtocolBufferException(ioe.getMessage()));
                    }
                }
                // After parsing, control leaves the switch and returns DEFAULT_INSTANCE; the
                // parsed values are held in this.
                break;
            case 3:
                return null;
            case 4:
                return new StatsInfo();
            case 5:
                return new Builder();
            case 6:
                break;
            case 7:
                // Double-checked locking, so only one parser is stored even if several threads
                // race here.
                if (PARSER == null) {
                    synchronized (StatsInfo.class) {
                        if (PARSER == null) {
                            PARSER = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                        }
                    }
                }
                return PARSER;
            default:
                throw new UnsupportedOperationException();
        }
        return DEFAULT_INSTANCE;
    }

    @Override // l_2
    public final void writeTo(CodedOutputStream output) throws IOException {
        // Zero values and an empty label are skipped, so a fresh instance writes nothing; -0.0
        // equals 0.0 here and is skipped too, while NaN is written.
        double primary = this.primaryValue_;
        if (primary != 0.0d) {
            WireUtil.writeDouble(output, primary, 1);
        }
        // label_ must not be null, since both this method and getSerializedSize call isEmpty on
        // it.
        if (!this.label_.isEmpty()) {
            output.writeString(2, this.label_);
        }
        int count = this.count_;
        if (count != 0) {
            output.writeInt32(3, count);
        }
        double secondary = this.secondaryValue_;
        if (secondary != 0.0d) {
            WireUtil.writeDouble(output, secondary, 4);
        }
        double tertiary = this.tertiaryValue_;
        if (tertiary != 0.0d) {
            WireUtil.writeDouble(output, tertiary, 5);
        }
        double quaternary = this.quaternaryValue_;
        if (quaternary != 0.0d) {
            WireUtil.writeDouble(output, quaternary, 6);
        }
        double quinary = this.quinaryValue_;
        if (quinary != 0.0d) {
            WireUtil.writeDouble(output, quinary, 7);
        }
        double senary = this.senaryValue_;
        if (senary != 0.0d) {
            WireUtil.writeDouble(output, senary, 8);
        }
    }

    @Override // l_2
    public final int getSerializedSize() {
        // -1 means not yet computed; the first call stores the sum, and later calls return it
        // without reading the fields.
        int cached = this.memoizedSerializedSize;
        if (cached != -1) {
            return cached;
        }
        double primary = this.primaryValue_;
        // A double always takes eight bytes after its tag, so passing 0 instead of the value gives
        // the same size: field 1 adds 9 bytes, one tag byte plus eight.
        int size = primary != 0.0d ? 0 + CodedOutputStream.computeDoubleSize(1, 0) : 0;
        if (!this.label_.isEmpty()) {
            size += CodedOutputStream.computeStringSize(2, this.label_);
        }
        int count = this.count_;
        if (count != 0) {
            // A count of 5 adds 2 bytes (tag 24 and one varint byte); a negative count is
            // sign-extended and adds 11.
            size += CodedOutputStream.computeInt32Size(3, count);
        }
        double secondary = this.secondaryValue_;
        if (secondary != 0.0d) {
            size += CodedOutputStream.computeDoubleSize(4, 0);
        }
        double tertiary = this.tertiaryValue_;
        if (tertiary != 0.0d) {
            size += CodedOutputStream.computeDoubleSize(5, 0);
        }
        double quaternary = this.quaternaryValue_;
        if (quaternary != 0.0d) {
            size += CodedOutputStream.computeDoubleSize(6, 0);
        }
        double quinary = this.quinaryValue_;
        if (quinary != 0.0d) {
            size += CodedOutputStream.computeDoubleSize(7, 0);
        }
        double senary = this.senaryValue_;
        if (senary != 0.0d) {
            size += CodedOutputStream.computeDoubleSize(8, 0);
        }
        this.memoizedSerializedSize = size;
        return size;
    }

    /**
     * Each setter calls copyOnWrite before writing to instance, the message the builder wraps;
     * getters read that message directly.
     */
    public static final class Builder extends GeneratedMessageLite.Builder<StatsInfo, Builder> implements MessageLiteOrBuilder {
        public Builder() {
            super(StatsInfo.getDefaultInstance());
        }

        public final void setCount(int count) {
            copyOnWrite();
            ((StatsInfo) this.instance).count_ = count;
        }

        public final int getCount() {
            return ((StatsInfo) this.instance).count_;
        }

        /**
         * label must be non-null, because writeTo and getSerializedSize call isEmpty on the stored
         * value.
         */
        public final void setLabel(String label) {
            copyOnWrite();
            ((StatsInfo) this.instance).label_ = label;
        }

        public final String getLabel() {
            return ((StatsInfo) this.instance).label_;
        }

        /**
         * Setting 0.0 leaves the field off the wire, since writeTo skips zero doubles.
         */
        public final void setPrimaryValue(double value) {
            copyOnWrite();
            ((StatsInfo) this.instance).primaryValue_ = value;
        }

        public final double getPrimaryValue() {
            return ((StatsInfo) this.instance).primaryValue_;
        }

        public final void setQuaternaryValue(double value) {
            copyOnWrite();
            ((StatsInfo) this.instance).quaternaryValue_ = value;
        }

        public final double getQuaternaryValue() {
            return ((StatsInfo) this.instance).quaternaryValue_;
        }

        public final void setSecondaryValue(double value) {
            copyOnWrite();
            ((StatsInfo) this.instance).secondaryValue_ = value;
        }

        public final double getSecondaryValue() {
            return ((StatsInfo) this.instance).secondaryValue_;
        }

        public final void setTertiaryValue(double value) {
            copyOnWrite();
            ((StatsInfo) this.instance).tertiaryValue_ = value;
        }

        public final double getTertiaryValue() {
            return ((StatsInfo) this.instance).tertiaryValue_;
        }
    }
}
