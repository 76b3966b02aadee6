/*
 * Models a recognition response as a list of items. Each item has four strings, two ints, an
 * optional nested width/height pair and a list of string tags, and is converted to and from the
 * protobuf wire format through a repackaged lite protobuf runtime. The three message classes share
 * one pattern: dynamicMethod parses by tag, merges through a visitor, and hands out builders and a
 * lazily built parser. writeTo emits set fields in number order followed by retained unknown
 * fields, and getSerializedSize computes and caches the same byte count. Item and Bounds track
 * scalar presence in a bit mask, so an explicitly set zero or empty string is still written. The
 * outer list and each tag list start as a shared empty list, are copied before the first add, and
 * are frozen when the message is made immutable.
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

/**
 * The builder type parameter is RecognizeResult, the nested class declared below, which has no
 * setters. Items are therefore filled only by parsing or merging.
 */
public final class RecognizeResponse extends GeneratedMessageLite<RecognizeResponse, RecognizeResponse.RecognizeResult> implements MessageLiteOrBuilder {
    public static volatile GeneratedMessageLite.DefaultInstanceBasedParser PARSER;
    public static final RecognizeResponse DEFAULT_INSTANCE = new RecognizeResponse();
    /**
     * Repeated field 1. It stays the shared empty list until the first parsed item forces a
     * mutable copy.
     */
    public Internal.ProtobufList<Item> items = emptyProtobufList();

    /**
     * Nested message: name, url, cover and description strings, two ints startTime and endTime, an
     * optional Bounds and any number of string tags.
     */
    public static final class Item extends GeneratedMessageLite<Item, Item.Builder> implements MessageLiteOrBuilder {
        public static volatile GeneratedMessageLite.DefaultInstanceBasedParser PARSER;
        public static final Item DEFAULT_INSTANCE = new Item();
        /**
         * Presence bits: 1 name, 2 url, 4 cover, 8 description, 16 startTime, 32 endTime, 64
         * bounds. tags has no bit, since an empty list already means absent. Parsing sets a bit,
         * writeTo and getSerializedSize test it, and merging ORs in the other message's bits.
         */
        public int bitField0;
        /**
         * Stays null until field 7 is parsed or merged. When bit 64 is set but the reference is
         * null, writeTo and getSerializedSize use the empty Bounds default instead.
         */
        public Bounds bounds;
        public int endTime;
        public String name = "";
        public String url = "";
        public String cover = "";
        public String description = "";
        public int startTime;
        public Internal.ProtobufList<String> tags = emptyProtobufList();

        public static final class Builder extends GeneratedMessageLite.Builder<Item, Builder> implements MessageLiteOrBuilder {
            public Builder() {
                super(Item.getDefaultInstance());
            }
        }

        /**
         * Nested message of two optional ints, width as field 1 and height as field 2, each with
         * its own presence bit.
         */
        public static final class Bounds extends GeneratedMessageLite<Bounds, Bounds.Builder> implements MessageLiteOrBuilder {
            public static volatile GeneratedMessageLite.DefaultInstanceBasedParser PARSER;
            public static final Bounds DEFAULT_INSTANCE = new Bounds();
            /**
             * Bit 1 marks width as set and bit 2 marks height. A width of 0 with bit 1 set is
             * written, while the same value with the bit clear is not.
             */
            public int bitField0;
            public int height;
            public int width;

            public static final class Builder extends GeneratedMessageLite.Builder<Bounds, Builder> implements MessageLiteOrBuilder {
                public Builder() {
                    super(Bounds.getDefaultInstance());
                }
            }

            static {
                DEFAULT_INSTANCE.makeImmutable();
            }

            public static Bounds getDefaultInstance() {
                return DEFAULT_INSTANCE;
            }

            @Override
            public Object dynamicMethod(GeneratedMessageLite.MethodToInvoke protoMethodToInvoke, Object obj, Object obj2) {
                switch (protoMethodToInvoke.ordinal()) {
                    case 0:
                        return DEFAULT_INSTANCE;
                    case 1: {
                        GeneratedMessageLite.Visitor protoVisitor = (GeneratedMessageLite.Visitor) obj;
                        Bounds bounds = (Bounds) obj2;
                        // The flags passed to the visitor come from the presence bits, not from
                        // the values, so an explicitly set zero counts as present.
                        boolean z = (this.bitField0 & 1) == 1;
                        int i = this.width;
                        boolean z2 = (bounds.bitField0 & 1) == 1;
                        this.width = protoVisitor.visitInt(z, i, z2, bounds.width);
                        boolean z3 = (this.bitField0 & 2) == 2;
                        int i2 = this.height;
                        boolean z4 = (bounds.bitField0 & 2) == 2;
                        this.height = protoVisitor.visitInt(z3, i2, z4, bounds.height);
                        // The bits are ORed only for the merging visitor. Any other visitor
                        // passing through leaves this message's presence mask as it was.
                        if (protoVisitor == GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
                            this.bitField0 |= bounds.bitField0;
                        }
                        return this;
                    }
                    case 2: {
                        CodedInputStream byteStreamReader = (CodedInputStream) obj;
                        ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) obj2;
                        boolean z = false;
                        while (!z) {
                            try {
                                int readTag = byteStreamReader.readTag();
                                if (readTag != 0) {
                                    // Tag 8 is field 1 as a varint (1 << 3 | 0), and tag 16 is
                                    // field 2. The presence bit is set alongside the value.
                                    if (readTag == 8) {
                                        this.bitField0 |= 1;
                                        this.width = byteStreamReader.readInt32();
                                        continue;
                                    }
                                    if (readTag == 16) {
                                        this.bitField0 |= 2;
                                        this.height = byteStreamReader.readInt32();
                                        continue;
                                    }
                                    // Unrecognized tags go to parseUnknownField, whose retained
                                    // unknownFields are written back by writeTo. A false result
                                    // ends the loop, as a 0 tag does.
                                    if (parseUnknownField(readTag, byteStreamReader)) {
                                        continue;
                                    }
                                }
                                z = true;
                            } catch (InvalidProtocolBufferException e) {
                                throw new RuntimeException(e);
                            } catch (IOException e2) {
                                throw new RuntimeException(new InvalidProtocolBufferException(e2.getMessage()));
                            } catch (Throwable e3) {
                                throw e3;
                            }
                        }
                        break;
                    }
                    case 3:
                        return null;
                    case 4:
                        return new Bounds();
                    case 5:
                        return new Builder();
                    case 6:
                        break;
                    case 7:
                        if (PARSER == null) {
                            synchronized (Bounds.class) {
                                if (PARSER == null) {
                                    PARSER = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                                }
                            }
                        }
                        return PARSER;
                    default:
                        throw new UnsupportedOperationException();
                }
                // A finished parse and ordinal 6 both return the default instance.
                return DEFAULT_INSTANCE;
            }

            @Override
            public void writeTo(CodedOutputStream codedOutput) throws IOException {
                // Each field is written as a signed int32, and only if its bit is set. The
                // retained unknown fields follow.
                if ((this.bitField0 & 1) == 1) {
                    codedOutput.writeInt32(1, this.width);
                }
                if ((this.bitField0 & 2) == 2) {
                    codedOutput.writeInt32(2, this.height);
                }
                this.unknownFields.writeTo(codedOutput);
            }

            @Override
            public int getSerializedSize() {
                int i;
                int i2 = this.memoizedSerializedSize;
                if (i2 != -1) {
                    return i2;
                }
                int i3 = 0;
                if ((this.bitField0 & 1) == 1) {
                    // Width 100 costs 1 tag byte + 1 varint byte = 2. A negative width costs 1 +
                    // 10 = 11, because int32 varints are sign-extended to 64 bits.
                    i = CodedOutputStream.computeInt32Size(1, this.width) + 0;
                } else {
                    i = 0;
                }
                if ((this.bitField0 & 2) == 2) {
                    i3 = CodedOutputStream.computeInt32Size(2, this.height);
                }
                // Adding the unknown fields' size keeps this total equal to the bytes writeTo
                // produces.
                int i4 = i + i3 + this.unknownFields.getSerializedSize();
                this.memoizedSerializedSize = i4;
                return i4;
            }
        }

        static {
            DEFAULT_INSTANCE.makeImmutable();
        }

        public static Item getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        @Override
        public Object dynamicMethod(GeneratedMessageLite.MethodToInvoke protoMethodToInvoke, Object obj, Object obj2) {
            // Same ordinal dispatch as Bounds, except that ordinal 3 also freezes the tag list.
            switch (protoMethodToInvoke.ordinal()) {
                case 0:
                    return DEFAULT_INSTANCE;
                case 1: {
                    GeneratedMessageLite.Visitor protoVisitor = (GeneratedMessageLite.Visitor) obj;
                    Item item = (Item) obj2;
                    boolean z = (this.bitField0 & 1) == 1;
                    String str = this.name;
                    boolean z2 = (item.bitField0 & 1) == 1;
                    this.name = protoVisitor.visitString(z, str, z2, item.name);
                    boolean z3 = (this.bitField0 & 2) == 2;
                    String str2 = this.url;
                    boolean z4 = (item.bitField0 & 2) == 2;
                    this.url = protoVisitor.visitString(z3, str2, z4, item.url);
                    boolean z5 = (this.bitField0 & 4) == 4;
                    String str3 = this.cover;
                    boolean z6 = (item.bitField0 & 4) == 4;
                    this.cover = protoVisitor.visitString(z5, str3, z6, item.cover);
                    boolean z7 = (this.bitField0 & 8) == 8;
                    String str4 = this.description;
                    boolean z8 = (item.bitField0 & 8) == 8;
                    this.description = protoVisitor.visitString(z7, str4, z8, item.description);
                    boolean z9 = (this.bitField0 & 16) == 16;
                    int i = this.startTime;
                    boolean z10 = (item.bitField0 & 16) == 16;
                    this.startTime = protoVisitor.visitInt(z9, i, z10, item.startTime);
                    boolean z11 = (this.bitField0 & 32) == 32;
                    int i2 = this.endTime;
                    boolean z12 = (item.bitField0 & 32) == 32;
                    this.endTime = protoVisitor.visitInt(z11, i2, z12, item.endTime);
                    // The nested message and the tag list carry no presence flag. Both sides are
                    // handed to the visitor whole.
                    this.bounds = (Bounds) protoVisitor.visitMessage(this.bounds, item.bounds);
                    this.tags = protoVisitor.visitList(this.tags, item.tags);
                    if (protoVisitor == GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
                        this.bitField0 |= item.bitField0;
                    }
                    return this;
                }
                case 2: {
                    CodedInputStream byteStreamReader = (CodedInputStream) obj;
                    ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) obj2;
                    boolean z = false;
                    while (!z) {
                        try {
                            int readTag = byteStreamReader.readTag();
                            if (readTag != 0) {
                                // Tags 10, 18, 26 and 34 are fields 1 to 4 with length-delimited
                                // type 2, and 40 and 48 are fields 5 and 6 as varints. Strings are
                                // read with readString, which does not require valid UTF-8.
                                if (readTag == 10) {
                                    String readString = byteStreamReader.readString();
                                    this.bitField0 |= 1;
                                    this.name = readString;
                                    continue;
                                }
                                if (readTag == 18) {
                                    String readString2 = byteStreamReader.readString();
                                    this.bitField0 |= 2;
                                    this.url = readString2;
                                    continue;
                                }
                                if (readTag == 26) {
                                    String readString3 = byteStreamReader.readString();
                                    this.bitField0 |= 4;
                                    this.cover = readString3;
                                    continue;
                                }
                                if (readTag == 34) {
                                    String readString4 = byteStreamReader.readString();
                                    this.bitField0 |= 8;
                                    this.description = readString4;
                                    continue;
                                }
                                if (readTag == 40) {
                                    this.bitField0 |= 16;
                                    this.startTime = byteStreamReader.readInt32();
                                    continue;
                                }
                                if (readTag == 48) {
                                    this.bitField0 |= 32;
                                    this.endTime = byteStreamReader.readInt32();
                                    continue;
                                }
                                if (readTag == 58) {
                                    // A repeated occurrence of field 7 merges into the Bounds
                                    // already held instead of replacing it. If bit 64 is set, the
                                    // old value becomes a builder, the newly read Bounds is merged
                                    // on top, and the result is rebuilt. For example, an earlier
                                    // width 3 followed by a later height 4 gives width 3 and
                                    // height 4.
                                    Bounds.Builder builder = (this.bitField0 & 64) == 64 ? (Bounds.Builder) this.bounds.toBuilder() : null;
                                    Bounds bounds = (Bounds) byteStreamReader.readMessage(Bounds.DEFAULT_INSTANCE.getParserForType(), extensionRegistry);
                                    this.bounds = bounds;
                                    if (builder != null) {
                                        builder.mergeFrom(bounds);
                                        this.bounds = (Bounds) builder.buildPartial();
                                    }
                                    this.bitField0 |= 64;
                                    continue;
                                }
                                if (readTag == 66) {
                                    String readString5 = byteStreamReader.readString();
                                    // The list may still be the shared empty default or a frozen
                                    // list, so it is copied before the first add. Each occurrence
                                    // of tag 66 appends one string, keeping wire order.
                                    if (!this.tags.isModifiable()) {
                                        this.tags = mutableCopy(this.tags);
                                    }
                                    this.tags.add(readString5);
                                    continue;
                                }
                                if (parseUnknownField(readTag, byteStreamReader)) {
                                    continue;
                                }
                            }
                            z = true;
                        } catch (InvalidProtocolBufferException e) {
                            throw new RuntimeException(e);
                        } catch (IOException e2) {
                            throw new RuntimeException(new InvalidProtocolBufferException(e2.getMessage()));
                        } catch (Throwable e3) {
                            throw e3;
                        }
                    }
                    break;
                }
                case 3:
                    // Freezing the tag list keeps a built or default Item from being changed
                    // through it. The scalar fields need no such step.
                    this.tags.makeImmutable();
                    return null;
                case 4:
                    return new Item();
                case 5:
                    return new Builder();
                case 6:
                    break;
                case 7:
                    if (PARSER == null) {
                        synchronized (Item.class) {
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

        @Override
        public void writeTo(CodedOutputStream codedOutput) throws IOException {
            // Fields go out in number order, each only if its presence bit is set. tags follows
            // with one field-8 entry per element, then any retained unknown fields.
            if ((this.bitField0 & 1) == 1) {
                codedOutput.writeString(1, this.name);
            }
            if ((this.bitField0 & 2) == 2) {
                codedOutput.writeString(2, this.url);
            }
            if ((this.bitField0 & 4) == 4) {
                codedOutput.writeString(3, this.cover);
            }
            if ((this.bitField0 & 8) == 8) {
                codedOutput.writeString(4, this.description);
            }
            if ((this.bitField0 & 16) == 16) {
                codedOutput.writeInt32(5, this.startTime);
            }
            if ((this.bitField0 & 32) == 32) {
                codedOutput.writeInt32(6, this.endTime);
            }
            if ((this.bitField0 & 64) == 64) {
                // With bit 64 set and no Bounds held, the empty default is written. It encodes as
                // tag 58 followed by a zero length.
                Bounds bounds = this.bounds;
                if (bounds == null) {
                    bounds = Bounds.DEFAULT_INSTANCE;
                }
                codedOutput.writeMessage(7, bounds);
            }
            for (int i = 0; i < this.tags.size(); i++) {
                codedOutput.writeString(8, (String) this.tags.get(i));
            }
            this.unknownFields.writeTo(codedOutput);
        }

        @Override
        public int getSerializedSize() {
            int i;
            int i3 = this.memoizedSerializedSize;
            if (i3 != -1) {
                return i3;
            }
            int i4 = 0;
            if ((this.bitField0 & 1) == 1) {
                i = CodedOutputStream.computeStringSize(1, this.name) + 0;
            } else {
                i = 0;
            }
            if ((this.bitField0 & 2) == 2) {
                i += CodedOutputStream.computeStringSize(2, this.url);
            }
            if ((this.bitField0 & 4) == 4) {
                i += CodedOutputStream.computeStringSize(3, this.cover);
            }
            if ((this.bitField0 & 8) == 8) {
                i += CodedOutputStream.computeStringSize(4, this.description);
            }
            if ((this.bitField0 & 16) == 16) {
                i += CodedOutputStream.computeInt32Size(5, this.startTime);
            }
            if ((this.bitField0 & 32) == 32) {
                i += CodedOutputStream.computeInt32Size(6, this.endTime);
            }
            if ((this.bitField0 & 64) == 64) {
                Bounds bounds = this.bounds;
                if (bounds == null) {
                    bounds = Bounds.DEFAULT_INSTANCE;
                }
                i += CodedOutputStream.computeMessageSize(7, bounds);
            }
            // Tag-list elements are sized without their tags. Each element's tag, 66 for field 8,
            // fits in one varint byte.
            for (int i5 = 0; i5 < this.tags.size(); i5++) {
                i4 += CodedOutputStream.computeStringSizeNoTag((String) this.tags.get(i5));
            }
            // The tag bytes are added once as size × 1. For example, tags ["ab", "c"] give (1+2) +
            // (1+1) = 5 payload bytes plus 2 tag bytes = 7.
            int serializedSize = this.unknownFields.getSerializedSize() + i + i4 + (this.tags.size() * 1);
            this.memoizedSerializedSize = serializedSize;
            return serializedSize;
        }
    }

    /**
     * Builder for RecognizeResponse, returned for ordinal 5. It starts from the default instance
     * and adds no setters.
     */
    public static final class RecognizeResult extends GeneratedMessageLite.Builder<RecognizeResponse, RecognizeResult> implements MessageLiteOrBuilder {
        public RecognizeResult() {
            super(RecognizeResponse.getDefaultInstance());
        }
    }

    static {
        DEFAULT_INSTANCE.makeImmutable();
    }

    public static RecognizeResponse getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Parser<RecognizeResponse> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    @Override
    public Object dynamicMethod(GeneratedMessageLite.MethodToInvoke protoMethodToInvoke, Object obj, Object obj2) {
        // Same ordinal dispatch as Item, with ordinal 3 freezing the item list.
        switch (protoMethodToInvoke.ordinal()) {
            case 0:
                return DEFAULT_INSTANCE;
            case 1: {
                GeneratedMessageLite.Visitor protoVisitor = (GeneratedMessageLite.Visitor) obj;
                // The item lists are handed to the visitor whole. A repeated field has no presence
                // flag.
                this.items = protoVisitor.visitList(this.items, ((RecognizeResponse) obj2).items);
                return this;
            }
            case 2: {
                CodedInputStream byteStreamReader = (CodedInputStream) obj;
                ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) obj2;
                boolean z = false;
                while (!z) {
                    try {
                        int readTag = byteStreamReader.readTag();
                        if (readTag != 0) {
                            // Each tag 10 is one length-delimited Item, parsed by Item's own
                            // parser and appended. Items keep wire order, and a response with none
                            // keeps the shared empty list.
                            if (readTag == 10) {
                                if (!this.items.isModifiable()) {
                                    this.items = mutableCopy(this.items);
                                }
                                Internal.ProtobufList<Item> repeatedField = this.items;
                                repeatedField.add(byteStreamReader.readMessage(Item.DEFAULT_INSTANCE.getParserForType(), extensionRegistry));
                                continue;
                            }
                            if (parseUnknownField(readTag, byteStreamReader)) {
                                continue;
                            }
                        }
                        z = true;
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
                // Only the outer list is frozen here.
                this.items.makeImmutable();
                return null;
            case 4:
                return new RecognizeResponse();
            case 5:
                return new RecognizeResult();
            case 6:
                break;
            case 7:
                // Lazy parser creation, using the same double-checked lock as the nested classes.
                if (PARSER == null) {
                    synchronized (RecognizeResponse.class) {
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

    @Override
    public void writeTo(CodedOutputStream codedOutput) throws IOException {
        // Each item is written as field 1 with a length prefix, followed by the retained unknown
        // fields.
        for (int i = 0; i < this.items.size(); i++) {
            codedOutput.writeMessage(1, this.items.get(i));
        }
        this.unknownFields.writeTo(codedOutput);
    }

    @Override
    public int getSerializedSize() {
        int i = this.memoizedSerializedSize;
        if (i != -1) {
            return i;
        }
        int i2 = 0;
        // computeMessageSize adds the tag, the length prefix and the item's own cached size. For
        // example, an Item whose body is 7 bytes costs 1 + 1 + 7 = 9.
        for (int i3 = 0; i3 < this.items.size(); i3++) {
            i2 += CodedOutputStream.computeMessageSize(1, this.items.get(i3));
        }
        int serializedSize = this.unknownFields.getSerializedSize() + i2;
        this.memoizedSerializedSize = serializedSize;
        return serializedSize;
    }
}
