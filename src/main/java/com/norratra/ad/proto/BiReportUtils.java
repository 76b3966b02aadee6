/*
 * A protobuf-lite message holding a repeated list of RecordItem entries plus seven optional scalar
 * and string fields, whose presence is tracked by bits in bitField. dynamicMethod dispatches on
 * the ordinal of the requested operation. It can return the shared immutable default instance,
 * merge through a visitor, freeze the list, parse from a CodedInputStream, or create new
 * instances, builders and a lazily built parser. getSerializedSize and writeTo walk the same
 * fields in field-number order, emitting only fields whose presence bit is set, and the computed
 * size is stored in memoizedSerializedSize.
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

public final class BiReportUtils
        extends GeneratedMessageLite<BiReportUtils, BiReportUtils.Builder>
        implements MessageLiteOrBuilder {
    /**
     * Created once in the static block and made immutable there; it is returned for
     * default-instance requests and is the prototype for the parser and the Builder.
     */
    public static final BiReportUtils defaultInstance;
    /**
     * Built lazily with double-checked locking in dynamicMethod; volatile so a thread that sees it
     * non-null also sees a fully constructed parser.
     */
    public static volatile GeneratedMessageLite.DefaultInstanceBasedParser<BiReportUtils> PARSER;
    /**
     * Presence bits are 1 name, 2 level, 4 timestamp, 8 status, 16 duration, 32 ts and 64 tag;
     * records has no bit, and its presence is just its length.
     */
    public int bitField;
    public long duration;
    public int level;
    public String name = "";
    /**
     * Starts as the shared empty list, which parsing replaces with a mutable copy before the first
     * add.
     */
    public Internal.ProtobufList<RecordItem> records = emptyProtobufList();
    public int status;
    public String tag = "";
    public long timestamp;
    public int ts;

    static {
        BiReportUtils defaultInstance2 = new BiReportUtils();
        defaultInstance = defaultInstance2;
        defaultInstance2.makeImmutable();
    }

    public static BiReportUtils getDefaultInstance() {
        return defaultInstance;
    }

    @Override
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke protoMethodToInvoke, Object arg0, Object arg1) {
        // Branches by ordinal: 0 and 6 return the default instance, 1 merges, 2 parses, 3 freezes,
        // 4 makes an instance, 5 a Builder, 7 the parser, and anything else throws.
        int i = protoMethodToInvoke.ordinal();
        boolean done = false;
        if (i == 0) {
            return defaultInstance;
        }
        if (i == 1) {
            GeneratedMessageLite.Visitor messageVisitor = (GeneratedMessageLite.Visitor) arg0;
            BiReportUtils biReportUtils = (BiReportUtils) arg1;
            // The list goes to the visitor without presence flags; the visitor alone decides how
            // the two lists combine.
            this.records = messageVisitor.visitList(this.records, biReportUtils.records);
            // Each scalar visit receives both sides' presence flags so the visitor can choose
            // which value survives.
            this.name = messageVisitor.visitString((this.bitField & 1) == 1, this.name, (biReportUtils.bitField & 1) == 1, biReportUtils.name);
            this.level = messageVisitor.visitInt((this.bitField & 2) == 2, this.level, (biReportUtils.bitField & 2) == 2, biReportUtils.level);
            this.timestamp = messageVisitor.visitLong((this.bitField & 4) == 4, this.timestamp, (biReportUtils.bitField & 4) == 4, biReportUtils.timestamp);
            this.status = messageVisitor.visitInt((this.bitField & 8) == 8, this.status, (biReportUtils.bitField & 8) == 8, biReportUtils.status);
            this.duration = messageVisitor.visitLong((this.bitField & 16) == 16, this.duration, (biReportUtils.bitField & 16) == 16, biReportUtils.duration);
            this.ts = messageVisitor.visitInt((this.bitField & 32) == 32, this.ts, (biReportUtils.bitField & 32) == 32, biReportUtils.ts);
            this.tag = messageVisitor.visitString((this.bitField & 64) == 64, this.tag, (biReportUtils.bitField & 64) == 64, biReportUtils.tag);
            // Only the merge visitor ORs in the other message's presence bits, so a field set on
            // either side counts as set afterwards; for example 0b0001 merged with 0b0100 gives
            // 0b0101.
            if (messageVisitor == GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
                this.bitField |= biReportUtils.bitField;
            }
            return this;
        } else if (i == 3) {
            // Freezing the list after parsing stops later adds through this message.
            this.records.makeImmutable();
            return null;
        } else if (i != 2) {
            if (i == 4) {
                return new BiReportUtils();
            }
            if (i == 5) {
                return new Builder();
            }
            if (i == 6) {
                return defaultInstance;
            }
            if (i == 7) {
                if (PARSER == null) {
                    synchronized (BiReportUtils.class) {
                        if (PARSER == null) {
                            PARSER = new GeneratedMessageLite.DefaultInstanceBasedParser<>(defaultInstance);
                        }
                    }
                }
                return PARSER;
            }
            throw new UnsupportedOperationException();
        }
        // Parse branch, reached only when the ordinal is 2.
        CodedInputStream byteStreamReader = (CodedInputStream) arg0;
        ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
        while (!done) {
            try {
                // A tag is the field number shifted left by 3, ORed with the wire type: 10 is
                // field 1 length-delimited, 24 is field 3 varint, and 66 is field 8
                // length-delimited; tag 0 means end of input.
                int readTag = byteStreamReader.readTag();
                if (readTag != 0) {
                    if (readTag == 10) {
                        // Every occurrence of field 1 is a separate length-delimited message, so
                        // each one is appended in wire order.
                        if (!this.records.isModifiable()) {
                            this.records = mutableCopy(this.records);
                        }
                        RecordItem recordItem = byteStreamReader.readMessage(RecordItem.defaultInstance.getParserForType(), extensionRegistry);
                        this.records.add(recordItem);
                        continue;
                    }
                    if (readTag == 18) {
                        String readString = byteStreamReader.readString();
                        // The bit is set only after readString returns, so a failed read leaves
                        // name marked absent.
                        this.bitField |= 1;
                        this.name = readString;
                        continue;
                    }
                    if (readTag == 24) {
                        this.bitField |= 2;
                        this.level = byteStreamReader.readInt32();
                        continue;
                    }
                    if (readTag == 32) {
                        this.bitField |= 4;
                        this.timestamp = byteStreamReader.readInt64();
                        continue;
                    }
                    if (readTag == 40) {
                        this.bitField |= 8;
                        this.status = byteStreamReader.readInt32();
                        continue;
                    }
                    if (readTag == 48) {
                        this.bitField |= 16;
                        this.duration = byteStreamReader.readInt64();
                        continue;
                    }
                    if (readTag == 56) {
                        this.bitField |= 32;
                        this.ts = byteStreamReader.readInt32();
                        continue;
                    }
                    if (readTag == 66) {
                        String readString2 = byteStreamReader.readString();
                        this.bitField |= 64;
                        this.tag = readString2;
                        continue;
                    }
                    // Unrecognised tags are handed to parseUnknownField; when it returns false,
                    // the loop ends just as it does on tag 0.
                    if (parseUnknownField(readTag, byteStreamReader)) {
                        continue;
                    }
                }
                done = true;
            } catch (InvalidProtocolBufferException e) {
                throw new RuntimeException(e);
            } catch (IOException e) {
                throw new RuntimeException(new InvalidProtocolBufferException(e.getMessage()));
            }
        }
        // The parsed data lives in this object's fields; the default instance is only the return
        // value.
        return defaultInstance;
    }

    @Override
    public final int getSerializedSize() {
        int i = this.memoizedSerializedSize;
        // A value other than -1 is a size stored by an earlier call and is returned without
        // recounting.
        if (i != -1) {
            return i;
        }
        int size = 0;
        for (int index = 0; index < this.records.size(); index++) {
            // computeMessageSize counts the tag, the length prefix and the nested record's own
            // size.
            size += CodedOutputStream.computeMessageSize(1, this.records.get(index));
        }
        if ((this.bitField & 1) == 1) {
            size += CodedOutputStream.computeStringSize(2, this.name);
        }
        if ((this.bitField & 2) == 2) {
            size += CodedOutputStream.computeInt32Size(3, this.level);
        }
        if ((this.bitField & 4) == 4) {
            size += CodedOutputStream.computeInt64Size(4, this.timestamp);
        }
        if ((this.bitField & 8) == 8) {
            size += CodedOutputStream.computeInt32Size(5, this.status);
        }
        if ((this.bitField & 16) == 16) {
            size += CodedOutputStream.computeInt64Size(6, this.duration);
        }
        if ((this.bitField & 32) == 32) {
            size += CodedOutputStream.computeInt32Size(7, this.ts);
        }
        if ((this.bitField & 64) == 64) {
            size += CodedOutputStream.computeStringSize(8, this.tag);
        }
        // Retained unknown fields are included so the size matches what writeTo emits.
        int serializedSize = this.unknownFields.getSerializedSize() + size;
        this.memoizedSerializedSize = serializedSize;
        return serializedSize;
    }

    @Override
    public final void writeTo(CodedOutputStream protoWriter) throws IOException {
        // The write order mirrors getSerializedSize: records first, then fields 2 to 8 gated by
        // the same bits.
        for (int i = 0; i < this.records.size(); i++) {
            protoWriter.writeMessage(1, this.records.get(i));
        }
        if ((this.bitField & 1) == 1) {
            protoWriter.writeString(2, this.name);
        }
        if ((this.bitField & 2) == 2) {
            protoWriter.writeInt32(3, this.level);
        }
        if ((this.bitField & 4) == 4) {
            protoWriter.writeInt64(4, this.timestamp);
        }
        if ((this.bitField & 8) == 8) {
            protoWriter.writeInt32(5, this.status);
        }
        if ((this.bitField & 16) == 16) {
            protoWriter.writeInt64(6, this.duration);
        }
        if ((this.bitField & 32) == 32) {
            protoWriter.writeInt32(7, this.ts);
        }
        if ((this.bitField & 64) == 64) {
            protoWriter.writeString(8, this.tag);
        }
        // Unknown fields go last, so fields this class does not recognise survive a
        // parse-and-write round trip.
        this.unknownFields.writeTo(protoWriter);
    }

    public static final class Builder extends GeneratedMessageLite.Builder<BiReportUtils, Builder>
            implements MessageLiteOrBuilder {
        public Builder() {
            // Every Builder starts from the shared immutable default instance.
            super(BiReportUtils.getDefaultInstance());
        }
    }
}
