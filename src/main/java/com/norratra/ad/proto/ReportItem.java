/*
 * Carries one reported event as eleven optional fields (an int event type, five strings, an int
 * retry count and four doubles) and converts it to and from the protobuf wire format through the
 * lite runtime's dispatch method. Presence is one bit per field in bitField, assigned in
 * field-number order from 1 for eventType_ to 1024 for score_. Parsing sets the bits, merging
 * combines them, and sizing and writing emit exactly the fields whose bits are set. Unknown fields
 * found while parsing are kept and written after the known ones.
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

public final class ReportItem extends GeneratedMessageLite<ReportItem, ReportItem.ReportItemBuilder> implements MessageLiteOrBuilder {
    public static final ReportItem DEFAULT_INSTANCE = new ReportItem();
    /**
     * Field number n maps to bit 1 << (n - 1): 1 eventType_, 2 eventId_, 4 sessionId_, 8
     * pageName_, 16 extra_, 32 source_, 64 durationMs_, 128 retryCount_, 256 startTime_, 512
     * endTime_, 1024 score_.
     */
    public int bitField;
    /**
     * Declaration order here differs from field-number order; the order on the wire comes from the
     * visit, parse and write code, not from these declarations.
     */
    public String eventId_ = "";
    public int eventType_;
    public String extra_ = "";
    public double score_;
    public String sessionId_ = "";
    public String source_ = "";
    public double startTime_;
    public String pageName_ = "";
    public int retryCount_;
    public static volatile GeneratedMessageLite.DefaultInstanceBasedParser PARSER;
    public double durationMs_;
    public double endTime_;

    /**
     * Offers no setters or getters, only the constructor that starts from the frozen default.
     */
    public static final class ReportItemBuilder extends GeneratedMessageLite.Builder<ReportItem, ReportItemBuilder> implements MessageLiteOrBuilder {
        public ReportItemBuilder() {
            super(ReportItem.getDefaultInstance());
        }
    }

    static {
        ReportItem reportItem = DEFAULT_INSTANCE;
        reportItem.makeImmutable();
    }

    public static Parser<ReportItem> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    @Override
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke methodToInvoke, Object arg1, Object arg2) {
        switch (methodToInvoke.ordinal()) {
            case 0:
                return DEFAULT_INSTANCE;
            case 1:
                GeneratedMessageLite.Visitor protoVisitor = (GeneratedMessageLite.Visitor) arg1;
                ReportItem reportItem = (ReportItem) arg2;
                // Visits in field-number order with presence taken from the bits. Under a merge, a
                // string whose bit is set in the other message replaces this one's even when it is
                // empty.
                this.eventType_ = protoVisitor.visitInt((this.bitField & 1) == 1, this.eventType_, (reportItem.bitField & 1) == 1, reportItem.eventType_);
                this.eventId_ = protoVisitor.visitString((this.bitField & 2) == 2, this.eventId_, (reportItem.bitField & 2) == 2, reportItem.eventId_);
                this.sessionId_ = protoVisitor.visitString((this.bitField & 4) == 4, this.sessionId_, (reportItem.bitField & 4) == 4, reportItem.sessionId_);
                this.pageName_ = protoVisitor.visitString((this.bitField & 8) == 8, this.pageName_, (reportItem.bitField & 8) == 8, reportItem.pageName_);
                this.extra_ = protoVisitor.visitString((this.bitField & 16) == 16, this.extra_, (reportItem.bitField & 16) == 16, reportItem.extra_);
                this.source_ = protoVisitor.visitString((this.bitField & 32) == 32, this.source_, (reportItem.bitField & 32) == 32, reportItem.source_);
                this.durationMs_ = protoVisitor.visitDouble((this.bitField & 64) == 64, this.durationMs_, (reportItem.bitField & 64) == 64, reportItem.durationMs_);
                this.retryCount_ = protoVisitor.visitInt((this.bitField & 128) == 128, this.retryCount_, (reportItem.bitField & 128) == 128, reportItem.retryCount_);
                this.startTime_ = protoVisitor.visitDouble((this.bitField & 256) == 256, this.startTime_, (reportItem.bitField & 256) == 256, reportItem.startTime_);
                this.endTime_ = protoVisitor.visitDouble((this.bitField & 512) == 512, this.endTime_, (reportItem.bitField & 512) == 512, reportItem.endTime_);
                this.score_ = protoVisitor.visitDouble((this.bitField & 1024) == 1024, this.score_, (reportItem.bitField & 1024) == 1024, reportItem.score_);
                // Only merges OR the masks, so every field taken from the other message stays
                // marked present; other visitors leave bitField unchanged.
                if (protoVisitor == GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
                    this.bitField = reportItem.bitField | this.bitField;
                }
                return this;
            case 2:
                CodedInputStream byteStreamReader = (CodedInputStream) arg1;
                ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg2;
                boolean z = false;
                while (!z) {
                    try {
                        // Varint fields use tags 8 and 64 (fields 1 and 8). Strings use 18 to 50
                        // (fields 2 to 6, wire type 2). Doubles use 57, 73, 81 and 89 (fields 7,
                        // 9, 10 and 11, wire type 1); for example, 57 = 7 << 3 | 1.
                        int n3 = byteStreamReader.readTag();
                        if (n3 != 0) {
                            if (n3 == 8) {
                                this.bitField |= 1;
                                this.eventType_ = byteStreamReader.readInt32();
                                continue;
                            } else if (n3 == 18) {
                                // The string is read before its bit is set, so a read that throws
                                // leaves the field unmarked. Unlike readStringRequireUtf8,
                                // readString does not reject invalid UTF-8.
                                String l3 = byteStreamReader.readString();
                                this.bitField |= 2;
                                this.eventId_ = l3;
                                continue;
                            } else if (n3 == 26) {
                                String l16 = byteStreamReader.readString();
                                this.bitField |= 4;
                                this.sessionId_ = l16;
                                continue;
                            } else if (n3 == 34) {
                                String l17 = byteStreamReader.readString();
                                this.bitField |= 8;
                                this.pageName_ = l17;
                                continue;
                            } else if (n3 == 42) {
                                String l18 = byteStreamReader.readString();
                                this.bitField |= 16;
                                this.extra_ = l18;
                                continue;
                            } else if (n3 == 50) {
                                String l19 = byteStreamReader.readString();
                                this.bitField |= 32;
                                this.source_ = l19;
                                continue;
                            } else if (n3 == 57) {
                                this.bitField |= 64;
                                this.durationMs_ = Double.longBitsToDouble(byteStreamReader.readFixed64());
                                continue;
                            } else if (n3 == 64) {
                                this.bitField |= 128;
                                this.retryCount_ = byteStreamReader.readInt32();
                                continue;
                            } else if (n3 == 73) {
                                this.bitField |= 256;
                                this.startTime_ = Double.longBitsToDouble(byteStreamReader.readFixed64());
                                continue;
                            } else if (n3 == 81) {
                                this.bitField |= 512;
                                this.endTime_ = Double.longBitsToDouble(byteStreamReader.readFixed64());
                                continue;
                            } else if (n3 == 89) {
                                this.bitField |= 1024;
                                this.score_ = Double.longBitsToDouble(byteStreamReader.readFixed64());
                                continue;
                            } else {
                                // parseUnknownField keeps the field for writeTo, and a false
                                // return stops the loop.
                                if (parseUnknownField(n3, byteStreamReader)) {
                                    continue;
                                }
                            }
                        }
                        // End of input or a field that could not be parsed.
                        z = true;
                    } catch (InvalidProtocolBufferException e17) {
                        // Wrapped unchecked because dynamicMethod declares no checked exceptions;
                        // plain IOExceptions become InvalidProtocolBufferException first.
                        throw new RuntimeException(e17);
                    } catch (IOException e16) {
                        throw new RuntimeException(new InvalidProtocolBufferException(e16.getMessage()));
                    }
                }
                // The parsed fields are now in this message; the returned default is not the
                // result.
                return DEFAULT_INSTANCE;
            case 3:
                return null;
            case 4:
                return new ReportItem();
            case 5:
                return new ReportItemBuilder();
            case 6:
                break;
            case 7:
                // Double-checked locking on the volatile field ensures only one parser is ever
                // stored, even when threads race here.
                if (PARSER == null) {
                    synchronized (ReportItem.class) {
                        if (PARSER == null) {
                            PARSER = new GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                        }
                    }
                }
                return PARSER;
            default:
                throw new UnsupportedOperationException();
        }
        return DEFAULT_INSTANCE;
    }

    public static ReportItem getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    /**
     * The size is cached in memoizedSerializedSize after the first call, with -1 meaning not yet
     * computed. Varints vary: eventType_ 5 costs 1 tag byte + 1 = 2, and a negative value costs 1
     * + 10 = 11. Strings cost a tag byte, a length prefix and their UTF-8 bytes.
     */
    @Override
    public final int getSerializedSize() {
        int i3 = this.memoizedSerializedSize;
        if (i3 != -1) {
            return i3;
        }
        int a16 = (this.bitField & 1) == 1 ? CodedOutputStream.computeInt32Size(1, this.eventType_) + 0 : 0;
        if ((this.bitField & 2) == 2) {
            a16 += CodedOutputStream.computeStringSize(2, this.eventId_);
        }
        if ((this.bitField & 4) == 4) {
            a16 += CodedOutputStream.computeStringSize(3, this.sessionId_);
        }
        if ((this.bitField & 8) == 8) {
            a16 += CodedOutputStream.computeStringSize(4, this.pageName_);
        }
        if ((this.bitField & 16) == 16) {
            a16 += CodedOutputStream.computeStringSize(5, this.extra_);
        }
        if ((this.bitField & 32) == 32) {
            a16 += CodedOutputStream.computeStringSize(6, this.source_);
        }
        if ((this.bitField & 64) == 64) {
            // Doubles are a fixed 8 bytes, so passing 0 yields the same size as the real value: 9
            // bytes each for fields 7, 9, 10 and 11.
            a16 += CodedOutputStream.computeDoubleSize(7, 0);
        }
        if ((this.bitField & 128) == 128) {
            a16 += CodedOutputStream.computeInt32Size(8, this.retryCount_);
        }
        if ((this.bitField & 256) == 256) {
            a16 += CodedOutputStream.computeDoubleSize(9, 0);
        }
        if ((this.bitField & 512) == 512) {
            a16 += CodedOutputStream.computeDoubleSize(10, 0);
        }
        if ((this.bitField & 1024) == 1024) {
            a16 += CodedOutputStream.computeDoubleSize(11, 0);
        }
        // Unknown fields kept during parsing are counted so the total matches what writeTo emits.
        int a17 = this.unknownFields.getSerializedSize() + a16;
        this.memoizedSerializedSize = a17;
        return a17;
    }

    /**
     * Writes each present field in ascending field number, then the unknown fields. Every bit test
     * here must match the one in getSerializedSize, or the cached size will disagree with the
     * bytes written.
     */
    @Override
    public final void writeTo(CodedOutputStream outputWriter) throws IOException {
        if ((this.bitField & 1) == 1) {
            outputWriter.writeInt32(1, this.eventType_);
        }
        if ((this.bitField & 2) == 2) {
            outputWriter.writeString(2, this.eventId_);
        }
        if ((this.bitField & 4) == 4) {
            outputWriter.writeString(3, this.sessionId_);
        }
        if ((this.bitField & 8) == 8) {
            outputWriter.writeString(4, this.pageName_);
        }
        if ((this.bitField & 16) == 16) {
            outputWriter.writeString(5, this.extra_);
        }
        if ((this.bitField & 32) == 32) {
            outputWriter.writeString(6, this.source_);
        }
        if ((this.bitField & 64) == 64) {
            // WireUtil.writeDouble takes the value before the field number.
            WireUtil.writeDouble(outputWriter, this.durationMs_, 7);
        }
        if ((this.bitField & 128) == 128) {
            outputWriter.writeInt32(8, this.retryCount_);
        }
        if ((this.bitField & 256) == 256) {
            WireUtil.writeDouble(outputWriter, this.startTime_, 9);
        }
        if ((this.bitField & 512) == 512) {
            WireUtil.writeDouble(outputWriter, this.endTime_, 10);
        }
        if ((this.bitField & 1024) == 1024) {
            WireUtil.writeDouble(outputWriter, this.score_, 11);
        }
        // Unknown fields are appended last, after field 11.
        this.unknownFields.writeTo(outputWriter);
    }
}
