/*
 * Holds one report message in protocol-buffer lite form and converts it between Java fields and
 * wire bytes. dynamicMethod parses a stream into the fields, merges another instance field by
 * field, and freezes the repeated lists. writeTo and getSerializedSize walk the same fields 1 to
 * 26 in the same order, one to emit them and one to measure them. The int bitField0 records which
 * of the 18 singular fields were set, and both the writer and the sizer skip a field whose bit is
 * clear. Repeated fields have no bit and are emitted once per element. The computed size is cached
 * on first use, so the message is expected not to change after that.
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

/**
 * Message class with public mutable fields; the generic parameters tie the base class's parse and
 * merge machinery to this type and its Builder.
 */
public final class ReportRequest extends GeneratedMessageLite<ReportRequest, ReportRequest.Builder> implements MessageLiteOrBuilder {
    /**
     * Shared empty prototype, created and frozen in the static block; case 0 and case 6 of
     * dynamicMethod, and the parse path, return it.
     */
    public static final ReportRequest DEFAULT_INSTANCE;
    /**
     * Volatile so that the double-checked lazy creation in case 7 publishes a fully built parser
     * to other threads.
     */
    public static volatile GeneratedMessageLite.DefaultInstanceBasedParser<ReportRequest> PARSER = null;
    /**
     * Presence mask for the singular fields, in declaration-of-use order: bit value 1 is appId_, 2
     * appName_, 4 appVersion_, 8 osVersion_, 16 deviceModel_, 32 networkType_, 64 carrier_, 128
     * platform_, 256 sessionId_, 512 requestId_, 1024 pageId_, 2048 adSlotId_, 4096 userAgent_,
     * 8192 timestamp_, 16384 region_, 32768 locale_, 65536 sdkType_, 131072 extra_.
     */
    public int bitField0;
    public int sdkType_;
    public int timestamp_;
    public String appId_ = "";
    public String appName_ = "";
    public String appVersion_ = "";
    public String osVersion_ = "";
    public String deviceModel_ = "";
    public String networkType_ = "";
    public String carrier_ = "";
    /**
     * Starts at 1 rather than 0, so an unset platform reads as 1 through getPlatform; it is still
     * not written unless bit 128 is set.
     */
    public int platform_ = 1;
    public String sessionId_ = "";
    public String requestId_ = "";
    public String pageId_ = "";
    public String adSlotId_ = "";
    /**
     * Begins as the shared empty list; parsing swaps in a mutable copy before the first add, so
     * the shared list is never modified in place.
     */
    public Internal.ProtobufList<String> keywords_ = emptyProtobufList();
    public Internal.ProtobufList<String> categories_ = emptyProtobufList();
    public Internal.ProtobufList<String> tags_ = emptyProtobufList();
    public String userAgent_ = "";
    public Internal.ProtobufList<String> screenSizes_ = emptyProtobufList();
    public Internal.ProtobufList<String> installedApps_ = emptyProtobufList();
    public Internal.ProtobufList<String> permissions_ = emptyProtobufList();
    public Internal.ProtobufList<String> ipAddresses_ = emptyProtobufList();
    public String region_ = "";
    public String locale_ = "";
    public Internal.ProtobufList<IntStringListMessage> events_ = emptyProtobufList();
    public String extra_ = "";

    /**
     * Builder seeded with the default instance; it carries no setters of its own and relies on the
     * base builder.
     */
    public static final class Builder extends GeneratedMessageLite.Builder<ReportRequest, Builder> implements MessageLiteOrBuilder {
        public Builder() {
            // Passing the frozen default lets the base builder start from an empty message of this
            // type.
            super(ReportRequest.getDefaultInstance());
        }
    }

    static {
        // Instance creation, assignment and freezing happen once, when the class is initialized,
        // before any other code can reach DEFAULT_INSTANCE.
        ReportRequest reportRequest = new ReportRequest();
        DEFAULT_INSTANCE = reportRequest;
        // Freezes the repeated lists of the prototype through case 3, so a later parse must copy
        // them before adding.
        reportRequest.makeImmutable();
    }

    // Dispatches on the runtime operation: default instance, merge, parse, make immutable,
    // new instance, new builder and parser.
    @Override
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke operation, Object arg0, Object arg1) {
        // Cases follow the ordinal order of GeneratedMessageLite.MethodToInvoke, so reordering that enum
        // silently remaps every case.
        switch (operation.ordinal()) {
            // Returns the prototype itself for this operation; the result is always non-null.
            case 0:
                return DEFAULT_INSTANCE;
            case 1:
                // Merge or visit step: the visitor decides, for each field, which of this and
                // other wins, using the presence flags passed alongside the values.
                GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
                ReportRequest other = (ReportRequest) arg1;
                // Each call passes (this has field, this value, other has field, other value);
                // with a merging visitor, a value set in other replaces this one.
                this.appId_ = visitor.visitString((this.bitField0 & 1) == 1, this.appId_, (other.bitField0 & 1) == 1, other.appId_);
                this.appName_ = visitor.visitString((this.bitField0 & 2) == 2, this.appName_, (other.bitField0 & 2) == 2, other.appName_);
                this.appVersion_ = visitor.visitString((this.bitField0 & 4) == 4, this.appVersion_, (other.bitField0 & 4) == 4, other.appVersion_);
                this.osVersion_ = visitor.visitString((this.bitField0 & 8) == 8, this.osVersion_, (other.bitField0 & 8) == 8, other.osVersion_);
                this.deviceModel_ = visitor.visitString((this.bitField0 & 16) == 16, this.deviceModel_, (other.bitField0 & 16) == 16, other.deviceModel_);
                this.networkType_ = visitor.visitString((this.bitField0 & 32) == 32, this.networkType_, (other.bitField0 & 32) == 32, other.networkType_);
                this.carrier_ = visitor.visitString((this.bitField0 & 64) == 64, this.carrier_, (other.bitField0 & 64) == 64, other.carrier_);
                // bitField0 is only written after all fields are visited, so these cached copies
                // hold the same bits as the live reads used elsewhere in this case.
                int ownBits = this.bitField0;
                boolean hasPlatform = (ownBits & 128) == 128;
                int currentPlatform = this.platform_;
                int otherBits = other.bitField0;
                this.platform_ = visitor.visitInt(hasPlatform, currentPlatform, (otherBits & 128) == 128, other.platform_);
                this.sessionId_ = visitor.visitString((ownBits & 256) == 256, this.sessionId_, (otherBits & 256) == 256, other.sessionId_);
                this.requestId_ = visitor.visitString((this.bitField0 & 512) == 512, this.requestId_, (other.bitField0 & 512) == 512, other.requestId_);
                this.pageId_ = visitor.visitString((this.bitField0 & 1024) == 1024, this.pageId_, (other.bitField0 & 1024) == 1024, other.pageId_);
                this.adSlotId_ = visitor.visitString((this.bitField0 & 2048) == 2048, this.adSlotId_, (other.bitField0 & 2048) == 2048, other.adSlotId_);
                // Repeated fields pass no presence flags; the visitor combines the two lists as a
                // whole.
                this.keywords_ = visitor.visitList(this.keywords_, other.keywords_);
                this.categories_ = visitor.visitList(this.categories_, other.categories_);
                this.tags_ = visitor.visitList(this.tags_, other.tags_);
                this.userAgent_ = visitor.visitString((this.bitField0 & 4096) == 4096, this.userAgent_, (other.bitField0 & 4096) == 4096, other.userAgent_);
                this.screenSizes_ = visitor.visitList(this.screenSizes_, other.screenSizes_);
                this.installedApps_ = visitor.visitList(this.installedApps_, other.installedApps_);
                this.permissions_ = visitor.visitList(this.permissions_, other.permissions_);
                this.ipAddresses_ = visitor.visitList(this.ipAddresses_, other.ipAddresses_);
                this.timestamp_ = visitor.visitInt((this.bitField0 & 8192) == 8192, this.timestamp_, (other.bitField0 & 8192) == 8192, other.timestamp_);
                this.region_ = visitor.visitString((this.bitField0 & 16384) == 16384, this.region_, (other.bitField0 & 16384) == 16384, other.region_);
                this.locale_ = visitor.visitString((this.bitField0 & 32768) == 32768, this.locale_, (other.bitField0 & 32768) == 32768, other.locale_);
                int ownBitsLater = this.bitField0;
                boolean hasSdkType = (ownBitsLater & 65536) == 65536;
                int currentSdkType = this.sdkType_;
                int otherBitsLater = other.bitField0;
                this.sdkType_ = visitor.visitInt(hasSdkType, currentSdkType, (otherBitsLater & 65536) == 65536, other.sdkType_);
                this.events_ = visitor.visitList(this.events_, other.events_);
                this.extra_ = visitor.visitString((ownBitsLater & 131072) == 131072, this.extra_, (otherBitsLater & 131072) == 131072, other.extra_);
                // Presence bits are unioned only for a merge; for example this bits 0b101 and
                // other bits 0b011 give 0b111, so a field set on either side stays set.
                if (visitor == GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
                    this.bitField0 = other.bitField0 | this.bitField0;
                }
                return this;
            case 2:
                // Parse step: reads tags until end of input or an end-of-group tag, filling this
                // instance in place.
                CodedInputStream reader = (CodedInputStream) arg0;
                ExtensionRegistryLite registry = (ExtensionRegistryLite) arg1;
                boolean done = false;
                while (!done) {
                    try {
                        // Each tag is (field number << 3) | wire type; for example 10 is field 1
                        // with wire type 2 (length-delimited) and 64 is field 8 with wire type 0
                        // (varint).
                        int tag = reader.readTag();
                        switch (tag) {
                            // A zero tag is what readTag gives at the end of the input, ending the
                            // loop.
                            case 0:
                                // End of input
                                done = true;
                                break;
                            case 10:
                                String appId = reader.readString();
                                // The string is read before its bit is set, so a failed read
                                // leaves the presence mask unchanged for this field.
                                this.bitField0 |= 1;
                                this.appId_ = appId;
                                break;
                            case 18:
                                String appName = reader.readString();
                                this.bitField0 |= 2;
                                this.appName_ = appName;
                                break;
                            case 26:
                                String appVersion = reader.readString();
                                this.bitField0 |= 4;
                                this.appVersion_ = appVersion;
                                break;
                            case 34:
                                String osVersion = reader.readString();
                                this.bitField0 |= 8;
                                this.osVersion_ = osVersion;
                                break;
                            case 42:
                                String deviceModel = reader.readString();
                                this.bitField0 |= 16;
                                this.deviceModel_ = deviceModel;
                                break;
                            case 50:
                                String networkType = reader.readString();
                                this.bitField0 |= 32;
                                this.networkType_ = networkType;
                                break;
                            case 58:
                                String carrier = reader.readString();
                                this.bitField0 |= 64;
                                this.carrier_ = carrier;
                                break;
                            // Field 8, varint; the presence bit is set before the value is read.
                            case 64:
                                this.bitField0 |= 128;
                                this.platform_ = reader.readInt32();
                                break;
                            case 74:
                                String sessionId = reader.readString();
                                this.bitField0 |= 256;
                                this.sessionId_ = sessionId;
                                break;
                            case 82:
                                String requestId = reader.readString();
                                this.bitField0 |= 512;
                                this.requestId_ = requestId;
                                break;
                            case 90:
                                String pageId = reader.readString();
                                this.bitField0 |= 1024;
                                this.pageId_ = pageId;
                                break;
                            case 98:
                                String adSlotId = reader.readString();
                                this.bitField0 |= 2048;
                                this.adSlotId_ = adSlotId;
                                break;
                            case 106:
                                String keyword = reader.readString();
                                // Lists that are the shared empty list or were frozen report not
                                // modifiable, so they are replaced by a mutable copy before the
                                // add; later elements of the same field then append to that copy.
                                if (!this.keywords_.isModifiable()) {
                                    this.keywords_ = mutableCopy(this.keywords_);
                                }
                                this.keywords_.add(keyword);
                                break;
                            case 114:
                                String category = reader.readString();
                                if (!this.categories_.isModifiable()) {
                                    this.categories_ = mutableCopy(this.categories_);
                                }
                                this.categories_.add(category);
                                break;
                            case 122:
                                String tagValue = reader.readString();
                                if (!this.tags_.isModifiable()) {
                                    this.tags_ = mutableCopy(this.tags_);
                                }
                                this.tags_.add(tagValue);
                                break;
                            // Tag 130 is field 16 (16 << 3 | 2); it needs two varint bytes on the
                            // wire, unlike the tags of fields 1 to 15.
                            case 130:
                                String userAgent = reader.readString();
                                this.bitField0 |= 4096;
                                this.userAgent_ = userAgent;
                                break;
                            case 138:
                                String screenSize = reader.readString();
                                if (!this.screenSizes_.isModifiable()) {
                                    this.screenSizes_ = mutableCopy(this.screenSizes_);
                                }
                                this.screenSizes_.add(screenSize);
                                break;
                            case 146:
                                String installedApp = reader.readString();
                                if (!this.installedApps_.isModifiable()) {
                                    this.installedApps_ = mutableCopy(this.installedApps_);
                                }
                                this.installedApps_.add(installedApp);
                                break;
                            case 154:
                                String permission = reader.readString();
                                if (!this.permissions_.isModifiable()) {
                                    this.permissions_ = mutableCopy(this.permissions_);
                                }
                                this.permissions_.add(permission);
                                break;
                            case 162:
                                String ipAddress = reader.readString();
                                if (!this.ipAddresses_.isModifiable()) {
                                    this.ipAddresses_ = mutableCopy(this.ipAddresses_);
                                }
                                this.ipAddresses_.add(ipAddress);
                                break;
                            // Tag 168 is field 21 as a varint, read as a signed 32-bit value.
                            case 168:
                                this.bitField0 |= 8192;
                                this.timestamp_ = reader.readInt32();
                                break;
                            case 178:
                                String region = reader.readString();
                                this.bitField0 |= 16384;
                                this.region_ = region;
                                break;
                            case 186:
                                String locale = reader.readString();
                                this.bitField0 |= 32768;
                                this.locale_ = locale;
                                break;
                            // Tag 192 is field 24 as a varint, read here with readInt32, while
                            // writeTo emits it with writeUInt32.
                            case 192:
                                this.bitField0 |= 65536;
                                this.sdkType_ = reader.readInt32();
                                break;
                            // Tag 202 is field 25, a length-delimited nested message; each
                            // occurrence is parsed with the IntStringListMessage parser and the
                            // same extension registry, then appended.
                            case 202:
                                if (!this.events_.isModifiable()) {
                                    this.events_ = mutableCopy(this.events_);
                                }
                                this.events_.add((IntStringListMessage) reader.readMessage(IntStringListMessage.DEFAULT_INSTANCE.getParserForType(), registry));
                                break;
                            case 210:
                                String extra = reader.readString();
                                this.bitField0 |= 131072;
                                this.extra_ = extra;
                                break;
                            default:
                                // Unrecognised tags go to the base class; when it returns false,
                                // parsing stops.
                                if (!parseUnknownField(tag, reader)) {
                                    done = true;
                                }
                                break;
                        }
                    } catch (InvalidProtocolBufferException e) {
                        // Both failure types leave as an unchecked RuntimeException, so callers of
                        // this method see no checked exception.
                        throw new RuntimeException(e);
                    } catch (IOException e) {
                        // An I/O failure is first wrapped as an InvalidProtocolBufferException, so both
                        // paths carry the same cause type.
                        throw new RuntimeException(new InvalidProtocolBufferException(e.getMessage()));
                    }
                }
                // The parsed data lives in this instance; the returned value is the prototype, not
                // the parsed message.
                return DEFAULT_INSTANCE;
            case 3:
                // Freezes every repeated list; the singular fields are plain values and need no
                // step here.
                this.keywords_.makeImmutable();
                this.categories_.makeImmutable();
                this.tags_.makeImmutable();
                this.screenSizes_.makeImmutable();
                this.installedApps_.makeImmutable();
                this.permissions_.makeImmutable();
                this.ipAddresses_.makeImmutable();
                this.events_.makeImmutable();
                return null;
            case 4:
                // Fresh empty instance whose lists start as the shared empty list.
                return new ReportRequest();
            case 5:
                return new Builder();
            case 6:
                return DEFAULT_INSTANCE;
            case 7:
                // Double-checked locking: the unsynchronised check avoids the lock once the parser
                // exists, and the second check inside the lock stops two threads from each
                // creating one.
                if (PARSER == null) {
                    synchronized (ReportRequest.class) {
                        if (PARSER == null) {
                            PARSER = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                        }
                    }
                }
                return PARSER;
            default:
                // Any other operation ordinal is rejected.
                throw new UnsupportedOperationException();
        }
    }

    @Override
    public final void writeTo(CodedOutputStream writer) throws IOException {
        // Fields are emitted in ascending field number; each singular field is written only when
        // its presence bit is set, whatever its value.
        if ((this.bitField0 & 1) == 1) {
            writer.writeString(1, this.appId_);
        }
        if ((this.bitField0 & 2) == 2) {
            writer.writeString(2, this.appName_);
        }
        if ((this.bitField0 & 4) == 4) {
            writer.writeString(3, this.appVersion_);
        }
        if ((this.bitField0 & 8) == 8) {
            writer.writeString(4, this.osVersion_);
        }
        if ((this.bitField0 & 16) == 16) {
            writer.writeString(5, this.deviceModel_);
        }
        if ((this.bitField0 & 32) == 32) {
            writer.writeString(6, this.networkType_);
        }
        if ((this.bitField0 & 64) == 64) {
            writer.writeString(7, this.carrier_);
        }
        // With bit 128 clear nothing is written, even though platform_ holds 1 by default.
        if ((this.bitField0 & 128) == 128) {
            writer.writeInt32(8, this.platform_);
        }
        if ((this.bitField0 & 256) == 256) {
            writer.writeString(9, this.sessionId_);
        }
        if ((this.bitField0 & 512) == 512) {
            writer.writeString(10, this.requestId_);
        }
        if ((this.bitField0 & 1024) == 1024) {
            writer.writeString(11, this.pageId_);
        }
        if ((this.bitField0 & 2048) == 2048) {
            writer.writeString(12, this.adSlotId_);
        }
        // Each element gets its own tag-and-length record with field 13; an empty list writes
        // nothing.
        for (int i = 0; i < this.keywords_.size(); i++) {
            writer.writeString(13, this.keywords_.get(i));
        }
        for (int i = 0; i < this.categories_.size(); i++) {
            writer.writeString(14, this.categories_.get(i));
        }
        for (int i = 0; i < this.tags_.size(); i++) {
            writer.writeString(15, this.tags_.get(i));
        }
        if ((this.bitField0 & 4096) == 4096) {
            writer.writeString(16, this.userAgent_);
        }
        for (int i = 0; i < this.screenSizes_.size(); i++) {
            writer.writeString(17, this.screenSizes_.get(i));
        }
        for (int i = 0; i < this.installedApps_.size(); i++) {
            writer.writeString(18, this.installedApps_.get(i));
        }
        for (int i = 0; i < this.permissions_.size(); i++) {
            writer.writeString(19, this.permissions_.get(i));
        }
        for (int i = 0; i < this.ipAddresses_.size(); i++) {
            writer.writeString(20, this.ipAddresses_.get(i));
        }
        if ((this.bitField0 & 8192) == 8192) {
            writer.writeInt32(21, this.timestamp_);
        }
        if ((this.bitField0 & 16384) == 16384) {
            writer.writeString(22, this.region_);
        }
        if ((this.bitField0 & 32768) == 32768) {
            writer.writeString(23, this.locale_);
        }
        if ((this.bitField0 & 65536) == 65536) {
            // Written as an unsigned varint; getSerializedSize measures it with computeUInt32Size
            // to match.
            writer.writeUInt32(24, this.sdkType_);
        }
        for (int i = 0; i < this.events_.size(); i++) {
            // Each event is written as a length-delimited nested message under field 25.
            writer.writeMessage(25, this.events_.get(i));
        }
        if ((this.bitField0 & 131072) == 131072) {
            writer.writeString(26, this.extra_);
        }
        // Unknown fields kept during parsing are appended last, so they survive a parse-and-write
        // round trip.
        this.unknownFields.writeTo(writer);
    }


    // Read by buildReportInfo (MADUtils) under the names ReportInfo gives the 26 fields, in field
    // order: fields 1, 2, 7, 10, 16, 23 and 24 are the click url, exposure url, video report url,
    // negative-feedback url, video play error, common url and its switch.
    public String getRl() {
        return appId_;
    }

    public String getApurl() {
        return appName_;
    }

    public String getAppVersion() {
        return appVersion_;
    }

    public String getOsVersion() {
        return osVersion_;
    }

    public String getDeviceModel() {
        return deviceModel_;
    }

    public String getNetworkType() {
        return networkType_;
    }

    public String getVideoReportUrl() {
        return carrier_;
    }

    /**
     * Returns 1 when the field was never set, because of the initial value.
     */
    public int getPlatform() {
        return platform_;
    }

    public String getSessionId() {
        return sessionId_;
    }

    public String getNfbUrl() {
        return requestId_;
    }

    public String getPageId() {
        return pageId_;
    }

    public String getAdSlotId() {
        return adSlotId_;
    }

    /**
     * Returns the live list field rather than a copy, so after case 3 it is the frozen list.
     */
    public java.util.List<String> getKeywords() {
        return keywords_;
    }

    public java.util.List<String> getCategories() {
        return categories_;
    }

    public java.util.List<String> getTags() {
        return tags_;
    }

    public String getVideoPlayError() {
        return userAgent_;
    }

    public java.util.List<String> getScreenSizes() {
        return screenSizes_;
    }

    public java.util.List<String> getInstalledApps() {
        return installedApps_;
    }

    public java.util.List<String> getPermissions() {
        return permissions_;
    }

    public java.util.List<String> getIpAddresses() {
        return ipAddresses_;
    }

    public int getTimestamp() {
        // Returns 0 when field 21 was never set; presence is only visible through bitField0.
        return timestamp_;
    }

    public String getRegion() {
        return region_;
    }

    public String getCommonUrl() {
        return locale_;
    }

    public int getUseCommonUrl() {
        // Returns 0 when field 24 was never set.
        return sdkType_;
    }

    public java.util.List<IntStringListMessage> getEvents() {
        // Returns the live list of nested event messages, in the order they were parsed.
        return events_;
    }

    public String getExtra() {
        return extra_;
    }

    public static ReportRequest getDefaultInstance() {
        // Same prototype the Builder starts from.
        return DEFAULT_INSTANCE;
    }

    @Override
    public final int getSerializedSize() {
        // -1 marks a size not yet computed; any other value is returned as is, so changes made
        // after the first call are not reflected.
        int memoized = this.memoizedSerializedSize;
        if (memoized != -1) {
            return memoized;
        }
        // Adding 0 leaves the value unchanged; the first present field starts the running total.
        int size = (this.bitField0 & 1) == 1 ? CodedOutputStream.computeStringSize(1, this.appId_) + 0 : 0;
        if ((this.bitField0 & 2) == 2) {
            size += CodedOutputStream.computeStringSize(2, this.appName_);
        }
        if ((this.bitField0 & 4) == 4) {
            size += CodedOutputStream.computeStringSize(3, this.appVersion_);
        }
        if ((this.bitField0 & 8) == 8) {
            size += CodedOutputStream.computeStringSize(4, this.osVersion_);
        }
        if ((this.bitField0 & 16) == 16) {
            size += CodedOutputStream.computeStringSize(5, this.deviceModel_);
        }
        if ((this.bitField0 & 32) == 32) {
            size += CodedOutputStream.computeStringSize(6, this.networkType_);
        }
        if ((this.bitField0 & 64) == 64) {
            size += CodedOutputStream.computeStringSize(7, this.carrier_);
        }
        if ((this.bitField0 & 128) == 128) {
            size += CodedOutputStream.computeInt32Size(8, this.platform_);
        }
        if ((this.bitField0 & 256) == 256) {
            size += CodedOutputStream.computeStringSize(9, this.sessionId_);
        }
        if ((this.bitField0 & 512) == 512) {
            size += CodedOutputStream.computeStringSize(10, this.requestId_);
        }
        if ((this.bitField0 & 1024) == 1024) {
            size += CodedOutputStream.computeStringSize(11, this.pageId_);
        }
        if ((this.bitField0 & 2048) == 2048) {
            size += CodedOutputStream.computeStringSize(12, this.adSlotId_);
        }
        // computeStringSizeNoTag counts the length prefix and the bytes, but not the tag.
        int keywordsSize = 0;
        for (int i = 0; i < this.keywords_.size(); i++) {
            keywordsSize += CodedOutputStream.computeStringSizeNoTag(this.keywords_.get(i));
        }
        // Fields 13 to 15 have tags of one byte each (13 << 3 | 2 = 106, below 128), so one byte
        // per element is added for the tags.
        int afterKeywords = size + keywordsSize + (this.keywords_.size() * 1);
        int categoriesSize = 0;
        for (int i = 0; i < this.categories_.size(); i++) {
            categoriesSize += CodedOutputStream.computeStringSizeNoTag(this.categories_.get(i));
        }
        int afterCategories = afterKeywords + categoriesSize + (this.categories_.size() * 1);
        int tagsSize = 0;
        for (int i = 0; i < this.tags_.size(); i++) {
            tagsSize += CodedOutputStream.computeStringSizeNoTag(this.tags_.get(i));
        }
        int afterTags = afterCategories + tagsSize + (this.tags_.size() * 1);
        if ((this.bitField0 & 4096) == 4096) {
            afterTags += CodedOutputStream.computeStringSize(16, this.userAgent_);
        }
        int screenSizesSize = 0;
        for (int i = 0; i < this.screenSizes_.size(); i++) {
            screenSizesSize += CodedOutputStream.computeStringSizeNoTag(this.screenSizes_.get(i));
        }
        // Fields 17 to 20 have tags of 138 and above, which take two varint bytes; for example two
        // screen sizes of four ASCII bytes each cost (1 + 4) * 2 + 2 * 2 = 14 bytes.
        int afterScreenSizes = afterTags + screenSizesSize + (this.screenSizes_.size() * 2);
        int installedAppsSize = 0;
        for (int i = 0; i < this.installedApps_.size(); i++) {
            installedAppsSize += CodedOutputStream.computeStringSizeNoTag(this.installedApps_.get(i));
        }
        int afterInstalledApps = afterScreenSizes + installedAppsSize + (this.installedApps_.size() * 2);
        int permissionsSize = 0;
        for (int i = 0; i < this.permissions_.size(); i++) {
            permissionsSize += CodedOutputStream.computeStringSizeNoTag(this.permissions_.get(i));
        }
        int afterPermissions = afterInstalledApps + permissionsSize + (this.permissions_.size() * 2);
        int ipAddressesSize = 0;
        for (int i = 0; i < this.ipAddresses_.size(); i++) {
            ipAddressesSize += CodedOutputStream.computeStringSizeNoTag(this.ipAddresses_.get(i));
        }
        // Same two-byte tag cost per element for field 20, ending the repeated string fields.
        int total = afterPermissions + ipAddressesSize + (this.ipAddresses_.size() * 2);
        if ((this.bitField0 & 8192) == 8192) {
            total += CodedOutputStream.computeInt32Size(21, this.timestamp_);
        }
        if ((this.bitField0 & 16384) == 16384) {
            total += CodedOutputStream.computeStringSize(22, this.region_);
        }
        if ((this.bitField0 & 32768) == 32768) {
            total += CodedOutputStream.computeStringSize(23, this.locale_);
        }
        if ((this.bitField0 & 65536) == 65536) {
            total += CodedOutputStream.computeUInt32Size(24, this.sdkType_);
        }
        for (int i = 0; i < this.events_.size(); i++) {
            // computeMessageSize counts the tag, the length prefix and the nested message's own
            // size.
            total += CodedOutputStream.computeMessageSize(25, this.events_.get(i));
        }
        if ((this.bitField0 & 131072) == 131072) {
            total += CodedOutputStream.computeStringSize(26, this.extra_);
        }
        // Unknown fields are counted last, matching the order in which writeTo emits them.
        int result = total + this.unknownFields.getSerializedSize();
        // Cached so that later calls, including the base class's length prefixes for nested
        // writes, skip recomputing.
        this.memoizedSerializedSize = result;
        return result;
    }
}
