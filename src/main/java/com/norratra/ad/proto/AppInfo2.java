/*
 * Holds one flat record of fourteen app and device values and converts it to and from the protobuf
 * wire format, using the lite runtime's generated-message pattern. A static frozen default
 * instance seeds every builder. The builder's setters copy the instance before writing.
 * dynamicMethod dispatches parsing, merging and factory operations by ordinal, while
 * getSerializedSize and writeTo emit only fields that differ from their zero value. Presence is
 * judged by value alone: an empty string or a zero number counts as unset, so it is neither
 * written nor merged over another value. Unknown fields met while parsing are skipped and not
 * kept.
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

public final class AppInfo2 extends GeneratedMessageLite<AppInfo2, AppInfo2.AppInfoBuilder> implements MessageLiteOrBuilder {
    /**
     * Shared instance returned as the default and frozen by the static block below; every builder
     * is constructed from it.
     */
    public static final AppInfo2 DEFAULT_INSTANCE = new AppInfo2();
    /**
     * Created lazily under the class lock in dynamicMethod. It is volatile so the unsynchronized
     * first check sees a fully built parser.
     */
    public static volatile GeneratedMessageLite.DefaultInstanceBasedParser PARSER;
    /**
     * String fields start empty rather than null because every serialization and merge path calls
     * isEmpty on them.
     */
    public String appId = "";
    public String appVersion = "";
    public String sdkVersion = "";
    public int type = 0;
    public String osVersion = "";
    public String deviceId = "";
    public String brand = "";
    public String model = "";
    public String carrier = "";
    public String network = "";
    /**
     * Encoded as a signed int64 varint under field 11; a value of 0 is never written and never
     * overrides another value in a merge.
     */
    public long timestamp = 0;
    public String region = "";
    public String language = "";
    public int level = 0;

    /**
     * Mutating wrapper over an AppInfo2. Each setter calls copyOnWrite before assigning, and
     * getters read the current instance without copying. Only some fields have accessors here:
     * region, language and level have none.
     */
    public static final class AppInfoBuilder extends GeneratedMessageLite.Builder<AppInfo2, AppInfoBuilder> implements MessageLiteOrBuilder {
        public final void setType(int type) {
            // copyOnWrite must run before the assignment so that a message already returned by
            // build() is not changed by this setter.
            copyOnWrite();
            instance.type = type;
        }

        public final int getType() {
            return ((AppInfo2) this.instance).type;
        }

        /**
         * There is no null check, so a null brand is stored and later makes getSerializedSize or
         * writeTo throw NullPointerException at its isEmpty call.
         */
        public final void setBrand(String brand) {
            copyOnWrite();
            instance.brand = brand;
        }

        public final String getBrand() {
            return ((AppInfo2) this.instance).brand;
        }

        /**
         * Setting 0 cannot be told apart from never setting it, since serialization and merging
         * treat 0 as absent.
         */
        public final void setTimestamp(long timestamp) {
            copyOnWrite();
            instance.timestamp = timestamp;
        }

        public final long getTimestamp() {
            return ((AppInfo2) this.instance).timestamp;
        }

        /**
         * Starts from the frozen default, so every field reads as empty or zero until set.
         */
        public AppInfoBuilder() {
            super(AppInfo2.getDefaultInstance());
        }

        public final void setNetwork(String network) {
            copyOnWrite();
            instance.network = network;
        }

        public final String getNetwork() {
            return ((AppInfo2) this.instance).network;
        }

        public final void setCarrier(String carrier) {
            copyOnWrite();
            instance.carrier = carrier;
        }

        public final String getCarrier() {
            return ((AppInfo2) this.instance).carrier;
        }

        public final void setOsVersion(String osVersion) {
            copyOnWrite();
            instance.osVersion = osVersion;
        }

        public final String getOsVersion() {
            return ((AppInfo2) this.instance).osVersion;
        }

        public final void setModel(String model) {
            copyOnWrite();
            instance.model = model;
        }

        public final String getModel() {
            return ((AppInfo2) this.instance).model;
        }

        public final void setDeviceId(String deviceId) {
            copyOnWrite();
            instance.deviceId = deviceId;
        }

        public final String getDeviceId() {
            return ((AppInfo2) this.instance).deviceId;
        }

        public final void setAppVersion(String appVersion) {
            copyOnWrite();
            instance.appVersion = appVersion;
        }

        public final String getAppVersion() {
            return ((AppInfo2) this.instance).appVersion;
        }

        public final void setAppId(String appId) {
            copyOnWrite();
            instance.appId = appId;
        }

        public final String getAppId() {
            return ((AppInfo2) this.instance).appId;
        }

        public final void setSdkVersion(String sdkVersion) {
            copyOnWrite();
            instance.sdkVersion = sdkVersion;
        }

        public final String getSdkVersion() {
            return ((AppInfo2) this.instance).sdkVersion;
        }
    }

    static {
        AppInfo2 appInfo2 = DEFAULT_INSTANCE;
        // The default is handed to every builder and returned by dynamicMethod for ordinals 0 and
        // 6, so it is frozen once at class load.
        appInfo2.makeImmutable();
    }

    /**
     * Delegates to the default instance, so no message has to be built before parsing.
     */
    public static Parser<AppInfo2> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    /**
     * Entry point the lite runtime calls for per-type operations, chosen by the ordinal of
     * methodToInvoke. Ordinals 0 and 6 return the default, 1 visits fields against another
     * message, 2 parses a stream into this message, 3 does nothing and returns null, 4 and 5
     * create a new message and a new builder, and 7 supplies the parser. Any other ordinal throws
     * UnsupportedOperationException.
     */
    @Override
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke methodToInvoke, Object arg1, Object arg2) {
        switch (methodToInvoke.ordinal()) {
            case 0:
                return DEFAULT_INSTANCE;
            case 1:
                // arg1 is the visitor and arg2 the other message. Each call passes whether this
                // message and the other hold a non-default value, and the visitor returns the
                // value to keep. With the merge visitor a non-empty or non-zero value in the other
                // message wins; for example, this brand "a" merged with an empty other brand stays
                // "a".
                GeneratedMessageLite.Visitor protoVisitor = (GeneratedMessageLite.Visitor) arg1;
                AppInfo2 appInfo2 = (AppInfo2) arg2;
                this.appId = protoVisitor.visitString(!this.appId.isEmpty(), this.appId, !appInfo2.appId.isEmpty(), appInfo2.appId);
                this.appVersion = protoVisitor.visitString(!this.appVersion.isEmpty(), this.appVersion, !appInfo2.appVersion.isEmpty(), appInfo2.appVersion);
                this.sdkVersion = protoVisitor.visitString(!this.sdkVersion.isEmpty(), this.sdkVersion, !appInfo2.sdkVersion.isEmpty(), appInfo2.sdkVersion);
                // Numeric fields use != 0 as their presence test, the counterpart of isEmpty for
                // strings.
                int i3 = this.type;
                boolean z = i3 != 0;
                int i16 = appInfo2.type;
                this.type = protoVisitor.visitInt(z, i3, i16 != 0, i16);
                this.osVersion = protoVisitor.visitString(!this.osVersion.isEmpty(), this.osVersion, !appInfo2.osVersion.isEmpty(), appInfo2.osVersion);
                this.deviceId = protoVisitor.visitString(!this.deviceId.isEmpty(), this.deviceId, !appInfo2.deviceId.isEmpty(), appInfo2.deviceId);
                this.brand = protoVisitor.visitString(!this.brand.isEmpty(), this.brand, !appInfo2.brand.isEmpty(), appInfo2.brand);
                this.model = protoVisitor.visitString(!this.model.isEmpty(), this.model, !appInfo2.model.isEmpty(), appInfo2.model);
                this.carrier = protoVisitor.visitString(!this.carrier.isEmpty(), this.carrier, !appInfo2.carrier.isEmpty(), appInfo2.carrier);
                this.network = protoVisitor.visitString(!this.network.isEmpty(), this.network, !appInfo2.network.isEmpty(), appInfo2.network);
                long j3 = this.timestamp;
                boolean z16 = j3 != 0;
                long j16 = appInfo2.timestamp;
                this.timestamp = protoVisitor.visitLong(z16, j3, j16 != 0, j16);
                this.region = protoVisitor.visitString(!this.region.isEmpty(), this.region, !appInfo2.region.isEmpty(), appInfo2.region);
                this.language = protoVisitor.visitString(!this.language.isEmpty(), this.language, !appInfo2.language.isEmpty(), appInfo2.language);
                int i17 = this.level;
                boolean z17 = i17 != 0;
                int i18 = appInfo2.level;
                this.level = protoVisitor.visitInt(z17, i17, i18 != 0, i18);
                return this;
            case 2:
                CodedInputStream byteStreamReader = (CodedInputStream) arg1;
                ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg2;
                boolean z18 = false;
                // Reads tag after tag into this message's fields until readTag returns 0 at end of
                // input or an unknown field cannot be skipped. A field that appears twice keeps
                // its last value.
                while (!z18) {
                    try {
                        int n3 = byteStreamReader.readTag();
                        // Each tag is the field number shifted left by three, ORed with the wire
                        // type. For example, 10 is field 1 length-delimited (1 << 3 | 2), 32 is
                        // field 4 varint (4 << 3 | 0), and 112 is field 14 varint.
                        switch (n3) {
                            case 0:
                                z18 = true;
                                break;
                            case 10:
                                // readStringRequireUtf8 rejects invalid UTF-8 with
                                // InvalidProtocolBufferException, which the catch below rethrows.
                                this.appId = byteStreamReader.readStringRequireUtf8();
                                break;
                            case 18:
                                this.appVersion = byteStreamReader.readStringRequireUtf8();
                                break;
                            case 26:
                                this.sdkVersion = byteStreamReader.readStringRequireUtf8();
                                break;
                            case 32:
                                this.type = byteStreamReader.readInt32();
                                break;
                            case 42:
                                this.osVersion = byteStreamReader.readStringRequireUtf8();
                                break;
                            case 50:
                                this.deviceId = byteStreamReader.readStringRequireUtf8();
                                break;
                            case 58:
                                this.brand = byteStreamReader.readStringRequireUtf8();
                                break;
                            case 66:
                                this.model = byteStreamReader.readStringRequireUtf8();
                                break;
                            case 74:
                                this.carrier = byteStreamReader.readStringRequireUtf8();
                                break;
                            case 82:
                                this.network = byteStreamReader.readStringRequireUtf8();
                                break;
                            case 88:
                                // timestamp is read as a signed 64-bit varint, matching
                                // computeInt64Size and writeInt64 for field 11.
                                this.timestamp = byteStreamReader.readInt64();
                                break;
                            case 98:
                                this.region = byteStreamReader.readStringRequireUtf8();
                                break;
                            case 106:
                                this.language = byteStreamReader.readStringRequireUtf8();
                                break;
                            case 112:
                                this.level = byteStreamReader.readInt32();
                                break;
                            default:
                                // Unknown fields are skipped; stop if that fails.
                                if (!byteStreamReader.skipField(n3)) {
                                    z18 = true;
                                    break;
                                } else {
                                    break;
                                }
                        }
                    } catch (InvalidProtocolBufferException e17) {
                        // dynamicMethod declares no checked exceptions, so parse errors leave
                        // wrapped in RuntimeException. Plain IOExceptions are first turned into
                        // InvalidProtocolBufferException so callers unwrap a single type.
                        throw new RuntimeException(e17);
                    } catch (IOException e16) {
                        throw new RuntimeException(new InvalidProtocolBufferException(e16.getMessage()));
                    }
                }
                // The parsed values are now in this message; the returned default is not the parse
                // result.
                return DEFAULT_INSTANCE;
            case 3:
                return null;
            case 4:
                return new AppInfo2();
            case 5:
                return new AppInfoBuilder();
            case 6:
                break;
            case 7:
                // Double-checked locking: the outer check skips the lock once the parser exists,
                // and the inner check under the lock keeps two threads from each creating one.
                if (PARSER == null) {
                    synchronized (AppInfo2.class) {
                        if (PARSER == null) {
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

    /**
     * Sums the encoded size of every non-default field and caches it in memoizedSerializedSize,
     * returning the cache while it is not -1. For example, appId "abc" alone costs 1 tag byte + 1
     * length byte + 3 = 5. Unknown fields are not counted, matching writeTo. Fields must not
     * change after the first call, since nothing shown here resets the cached size.
     */
    @Override
    public final int getSerializedSize() {
        int i3 = this.memoizedSerializedSize;
        if (i3 != -1) {
            return i3;
        }
        int a16 = !this.appId.isEmpty() ? 0 + CodedOutputStream.computeStringSize(1, this.appId) : 0;
        if (!this.appVersion.isEmpty()) {
            a16 += CodedOutputStream.computeStringSize(2, this.appVersion);
        }
        if (!this.sdkVersion.isEmpty()) {
            a16 += CodedOutputStream.computeStringSize(3, this.sdkVersion);
        }
        // computeInt32Size sign-extends negatives to a 10-byte varint, so type -1 adds 1 + 10 = 11
        // bytes while type 3 adds 2.
        int i16 = this.type;
        if (i16 != 0) {
            a16 += CodedOutputStream.computeInt32Size(4, i16);
        }
        if (!this.osVersion.isEmpty()) {
            a16 += CodedOutputStream.computeStringSize(5, this.osVersion);
        }
        if (!this.deviceId.isEmpty()) {
            a16 += CodedOutputStream.computeStringSize(6, this.deviceId);
        }
        if (!this.brand.isEmpty()) {
            a16 += CodedOutputStream.computeStringSize(7, this.brand);
        }
        if (!this.model.isEmpty()) {
            a16 += CodedOutputStream.computeStringSize(8, this.model);
        }
        if (!this.carrier.isEmpty()) {
            a16 += CodedOutputStream.computeStringSize(9, this.carrier);
        }
        if (!this.network.isEmpty()) {
            a16 += CodedOutputStream.computeStringSize(10, this.network);
        }
        long j3 = this.timestamp;
        if (j3 != 0) {
            a16 += CodedOutputStream.computeInt64Size(11, j3);
        }
        if (!this.region.isEmpty()) {
            a16 += CodedOutputStream.computeStringSize(12, this.region);
        }
        if (!this.language.isEmpty()) {
            a16 += CodedOutputStream.computeStringSize(13, this.language);
        }
        int i17 = this.level;
        if (i17 != 0) {
            a16 += CodedOutputStream.computeInt32Size(14, i17);
        }
        this.memoizedSerializedSize = a16;
        return a16;
    }

    /**
     * Writes the same non-default fields in ascending field-number order, so its byte count must
     * equal getSerializedSize. Adding a field means changing this method, getSerializedSize, the
     * visit and the parse switch together.
     */
    @Override
    public final void writeTo(CodedOutputStream outputWriter) throws IOException {
        if (!this.appId.isEmpty()) {
            outputWriter.writeString(1, this.appId);
        }
        if (!this.appVersion.isEmpty()) {
            outputWriter.writeString(2, this.appVersion);
        }
        if (!this.sdkVersion.isEmpty()) {
            outputWriter.writeString(3, this.sdkVersion);
        }
        int i3 = this.type;
        if (i3 != 0) {
            outputWriter.writeInt32(4, i3);
        }
        if (!this.osVersion.isEmpty()) {
            outputWriter.writeString(5, this.osVersion);
        }
        if (!this.deviceId.isEmpty()) {
            outputWriter.writeString(6, this.deviceId);
        }
        if (!this.brand.isEmpty()) {
            outputWriter.writeString(7, this.brand);
        }
        if (!this.model.isEmpty()) {
            outputWriter.writeString(8, this.model);
        }
        if (!this.carrier.isEmpty()) {
            outputWriter.writeString(9, this.carrier);
        }
        if (!this.network.isEmpty()) {
            outputWriter.writeString(10, this.network);
        }
        long j3 = this.timestamp;
        if (j3 != 0) {
            outputWriter.writeInt64(11, j3);
        }
        if (!this.region.isEmpty()) {
            outputWriter.writeString(12, this.region);
        }
        if (!this.language.isEmpty()) {
            outputWriter.writeString(13, this.language);
        }
        // level is field 14 and the last one written.
        int i16 = this.level;
        if (i16 != 0) {
            outputWriter.writeInt32(14, i16);
        }
    }

    public static AppInfo2 getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    /**
     * Each call returns a separate builder starting from the default.
     */
    public static AppInfoBuilder newBuilder() {
        return new AppInfoBuilder();
    }
}
