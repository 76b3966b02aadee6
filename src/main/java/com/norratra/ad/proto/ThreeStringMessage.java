/*
 * Holds three UTF-8 string fields, numbered 1 to 3, as a protobuf-lite message in which an empty
 * string means unset. The Builder edits a copy of the frozen DEFAULT_INSTANCE. dynamicMethod
 * creates, merges and parses instances, while getSerializedSize and writeTo skip empty fields
 * under the same tests. Unknown fields met while parsing are skipped and not kept, so they are
 * dropped when the message is written again. The parser is built once, on first request, through
 * double-checked locking on the volatile PARSER.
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

public final class ThreeStringMessage extends GeneratedMessageLite<ThreeStringMessage, ThreeStringMessage.Builder> implements MessageLiteOrBuilder {
    public static final ThreeStringMessage DEFAULT_INSTANCE;
    /**
     * Stays null until ordinal 7 first runs; volatile makes the finished parser visible to every
     * thread that reads it.
     */
    public static volatile GeneratedMessageLite.DefaultInstanceBasedParser<ThreeStringMessage> PARSER;
    /**
     * Starts as "" because the merge, size and write code call isEmpty on each field, and "" is
     * what they treat as absent.
     */
    public String firstValue_ = "";
    public String secondValue_ = "";
    public String thirdValue_ = "";

    static {
        DEFAULT_INSTANCE = new ThreeStringMessage();
        // Frozen so the shared instance can seed builders and parsers; setters copy before
        // writing.
        DEFAULT_INSTANCE.makeImmutable();
    }

    /**
     * Each setter calls copyOnWrite before assigning, so the shared default is never written.
     * Getters read the current instance as is.
     */
    public static final class Builder extends GeneratedMessageLite.Builder<ThreeStringMessage, Builder> implements MessageLiteOrBuilder {
        public Builder() {
            super(ThreeStringMessage.getDefaultInstance());
        }

        public final void setSecondValue(String str) {
            // Without this copy, the first set would land on DEFAULT_INSTANCE, and every later new
            // Builder would start from the changed value.
            copyOnWrite();
            ThreeStringMessage threeStringMessage = this.instance;
            threeStringMessage.secondValue_ = str;
        }

        public final String getSecondValue() {
            return ((ThreeStringMessage) this.instance).secondValue_;
        }

        public final void setFirstValue(String str) {
            copyOnWrite();
            ThreeStringMessage threeStringMessage = this.instance;
            threeStringMessage.firstValue_ = str;
        }

        public final String getFirstValue() {
            return ((ThreeStringMessage) this.instance).firstValue_;
        }

        public final void setThirdValue(String str) {
            copyOnWrite();
            ThreeStringMessage threeStringMessage = this.instance;
            threeStringMessage.thirdValue_ = str;
        }

        public final String getThirdValue() {
            return ((ThreeStringMessage) this.instance).thirdValue_;
        }
    }

    // Operations are selected by ordinal: 1 merges another message, 2 parses a stream, 7 returns the parser.
    @Override
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke protoMethodToInvoke, Object obj, Object obj2) {
        // 0 keeps the parse loop reading; 1 ends it at the end of input or at an unskippable tag.
        int i = 0;
        switch (protoMethodToInvoke.ordinal()) {
            case 0:
                return DEFAULT_INSTANCE;
            case 1: {
                GeneratedMessageLite.Visitor mergeVisitor = (GeneratedMessageLite.Visitor) obj;
                ThreeStringMessage threeStringMessage2 = (ThreeStringMessage) obj2;
                // Each side's presence is its non-emptiness. Merging {second="b"} into
                // {second="a"} passes true for both, and the visitor picks between them.
                this.firstValue_ = mergeVisitor.visitString(!this.firstValue_.isEmpty(), this.firstValue_, !threeStringMessage2.firstValue_.isEmpty(), threeStringMessage2.firstValue_);
                this.secondValue_ = mergeVisitor.visitString(!this.secondValue_.isEmpty(), this.secondValue_, !threeStringMessage2.secondValue_.isEmpty(), threeStringMessage2.secondValue_);
                this.thirdValue_ = mergeVisitor.visitString(!this.thirdValue_.isEmpty(), this.thirdValue_, !threeStringMessage2.thirdValue_.isEmpty(), threeStringMessage2.thirdValue_);
                return this;
            }
            case 2: {
                CodedInputStream byteStreamReader = (CodedInputStream) obj;
                ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) obj2;
                while (i == 0) {
                    try {
                        // A tag of 0 marks the end of input and leads straight to i = 1.
                        int tag = byteStreamReader.readTag();
                        if (tag != 0) {
                            // Tags 10/18/26 are the length-delimited fields 1 to 3.
                            if (tag == 10) {
                                // Invalid UTF-8 raises an exception here. If tag 10 occurs twice,
                                // the second string replaces the first.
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
                            // Any other field is skipped and its bytes are lost; a false result
                            // from skipField ends the loop.
                            if (byteStreamReader.skipField(tag)) {
                                continue;
                            }
                        }
                        i = 1;
                    } catch (InvalidProtocolBufferException e) {
                        // Errors become RuntimeException. An IOException is first wrapped as
                        // InvalidProtocolBufferException with the same message.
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
                // A fresh mutable message, separate from the frozen default.
                return new ThreeStringMessage();
            case 5:
                return new Builder();
            case 6:
                break;
            case 7:
                // The unlocked check makes later calls cheap, and the locked check keeps two
                // threads from both creating a parser.
                if (PARSER == null) {
                    synchronized (ThreeStringMessage.class) {
                        if (PARSER == null) {
                            PARSER = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                        }
                    }
                }
                return PARSER;
            default:
                throw new UnsupportedOperationException();
        }
        // Reached after parsing and for ordinal 6; the parsed values are left in this object's
        // fields.
        return DEFAULT_INSTANCE;
    }

    public static ThreeStringMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Builder newBuilder() {
        // Uses the constructor directly, which also starts from DEFAULT_INSTANCE.
        return new Builder();
    }

    public static Parser<ThreeStringMessage> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    @Override
    public final int getSerializedSize() {
        int i = this.memoizedSerializedSize;
        // A value other than -1 is the cached total from an earlier call, so the fields must not
        // change once it is set.
        if (i != -1) {
            return i;
        }
        // Each non-empty string costs a tag byte, a length varint and its UTF-8 bytes: first="hi"
        // gives 1 + 1 + 2 = 4. Empty fields add 0.
        i = this.firstValue_.isEmpty() ? 0 : CodedOutputStream.computeStringSize(1, this.firstValue_);
        if (!this.secondValue_.isEmpty()) {
            i += CodedOutputStream.computeStringSize(2, this.secondValue_);
        }
        if (!this.thirdValue_.isEmpty()) {
            i += CodedOutputStream.computeStringSize(3, this.thirdValue_);
        }
        this.memoizedSerializedSize = i;
        return i;
    }

    @Override
    public final void writeTo(CodedOutputStream byteStreamWriter) throws IOException {
        // The same isEmpty tests and field order as getSerializedSize, so the written length
        // equals the computed one.
        if (!this.firstValue_.isEmpty()) {
            byteStreamWriter.writeString(1, this.firstValue_);
        }
        if (!this.secondValue_.isEmpty()) {
            byteStreamWriter.writeString(2, this.secondValue_);
        }
        if (!this.thirdValue_.isEmpty()) {
            byteStreamWriter.writeString(3, this.thirdValue_);
        }
    }
}
