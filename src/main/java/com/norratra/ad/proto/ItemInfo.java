/*
 * Carries a string label (field 1) and an int32 priority (field 2) as a protobuf-lite message. The
 * Builder edits its own copy through copyOnWrite. writeTo and getSerializedSize encode the two
 * fields in the same order, and the stream case of dynamicMethod decodes them back. An empty label
 * or zero priority counts as absent: it is skipped on output and reported as unset when merging.
 * Fields not recognised while reading are skipped and not retained.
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

public final class ItemInfo extends GeneratedMessageLite<ItemInfo, ItemInfo.Builder> implements MessageLiteOrBuilder {
    public static final ItemInfo DEFAULT_INSTANCE = new ItemInfo();
    public static volatile GeneratedMessageLite.DefaultInstanceBasedParser<ItemInfo> parser;
    public int priority_;
    /**
     * Starts as the empty string rather than null, because the isEmpty checks in merging, writing
     * and sizing call it directly.
     */
    public String label_ = "";

    public static final class Builder extends GeneratedMessageLite.Builder<ItemInfo, ItemInfo.Builder> implements MessageLiteOrBuilder {
        public Builder() {
            super(ItemInfo.getDefaultInstance());
        }

        public final void setPriority(int value) {
            copyOnWrite();
            this.instance.priority_ = value;
        }

        public final int getPriority() {
            return ((ItemInfo) this.instance).priority_;
        }

        public final void setLabel(String value) {
            copyOnWrite();
            this.instance.label_ = value;
        }

        public final String getLabel() {
            return ((ItemInfo) this.instance).label_;
        }
    }

    // Dispatches on the ordinal of GeneratedMessageLite.MethodToInvoke.
    @Override
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        switch (method.ordinal()) {
            case 0:
                return DEFAULT_INSTANCE;
            case 1: {
                GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
                ItemInfo other = (ItemInfo) arg1;
                // The label is visited before the priority, the reverse of tag order; presence is
                // judged as a non-empty string and a nonzero int.
                this.label_ = visitor.visitString(!this.label_.isEmpty(), this.label_, !other.label_.isEmpty(), other.label_);
                this.priority_ = visitor.visitInt(this.priority_ != 0, this.priority_, other.priority_ != 0, other.priority_);
                return this;
            }
            case 2: {
                boolean done = false;
                CodedInputStream input = (CodedInputStream) arg0;
                ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
                while (!done) {
                    try {
                        int tag = input.readTag();
                        if (tag != 0) {
                            // Tag 10 is field 1 with wire type 2 (length-delimited), and tag 16 is
                            // field 2 as a varint. The label is read with UTF-8 validation, so
                            // malformed bytes fail the parse instead of producing a string.
                            if (tag == 10) {
                                this.label_ = input.readStringRequireUtf8();
                            } else if (tag != 16) {
                                if (!input.skipField(tag)) {
                                    done = true;
                                }
                            } else {
                                this.priority_ = input.readInt32();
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
                return new ItemInfo();
            case 5:
                return new Builder();
            case 6:
                break;
            case 7:
                // The parser is built once under the class lock and then reused; the volatile
                // field lets later callers skip the lock.
                if (parser == null) {
                    synchronized (ItemInfo.class) {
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
        DEFAULT_INSTANCE.makeImmutable();
    }

    public static ItemInfo getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Builder newBuilder() {
        return DEFAULT_INSTANCE.toBuilder();
    }

    public static Parser<ItemInfo> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    @Override // com.norratra.ad.protobuf.GeneratedMessageLite
    public final void writeTo(CodedOutputStream output) throws IOException {
        // The encoding order here, label then priority, matches getSerializedSize, so the cached
        // size describes exactly these bytes.
        if (!this.label_.isEmpty()) {
            output.writeString(1, this.label_);
        }
        int i = this.priority_;
        if (i != 0) {
            output.writeInt32(2, i);
        }
    }

    @Override // com.norratra.ad.protobuf.GeneratedMessageLite
    public final int getSerializedSize() {
        int size = this.memoizedSerializedSize;
        if (size != -1) {
            return size;
        }
        int size2 = 0;
        if (!this.label_.isEmpty()) {
            // A label "abc" costs 1 tag byte, 1 length byte and 3 data bytes, 5 in all; with
            // priority 7 adding 2 more bytes, the cached size is 7.
            size2 = 0 + CodedOutputStream.computeStringSize(1, this.label_);
        }
        int i = this.priority_;
        if (i != 0) {
            size2 += CodedOutputStream.computeInt32Size(2, i);
        }
        this.memoizedSerializedSize = size2;
        return size2;
    }
}
