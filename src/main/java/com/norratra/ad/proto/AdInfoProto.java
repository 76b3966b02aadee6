/*
 * Carries one ad's descriptive data as a protobuf-lite message with thirty scalar fields and a
 * repeated list of AdAppInfo prompts. A Builder fills it, writeTo and getSerializedSize encode it,
 * and dynamicMethod parses, merges, freezes and creates instances. Values flow from the Builder
 * setters into the builder's own copy of the message, then out through writeTo, which emits fields
 * in ascending field number; parsing reads the same tags back into the fields. All threads share
 * the static default instance and the lazily created parser. The field numbers in writeTo,
 * getSerializedSize and the parse switch must stay in step, or data written by one is misread or
 * dropped by another.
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
 * The "adinfo" section of the ad report: the ad's ids, format, source, texts, links, sizes and
 * its prompts.
 * Field numbers follow the order MADReportObj.toProto sets the fields (a guess: the real numbers are
 * not in this tree). No presence bits: 0, 0.0 and "" count as unset and are never written.
 */
public final class AdInfoProto extends GeneratedMessageLite<AdInfoProto, AdInfoProto.Builder>
        implements MessageLiteOrBuilder {
    /**
     * Shared empty message, frozen in the static block below; every Builder starts from it and
     * dynamicMethod hands it out, so nothing may write to its public fields.
     */
    public static final AdInfoProto DEFAULT_INSTANCE;
    /**
     * Created on first request in dynamicMethod case 7; volatile so the double-checked lock there
     * publishes a fully constructed parser to other threads.
     */
    public static volatile GeneratedMessageLite.DefaultInstanceBasedParser<AdInfoProto> PARSER = null;
    /**
     * String fields start as "" and int fields as 0, the exact values writeTo and
     * getSerializedSize skip, so a message with nothing set encodes to zero bytes. Because the
     * fields are public, assigning them directly bypasses the builder's copy-on-write and any
     * cached size.
     */
    public String adId_ = "";
    public String adPosId_ = "";
    public String adTraceId_ = "";
    public String adUnitId_ = "";
    public String adFormat_ = "";
    public String adSource_ = "";
    public String adName_ = "";
    /**
     * Int fields go on the wire as int32 varints: values 0 to 127 take one byte after the tag,
     * while any negative value takes ten.
     */
    public int adStatus_;
    public String adTag_ = "";
    public int adClass_;
    public String adCreative_ = "";
    public String adDesc_ = "";
    public int adDuration_;
    public int adType_;
    public String adLink_ = "";
    public int adRank_;
    public String adLandingUrl_ = "";
    public String adDeeplink_ = "";
    public String adAppPkg_ = "";
    public String adSlot_ = "";
    public String adAction_ = "";
    public String adCategory_ = "";
    public String adBrand_ = "";
    public String adSubtitle_ = "";
    public int adVersion_;
    public String adTagLabel_ = "";
    public String adImage_ = "";
    public String adVideo_ = "";
    public int adDurationSec_;
    public int adWidth_;
    /**
     * Starts as the shared immutable empty list; addPrompt and the parser swap in a mutable copy
     * before the first add instead of writing into the shared one.
     */
    public Internal.ProtobufList<AdAppInfo> prompt_ = emptyProtobufList();

    /**
     * Wraps a message instance: each setter calls copyOnWrite and then assigns the field on that
     * instance, and each getter reads the same instance, so a getter sees every value set so far
     * on this builder. Only addPrompt returns the builder for chaining; the other setters return
     * nothing.
     */
    public static final class Builder
            extends GeneratedMessageLite.Builder<AdInfoProto, Builder>
            implements MessageLiteOrBuilder {
        public Builder() {
            // The builder begins by pointing at the frozen default; the first setter or addPrompt
            // replaces that with a writable copy.
            super(AdInfoProto.getDefaultInstance());
        }

        public final String getAdId() {
            // Builder getters delegate to the message getters, which return the stored field as
            // is.
            return instance.getAdId();
        }

        /**
         * Stores value as given, and "" clears the field since empty strings are not written. Pass
         * a non-null value: writeTo, getSerializedSize and merging all call isEmpty on it.
         */
        public final void setAdId(String value) {
            // Must run before the assignment, otherwise the write would land on the instance the
            // builder started from, which can be the shared default or a message already returned
            // by build.
            copyOnWrite();
            instance.adId_ = value;
        }

        public final String getAdPosId() {
            return instance.getAdPosId();
        }

        public final void setAdPosId(String value) {
            copyOnWrite();
            instance.adPosId_ = value;
        }

        public final String getAdTraceId() {
            return instance.getAdTraceId();
        }

        public final void setAdTraceId(String value) {
            copyOnWrite();
            instance.adTraceId_ = value;
        }

        public final String getAdUnitId() {
            return instance.getAdUnitId();
        }

        public final void setAdUnitId(String value) {
            copyOnWrite();
            instance.adUnitId_ = value;
        }

        public final String getAdFormat() {
            return instance.getAdFormat();
        }

        public final void setAdFormat(String value) {
            copyOnWrite();
            instance.adFormat_ = value;
        }

        public final String getAdSource() {
            return instance.getAdSource();
        }

        public final void setAdSource(String value) {
            copyOnWrite();
            instance.adSource_ = value;
        }

        public final String getAdName() {
            return instance.getAdName();
        }

        public final void setAdName(String value) {
            copyOnWrite();
            instance.adName_ = value;
        }

        public final int getAdStatus() {
            return instance.getAdStatus();
        }

        /**
         * Setting 0 is indistinguishable from never setting the field: writeTo omits it and a
         * reader gets 0 back either way. The same holds for every int setter.
         */
        public final void setAdStatus(int value) {
            copyOnWrite();
            instance.adStatus_ = value;
        }

        public final String getAdTag() {
            return instance.getAdTag();
        }

        public final void setAdTag(String value) {
            copyOnWrite();
            instance.adTag_ = value;
        }

        public final int getAdClass() {
            return instance.getAdClass();
        }

        public final void setAdClass(int value) {
            copyOnWrite();
            instance.adClass_ = value;
        }

        public final String getAdCreative() {
            return instance.getAdCreative();
        }

        public final void setAdCreative(String value) {
            copyOnWrite();
            instance.adCreative_ = value;
        }

        public final String getAdDesc() {
            return instance.getAdDesc();
        }

        public final void setAdDesc(String value) {
            copyOnWrite();
            instance.adDesc_ = value;
        }

        public final int getAdDuration() {
            return instance.getAdDuration();
        }

        public final void setAdDuration(int value) {
            copyOnWrite();
            instance.adDuration_ = value;
        }

        public final int getAdType() {
            return instance.getAdType();
        }

        public final void setAdType(int value) {
            copyOnWrite();
            instance.adType_ = value;
        }

        public final String getAdLink() {
            return instance.getAdLink();
        }

        public final void setAdLink(String value) {
            copyOnWrite();
            instance.adLink_ = value;
        }

        public final int getAdRank() {
            return instance.getAdRank();
        }

        public final void setAdRank(int value) {
            copyOnWrite();
            instance.adRank_ = value;
        }

        public final String getAdLandingUrl() {
            return instance.getAdLandingUrl();
        }

        public final void setAdLandingUrl(String value) {
            copyOnWrite();
            instance.adLandingUrl_ = value;
        }

        public final String getAdDeeplink() {
            return instance.getAdDeeplink();
        }

        public final void setAdDeeplink(String value) {
            copyOnWrite();
            instance.adDeeplink_ = value;
        }

        public final String getAdAppPkg() {
            return instance.getAdAppPkg();
        }

        public final void setAdAppPkg(String value) {
            copyOnWrite();
            instance.adAppPkg_ = value;
        }

        public final String getAdSlot() {
            return instance.getAdSlot();
        }

        public final void setAdSlot(String value) {
            copyOnWrite();
            instance.adSlot_ = value;
        }

        public final String getAdAction() {
            return instance.getAdAction();
        }

        public final void setAdAction(String value) {
            copyOnWrite();
            instance.adAction_ = value;
        }

        public final String getAdCategory() {
            return instance.getAdCategory();
        }

        public final void setAdCategory(String value) {
            copyOnWrite();
            instance.adCategory_ = value;
        }

        public final String getAdBrand() {
            return instance.getAdBrand();
        }

        public final void setAdBrand(String value) {
            copyOnWrite();
            instance.adBrand_ = value;
        }

        public final String getAdSubtitle() {
            return instance.getAdSubtitle();
        }

        public final void setAdSubtitle(String value) {
            copyOnWrite();
            instance.adSubtitle_ = value;
        }

        public final int getAdVersion() {
            return instance.getAdVersion();
        }

        public final void setAdVersion(int value) {
            copyOnWrite();
            instance.adVersion_ = value;
        }

        public final String getAdTagLabel() {
            return instance.getAdTagLabel();
        }

        public final void setAdTagLabel(String value) {
            copyOnWrite();
            instance.adTagLabel_ = value;
        }

        public final String getAdImage() {
            return instance.getAdImage();
        }

        public final void setAdImage(String value) {
            copyOnWrite();
            instance.adImage_ = value;
        }

        public final String getAdVideo() {
            return instance.getAdVideo();
        }

        public final void setAdVideo(String value) {
            copyOnWrite();
            instance.adVideo_ = value;
        }

        public final int getAdDurationSec() {
            return instance.getAdDurationSec();
        }

        public final void setAdDurationSec(int value) {
            copyOnWrite();
            instance.adDurationSec_ = value;
        }

        public final int getAdWidth() {
            return instance.getAdWidth();
        }

        public final void setAdWidth(int value) {
            copyOnWrite();
            instance.adWidth_ = value;
        }

        /**
         * Appends value after any earlier prompts; duplicates are kept, and list order becomes the
         * order of the field 31 entries on the wire. Returns this so calls can be chained.
         */
        public final Builder addPrompt(AdAppInfo value) {
            copyOnWrite();
            // A builder fresh from the default still holds the shared empty list, which cannot
            // grow; copying it first keeps the default's list empty.
            if (!instance.prompt_.isModifiable()) {
                instance.prompt_ = mutableCopy(instance.prompt_);
            }
            instance.prompt_.add(value);
            return this;
        }
    }

    static {
        // Runs once when the class is initialized, so DEFAULT_INSTANCE is set before any Builder
        // constructor or parser call can reach it.
        AdInfoProto defaultInstance = new AdInfoProto();
        DEFAULT_INSTANCE = defaultInstance;
        // Freezing the default makes its prompt list read-only through dynamicMethod case 3, so
        // code holding the default cannot add prompts to it.
        defaultInstance.makeImmutable();
    }

    /**
     * Returns the one shared frozen instance, never a new one.
     */
    public static AdInfoProto getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    /**
     * Each call gives an independent builder; two builders never share field storage, since each
     * copies before its first write.
     */
    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * Goes through dynamicMethod case 7, so every caller gets the same lazily created parser.
     */
    public static Parser<AdInfoProto> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    /**
     * Message getters return the raw field: an unset string field yields "" rather than null, and
     * an unset int field yields 0.
     */
    public String getAdId() {
        return adId_;
    }

    public String getAdPosId() {
        return adPosId_;
    }

    public String getAdTraceId() {
        return adTraceId_;
    }

    public String getAdUnitId() {
        return adUnitId_;
    }

    public String getAdFormat() {
        return adFormat_;
    }

    public String getAdSource() {
        return adSource_;
    }

    public String getAdName() {
        return adName_;
    }

    public int getAdStatus() {
        return adStatus_;
    }

    public String getAdTag() {
        return adTag_;
    }

    public int getAdClass() {
        return adClass_;
    }

    public String getAdCreative() {
        return adCreative_;
    }

    public String getAdDesc() {
        return adDesc_;
    }

    public int getAdDuration() {
        return adDuration_;
    }

    public int getAdType() {
        return adType_;
    }

    public String getAdLink() {
        return adLink_;
    }

    public int getAdRank() {
        return adRank_;
    }

    public String getAdLandingUrl() {
        return adLandingUrl_;
    }

    public String getAdDeeplink() {
        return adDeeplink_;
    }

    public String getAdAppPkg() {
        return adAppPkg_;
    }

    public String getAdSlot() {
        return adSlot_;
    }

    public String getAdAction() {
        return adAction_;
    }

    public String getAdCategory() {
        return adCategory_;
    }

    public String getAdBrand() {
        return adBrand_;
    }

    public String getAdSubtitle() {
        return adSubtitle_;
    }

    public int getAdVersion() {
        return adVersion_;
    }

    public String getAdTagLabel() {
        return adTagLabel_;
    }

    public String getAdImage() {
        return adImage_;
    }

    public String getAdVideo() {
        return adVideo_;
    }

    public int getAdDurationSec() {
        return adDurationSec_;
    }

    public int getAdWidth() {
        return adWidth_;
    }

    /**
     * Returns the backing list itself, not a copy; for the shared default this is the immutable
     * empty list.
     */
    public java.util.List<AdAppInfo> getPromptList() {
        return prompt_;
    }

    @Override
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke dynamicMethod, Object arg0, Object arg1) {
        // Picks the operation by the ordinal of MethodToInvoke, so each case number is tied to
        // that enum's declaration order; reordering its constants would silently route calls to
        // the wrong case.
        switch (dynamicMethod.ordinal()) {
            case 0:
                return DEFAULT_INSTANCE;
            case 1:
                // Merge step: for each field the visitor gets both messages' values and a flag for
                // each side saying whether it is set, meaning non-empty for strings and non-zero
                // for ints; the result is assigned back to this.
                GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
                AdInfoProto other = (AdInfoProto) arg1;
                this.adId_ = visitor.visitString(!this.adId_.isEmpty(), this.adId_, !other.adId_.isEmpty(), other.adId_);
                this.adPosId_ = visitor.visitString(!this.adPosId_.isEmpty(), this.adPosId_, !other.adPosId_.isEmpty(), other.adPosId_);
                this.adTraceId_ = visitor.visitString(!this.adTraceId_.isEmpty(), this.adTraceId_, !other.adTraceId_.isEmpty(), other.adTraceId_);
                this.adUnitId_ = visitor.visitString(!this.adUnitId_.isEmpty(), this.adUnitId_, !other.adUnitId_.isEmpty(), other.adUnitId_);
                this.adFormat_ = visitor.visitString(!this.adFormat_.isEmpty(), this.adFormat_, !other.adFormat_.isEmpty(), other.adFormat_);
                this.adSource_ = visitor.visitString(!this.adSource_.isEmpty(), this.adSource_, !other.adSource_.isEmpty(), other.adSource_);
                this.adName_ = visitor.visitString(!this.adName_.isEmpty(), this.adName_, !other.adName_.isEmpty(), other.adName_);
                this.adStatus_ = visitor.visitInt(this.adStatus_ != 0, this.adStatus_, other.adStatus_ != 0, other.adStatus_);
                this.adTag_ = visitor.visitString(!this.adTag_.isEmpty(), this.adTag_, !other.adTag_.isEmpty(), other.adTag_);
                this.adClass_ = visitor.visitInt(this.adClass_ != 0, this.adClass_, other.adClass_ != 0, other.adClass_);
                this.adCreative_ = visitor.visitString(!this.adCreative_.isEmpty(), this.adCreative_, !other.adCreative_.isEmpty(), other.adCreative_);
                this.adDesc_ = visitor.visitString(!this.adDesc_.isEmpty(), this.adDesc_, !other.adDesc_.isEmpty(), other.adDesc_);
                this.adDuration_ = visitor.visitInt(this.adDuration_ != 0, this.adDuration_, other.adDuration_ != 0, other.adDuration_);
                this.adType_ = visitor.visitInt(this.adType_ != 0, this.adType_, other.adType_ != 0, other.adType_);
                this.adLink_ = visitor.visitString(!this.adLink_.isEmpty(), this.adLink_, !other.adLink_.isEmpty(), other.adLink_);
                this.adRank_ = visitor.visitInt(this.adRank_ != 0, this.adRank_, other.adRank_ != 0, other.adRank_);
                this.adLandingUrl_ = visitor.visitString(!this.adLandingUrl_.isEmpty(), this.adLandingUrl_, !other.adLandingUrl_.isEmpty(), other.adLandingUrl_);
                this.adDeeplink_ = visitor.visitString(!this.adDeeplink_.isEmpty(), this.adDeeplink_, !other.adDeeplink_.isEmpty(), other.adDeeplink_);
                this.adAppPkg_ = visitor.visitString(!this.adAppPkg_.isEmpty(), this.adAppPkg_, !other.adAppPkg_.isEmpty(), other.adAppPkg_);
                this.adSlot_ = visitor.visitString(!this.adSlot_.isEmpty(), this.adSlot_, !other.adSlot_.isEmpty(), other.adSlot_);
                this.adAction_ = visitor.visitString(!this.adAction_.isEmpty(), this.adAction_, !other.adAction_.isEmpty(), other.adAction_);
                this.adCategory_ = visitor.visitString(!this.adCategory_.isEmpty(), this.adCategory_, !other.adCategory_.isEmpty(), other.adCategory_);
                this.adBrand_ = visitor.visitString(!this.adBrand_.isEmpty(), this.adBrand_, !other.adBrand_.isEmpty(), other.adBrand_);
                this.adSubtitle_ = visitor.visitString(!this.adSubtitle_.isEmpty(), this.adSubtitle_, !other.adSubtitle_.isEmpty(), other.adSubtitle_);
                this.adVersion_ = visitor.visitInt(this.adVersion_ != 0, this.adVersion_, other.adVersion_ != 0, other.adVersion_);
                this.adTagLabel_ = visitor.visitString(!this.adTagLabel_.isEmpty(), this.adTagLabel_, !other.adTagLabel_.isEmpty(), other.adTagLabel_);
                this.adImage_ = visitor.visitString(!this.adImage_.isEmpty(), this.adImage_, !other.adImage_.isEmpty(), other.adImage_);
                this.adVideo_ = visitor.visitString(!this.adVideo_.isEmpty(), this.adVideo_, !other.adVideo_.isEmpty(), other.adVideo_);
                this.adDurationSec_ = visitor.visitInt(this.adDurationSec_ != 0, this.adDurationSec_, other.adDurationSec_ != 0, other.adDurationSec_);
                this.adWidth_ = visitor.visitInt(this.adWidth_ != 0, this.adWidth_, other.adWidth_ != 0, other.adWidth_);
                // Lists carry no set flag; the visitor receives both lists whole.
                this.prompt_ = visitor.visitList(this.prompt_, other.prompt_);
                return this;
            case 2:
                // Parse step: reads tags from the stream into this object's fields until the input
                // ends.
                CodedInputStream input = (CodedInputStream) arg0;
                ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
                // The loop stops on tag 0 or on a tag that skipField refuses.
                boolean done = false;
                while (!done) {
                    try {
                        // A tag is the field number shifted left three bits, with the wire type in
                        // the low three bits, so each case label below identifies one field and
                        // its encoding.
                        int tag = input.readTag();
                        switch (tag) {
                            // readTag gives 0 once the input is exhausted, which ends the loop
                            // normally.
                            case 0:
                                done = true;
                                break;
                            // 10 is field 1 with wire type 2 (1 << 3 | 2), the length-delimited
                            // type used for strings; every length-delimited label follows that
                            // pattern, so 26 is field 3, and 250, used for the prompt messages, is
                            // field 31.
                            case 10:
                                // Each scalar case overwrites its field, so if a field occurs
                                // twice in the input the last value wins; fields absent from the
                                // input keep whatever this object held before.
                                this.adId_ = input.readString();
                                break;
                            case 18:
                                this.adPosId_ = input.readString();
                                break;
                            case 26:
                                this.adTraceId_ = input.readString();
                                break;
                            case 34:
                                this.adUnitId_ = input.readString();
                                break;
                            case 42:
                                this.adFormat_ = input.readString();
                                break;
                            case 50:
                                this.adSource_ = input.readString();
                                break;
                            case 58:
                                this.adName_ = input.readString();
                                break;
                            // 64 is field 8 with wire type 0 (8 << 3 | 0), the varint type used
                            // for int32; 80 is field 10 and 240 is field 30 in the same way.
                            case 64:
                                this.adStatus_ = input.readInt32();
                                break;
                            case 74:
                                this.adTag_ = input.readString();
                                break;
                            case 80:
                                this.adClass_ = input.readInt32();
                                break;
                            case 90:
                                this.adCreative_ = input.readString();
                                break;
                            case 98:
                                this.adDesc_ = input.readString();
                                break;
                            case 104:
                                this.adDuration_ = input.readInt32();
                                break;
                            case 112:
                                this.adType_ = input.readInt32();
                                break;
                            case 122:
                                this.adLink_ = input.readString();
                                break;
                            // 128 is field 16 as a varint; from here on the tags are 128 or more
                            // and so take two bytes on the wire.
                            case 128:
                                this.adRank_ = input.readInt32();
                                break;
                            case 138:
                                this.adLandingUrl_ = input.readString();
                                break;
                            case 146:
                                this.adDeeplink_ = input.readString();
                                break;
                            case 154:
                                this.adAppPkg_ = input.readString();
                                break;
                            case 162:
                                this.adSlot_ = input.readString();
                                break;
                            case 170:
                                this.adAction_ = input.readString();
                                break;
                            case 178:
                                this.adCategory_ = input.readString();
                                break;
                            case 186:
                                this.adBrand_ = input.readString();
                                break;
                            case 194:
                                this.adSubtitle_ = input.readString();
                                break;
                            case 200:
                                this.adVersion_ = input.readInt32();
                                break;
                            case 210:
                                this.adTagLabel_ = input.readString();
                                break;
                            case 218:
                                this.adImage_ = input.readString();
                                break;
                            case 226:
                                this.adVideo_ = input.readString();
                                break;
                            case 232:
                                this.adDurationSec_ = input.readInt32();
                                break;
                            case 240:
                                this.adWidth_ = input.readInt32();
                                break;
                            // Each prompt arrives as its own field 31 entry and is appended, so
                            // repeated entries build the list in input order rather than replacing
                            // it.
                            case 250:
                                if (!this.prompt_.isModifiable()) {
                                    this.prompt_ = mutableCopy(this.prompt_);
                                }
                                // The nested bytes are parsed with AdAppInfo's own parser and the
                                // same extension registry.
                                this.prompt_.add(input.readMessage(AdAppInfo.getDefaultInstance().getParserForType(), extensionRegistry));
                                break;
                            // Unknown fields are skipped, so input carrying extra fields still
                            // parses; skipField returns false for an end-group tag, which also
                            // ends the loop.
                            default:
                                if (!input.skipField(tag)) {
                                    done = true;
                                }
                                break;
                        }
                    } catch (InvalidProtocolBufferException e) {
                        throw new RuntimeException(e);
                    } catch (IOException e) {
                        // An IOException becomes an InvalidProtocolBufferException that keeps only
                        // its message text, and that is then wrapped the same way.
                        throw new RuntimeException(new InvalidProtocolBufferException(e.getMessage()));
                    }
                }
                // The fields just read stay in this object; the returned default is not the parsed
                // message.
                return DEFAULT_INSTANCE;
            case 3:
                // Freezing step: only the prompt list needs it, since String and int fields cannot
                // be changed in place.
                this.prompt_.makeImmutable();
                return null;
            case 4:
                // A fresh message with every field at its default.
                return new AdInfoProto();
            case 5:
                // A new builder, which starts from the default.
                return new Builder();
            case 6:
                return DEFAULT_INSTANCE;
            case 7:
                // Double-checked locking: the unsynchronized read keeps later calls cheap, and the
                // second check under the class lock stops two threads from each creating a parser.
                if (PARSER == null) {
                    synchronized (AdInfoProto.class) {
                        if (PARSER == null) {
                            PARSER = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                        }
                    }
                }
                return PARSER;
            default:
                // Any ordinal without a case ends here.
                throw new UnsupportedOperationException();
        }
    }

    /**
     * Writes fields in ascending field number and skips each empty string and each int equal to 0,
     * the same test getSerializedSize applies. The two methods must change together, since a
     * buffer sized by one is filled by the other.
     */
    @Override
    public final void writeTo(CodedOutputStream output) throws IOException {
        if (!this.adId_.isEmpty()) {
            output.writeString(1, this.adId_);
        }
        if (!this.adPosId_.isEmpty()) {
            output.writeString(2, this.adPosId_);
        }
        if (!this.adTraceId_.isEmpty()) {
            output.writeString(3, this.adTraceId_);
        }
        if (!this.adUnitId_.isEmpty()) {
            output.writeString(4, this.adUnitId_);
        }
        if (!this.adFormat_.isEmpty()) {
            output.writeString(5, this.adFormat_);
        }
        if (!this.adSource_.isEmpty()) {
            output.writeString(6, this.adSource_);
        }
        if (!this.adName_.isEmpty()) {
            output.writeString(7, this.adName_);
        }
        // An int of 0 is not written, so a reader cannot tell an explicit 0 from an unset field.
        if (this.adStatus_ != 0) {
            output.writeInt32(8, this.adStatus_);
        }
        if (!this.adTag_.isEmpty()) {
            output.writeString(9, this.adTag_);
        }
        if (this.adClass_ != 0) {
            output.writeInt32(10, this.adClass_);
        }
        if (!this.adCreative_.isEmpty()) {
            output.writeString(11, this.adCreative_);
        }
        if (!this.adDesc_.isEmpty()) {
            output.writeString(12, this.adDesc_);
        }
        if (this.adDuration_ != 0) {
            output.writeInt32(13, this.adDuration_);
        }
        if (this.adType_ != 0) {
            output.writeInt32(14, this.adType_);
        }
        if (!this.adLink_.isEmpty()) {
            output.writeString(15, this.adLink_);
        }
        if (this.adRank_ != 0) {
            output.writeInt32(16, this.adRank_);
        }
        if (!this.adLandingUrl_.isEmpty()) {
            output.writeString(17, this.adLandingUrl_);
        }
        if (!this.adDeeplink_.isEmpty()) {
            output.writeString(18, this.adDeeplink_);
        }
        if (!this.adAppPkg_.isEmpty()) {
            output.writeString(19, this.adAppPkg_);
        }
        if (!this.adSlot_.isEmpty()) {
            output.writeString(20, this.adSlot_);
        }
        if (!this.adAction_.isEmpty()) {
            output.writeString(21, this.adAction_);
        }
        if (!this.adCategory_.isEmpty()) {
            output.writeString(22, this.adCategory_);
        }
        if (!this.adBrand_.isEmpty()) {
            output.writeString(23, this.adBrand_);
        }
        if (!this.adSubtitle_.isEmpty()) {
            output.writeString(24, this.adSubtitle_);
        }
        if (this.adVersion_ != 0) {
            output.writeInt32(25, this.adVersion_);
        }
        if (!this.adTagLabel_.isEmpty()) {
            output.writeString(26, this.adTagLabel_);
        }
        if (!this.adImage_.isEmpty()) {
            output.writeString(27, this.adImage_);
        }
        if (!this.adVideo_.isEmpty()) {
            output.writeString(28, this.adVideo_);
        }
        if (this.adDurationSec_ != 0) {
            output.writeInt32(29, this.adDurationSec_);
        }
        if (this.adWidth_ != 0) {
            output.writeInt32(30, this.adWidth_);
        }
        // Each prompt is written as a separate field 31 entry with its own length prefix, in list
        // order; an empty list writes nothing.
        for (int i = 0; i < this.prompt_.size(); i++) {
            output.writeMessage(31, this.prompt_.get(i));
        }
    }

    @Override
    public final int getSerializedSize() {
        // memoizedSerializedSize holds -1 until the first computation and the cached total after
        // it. Later changes to the public fields are not counted, so set all fields before the
        // size is first requested.
        int size = this.memoizedSerializedSize;
        if (size != -1) {
            return size;
        }
        size = 0;
        // Example: adId_ "abc" costs 5 bytes: one for tag 10, one for the length 3, and three for
        // the UTF-8 text.
        if (!this.adId_.isEmpty()) {
            size += CodedOutputStream.computeStringSize(1, this.adId_);
        }
        if (!this.adPosId_.isEmpty()) {
            size += CodedOutputStream.computeStringSize(2, this.adPosId_);
        }
        if (!this.adTraceId_.isEmpty()) {
            size += CodedOutputStream.computeStringSize(3, this.adTraceId_);
        }
        if (!this.adUnitId_.isEmpty()) {
            size += CodedOutputStream.computeStringSize(4, this.adUnitId_);
        }
        if (!this.adFormat_.isEmpty()) {
            size += CodedOutputStream.computeStringSize(5, this.adFormat_);
        }
        if (!this.adSource_.isEmpty()) {
            size += CodedOutputStream.computeStringSize(6, this.adSource_);
        }
        if (!this.adName_.isEmpty()) {
            size += CodedOutputStream.computeStringSize(7, this.adName_);
        }
        // Example: adStatus_ -1 costs 11 bytes, one for tag 64 and ten for the sign-extended
        // varint, while adStatus_ 5 costs 2.
        if (this.adStatus_ != 0) {
            size += CodedOutputStream.computeInt32Size(8, this.adStatus_);
        }
        if (!this.adTag_.isEmpty()) {
            size += CodedOutputStream.computeStringSize(9, this.adTag_);
        }
        if (this.adClass_ != 0) {
            size += CodedOutputStream.computeInt32Size(10, this.adClass_);
        }
        if (!this.adCreative_.isEmpty()) {
            size += CodedOutputStream.computeStringSize(11, this.adCreative_);
        }
        if (!this.adDesc_.isEmpty()) {
            size += CodedOutputStream.computeStringSize(12, this.adDesc_);
        }
        if (this.adDuration_ != 0) {
            size += CodedOutputStream.computeInt32Size(13, this.adDuration_);
        }
        if (this.adType_ != 0) {
            size += CodedOutputStream.computeInt32Size(14, this.adType_);
        }
        if (!this.adLink_.isEmpty()) {
            size += CodedOutputStream.computeStringSize(15, this.adLink_);
        }
        // Example: adRank_ 1 costs 3 bytes, because tag 128 needs a two-byte varint before the
        // one-byte value.
        if (this.adRank_ != 0) {
            size += CodedOutputStream.computeInt32Size(16, this.adRank_);
        }
        if (!this.adLandingUrl_.isEmpty()) {
            size += CodedOutputStream.computeStringSize(17, this.adLandingUrl_);
        }
        if (!this.adDeeplink_.isEmpty()) {
            size += CodedOutputStream.computeStringSize(18, this.adDeeplink_);
        }
        if (!this.adAppPkg_.isEmpty()) {
            size += CodedOutputStream.computeStringSize(19, this.adAppPkg_);
        }
        if (!this.adSlot_.isEmpty()) {
            size += CodedOutputStream.computeStringSize(20, this.adSlot_);
        }
        if (!this.adAction_.isEmpty()) {
            size += CodedOutputStream.computeStringSize(21, this.adAction_);
        }
        if (!this.adCategory_.isEmpty()) {
            size += CodedOutputStream.computeStringSize(22, this.adCategory_);
        }
        if (!this.adBrand_.isEmpty()) {
            size += CodedOutputStream.computeStringSize(23, this.adBrand_);
        }
        if (!this.adSubtitle_.isEmpty()) {
            size += CodedOutputStream.computeStringSize(24, this.adSubtitle_);
        }
        if (this.adVersion_ != 0) {
            size += CodedOutputStream.computeInt32Size(25, this.adVersion_);
        }
        if (!this.adTagLabel_.isEmpty()) {
            size += CodedOutputStream.computeStringSize(26, this.adTagLabel_);
        }
        if (!this.adImage_.isEmpty()) {
            size += CodedOutputStream.computeStringSize(27, this.adImage_);
        }
        if (!this.adVideo_.isEmpty()) {
            size += CodedOutputStream.computeStringSize(28, this.adVideo_);
        }
        if (this.adDurationSec_ != 0) {
            size += CodedOutputStream.computeInt32Size(29, this.adDurationSec_);
        }
        if (this.adWidth_ != 0) {
            size += CodedOutputStream.computeInt32Size(30, this.adWidth_);
        }
        // Example: a prompt whose own encoding is 20 bytes adds 23: two bytes for tag 250, one for
        // the length 20, then the 20 bytes.
        for (int i = 0; i < this.prompt_.size(); i++) {
            size += CodedOutputStream.computeMessageSize(31, this.prompt_.get(i));
        }
        // Stored only after the full sum, so a second call returns the same total without walking
        // the fields again.
        this.memoizedSerializedSize = size;
        return size;
    }
}
