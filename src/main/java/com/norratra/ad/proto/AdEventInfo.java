/*
 * Holds one flat record of eleven fields, seven strings and four int32s, and converts it to and
 * from the protobuf wire format. writeTo and getSerializedSize walk the fields in the same order
 * and skip every field still at its default, zero or the empty string, so an untouched instance
 * serializes to nothing. dynamicMethod is the single entry point the GeneratedMessageLite base
 * calls to parse, merge, create instances and builders, and hand out the shared parser; each
 * ordinal case does one of those jobs. The immutable defaultInstance built in the static block
 * seeds the builder, the parser and the cases that return a default.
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

public final class AdEventInfo extends GeneratedMessageLite<AdEventInfo, AdEventInfo.Builder> implements MessageLiteOrBuilder {
    /**
     * Created lazily on first request in dynamicMethod's case 7; volatile so the double-checked
     * locking there publishes a fully built parser to other threads.
     */
    public static volatile GeneratedMessageLite.DefaultInstanceBasedParser<AdEventInfo> PARSER;
    public static final AdEventInfo defaultInstance;
    /**
     * Public mutable fields hold the values directly; zero or an empty string counts as unset and
     * is left off the wire. Field numbers are name 1, code 2, width 3, height 4, title 11 through
     * tag 16 in declaration order, and count 21.
     */
    public int code;
    public int width;
    public int height;
    public int count;
    public String name = "";
    public String title = "";
    public String url = "";
    public String content = "";
    public String author = "";
    public String source = "";
    public String tag = "";

    static {
        AdEventInfo adEventInfo = new AdEventInfo();
        defaultInstance = adEventInfo;
        // Frozen before anything else can reach it, because builders and the parser are seeded
        // from this shared instance.
        adEventInfo.makeImmutable();
    }

    public AdEventInfo() {
    }

    /**
     * Writes fields in ascending field-number order and emits only those that differ from their
     * defaults. For example, name "ab" and code 5 give tag byte 10, length 2, the two characters,
     * then tag 16 and the value 5, six bytes in all. Nothing beyond these fields is written, so
     * fields skipped while parsing are not reproduced.
     */
    @Override
    public final void writeTo(CodedOutputStream output) throws IOException {
        if (!this.name.isEmpty()) {
            output.writeString(1, this.name);
        }
        if (this.code != 0) {
            output.writeInt32(2, this.code);
        }
        if (this.width != 0) {
            output.writeInt32(3, this.width);
        }
        if (this.height != 0) {
            output.writeInt32(4, this.height);
        }
        if (!this.title.isEmpty()) {
            output.writeString(11, this.title);
        }
        if (!this.url.isEmpty()) {
            output.writeString(12, this.url);
        }
        if (!this.content.isEmpty()) {
            output.writeString(13, this.content);
        }
        if (!this.author.isEmpty()) {
            output.writeString(14, this.author);
        }
        if (!this.source.isEmpty()) {
            output.writeString(15, this.source);
        }
        if (!this.tag.isEmpty()) {
            output.writeString(16, this.tag);
        }
        if (this.count != 0) {
            output.writeInt32(21, this.count);
        }
    }

    /**
     * Dispatches on the ordinal of the requested operation. Cases 0 and 6, and the fall-through
     * after parsing, hand back defaultInstance. Case 1 merges another instance through a visitor,
     * case 2 parses into this instance, case 3 does nothing and returns null, cases 4 and 5 create
     * a fresh message and builder, and case 7 returns the shared parser.
     */
    @Override
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke protoMethodToInvoke, Object first, Object second) {
        switch (protoMethodToInvoke.ordinal()) {
            case 0:
                return defaultInstance;
            case 1:
                GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) first;
                AdEventInfo adEventInfo = (AdEventInfo) second;
                // Each field goes in with a has-flag on both sides, computed as non-empty or
                // non-zero, so the visitor can tell set values from defaults.
                this.name = visitor.visitString(!this.name.isEmpty(), this.name, !adEventInfo.name.isEmpty(), adEventInfo.name);
                this.code = visitor.visitInt(this.code != 0, this.code, adEventInfo.code != 0, adEventInfo.code);
                this.width = visitor.visitInt(this.width != 0, this.width, adEventInfo.width != 0, adEventInfo.width);
                this.height = visitor.visitInt(this.height != 0, this.height, adEventInfo.height != 0, adEventInfo.height);
                this.title = visitor.visitString(!this.title.isEmpty(), this.title, !adEventInfo.title.isEmpty(), adEventInfo.title);
                this.url = visitor.visitString(!this.url.isEmpty(), this.url, !adEventInfo.url.isEmpty(), adEventInfo.url);
                this.content = visitor.visitString(!this.content.isEmpty(), this.content, !adEventInfo.content.isEmpty(), adEventInfo.content);
                this.author = visitor.visitString(!this.author.isEmpty(), this.author, !adEventInfo.author.isEmpty(), adEventInfo.author);
                this.source = visitor.visitString(!this.source.isEmpty(), this.source, !adEventInfo.source.isEmpty(), adEventInfo.source);
                this.tag = visitor.visitString(!this.tag.isEmpty(), this.tag, !adEventInfo.tag.isEmpty(), adEventInfo.tag);
                this.count = visitor.visitInt(this.count != 0, this.count, adEventInfo.count != 0, adEventInfo.count);
                return this;
            case 2:
                CodedInputStream input = (CodedInputStream) first;
                ExtensionRegistryLite registry = (ExtensionRegistryLite) second;
                boolean done = false;
                while (!done) {
                    try {
                        // A tag is the field number times eight plus the wire type. 10 is field 1
                        // as a length-delimited string, 16 is field 2 as a varint, 130 is field 16
                        // (16*8+2) and 168 is field 21 (21*8+0). A tag of 0 marks the end of
                        // input.
                        int readTag = input.readTag();
                        if (readTag == 0) {
                            done = true;
                        } else if (readTag == 10) {
                            // readStringRequireUtf8 throws InvalidProtocolBufferException on
                            // malformed UTF-8, which the catch below rethrows wrapped in a
                            // RuntimeException.
                            this.name = input.readStringRequireUtf8();
                        } else if (readTag == 16) {
                            this.code = input.readInt32();
                        } else if (readTag == 24) {
                            this.width = input.readInt32();
                        } else if (readTag == 32) {
                            this.height = input.readInt32();
                        } else if (readTag == 90) {
                            this.title = input.readStringRequireUtf8();
                        } else if (readTag == 98) {
                            this.url = input.readStringRequireUtf8();
                        } else if (readTag == 106) {
                            this.content = input.readStringRequireUtf8();
                        } else if (readTag == 114) {
                            this.author = input.readStringRequireUtf8();
                        } else if (readTag == 122) {
                            this.source = input.readStringRequireUtf8();
                        } else if (readTag == 130) {
                            this.tag = input.readStringRequireUtf8();
                        } else if (readTag == 168) {
                            this.count = input.readInt32();
                        } else if (!input.skipField(readTag)) {
                            done = true;
                        }
                    } catch (InvalidProtocolBufferException e) {
                        // A failure leaves the fields read so far already assigned on this
                        // instance and surfaces as an unchecked exception. Plain I/O errors are
                        // first converted to InvalidProtocolBufferException so the cause is always
                        // that type.
                        throw new RuntimeException(e);
                    } catch (IOException e2) {
                        throw new RuntimeException(new InvalidProtocolBufferException(e2.getMessage()));
                    }
                }
                // Control leaves the switch here and reaches the shared return of defaultInstance;
                // the parsed values live on this instance, not on the returned object.
                break;
            case 3:
                return null;
            case 4:
                return new AdEventInfo();
            case 5:
                return new Builder();
            case 6:
                break;
            case 7:
                // The unsynchronized test skips the lock once the parser exists, and the second
                // test inside the lock stops two threads from each creating one.
                if (PARSER == null) {
                    synchronized (AdEventInfo.class) {
                        if (PARSER == null) {
                            PARSER = new GeneratedMessageLite.DefaultInstanceBasedParser<>(defaultInstance);
                        }
                    }
                }
                return PARSER;
            default:
                throw new UnsupportedOperationException();
        }
        return defaultInstance;
    }

    public static AdEventInfo getDefaultInstance() {
        return defaultInstance;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static void prepare() {
        // Creates a builder from the default instance; the result is not used.
        AdEventInfo.Builder builder = defaultInstance.toBuilder();
    }

    public static Parser<AdEventInfo> parser() {
        return defaultInstance.getParserForType();
    }

    @Override
    public final int getSerializedSize() {
        // -1 marks the size as not yet computed. Once stored, the cached value is returned on
        // every later call without looking at the fields again.
        int memoized = this.memoizedSerializedSize;
        if (memoized != -1) {
            return memoized;
        }
        int size;
        if (!this.name.isEmpty()) {
            // Mirrors writeTo field for field so the size matches the bytes written. For example,
            // code 150 adds 3, one tag byte plus a two-byte varint, while a negative int32 adds 11
            // because it is encoded as a ten-byte varint.
            size = CodedOutputStream.computeStringSize(1, this.name);
        } else {
            size = 0;
        }
        if (this.code != 0) {
            size += CodedOutputStream.computeInt32Size(2, this.code);
        }
        if (this.width != 0) {
            size += CodedOutputStream.computeInt32Size(3, this.width);
        }
        if (this.height != 0) {
            size += CodedOutputStream.computeInt32Size(4, this.height);
        }
        if (!this.title.isEmpty()) {
            size += CodedOutputStream.computeStringSize(11, this.title);
        }
        if (!this.url.isEmpty()) {
            size += CodedOutputStream.computeStringSize(12, this.url);
        }
        if (!this.content.isEmpty()) {
            size += CodedOutputStream.computeStringSize(13, this.content);
        }
        if (!this.author.isEmpty()) {
            size += CodedOutputStream.computeStringSize(14, this.author);
        }
        if (!this.source.isEmpty()) {
            size += CodedOutputStream.computeStringSize(15, this.source);
        }
        if (!this.tag.isEmpty()) {
            size += CodedOutputStream.computeStringSize(16, this.tag);
        }
        if (this.count != 0) {
            size += CodedOutputStream.computeInt32Size(21, this.count);
        }
        this.memoizedSerializedSize = size;
        return size;
    }

    /**
     * Builds on the immutable defaultInstance passed to the base builder and adds no methods of
     * its own.
     */
    public static final class Builder extends GeneratedMessageLite.Builder<AdEventInfo, AdEventInfo.Builder>
            implements MessageLiteOrBuilder {
        public Builder() {
            super(AdEventInfo.getDefaultInstance());
        }
    }
}
