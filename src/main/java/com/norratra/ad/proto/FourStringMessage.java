/*
 * Holds four UTF-8 string fields, numbered 1 to 4, as a protobuf-lite message. The Builder edits a
 * private copy of the message, and the runtime calls dynamicMethod to create, merge and parse
 * instances. An empty string stands for an unset field: merging, size computing and writing each
 * test isEmpty, so an empty value is never written and parses back as empty. DEFAULT_INSTANCE is
 * frozen when the class loads and seeds every Builder and the lazily built PARSER. Unknown fields
 * read while parsing are skipped and not kept, so they are dropped when the message is written
 * again.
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

public final class FourStringMessage extends GeneratedMessageLite<FourStringMessage, FourStringMessage.Builder> implements MessageLiteOrBuilder {
    public static final FourStringMessage DEFAULT_INSTANCE;
    /**
     * This is volatile so that the double-checked locking in ordinal 7 publishes a fully built
     * parser to other threads. It stays null until the parser is first requested.
     */
    public static volatile GeneratedMessageLite.DefaultInstanceBasedParser<FourStringMessage> PARSER;
    /**
     * Field 1; "" marks it unset, and every method here calls isEmpty on it, so the four fields
     * start as "" rather than null.
     */
    public String firstValue_ = "";
    public String secondValue_ = "";
    public String thirdValue_ = "";
    public String fourthValue_ = "";

    static {
        DEFAULT_INSTANCE = new FourStringMessage();
        // Once frozen, the shared instance must not be written, so each Builder setter calls
        // copyOnWrite before it assigns.
        DEFAULT_INSTANCE.makeImmutable();
    }

    /**
     * Starts from DEFAULT_INSTANCE. Each setter copies before writing, and each getter reads the
     * current instance without copying.
     */
    public static final class Builder extends GeneratedMessageLite.Builder<FourStringMessage, Builder> implements MessageLiteOrBuilder {
        public Builder() {
            super(FourStringMessage.getDefaultInstance());
        }

        public final void setSecondValue(String str) {
            // This must run before the assignment: until the first write, instance is the shared
            // default, and writing it directly would change the message every new Builder starts
            // from.
            copyOnWrite();
            FourStringMessage fourStringMessage = this.instance;
            fourStringMessage.secondValue_ = str;
        }

        public final String getSecondValue() {
            return ((FourStringMessage) this.instance).secondValue_;
        }

        public final void setThirdValue(String str) {
            copyOnWrite();
            FourStringMessage fourStringMessage = this.instance;
            fourStringMessage.thirdValue_ = str;
        }

        public final String getThirdValue() {
            return ((FourStringMessage) this.instance).thirdValue_;
        }

        public final void setFirstValue(String str) {
            copyOnWrite();
            FourStringMessage fourStringMessage = this.instance;
            fourStringMessage.firstValue_ = str;
        }

        public final String getFirstValue() {
            return ((FourStringMessage) this.instance).firstValue_;
        }

        public final void setFourthValue(String str) {
            copyOnWrite();
            FourStringMessage fourStringMessage = this.instance;
            fourStringMessage.fourthValue_ = str;
        }

        public final String getFourthValue() {
            return ((FourStringMessage) this.instance).fourthValue_;
        }
    }

    // Operations are selected by ordinal: 1 merges another message, 2 parses a stream, 7 returns the parser.
    @Override
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke protoMethodToInvoke, Object obj, Object obj2) {
        // Loop flag for the parse case: 0 keeps reading tags, and 1 stops at the end of input or
        // at a tag that cannot be skipped.
        int i = 0;
        switch (protoMethodToInvoke.ordinal()) {
            case 0:
                return DEFAULT_INSTANCE;
            case 1: {
                GeneratedMessageLite.Visitor mergeVisitor = (GeneratedMessageLite.Visitor) obj;
                FourStringMessage fourStringMessage2 = (FourStringMessage) obj2;
                // The visitor gets each value together with a non-empty flag. Merging {first="a"}
                // with {first=""} passes false for the other side, so an empty field never counts
                // as set.
                this.firstValue_ = mergeVisitor.visitString(!this.firstValue_.isEmpty(), this.firstValue_, !fourStringMessage2.firstValue_.isEmpty(), fourStringMessage2.firstValue_);
                this.secondValue_ = mergeVisitor.visitString(!this.secondValue_.isEmpty(), this.secondValue_, !fourStringMessage2.secondValue_.isEmpty(), fourStringMessage2.secondValue_);
                this.thirdValue_ = mergeVisitor.visitString(!this.thirdValue_.isEmpty(), this.thirdValue_, !fourStringMessage2.thirdValue_.isEmpty(), fourStringMessage2.thirdValue_);
                this.fourthValue_ = mergeVisitor.visitString(!this.fourthValue_.isEmpty(), this.fourthValue_, !fourStringMessage2.fourthValue_.isEmpty(), fourStringMessage2.fourthValue_);
                return this;
            }
            case 2: {
                CodedInputStream byteStreamReader = (CodedInputStream) obj;
                ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) obj2;
                while (i == 0) {
                    try {
                        // readTag returns 0 at the end of input, which falls through to i = 1 and
                        // ends the loop.
                        int tag = byteStreamReader.readTag();
                        if (tag != 0) {
                            // Tags 10/18/26/34 are the length-delimited fields 1 to 4.
                            if (tag == 10) {
                                // readStringRequireUtf8 throws on invalid UTF-8. A tag that
                                // appears twice overwrites the earlier value, so the last
                                // occurrence wins.
                                this.firstValue_ = byteStreamReader.readStringRequireUtf8();
                                continue;
                            }
                            if (tag == 18) {
                                this.secondValue_ = byteStreamReader.readStringRequireUtf8();
                                continue;
                            }
                            if (tag == 26) {
                                this.thirdValue_ = byteStreamReader.readStringRequireUtf8();
                                continue;
                            }
                            if (tag == 34) {
                                this.fourthValue_ = byteStreamReader.readStringRequireUtf8();
                                continue;
                            }
                            // Unknown fields are skipped and their bytes discarded; a false result
                            // from skipField ends the loop.
                            if (byteStreamReader.skipField(tag)) {
                                continue;
                            }
                        }
                        i = 1;
                    } catch (InvalidProtocolBufferException e) {
                        // Parse errors leave dynamicMethod as unchecked exceptions. An IOException
                        // is first rewrapped as InvalidProtocolBufferException, keeping its
                        // message.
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
                // A fresh mutable instance, unlike the frozen DEFAULT_INSTANCE.
                return new FourStringMessage();
            case 5:
                return new Builder();
            case 6:
                break;
            case 7:
                // The outer test skips the lock once PARSER is set. The inner test stops two
                // racing threads from each building a parser.
                if (PARSER == null) {
                    synchronized (FourStringMessage.class) {
                        if (PARSER == null) {
                            PARSER = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                        }
                    }
                }
                return PARSER;
            default:
                throw new UnsupportedOperationException();
        }
        // Reached after a parse and for ordinal 6. A parse leaves its result in this object's
        // fields, not in the return value.
        return DEFAULT_INSTANCE;
    }

    public static FourStringMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Parser<FourStringMessage> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    @Override
    public final int getSerializedSize() {
        // -1 means the size is not yet computed. After the first call the sum is cached, so the
        // fields must not change later on this object.
        int i = this.memoizedSerializedSize;
        if (i != -1) {
            return i;
        }
        // A non-empty string costs a tag byte, a length varint and its UTF-8 bytes: first="abc"
        // gives 1 + 1 + 3 = 5. An empty field adds 0, because writeTo skips it too.
        i = this.firstValue_.isEmpty() ? 0 : CodedOutputStream.computeStringSize(1, this.firstValue_);
        if (!this.secondValue_.isEmpty()) {
            i += CodedOutputStream.computeStringSize(2, this.secondValue_);
        }
        if (!this.thirdValue_.isEmpty()) {
            i += CodedOutputStream.computeStringSize(3, this.thirdValue_);
        }
        if (!this.fourthValue_.isEmpty()) {
            i += CodedOutputStream.computeStringSize(4, this.fourthValue_);
        }
        this.memoizedSerializedSize = i;
        return i;
    }

    @Override
    public final void writeTo(CodedOutputStream byteStreamWriter) throws IOException {
        // Fields are written in number order under the same isEmpty tests as getSerializedSize, so
        // the bytes written match the computed size.
        if (!this.firstValue_.isEmpty()) {
            byteStreamWriter.writeString(1, this.firstValue_);
        }
        if (!this.secondValue_.isEmpty()) {
            byteStreamWriter.writeString(2, this.secondValue_);
        }
        if (!this.thirdValue_.isEmpty()) {
            byteStreamWriter.writeString(3, this.thirdValue_);
        }
        if (!this.fourthValue_.isEmpty()) {
            byteStreamWriter.writeString(4, this.fourthValue_);
        }
    }

    public static Builder newBuilder() {
        // Goes through the default instance rather than the Builder constructor; either way the
        // builder starts from DEFAULT_INSTANCE.
        return DEFAULT_INSTANCE.newBuilderForType();
    }
}
