/*
 * Holds one ad record as a protobuf-lite message with 21 singular fields plus a repeated list of
 * StringPairInfo under field 22. Presence of each singular field is one bit of bitField, from 1
 * for kind up to 1048576 for packageName. Parsing (dynamicMethod case 2) sets those bits. writeTo
 * and getSerializedSize emit only fields whose bit is set. Merging (case 1) passes both messages'
 * bits to a visitor. Both output methods walk the fields in the same order, so they must change
 * together.
 */
package com.norratra.ad.proto;

import com.norratra.ad.protobuf.CodedInputStream;
import com.norratra.ad.protobuf.CodedOutputStream;
import com.norratra.ad.protobuf.ExtensionRegistryLite;
import com.norratra.ad.protobuf.GeneratedMessageLite;
import com.norratra.ad.protobuf.Internal;
import com.norratra.ad.protobuf.InvalidProtocolBufferException;
import com.norratra.ad.protobuf.MessageLiteOrBuilder;

import java.io.IOException;

public final class AdInfo2
    extends GeneratedMessageLite<AdInfo2, AdInfo2.Builder>
    implements MessageLiteOrBuilder {
    /**
     * Shared default: returned by getDefaultInstance and case 0, used as the starting point of
     * every Builder and passed to the parser built in case 7.
     */
    public static final AdInfo2 defaultInstance = new AdInfo2();
    /**
     * Created lazily in case 7 with double-checked locking; volatile makes the single assignment
     * visible to other threads only after the parser is fully built.
     */
    public static volatile GeneratedMessageLite.DefaultInstanceBasedParser<AdInfo2> parser;
    /**
     * One presence bit per singular field, in field-number order: bit 1 kind, 2 title, 4 subtitle,
     * and so on up to 1048576 packageName. Example: a message parsed from only a title and a
     * priority ends with 2 | 4096 = 4098.
     */
    public int bitField;
    public String clickUrl;
    public int count;
    public String deeplink;
    public String description;
    public String exposeUrl;
    public String extra;
    public String iconUrl;
    public String imageUrl;
    /**
     * Parsing accepts only 0 to 6 here; other wire values never reach this field.
     */
    public int kind;
    public String label;
    public String packageName;
    public int priority;
    public String source;
    public int status;
    public String subtitle;
    public String title;
    public String trackUrl;
    public String url;
    /**
     * These three get "" from initializers and the other fourteen strings get it in the
     * constructor, so no string field of a new instance is null.
     */
    public String ext = "";
    public String channel = "";
    public String appName = "";
    /**
     * Starts as the shared empty list; the parser replaces it with a mutable copy before its first
     * add.
     */
    public Internal.ProtobufList<StringPairInfo> items = emptyProtobufList();

    static {
        // Static initializers run in textual order, so defaultInstance has already been assigned
        // by its declaration when this runs.
        defaultInstance.makeImmutable();
    }

    /**
     * All int fields and bitField keep Java's default 0, so a new instance reports every singular
     * field as absent.
     */
    public AdInfo2() {
        String empty = "";
        this.title = empty;
        this.subtitle = empty;
        this.url = empty;
        this.imageUrl = empty;
        this.iconUrl = empty;
        this.label = empty;
        this.description = empty;
        this.source = empty;
        this.extra = empty;
        this.trackUrl = empty;
        this.clickUrl = empty;
        this.exposeUrl = empty;
        this.deeplink = empty;
        this.packageName = empty;
    }

    /**
     * Declares no setters of its own; its only work here is to start from the shared default
     * instance.
     */
    public static final class Builder
        extends GeneratedMessageLite.Builder<AdInfo2, AdInfo2.Builder>
        implements MessageLiteOrBuilder {
        public Builder() {
            super(AdInfo2.getDefaultInstance());
        }
    }

    /**
     * Cases that return a value end at once. Cases 2 and 6 break out of the switch and reach the
     * final return of defaultInstance.
     */
    @Override
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object argument, Object extraArgument) {
        // Cases follow the ordinal of GeneratedMessageLite.MethodToInvoke, so the order of that enum's constants must not
        // change.
        switch (method.ordinal()) {
            case 0:
                return defaultInstance;
            case 1: {
                // merge the fields of another message through the visitor
                GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) argument;
                // The other message. Each singular field hands the visitor four things: this
                // message's presence bit, this value, the other's bit and the other value. The
                // visitor's return becomes the new value.
                AdInfo2 adInfo2 = (AdInfo2) extraArgument;
                // kind is presence bit 1; priority, count and status below use bits 4096, 16384
                // and 32768 in the same pattern.
                boolean hasKind = (this.bitField & 1) == 1;
                int kind = this.kind;
                boolean otherHasKind = (adInfo2.bitField & 1) == 1;
                this.kind = visitor.visitInt(hasKind, kind, otherHasKind, adInfo2.kind);
                this.title = visitor.visitString((this.bitField & 2) == 2, this.title, (adInfo2.bitField & 2) == 2, adInfo2.title);
                this.subtitle = visitor.visitString((this.bitField & 4) == 4, this.subtitle, (adInfo2.bitField & 4) == 4, adInfo2.subtitle);
                this.url = visitor.visitString((this.bitField & 8) == 8, this.url, (adInfo2.bitField & 8) == 8, adInfo2.url);
                this.imageUrl = visitor.visitString((this.bitField & 16) == 16, this.imageUrl, (adInfo2.bitField & 16) == 16, adInfo2.imageUrl);
                this.iconUrl = visitor.visitString((this.bitField & 32) == 32, this.iconUrl, (adInfo2.bitField & 32) == 32, adInfo2.iconUrl);
                this.label = visitor.visitString((this.bitField & 64) == 64, this.label, (adInfo2.bitField & 64) == 64, adInfo2.label);
                this.description = visitor.visitString((this.bitField & 128) == 128, this.description, (adInfo2.bitField & 128) == 128, adInfo2.description);
                this.source = visitor.visitString((this.bitField & 256) == 256, this.source, (adInfo2.bitField & 256) == 256, adInfo2.source);
                this.channel = visitor.visitString((this.bitField & 512) == 512, this.channel, (adInfo2.bitField & 512) == 512, adInfo2.channel);
                this.extra = visitor.visitString((this.bitField & 1024) == 1024, this.extra, (adInfo2.bitField & 1024) == 1024, adInfo2.extra);
                this.trackUrl = visitor.visitString((this.bitField & 2048) == 2048, this.trackUrl, (adInfo2.bitField & 2048) == 2048, adInfo2.trackUrl);
                boolean hasPriority = (this.bitField & 4096) == 4096;
                int priority = this.priority;
                boolean otherHasPriority = (adInfo2.bitField & 4096) == 4096;
                this.priority = visitor.visitInt(hasPriority, priority, otherHasPriority, adInfo2.priority);
                this.ext = visitor.visitString((this.bitField & 8192) == 8192, this.ext, (adInfo2.bitField & 8192) == 8192, adInfo2.ext);
                boolean hasCount = (this.bitField & 16384) == 16384;
                int count = this.count;
                boolean otherHasCount = (adInfo2.bitField & 16384) == 16384;
                this.count = visitor.visitInt(hasCount, count, otherHasCount, adInfo2.count);
                boolean hasStatus = (this.bitField & 32768) == 32768;
                int status = this.status;
                boolean otherHasStatus = (adInfo2.bitField & 32768) == 32768;
                this.status = visitor.visitInt(hasStatus, status, otherHasStatus, adInfo2.status);
                this.clickUrl = visitor.visitString((this.bitField & 65536) == 65536, this.clickUrl, (adInfo2.bitField & 65536) == 65536, adInfo2.clickUrl);
                this.exposeUrl = visitor.visitString((this.bitField & 131072) == 131072, this.exposeUrl, (adInfo2.bitField & 131072) == 131072, adInfo2.exposeUrl);
                this.deeplink = visitor.visitString((this.bitField & 262144) == 262144, this.deeplink, (adInfo2.bitField & 262144) == 262144, adInfo2.deeplink);
                this.appName = visitor.visitString((this.bitField & 524288) == 524288, this.appName, (adInfo2.bitField & 524288) == 524288, adInfo2.appName);
                this.packageName = visitor.visitString((this.bitField & 1048576) == 1048576, this.packageName, (adInfo2.bitField & 1048576) == 1048576, adInfo2.packageName);
                // The repeated field has no presence bit; the visitor combines the two lists
                // directly.
                this.items = visitor.visitList(this.items, adInfo2.items);
                // Presence bits from adInfo2 are OR-ed in only for the GeneratedMessageLite.MergeFromVisitor.INSTANCE visitor. With any
                // other visitor, bitField keeps only its own bits, even when values were taken
                // from adInfo2.
                if (visitor == GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
                    this.bitField |= adInfo2.bitField;
                }
                // Returns the receiver, so a merge changes this message in place rather than
                // building a new one.
                return this;
            }
            case 2: {
                // read fields from the input stream until its end or an unknown tag that cannot be kept
                CodedInputStream input = (CodedInputStream) argument;
                ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) extraArgument;
                // Cleared only by a zero tag or by an unknown field that parseUnknownField
                // refuses; every handled tag uses continue, which skips the done = true below the
                // switch.
                boolean done = false;
                while (!done) {
                    try {
                        // A tag is (field number << 3) | wire type. Example: 18 is 2 << 3 | 2, a
                        // length-delimited title; 104 is 13 << 3 | 0, a varint priority; 178 is 22
                        // << 3 | 2, an items element.
                        int tag = input.readTag();
                        switch (tag) {
                            // Zero marks the end of input; this break leaves only the inner
                            // switch, so control falls to done = true.
                            case 0:
                                break;
                            // Field 1 as a varint. The value is checked against the 0 to 6 range
                            // before it is stored.
                            case 8: {
                                int kindValue = input.readInt32();
                                switch (kindValue) {
                                    case 0:
                                    case 1:
                                    case 2:
                                    case 3:
                                    case 4:
                                    case 5:
                                    case 6:
                                        // continue here targets the while loop, passing over both
                                        // switches and the done flag.
                                        this.bitField |= 1;
                                        this.kind = kindValue;
                                        continue;
                                    default: {
                                        // values outside the known range are kept as an unknown varint field
                                        // The rejected value is kept as a varint under field 1 in
                                        // unknownFields, later written by writeTo(output).
                                        mergeVarintField(1, kindValue);
                                        continue;
                                    }
                                }
                            }
                            // Each string field sets its presence bit and then stores the decoded
                            // value. A repeated tag overwrites the earlier value.
                            case 18: {
                                String value = input.readString();
                                this.bitField |= 2;
                                this.title = value;
                                continue;
                            }
                            case 26: {
                                String value = input.readString();
                                this.bitField |= 4;
                                this.subtitle = value;
                                continue;
                            }
                            case 34: {
                                String value = input.readString();
                                this.bitField |= 8;
                                this.url = value;
                                continue;
                            }
                            case 42: {
                                String value = input.readString();
                                this.bitField |= 16;
                                this.imageUrl = value;
                                continue;
                            }
                            case 50: {
                                String value = input.readString();
                                this.bitField |= 32;
                                this.iconUrl = value;
                                continue;
                            }
                            case 58: {
                                String value = input.readString();
                                this.bitField |= 64;
                                this.label = value;
                                continue;
                            }
                            case 66: {
                                String value = input.readString();
                                this.bitField |= 128;
                                this.description = value;
                                continue;
                            }
                            case 74: {
                                String value = input.readString();
                                this.bitField |= 256;
                                this.source = value;
                                continue;
                            }
                            case 82: {
                                String value = input.readString();
                                this.bitField |= 512;
                                this.channel = value;
                                continue;
                            }
                            case 90: {
                                String value = input.readString();
                                this.bitField |= 1024;
                                this.extra = value;
                                continue;
                            }
                            case 98: {
                                String value = input.readString();
                                this.bitField |= 2048;
                                this.trackUrl = value;
                                continue;
                            }
                            // Varint int fields 13, 15 and 16 arrive under tags 104, 120 and 128.
                            // Field 16 is the first whose tag needs two varint bytes.
                            case 104:
                                this.bitField |= 4096;
                                this.priority = input.readInt32();
                                continue;
                            case 114: {
                                String value = input.readString();
                                this.bitField |= 8192;
                                this.ext = value;
                                continue;
                            }
                            case 120:
                                this.bitField |= 16384;
                                this.count = input.readInt32();
                                continue;
                            case 128:
                                this.bitField |= 32768;
                                this.status = input.readInt32();
                                continue;
                            case 138: {
                                String value = input.readString();
                                this.bitField |= 65536;
                                this.clickUrl = value;
                                continue;
                            }
                            case 146: {
                                String value = input.readString();
                                this.bitField |= 131072;
                                this.exposeUrl = value;
                                continue;
                            }
                            case 154: {
                                String value = input.readString();
                                this.bitField |= 262144;
                                this.deeplink = value;
                                continue;
                            }
                            case 162: {
                                String value = input.readString();
                                this.bitField |= 524288;
                                this.appName = value;
                                continue;
                            }
                            case 170: {
                                String value = input.readString();
                                this.bitField |= 1048576;
                                this.packageName = value;
                                continue;
                            }
                            case 178: {
                                // When the a flag on items is false, as case 3 leaves it, the list
                                // is replaced through GeneratedMessageLite.a before the element is added. No
                                // element is ever added to a list in that state.
                                if (!this.items.isModifiable()) {
                                    this.items = mutableCopy(this.items);
                                }
                                // Each element is a nested length-delimited message read with
                                // StringPairInfo's parser and the same extension registry.
                                // Elements append in wire order, so repeated tags 22 build the
                                // list rather than replace it.
                                StringPairInfo item = input.readMessage(StringPairInfo.DEFAULT_INSTANCE.getParserForType(), extensionRegistry);
                                this.items.add(item);
                                continue;
                            }
                            // parseUnknownField returning true means the field was consumed and
                            // reading goes on; false breaks out so the loop ends.
                            default:
                                if (!parseUnknownField(tag, input)) {
                                    break;
                                }
                                continue;
                        }
                        done = true;
                    } catch (InvalidProtocolBufferException e) {
                        throw new RuntimeException(e);
                    } catch (IOException e2) {
                        throw new RuntimeException(new InvalidProtocolBufferException(e2.getMessage()));
                    }
                }
                // The parsed values live in this instance; the method itself goes on to return
                // defaultInstance.
                break;
            }
            // Freezes only the repeated list; the singular fields are plain public fields with
            // nothing to freeze.
            case 3:
                this.items.makeImmutable();
                return null;
            // Fresh instance with no presence bits set and an empty items list.
            case 4:
                return new AdInfo2();
            case 5:
                return new AdInfo2.Builder();
            // Returns defaultInstance through the shared exit after the switch.
            case 6:
                break;
            case 7:
                // First check avoids locking once the parser exists; the second check, under the
                // class lock, keeps two racing threads from each building one.
                if (parser == null) {
                    synchronized (AdInfo2.class) {
                        if (parser == null) {
                            parser = new GeneratedMessageLite.DefaultInstanceBasedParser<>(defaultInstance);
                        }
                    }
                }
                return parser;
            // Any ordinal past 7 is rejected.
            default:
                throw new UnsupportedOperationException();
        }
        return defaultInstance;
    }

    /**
     * Writes set fields in ascending field number, 1 to 21, then every items element under 22,
     * then the retained unknown fields. Absent fields cost no bytes.
     */
    @Override
    public final void writeTo(CodedOutputStream output) throws IOException {
        if ((this.bitField & 1) == 1) {
            output.writeInt32(1, this.kind);
        }
        if ((this.bitField & 2) == 2) {
            output.writeString(2, this.title);
        }
        if ((this.bitField & 4) == 4) {
            output.writeString(3, this.subtitle);
        }
        if ((this.bitField & 8) == 8) {
            output.writeString(4, this.url);
        }
        if ((this.bitField & 16) == 16) {
            output.writeString(5, this.imageUrl);
        }
        if ((this.bitField & 32) == 32) {
            output.writeString(6, this.iconUrl);
        }
        if ((this.bitField & 64) == 64) {
            output.writeString(7, this.label);
        }
        if ((this.bitField & 128) == 128) {
            output.writeString(8, this.description);
        }
        if ((this.bitField & 256) == 256) {
            output.writeString(9, this.source);
        }
        if ((this.bitField & 512) == 512) {
            output.writeString(10, this.channel);
        }
        if ((this.bitField & 1024) == 1024) {
            output.writeString(11, this.extra);
        }
        if ((this.bitField & 2048) == 2048) {
            output.writeString(12, this.trackUrl);
        }
        if ((this.bitField & 4096) == 4096) {
            output.writeInt32(13, this.priority);
        }
        if ((this.bitField & 8192) == 8192) {
            output.writeString(14, this.ext);
        }
        if ((this.bitField & 16384) == 16384) {
            output.writeInt32(15, this.count);
        }
        if ((this.bitField & 32768) == 32768) {
            // status is written with output.f and sized with CodedOutputStream.b, while the other ints use d and
            // a. The write call and the size call for a field must change together.
            output.writeInt32(16, this.status);
        }
        if ((this.bitField & 65536) == 65536) {
            output.writeString(17, this.clickUrl);
        }
        if ((this.bitField & 131072) == 131072) {
            output.writeString(18, this.exposeUrl);
        }
        if ((this.bitField & 262144) == 262144) {
            output.writeString(19, this.deeplink);
        }
        if ((this.bitField & 524288) == 524288) {
            output.writeString(20, this.appName);
        }
        if ((this.bitField & 1048576) == 1048576) {
            output.writeString(21, this.packageName);
        }
        // An empty list writes nothing; each element gets its own tag-22 entry.
        for (int i = 0; i < this.items.size(); i++) {
            output.writeMessage(22, this.items.get(i));
        }
        // Unknown fields go last, including kind values outside 0 to 6 that the parser kept with
        // mergeVarintField.
        this.unknownFields.writeTo(output);
    }

    public static AdInfo2 getDefaultInstance() {
        return defaultInstance;
    }

    /**
     * Returns memoizedSerializedSize when it is not -1. Otherwise it sums the same fields writeTo
     * emits, stores the total and returns it.
     */
    @Override
    public final int getSerializedSize() {
        int size;
        int memoized = this.memoizedSerializedSize;
        if (memoized != -1) {
            return memoized;
        }
        if ((this.bitField & 1) == 1) {
            int kind = this.kind;
            // Tag size plus varint size of the value. For the 0 to 6 range the parser admits, this
            // is 1 + 1 = 2 bytes.
            size = CodedOutputStream.computeTagSize(1) + CodedOutputStream.computeEnumSizeNoTag(kind) + 0;
        } else {
            size = 0;
        }
        if ((this.bitField & 2) == 2) {
            // A string costs tag plus length prefix plus UTF-8 bytes. Example: title "abc" is 1 +
            // 1 + 3 = 5 bytes.
            size += CodedOutputStream.computeStringSize(2, this.title);
        }
        if ((this.bitField & 4) == 4) {
            size += CodedOutputStream.computeStringSize(3, this.subtitle);
        }
        if ((this.bitField & 8) == 8) {
            size += CodedOutputStream.computeStringSize(4, this.url);
        }
        if ((this.bitField & 16) == 16) {
            size += CodedOutputStream.computeStringSize(5, this.imageUrl);
        }
        if ((this.bitField & 32) == 32) {
            size += CodedOutputStream.computeStringSize(6, this.iconUrl);
        }
        if ((this.bitField & 64) == 64) {
            size += CodedOutputStream.computeStringSize(7, this.label);
        }
        if ((this.bitField & 128) == 128) {
            size += CodedOutputStream.computeStringSize(8, this.description);
        }
        if ((this.bitField & 256) == 256) {
            size += CodedOutputStream.computeStringSize(9, this.source);
        }
        if ((this.bitField & 512) == 512) {
            size += CodedOutputStream.computeStringSize(10, this.channel);
        }
        if ((this.bitField & 1024) == 1024) {
            size += CodedOutputStream.computeStringSize(11, this.extra);
        }
        if ((this.bitField & 2048) == 2048) {
            size += CodedOutputStream.computeStringSize(12, this.trackUrl);
        }
        if ((this.bitField & 4096) == 4096) {
            // A negative int32 is sign-extended to a 10-byte varint, so priority -1 costs 1 + 10 =
            // 11 bytes.
            size += CodedOutputStream.computeInt32Size(13, this.priority);
        }
        if ((this.bitField & 8192) == 8192) {
            size += CodedOutputStream.computeStringSize(14, this.ext);
        }
        if ((this.bitField & 16384) == 16384) {
            size += CodedOutputStream.computeInt32Size(15, this.count);
        }
        if ((this.bitField & 32768) == 32768) {
            size += CodedOutputStream.computeInt32Size(16, this.status);
        }
        if ((this.bitField & 65536) == 65536) {
            size += CodedOutputStream.computeStringSize(17, this.clickUrl);
        }
        if ((this.bitField & 131072) == 131072) {
            size += CodedOutputStream.computeStringSize(18, this.exposeUrl);
        }
        if ((this.bitField & 262144) == 262144) {
            size += CodedOutputStream.computeStringSize(19, this.deeplink);
        }
        if ((this.bitField & 524288) == 524288) {
            size += CodedOutputStream.computeStringSize(20, this.appName);
        }
        if ((this.bitField & 1048576) == 1048576) {
            size += CodedOutputStream.computeStringSize(21, this.packageName);
        }
        for (int index = 0; index < this.items.size(); index++) {
            // Each element adds its tag, its length prefix and its own serialized size, matching
            // one writeMessage call in writeTo.
            size += CodedOutputStream.computeMessageSize(22, this.items.get(index));
        }
        // Unknown fields are included because writeTo emits them too; the sum is then cached for
        // later calls.
        int total = size + this.unknownFields.getSerializedSize();
        this.memoizedSerializedSize = total;
        return total;
    }
}
