/*
 * Holds six string values as a protobuf-lite message: package name, app version, SDK version, OS
 * version, device model and network, with field numbers 1 to 6. There are no presence bits, so a
 * field counts as set only when its string is non-empty, and that test drives merging, writing and
 * sizing alike. The Builder edits its own instance through its setters and reads it back through
 * its getters, while dynamicMethod handles parsing, merging, new instances, builders and the
 * lazily created parser. Unrecognised fields found while parsing are skipped rather than kept, so
 * writeTo emits only the six known strings.
 */
package com.norratra.ad.proto;

import com.norratra.ad.protobuf.CodedInputStream;
import com.norratra.ad.protobuf.CodedOutputStream;
import com.norratra.ad.protobuf.ExtensionRegistryLite;
import com.norratra.ad.protobuf.GeneratedMessageLite;
import com.norratra.ad.protobuf.InvalidProtocolBufferException;
import com.norratra.ad.protobuf.MessageLiteOrBuilder;
import com.norratra.ad.protobuf.Parser;

import java.io.IOException;

public final class CollectionUtils extends GeneratedMessageLite<CollectionUtils, CollectionUtils.Builder>
        implements MessageLiteOrBuilder {
    public static final CollectionUtils DEFAULT_INSTANCE;
    /**
     * Created lazily under a lock in dynamicMethod; volatile so other threads see the fully built
     * parser.
     */
    public static volatile GeneratedMessageLite.DefaultInstanceBasedParser PARSER = null;
    /**
     * Each of these six strings must stay non-null, because merging, writeTo and getSerializedSize
     * call isEmpty on all of them; the constructor starts them as empty strings.
     */
    public String appVersion_;
    public String deviceModel_;
    public String network_;
    public String osVersion_;
    public String packageName_;
    public String sdkVersion_;

    public static final class Builder
            extends GeneratedMessageLite.Builder<CollectionUtils, Builder>
            implements MessageLiteOrBuilder {
        /**
         * Starts from the shared default instance, which copyOnWrite leaves in place until the
         * first setter runs.
         */
        public Builder() {
            super(CollectionUtils.getDefaultInstance());
        }

        public final void setSdkVersion(String sdkVersion) {
            // copyOnWrite runs before every write so the change lands on the builder's own
            // instance rather than on the shared default instance the builder started from.
            copyOnWrite();
            instance.sdkVersion_ = sdkVersion;
        }

        public final void setOsVersion(String osVersion) {
            copyOnWrite();
            instance.osVersion_ = osVersion;
        }

        public final void setPackageName(String packageName) {
            copyOnWrite();
            instance.packageName_ = packageName;
        }

        public final void setDeviceModel(String deviceModel) {
            copyOnWrite();
            instance.deviceModel_ = deviceModel;
        }

        public final void setNetwork(String network) {
            copyOnWrite();
            instance.network_ = network;
        }

        public final void setAppVersion(String appVersion) {
            copyOnWrite();
            instance.appVersion_ = appVersion;
        }

        /**
         * Getters read the builder's current instance directly, so they reflect every setter
         * called so far, or return empty strings if none has run.
         */
        public final String getPackageName() {
            return instance.packageName_;
        }

        public final String getAppVersion() {
            return instance.appVersion_;
        }

        public final String getSdkVersion() {
            return instance.sdkVersion_;
        }

        public final String getOsVersion() {
            return instance.osVersion_;
        }

        public final String getDeviceModel() {
            return instance.deviceModel_;
        }

        public final String getNetwork() {
            return instance.network_;
        }
    }

    static {
        CollectionUtils defaultInstance = new CollectionUtils();
        DEFAULT_INSTANCE = defaultInstance;
        // Frozen right after creation, because the Builder and the parser both start from this one
        // shared instance.
        defaultInstance.makeImmutable();
    }

    public CollectionUtils() {
        // All six fields start empty, which counts as unset, so an instance on which no setter has
        // run serializes to zero bytes.
        String str = "";
        this.packageName_ = str;
        this.appVersion_ = str;
        this.sdkVersion_ = str;
        this.osVersion_ = str;
        this.deviceModel_ = str;
        this.network_ = str;
    }

    public static CollectionUtils getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static Parser<CollectionUtils> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    // Dispatches on the ordinal of the requested operation.
    @Override
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke dynamicMethod, Object arg0, Object arg1) {
        boolean z = false;
        // Cases 2 and 6 break and fall through to return DEFAULT_INSTANCE; every other known case
        // returns its own result.
        switch (dynamicMethod.ordinal()) {
            case 0:
                return DEFAULT_INSTANCE;
            case 1:
                GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
                CollectionUtils collectionUtils = (CollectionUtils) arg1;
                // Presence is passed to the visitor as non-emptiness, so an empty string on either
                // message is reported as absent during a merge.
                this.packageName_ = visitor.visitString(!this.packageName_.isEmpty(), this.packageName_, !collectionUtils.packageName_.isEmpty(), collectionUtils.packageName_);
                this.appVersion_ = visitor.visitString(!this.appVersion_.isEmpty(), this.appVersion_, !collectionUtils.appVersion_.isEmpty(), collectionUtils.appVersion_);
                this.sdkVersion_ = visitor.visitString(!this.sdkVersion_.isEmpty(), this.sdkVersion_, !collectionUtils.sdkVersion_.isEmpty(), collectionUtils.sdkVersion_);
                this.osVersion_ = visitor.visitString(!this.osVersion_.isEmpty(), this.osVersion_, !collectionUtils.osVersion_.isEmpty(), collectionUtils.osVersion_);
                this.deviceModel_ = visitor.visitString(!this.deviceModel_.isEmpty(), this.deviceModel_, !collectionUtils.deviceModel_.isEmpty(), collectionUtils.deviceModel_);
                this.network_ = visitor.visitString(!this.network_.isEmpty(), this.network_, !collectionUtils.network_.isEmpty(), collectionUtils.network_);
                return this;
            case 2:
                CodedInputStream byteStreamReader = (CodedInputStream) arg0;
                ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
                while (!z) {
                    try {
                        // Tags are the field number shifted left three bits with wire type 2
                        // (length-delimited) in the low bits, so 10, 18, 26, 34, 42 and 50 are
                        // fields 1 to 6. A tag of 0 ends the input.
                        int readTag = byteStreamReader.readTag();
                        if (readTag != 0) {
                            if (readTag == 10) {
                                // A repeated tag overwrites the earlier value, so the last
                                // occurrence in the stream wins.
                                this.packageName_ = byteStreamReader.readString();
                                continue;
                            }
                            if (readTag == 18) {
                                this.appVersion_ = byteStreamReader.readString();
                                continue;
                            }
                            if (readTag == 26) {
                                this.sdkVersion_ = byteStreamReader.readString();
                                continue;
                            }
                            if (readTag == 34) {
                                this.osVersion_ = byteStreamReader.readString();
                                continue;
                            }
                            if (readTag == 42) {
                                this.deviceModel_ = byteStreamReader.readString();
                                continue;
                            }
                            if (readTag == 50) {
                                this.network_ = byteStreamReader.readString();
                                continue;
                            }
                            // Any other tag is skipped by skipField and its data discarded; a
                            // false return ends the loop, just as tag 0 does.
                            if (byteStreamReader.skipField(readTag)) {
                                continue;
                            }
                        }
                        z = true;
                    } catch (InvalidProtocolBufferException e) {
                        // An IOException becomes an InvalidProtocolBufferException with the same
                        // message, and either kind is thrown wrapped in a RuntimeException.
                        throw new RuntimeException(e);
                    } catch (IOException e2) {
                        throw new RuntimeException(
                                new InvalidProtocolBufferException(e2.getMessage()));
                    } catch (Throwable th) {
                        throw th;
                    }
                }
                break;
            case 3:
                return null;
            case 4:
                return new CollectionUtils();
            case 5:
                return new Builder();
            case 6:
                break;
            case 7:
                if (PARSER == null) {
                    synchronized (CollectionUtils.class) {
                        if (PARSER == null) {
                            // The second null check inside the lock keeps two racing threads from
                            // each building a parser.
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

    @Override
    public final void writeTo(CodedOutputStream codedOutputStream) throws IOException {
        // Strings are written in field-number order and empty ones are left out entirely, so an
        // empty field reads back as the same empty default.
        if (!this.packageName_.isEmpty()) {
            codedOutputStream.writeString(1, this.packageName_);
        }
        if (!this.appVersion_.isEmpty()) {
            codedOutputStream.writeString(2, this.appVersion_);
        }
        if (!this.sdkVersion_.isEmpty()) {
            codedOutputStream.writeString(3, this.sdkVersion_);
        }
        if (!this.osVersion_.isEmpty()) {
            codedOutputStream.writeString(4, this.osVersion_);
        }
        if (!this.deviceModel_.isEmpty()) {
            codedOutputStream.writeString(5, this.deviceModel_);
        }
        if (!this.network_.isEmpty()) {
            codedOutputStream.writeString(6, this.network_);
        }
    }

    @Override
    public final int getSerializedSize() {
        // -1 means the size has not been computed yet; the first result is cached in
        // memoizedSerializedSize and returned unchanged on later calls.
        int i = this.memoizedSerializedSize;
        if (i != -1) {
            return i;
        }
        int i2 = 0;
        if (!this.packageName_.isEmpty()) {
            // computeStringSize counts the tag, the length prefix and the UTF-8 bytes; for
            // example, a packageName_ of "com.x" costs 1 tag byte, 1 length byte and 5 data bytes,
            // 7 in all.
            i2 = 0 + CodedOutputStream.computeStringSize(1, this.packageName_);
        }
        if (!this.appVersion_.isEmpty()) {
            i2 += CodedOutputStream.computeStringSize(2, this.appVersion_);
        }
        if (!this.sdkVersion_.isEmpty()) {
            i2 += CodedOutputStream.computeStringSize(3, this.sdkVersion_);
        }
        if (!this.osVersion_.isEmpty()) {
            i2 += CodedOutputStream.computeStringSize(4, this.osVersion_);
        }
        if (!this.deviceModel_.isEmpty()) {
            i2 += CodedOutputStream.computeStringSize(5, this.deviceModel_);
        }
        if (!this.network_.isEmpty()) {
            i2 += CodedOutputStream.computeStringSize(6, this.network_);
        }
        this.memoizedSerializedSize = i2;
        return i2;
    }
}
