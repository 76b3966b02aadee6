/*
 * Holds one device description as a protobuf-lite message of twenty-five scalar fields, nineteen
 * strings and six ints, and converts it to and from the wire format. Callers fill a Builder whose
 * setters copy the instance before writing, starting from the frozen default instance that the
 * static block creates. dynamicMethod dispatches the library's generic operations by ordinal:
 * visitor merge, tag-by-tag parsing, and creating instances, builders and the lazily built parser.
 * writeTo and getSerializedSize walk fields 1 to 25 in the same order with the same skip tests, so
 * the size they report matches the bytes written.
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
 * The "device" section of the ad report: device ids, maker and model, OS, carrier and network,
 * screen, locale and hardware figures.
 * Field numbers follow the order MADReportObj.toProto sets the fields (a guess: the real numbers are
 * not in this tree). No presence bits: 0, 0.0 and "" count as unset and are never written.
 */
public final class DeviceInfoProto extends GeneratedMessageLite<DeviceInfoProto, DeviceInfoProto.Builder>
        implements MessageLiteOrBuilder {
    /**
     * Frozen empty message made in the static block; every new Builder wraps it and several
     * dynamicMethod cases return it, so nothing may write to it.
     */
    public static final DeviceInfoProto DEFAULT_INSTANCE;
    /**
     * Built on first request in dynamicMethod case 7; volatile so a thread reading it non-null
     * also sees a fully built parser.
     */
    public static volatile GeneratedMessageLite.DefaultInstanceBasedParser<DeviceInfoProto> PARSER = null;
    /**
     * Each string starts as "" because writeTo, getSerializedSize and the merge case call isEmpty
     * on it, and a null would fail there.
     */
    public String imei_ = "";
    public String androidId_ = "";
    public String oaid_ = "";
    public String deviceName_ = "";
    public String manufacturer_ = "";
    public String model_ = "";
    public String osVersionName_ = "";
    public String sdkVersion_ = "";
    public String osName_ = "";
    public String carrier_ = "";
    public String network_ = "";
    public String resolution_ = "";
    public String language_ = "";
    public String timezone_ = "";
    public String region_ = "";
    public String country_ = "";
    /**
     * Ints default to 0, which writeTo treats as unset, so a real zero is never sent and reads
     * back as 0 either way.
     */
    public int screenWidth_;
    public int screenHeight_;
    public int dpi_;
    /**
     * Written as int32 varints: small positive values take one or two bytes, while any negative
     * value takes ten because it is sign-extended to 64 bits.
     */
    public int ramMb_;
    public int cpuCores_;
    public int romMb_;
    /**
     * Fields 23 to 25 follow the int block; their field numbers, not their place in this list, fix
     * where they appear in writeTo and the size sum.
     */
    public String buildId_ = "";
    public String kernel_ = "";
    public String board_ = "";

    /**
     * Mutates a private copy of the message; setters return void, so calls cannot be chained, and
     * each getter reads the builder's current copy.
     */
    public static final class Builder
            extends GeneratedMessageLite.Builder<DeviceInfoProto, Builder>
            implements MessageLiteOrBuilder {
        /**
         * Starts from the shared default; the first setter call copies it, so the default itself
         * is never changed.
         */
        public Builder() {
            super(DeviceInfoProto.getDefaultInstance());
        }

        public final String getImei() {
            return instance.getImei();
        }

        public final void setImei(String value) {
            // copyOnWrite runs before each write so only the builder's own copy changes; skipping
            // it could change a message other code already holds.
            copyOnWrite();
            instance.imei_ = value;
        }

        public final String getAndroidId() {
            return instance.getAndroidId();
        }

        public final void setAndroidId(String value) {
            copyOnWrite();
            instance.androidId_ = value;
        }

        public final String getOaid() {
            return instance.getOaid();
        }

        /**
         * Like every string setter here, takes any non-null string; "" clears the field, since
         * writeTo skips empty strings.
         */
        public final void setOaid(String value) {
            copyOnWrite();
            instance.oaid_ = value;
        }

        public final String getDeviceName() {
            return instance.getDeviceName();
        }

        public final void setDeviceName(String value) {
            copyOnWrite();
            instance.deviceName_ = value;
        }

        public final String getManufacturer() {
            return instance.getManufacturer();
        }

        public final void setManufacturer(String value) {
            copyOnWrite();
            instance.manufacturer_ = value;
        }

        public final String getModel() {
            return instance.getModel();
        }

        public final void setModel(String value) {
            copyOnWrite();
            instance.model_ = value;
        }

        public final String getOsVersionName() {
            return instance.getOsVersionName();
        }

        public final void setOsVersionName(String value) {
            copyOnWrite();
            instance.osVersionName_ = value;
        }

        public final String getSdkVersion() {
            return instance.getSdkVersion();
        }

        public final void setSdkVersion(String value) {
            copyOnWrite();
            instance.sdkVersion_ = value;
        }

        public final String getOsName() {
            return instance.getOsName();
        }

        public final void setOsName(String value) {
            copyOnWrite();
            instance.osName_ = value;
        }

        public final String getCarrier() {
            return instance.getCarrier();
        }

        public final void setCarrier(String value) {
            copyOnWrite();
            instance.carrier_ = value;
        }

        public final String getNetwork() {
            return instance.getNetwork();
        }

        /**
         * No check of content or length is made; whatever is set is sent, with a length prefix
         * that grows from one byte to two once the UTF-8 form passes 127 bytes.
         */
        public final void setNetwork(String value) {
            copyOnWrite();
            instance.network_ = value;
        }

        public final String getResolution() {
            return instance.getResolution();
        }

        public final void setResolution(String value) {
            copyOnWrite();
            instance.resolution_ = value;
        }

        public final String getLanguage() {
            return instance.getLanguage();
        }

        public final void setLanguage(String value) {
            copyOnWrite();
            instance.language_ = value;
        }

        public final String getTimezone() {
            return instance.getTimezone();
        }

        public final void setTimezone(String value) {
            copyOnWrite();
            instance.timezone_ = value;
        }

        public final String getRegion() {
            return instance.getRegion();
        }

        public final void setRegion(String value) {
            copyOnWrite();
            instance.region_ = value;
        }

        public final String getCountry() {
            return instance.getCountry();
        }

        public final void setCountry(String value) {
            copyOnWrite();
            instance.country_ = value;
        }

        public final int getScreenWidth() {
            return instance.getScreenWidth();
        }

        /**
         * Any int is accepted; 0 clears the field, as writeTo skips zeros.
         */
        public final void setScreenWidth(int value) {
            copyOnWrite();
            instance.screenWidth_ = value;
        }

        public final int getScreenHeight() {
            return instance.getScreenHeight();
        }

        public final void setScreenHeight(int value) {
            copyOnWrite();
            instance.screenHeight_ = value;
        }

        public final int getDpi() {
            return instance.getDpi();
        }

        public final void setDpi(int value) {
            copyOnWrite();
            instance.dpi_ = value;
        }

        public final int getRamMb() {
            return instance.getRamMb();
        }

        public final void setRamMb(int value) {
            copyOnWrite();
            instance.ramMb_ = value;
        }

        public final int getCpuCores() {
            return instance.getCpuCores();
        }

        public final void setCpuCores(int value) {
            copyOnWrite();
            instance.cpuCores_ = value;
        }

        public final int getRomMb() {
            return instance.getRomMb();
        }

        public final void setRomMb(int value) {
            copyOnWrite();
            instance.romMb_ = value;
        }

        public final String getBuildId() {
            return instance.getBuildId();
        }

        public final void setBuildId(String value) {
            copyOnWrite();
            instance.buildId_ = value;
        }

        public final String getKernel() {
            return instance.getKernel();
        }

        public final void setKernel(String value) {
            copyOnWrite();
            instance.kernel_ = value;
        }

        public final String getBoard() {
            return instance.getBoard();
        }

        /**
         * Field 25 is the highest number in this message; its tag, like every tag from field 16
         * on, takes two bytes.
         */
        public final void setBoard(String value) {
            copyOnWrite();
            instance.board_ = value;
        }
    }

    static {
        // Runs at class load: the default is published and then frozen before builders or the
        // parser can reach it.
        DeviceInfoProto defaultInstance = new DeviceInfoProto();
        DEFAULT_INSTANCE = defaultInstance;
        defaultInstance.makeImmutable();
    }

    public static DeviceInfoProto getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * Asks the default instance for its parser, so every caller shares the one created lazily in
     * dynamicMethod case 7.
     */
    public static Parser<DeviceInfoProto> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    /**
     * Getters return the field as stored: an unset string reads as "" and an unset int as 0.
     */
    public String getImei() {
        return imei_;
    }

    public String getAndroidId() {
        return androidId_;
    }

    public String getOaid() {
        return oaid_;
    }

    public String getDeviceName() {
        return deviceName_;
    }

    public String getManufacturer() {
        return manufacturer_;
    }

    public String getModel() {
        return model_;
    }

    public String getOsVersionName() {
        return osVersionName_;
    }

    public String getSdkVersion() {
        return sdkVersion_;
    }

    public String getOsName() {
        return osName_;
    }

    public String getCarrier() {
        return carrier_;
    }

    public String getNetwork() {
        return network_;
    }

    public String getResolution() {
        return resolution_;
    }

    public String getLanguage() {
        return language_;
    }

    public String getTimezone() {
        return timezone_;
    }

    public String getRegion() {
        return region_;
    }

    public String getCountry() {
        return country_;
    }

    public int getScreenWidth() {
        return screenWidth_;
    }

    public int getScreenHeight() {
        return screenHeight_;
    }

    public int getDpi() {
        return dpi_;
    }

    public int getRamMb() {
        return ramMb_;
    }

    public int getCpuCores() {
        return cpuCores_;
    }

    public int getRomMb() {
        return romMb_;
    }

    public String getBuildId() {
        return buildId_;
    }

    public String getKernel() {
        return kernel_;
    }

    public String getBoard() {
        return board_;
    }

    @Override
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke dynamicMethod, Object arg0, Object arg1) {
        // Dispatches on the ordinal of the library's operation enum, so the case numbers depend on
        // that enum's constant order.
        switch (dynamicMethod.ordinal()) {
            case 0:
                return DEFAULT_INSTANCE;
            // Merges other into this field by field; each presence flag is whether a value is
            // non-empty or non-zero, the same test writeTo uses, and the visitor picks the result
            // from flags and values.
            case 1:
                GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
                DeviceInfoProto other = (DeviceInfoProto) arg1;
                this.imei_ = visitor.visitString(!this.imei_.isEmpty(), this.imei_, !other.imei_.isEmpty(), other.imei_);
                this.androidId_ = visitor.visitString(!this.androidId_.isEmpty(), this.androidId_, !other.androidId_.isEmpty(), other.androidId_);
                this.oaid_ = visitor.visitString(!this.oaid_.isEmpty(), this.oaid_, !other.oaid_.isEmpty(), other.oaid_);
                this.deviceName_ = visitor.visitString(!this.deviceName_.isEmpty(), this.deviceName_, !other.deviceName_.isEmpty(), other.deviceName_);
                this.manufacturer_ = visitor.visitString(!this.manufacturer_.isEmpty(), this.manufacturer_, !other.manufacturer_.isEmpty(), other.manufacturer_);
                this.model_ = visitor.visitString(!this.model_.isEmpty(), this.model_, !other.model_.isEmpty(), other.model_);
                this.osVersionName_ = visitor.visitString(!this.osVersionName_.isEmpty(), this.osVersionName_, !other.osVersionName_.isEmpty(), other.osVersionName_);
                this.sdkVersion_ = visitor.visitString(!this.sdkVersion_.isEmpty(), this.sdkVersion_, !other.sdkVersion_.isEmpty(), other.sdkVersion_);
                this.osName_ = visitor.visitString(!this.osName_.isEmpty(), this.osName_, !other.osName_.isEmpty(), other.osName_);
                this.carrier_ = visitor.visitString(!this.carrier_.isEmpty(), this.carrier_, !other.carrier_.isEmpty(), other.carrier_);
                this.network_ = visitor.visitString(!this.network_.isEmpty(), this.network_, !other.network_.isEmpty(), other.network_);
                this.resolution_ = visitor.visitString(!this.resolution_.isEmpty(), this.resolution_, !other.resolution_.isEmpty(), other.resolution_);
                this.language_ = visitor.visitString(!this.language_.isEmpty(), this.language_, !other.language_.isEmpty(), other.language_);
                this.timezone_ = visitor.visitString(!this.timezone_.isEmpty(), this.timezone_, !other.timezone_.isEmpty(), other.timezone_);
                this.region_ = visitor.visitString(!this.region_.isEmpty(), this.region_, !other.region_.isEmpty(), other.region_);
                this.country_ = visitor.visitString(!this.country_.isEmpty(), this.country_, !other.country_.isEmpty(), other.country_);
                // Int fields pass != 0 as the presence test, so a zero on either side counts as
                // absent to the visitor.
                this.screenWidth_ = visitor.visitInt(this.screenWidth_ != 0, this.screenWidth_, other.screenWidth_ != 0, other.screenWidth_);
                this.screenHeight_ = visitor.visitInt(this.screenHeight_ != 0, this.screenHeight_, other.screenHeight_ != 0, other.screenHeight_);
                this.dpi_ = visitor.visitInt(this.dpi_ != 0, this.dpi_, other.dpi_ != 0, other.dpi_);
                this.ramMb_ = visitor.visitInt(this.ramMb_ != 0, this.ramMb_, other.ramMb_ != 0, other.ramMb_);
                this.cpuCores_ = visitor.visitInt(this.cpuCores_ != 0, this.cpuCores_, other.cpuCores_ != 0, other.cpuCores_);
                this.romMb_ = visitor.visitInt(this.romMb_ != 0, this.romMb_, other.romMb_ != 0, other.romMb_);
                this.buildId_ = visitor.visitString(!this.buildId_.isEmpty(), this.buildId_, !other.buildId_.isEmpty(), other.buildId_);
                this.kernel_ = visitor.visitString(!this.kernel_.isEmpty(), this.kernel_, !other.kernel_.isEmpty(), other.kernel_);
                this.board_ = visitor.visitString(!this.board_.isEmpty(), this.board_, !other.board_.isEmpty(), other.board_);
                return this;
            case 2:
                CodedInputStream input = (CodedInputStream) arg0;
                ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
                // Reads tags until a 0 tag marks end of input. Each tag is field number times 8
                // plus wire type: 10 is field 1 as a string (1*8+2), 136 is field 17 as a varint
                // (17*8+0).
                boolean done = false;
                while (!done) {
                    try {
                        int tag = input.readTag();
                        switch (tag) {
                            case 0:
                                done = true;
                                break;
                            case 10:
                                this.imei_ = input.readString();
                                break;
                            case 18:
                                this.androidId_ = input.readString();
                                break;
                            case 26:
                                this.oaid_ = input.readString();
                                break;
                            case 34:
                                this.deviceName_ = input.readString();
                                break;
                            case 42:
                                this.manufacturer_ = input.readString();
                                break;
                            case 50:
                                this.model_ = input.readString();
                                break;
                            case 58:
                                this.osVersionName_ = input.readString();
                                break;
                            case 66:
                                this.sdkVersion_ = input.readString();
                                break;
                            case 74:
                                this.osName_ = input.readString();
                                break;
                            case 82:
                                this.carrier_ = input.readString();
                                break;
                            case 90:
                                this.network_ = input.readString();
                                break;
                            case 98:
                                this.resolution_ = input.readString();
                                break;
                            case 106:
                                this.language_ = input.readString();
                                break;
                            case 114:
                                this.timezone_ = input.readString();
                                break;
                            case 122:
                                this.region_ = input.readString();
                                break;
                            // From field 16 on, tags are 128 or more and take two bytes on the
                            // wire; readTag returns the decoded value, so cases still match plain
                            // numbers such as 130 (16*8+2).
                            case 130:
                                this.country_ = input.readString();
                                break;
                            // Tags 136 to 176 step by 8 with wire type 0: fields 17 to 22, read as
                            // int32 varints.
                            case 136:
                                this.screenWidth_ = input.readInt32();
                                break;
                            case 144:
                                this.screenHeight_ = input.readInt32();
                                break;
                            case 152:
                                this.dpi_ = input.readInt32();
                                break;
                            case 160:
                                this.ramMb_ = input.readInt32();
                                break;
                            case 168:
                                this.cpuCores_ = input.readInt32();
                                break;
                            case 176:
                                this.romMb_ = input.readInt32();
                                break;
                            // Back to strings: 186, 194 and 202 are fields 23, 24 and 25 with wire
                            // type 2.
                            case 186:
                                this.buildId_ = input.readString();
                                break;
                            case 194:
                                this.kernel_ = input.readString();
                                break;
                            case 202:
                                this.board_ = input.readString();
                                break;
                            // Unknown tags are skipped and their data dropped; skipField returns
                            // false on an end-group tag, which also ends the loop. A field seen
                            // twice keeps its last value.
                            default:
                                if (!input.skipField(tag)) {
                                    done = true;
                                }
                                break;
                        }
                    } catch (InvalidProtocolBufferException e) {
                        throw new RuntimeException(e);
                    } catch (IOException e) {
                        throw new RuntimeException(new InvalidProtocolBufferException(e.getMessage()));
                    }
                }
                return DEFAULT_INSTANCE;
            case 3:
                // There is no map or repeated field here, so nothing needs freezing.
                return null;
            case 4:
                return new DeviceInfoProto();
            case 5:
                return new Builder();
            case 6:
                return DEFAULT_INSTANCE;
            case 7:
                // Double-checked locking: the outer check skips the lock once PARSER exists, and
                // the inner one stops two threads racing to create it.
                if (PARSER == null) {
                    synchronized (DeviceInfoProto.class) {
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

    @Override
    public final void writeTo(CodedOutputStream output) throws IOException {
        // Fields go out in number order, each only when non-empty or non-zero, so an all-default
        // message writes zero bytes.
        if (!this.imei_.isEmpty()) {
            output.writeString(1, this.imei_);
        }
        if (!this.androidId_.isEmpty()) {
            output.writeString(2, this.androidId_);
        }
        if (!this.oaid_.isEmpty()) {
            output.writeString(3, this.oaid_);
        }
        if (!this.deviceName_.isEmpty()) {
            output.writeString(4, this.deviceName_);
        }
        if (!this.manufacturer_.isEmpty()) {
            output.writeString(5, this.manufacturer_);
        }
        if (!this.model_.isEmpty()) {
            output.writeString(6, this.model_);
        }
        if (!this.osVersionName_.isEmpty()) {
            output.writeString(7, this.osVersionName_);
        }
        if (!this.sdkVersion_.isEmpty()) {
            output.writeString(8, this.sdkVersion_);
        }
        if (!this.osName_.isEmpty()) {
            output.writeString(9, this.osName_);
        }
        if (!this.carrier_.isEmpty()) {
            output.writeString(10, this.carrier_);
        }
        if (!this.network_.isEmpty()) {
            output.writeString(11, this.network_);
        }
        if (!this.resolution_.isEmpty()) {
            output.writeString(12, this.resolution_);
        }
        if (!this.language_.isEmpty()) {
            output.writeString(13, this.language_);
        }
        if (!this.timezone_.isEmpty()) {
            output.writeString(14, this.timezone_);
        }
        if (!this.region_.isEmpty()) {
            output.writeString(15, this.region_);
        }
        // Fields 16 and up have two-byte tags, one byte more than fields 1 to 15.
        if (!this.country_.isEmpty()) {
            output.writeString(16, this.country_);
        }
        // The int block writes plain int32 varints; a negative value is still written, taking ten
        // bytes plus the tag.
        if (this.screenWidth_ != 0) {
            output.writeInt32(17, this.screenWidth_);
        }
        if (this.screenHeight_ != 0) {
            output.writeInt32(18, this.screenHeight_);
        }
        if (this.dpi_ != 0) {
            output.writeInt32(19, this.dpi_);
        }
        if (this.ramMb_ != 0) {
            output.writeInt32(20, this.ramMb_);
        }
        if (this.cpuCores_ != 0) {
            output.writeInt32(21, this.cpuCores_);
        }
        if (this.romMb_ != 0) {
            output.writeInt32(22, this.romMb_);
        }
        if (!this.buildId_.isEmpty()) {
            output.writeString(23, this.buildId_);
        }
        if (!this.kernel_.isEmpty()) {
            output.writeString(24, this.kernel_);
        }
        if (!this.board_.isEmpty()) {
            output.writeString(25, this.board_);
        }
    }

    @Override
    public final int getSerializedSize() {
        // The total is cached in memoizedSerializedSize, where -1 means not yet computed; later
        // calls return the cache, which stays right only while fields do not change after the
        // first call.
        int size = this.memoizedSerializedSize;
        if (size != -1) {
            return size;
        }
        size = 0;
        // Each test must match its twin in writeTo, or the reported size would disagree with the
        // bytes written. Example: imei_ "ab" adds 4 bytes (tag, length 2, two bytes).
        if (!this.imei_.isEmpty()) {
            size += CodedOutputStream.computeStringSize(1, this.imei_);
        }
        if (!this.androidId_.isEmpty()) {
            size += CodedOutputStream.computeStringSize(2, this.androidId_);
        }
        if (!this.oaid_.isEmpty()) {
            size += CodedOutputStream.computeStringSize(3, this.oaid_);
        }
        if (!this.deviceName_.isEmpty()) {
            size += CodedOutputStream.computeStringSize(4, this.deviceName_);
        }
        if (!this.manufacturer_.isEmpty()) {
            size += CodedOutputStream.computeStringSize(5, this.manufacturer_);
        }
        if (!this.model_.isEmpty()) {
            size += CodedOutputStream.computeStringSize(6, this.model_);
        }
        if (!this.osVersionName_.isEmpty()) {
            size += CodedOutputStream.computeStringSize(7, this.osVersionName_);
        }
        if (!this.sdkVersion_.isEmpty()) {
            size += CodedOutputStream.computeStringSize(8, this.sdkVersion_);
        }
        if (!this.osName_.isEmpty()) {
            size += CodedOutputStream.computeStringSize(9, this.osName_);
        }
        if (!this.carrier_.isEmpty()) {
            size += CodedOutputStream.computeStringSize(10, this.carrier_);
        }
        if (!this.network_.isEmpty()) {
            size += CodedOutputStream.computeStringSize(11, this.network_);
        }
        if (!this.resolution_.isEmpty()) {
            size += CodedOutputStream.computeStringSize(12, this.resolution_);
        }
        if (!this.language_.isEmpty()) {
            size += CodedOutputStream.computeStringSize(13, this.language_);
        }
        if (!this.timezone_.isEmpty()) {
            size += CodedOutputStream.computeStringSize(14, this.timezone_);
        }
        if (!this.region_.isEmpty()) {
            size += CodedOutputStream.computeStringSize(15, this.region_);
        }
        // Worked case: country_ "ab" adds 5 bytes here, not 4, because the tag for field 16 takes
        // two bytes.
        if (!this.country_.isEmpty()) {
            size += CodedOutputStream.computeStringSize(16, this.country_);
        }
        // screenWidth_ 1080 adds 4 bytes: two tag bytes plus a two-byte varint, since 1080 lies
        // between 128 and 16383.
        if (this.screenWidth_ != 0) {
            size += CodedOutputStream.computeInt32Size(17, this.screenWidth_);
        }
        if (this.screenHeight_ != 0) {
            size += CodedOutputStream.computeInt32Size(18, this.screenHeight_);
        }
        if (this.dpi_ != 0) {
            size += CodedOutputStream.computeInt32Size(19, this.dpi_);
        }
        if (this.ramMb_ != 0) {
            size += CodedOutputStream.computeInt32Size(20, this.ramMb_);
        }
        if (this.cpuCores_ != 0) {
            size += CodedOutputStream.computeInt32Size(21, this.cpuCores_);
        }
        // A negative romMb_ such as -1 adds 12 bytes: a two-byte tag plus a ten-byte sign-extended
        // varint.
        if (this.romMb_ != 0) {
            size += CodedOutputStream.computeInt32Size(22, this.romMb_);
        }
        if (!this.buildId_.isEmpty()) {
            size += CodedOutputStream.computeStringSize(23, this.buildId_);
        }
        if (!this.kernel_.isEmpty()) {
            size += CodedOutputStream.computeStringSize(24, this.kernel_);
        }
        // board_ is the last field; a new field needs a matching step here and in writeTo with the
        // same number and test, plus a parse case for its tag.
        if (!this.board_.isEmpty()) {
            size += CodedOutputStream.computeStringSize(25, this.board_);
        }
        this.memoizedSerializedSize = size;
        return size;
    }
}
