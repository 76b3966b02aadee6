/*
 * Defines a protobuf-lite message with four string fields and four int32 fields. A bit mask in
 * bits records which fields are present, and only present fields are written or counted toward the
 * size. Builder setters, parsing and merging all set a value together with its bit. writeTo and
 * getSerializedSize test the fields in the same order with the same masks, so the cached size
 * equals the number of bytes written. Tags that are not recognized go to parseUnknownField and are
 * written back after the known fields.
 */
package com.norratra.ad.proto;

import com.norratra.ad.protobuf.CodedInputStream;
import com.norratra.ad.protobuf.CodedOutputStream;
import com.norratra.ad.protobuf.ExtensionRegistryLite;
import com.norratra.ad.protobuf.GeneratedMessageLite;
import com.norratra.ad.protobuf.InvalidProtocolBufferException;
import com.norratra.ad.protobuf.MessageLiteOrBuilder;
import java.io.IOException;

public final class ClientInfo extends GeneratedMessageLite<ClientInfo, ClientInfo.Builder> implements MessageLiteOrBuilder {
    /**
     * Created lazily by ordinal 7 of dynamicMethod. It is volatile so that a thread that sees a
     * non-null value also sees the fully built parser.
     */
    public static volatile GeneratedMessageLite.DefaultInstanceBasedParser<ClientInfo> PARSER;
    /**
     * Presence mask: 1 for name_ (field 1), 2 for start_ (2), 4 for end_ (3), 8 for level_ (4), 16
     * for title_ (5), 32 for label_ (6), 64 for size_ (7) and 128 for detail_ (9). A field is
     * written only when its bit is set, even if its value equals the default.
     */
    public int bits;
    public int end_;
    public int level_;
    public int size_;
    public int start_;
    /**
     * Shared message with every bit clear. The static block below must come after this initializer
     * in the text, or it would see null.
     */
    public static final ClientInfo DEFAULT_INSTANCE = new ClientInfo();
    /**
     * String fields start as "", so an unset string field never reads as null.
     */
    public String name_ = "";
    public String title_ = "";
    public String label_ = "";
    public String detail_ = "";

    static {
        // Marks the shared default immutable during class initialization, before any caller can
        // reach it through getDefaultInstance or a new Builder.
        DEFAULT_INSTANCE.makeImmutable();
    }

    @Override
    public final void writeTo(CodedOutputStream output) throws IOException {
        // Fields are written in ascending field number; no field 8 is written, and detail_ uses 9.
        // Example: with only bits 1 and 2 set, name_ "ab" and start_ 5 give tag 10, length 2, the
        // two bytes, then tag 16 and the value 5.
        if ((this.bits & 1) == 1) {
            output.writeString(1, this.name_);
        }
        if ((this.bits & 2) == 2) {
            output.writeInt32(2, this.start_);
        }
        if ((this.bits & 4) == 4) {
            output.writeInt32(3, this.end_);
        }
        if ((this.bits & 8) == 8) {
            output.writeInt32(4, this.level_);
        }
        if ((this.bits & 16) == 16) {
            output.writeString(5, this.title_);
        }
        if ((this.bits & 32) == 32) {
            output.writeString(6, this.label_);
        }
        if ((this.bits & 64) == 64) {
            output.writeInt32(7, this.size_);
        }
        if ((this.bits & 128) == 128) {
            output.writeString(9, this.detail_);
        }
        // Unknown fields are written after every known field. They survive a parse followed by a
        // write, though not in their original position.
        this.unknownFields.writeTo(output);
    }

    @Override
    public final int getSerializedSize() {
        int result;
        // -1 means the size has not been computed yet. Once a size is stored, later calls return
        // it without reading the fields again.
        int size = this.memoizedSerializedSize;
        if (size != -1) {
            return size;
        }
        if ((this.bits & 1) == 1) {
            // Example: name_ "abc" costs 1 tag byte, 1 length byte and 3 UTF-8 bytes, 5 in total.
            // start_ 5 costs 2 bytes, while a negative int32 costs 11 (the tag plus a 10-byte
            // varint).
            result = CodedOutputStream.computeStringSize(1, this.name_);
        } else {
            result = 0;
        }
        if ((this.bits & 2) == 2) {
            result += CodedOutputStream.computeInt32Size(2, this.start_);
        }
        if ((this.bits & 4) == 4) {
            result += CodedOutputStream.computeInt32Size(3, this.end_);
        }
        if ((this.bits & 8) == 8) {
            result += CodedOutputStream.computeInt32Size(4, this.level_);
        }
        if ((this.bits & 16) == 16) {
            result += CodedOutputStream.computeStringSize(5, this.title_);
        }
        if ((this.bits & 32) == 32) {
            result += CodedOutputStream.computeStringSize(6, this.label_);
        }
        if ((this.bits & 64) == 64) {
            result += CodedOutputStream.computeInt32Size(7, this.size_);
        }
        if ((this.bits & 128) == 128) {
            result += CodedOutputStream.computeStringSize(9, this.detail_);
        }
        // The unknown fields' size is added so the total matches what writeTo emits.
        int serializedSize = result + this.unknownFields.getSerializedSize();
        this.memoizedSerializedSize = serializedSize;
        return serializedSize;
    }

    public static ClientInfo getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        // Dispatches on the operation's ordinal. 0 returns the default instance, 1 merges, 2
        // parses, 3 returns null, 4 and 5 create a new message and a new Builder, and 7 returns
        // the shared parser. Ordinals 2 and 6 fall through to return the default instance, and any
        // other ordinal throws.
        switch (method.ordinal()) {
            case 0:
                return DEFAULT_INSTANCE;
            case 1:
                // arg0 is the visitor and arg1 the other message. Each field passes both presence
                // flags and both values, and whatever the visitor returns becomes this message's
                // value.
                GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
                ClientInfo clientInfo = (ClientInfo) arg1;
                this.name_ = visitor.visitString((this.bits & 1) == 1, this.name_, (clientInfo.bits & 1) == 1, clientInfo.name_);
                this.start_ = visitor.visitInt((this.bits & 2) == 2, this.start_, (clientInfo.bits & 2) == 2, clientInfo.start_);
                this.end_ = visitor.visitInt((this.bits & 4) == 4, this.end_, (clientInfo.bits & 4) == 4, clientInfo.end_);
                this.level_ = visitor.visitInt((this.bits & 8) == 8, this.level_, (clientInfo.bits & 8) == 8, clientInfo.level_);
                this.title_ = visitor.visitString((this.bits & 16) == 16, this.title_, (clientInfo.bits & 16) == 16, clientInfo.title_);
                this.label_ = visitor.visitString((this.bits & 32) == 32, this.label_, (clientInfo.bits & 32) == 32, clientInfo.label_);
                this.size_ = visitor.visitInt((this.bits & 64) == 64, this.size_, (clientInfo.bits & 64) == 64, clientInfo.size_);
                this.detail_ = visitor.visitString((this.bits & 128) == 128, this.detail_, (clientInfo.bits & 128) == 128, clientInfo.detail_);
                // Only the merge visitor ORs in the other message's bits, so after a merge a field
                // is present if either side had it. Any other visitor leaves bits unchanged.
                if (visitor == GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
                    this.bits |= clientInfo.bits;
                }
                return this;
            case 2:
                CodedInputStream byteStreamReader = (CodedInputStream) arg0;
                ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
                // reads fields until tag 0 or a field that cannot be handled
                boolean done = false;
                while (!done) {
                    try {
                        // A tag is the field number times 8 plus the wire type. So 10 is field 1
                        // length-delimited, 16 is field 2 varint, and 74 is field 9
                        // length-delimited.
                        int tag = byteStreamReader.readTag();
                        if (tag != 0) {
                            if (tag == 10) {
                                String string = byteStreamReader.readString();
                                // The string is read before the bit is set, so a failed read
                                // leaves the bit as it was.
                                this.bits |= 1;
                                this.name_ = string;
                                // A repeated tag overwrites the earlier value, so the last
                                // occurrence wins.
                                continue;
                            } else if (tag == 16) {
                                this.bits |= 2;
                                // For int fields the bit is set before readInt32 runs, the reverse
                                // of the string cases.
                                this.start_ = byteStreamReader.readInt32();
                                continue;
                            } else if (tag == 24) {
                                this.bits |= 4;
                                this.end_ = byteStreamReader.readInt32();
                                continue;
                            } else if (tag == 32) {
                                this.bits |= 8;
                                this.level_ = byteStreamReader.readInt32();
                                continue;
                            } else if (tag == 42) {
                                String string2 = byteStreamReader.readString();
                                this.bits |= 16;
                                this.title_ = string2;
                                continue;
                            } else if (tag == 50) {
                                String string3 = byteStreamReader.readString();
                                this.bits |= 32;
                                this.label_ = string3;
                                continue;
                            } else if (tag == 56) {
                                this.bits |= 64;
                                this.size_ = byteStreamReader.readInt32();
                                continue;
                            } else if (tag == 74) {
                                String string4 = byteStreamReader.readString();
                                this.bits |= 128;
                                this.detail_ = string4;
                                continue;
                            } else if (parseUnknownField(tag, byteStreamReader)) {
                                continue;
                            }
                        }
                        // Reached on tag 0 (end of input) or when parseUnknownField returns false.
                        // Either one stops the loop.
                        done = true;
                    } catch (InvalidProtocolBufferException e) {
                        // Parse errors leave dynamicMethod as unchecked exceptions. An IOException
                        // is first turned into an InvalidProtocolBufferException carrying the same
                        // message.
                        throw new RuntimeException(e);
                    } catch (IOException e2) {
                        throw new RuntimeException(new InvalidProtocolBufferException(e2.getMessage()));
                    }
                }
                break;
            case 3:
                return null;
            case 4:
                return new ClientInfo();
            case 5:
                return new Builder();
            case 6:
                break;
            case 7:
                // Double-checked locking. The unlocked check skips the lock once PARSER exists,
                // and the inner check stops two threads from each creating one.
                if (PARSER == null) {
                    synchronized (ClientInfo.class) {
                        if (PARSER == null) {
                            PARSER = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                        }
                    }
                }
                return PARSER;
            default:
                throw new UnsupportedOperationException();
        }
        // Reached after parsing (ordinal 2) and for ordinal 6.
        return DEFAULT_INSTANCE;
    }

    /**
     * Each setter calls copyOnWrite before touching this.instance, then sets the value and its
     * presence bit, and returns this so calls can be chained.
     */
    public static final class Builder extends GeneratedMessageLite.Builder<ClientInfo, Builder> implements MessageLiteOrBuilder {
        public Builder() {
            super(ClientInfo.getDefaultInstance());
        }

        /**
         * Stores into name_ under bit 1, which is written as field 1. Setting "" still marks the
         * field present.
         */
        public final Builder setUin(String value) {
            copyOnWrite();
            ClientInfo message = this.instance;
            message.bits |= 1;
            message.name_ = value;
            return this;
        }

        /**
         * Stores into start_ under bit 2 (field 2). Setting 0 still marks it present and writes
         * it.
         */
        public final Builder setLoginType(int value) {
            copyOnWrite();
            ClientInfo message = this.instance;
            message.bits |= 2;
            message.start_ = value;
            return this;
        }

        public final Builder setLoginStatus(int value) {
            copyOnWrite();
            ClientInfo message = this.instance;
            message.bits |= 4;
            message.end_ = value;
            return this;
        }

        public final Builder setMemberLevel(int value) {
            copyOnWrite();
            ClientInfo message = this.instance;
            message.bits |= 8;
            message.level_ = value;
            return this;
        }

        public final Builder setAppId(String value) {
            copyOnWrite();
            ClientInfo message = this.instance;
            message.bits |= 16;
            message.title_ = value;
            return this;
        }

        public final Builder setOpenId(String value) {
            copyOnWrite();
            ClientInfo message = this.instance;
            message.bits |= 32;
            message.label_ = value;
            return this;
        }

        /**
         * Stores into size_ under bit 64 (field 7). detail_ has no setter here and gets a value
         * only from parsing tag 74, from a merge, or by writing the public field.
         */
        public final Builder setAdSigned(int value) {
            copyOnWrite();
            ClientInfo message = this.instance;
            message.bits |= 64;
            message.size_ = value;
            return this;
        }
    }
}
