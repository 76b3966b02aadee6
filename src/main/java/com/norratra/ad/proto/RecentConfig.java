/*
 * Protocol-buffer lite message of three optional floats x, y and z (fields 1 to 3), each carried
 * as a fixed 32-bit value with its presence in bitField. dynamicMethod can merge through a visitor
 * or parse from a CodedInputStream. It also hands out new instances, builders, the frozen shared
 * default and a lazily created parser. parser() is a static route to the parser of the default
 * instance. getSerializedSize and writeTo test the same bits, so the cached size matches what is
 * written.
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

public final class RecentConfig
        extends GeneratedMessageLite<RecentConfig, RecentConfig.Builder>
        implements MessageLiteOrBuilder {
    public static final RecentConfig defaultInstance;
    /**
     * Volatile and filled under the class lock on the first ordinal 7 request.
     */
    public static volatile GeneratedMessageLite.DefaultInstanceBasedParser<RecentConfig> PARSER;
    /**
     * Bits 1, 2 and 4 mark x, y and z present; a float assigned without its bit is neither sized
     * nor written.
     */
    public int bitField;
    public float x;
    public float y;
    public float z;

    static {
        RecentConfig defaultInstance2 = new RecentConfig();
        defaultInstance = defaultInstance2;
        defaultInstance2.makeImmutable();
    }

    public static RecentConfig getDefaultInstance() {
        return defaultInstance;
    }

    /**
     * Static access to the parser, obtained through the shared default instance.
     */
    public static Parser<RecentConfig> parser() {
        return defaultInstance.getParserForType();
    }

    @Override
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke protoMethodToInvoke, Object arg0, Object arg1) {
        int i = protoMethodToInvoke.ordinal();
        boolean done = false;
        if (i == 0) {
            return defaultInstance;
        }
        if (i == 1) {
            GeneratedMessageLite.Visitor messageVisitor = (GeneratedMessageLite.Visitor) arg0;
            RecentConfig recentConfig = (RecentConfig) arg1;
            // Presence comes from the bits, not the values, so 0.0f with its bit set is still
            // passed as present.
            this.x = messageVisitor.visitFloat((this.bitField & 1) == 1, this.x, (recentConfig.bitField & 1) == 1, recentConfig.x);
            this.y = messageVisitor.visitFloat((this.bitField & 2) == 2, this.y, (recentConfig.bitField & 2) == 2, recentConfig.y);
            this.z = messageVisitor.visitFloat((this.bitField & 4) == 4, this.z, (recentConfig.bitField & 4) == 4, recentConfig.z);
            // Only a merge unions the presence bits; other visitors leave bitField unchanged.
            if (messageVisitor == GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
                this.bitField |= recentConfig.bitField;
            }
            return this;
        } else if (i == 3) {
            return null;
        } else if (i != 2) {
            if (i == 4) {
                return new RecentConfig();
            }
            if (i == 5) {
                return new Builder();
            }
            if (i == 6) {
                return defaultInstance;
            }
            if (i == 7) {
                // The unsynchronized read skips the lock once the parser exists; the inner check
                // stops a second one being built.
                if (PARSER == null) {
                    synchronized (RecentConfig.class) {
                        if (PARSER == null) {
                            PARSER = new GeneratedMessageLite.DefaultInstanceBasedParser<>(defaultInstance);
                        }
                    }
                }
                return PARSER;
            }
            throw new UnsupportedOperationException();
        }
        CodedInputStream byteStreamReader = (CodedInputStream) arg0;
        ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
        while (!done) {
            try {
                int readTag = byteStreamReader.readTag();
                if (readTag != 0) {
                    // 13, 21 and 29 are fields 1, 2 and 3 with wire type 5, the fixed 32-bit type:
                    // (1 << 3) | 5 = 13.
                    if (readTag == 13) {
                        this.bitField |= 1;
                        // The four raw bytes are reinterpreted as float bits rather than converted
                        // numerically.
                        this.x = Float.intBitsToFloat(byteStreamReader.readFixed32());
                        continue;
                    }
                    if (readTag == 21) {
                        this.bitField |= 2;
                        this.y = Float.intBitsToFloat(byteStreamReader.readFixed32());
                        continue;
                    }
                    if (readTag == 29) {
                        this.bitField |= 4;
                        this.z = Float.intBitsToFloat(byteStreamReader.readFixed32());
                        continue;
                    }
                    // Unknown tags are kept in unknownFields and counted when sizing and writing;
                    // a false result ends the loop.
                    if (parseUnknownField(readTag, byteStreamReader)) {
                        continue;
                    }
                }
                done = true;
            } catch (InvalidProtocolBufferException e) {
                // Parse errors leave as unchecked exceptions, with an IOException first wrapped in
                // InvalidProtocolBufferException.
                throw new RuntimeException(e);
            } catch (IOException e) {
                throw new RuntimeException(new InvalidProtocolBufferException(e.getMessage()));
            }
        }
        return defaultInstance;
    }

    @Override
    public final int getSerializedSize() {
        // -1 marks a size not yet computed; after the first call the stored size is reused.
        int i = this.memoizedSerializedSize;
        if (i != -1) {
            return i;
        }
        // each float is a tag plus four fixed bytes
        int size = (this.bitField & 1) == 1 ? CodedOutputStream.computeTagSize(1) + 4 : 0;
        if ((this.bitField & 2) == 2) {
            size += CodedOutputStream.computeTagSize(2) + 4;
        }
        if ((this.bitField & 4) == 4) {
            size += CodedOutputStream.computeTagSize(3) + 4;
        }
        // With all three bits set the sum is 3 × (1 + 4) = 15 bytes, since fields 1 to 3 each have
        // a one-byte tag; unknown fields are added on top.
        int serializedSize = this.unknownFields.getSerializedSize() + size;
        this.memoizedSerializedSize = serializedSize;
        return serializedSize;
    }

    @Override
    public final void writeTo(CodedOutputStream protoWriter) throws IOException {
        if ((this.bitField & 1) == 1) {
            // floatToRawIntBits keeps the exact bit pattern, including NaN payloads, mirroring
            // intBitsToFloat in the parser.
            protoWriter.writeFixed32(1, Float.floatToRawIntBits(this.x));
        }
        if ((this.bitField & 2) == 2) {
            protoWriter.writeFixed32(2, Float.floatToRawIntBits(this.y));
        }
        if ((this.bitField & 4) == 4) {
            protoWriter.writeFixed32(3, Float.floatToRawIntBits(this.z));
        }
        this.unknownFields.writeTo(protoWriter);
    }

    public static final class Builder extends GeneratedMessageLite.Builder<RecentConfig, Builder>
            implements MessageLiteOrBuilder {
        public Builder() {
            super(RecentConfig.getDefaultInstance());
        }
    }
}
