/*
 * Protocol-buffer lite message with an int code (field 1) and a string label (field 2) and no
 * presence bits: a field counts as present only when it differs from 0 or the empty string.
 * dynamicMethod can merge through a visitor or parse from a CodedInputStream. It also hands out
 * new instances, builders, the frozen shared default and a lazily created parser.
 * getSerializedSize and writeTo both leave out default values, so a code of 0 or an empty label is
 * never written and reads back the same as unset.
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

public final class CardLayoutCalculator
        extends GeneratedMessageLite<CardLayoutCalculator, CardLayoutCalculator.Builder>
        implements MessageLiteOrBuilder {
    public static final CardLayoutCalculator defaultInstance;
    /**
     * Volatile and filled under the class lock on the first ordinal 7 request.
     */
    public static volatile GeneratedMessageLite.DefaultInstanceBasedParser<CardLayoutCalculator> PARSER;
    public int code;
    public String label = "";

    static {
        CardLayoutCalculator defaultInstance2 = new CardLayoutCalculator();
        defaultInstance = defaultInstance2;
        defaultInstance2.makeImmutable();
    }

    public static CardLayoutCalculator getDefaultInstance() {
        return defaultInstance;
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
            CardLayoutCalculator cardLayoutCalculator = (CardLayoutCalculator) arg1;
            // Presence flags given to the visitor come from the values themselves, so a code of 0
            // or an empty label is reported as absent.
            this.code = messageVisitor.visitInt(this.code != 0, this.code, cardLayoutCalculator.code != 0, cardLayoutCalculator.code);
            this.label = messageVisitor.visitString(!this.label.isEmpty(), this.label, !cardLayoutCalculator.label.isEmpty(), cardLayoutCalculator.label);
            return this;
        }
        // There are no lists to freeze, so this branch has nothing to do.
        if (i == 3) {
            return null;
        }
        if (i != 2) {
            if (i == 4) {
                return new CardLayoutCalculator();
            }
            if (i == 5) {
                return new Builder();
            }
            if (i == 6) {
                return defaultInstance;
            }
            if (i == 7) {
                if (PARSER == null) {
                    synchronized (CardLayoutCalculator.class) {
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
                    // 8 is field 1 as a varint, (1 << 3) | 0, and 18 is field 2 length-delimited,
                    // (2 << 3) | 2.
                    if (readTag == 8) {
                        this.code = byteStreamReader.readInt32();
                        continue;
                    }
                    if (readTag == 18) {
                        // The label is read with UTF-8 validation, so malformed bytes fail the
                        // parse with InvalidProtocolBufferException.
                        this.label = byteStreamReader.readStringRequireUtf8();
                        continue;
                    }
                    // Unknown fields are skipped rather than stored, so neither getSerializedSize
                    // nor writeTo includes them.
                    if (byteStreamReader.skipField(readTag)) {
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
        return defaultInstance;
    }

    @Override
    public final int getSerializedSize() {
        int i = this.memoizedSerializedSize;
        if (i != -1) {
            return i;
        }
        // Example: code 300 takes a one-byte tag plus a two-byte varint, 3 bytes; a negative code
        // takes 11, since a negative int32 is sign-extended to a ten-byte varint.
        int size = this.code != 0 ? CodedOutputStream.computeInt32Size(1, this.code) : 0;
        if (!this.label.isEmpty()) {
            size += CodedOutputStream.computeStringSize(2, this.label);
        }
        // Cached so the -1 check above returns it on later calls.
        this.memoizedSerializedSize = size;
        return size;
    }

    @Override
    public final void writeTo(CodedOutputStream protoWriter) throws IOException {
        // Uses the same non-default tests as getSerializedSize, keeping the cached size equal to
        // the bytes written.
        int i = this.code;
        if (i != 0) {
            protoWriter.writeInt32(1, i);
        }
        if (!this.label.isEmpty()) {
            protoWriter.writeString(2, this.label);
        }
    }

    public static final class Builder extends GeneratedMessageLite.Builder<CardLayoutCalculator, Builder>
            implements MessageLiteOrBuilder {
        public Builder() {
            super(CardLayoutCalculator.getDefaultInstance());
        }
    }
}
