/*
 * Holds four optional double values (latitude, longitude, altitude, accuracy) as a protobuf-lite
 * message, and records which are present as bits in bitField0_. Parsing, merging, writing and
 * sizing all use the same bit layout: bit 1 is latitude, 2 is longitude, 4 is altitude and 8 is
 * accuracy, matching field numbers 1 to 4. dynamicMethod is the single entry point the base class
 * calls for parsing, merging, creating instances and builders, and getting the parser. writeTo and
 * getSerializedSize cover only fields whose bit is set, plus any unknown fields kept while
 * parsing.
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

public final class CacheKey extends GeneratedMessageLite<CacheKey, CacheKey.Builder>
        implements MessageLiteOrBuilder {
    /**
     * Shared immutable instance created in the static block; default-instance requests, the
     * Builder's starting point and the parser all come from it.
     */
    public static final CacheKey DEFAULT_INSTANCE;
    /**
     * Created lazily under a lock in dynamicMethod; volatile so that a parser set by one thread is
     * seen fully built by other threads.
     */
    public static volatile GeneratedMessageLite.DefaultInstanceBasedParser<CacheKey> PARSER;
    public double accuracy_;
    public double altitude_;
    /**
     * Presence bits for the four doubles: a field holding 0.0 with its bit on is still written,
     * while a cleared bit leaves the field out whatever value is stored.
     */
    public int bitField0_;
    public double latitude_;
    public double longitude_;

    public static final class Builder extends GeneratedMessageLite.Builder<CacheKey, Builder>
            implements MessageLiteOrBuilder {
        public Builder() {
            super(CacheKey.getDefaultInstance());
        }
    }

    static {
        CacheKey companionMessage = new CacheKey();
        DEFAULT_INSTANCE = companionMessage;
        // Frozen after assignment so every later use of DEFAULT_INSTANCE sees an immutable
        // message.
        companionMessage.makeImmutable();
    }

    public CacheKey() {
    }

    public static CacheKey getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Parser<CacheKey> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    // Dispatches on the ordinal of the requested operation.
    @Override
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke protoMethodToInvoke, Object obj, Object obj2) {
        // Most cases return their own result, but cases 2 and 6 break out and fall through to the
        // final return of DEFAULT_INSTANCE.
        switch (protoMethodToInvoke.ordinal()) {
            case 0:
                return DEFAULT_INSTANCE;
            case 1:
                GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) obj;
                CacheKey cacheKey = (CacheKey) obj2;
                // Each call tells the visitor whether this message and the other one have the
                // field, judged by its bit, and the visitor picks the resulting value from those
                // flags.
                this.latitude_ = visitor.visitDouble((this.bitField0_ & 1) == 1, this.latitude_, (cacheKey.bitField0_ & 1) == 1, cacheKey.latitude_);
                this.longitude_ = visitor.visitDouble((this.bitField0_ & 2) == 2, this.longitude_, (cacheKey.bitField0_ & 2) == 2, cacheKey.longitude_);
                this.altitude_ = visitor.visitDouble((this.bitField0_ & 4) == 4, this.altitude_, (cacheKey.bitField0_ & 4) == 4, cacheKey.altitude_);
                this.accuracy_ = visitor.visitDouble((this.bitField0_ & 8) == 8, this.accuracy_, (cacheKey.bitField0_ & 8) == 8, cacheKey.accuracy_);
                // Presence bits are ORed only during a merge, so after merging a field counts as
                // set if either message had it.
                if (visitor == GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
                    this.bitField0_ |= cacheKey.bitField0_;
                }
                return this;
            case 2:
                CodedInputStream byteStreamReader = (CodedInputStream) obj;
                ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) obj2;
                boolean z = false;
                while (!z) {
                    try {
                        // A tag is the field number shifted left three bits with the wire type in
                        // the low bits: 9 is field 1 with wire type 1 (64-bit), and 17, 25 and 33
                        // are fields 2, 3 and 4. A tag of 0 marks the end of input.
                        int readTag = byteStreamReader.readTag();
                        if (readTag != 0) {
                            if (readTag == 9) {
                                this.bitField0_ |= 1;
                                // Reads eight bytes and reinterprets their bits as a double, so
                                // the stored value comes back bit for bit; the presence bit is set
                                // first, and a repeated tag overwrites the earlier value.
                                this.latitude_ = Double.longBitsToDouble(byteStreamReader.readFixed64());
                                continue;
                            }
                            if (readTag == 17) {
                                this.bitField0_ |= 2;
                                this.longitude_ = Double.longBitsToDouble(byteStreamReader.readFixed64());
                                continue;
                            }
                            if (readTag == 25) {
                                this.bitField0_ |= 4;
                                this.altitude_ = Double.longBitsToDouble(byteStreamReader.readFixed64());
                                continue;
                            }
                            if (readTag == 33) {
                                this.bitField0_ |= 8;
                                this.accuracy_ = Double.longBitsToDouble(byteStreamReader.readFixed64());
                                continue;
                            }
                            // Any other tag is handed to parseUnknownField; when it returns false,
                            // the loop ends just as it does at tag 0.
                            if (parseUnknownField(readTag, byteStreamReader)) {
                                continue;
                            }
                        }
                        z = true;
                    } catch (InvalidProtocolBufferException e) {
                        // Parse errors surface as unchecked exceptions, and an IOException is
                        // first turned into an InvalidProtocolBufferException carrying the same
                        // message.
                        throw new RuntimeException(e);
                    } catch (IOException e2) {
                        throw new RuntimeException(new InvalidProtocolBufferException(e2.getMessage()));
                    } catch (Throwable th) {
                        throw th;
                    }
                }
                break;
            case 3:
                return null;
            case 4:
                return new CacheKey();
            case 5:
                return new Builder();
            case 6:
                break;
            case 7:
                if (PARSER == null) {
                    synchronized (CacheKey.class) {
                        if (PARSER == null) {
                            // The second null check inside the lock keeps racing threads from each
                            // building their own parser.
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

    @Override
    public final void writeTo(CodedOutputStream codedOutputStream) throws IOException {
        // Fields are written in field-number order, each only when its presence bit is set.
        if ((this.bitField0_ & 1) == 1) {
            WireUtil.writeDouble(codedOutputStream, this.latitude_, 1);
        }
        if ((this.bitField0_ & 2) == 2) {
            WireUtil.writeDouble(codedOutputStream, this.longitude_, 2);
        }
        if ((this.bitField0_ & 4) == 4) {
            WireUtil.writeDouble(codedOutputStream, this.altitude_, 3);
        }
        if ((this.bitField0_ & 8) == 8) {
            WireUtil.writeDouble(codedOutputStream, this.accuracy_, 4);
        }
        // Unknown fields kept during parsing are written back after the four known ones.
        this.unknownFields.writeTo(codedOutputStream);
    }

    @Override
    public final int getSerializedSize() {
        // -1 marks a size not yet computed; once computed, the result is cached and returned on
        // later calls.
        int i = this.memoizedSerializedSize;
        if (i != -1) {
            return i;
        }
        int i2 = 0;
        if ((this.bitField0_ & 1) == 1) {
            // The value argument is 0 because a double's encoded size does not depend on it: each
            // field takes one tag byte plus eight data bytes, so with all four bits set the known
            // fields take 36 bytes.
            i2 = 0 + CodedOutputStream.computeDoubleSize(1, 0);
        }
        if ((this.bitField0_ & 2) == 2) {
            i2 += CodedOutputStream.computeDoubleSize(2, 0);
        }
        if ((this.bitField0_ & 4) == 4) {
            i2 += CodedOutputStream.computeDoubleSize(3, 0);
        }
        if ((this.bitField0_ & 8) == 8) {
            i2 += CodedOutputStream.computeDoubleSize(4, 0);
        }
        int serializedSize = i2 + this.unknownFields.getSerializedSize();
        this.memoizedSerializedSize = serializedSize;
        return serializedSize;
    }
}
