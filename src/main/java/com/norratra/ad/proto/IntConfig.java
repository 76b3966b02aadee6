package com.norratra.ad.proto;

import com.norratra.ad.f4.j_2;
import com.norratra.ad.f4.l_2;
import com.norratra.ad.f4.o_2;
import com.norratra.ad.f4.w_2;
import com.norratra.ad.f4.y_2;
import java.io.IOException;

/**
 * Message of six int fields with no presence bits. A field counts as set only when it is nonzero,
 * so writing, sizing and merging all treat 0 as absent, and a stored 0 never reaches the output.
 */
public final class IntConfig extends l_2<IntConfig, IntConfig.Builder>
    implements w_2 {
    public static final IntConfig defaultInstance;
    /**
     * Built lazily under a lock in the dispatch method. It is volatile so that a thread seeing it
     * non-null also sees it fully constructed.
     */
    public static volatile l_2.b_2<IntConfig> parser;
    public int bitrate_;
    public int duration_;
    public int flags_;
    public int height_;
    public int level_;
    public int width_;

    public static IntConfig getDefaultInstance() {
        return defaultInstance;
    }

    public static IntConfig.Builder newBuilder() {
        return defaultInstance.G();
    }

    public static y_2<IntConfig> getParser() {
        return defaultInstance.E();
    }

    public IntConfig() {
    }

    /**
     * Each setter calls D() before writing to this.b. New setters should keep that order.
     */
    public static final class Builder
        extends l_2.a_2<IntConfig, IntConfig.Builder>
        implements w_2 {
        public Builder() {
            super(IntConfig.getDefaultInstance());
        }

        public final void setDuration(int value) {
            D();
            ((IntConfig) this.b).duration_ = value;
        }

        public final void setWidth(int value) {
            D();
            ((IntConfig) this.b).width_ = value;
        }

        public final void setBitrate(int value) {
            D();
            ((IntConfig) this.b).bitrate_ = value;
        }

        public final void setHeight(int value) {
            D();
            ((IntConfig) this.b).height_ = value;
        }

        public final void setLevel(int value) {
            D();
            ((IntConfig) this.b).level_ = value;
        }
    }

    @Override
    public final void a(com.norratra.ad.f4.h_2 output) throws IOException {
        // Fields 1 to 6 are written in ascending order. Each field number here must match the one
        // s() sizes and the tag case 2 reads.
        int width = this.width_;
        if (width != 0) {
            output.d(1, width);
        }
        int height = this.height_;
        if (height != 0) {
            output.d(2, height);
        }
        int duration = this.duration_;
        if (duration != 0) {
            output.d(3, duration);
        }
        int bitrate = this.bitrate_;
        if (bitrate != 0) {
            output.d(4, bitrate);
        }
        int level = this.level_;
        if (level != 0) {
            output.d(5, level);
        }
        int flags = this.flags_;
        if (flags != 0) {
            output.d(6, flags);
        }
    }

    @Override
    public final int s() {
        // A value other than -1 in c is returned without recomputing, so the size reflects the
        // fields as they were when it was first cached.
        int memoized = this.c;
        if (memoized != -1) {
            return memoized;
        }
        int width = this.width_;
        // Under the protobuf wire format, width 320 takes a one-byte tag plus a two-byte varint, 3
        // bytes in total. Width 0 adds nothing.
        int size = width != 0 ? com.norratra.ad.f4.h_2.a(1, width) + 0 : 0;
        int height = this.height_;
        if (height != 0) {
            size += com.norratra.ad.f4.h_2.a(2, height);
        }
        int duration = this.duration_;
        if (duration != 0) {
            size += com.norratra.ad.f4.h_2.a(3, duration);
        }
        int bitrate = this.bitrate_;
        if (bitrate != 0) {
            size += com.norratra.ad.f4.h_2.a(4, bitrate);
        }
        int level = this.level_;
        if (level != 0) {
            size += com.norratra.ad.f4.h_2.a(5, level);
        }
        int flags = this.flags_;
        if (flags != 0) {
            size += com.norratra.ad.f4.h_2.a(6, flags);
        }
        this.c = size;
        return size;
    }

    @Override
    public final Object a(l_2.h_2 method, Object argument, Object extraArgument) {
        // Dispatch is by the ordinal of l_2.h_2, so the order of that enum's constants decides
        // which case runs. Reordering them sends calls to the wrong branch.
        switch (method.ordinal()) {
            case 0:
                return defaultInstance;
            case 1: {
                // merge the fields of another message through the visitor
                l_2.i_2 visitor = (l_2.i_2) argument;
                IntConfig intConfig = (IntConfig) extraArgument;
                int width = this.width_;
                // Presence is inferred from a nonzero value, so an explicit 0 in either message
                // looks the same as unset.
                boolean hasWidth = width != 0;
                int otherWidth = intConfig.width_;
                this.width_ = visitor.a(width, otherWidth, hasWidth, otherWidth != 0);
                int height = this.height_;
                boolean hasHeight = height != 0;
                int otherHeight = intConfig.height_;
                this.height_ = visitor.a(height, otherHeight, hasHeight, otherHeight != 0);
                int duration = this.duration_;
                boolean hasDuration = duration != 0;
                int otherDuration = intConfig.duration_;
                this.duration_ = visitor.a(duration, otherDuration, hasDuration, otherDuration != 0);
                int bitrate = this.bitrate_;
                boolean hasBitrate = bitrate != 0;
                int otherBitrate = intConfig.bitrate_;
                this.bitrate_ = visitor.a(bitrate, otherBitrate, hasBitrate, otherBitrate != 0);
                int level = this.level_;
                boolean hasLevel = level != 0;
                int otherLevel = intConfig.level_;
                this.level_ = visitor.a(level, otherLevel, hasLevel, otherLevel != 0);
                int flags = this.flags_;
                boolean hasFlags = flags != 0;
                int otherFlags = intConfig.flags_;
                this.flags_ = visitor.a(flags, otherFlags, hasFlags, otherFlags != 0);
                return this;
            }
            case 2: {
                // read fields from the input stream until its end or an unknown tag that cannot be skipped
                com.norratra.ad.f4.g_2 input = (com.norratra.ad.f4.g_2) argument;
                j_2 extensionRegistry = (j_2) extraArgument;
                boolean done = false;
                while (!done) {
                    try {
                        // A tag is field << 3 | wire type, so 8 is field 1 as a varint and 48 is
                        // field 6. Tag 0 marks the end of input.
                        int tag = input.n();
                        if (tag == 0) {
                            done = true;
                        } else if (tag == 8) {
                            this.width_ = input.j();
                        } else if (tag == 16) {
                            this.height_ = input.j();
                        } else if (tag == 24) {
                            this.duration_ = input.j();
                        } else if (tag == 32) {
                            this.bitrate_ = input.j();
                        } else if (tag == 40) {
                            this.level_ = input.j();
                        } else if (tag == 48) {
                            this.flags_ = input.j();
                        } else if (!input.f(tag)) {
                            done = true;
                        }
                    } catch (o_2 e) {
                        throw new RuntimeException(e);
                    } catch (IOException e2) {
                        throw new RuntimeException(new o_2(e2.getMessage()));
                    }
                }
                break;
            }
            case 3:
                return null;
            case 4:
                return new IntConfig();
            case 5:
                return new IntConfig.Builder();
            case 6:
                break;
            case 7:
                // The second null check stops two threads that both passed the first one from each
                // creating a parser.
                if (parser == null) {
                    synchronized (IntConfig.class) {
                        if (parser == null) {
                            parser = new l_2.b_2<>(defaultInstance);
                        }
                    }
                }
                return parser;
            default:
                throw new UnsupportedOperationException();
        }
        // Case 2, after parsing, and case 6 both end here and return the default instance, not
        // this.
        return defaultInstance;
    }

    static {
        IntConfig intConfig = new IntConfig();
        // The instance is assigned before F() runs, so getDefaultInstance and the Builder
        // constructor never see null once the class is initialized.
        defaultInstance = intConfig;
        intConfig.F();
    }
}
