/*
 * Holds a flat protobuf-lite message of eighteen scalar fields, five strings and thirteen int32
 * values, numbered 1 to 18 in the order the fields are declared. Values are built through Builder,
 * whose setters copy before writing, and read back through plain getters that return the fields as
 * stored. dynamicMethod dispatches on the ordinal of the requested operation to merge through a
 * visitor, parse from a CodedInputStream, create instances or builders, or hand out the lazily
 * created parser. writeTo and getSerializedSize walk the same fields in the same order, so the
 * cached size matches the bytes written for the same field values.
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
 * The "action" section of the ad report, under the field names MADReportObj.toProto sets: the
 * action and its cause, entity, foreground flag, expose type/duration/percent, jump mode, click
 * position and type, play type, feedback action and text, remark, hot launch, splash select
 * times, expose index and card index.
 * Field numbers follow the order MADReportObj.toProto sets the fields (a guess: the real numbers are
 * not in this tree). No presence bits: 0, 0.0 and "" count as unset and are never written.
 */
public final class RewardInfo extends GeneratedMessageLite<RewardInfo, RewardInfo.Builder>
        implements MessageLiteOrBuilder {
    /**
     * Shared empty message, created and made immutable in the static block. It is the starting
     * point of every Builder and the value returned for several dynamicMethod ordinals.
     */
    public static final RewardInfo DEFAULT_INSTANCE;
    /**
     * Created on first use by dynamicMethod ordinal 7. It is volatile so the unsynchronized first
     * null check there sees a fully constructed parser published by another thread.
     */
    public static volatile GeneratedMessageLite.DefaultInstanceBasedParser<RewardInfo> PARSER = null;
    /**
     * String fields start as "" rather than null because writeTo, getSerializedSize and the
     * visitor branch all call isEmpty on them, which would throw NullPointerException on a null.
     */
    public String appName_ = "";
    public String finishedRewardToast_ = "";
    /**
     * Int fields start at 0, the value writeTo and getSerializedSize treat as absent. A field set
     * to 0 is therefore indistinguishable on the wire from one never set.
     */
    public int rewardTime_;
    public int closeTime_;
    public int width_;
    public int height_;
    public int adType_;
    public int orientation_;
    public int style_;
    public int maxPlayTime_;
    public int maxAdCount_;
    public String customParam_ = "";
    public String pkgName_ = "";
    public String landingPageUrl_ = "";
    public int skipTime_;
    public int loopCount_;
    public int delayTime_;
    public int rewardAmount_;

    /**
     * Mutable front for RewardInfo. Each getter reads the wrapped instance, and each setter
     * returns void, so setters cannot be chained.
     */
    public static final class Builder
            extends GeneratedMessageLite.Builder<RewardInfo, Builder>
            implements MessageLiteOrBuilder {
        public Builder() {
            // The builder begins from DEFAULT_INSTANCE, so a builder with no setters called
            // describes a message whose fields are all "" or 0.
            super(RewardInfo.getDefaultInstance());
        }

        public final String getAppName() {
            return instance.getAppName();
        }

        /**
         * No null check is made here, so passing null stores it and later serialization or
         * visiting fails on isEmpty. Pass "" to leave the field unset.
         */
        public final void setAppName(String value) {
            // Called before every assignment so the write lands on an instance owned by this
            // builder rather than on the shared immutable default it was constructed with.
            copyOnWrite();
            instance.appName_ = value;
        }

        public final String getFinishedRewardToast() {
            return instance.getFinishedRewardToast();
        }

        public final void setFinishedRewardToast(String value) {
            copyOnWrite();
            instance.finishedRewardToast_ = value;
        }

        public final int getRewardTime() {
            return instance.getRewardTime();
        }

        public final void setRewardTime(int value) {
            copyOnWrite();
            instance.rewardTime_ = value;
        }

        public final int getCloseTime() {
            return instance.getCloseTime();
        }

        public final void setCloseTime(int value) {
            copyOnWrite();
            instance.closeTime_ = value;
        }

        public final int getWidth() {
            return instance.getWidth();
        }

        public final void setWidth(int value) {
            copyOnWrite();
            instance.width_ = value;
        }

        public final int getHeight() {
            return instance.getHeight();
        }

        public final void setHeight(int value) {
            copyOnWrite();
            instance.height_ = value;
        }

        public final int getAdType() {
            return instance.getAdType();
        }

        public final void setAdType(int value) {
            copyOnWrite();
            instance.adType_ = value;
        }

        public final int getOrientation() {
            return instance.getOrientation();
        }

        public final void setOrientation(int value) {
            copyOnWrite();
            instance.orientation_ = value;
        }

        public final int getStyle() {
            return instance.getStyle();
        }

        public final void setStyle(int value) {
            copyOnWrite();
            instance.style_ = value;
        }

        public final int getMaxPlayTime() {
            return instance.getMaxPlayTime();
        }

        public final void setMaxPlayTime(int value) {
            copyOnWrite();
            instance.maxPlayTime_ = value;
        }

        public final int getMaxAdCount() {
            return instance.getMaxAdCount();
        }

        public final void setMaxAdCount(int value) {
            copyOnWrite();
            instance.maxAdCount_ = value;
        }

        public final String getCustomParam() {
            return instance.getCustomParam();
        }

        public final void setCustomParam(String value) {
            copyOnWrite();
            instance.customParam_ = value;
        }

        public final String getPkgName() {
            return instance.getPkgName();
        }

        public final void setPkgName(String value) {
            copyOnWrite();
            instance.pkgName_ = value;
        }

        public final String getLandingPageUrl() {
            return instance.getLandingPageUrl();
        }

        public final void setLandingPageUrl(String value) {
            copyOnWrite();
            instance.landingPageUrl_ = value;
        }

        public final int getSkipTime() {
            return instance.getSkipTime();
        }

        public final void setSkipTime(int value) {
            copyOnWrite();
            instance.skipTime_ = value;
        }

        public final int getLoopCount() {
            return instance.getLoopCount();
        }

        public final void setLoopCount(int value) {
            copyOnWrite();
            instance.loopCount_ = value;
        }

        public final int getDelayTime() {
            return instance.getDelayTime();
        }

        public final void setDelayTime(int value) {
            copyOnWrite();
            instance.delayTime_ = value;
        }

        public final int getRewardAmount() {
            return instance.getRewardAmount();
        }

        public final void setRewardAmount(int value) {
            copyOnWrite();
            instance.rewardAmount_ = value;
        }
    }

    static {
        // Built and frozen once at class load; makeImmutable runs after DEFAULT_INSTANCE is
        // assigned, and from then on builders must copy before writing.
        RewardInfo defaultInstance = new RewardInfo();
        DEFAULT_INSTANCE = defaultInstance;
        defaultInstance.makeImmutable();
    }

    public static RewardInfo getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * Delegates to getParserForType on the default instance, which leads to dynamicMethod ordinal
     * 7 and its lazily created PARSER.
     */
    public static Parser<RewardInfo> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    public String getAppName() {
        return appName_;
    }

    public String getFinishedRewardToast() {
        return finishedRewardToast_;
    }

    public int getRewardTime() {
        return rewardTime_;
    }

    public int getCloseTime() {
        return closeTime_;
    }

    public int getWidth() {
        return width_;
    }

    public int getHeight() {
        return height_;
    }

    public int getAdType() {
        return adType_;
    }

    public int getOrientation() {
        return orientation_;
    }

    public int getStyle() {
        return style_;
    }

    public int getMaxPlayTime() {
        return maxPlayTime_;
    }

    public int getMaxAdCount() {
        return maxAdCount_;
    }

    public String getCustomParam() {
        return customParam_;
    }

    public String getPkgName() {
        return pkgName_;
    }

    public String getLandingPageUrl() {
        return landingPageUrl_;
    }

    public int getSkipTime() {
        return skipTime_;
    }

    public int getLoopCount() {
        return loopCount_;
    }

    public int getDelayTime() {
        return delayTime_;
    }

    public int getRewardAmount() {
        return rewardAmount_;
    }

    @Override
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke dynamicMethod, Object arg0, Object arg1) {
        // Each ordinal selects one operation. Ordinals 0 and 6 return the shared default, 3
        // returns null, 4 and 5 make a fresh message or builder, and any ordinal above 7 throws
        // UnsupportedOperationException.
        switch (dynamicMethod.ordinal()) {
            case 0:
                return DEFAULT_INSTANCE;
            case 1:
                // Merges other into this field by field, letting the visitor choose each resulting
                // value from both sides and their presence flags.
                GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
                RewardInfo other = (RewardInfo) arg1;
                // The presence flags are computed from the values: non-empty for strings, non-zero
                // for ints. A field that other holds as "" or 0 is reported to the visitor as
                // absent.
                this.appName_ = visitor.visitString(!this.appName_.isEmpty(), this.appName_, !other.appName_.isEmpty(), other.appName_);
                this.finishedRewardToast_ = visitor.visitString(!this.finishedRewardToast_.isEmpty(), this.finishedRewardToast_, !other.finishedRewardToast_.isEmpty(), other.finishedRewardToast_);
                this.rewardTime_ = visitor.visitInt(this.rewardTime_ != 0, this.rewardTime_, other.rewardTime_ != 0, other.rewardTime_);
                this.closeTime_ = visitor.visitInt(this.closeTime_ != 0, this.closeTime_, other.closeTime_ != 0, other.closeTime_);
                this.width_ = visitor.visitInt(this.width_ != 0, this.width_, other.width_ != 0, other.width_);
                this.height_ = visitor.visitInt(this.height_ != 0, this.height_, other.height_ != 0, other.height_);
                this.adType_ = visitor.visitInt(this.adType_ != 0, this.adType_, other.adType_ != 0, other.adType_);
                this.orientation_ = visitor.visitInt(this.orientation_ != 0, this.orientation_, other.orientation_ != 0, other.orientation_);
                this.style_ = visitor.visitInt(this.style_ != 0, this.style_, other.style_ != 0, other.style_);
                this.maxPlayTime_ = visitor.visitInt(this.maxPlayTime_ != 0, this.maxPlayTime_, other.maxPlayTime_ != 0, other.maxPlayTime_);
                this.maxAdCount_ = visitor.visitInt(this.maxAdCount_ != 0, this.maxAdCount_, other.maxAdCount_ != 0, other.maxAdCount_);
                this.customParam_ = visitor.visitString(!this.customParam_.isEmpty(), this.customParam_, !other.customParam_.isEmpty(), other.customParam_);
                this.pkgName_ = visitor.visitString(!this.pkgName_.isEmpty(), this.pkgName_, !other.pkgName_.isEmpty(), other.pkgName_);
                this.landingPageUrl_ = visitor.visitString(!this.landingPageUrl_.isEmpty(), this.landingPageUrl_, !other.landingPageUrl_.isEmpty(), other.landingPageUrl_);
                this.skipTime_ = visitor.visitInt(this.skipTime_ != 0, this.skipTime_, other.skipTime_ != 0, other.skipTime_);
                this.loopCount_ = visitor.visitInt(this.loopCount_ != 0, this.loopCount_, other.loopCount_ != 0, other.loopCount_);
                this.delayTime_ = visitor.visitInt(this.delayTime_ != 0, this.delayTime_, other.delayTime_ != 0, other.delayTime_);
                this.rewardAmount_ = visitor.visitInt(this.rewardAmount_ != 0, this.rewardAmount_, other.rewardAmount_ != 0, other.rewardAmount_);
                return this;
            case 2:
                // Reads tags until the end of input and stores each recognised field into this
                // instance. A field that occurs twice keeps the last value read, since each case
                // simply overwrites.
                CodedInputStream input = (CodedInputStream) arg0;
                ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
                boolean done = false;
                while (!done) {
                    try {
                        // A tag is field number times 8 plus wire type. Type 0 is a varint int32
                        // and type 2 is a length-delimited string, which gives the case labels
                        // below.
                        int tag = input.readTag();
                        switch (tag) {
                            case 0:
                                // readTag returns 0 at the end of the input, which is the normal
                                // way out of the loop.
                                done = true;
                                break;
                            // Example: field 1 as a string is 1 * 8 + 2 = 10, and field 2 gives 2
                            // * 8 + 2 = 18.
                            case 10:
                                this.appName_ = input.readString();
                                break;
                            case 18:
                                this.finishedRewardToast_ = input.readString();
                                break;
                            // Example: field 3 as a varint is 3 * 8 + 0 = 24, and each following
                            // int field adds 8, up to field 11 at 88.
                            case 24:
                                this.rewardTime_ = input.readInt32();
                                break;
                            case 32:
                                this.closeTime_ = input.readInt32();
                                break;
                            case 40:
                                this.width_ = input.readInt32();
                                break;
                            case 48:
                                this.height_ = input.readInt32();
                                break;
                            case 56:
                                this.adType_ = input.readInt32();
                                break;
                            case 64:
                                this.orientation_ = input.readInt32();
                                break;
                            case 72:
                                this.style_ = input.readInt32();
                                break;
                            case 80:
                                this.maxPlayTime_ = input.readInt32();
                                break;
                            case 88:
                                this.maxAdCount_ = input.readInt32();
                                break;
                            // Strings resume at field 12, giving 12 * 8 + 2 = 98, then 106 and 114
                            // for fields 13 and 14.
                            case 98:
                                this.customParam_ = input.readString();
                                break;
                            case 106:
                                this.pkgName_ = input.readString();
                                break;
                            case 114:
                                this.landingPageUrl_ = input.readString();
                                break;
                            case 120:
                                this.skipTime_ = input.readInt32();
                                break;
                            // Field 16 yields 16 * 8 = 128, the first tag too large for one varint
                            // byte. It is read as two bytes but still compared as the int value
                            // 128.
                            case 128:
                                this.loopCount_ = input.readInt32();
                                break;
                            case 136:
                                this.delayTime_ = input.readInt32();
                                break;
                            case 144:
                                this.rewardAmount_ = input.readInt32();
                                break;
                            default:
                                // Unrecognised tags are skipped so data with extra fields still
                                // parses. When skipField returns false, reading stops and the
                                // fields read so far are kept.
                                if (!input.skipField(tag)) {
                                    done = true;
                                }
                                break;
                        }
                    } catch (InvalidProtocolBufferException e) {
                        // Parse errors leave this method as unchecked RuntimeException wrapping
                        // InvalidProtocolBufferException, so callers catching the checked type
                        // directly will not see it here.
                        throw new RuntimeException(e);
                    } catch (IOException e) {
                        // Plain I/O failures are first converted to InvalidProtocolBufferException
                        // carrying the original message only. The original IOException is not kept
                        // as the cause.
                        throw new RuntimeException(new InvalidProtocolBufferException(e.getMessage()));
                    }
                }
                // The parsed data lives in this instance; the returned value is the shared
                // default, not the filled message.
                return DEFAULT_INSTANCE;
            case 3:
                return null;
            case 4:
                return new RewardInfo();
            case 5:
                return new Builder();
            case 6:
                return DEFAULT_INSTANCE;
            case 7:
                // Double-checked locking: the synchronized block runs only while PARSER is still
                // null, and the second check keeps two racing threads from each creating a parser.
                if (PARSER == null) {
                    synchronized (RewardInfo.class) {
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
        // Fields are written in ascending field number, matching the order getSerializedSize adds
        // them up.
        if (!this.appName_.isEmpty()) {
            output.writeString(1, this.appName_);
        }
        if (!this.finishedRewardToast_.isEmpty()) {
            output.writeString(2, this.finishedRewardToast_);
        }
        // Negative values pass the non-zero check and are written. As standard int32 varints they
        // are sign-extended to ten bytes plus the tag.
        if (this.rewardTime_ != 0) {
            output.writeInt32(3, this.rewardTime_);
        }
        if (this.closeTime_ != 0) {
            output.writeInt32(4, this.closeTime_);
        }
        if (this.width_ != 0) {
            output.writeInt32(5, this.width_);
        }
        if (this.height_ != 0) {
            output.writeInt32(6, this.height_);
        }
        if (this.adType_ != 0) {
            output.writeInt32(7, this.adType_);
        }
        if (this.orientation_ != 0) {
            output.writeInt32(8, this.orientation_);
        }
        if (this.style_ != 0) {
            output.writeInt32(9, this.style_);
        }
        if (this.maxPlayTime_ != 0) {
            output.writeInt32(10, this.maxPlayTime_);
        }
        if (this.maxAdCount_ != 0) {
            output.writeInt32(11, this.maxAdCount_);
        }
        if (!this.customParam_.isEmpty()) {
            output.writeString(12, this.customParam_);
        }
        if (!this.pkgName_.isEmpty()) {
            output.writeString(13, this.pkgName_);
        }
        if (!this.landingPageUrl_.isEmpty()) {
            output.writeString(14, this.landingPageUrl_);
        }
        if (this.skipTime_ != 0) {
            output.writeInt32(15, this.skipTime_);
        }
        if (this.loopCount_ != 0) {
            output.writeInt32(16, this.loopCount_);
        }
        if (this.delayTime_ != 0) {
            output.writeInt32(17, this.delayTime_);
        }
        if (this.rewardAmount_ != 0) {
            output.writeInt32(18, this.rewardAmount_);
        }
    }

    @Override
    public final int getSerializedSize() {
        // memoizedSerializedSize holds -1 until the first computation. After that the cached sum
        // is returned without looking at the fields again.
        int size = this.memoizedSerializedSize;
        if (size != -1) {
            return size;
        }
        size = 0;
        if (!this.appName_.isEmpty()) {
            // Example: appName_ "abc" costs one tag byte, one length byte and three data bytes, 5
            // in all. Multi-byte characters count by their UTF-8 length.
            size += CodedOutputStream.computeStringSize(1, this.appName_);
        }
        if (!this.finishedRewardToast_.isEmpty()) {
            size += CodedOutputStream.computeStringSize(2, this.finishedRewardToast_);
        }
        if (this.rewardTime_ != 0) {
            size += CodedOutputStream.computeInt32Size(3, this.rewardTime_);
        }
        if (this.closeTime_ != 0) {
            size += CodedOutputStream.computeInt32Size(4, this.closeTime_);
        }
        if (this.width_ != 0) {
            // Example: width_ 320 costs one tag byte plus two varint bytes, since 320 is above
            // 127, giving 3.
            size += CodedOutputStream.computeInt32Size(5, this.width_);
        }
        if (this.height_ != 0) {
            size += CodedOutputStream.computeInt32Size(6, this.height_);
        }
        if (this.adType_ != 0) {
            size += CodedOutputStream.computeInt32Size(7, this.adType_);
        }
        if (this.orientation_ != 0) {
            size += CodedOutputStream.computeInt32Size(8, this.orientation_);
        }
        if (this.style_ != 0) {
            size += CodedOutputStream.computeInt32Size(9, this.style_);
        }
        if (this.maxPlayTime_ != 0) {
            size += CodedOutputStream.computeInt32Size(10, this.maxPlayTime_);
        }
        if (this.maxAdCount_ != 0) {
            size += CodedOutputStream.computeInt32Size(11, this.maxAdCount_);
        }
        if (!this.customParam_.isEmpty()) {
            size += CodedOutputStream.computeStringSize(12, this.customParam_);
        }
        if (!this.pkgName_.isEmpty()) {
            size += CodedOutputStream.computeStringSize(13, this.pkgName_);
        }
        if (!this.landingPageUrl_.isEmpty()) {
            size += CodedOutputStream.computeStringSize(14, this.landingPageUrl_);
        }
        if (this.skipTime_ != 0) {
            size += CodedOutputStream.computeInt32Size(15, this.skipTime_);
        }
        // Fields 16 to 18 need two bytes for the tag alone, so loopCount_ 1 costs 2 + 1 = 3 bytes.
        if (this.loopCount_ != 0) {
            size += CodedOutputStream.computeInt32Size(16, this.loopCount_);
        }
        if (this.delayTime_ != 0) {
            size += CodedOutputStream.computeInt32Size(17, this.delayTime_);
        }
        if (this.rewardAmount_ != 0) {
            size += CodedOutputStream.computeInt32Size(18, this.rewardAmount_);
        }
        // The sum is cached here, so a later call returns it even if a field is assigned directly
        // after this point.
        this.memoizedSerializedSize = size;
        return size;
    }
}
