/*
 * Holds the common part of an ad report as a protocol-buffer lite message with seventeen scalar
 * fields, and encodes, decodes and sizes it in the protocol-buffer wire format. Callers fill it
 * through Builder, whose setters write into a wrapped instance and whose getters read from it; the
 * message itself is read through plain getters. writeTo and getSerializedSize walk the same fields
 * in the same order with the same default-value tests, and dynamicMethod serves the library's
 * generic operations: visiting, parsing from a CodedInputStream, creating instances and builders,
 * and handing out a parser built on first request. One DEFAULT_INSTANCE, made immutable in the
 * static initializer, seeds every new builder and that parser.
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

/**
 * The "common" section of the ad report (MADReportObj.toProto): app, time, platform, network,
 * SDK, device and OS, channel and scene, the report sign and nonce, and for clicks the flags and
 * extra info.
 * Field numbers follow the order MADReportObj.toProto sets the fields (a guess: the real numbers are
 * not in this tree). No presence bits: 0, 0.0 and "" count as unset and are never written.
 */
public final class CommonInfoProto extends GeneratedMessageLite<CommonInfoProto, CommonInfoProto.Builder>
        implements MessageLiteOrBuilder {
    /**
     * Shared all-default message, assigned once in the static block; getDefaultInstance, the
     * Builder constructor, the parser and cases 0, 2 and 6 of dynamicMethod all hand it out or
     * start from it, so nothing may write to its public fields.
     */
    public static final CommonInfoProto DEFAULT_INSTANCE;
    /**
     * Created at most once, on first request, by the double-checked locking in case 7; volatile
     * lets a thread that skips the lock see a fully constructed parser.
     */
    public static volatile GeneratedMessageLite.DefaultInstanceBasedParser<CommonInfoProto> PARSER = null;
    /**
     * Every field starts at the value that writeTo and getSerializedSize leave out, an empty
     * string or zero, so a new instance serializes to zero bytes.
     */
    public String appId_ = "";
    public long timestamp_;
    public int platform_;
    public long netType_;
    public long sdkType_;
    public String userAgent_ = "";
    public String deviceBrand_ = "";
    public String deviceModel_ = "";
    public int osType_;
    public String osVersion_ = "";
    public String appVersion_ = "";
    public String channel_ = "";
    public String sceneName_ = "";
    public String sign_ = "";
    public String nonce_ = "";
    /**
     * Field 16 is the first whose tag needs two varint bytes: (16 << 3) | 0 = 128. Writing a value
     * of 1 therefore costs three bytes: two for the tag and one for the value.
     */
    public int flagsNone_;
    public String extraInfo_ = "";

    /**
     * Reads go straight to the wrapped instance. Each setter first calls copyOnWrite, the library
     * step that keeps an already built message unchanged, and only then assigns the field.
     */
    public static final class Builder
            extends GeneratedMessageLite.Builder<CommonInfoProto, Builder>
            implements MessageLiteOrBuilder {
        /**
         * A new builder starts from DEFAULT_INSTANCE, so each getter returns 0 or an empty string
         * until its setter has run.
         */
        public Builder() {
            super(CommonInfoProto.getDefaultInstance());
        }

        public final String getAppId() {
            return instance.getAppId();
        }

        /**
         * There is no null check here. A null stored in any String field makes the isEmpty() calls
         * in writeTo, getSerializedSize and the visit case throw NullPointerException.
         */
        public final void setAppId(String value) {
            copyOnWrite();
            instance.appId_ = value;
        }

        public final long getTimestamp() {
            return instance.getTimestamp();
        }

        /**
         * Any long is accepted. A value of 0 is treated as unset and is not written, and a
         * negative value is written as a ten-byte varint by writeInt64.
         */
        public final void setTimestamp(long value) {
            copyOnWrite();
            instance.timestamp_ = value;
        }

        public final int getPlatform() {
            return instance.getPlatform();
        }

        /**
         * A negative int is sign-extended by writeInt32 and takes ten bytes on the wire, the same
         * as a negative int64.
         */
        public final void setPlatform(int value) {
            copyOnWrite();
            instance.platform_ = value;
        }

        public final long getNetType() {
            return instance.getNetType();
        }

        /**
         * Zero cannot be told apart from "never set". After a write and parse round trip, a stored
         * 0 comes back as 0 only because the field was absent from the bytes.
         */
        public final void setNetType(long value) {
            copyOnWrite();
            instance.netType_ = value;
        }

        public final long getSdkType() {
            return instance.getSdkType();
        }

        public final void setSdkType(long value) {
            copyOnWrite();
            instance.sdkType_ = value;
        }

        public final String getUserAgent() {
            return instance.getUserAgent();
        }

        public final void setUserAgent(String value) {
            copyOnWrite();
            instance.userAgent_ = value;
        }

        public final String getDeviceBrand() {
            return instance.getDeviceBrand();
        }

        public final void setDeviceBrand(String value) {
            copyOnWrite();
            instance.deviceBrand_ = value;
        }

        public final String getDeviceModel() {
            return instance.getDeviceModel();
        }

        public final void setDeviceModel(String value) {
            copyOnWrite();
            instance.deviceModel_ = value;
        }

        public final int getOsType() {
            return instance.getOsType();
        }

        public final void setOsType(int value) {
            copyOnWrite();
            instance.osType_ = value;
        }

        public final String getOsVersion() {
            return instance.getOsVersion();
        }

        public final void setOsVersion(String value) {
            copyOnWrite();
            instance.osVersion_ = value;
        }

        public final String getAppVersion() {
            return instance.getAppVersion();
        }

        public final void setAppVersion(String value) {
            copyOnWrite();
            instance.appVersion_ = value;
        }

        public final String getChannel() {
            return instance.getChannel();
        }

        public final void setChannel(String value) {
            copyOnWrite();
            instance.channel_ = value;
        }

        public final String getSceneName() {
            return instance.getSceneName();
        }

        public final void setSceneName(String value) {
            copyOnWrite();
            instance.sceneName_ = value;
        }

        public final String getSign() {
            return instance.getSign();
        }

        public final void setSign(String value) {
            copyOnWrite();
            instance.sign_ = value;
        }

        public final String getNonce() {
            return instance.getNonce();
        }

        public final void setNonce(String value) {
            copyOnWrite();
            instance.nonce_ = value;
        }

        public final int getFlagsNone() {
            return instance.getFlagsNone();
        }

        /**
         * The value goes out as int32 field 16 with a two-byte tag, and a value of 0 is dropped
         * from the output.
         */
        public final void setFlagsNone(int value) {
            copyOnWrite();
            instance.flagsNone_ = value;
        }

        public final String getExtraInfo() {
            return instance.getExtraInfo();
        }

        /**
         * Last field written. It goes out as field 17, tag (17 << 3) | 2 = 138, after all the
         * others, because writeTo emits fields in ascending number order.
         */
        public final void setExtraInfo(String value) {
            copyOnWrite();
            instance.extraInfo_ = value;
        }
    }

    static {
        // DEFAULT_INSTANCE is assigned before makeImmutable runs. Class initialization finishes
        // this block before any static method can hand the instance to a builder or parser.
        CommonInfoProto defaultInstance = new CommonInfoProto();
        DEFAULT_INSTANCE = defaultInstance;
        defaultInstance.makeImmutable();
    }

    public static CommonInfoProto getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * The parser returned here is the one that case 7 of dynamicMethod creates from
     * DEFAULT_INSTANCE and caches in PARSER.
     */
    public static Parser<CommonInfoProto> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    /**
     * Getters return the stored value as is: 0 or an empty string when the field was never set or
     * was missing from parsed input.
     */
    public String getAppId() {
        return appId_;
    }

    public long getTimestamp() {
        return timestamp_;
    }

    public int getPlatform() {
        return platform_;
    }

    public long getNetType() {
        return netType_;
    }

    public long getSdkType() {
        return sdkType_;
    }

    public String getUserAgent() {
        return userAgent_;
    }

    public String getDeviceBrand() {
        return deviceBrand_;
    }

    public String getDeviceModel() {
        return deviceModel_;
    }

    public int getOsType() {
        return osType_;
    }

    public String getOsVersion() {
        return osVersion_;
    }

    public String getAppVersion() {
        return appVersion_;
    }

    public String getChannel() {
        return channel_;
    }

    public String getSceneName() {
        return sceneName_;
    }

    public String getSign() {
        return sign_;
    }

    public String getNonce() {
        return nonce_;
    }

    public int getFlagsNone() {
        return flagsNone_;
    }

    public String getExtraInfo() {
        return extraInfo_;
    }

    /**
     * The operation is chosen by the ordinal of the requested method. arg0 and arg1 mean different
     * things in each case, and any ordinal outside 0 to 7 throws UnsupportedOperationException.
     */
    @Override
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke dynamicMethod, Object arg0, Object arg1) {
        // Cases 0 and 6 return the default instance. Case 3 does no work and returns null. Cases 4
        // and 5 return a fresh empty message and a fresh builder.
        switch (dynamicMethod.ordinal()) {
            case 0:
                return DEFAULT_INSTANCE;
            case 1:
                // Case 1 walks all seventeen fields in declaration order. Each field is assigned
                // whatever the visitor returns for this message's value and for other's value.
                GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
                CommonInfoProto other = (CommonInfoProto) arg1;
                // A field counts as present when it differs from its default. For example, if this
                // appId_ is "x" and other's is empty, the visitor receives (true, "x", false, ""),
                // so it can tell that other never set the field.
                this.appId_ = visitor.visitString(!this.appId_.isEmpty(), this.appId_, !other.appId_.isEmpty(), other.appId_);
                this.timestamp_ = visitor.visitLong(this.timestamp_ != 0L, this.timestamp_, other.timestamp_ != 0L, other.timestamp_);
                this.platform_ = visitor.visitInt(this.platform_ != 0, this.platform_, other.platform_ != 0, other.platform_);
                this.netType_ = visitor.visitLong(this.netType_ != 0L, this.netType_, other.netType_ != 0L, other.netType_);
                this.sdkType_ = visitor.visitLong(this.sdkType_ != 0L, this.sdkType_, other.sdkType_ != 0L, other.sdkType_);
                this.userAgent_ = visitor.visitString(!this.userAgent_.isEmpty(), this.userAgent_, !other.userAgent_.isEmpty(), other.userAgent_);
                this.deviceBrand_ = visitor.visitString(!this.deviceBrand_.isEmpty(), this.deviceBrand_, !other.deviceBrand_.isEmpty(), other.deviceBrand_);
                this.deviceModel_ = visitor.visitString(!this.deviceModel_.isEmpty(), this.deviceModel_, !other.deviceModel_.isEmpty(), other.deviceModel_);
                this.osType_ = visitor.visitInt(this.osType_ != 0, this.osType_, other.osType_ != 0, other.osType_);
                this.osVersion_ = visitor.visitString(!this.osVersion_.isEmpty(), this.osVersion_, !other.osVersion_.isEmpty(), other.osVersion_);
                this.appVersion_ = visitor.visitString(!this.appVersion_.isEmpty(), this.appVersion_, !other.appVersion_.isEmpty(), other.appVersion_);
                this.channel_ = visitor.visitString(!this.channel_.isEmpty(), this.channel_, !other.channel_.isEmpty(), other.channel_);
                this.sceneName_ = visitor.visitString(!this.sceneName_.isEmpty(), this.sceneName_, !other.sceneName_.isEmpty(), other.sceneName_);
                this.sign_ = visitor.visitString(!this.sign_.isEmpty(), this.sign_, !other.sign_.isEmpty(), other.sign_);
                this.nonce_ = visitor.visitString(!this.nonce_.isEmpty(), this.nonce_, !other.nonce_.isEmpty(), other.nonce_);
                this.flagsNone_ = visitor.visitInt(this.flagsNone_ != 0, this.flagsNone_, other.flagsNone_ != 0, other.flagsNone_);
                this.extraInfo_ = visitor.visitString(!this.extraInfo_.isEmpty(), this.extraInfo_, !other.extraInfo_.isEmpty(), other.extraInfo_);
                return this;
            case 2:
                CodedInputStream input = (CodedInputStream) arg0;
                ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
                // The loop reads one tag per pass and stops on tag 0 or when skipField returns
                // false. When a tag appears twice, the later value overwrites the earlier one.
                boolean done = false;
                while (!done) {
                    try {
                        // readTag yields 0 once the input is exhausted, and case 0 below ends the
                        // loop.
                        int tag = input.readTag();
                        switch (tag) {
                            case 0:
                                done = true;
                                break;
                            // Each tag is (field number << 3) | wire type. 10 = (1 << 3) | 2 is a
                            // length-delimited string for field 1, and 16 = (2 << 3) | 0 is a
                            // varint for field 2. These numbers must stay in step with writeTo.
                            case 10:
                                this.appId_ = input.readString();
                                break;
                            case 16:
                                this.timestamp_ = input.readInt64();
                                break;
                            case 24:
                                this.platform_ = input.readInt32();
                                break;
                            case 32:
                                this.netType_ = input.readInt64();
                                break;
                            case 40:
                                this.sdkType_ = input.readInt64();
                                break;
                            case 50:
                                this.userAgent_ = input.readString();
                                break;
                            case 58:
                                this.deviceBrand_ = input.readString();
                                break;
                            case 66:
                                this.deviceModel_ = input.readString();
                                break;
                            case 72:
                                this.osType_ = input.readInt32();
                                break;
                            case 82:
                                this.osVersion_ = input.readString();
                                break;
                            case 90:
                                this.appVersion_ = input.readString();
                                break;
                            case 98:
                                this.channel_ = input.readString();
                                break;
                            case 106:
                                this.sceneName_ = input.readString();
                                break;
                            case 114:
                                this.sign_ = input.readString();
                                break;
                            case 122:
                                this.nonce_ = input.readString();
                                break;
                            // Tag 128 is field 16 as a varint, the first tag that is two bytes
                            // long on the wire.
                            case 128:
                                this.flagsNone_ = input.readInt32();
                                break;
                            case 138:
                                this.extraInfo_ = input.readString();
                                break;
                            // An unknown field number, or a known number with an unexpected wire
                            // type such as 18 for field 2, is skipped rather than stored. A false
                            // result from skipField ends parsing.
                            default:
                                if (!input.skipField(tag)) {
                                    done = true;
                                }
                                break;
                        }
                    } catch (InvalidProtocolBufferException e) {
                        // Parse errors escape as unchecked RuntimeExceptions. A plain IOException
                        // is first wrapped in an InvalidProtocolBufferException that carries its
                        // message.
                        throw new RuntimeException(e);
                    } catch (IOException e) {
                        throw new RuntimeException(new InvalidProtocolBufferException(e.getMessage()));
                    }
                }
                // The parsed values live in this instance. The return value is the shared default,
                // so a caller must use the receiver, not what comes back.
                return DEFAULT_INSTANCE;
            case 3:
                return null;
            case 4:
                return new CommonInfoProto();
            case 5:
                return new Builder();
            case 6:
                return DEFAULT_INSTANCE;
            case 7:
                // The first check avoids taking the lock once PARSER is set. The second check,
                // made inside the lock, stops two racing threads from each creating a parser.
                if (PARSER == null) {
                    synchronized (CommonInfoProto.class) {
                        if (PARSER == null) {
                            PARSER = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                        }
                    }
                }
                return PARSER;
            default:
                throw new UnsupportedOperationException();
        }
    }

    /**
     * Fields are emitted in ascending number order, and any field equal to its default is skipped.
     * The tests here must match getSerializedSize one for one, or a length prefix computed from
     * the size would disagree with the bytes written.
     */
    @Override
    public final void writeTo(CodedOutputStream output) throws IOException {
        // For example, appId_ "ab" is written as tag 10, then length 2, then the two UTF-8 bytes.
        if (!this.appId_.isEmpty()) {
            output.writeString(1, this.appId_);
        }
        if (this.timestamp_ != 0L) {
            output.writeInt64(2, this.timestamp_);
        }
        if (this.platform_ != 0) {
            output.writeInt32(3, this.platform_);
        }
        if (this.netType_ != 0L) {
            output.writeInt64(4, this.netType_);
        }
        if (this.sdkType_ != 0L) {
            output.writeInt64(5, this.sdkType_);
        }
        if (!this.userAgent_.isEmpty()) {
            output.writeString(6, this.userAgent_);
        }
        if (!this.deviceBrand_.isEmpty()) {
            output.writeString(7, this.deviceBrand_);
        }
        if (!this.deviceModel_.isEmpty()) {
            output.writeString(8, this.deviceModel_);
        }
        if (this.osType_ != 0) {
            output.writeInt32(9, this.osType_);
        }
        if (!this.osVersion_.isEmpty()) {
            output.writeString(10, this.osVersion_);
        }
        if (!this.appVersion_.isEmpty()) {
            output.writeString(11, this.appVersion_);
        }
        if (!this.channel_.isEmpty()) {
            output.writeString(12, this.channel_);
        }
        if (!this.sceneName_.isEmpty()) {
            output.writeString(13, this.sceneName_);
        }
        if (!this.sign_.isEmpty()) {
            output.writeString(14, this.sign_);
        }
        if (!this.nonce_.isEmpty()) {
            output.writeString(15, this.nonce_);
        }
        if (this.flagsNone_ != 0) {
            output.writeInt32(16, this.flagsNone_);
        }
        if (!this.extraInfo_.isEmpty()) {
            output.writeString(17, this.extraInfo_);
        }
    }

    @Override
    public final int getSerializedSize() {
        // A cached value of -1 means the size has not been computed yet. Any other value is
        // returned at once, even if a public field has changed since it was cached.
        int size = this.memoizedSerializedSize;
        if (size != -1) {
            return size;
        }
        size = 0;
        // Continuing the example, appId_ "ab" adds 1 tag byte, 1 length byte and 2 data bytes, 4
        // in total. A negative timestamp_ would add 1 + 10 = 11.
        if (!this.appId_.isEmpty()) {
            size += CodedOutputStream.computeStringSize(1, this.appId_);
        }
        if (this.timestamp_ != 0L) {
            size += CodedOutputStream.computeInt64Size(2, this.timestamp_);
        }
        if (this.platform_ != 0) {
            size += CodedOutputStream.computeInt32Size(3, this.platform_);
        }
        if (this.netType_ != 0L) {
            size += CodedOutputStream.computeInt64Size(4, this.netType_);
        }
        if (this.sdkType_ != 0L) {
            size += CodedOutputStream.computeInt64Size(5, this.sdkType_);
        }
        if (!this.userAgent_.isEmpty()) {
            size += CodedOutputStream.computeStringSize(6, this.userAgent_);
        }
        if (!this.deviceBrand_.isEmpty()) {
            size += CodedOutputStream.computeStringSize(7, this.deviceBrand_);
        }
        if (!this.deviceModel_.isEmpty()) {
            size += CodedOutputStream.computeStringSize(8, this.deviceModel_);
        }
        if (this.osType_ != 0) {
            size += CodedOutputStream.computeInt32Size(9, this.osType_);
        }
        if (!this.osVersion_.isEmpty()) {
            size += CodedOutputStream.computeStringSize(10, this.osVersion_);
        }
        if (!this.appVersion_.isEmpty()) {
            size += CodedOutputStream.computeStringSize(11, this.appVersion_);
        }
        if (!this.channel_.isEmpty()) {
            size += CodedOutputStream.computeStringSize(12, this.channel_);
        }
        if (!this.sceneName_.isEmpty()) {
            size += CodedOutputStream.computeStringSize(13, this.sceneName_);
        }
        if (!this.sign_.isEmpty()) {
            size += CodedOutputStream.computeStringSize(14, this.sign_);
        }
        if (!this.nonce_.isEmpty()) {
            size += CodedOutputStream.computeStringSize(15, this.nonce_);
        }
        if (this.flagsNone_ != 0) {
            size += CodedOutputStream.computeInt32Size(16, this.flagsNone_);
        }
        if (!this.extraInfo_.isEmpty()) {
            size += CodedOutputStream.computeStringSize(17, this.extraInfo_);
        }
        // The size is cached so that repeated calls, such as one for a length prefix followed by
        // one during writing, do not walk the fields again.
        this.memoizedSerializedSize = size;
        return size;
    }
}
