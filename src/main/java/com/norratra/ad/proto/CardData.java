/*
 * Holds one card record of four ints and four strings, and converts it to and from the protobuf
 * wire format through a repackaged lite protobuf runtime. Parsing happens in the stream branch of
 * dynamicMethod, which fills fields by tag. writeTo emits the fields, and getSerializedSize
 * computes and caches the matching byte count. A field counts as present only when it is non-zero
 * or non-empty, so an explicit zero or empty string is never written and cannot be told apart from
 * an unset field.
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

public final class CardData extends GeneratedMessageLite<CardData, CardData.Builder> implements MessageLiteOrBuilder {
    /**
     * Built on first request by the parser branch of dynamicMethod under a lock on the class. It
     * is volatile so that a thread seeing a non-null value also sees the finished parser.
     */
    public static volatile GeneratedMessageLite.DefaultInstanceBasedParser PARSER;
    public static final CardData DEFAULT_INSTANCE = new CardData();
    public int count;
    public String description = "";
    public String imageUrl = "";
    public String name = "";
    public int status;
    public String title = "";
    public int type;
    public String url = "";

    /**
     * Only five of the eight fields have setters here. url, imageUrl and description can be filled
     * only by parsing or merging.
     */
    public static final class Builder extends GeneratedMessageLite.Builder<CardData, Builder> implements MessageLiteOrBuilder {
        public Builder() {
            super(CardData.getDefaultInstance());
        }

        public final void setCount(int i) {
            // copyOnWrite must come before each assignment, so the write lands on the builder's
            // own instance and not on a message already built or on the frozen default.
            copyOnWrite();
            ((CardData) this.instance).count = i;
        }

        public final void setName(String str) {
            copyOnWrite();
            CardData cardData = (CardData) this.instance;
            cardData.name = str;
        }

        public final void setStatus(int i) {
            copyOnWrite();
            ((CardData) this.instance).status = i;
        }

        public final void setTitle(String str) {
            copyOnWrite();
            CardData cardData = (CardData) this.instance;
            cardData.title = str;
        }

        public final void setType(int i) {
            copyOnWrite();
            ((CardData) this.instance).type = i;
        }
    }

    static {
        // The default is frozen at class load, so it can be shared and used as the builders'
        // starting template without ever being changed.
        DEFAULT_INSTANCE.makeImmutable();
    }

    public static CardData getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Parser<CardData> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    @Override
    public Object dynamicMethod(GeneratedMessageLite.MethodToInvoke protoMethodToInvoke, Object obj, Object obj2) {
        // Dispatches on the ordinal of the requested operation. Ordinal 0 returns the default, 1
        // merges another message through a visitor, and 2 parses from a stream. Ordinal 3 has
        // nothing to freeze, 4 and 5 create a blank message and a builder, 6 falls through to the
        // default, and 7 returns the lazily built parser. Any other ordinal throws.
        switch (protoMethodToInvoke.ordinal()) {
            case 0:
                return DEFAULT_INSTANCE;
            case 1: {
                GeneratedMessageLite.Visitor protoVisitor = (GeneratedMessageLite.Visitor) obj;
                CardData cardData = (CardData) obj2;
                // For every field, the "present" flag handed to the visitor is just whether the
                // value is non-empty or non-zero, on each side. The visitor decides the result
                // from both values and both flags.
                this.name = protoVisitor.visitString(!this.name.isEmpty(), this.name, !cardData.name.isEmpty(), cardData.name);
                int i2 = this.type;
                boolean z = i2 != 0;
                int i3 = cardData.type;
                this.type = protoVisitor.visitInt(z, i2, i3 != 0, i3);
                int i4 = this.count;
                boolean z2 = i4 != 0;
                int i5 = cardData.count;
                this.count = protoVisitor.visitInt(z2, i4, i5 != 0, i5);
                int i6 = this.status;
                boolean z3 = i6 != 0;
                int i7 = cardData.status;
                this.status = protoVisitor.visitInt(z3, i6, i7 != 0, i7);
                this.title = protoVisitor.visitString(!this.title.isEmpty(), this.title, !cardData.title.isEmpty(), cardData.title);
                this.url = protoVisitor.visitString(!this.url.isEmpty(), this.url, !cardData.url.isEmpty(), cardData.url);
                this.imageUrl = protoVisitor.visitString(!this.imageUrl.isEmpty(), this.imageUrl, !cardData.imageUrl.isEmpty(), cardData.imageUrl);
                this.description = protoVisitor.visitString(!this.description.isEmpty(), this.description, !cardData.description.isEmpty(), cardData.description);
                return this;
            }
            case 2: {
                CodedInputStream byteStreamReader = (CodedInputStream) obj;
                ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) obj2;
                boolean z4 = false;
                while (!z4) {
                    try {
                        // A tag packs the field number and wire type as (number << 3) | type. So
                        // 10 is field 1 with length-delimited type 2, and 16 is field 2 with
                        // varint type 0. A tag of 0 means end of input and ends the loop.
                        int readTag = byteStreamReader.readTag();
                        if (readTag != 0) {
                            if (readTag == 10) {
                                this.name = byteStreamReader.readStringRequireUtf8();
                                continue;
                            }
                            if (readTag == 16) {
                                this.type = byteStreamReader.readInt32();
                                continue;
                            }
                            if (readTag == 24) {
                                this.count = byteStreamReader.readInt32();
                                continue;
                            }
                            if (readTag == 32) {
                                this.status = byteStreamReader.readInt32();
                                continue;
                            }
                            // Field 5 gives 5 << 3 | 2 = 42. All four strings are read with
                            // readStringRequireUtf8, so invalid UTF-8 makes the parse fail instead
                            // of being accepted.
                            if (readTag == 42) {
                                this.title = byteStreamReader.readStringRequireUtf8();
                                continue;
                            }
                            if (readTag == 50) {
                                this.url = byteStreamReader.readStringRequireUtf8();
                                continue;
                            }
                            if (readTag == 58) {
                                this.imageUrl = byteStreamReader.readStringRequireUtf8();
                                continue;
                            }
                            if (readTag == 66) {
                                this.description = byteStreamReader.readStringRequireUtf8();
                                continue;
                            }
                            // Unrecognized tags are skipped and their contents dropped, and
                            // writeTo has no unknown-field output, so such data is not
                            // re-serialized. A false result from skipField also ends the loop.
                            if (byteStreamReader.skipField(readTag)) {
                                continue;
                            }
                        }
                        z4 = true;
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
                return new CardData();
            case 5:
                return new Builder();
            case 6:
                break;
            case 7:
                // Double-checked locking: the unlocked test keeps later calls cheap, and the
                // locked test stops two threads from each building a parser.
                if (PARSER == null) {
                    synchronized (CardData.class) {
                        if (PARSER == null) {
                            PARSER = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                        }
                    }
                }
                return PARSER;
            default:
                throw new UnsupportedOperationException();
        }
        // Both a finished parse and ordinal 6 end here and return the default instance.
        return DEFAULT_INSTANCE;
    }

    @Override
    public void writeTo(CodedOutputStream codedOutput) throws IOException {
        // Fields go out in number order, each only when non-zero or non-empty. The three ints are
        // encoded as uint32 varints.
        if (!this.name.isEmpty()) {
            codedOutput.writeString(1, this.name);
        }
        int i = this.type;
        if (i != 0) {
            codedOutput.writeUInt32(2, i);
        }
        int i2 = this.count;
        if (i2 != 0) {
            codedOutput.writeUInt32(3, i2);
        }
        int i3 = this.status;
        if (i3 != 0) {
            codedOutput.writeUInt32(4, i3);
        }
        if (!this.title.isEmpty()) {
            codedOutput.writeString(5, this.title);
        }
        if (!this.url.isEmpty()) {
            codedOutput.writeString(6, this.url);
        }
        if (!this.imageUrl.isEmpty()) {
            codedOutput.writeString(7, this.imageUrl);
        }
        if (!this.description.isEmpty()) {
            codedOutput.writeString(8, this.description);
        }
    }

    @Override
    public int getSerializedSize() {
        int i;
        // A cached size of -1 means not yet computed. Once stored, the sum is returned without
        // looking at the fields again.
        int i8 = this.memoizedSerializedSize;
        if (i8 != -1) {
            return i8;
        }
        if (this.name.isEmpty()) {
            i = 0;
        } else {
            // Each term counts the tag, any length prefix and the payload. For example, name "ab"
            // costs 1 tag byte + 1 length byte + 2 bytes = 4, and type 5 costs 1 + 1 = 2.
            i = CodedOutputStream.computeStringSize(1, this.name);
        }
        int i9 = this.type;
        if (i9 != 0) {
            i += CodedOutputStream.computeUInt32Size(2, i9);
        }
        int i10 = this.count;
        if (i10 != 0) {
            i += CodedOutputStream.computeUInt32Size(3, i10);
        }
        int i11 = this.status;
        if (i11 != 0) {
            i += CodedOutputStream.computeUInt32Size(4, i11);
        }
        if (!this.title.isEmpty()) {
            i += CodedOutputStream.computeStringSize(5, this.title);
        }
        if (!this.url.isEmpty()) {
            i += CodedOutputStream.computeStringSize(6, this.url);
        }
        if (!this.imageUrl.isEmpty()) {
            i += CodedOutputStream.computeStringSize(7, this.imageUrl);
        }
        if (!this.description.isEmpty()) {
            i += CodedOutputStream.computeStringSize(8, this.description);
        }
        this.memoizedSerializedSize = i;
        return i;
    }
}
