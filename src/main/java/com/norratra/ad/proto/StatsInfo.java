package com.norratra.ad.proto;

import java.io.IOException;

/**
 * Eight fields without presence bits: a double, the label or the count counts as set only when it
 * differs from 0.0, empty or 0. Field numbers: 1 primary, 2 label, 3 count, 4 secondary, 5
 * tertiary, 6 quaternary, 7 quinary, 8 senary.
 */
public final class StatsInfo extends com.norratra.ad.f4.l_2<StatsInfo, StatsInfo.Builder> implements com.norratra.ad.f4.w_2 {
   public static final StatsInfo DEFAULT_INSTANCE = new StatsInfo();
   public static volatile com.norratra.ad.f4.l_2.b_2 PARSER = null;
   public int count_;
   public double primaryValue_;
   public double quaternaryValue_;
   public double quinaryValue_;
   public double secondaryValue_;
   public double senaryValue_;
   public double tertiaryValue_;
   public String label_ = "";

   static {
      DEFAULT_INSTANCE.F();
   }

   public static StatsInfo getDefaultInstance() {
      return DEFAULT_INSTANCE;
   }

   public static Builder newBuilder() {
      return DEFAULT_INSTANCE.G();
   }

   public static com.norratra.ad.f4.y_2<StatsInfo> parser() {
      return DEFAULT_INSTANCE.E();
   }

   @Override // com.norratra.ad.f4.l_2
   public final Object a(com.norratra.ad.f4.l_2.h_2 method, Object arg, Object extra) {
      switch (method.ordinal()) {
         case 0:
            return DEFAULT_INSTANCE;
         case 1:
            com.norratra.ad.f4.l_2.i_2 visitor = (com.norratra.ad.f4.l_2.i_2) arg;
            StatsInfo statsInfo = (StatsInfo) extra;
            double primary = this.primaryValue_;
            // Zero counts as absent, the same test the writer uses. In Java -0.0 == 0.0, so a
            // negative zero is treated as unset too.
            boolean hasPrimary = primary != 0.0d;
            double otherPrimary = statsInfo.primaryValue_;
            this.primaryValue_ = visitor.a(hasPrimary, primary, otherPrimary != 0.0d, otherPrimary);
            // label_ must not be null: isEmpty() is called on both sides here, and again when
            // writing and sizing.
            this.label_ = visitor.a(!this.label_.isEmpty(), this.label_, !statsInfo.label_.isEmpty(), statsInfo.label_);
            int count = this.count_;
            int otherCount = statsInfo.count_;
            // The argument order differs from the double calls: both values first, then both
            // presence flags.
            this.count_ = visitor.a(count, otherCount, count != 0, otherCount != 0);
            double secondary = this.secondaryValue_;
            boolean hasSecondary = secondary != 0.0d;
            double otherSecondary = statsInfo.secondaryValue_;
            this.secondaryValue_ = visitor.a(hasSecondary, secondary, otherSecondary != 0.0d, otherSecondary);
            double tertiary = this.tertiaryValue_;
            boolean hasTertiary = tertiary != 0.0d;
            double otherTertiary = statsInfo.tertiaryValue_;
            this.tertiaryValue_ = visitor.a(hasTertiary, tertiary, otherTertiary != 0.0d, otherTertiary);
            double quaternary = this.quaternaryValue_;
            boolean hasQuaternary = quaternary != 0.0d;
            double otherQuaternary = statsInfo.quaternaryValue_;
            this.quaternaryValue_ = visitor.a(hasQuaternary, quaternary, otherQuaternary != 0.0d, otherQuaternary);
            double quinary = this.quinaryValue_;
            boolean hasQuinary = quinary != 0.0d;
            double otherQuinary = statsInfo.quinaryValue_;
            this.quinaryValue_ = visitor.a(hasQuinary, quinary, otherQuinary != 0.0d, otherQuinary);
            double senary = this.senaryValue_;
            boolean hasSenary = senary != 0.0d;
            double otherSenary = statsInfo.senaryValue_;
            this.senaryValue_ = visitor.a(hasSenary, senary, otherSenary != 0.0d, otherSenary);
            return this;
        case 2:
            com.norratra.ad.f4.g_2 input = (com.norratra.ad.f4.g_2) arg;
            com.norratra.ad.f4.j_2 registry = (com.norratra.ad.f4.j_2) extra;
            boolean done = false;
            while (!done) {
                try {
                    int tag = input.n();
                    // A zero tag ends parsing.
                    if (tag != 0) {
                        // A tag is the field number times 8 plus wire type: 9 = 1*8+1 (64-bit), 18
                        // = 2*8+2 (length-delimited), 24 = 3*8+0 (varint), and 33, 41, 49, 57, 65
                        // are fields 4 to 8 with type 1. A field that arrives with any other wire
                        // type has a different tag and goes to f(tag).
                        if (tag != 9) {
                            if (tag != 18) {
                                if (tag != 24) {
                                    if (tag != 33) {
                                        if (tag != 41) {
                                            if (tag != 49) {
                                                if (tag != 57) {
                                                    if (tag != 65) {
                                                        // Any other tag goes to f(tag); a false result ends
                                                        // the loop like a zero tag.
                                                        if (input.f(tag)) {
                                                            continue;
                                                        }
                                                    } else {
                                                        // The 64 bits are reinterpreted directly, matching
                                                        // WireUtil.writeDouble, so infinities and NaN come
                                                        // back as infinities and NaN.
                                                        this.senaryValue_ = Double.longBitsToDouble(input.i());
                                                        continue;
                                                    }
                                                } else {
                                                    this.quinaryValue_ = Double.longBitsToDouble(input.i());
                                                    continue;
                                                }
                                            } else {
                                                this.quaternaryValue_ = Double.longBitsToDouble(input.i());
                                                continue;
                                            }
                                        } else {
                                            this.tertiaryValue_ = Double.longBitsToDouble(input.i());
                                            continue;
                                        }
                                    } else {
                                        this.secondaryValue_ = Double.longBitsToDouble(input.i());
                                        continue;
                                    }
                                } else {
                                    this.count_ = input.j();
                                    continue;
                                }
                            } else {
                                this.label_ = input.m();
                                continue;
                            }
                        } else {
                            this.primaryValue_ = Double.longBitsToDouble(input.i());
                            continue;
                        }
                    }
                    done = true;
                    } catch (com.norratra.ad.f4.o_2 e) {
                        throw new RuntimeException(e);
                    } catch (IOException ioe) {
                        throw new RuntimeException(new com.norratra.ad.f4.o_2(ioe.getMessage()));
                    }
                }
                // Parsed values stay in this object's fields; the branch returns DEFAULT_INSTANCE.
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
                // Double-checked locking on the volatile PARSER creates only one parser under
                // concurrent first use.
                if (PARSER == null) {
                    synchronized (StatsInfo.class) {
                        if (PARSER == null) {
                            PARSER = new com.norratra.ad.f4.l_2.b_2<>(DEFAULT_INSTANCE);
                        }
                    }
                }
                return PARSER;
            default:
                throw new UnsupportedOperationException();
        }
        return DEFAULT_INSTANCE;
    }

    @Override // com.norratra.ad.f4.l_2
    public final void a(com.norratra.ad.f4.h_2 output) throws IOException {
        double primary = this.primaryValue_;
        // 0.0 and -0.0 are both skipped, so a negative zero reads back as positive zero. NaN
        // compares unequal to 0.0 and is written.
        if (primary != 0.0d) {
            WireUtil.writeDouble(output, primary, 1);
        }
        if (!this.label_.isEmpty()) {
            output.b(2, this.label_);
        }
        int count = this.count_;
        if (count != 0) {
            output.d(3, count);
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

    @Override // com.norratra.ad.f4.l_2
    public final int s() {
        // -1 means not yet computed; any other value is returned without reading the fields again.
        int cached = this.c;
        if (cached != -1) {
            return cached;
        }
        double primary = this.primaryValue_;
        // Doubles pass only their field number because a 64-bit fixed value has the same width for
        // any double. Field 1, for example, takes 1 tag byte plus 8 data bytes.
        int size = primary != 0.0d ? 0 + com.norratra.ad.f4.h_2.a(1) : 0;
        if (!this.label_.isEmpty()) {
            size += com.norratra.ad.f4.h_2.a(2, this.label_);
        }
        int count = this.count_;
        if (count != 0) {
            size += com.norratra.ad.f4.h_2.a(3, count);
        }
        double secondary = this.secondaryValue_;
        if (secondary != 0.0d) {
            size += com.norratra.ad.f4.h_2.a(4);
        }
        double tertiary = this.tertiaryValue_;
        if (tertiary != 0.0d) {
            size += com.norratra.ad.f4.h_2.a(5);
        }
        double quaternary = this.quaternaryValue_;
        if (quaternary != 0.0d) {
            size += com.norratra.ad.f4.h_2.a(6);
        }
        double quinary = this.quinaryValue_;
        if (quinary != 0.0d) {
            size += com.norratra.ad.f4.h_2.a(7);
        }
        double senary = this.senaryValue_;
        if (senary != 0.0d) {
            size += com.norratra.ad.f4.h_2.a(8);
        }
        this.c = size;
        return size;
    }

    /**
     * Each setter calls D() before changing this.b; new setters should keep that order. Setting
     * any number to zero or the label to empty leaves that field unwritten.
     */
    public static final class Builder extends com.norratra.ad.f4.l_2.a_2<StatsInfo, Builder> implements com.norratra.ad.f4.w_2 {
        public Builder() {
            super(StatsInfo.getDefaultInstance());
        }

        public final void setCount(int count) {
            D();
            ((StatsInfo) this.b).count_ = count;
        }

        /**
         * label must not be null; the message calls isEmpty() on it when merging, writing and
         * sizing.
         */
        public final void setLabel(String label) {
            D();
            ((StatsInfo) this.b).label_ = label;
        }

        public final void setPrimaryValue(double value) {
            D();
            ((StatsInfo) this.b).primaryValue_ = value;
        }

        public final void setQuaternaryValue(double value) {
            D();
            ((StatsInfo) this.b).quaternaryValue_ = value;
        }

        public final void setSecondaryValue(double value) {
            D();
            ((StatsInfo) this.b).secondaryValue_ = value;
        }

        public final void setTertiaryValue(double value) {
            D();
            ((StatsInfo) this.b).tertiaryValue_ = value;
        }
    }
}
