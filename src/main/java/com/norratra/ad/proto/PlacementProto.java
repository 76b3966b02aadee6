/*
 * Holds six placement values as a protobuf lite message and moves them to and from the wire
 * format. Values go in through Builder, whose setters copy the instance before each write, and
 * come out through the plain getters. writeTo and getSerializedSize apply the same per-field test,
 * field number and encoding, so the reported size matches the bytes written. dynamicMethod is the
 * single entry the library calls to merge, parse, create instances or builders and fetch the
 * shared parser, and parsing assigns into the instance it runs on.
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
 * The "placement" section of the ad report: app, medium, placement and scene ids and the DSP
 * platform and position.
 * Field numbers follow the order MADReportObj.toProto sets the fields (a guess: the real numbers are
 * not in this tree). No presence bits: 0, 0.0 and "" count as unset and are never written.
 */
public final class PlacementProto extends GeneratedMessageLite<PlacementProto, PlacementProto.Builder>
        implements MessageLiteOrBuilder {
    /**
     * Built and frozen in the static block. newBuilder(), parser() and ordinals 0 and 6 of
     * dynamicMethod all hand out or start from this one object, so it must never be changed.
     */
    public static final PlacementProto DEFAULT_INSTANCE;
    /**
     * Created lazily by ordinal 7 of dynamicMethod. It is volatile so that a thread reading it
     * without the lock still sees a fully built parser.
     */
    public static volatile GeneratedMessageLite.DefaultInstanceBasedParser<PlacementProto> PARSER = null;
    /**
     * Field 1, int32. The value 7 costs 2 bytes with its tag, while any negative value is
     * sign-extended to ten varint bytes and costs 11.
     */
    public int appId_;
    /**
     * Field 2. The string fields must stay non-null: writeTo, getSerializedSize and the merge call
     * isEmpty() on them, and the Builder setters store null without a check.
     */
    public String mediumId_ = "";
    /**
     * Field 3, int64. The value 300 needs two varint bytes, so it costs 3 with its tag.
     */
    public long placementId_;
    public String sceneId_ = "";
    public String dspPlatform_ = "";
    public String dspPositionId_ = "";

    public static final class Builder
            extends GeneratedMessageLite.Builder<PlacementProto, Builder>
            implements MessageLiteOrBuilder {
        public Builder() {
            super(PlacementProto.getDefaultInstance());
        }

        public final int getAppId() {
            return instance.getAppId();
        }

        public final void setAppId(int value) {
            // copyOnWrite must run before the assignment, so the value lands in the builder's own
            // copy rather than in the shared default instance the builder started from. Every
            // setter below follows the same order.
            copyOnWrite();
            instance.appId_ = value;
        }

        public final String getMediumId() {
            return instance.getMediumId();
        }

        public final void setMediumId(String value) {
            copyOnWrite();
            instance.mediumId_ = value;
        }

        public final long getPlacementId() {
            return instance.getPlacementId();
        }

        public final void setPlacementId(long value) {
            copyOnWrite();
            instance.placementId_ = value;
        }

        public final String getSceneId() {
            return instance.getSceneId();
        }

        public final void setSceneId(String value) {
            copyOnWrite();
            instance.sceneId_ = value;
        }

        public final String getDspPlatform() {
            return instance.getDspPlatform();
        }

        public final void setDspPlatform(String value) {
            copyOnWrite();
            instance.dspPlatform_ = value;
        }

        public final String getDspPositionId() {
            return instance.getDspPositionId();
        }

        public final void setDspPositionId(String value) {
            copyOnWrite();
            instance.dspPositionId_ = value;
        }
    }

    static {
        // The instance is stored before makeImmutable runs. Both happen inside class
        // initialisation, which the JVM completes before any other thread can use the class.
        PlacementProto defaultInstance = new PlacementProto();
        DEFAULT_INSTANCE = defaultInstance;
        defaultInstance.makeImmutable();
    }

    public static PlacementProto getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static Parser<PlacementProto> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    public int getAppId() {
        return appId_;
    }

    public String getMediumId() {
        return mediumId_;
    }

    public long getPlacementId() {
        return placementId_;
    }

    public String getSceneId() {
        return sceneId_;
    }

    public String getDspPlatform() {
        return dspPlatform_;
    }

    public String getDspPositionId() {
        return dspPositionId_;
    }

    @Override
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke dynamicMethod, Object arg0, Object arg1) {
        // Branches are chosen by the ordinal of GeneratedMessageLite.MethodToInvoke, so their
        // meaning depends on the constant order of that enum.
        switch (dynamicMethod.ordinal()) {
            case 0:
                return DEFAULT_INSTANCE;
            case 1:
                GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
                PlacementProto other = (PlacementProto) arg1;
                // Presence handed to the visitor is derived from the values themselves, so a field
                // holding 0 or "" is reported as absent on both sides.
                this.appId_ = visitor.visitInt(this.appId_ != 0, this.appId_, other.appId_ != 0, other.appId_);
                this.mediumId_ = visitor.visitString(!this.mediumId_.isEmpty(), this.mediumId_, !other.mediumId_.isEmpty(), other.mediumId_);
                this.placementId_ = visitor.visitLong(this.placementId_ != 0L, this.placementId_, other.placementId_ != 0L, other.placementId_);
                this.sceneId_ = visitor.visitString(!this.sceneId_.isEmpty(), this.sceneId_, !other.sceneId_.isEmpty(), other.sceneId_);
                this.dspPlatform_ = visitor.visitString(!this.dspPlatform_.isEmpty(), this.dspPlatform_, !other.dspPlatform_.isEmpty(), other.dspPlatform_);
                this.dspPositionId_ = visitor.visitString(!this.dspPositionId_.isEmpty(), this.dspPositionId_, !other.dspPositionId_.isEmpty(), other.dspPositionId_);
                return this;
            case 2:
                CodedInputStream input = (CodedInputStream) arg0;
                ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
                boolean done = false;
                while (!done) {
                    try {
                        // readTag returns 0 at the end of input. Every other tag is the field
                        // number × 8 plus the wire type: 8 is field 1 as a varint, 18 is field 2
                        // length-delimited (2 × 8 + 2), and 50 is field 6 (6 × 8 + 2). A tag seen
                        // twice overwrites the earlier value.
                        int tag = input.readTag();
                        switch (tag) {
                            case 0:
                                done = true;
                                break;
                            case 8:
                                this.appId_ = input.readInt32();
                                break;
                            case 18:
                                this.mediumId_ = input.readString();
                                break;
                            case 24:
                                this.placementId_ = input.readInt64();
                                break;
                            case 34:
                                this.sceneId_ = input.readString();
                                break;
                            case 42:
                                this.dspPlatform_ = input.readString();
                                break;
                            case 50:
                                this.dspPositionId_ = input.readString();
                                break;
                            // Unknown tags are skipped instead of rejected, so input with extra
                            // fields still parses. When skipField returns false, the loop ends as
                            // it does on tag 0.
                            default:
                                if (!input.skipField(tag)) {
                                    done = true;
                                }
                                break;
                        }
                    } catch (InvalidProtocolBufferException e) {
                        // Failures leave as an unchecked RuntimeException. An IOException is first
                        // rewrapped with only its message, and fields read before the failure stay
                        // assigned.
                        throw new RuntimeException(e);
                    } catch (IOException e) {
                        throw new RuntimeException(new InvalidProtocolBufferException(e.getMessage()));
                    }
                }
                // The parsed values are in this instance; the DEFAULT_INSTANCE returned here is
                // not the result.
                return DEFAULT_INSTANCE;
            case 3:
                return null;
            case 4:
                return new PlacementProto();
            case 5:
                return new Builder();
            case 6:
                return DEFAULT_INSTANCE;
            case 7:
                // The second null test inside the lock stops two racing threads from each creating
                // a parser.
                if (PARSER == null) {
                    synchronized (PlacementProto.class) {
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
        // Fields go out in ascending field-number order. For example, appId 7 and mediumId "ab"
        // write 08 07 12 02 61 62, six bytes.
        if (this.appId_ != 0) {
            output.writeInt32(1, this.appId_);
        }
        if (!this.mediumId_.isEmpty()) {
            output.writeString(2, this.mediumId_);
        }
        if (this.placementId_ != 0L) {
            output.writeInt64(3, this.placementId_);
        }
        if (!this.sceneId_.isEmpty()) {
            output.writeString(4, this.sceneId_);
        }
        if (!this.dspPlatform_.isEmpty()) {
            output.writeString(5, this.dspPlatform_);
        }
        if (!this.dspPositionId_.isEmpty()) {
            output.writeString(6, this.dspPositionId_);
        }
    }

    @Override
    public final int getSerializedSize() {
        // -1 means not yet computed. Once cached, the total is returned even if a public field was
        // reassigned afterwards, so the fields must not change after the first call.
        int size = this.memoizedSerializedSize;
        if (size != -1) {
            return size;
        }
        size = 0;
        // For appId 7 and mediumId "ab", this sums 2 + 4 = 6, the same six bytes writeTo emits.
        if (this.appId_ != 0) {
            size += CodedOutputStream.computeInt32Size(1, this.appId_);
        }
        if (!this.mediumId_.isEmpty()) {
            size += CodedOutputStream.computeStringSize(2, this.mediumId_);
        }
        if (this.placementId_ != 0L) {
            size += CodedOutputStream.computeInt64Size(3, this.placementId_);
        }
        if (!this.sceneId_.isEmpty()) {
            size += CodedOutputStream.computeStringSize(4, this.sceneId_);
        }
        if (!this.dspPlatform_.isEmpty()) {
            size += CodedOutputStream.computeStringSize(5, this.dspPlatform_);
        }
        if (!this.dspPositionId_.isEmpty()) {
            size += CodedOutputStream.computeStringSize(6, this.dspPositionId_);
        }
        this.memoizedSerializedSize = size;
        return size;
    }
}
