/*
 * Defines a protobuf-lite message of four optional strings, fields 1 to 4, whose presence is
 * tracked in bits so that an explicitly set empty string is still written. Parsing sets each
 * field's bit together with its value and passes unrecognized tags to parseUnknownField. writeTo
 * emits those unknown fields after the known ones. getSerializedSize mirrors writeTo's tests and
 * caches its result. The Builder has only a constructor, so values come from parsing, merging or
 * writes to the public fields.
 */
package com.norratra.ad.proto;

import com.norratra.ad.protobuf.CodedInputStream;
import com.norratra.ad.protobuf.CodedOutputStream;
import com.norratra.ad.protobuf.ExtensionRegistryLite;
import com.norratra.ad.protobuf.GeneratedMessageLite;
import com.norratra.ad.protobuf.InvalidProtocolBufferException;
import com.norratra.ad.protobuf.MessageLiteOrBuilder;
import java.io.IOException;

public final class DeviceInfo3 extends GeneratedMessageLite<DeviceInfo3, DeviceInfo3.Builder> implements MessageLiteOrBuilder {
    public static volatile GeneratedMessageLite.DefaultInstanceBasedParser<DeviceInfo3> PARSER;
    /**
     * Presence mask: 1 for key_ (field 1), 2 for value_ (2), 4 for model_ (3) and 8 for version_
     * (4).
     */
    public int bits;
    public static final DeviceInfo3 DEFAULT_INSTANCE = new DeviceInfo3();
    /**
     * Defaults to "" so an absent field never reads as null.
     */
    public String key_ = "";
    public String value_ = "";
    public String model_ = "";
    public String version_ = "";

    static {
        // Marks the shared default immutable during class initialization.
        DEFAULT_INSTANCE.makeImmutable();
    }

    @Override
    public final void writeTo(CodedOutputStream output) throws IOException {
        // Example: only key_ "k" set writes 3 bytes: tag 10, length 1 and the character. The other
        // three fields are skipped.
        if ((this.bits & 1) == 1) {
            output.writeString(1, this.key_);
        }
        if ((this.bits & 2) == 2) {
            output.writeString(2, this.value_);
        }
        if ((this.bits & 4) == 4) {
            output.writeString(3, this.model_);
        }
        if ((this.bits & 8) == 8) {
            output.writeString(4, this.version_);
        }
        // Unknown fields go last so they survive a parse followed by a write.
        this.unknownFields.writeTo(output);
    }

    @Override
    public final int getSerializedSize() {
        int result;
        // -1 means not yet computed. A cached size is returned as is.
        int size = this.memoizedSerializedSize;
        if (size != -1) {
            return size;
        }
        if ((this.bits & 1) == 1) {
            // Example: key_ "k" costs 3 bytes and value_ "" costs 2, tag plus zero length, as long
            // as its bit is set.
            result = CodedOutputStream.computeStringSize(1, this.key_);
        } else {
            result = 0;
        }
        if ((this.bits & 2) == 2) {
            result += CodedOutputStream.computeStringSize(2, this.value_);
        }
        if ((this.bits & 4) == 4) {
            result += CodedOutputStream.computeStringSize(3, this.model_);
        }
        if ((this.bits & 8) == 8) {
            result += CodedOutputStream.computeStringSize(4, this.version_);
        }
        int serializedSize = result + this.unknownFields.getSerializedSize();
        this.memoizedSerializedSize = serializedSize;
        return serializedSize;
    }

    public static DeviceInfo3 getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        // Dispatches on the ordinal, as in the other messages. Ordinals 2 and 6 fall through to
        // return DEFAULT_INSTANCE.
        switch (method.ordinal()) {
            case 0:
                return DEFAULT_INSTANCE;
            case 1:
                GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
                DeviceInfo3 deviceInfo3 = (DeviceInfo3) arg1;
                this.key_ = visitor.visitString((this.bits & 1) == 1, this.key_, (deviceInfo3.bits & 1) == 1, deviceInfo3.key_);
                this.value_ = visitor.visitString((this.bits & 2) == 2, this.value_, (deviceInfo3.bits & 2) == 2, deviceInfo3.value_);
                this.model_ = visitor.visitString((this.bits & 4) == 4, this.model_, (deviceInfo3.bits & 4) == 4, deviceInfo3.model_);
                this.version_ = visitor.visitString((this.bits & 8) == 8, this.version_, (deviceInfo3.bits & 8) == 8, deviceInfo3.version_);
                // Only the merge visitor ORs in the other message's bits, so a field set on either
                // side stays present.
                if (visitor == GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
                    this.bits |= deviceInfo3.bits;
                }
                return this;
            case 2:
                CodedInputStream byteStreamReader = (CodedInputStream) arg0;
                ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
                // reads fields until tag 0 or a field that cannot be handled
                boolean done = false;
                while (!done) {
                    try {
                        int tag = byteStreamReader.readTag();
                        if (tag != 0) {
                            // Tags 10, 18, 26 and 34 are fields 1 to 4 with length-delimited wire
                            // type 2. Each string is read before its bit is set, and a repeated
                            // tag keeps the last value.
                            if (tag == 10) {
                                String string = byteStreamReader.readString();
                                this.bits |= 1;
                                this.key_ = string;
                                continue;
                            } else if (tag == 18) {
                                String string2 = byteStreamReader.readString();
                                this.bits |= 2;
                                this.value_ = string2;
                                continue;
                            } else if (tag == 26) {
                                String string3 = byteStreamReader.readString();
                                this.bits |= 4;
                                this.model_ = string3;
                                continue;
                            } else if (tag == 34) {
                                String string4 = byteStreamReader.readString();
                                this.bits |= 8;
                                this.version_ = string4;
                                continue;
                            } else if (parseUnknownField(tag, byteStreamReader)) {
                                continue;
                            }
                        }
                        done = true;
                    } catch (InvalidProtocolBufferException e) {
                        // Errors leave as RuntimeException, and an IOException is first turned
                        // into InvalidProtocolBufferException.
                        throw new RuntimeException(e);
                    } catch (IOException e2) {
                        throw new RuntimeException(new InvalidProtocolBufferException(e2.getMessage()));
                    }
                }
                break;
            case 3:
                return null;
            case 4:
                return new DeviceInfo3();
            case 5:
                return new Builder();
            case 6:
                break;
            case 7:
                // Double-checked locking; the volatile PARSER makes the unlocked read see a
                // complete object.
                if (PARSER == null) {
                    synchronized (DeviceInfo3.class) {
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

    /**
     * Starts from the shared default instance. It has no setters of its own.
     */
    public static final class Builder extends GeneratedMessageLite.Builder<DeviceInfo3, Builder> implements MessageLiteOrBuilder {
        public Builder() {
            super(DeviceInfo3.getDefaultInstance());
        }
    }
}
