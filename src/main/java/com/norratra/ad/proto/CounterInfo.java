/*
 * Holds four int32 values, a width, a height and x and y offsets, as a protobuf-lite message with
 * field numbers 1 to 4. Values are set through the nested Builder. writeTo encodes them,
 * getSerializedSize sizes them, and the stream case of dynamicMethod decodes tags back into the
 * fields. A field equal to zero is treated as absent: it is neither written nor counted, and it is
 * reported as unset when merging. The shared DEFAULT_INSTANCE is made immutable in the static
 * block, and every builder starts from it.
 */
package com.norratra.ad.proto;

import com.norratra.ad.protobuf.CodedInputStream;
import com.norratra.ad.protobuf.CodedOutputStream;
import com.norratra.ad.protobuf.ExtensionRegistryLite;
import com.norratra.ad.protobuf.GeneratedMessageLite;
import com.norratra.ad.protobuf.InvalidProtocolBufferException;
import com.norratra.ad.protobuf.MessageLiteOrBuilder;
import com.norratra.ad.protobuf.Parser;
import java.io.IOException;

public final class CounterInfo extends GeneratedMessageLite<CounterInfo, CounterInfo.Builder> implements MessageLiteOrBuilder {
    public static final CounterInfo DEFAULT_INSTANCE = new CounterInfo();
    /**
     * Created on first request in case 7 and then reused; it is volatile so the double-checked
     * locking there publishes a fully built parser to other threads.
     */
    public static volatile GeneratedMessageLite.DefaultInstanceBasedParser<CounterInfo> parser;
    public int widthPx_;
    public int heightPx_;
    public int xOffset_;
    public int yOffset_;

    /**
     * Wraps a mutable message that starts from the default instance; each setter calls copyOnWrite
     * first so the change lands on the builder's own copy rather than on the shared default.
     */
    public static final class Builder extends GeneratedMessageLite.Builder<CounterInfo, CounterInfo.Builder> implements MessageLiteOrBuilder {
        public Builder() {
            super(CounterInfo.getDefaultInstance());
        }

        public final void setWidthPx(int value) {
            copyOnWrite();
            this.instance.widthPx_ = value;
        }

        public final int getWidthPx() {
            return ((CounterInfo) this.instance).widthPx_;
        }

        public final void setHeightPx(int value) {
            copyOnWrite();
            this.instance.heightPx_ = value;
        }

        public final int getHeightPx() {
            return ((CounterInfo) this.instance).heightPx_;
        }

        public final void setXOffset(int value) {
            copyOnWrite();
            this.instance.xOffset_ = value;
        }

        public final int getXOffset() {
            return ((CounterInfo) this.instance).xOffset_;
        }

        public final void setYOffset(int value) {
            copyOnWrite();
            this.instance.yOffset_ = value;
        }

        public final int getYOffset() {
            return ((CounterInfo) this.instance).yOffset_;
        }
    }

    // Dispatches on the ordinal of GeneratedMessageLite.MethodToInvoke.
    @Override
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        // Case 1 merges field by field through a visitor, and case 2 decodes from a stream. Cases
        // 4 and 5 make a fresh empty message or builder, case 3 returns null, and case 7 hands out
        // the parser. Cases 0 and 6 end by returning DEFAULT_INSTANCE, and any other ordinal
        // throws.
        switch (method.ordinal()) {
            case 0:
                return DEFAULT_INSTANCE;
            case 1: {
                GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
                CounterInfo other = (CounterInfo) arg1;
                // Presence is passed as "value != 0", so a field explicitly holding zero looks to
                // the visitor the same as one never assigned.
                this.widthPx_ = visitor.visitInt(this.widthPx_ != 0, this.widthPx_, other.widthPx_ != 0, other.widthPx_);
                this.heightPx_ = visitor.visitInt(this.heightPx_ != 0, this.heightPx_, other.heightPx_ != 0, other.heightPx_);
                this.xOffset_ = visitor.visitInt(this.xOffset_ != 0, this.xOffset_, other.xOffset_ != 0, other.xOffset_);
                this.yOffset_ = visitor.visitInt(this.yOffset_ != 0, this.yOffset_, other.yOffset_ != 0, other.yOffset_);
                return this;
            }
            case 2: {
                boolean done = false;
                CodedInputStream input = (CodedInputStream) arg0;
                ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
                // Reads tags until tag 0 (end of input) or a tag that skipField refuses; unknown
                // fields are skipped and not kept, so they are absent when this message is written
                // again.
                while (!done) {
                    try {
                        int tag = input.readTag();
                        if (tag != 0) {
                            // A tag is the field number shifted left 3 bits, ORed with wire type 0
                            // (varint): 8 is field 1, 16 is field 2, 24 is field 3 and 32 is field
                            // 4. A repeated tag overwrites, so the last value read wins.
                            if (tag == 8) {
                                this.widthPx_ = input.readInt32();
                            } else if (tag == 16) {
                                this.heightPx_ = input.readInt32();
                            } else if (tag == 24) {
                                this.xOffset_ = input.readInt32();
                            } else if (tag == 32) {
                                this.yOffset_ = input.readInt32();
                            } else if (!input.skipField(tag)) {
                                done = true;
                            }
                        } else {
                            done = true;
                        }
                    } catch (InvalidProtocolBufferException e) {
                        throw new RuntimeException(e);
                    } catch (IOException e2) {
                        throw new RuntimeException(new InvalidProtocolBufferException(e2.getMessage()));
                    } catch (Throwable th) {
                        throw th;
                    }
                }
                break;
            }
            case 3:
                return null;
            case 4:
                return new CounterInfo();
            case 5:
                return new Builder();
            case 6:
                break;
            case 7:
                // The outer check skips the lock once the parser exists; the inner check stops two
                // threads that both saw null from each creating one.
                if (parser == null) {
                    synchronized (CounterInfo.class) {
                        if (parser == null) {
                            parser = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                        }
                    }
                }
                return parser;
            default:
                throw new UnsupportedOperationException();
        }
        return DEFAULT_INSTANCE;
    }

    static {
        // Runs after DEFAULT_INSTANCE is assigned because static initializers run in textual
        // order.
        DEFAULT_INSTANCE.makeImmutable();
    }

    public static CounterInfo getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Builder newBuilder() {
        return DEFAULT_INSTANCE.toBuilder();
    }

    public static Parser<CounterInfo> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    @Override // com.norratra.ad.protobuf.GeneratedMessageLite
    public final void writeTo(CodedOutputStream output) throws IOException {
        // Fields go out in field-number order and only when nonzero; a reader sees a missing field
        // as 0, so zero still round-trips.
        int i = this.widthPx_;
        if (i != 0) {
            output.writeInt32(1, i);
        }
        int i2 = this.heightPx_;
        if (i2 != 0) {
            output.writeInt32(2, i2);
        }
        int i3 = this.xOffset_;
        if (i3 != 0) {
            output.writeInt32(3, i3);
        }
        int i4 = this.yOffset_;
        if (i4 != 0) {
            output.writeInt32(4, i4);
        }
    }

    @Override // com.norratra.ad.protobuf.GeneratedMessageLite
    public final int getSerializedSize() {
        // -1 marks the size as not yet computed; after the first call the cached total is returned
        // without reading the fields again.
        int size = this.memoizedSerializedSize;
        if (size != -1) {
            return size;
        }
        int i = this.widthPx_;
        int size2 = 0;
        if (i != 0) {
            // For widthPx_ = 300 this adds 3 bytes: one tag byte plus a two-byte varint. A
            // negative value such as xOffset_ = -1 is sign-extended to 64 bits and costs 1 + 10 =
            // 11 bytes.
            size2 = 0 + CodedOutputStream.computeInt32Size(1, i);
        }
        int i2 = this.heightPx_;
        if (i2 != 0) {
            size2 += CodedOutputStream.computeInt32Size(2, i2);
        }
        int i3 = this.xOffset_;
        if (i3 != 0) {
            size2 += CodedOutputStream.computeInt32Size(3, i3);
        }
        int i4 = this.yOffset_;
        if (i4 != 0) {
            size2 += CodedOutputStream.computeInt32Size(4, i4);
        }
        this.memoizedSerializedSize = size2;
        return size2;
    }
}
