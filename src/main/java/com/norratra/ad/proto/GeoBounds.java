/*
 * Holds four optional double coordinates (left, top, right and bottom as fields 1 to 4) and
 * converts them to and from the protobuf wire format through the lite runtime's dispatch method.
 * Presence of each coordinate is a bit in bitField, not a zero check, so a coordinate explicitly
 * parsed as 0.0 is still written back. Parsing, merging, sizing and writing all test the same
 * bits. Unknown fields read during parsing are kept and written after the known ones.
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

public final class GeoBounds extends GeneratedMessageLite<GeoBounds, GeoBounds.GeoBoundsBuilder> implements MessageLiteOrBuilder {
    public static final GeoBounds DEFAULT_INSTANCE = new GeoBounds();
    public static volatile GeneratedMessageLite.DefaultInstanceBasedParser PARSER;
    /**
     * Presence mask: bit 1 marks left_, 2 top_, 4 right_ and 8 bottom_. It is set by parsing and
     * by merge and tested by every other path.
     */
    public int bitField;
    public double left_;
    public double top_;
    public double right_;
    public double bottom_;

    static {
        GeoBounds geoBounds = DEFAULT_INSTANCE;
        geoBounds.makeImmutable();
    }

    public static Parser<GeoBounds> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    @Override
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke methodToInvoke, Object arg1, Object arg2) {
        switch (methodToInvoke.ordinal()) {
            case 0:
                return DEFAULT_INSTANCE;
            case 1:
                GeneratedMessageLite.Visitor protoVisitor = (GeneratedMessageLite.Visitor) arg1;
                GeoBounds geoBounds = (GeoBounds) arg2;
                // Presence for the visitor comes from the bits, not the values, so under a merge
                // any coordinate whose bit is set in the other message replaces this one's.
                this.left_ = protoVisitor.visitDouble((this.bitField & 1) == 1, this.left_, (geoBounds.bitField & 1) == 1, geoBounds.left_);
                this.top_ = protoVisitor.visitDouble((this.bitField & 2) == 2, this.top_, (geoBounds.bitField & 2) == 2, geoBounds.top_);
                this.right_ = protoVisitor.visitDouble((this.bitField & 4) == 4, this.right_, (geoBounds.bitField & 4) == 4, geoBounds.right_);
                this.bottom_ = protoVisitor.visitDouble((this.bitField & 8) == 8, this.bottom_, (geoBounds.bitField & 8) == 8, geoBounds.bottom_);
                // Only a merge combines presence; for example, mask 0b0011 merged with 0b0100
                // becomes 0b0111. Other visitors leave the mask unchanged.
                if (protoVisitor == GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
                    this.bitField = geoBounds.bitField | this.bitField;
                }
                return this;
            case 2:
                CodedInputStream byteStreamReader = (CodedInputStream) arg1;
                ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg2;
                boolean z = false;
                while (!z) {
                    try {
                        int n3 = byteStreamReader.readTag();
                        // Tags 9, 17, 25 and 33 are fields 1 to 4 with wire type 1 (fixed 64-bit);
                        // for example, 17 = 2 << 3 | 1. The eight bytes are reinterpreted as the
                        // bit pattern of a double.
                        if (n3 != 0) {
                            if (n3 == 9) {
                                this.bitField |= 1;
                                this.left_ = Double.longBitsToDouble(byteStreamReader.readFixed64());
                                continue;
                            } else if (n3 == 17) {
                                this.bitField |= 2;
                                this.top_ = Double.longBitsToDouble(byteStreamReader.readFixed64());
                                continue;
                            } else if (n3 == 25) {
                                this.bitField |= 4;
                                this.right_ = Double.longBitsToDouble(byteStreamReader.readFixed64());
                                continue;
                            } else if (n3 == 33) {
                                this.bitField |= 8;
                                this.bottom_ = Double.longBitsToDouble(byteStreamReader.readFixed64());
                                continue;
                            } else {
                                // parseUnknownField stores the field so writeTo can emit it again,
                                // and a false return ends the loop just like tag 0.
                                if (parseUnknownField(n3, byteStreamReader)) {
                                    continue;
                                }
                            }
                        }
                        // End of input or a field that could not be parsed.
                        z = true;
                    } catch (InvalidProtocolBufferException e16) {
                        throw new RuntimeException(e16);
                    } catch (IOException e) {
                        throw new RuntimeException(new InvalidProtocolBufferException(e.getMessage()));
                    }
                }
                return DEFAULT_INSTANCE;
            case 3:
                return null;
            case 4:
                return new GeoBounds();
            case 5:
                return new GeoBoundsBuilder();
            case 6:
                break;
            case 7:
                if (PARSER == null) {
                    synchronized (GeoBounds.class) {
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

    public static GeoBounds getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public final int getSerializedSize() {
        int i3 = this.memoizedSerializedSize;
        if (i3 != -1) {
            return i3;
        }
        // A double always takes 8 bytes, so the value passed to computeDoubleSize does not affect
        // the result. Each present coordinate costs 1 tag byte + 8 = 9, and all four come to 36
        // before unknown fields.
        int a16 = (this.bitField & 1) == 1 ? CodedOutputStream.computeDoubleSize(1, 0) + 0 : 0;
        if ((this.bitField & 2) == 2) {
            a16 += CodedOutputStream.computeDoubleSize(2, 0);
        }
        if ((this.bitField & 4) == 4) {
            a16 += CodedOutputStream.computeDoubleSize(3, 0);
        }
        if ((this.bitField & 8) == 8) {
            a16 += CodedOutputStream.computeDoubleSize(4, 0);
        }
        int a17 = this.unknownFields.getSerializedSize() + a16;
        this.memoizedSerializedSize = a17;
        return a17;
    }

    @Override
    public final void writeTo(CodedOutputStream outputWriter) throws IOException {
        if ((this.bitField & 1) == 1) {
            // WireUtil.writeDouble takes the value before the field number, the reverse of the
            // argument order of CodedOutputStream's own write methods.
            WireUtil.writeDouble(outputWriter, this.left_, 1);
        }
        if ((this.bitField & 2) == 2) {
            WireUtil.writeDouble(outputWriter, this.top_, 2);
        }
        if ((this.bitField & 4) == 4) {
            WireUtil.writeDouble(outputWriter, this.right_, 3);
        }
        if ((this.bitField & 8) == 8) {
            WireUtil.writeDouble(outputWriter, this.bottom_, 4);
        }
        // Unknown fields go last, after the known ones in field order, matching their inclusion in
        // getSerializedSize.
        this.unknownFields.writeTo(outputWriter);
    }

    /**
     * Offers no setters or getters, only the constructor that starts from the frozen default.
     */
    public static final class GeoBoundsBuilder extends GeneratedMessageLite.Builder<GeoBounds, GeoBoundsBuilder> implements MessageLiteOrBuilder {
        public GeoBoundsBuilder() {
            super(GeoBounds.getDefaultInstance());
        }
    }
}
