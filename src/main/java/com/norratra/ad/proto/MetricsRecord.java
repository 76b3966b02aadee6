/*
 * Holds a record of three strings and three signed 64-bit integers as a protobuf-lite message.
 * Presence is tracked in bitField0_ rather than by value, so a field explicitly set to "" or 0 is
 * still merged, counted and written. Parsing sets the matching bit along with each value, and
 * merging ORs in the other message's bits. getSerializedSize and writeTo test the same bits in
 * field-number order. Unknown fields are kept in unknownFields through parseUnknownField and are
 * sized and written after the known ones, while DEFAULT_INSTANCE is frozen at class load and seeds
 * the Builder and the lazily built PARSER.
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

public final class MetricsRecord extends GeneratedMessageLite<MetricsRecord, MetricsRecord.Builder> implements MessageLiteOrBuilder {
    public static final MetricsRecord DEFAULT_INSTANCE;
    /**
     * Null until first requested; it is volatile so the double-checked locking in ordinal 7 hands
     * other threads a fully built parser.
     */
    public static volatile GeneratedMessageLite.DefaultInstanceBasedParser<MetricsRecord> PARSER;
    // Presence bits: 1 traceId, 2 version, 4 xid, 8 eventTime, 16 networkType, 32 ts.
    public int bitField0_;
    /**
     * The long fields default to 0 and the strings to "". Only bitField0_ says whether a value was
     * received, since 0 and "" are legal explicit values.
     */
    public long eventTime_;
    public long networkType_;
    public String traceId_ = "";
    public long ts_;
    public String version_ = "";
    public String xid_ = "";

    /**
     * Starts from the frozen DEFAULT_INSTANCE, like the other message builders here.
     */
    public static final class Builder extends GeneratedMessageLite.Builder<MetricsRecord, Builder> implements MessageLiteOrBuilder {
        public Builder() {
            super(MetricsRecord.getDefaultInstance());
        }
    }

    static {
        DEFAULT_INSTANCE = new MetricsRecord();
        // After freezing, the shared instance must not be written; mutation happens on copies.
        DEFAULT_INSTANCE.makeImmutable();
    }

    // Operations are selected by ordinal: 1 merges another message, 2 parses a stream, 7 returns the parser.
    @Override
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke protoMethodToInvoke, Object obj, Object obj2) {
        int i = 0;
        switch (protoMethodToInvoke.ordinal()) {
            case 0:
                return DEFAULT_INSTANCE;
            case 1: {
                GeneratedMessageLite.Visitor mergeVisitor = (GeneratedMessageLite.Visitor) obj;
                MetricsRecord metricsRecord = (MetricsRecord) obj2;
                // Presence comes from the bits, not from emptiness. If the other record carries
                // traceId "" with bit 1 set, the visitor is told the other side is present.
                this.traceId_ = mergeVisitor.visitString((this.bitField0_ & 1) == 1, this.traceId_, (metricsRecord.bitField0_ & 1) == 1, metricsRecord.traceId_);
                this.version_ = mergeVisitor.visitString((this.bitField0_ & 2) == 2, this.version_, (metricsRecord.bitField0_ & 2) == 2, metricsRecord.version_);
                this.xid_ = mergeVisitor.visitString((this.bitField0_ & 4) == 4, this.xid_, (metricsRecord.bitField0_ & 4) == 4, metricsRecord.xid_);
                this.eventTime_ = mergeVisitor.visitLong((this.bitField0_ & 8) == 8, this.eventTime_, (metricsRecord.bitField0_ & 8) == 8, metricsRecord.eventTime_);
                this.networkType_ = mergeVisitor.visitLong((this.bitField0_ & 16) == 16, this.networkType_, (metricsRecord.bitField0_ & 16) == 16, metricsRecord.networkType_);
                this.ts_ = mergeVisitor.visitLong((this.bitField0_ & 32) == 32, this.ts_, (metricsRecord.bitField0_ & 32) == 32, metricsRecord.ts_);
                // Only a real merge unites the presence bits: 0b000011 with 0b001100 gives
                // 0b001111. Any other visitor leaves bitField0_ unchanged.
                if (mergeVisitor == GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
                    this.bitField0_ |= metricsRecord.bitField0_;
                }
                return this;
            }
            case 2: {
                CodedInputStream byteStreamReader = (CodedInputStream) obj;
                ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) obj2;
                // Ends once i becomes 1, at the end of input or at a tag that parseUnknownField
                // refuses.
                while (i == 0) {
                    try {
                        int tag = byteStreamReader.readTag();
                        if (tag != 0) {
                            // Tags 10, 18 and 26 are fields 1 to 3, length-delimited (field number
                            // shifted left by 3, plus wire type 2).
                            if (tag == 10) {
                                String l = byteStreamReader.readString();
                                // The bit is set together with the value, so a string received
                                // empty still counts as present and is written back.
                                this.bitField0_ |= 1;
                                this.traceId_ = l;
                                continue;
                            }
                            if (tag == 18) {
                                String l = byteStreamReader.readString();
                                this.bitField0_ |= 2;
                                this.version_ = l;
                                continue;
                            }
                            if (tag == 26) {
                                String l = byteStreamReader.readString();
                                this.bitField0_ |= 4;
                                this.xid_ = l;
                                continue;
                            }
                            // Tags 32, 40 and 48 are fields 4 to 6 with wire type 0, read as
                            // varint int64. A repeated tag overwrites, so the last value wins.
                            if (tag == 32) {
                                this.bitField0_ |= 8;
                                this.eventTime_ = byteStreamReader.readInt64();
                                continue;
                            }
                            if (tag == 40) {
                                this.bitField0_ |= 16;
                                this.networkType_ = byteStreamReader.readInt64();
                                continue;
                            }
                            if (tag == 48) {
                                this.bitField0_ |= 32;
                                this.ts_ = byteStreamReader.readInt64();
                                continue;
                            }
                            // Unrecognised tags are stored in unknownFields so they survive a
                            // round trip. A false result stops the loop.
                            if (parseUnknownField(tag, byteStreamReader)) {
                                continue;
                            }
                        }
                        i = 1;
                    } catch (InvalidProtocolBufferException e) {
                        // Failures surface as RuntimeException. An IOException is rewrapped as
                        // InvalidProtocolBufferException, keeping its message.
                        throw new RuntimeException(e);
                    } catch (IOException e2) {
                        throw new RuntimeException(new InvalidProtocolBufferException(e2.getMessage()));
                    }
                }
                break;
            }
            case 3:
                return null;
            case 4:
                return new MetricsRecord();
            case 5:
                return new Builder();
            case 6:
                break;
            case 7:
                // Double-checked locking: the lock is taken only while PARSER is still null, and
                // the inner test stops a second parser from being built.
                if (PARSER == null) {
                    synchronized (MetricsRecord.class) {
                        if (PARSER == null) {
                            PARSER = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                        }
                    }
                }
                return PARSER;
            default:
                throw new UnsupportedOperationException();
        }
        // Reached after a parse and for ordinal 6. Parsed values stay in this object's fields.
        return DEFAULT_INSTANCE;
    }

    public static MetricsRecord getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Parser<MetricsRecord> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    @Override
    public final int getSerializedSize() {
        // -1 means not yet computed. The total is cached afterwards, so the fields and bits must
        // not change later on this object.
        int i = this.memoizedSerializedSize;
        if (i != -1) {
            return i;
        }
        // Presence, not value, decides: traceId "" with bit 1 set still costs 1 tag byte + 1
        // length byte = 2 bytes.
        i = (this.bitField0_ & 1) == 1 ? CodedOutputStream.computeStringSize(1, this.traceId_) : 0;
        if ((this.bitField0_ & 2) == 2) {
            i += CodedOutputStream.computeStringSize(2, this.version_);
        }
        if ((this.bitField0_ & 4) == 4) {
            i += CodedOutputStream.computeStringSize(3, this.xid_);
        }
        if ((this.bitField0_ & 8) == 8) {
            // An int64 costs a tag byte plus a varint of 1 to 10 bytes. eventTime 5 gives 2 bytes,
            // and any negative value takes the full 10 bytes, for 11 in total.
            i += CodedOutputStream.computeInt64Size(4, this.eventTime_);
        }
        if ((this.bitField0_ & 16) == 16) {
            i += CodedOutputStream.computeInt64Size(5, this.networkType_);
        }
        if ((this.bitField0_ & 32) == 32) {
            i += CodedOutputStream.computeInt64Size(6, this.ts_);
        }
        // Bytes kept from unknown fields add their own size, matching the write at the end of
        // writeTo.
        i += this.unknownFields.getSerializedSize();
        this.memoizedSerializedSize = i;
        return i;
    }

    @Override
    public final void writeTo(CodedOutputStream byteStreamWriter) throws IOException {
        if ((this.bitField0_ & 1) == 1) {
            byteStreamWriter.writeString(1, this.traceId_);
        }
        if ((this.bitField0_ & 2) == 2) {
            byteStreamWriter.writeString(2, this.version_);
        }
        if ((this.bitField0_ & 4) == 4) {
            byteStreamWriter.writeString(3, this.xid_);
        }
        if ((this.bitField0_ & 8) == 8) {
            byteStreamWriter.writeInt64(4, this.eventTime_);
        }
        if ((this.bitField0_ & 16) == 16) {
            byteStreamWriter.writeInt64(5, this.networkType_);
        }
        if ((this.bitField0_ & 32) == 32) {
            byteStreamWriter.writeInt64(6, this.ts_);
        }
        // Unknown fields go last, after the known fields in number order, in line with the size
        // sum.
        this.unknownFields.writeTo(byteStreamWriter);
    }
}
