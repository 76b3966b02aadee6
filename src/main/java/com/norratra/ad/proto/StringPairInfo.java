/*
 * Holds two strings, field 1 and field 2, as a protobuf-lite message. Presence is tracked
 * explicitly in bitField0 rather than inferred from emptiness, so a string set to "" is still
 * written. Parsing in dynamicMethod sets the matching bit alongside each value, writeTo and
 * getSerializedSize consult the bits, and merging ORs the bits together. Unrecognised fields read
 * from the stream are kept in unknownFields and written back after the known ones.
 */
package com.norratra.ad.proto;

import com.norratra.ad.protobuf.CodedInputStream;
import com.norratra.ad.protobuf.CodedOutputStream;
import com.norratra.ad.protobuf.ExtensionRegistryLite;
import com.norratra.ad.protobuf.GeneratedMessageLite;
import com.norratra.ad.protobuf.InvalidProtocolBufferException;
import com.norratra.ad.protobuf.MessageLiteOrBuilder;
import java.io.IOException;

public final class StringPairInfo extends GeneratedMessageLite<StringPairInfo, StringPairInfo.Builder> implements MessageLiteOrBuilder {
    public static final StringPairInfo DEFAULT_INSTANCE = new StringPairInfo();
    public static volatile GeneratedMessageLite.DefaultInstanceBasedParser<StringPairInfo> parser;
    /**
     * Value 1 means first_ is present and value 2 means second_ is present; this class only ever
     * sets bits and never clears them.
     */
    public int bitField0;
    public String first_ = "";
    public String second_ = "";

    public static final class Builder extends GeneratedMessageLite.Builder<StringPairInfo, StringPairInfo.Builder> implements MessageLiteOrBuilder {
        public Builder() {
            super(StringPairInfo.getDefaultInstance());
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
                StringPairInfo other = (StringPairInfo) arg1;
                // Presence comes from the bits, so an explicitly set empty string still counts as
                // present to the visitor.
                this.first_ = visitor.visitString((this.bitField0 & 1) == 1, this.first_, (other.bitField0 & 1) == 1, other.first_);
                this.second_ = visitor.visitString((this.bitField0 & 2) == 2, this.second_, (other.bitField0 & 2) == 2, other.second_);
                // The bits are combined only for the merge visitor; with any other visitor the
                // receiver keeps its own bits. For example, if this has 1 and other has 2,
                // bitField0 becomes 3 and both strings are written.
                if (visitor == GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
                    this.bitField0 |= other.bitField0;
                }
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
                            // Tag 10 is field 1 and tag 18 is field 2, both length-delimited (wire
                            // type 2). Each read sets its bit so writeTo later emits the value
                            // even when it is empty; these strings are read without the UTF-8
                            // check.
                            if (tag == 10) {
                                String s = input.readString();
                                this.bitField0 |= 1;
                                this.first_ = s;
                            } else if (tag != 18) {
                                // Other tags go to parseUnknownField, which keeps them for
                                // writeTo; a false return stops the loop.
                                if (!parseUnknownField(tag, input)) {
                                    done = true;
                                }
                            } else {
                                String s2 = input.readString();
                                this.bitField0 |= 2;
                                this.second_ = s2;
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
                return new StringPairInfo();
            case 5:
                return new Builder();
            case 6:
                break;
            case 7:
                // The parser is created once under the class lock, and later calls return the same
                // instance.
                if (parser == null) {
                    synchronized (StringPairInfo.class) {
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

    @Override // com.norratra.ad.protobuf.GeneratedMessageLite
    public final void writeTo(CodedOutputStream output) throws IOException {
        if ((this.bitField0 & 1) == 1) {
            output.writeString(1, this.first_);
        }
        if ((this.bitField0 & 2) == 2) {
            output.writeString(2, this.second_);
        }
        // Unknown fields are appended after fields 1 and 2, and getSerializedSize adds their size
        // so the memoized total matches these bytes.
        this.unknownFields.writeTo(output);
    }

    public static StringPairInfo getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override // com.norratra.ad.protobuf.GeneratedMessageLite
    public final int getSerializedSize() {
        int size = this.memoizedSerializedSize;
        if (size != -1) {
            return size;
        }
        int size2 = 0;
        // With only first_ = "" set (bitField0 = 1), the size is 2: one tag byte and a zero length
        // byte; unset fields add nothing.
        if ((this.bitField0 & 1) == 1) {
            size2 = 0 + CodedOutputStream.computeStringSize(1, this.first_);
        }
        if ((this.bitField0 & 2) == 2) {
            size2 += CodedOutputStream.computeStringSize(2, this.second_);
        }
        int size3 = this.unknownFields.getSerializedSize() + size2;
        this.memoizedSerializedSize = size3;
        return size3;
    }
}
