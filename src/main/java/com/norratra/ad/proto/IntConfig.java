/*
 * Holds six int32 values as a protobuf-lite message with no presence bits: width (1), height (2),
 * duration (3), bitrate (4), level (5) and flags (6). A zero value counts as unset. writeTo and
 * getSerializedSize skip zeros, and merging treats zero as absent. Builder exposes get and set
 * pairs for five of the fields, all except flags. The shared default instance is built in the
 * static block at the end of the class.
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

public final class IntConfig extends GeneratedMessageLite<IntConfig, IntConfig.Builder>
    implements MessageLiteOrBuilder {
    /**
     * Final and assigned only in the static block at the end of the class.
     */
    public static final IntConfig defaultInstance;
    public static volatile GeneratedMessageLite.DefaultInstanceBasedParser<IntConfig> parser;
    /**
     * For all six fields, 0 is indistinguishable from a value that was never set.
     */
    public int bitrate_;
    public int duration_;
    public int flags_;
    public int height_;
    public int level_;
    public int width_;

    public static IntConfig getDefaultInstance() {
        return defaultInstance;
    }

    /**
     * Starts a Builder from the shared default instance, so every field begins at 0.
     */
    public static IntConfig.Builder newBuilder() {
        return defaultInstance.toBuilder();
    }

    /**
     * Same parser that dynamicMethod case 7 creates lazily.
     */
    public static Parser<IntConfig> getParser() {
        return defaultInstance.getParserForType();
    }

    public IntConfig() {
    }

    public static final class Builder
        extends GeneratedMessageLite.Builder<IntConfig, IntConfig.Builder>
        implements MessageLiteOrBuilder {
        public Builder() {
            super(IntConfig.getDefaultInstance());
        }

        /**
         * copyOnWrite runs before every write so that the change lands in the builder's own
         * instance.
         */
        public final void setDuration(int value) {
            copyOnWrite();
            ((IntConfig) this.instance).duration_ = value;
        }

        /**
         * Reads the builder's current instance directly; getters never copy.
         */
        public final int getDuration() {
            return ((IntConfig) this.instance).duration_;
        }

        public final void setWidth(int value) {
            copyOnWrite();
            ((IntConfig) this.instance).width_ = value;
        }

        public final int getWidth() {
            return ((IntConfig) this.instance).width_;
        }

        public final void setBitrate(int value) {
            copyOnWrite();
            ((IntConfig) this.instance).bitrate_ = value;
        }

        public final int getBitrate() {
            return ((IntConfig) this.instance).bitrate_;
        }

        public final void setHeight(int value) {
            copyOnWrite();
            ((IntConfig) this.instance).height_ = value;
        }

        public final int getHeight() {
            return ((IntConfig) this.instance).height_;
        }

        public final void setLevel(int value) {
            copyOnWrite();
            ((IntConfig) this.instance).level_ = value;
        }

        public final int getLevel() {
            return ((IntConfig) this.instance).level_;
        }
    }

    /**
     * Writes nonzero fields in field-number order and skips zeros. Unknown fields are not written,
     * since the parser never keeps them. Example: width 1280 becomes tag 8 followed by a 2-byte
     * varint.
     */
    @Override
    public final void writeTo(CodedOutputStream output) throws IOException {
        int width = this.width_;
        if (width != 0) {
            output.writeInt32(1, width);
        }
        int height = this.height_;
        if (height != 0) {
            output.writeInt32(2, height);
        }
        int duration = this.duration_;
        if (duration != 0) {
            output.writeInt32(3, duration);
        }
        int bitrate = this.bitrate_;
        if (bitrate != 0) {
            output.writeInt32(4, bitrate);
        }
        int level = this.level_;
        if (level != 0) {
            output.writeInt32(5, level);
        }
        int flags = this.flags_;
        if (flags != 0) {
            output.writeInt32(6, flags);
        }
    }

    @Override
    public final int getSerializedSize() {
        // Cached after the first computation; -1 means not yet computed.
        int memoized = this.memoizedSerializedSize;
        if (memoized != -1) {
            return memoized;
        }
        int width = this.width_;
        // Example: width 1280 needs 1 tag byte plus 2 varint bytes, because 128 <= 1280 < 16384,
        // giving 3. A negative value takes 1 + 10 bytes.
        int size = width != 0 ? CodedOutputStream.computeInt32Size(1, width) + 0 : 0;
        int height = this.height_;
        if (height != 0) {
            size += CodedOutputStream.computeInt32Size(2, height);
        }
        int duration = this.duration_;
        if (duration != 0) {
            size += CodedOutputStream.computeInt32Size(3, duration);
        }
        int bitrate = this.bitrate_;
        if (bitrate != 0) {
            size += CodedOutputStream.computeInt32Size(4, bitrate);
        }
        int level = this.level_;
        if (level != 0) {
            size += CodedOutputStream.computeInt32Size(5, level);
        }
        int flags = this.flags_;
        if (flags != 0) {
            size += CodedOutputStream.computeInt32Size(6, flags);
        }
        // Holds no unknown-field size, matching writeTo, which writes none.
        this.memoizedSerializedSize = size;
        return size;
    }

    @Override
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object argument, Object extraArgument) {
        switch (method.ordinal()) {
            case 0:
                return defaultInstance;
            case 1: {
                // merge the fields of another message through the visitor
                GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) argument;
                // The other message. For each field, nonzero on either side serves as the presence
                // flag passed to the visitor.
                IntConfig intConfig = (IntConfig) extraArgument;
                int width = this.width_;
                boolean hasWidth = width != 0;
                int otherWidth = intConfig.width_;
                this.width_ = visitor.visitInt(hasWidth, width, otherWidth != 0, otherWidth);
                int height = this.height_;
                boolean hasHeight = height != 0;
                int otherHeight = intConfig.height_;
                this.height_ = visitor.visitInt(hasHeight, height, otherHeight != 0, otherHeight);
                int duration = this.duration_;
                boolean hasDuration = duration != 0;
                int otherDuration = intConfig.duration_;
                this.duration_ = visitor.visitInt(hasDuration, duration, otherDuration != 0, otherDuration);
                int bitrate = this.bitrate_;
                boolean hasBitrate = bitrate != 0;
                int otherBitrate = intConfig.bitrate_;
                this.bitrate_ = visitor.visitInt(hasBitrate, bitrate, otherBitrate != 0, otherBitrate);
                int level = this.level_;
                boolean hasLevel = level != 0;
                int otherLevel = intConfig.level_;
                this.level_ = visitor.visitInt(hasLevel, level, otherLevel != 0, otherLevel);
                int flags = this.flags_;
                boolean hasFlags = flags != 0;
                int otherFlags = intConfig.flags_;
                this.flags_ = visitor.visitInt(hasFlags, flags, otherFlags != 0, otherFlags);
                // The receiver itself is updated and returned; no new message is built.
                return this;
            }
            case 2: {
                // read fields from the input stream until its end or an unknown tag that cannot be skipped
                CodedInputStream input = (CodedInputStream) argument;
                ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) extraArgument;
                boolean done = false;
                while (!done) {
                    try {
                        // Tags 8, 16, 24, 32, 40 and 48 are fields 1 to 6 with wire type 0
                        // (varint); tag 0 means end of input.
                        int tag = input.readTag();
                        if (tag == 0) {
                            done = true;
                        } else if (tag == 8) {
                            // A later occurrence of the same tag overwrites the earlier value.
                            this.width_ = input.readInt32();
                        } else if (tag == 16) {
                            this.height_ = input.readInt32();
                        } else if (tag == 24) {
                            this.duration_ = input.readInt32();
                        } else if (tag == 32) {
                            this.bitrate_ = input.readInt32();
                        } else if (tag == 40) {
                            this.level_ = input.readInt32();
                        } else if (tag == 48) {
                            this.flags_ = input.readInt32();
                        } else if (!input.skipField(tag)) {
                            done = true;
                        }
                    } catch (InvalidProtocolBufferException e) {
                        // Parse failures leave dynamicMethod as unchecked RuntimeExceptions, with
                        // IOExceptions first rewrapped as InvalidProtocolBufferException.
                        throw new RuntimeException(e);
                    } catch (IOException e2) {
                        throw new RuntimeException(new InvalidProtocolBufferException(e2.getMessage()));
                    }
                }
                // Values are stored in this instance; the method then returns defaultInstance.
                break;
            }
            // No repeated fields here, so there is nothing to freeze.
            case 3:
                return null;
            case 4:
                return new IntConfig();
            case 5:
                return new IntConfig.Builder();
            case 6:
                break;
            case 7:
                // Double-checked locking on the class: the unlocked read is the fast path, and the
                // locked re-check keeps the parser to one instance.
                if (parser == null) {
                    synchronized (IntConfig.class) {
                        if (parser == null) {
                            parser = new GeneratedMessageLite.DefaultInstanceBasedParser<>(defaultInstance);
                        }
                    }
                }
                return parser;
            default:
                throw new UnsupportedOperationException();
        }
        return defaultInstance;
    }

    static {
        // Runs after all static field declarations and is the only assignment of the final
        // defaultInstance.
        IntConfig intConfig = new IntConfig();
        defaultInstance = intConfig;
        intConfig.makeImmutable();
    }
}
