/*
 * Holds one ad report as a protobuf-lite message with seventeen nested message fields, each kept
 * in a public field that is null when unset. Reports are assembled through the nested Builder,
 * whose setters assign into a working instance after copyOnWrite, and are read through getters
 * that return each field type's default instance in place of null. dynamicMethod dispatches the
 * base class's generic operations by ordinal: it hands out the default instance, a builder, the
 * parser or a fresh instance, combines fields through a visitor, and parses a CodedInputStream tag
 * by tag. writeTo and getSerializedSize emit and measure the same non-null fields in field-number
 * order 1 to 17, and the size is cached after its first computation.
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
 * The whole ad report in the PB mode (MADReportObj.toProto; MadReportBatcher sends a list of them):
 * one message per section.
 * Field numbers follow the order MADReportObj.toProto sets the fields (a guess: the real numbers are
 * not in this tree). No presence bits: 0, 0.0 and "" count as unset and are never written.
 */
public final class MADReportProto extends GeneratedMessageLite<MADReportProto, MADReportProto.Builder>
        implements MessageLiteOrBuilder {
    /**
     * Shared empty report, built once in the static block with every field null and then frozen
     * with makeImmutable; dynamicMethod returns it from several branches and builders start from
     * it, so it must never be modified.
     */
    public static final MADReportProto DEFAULT_INSTANCE;
    /**
     * Created lazily by dynamicMethod ordinal 7 under a lock on the class; volatile lets the
     * unlocked null test in that branch see a fully constructed parser published by another
     * thread.
     */
    public static volatile GeneratedMessageLite.DefaultInstanceBasedParser<MADReportProto> PARSER = null;
    /**
     * Each of these seventeen fields is null until set, and null means absent: writeTo and
     * getSerializedSize skip it and the matching getter returns the type's default instance.
     * Declaration order matches the field numbers 1 to 17 written on the wire and the parse tags
     * 10 to 138 in steps of 8.
     */
    public CommonInfoProto common_;
    public PlacementProto placement_;
    public DeviceInfoProto device_;
    public CollectionUtils software_;
    public LocationProto location_;
    public Summary user_;
    public AppInfo2 context_;
    public AdInfoProto adinfo_;
    public ThreeStringMessage app_;
    public RewardInfo action_;
    public StatsInfo ecpm_;
    public ItemInfo experiment_;
    public FourStringMessage ams_;
    public IntConfig control_;
    public CounterSnapshot videoSeeInfo_;
    public CounterInfo position_;
    public SimpleMessage interactive_;

    /**
     * Mutable front end for assembling a report: getters read the builder's working instance and
     * setters replace one field on it; passing null to a setter clears that field, so it is then
     * left out of the output.
     */
    public static final class Builder
            extends GeneratedMessageLite.Builder<MADReportProto, Builder>
            implements MessageLiteOrBuilder {
        /**
         * Starts from the frozen default instance; every setter calls copyOnWrite before
         * assigning, so that shared object is not the one written to.
         */
        public Builder() {
            super(MADReportProto.getDefaultInstance());
        }

        /**
         * Goes through the message getter, so an unset field comes back as the default
         * CommonInfoProto; here an unset field and an explicitly set empty message cannot be told
         * apart.
         */
        public final CommonInfoProto getCommon() {
            return instance.getCommon();
        }

        /**
         * copyOnWrite must come before the assignment; the same pattern repeats in each setter
         * below, and a setter for any new field needs it too.
         */
        public final void setCommon(CommonInfoProto value) {
            copyOnWrite();
            instance.common_ = value;
        }

        public final PlacementProto getPlacement() {
            return instance.getPlacement();
        }

        public final void setPlacement(PlacementProto value) {
            copyOnWrite();
            instance.placement_ = value;
        }

        public final DeviceInfoProto getDevice() {
            return instance.getDevice();
        }

        public final void setDevice(DeviceInfoProto value) {
            copyOnWrite();
            instance.device_ = value;
        }

        public final CollectionUtils getSoftware() {
            return instance.getSoftware();
        }

        public final void setSoftware(CollectionUtils value) {
            copyOnWrite();
            instance.software_ = value;
        }

        public final LocationProto getLocation() {
            return instance.getLocation();
        }

        public final void setLocation(LocationProto value) {
            copyOnWrite();
            instance.location_ = value;
        }

        public final Summary getUser() {
            return instance.getUser();
        }

        public final void setUser(Summary value) {
            copyOnWrite();
            instance.user_ = value;
        }

        public final AppInfo2 getContext() {
            return instance.getContext();
        }

        public final void setContext(AppInfo2 value) {
            copyOnWrite();
            instance.context_ = value;
        }

        public final AdInfoProto getAdinfo() {
            return instance.getAdinfo();
        }

        public final void setAdinfo(AdInfoProto value) {
            copyOnWrite();
            instance.adinfo_ = value;
        }

        public final ThreeStringMessage getApp() {
            return instance.getApp();
        }

        public final void setApp(ThreeStringMessage value) {
            copyOnWrite();
            instance.app_ = value;
        }

        public final RewardInfo getAction() {
            return instance.getAction();
        }

        public final void setAction(RewardInfo value) {
            copyOnWrite();
            instance.action_ = value;
        }

        public final StatsInfo getEcpm() {
            return instance.getEcpm();
        }

        public final void setEcpm(StatsInfo value) {
            copyOnWrite();
            instance.ecpm_ = value;
        }

        public final ItemInfo getExperiment() {
            return instance.getExperiment();
        }

        public final void setExperiment(ItemInfo value) {
            copyOnWrite();
            instance.experiment_ = value;
        }

        public final FourStringMessage getAms() {
            return instance.getAms();
        }

        public final void setAms(FourStringMessage value) {
            copyOnWrite();
            instance.ams_ = value;
        }

        public final IntConfig getControl() {
            return instance.getControl();
        }

        public final void setControl(IntConfig value) {
            copyOnWrite();
            instance.control_ = value;
        }

        public final CounterSnapshot getVideoSeeInfo() {
            return instance.getVideoSeeInfo();
        }

        public final void setVideoSeeInfo(CounterSnapshot value) {
            copyOnWrite();
            instance.videoSeeInfo_ = value;
        }

        public final CounterInfo getPosition() {
            return instance.getPosition();
        }

        public final void setPosition(CounterInfo value) {
            copyOnWrite();
            instance.position_ = value;
        }

        public final SimpleMessage getInteractive() {
            return instance.getInteractive();
        }

        /**
         * Last of the seventeen setters; adding a field means a getter and setter pair here plus
         * matching entries in dynamicMethod ordinals 1 and 2, writeTo and getSerializedSize.
         */
        public final void setInteractive(SimpleMessage value) {
            copyOnWrite();
            instance.interactive_ = value;
        }
    }

    static {
        // Created with every field null, so the default report serializes to zero bytes.
        MADReportProto defaultInstance = new MADReportProto();
        DEFAULT_INSTANCE = defaultInstance;
        // Marks the shared default read-only; builders and the parser are both built from this
        // object.
        defaultInstance.makeImmutable();
    }

    public static MADReportProto getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    /**
     * Each call returns a new Builder starting from the default instance; builders are not shared
     * between callers.
     */
    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * Returns the parser the base class obtains for DEFAULT_INSTANCE; within this class the parser
     * is only created in dynamicMethod ordinal 7, which builds one shared PARSER lazily.
     */
    public static Parser<MADReportProto> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    /**
     * Null-safe read: an unset field yields CommonInfoProto's default instance, so callers can
     * chain getters without null checks; the sixteen getters that follow behave the same way for
     * their own types.
     */
    public CommonInfoProto getCommon() {
        return common_ == null ? CommonInfoProto.getDefaultInstance() : common_;
    }

    public PlacementProto getPlacement() {
        return placement_ == null ? PlacementProto.getDefaultInstance() : placement_;
    }

    public DeviceInfoProto getDevice() {
        return device_ == null ? DeviceInfoProto.getDefaultInstance() : device_;
    }

    public CollectionUtils getSoftware() {
        return software_ == null ? CollectionUtils.getDefaultInstance() : software_;
    }

    public LocationProto getLocation() {
        return location_ == null ? LocationProto.getDefaultInstance() : location_;
    }

    public Summary getUser() {
        return user_ == null ? Summary.getDefaultInstance() : user_;
    }

    public AppInfo2 getContext() {
        return context_ == null ? AppInfo2.getDefaultInstance() : context_;
    }

    public AdInfoProto getAdinfo() {
        return adinfo_ == null ? AdInfoProto.getDefaultInstance() : adinfo_;
    }

    public ThreeStringMessage getApp() {
        return app_ == null ? ThreeStringMessage.getDefaultInstance() : app_;
    }

    public RewardInfo getAction() {
        return action_ == null ? RewardInfo.getDefaultInstance() : action_;
    }

    public StatsInfo getEcpm() {
        return ecpm_ == null ? StatsInfo.getDefaultInstance() : ecpm_;
    }

    public ItemInfo getExperiment() {
        return experiment_ == null ? ItemInfo.getDefaultInstance() : experiment_;
    }

    public FourStringMessage getAms() {
        return ams_ == null ? FourStringMessage.getDefaultInstance() : ams_;
    }

    public IntConfig getControl() {
        return control_ == null ? IntConfig.getDefaultInstance() : control_;
    }

    public CounterSnapshot getVideoSeeInfo() {
        return videoSeeInfo_ == null ? CounterSnapshot.getDefaultInstance() : videoSeeInfo_;
    }

    public CounterInfo getPosition() {
        return position_ == null ? CounterInfo.getDefaultInstance() : position_;
    }

    public SimpleMessage getInteractive() {
        return interactive_ == null ? SimpleMessage.getDefaultInstance() : interactive_;
    }

    /**
     * Single dispatch point the base class uses for its generic operations; the ordinal of
     * dynamicMethod picks the branch, so the case numbers must stay aligned with that enum's
     * declaration order.
     */
    @Override
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke dynamicMethod, Object arg0, Object arg1) {
        switch (dynamicMethod.ordinal()) {
            // Returns the non-null default instance without inspecting any field of this report.
            case 0:
                return DEFAULT_INSTANCE;
            case 1:
                // arg0 is the visitor and arg1 the report to pair with; each field is replaced by
                // whatever the visitor returns for the pair of this value and other's value, and a
                // field left out of this list would be ignored by that operation.
                GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
                MADReportProto other = (MADReportProto) arg1;
                // Each line touches one field only, so the order of these lines does not change
                // the result.
                this.common_ = (CommonInfoProto) visitor.visitMessage(this.common_, other.common_);
                this.placement_ = (PlacementProto) visitor.visitMessage(this.placement_, other.placement_);
                this.device_ = (DeviceInfoProto) visitor.visitMessage(this.device_, other.device_);
                this.software_ = (CollectionUtils) visitor.visitMessage(this.software_, other.software_);
                this.location_ = (LocationProto) visitor.visitMessage(this.location_, other.location_);
                this.user_ = (Summary) visitor.visitMessage(this.user_, other.user_);
                this.context_ = (AppInfo2) visitor.visitMessage(this.context_, other.context_);
                this.adinfo_ = (AdInfoProto) visitor.visitMessage(this.adinfo_, other.adinfo_);
                this.app_ = (ThreeStringMessage) visitor.visitMessage(this.app_, other.app_);
                this.action_ = (RewardInfo) visitor.visitMessage(this.action_, other.action_);
                this.ecpm_ = (StatsInfo) visitor.visitMessage(this.ecpm_, other.ecpm_);
                this.experiment_ = (ItemInfo) visitor.visitMessage(this.experiment_, other.experiment_);
                this.ams_ = (FourStringMessage) visitor.visitMessage(this.ams_, other.ams_);
                this.control_ = (IntConfig) visitor.visitMessage(this.control_, other.control_);
                this.videoSeeInfo_ = (CounterSnapshot) visitor.visitMessage(this.videoSeeInfo_, other.videoSeeInfo_);
                this.position_ = (CounterInfo) visitor.visitMessage(this.position_, other.position_);
                this.interactive_ = (SimpleMessage) visitor.visitMessage(this.interactive_, other.interactive_);
                return this;
            // Reads wire data from arg0 into this instance, field by field in whatever order they
            // arrive, until the input ends or an end-group tag is met.
            case 2:
                // The extension registry in arg1 is only passed on to the nested parsers through
                // readMessage.
                CodedInputStream input = (CodedInputStream) arg0;
                ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
                // done is set only by tag 0 or by skipField returning false, so the loop reads as
                // many fields as the stream holds.
                boolean done = false;
                while (!done) {
                    try {
                        // A tag packs the field number and wire type as number times 8 plus type;
                        // readTag returns 0 once the input is exhausted.
                        int tag = input.readTag();
                        switch (tag) {
                            case 0:
                                done = true;
                                break;
                            // Tag 10 is field 1 with wire type 2, a length-delimited nested
                            // message: 1 × 8 + 2 = 10.
                            case 10: {
                                // If common_ already holds a value, its contents are captured in a
                                // builder first, so a second occurrence of field 1 merges into the
                                // earlier one instead of replacing it; each case below repeats
                                // this.
                                CommonInfoProto.Builder sub = this.common_ != null ? (CommonInfoProto.Builder) this.common_.toBuilder() : null;
                                // readMessage reads a varint length prefix and hands exactly that
                                // many bytes to the nested type's parser.
                                this.common_ = input.readMessage(CommonInfoProto.getDefaultInstance().getParserForType(), extensionRegistry);
                                // With an earlier value present, the freshly read message is
                                // merged over the captured builder and the combined result stored;
                                // with none, the read message is kept as it is.
                                if (sub != null) {
                                    sub.mergeFrom(this.common_);
                                    this.common_ = (CommonInfoProto) sub.buildPartial();
                                }
                                break;
                            }
                            case 18: {
                                PlacementProto.Builder sub = this.placement_ != null ? (PlacementProto.Builder) this.placement_.toBuilder() : null;
                                this.placement_ = input.readMessage(PlacementProto.getDefaultInstance().getParserForType(), extensionRegistry);
                                if (sub != null) {
                                    sub.mergeFrom(this.placement_);
                                    this.placement_ = (PlacementProto) sub.buildPartial();
                                }
                                break;
                            }
                            case 26: {
                                DeviceInfoProto.Builder sub = this.device_ != null ? (DeviceInfoProto.Builder) this.device_.toBuilder() : null;
                                this.device_ = input.readMessage(DeviceInfoProto.getDefaultInstance().getParserForType(), extensionRegistry);
                                if (sub != null) {
                                    sub.mergeFrom(this.device_);
                                    this.device_ = (DeviceInfoProto) sub.buildPartial();
                                }
                                break;
                            }
                            case 34: {
                                CollectionUtils.Builder sub = this.software_ != null ? (CollectionUtils.Builder) this.software_.toBuilder() : null;
                                this.software_ = input.readMessage(CollectionUtils.getDefaultInstance().getParserForType(), extensionRegistry);
                                if (sub != null) {
                                    sub.mergeFrom(this.software_);
                                    this.software_ = (CollectionUtils) sub.buildPartial();
                                }
                                break;
                            }
                            case 42: {
                                LocationProto.Builder sub = this.location_ != null ? (LocationProto.Builder) this.location_.toBuilder() : null;
                                this.location_ = input.readMessage(LocationProto.getDefaultInstance().getParserForType(), extensionRegistry);
                                if (sub != null) {
                                    sub.mergeFrom(this.location_);
                                    this.location_ = (LocationProto) sub.buildPartial();
                                }
                                break;
                            }
                            case 50: {
                                Summary.Builder sub = this.user_ != null ? (Summary.Builder) this.user_.toBuilder() : null;
                                this.user_ = input.readMessage(Summary.getDefaultInstance().getParserForType(), extensionRegistry);
                                if (sub != null) {
                                    sub.mergeFrom(this.user_);
                                    this.user_ = (Summary) sub.buildPartial();
                                }
                                break;
                            }
                            case 58: {
                                AppInfo2.Builder sub = this.context_ != null ? (AppInfo2.Builder) this.context_.toBuilder() : null;
                                this.context_ = input.readMessage(AppInfo2.getDefaultInstance().getParserForType(), extensionRegistry);
                                if (sub != null) {
                                    sub.mergeFrom(this.context_);
                                    this.context_ = (AppInfo2) sub.buildPartial();
                                }
                                break;
                            }
                            case 66: {
                                AdInfoProto.Builder sub = this.adinfo_ != null ? (AdInfoProto.Builder) this.adinfo_.toBuilder() : null;
                                this.adinfo_ = input.readMessage(AdInfoProto.getDefaultInstance().getParserForType(), extensionRegistry);
                                if (sub != null) {
                                    sub.mergeFrom(this.adinfo_);
                                    this.adinfo_ = (AdInfoProto) sub.buildPartial();
                                }
                                break;
                            }
                            case 74: {
                                ThreeStringMessage.Builder sub = this.app_ != null ? (ThreeStringMessage.Builder) this.app_.toBuilder() : null;
                                this.app_ = input.readMessage(ThreeStringMessage.getDefaultInstance().getParserForType(), extensionRegistry);
                                if (sub != null) {
                                    sub.mergeFrom(this.app_);
                                    this.app_ = (ThreeStringMessage) sub.buildPartial();
                                }
                                break;
                            }
                            case 82: {
                                RewardInfo.Builder sub = this.action_ != null ? (RewardInfo.Builder) this.action_.toBuilder() : null;
                                this.action_ = input.readMessage(RewardInfo.getDefaultInstance().getParserForType(), extensionRegistry);
                                if (sub != null) {
                                    sub.mergeFrom(this.action_);
                                    this.action_ = (RewardInfo) sub.buildPartial();
                                }
                                break;
                            }
                            case 90: {
                                StatsInfo.Builder sub = this.ecpm_ != null ? (StatsInfo.Builder) this.ecpm_.toBuilder() : null;
                                this.ecpm_ = input.readMessage(StatsInfo.getDefaultInstance().getParserForType(), extensionRegistry);
                                if (sub != null) {
                                    sub.mergeFrom(this.ecpm_);
                                    this.ecpm_ = (StatsInfo) sub.buildPartial();
                                }
                                break;
                            }
                            case 98: {
                                ItemInfo.Builder sub = this.experiment_ != null ? (ItemInfo.Builder) this.experiment_.toBuilder() : null;
                                this.experiment_ = input.readMessage(ItemInfo.getDefaultInstance().getParserForType(), extensionRegistry);
                                if (sub != null) {
                                    sub.mergeFrom(this.experiment_);
                                    this.experiment_ = (ItemInfo) sub.buildPartial();
                                }
                                break;
                            }
                            case 106: {
                                FourStringMessage.Builder sub = this.ams_ != null ? (FourStringMessage.Builder) this.ams_.toBuilder() : null;
                                this.ams_ = input.readMessage(FourStringMessage.getDefaultInstance().getParserForType(), extensionRegistry);
                                if (sub != null) {
                                    sub.mergeFrom(this.ams_);
                                    this.ams_ = (FourStringMessage) sub.buildPartial();
                                }
                                break;
                            }
                            case 114: {
                                IntConfig.Builder sub = this.control_ != null ? (IntConfig.Builder) this.control_.toBuilder() : null;
                                this.control_ = input.readMessage(IntConfig.getDefaultInstance().getParserForType(), extensionRegistry);
                                if (sub != null) {
                                    sub.mergeFrom(this.control_);
                                    this.control_ = (IntConfig) sub.buildPartial();
                                }
                                break;
                            }
                            case 122: {
                                CounterSnapshot.Builder sub = this.videoSeeInfo_ != null ? (CounterSnapshot.Builder) this.videoSeeInfo_.toBuilder() : null;
                                this.videoSeeInfo_ = input.readMessage(CounterSnapshot.getDefaultInstance().getParserForType(), extensionRegistry);
                                if (sub != null) {
                                    sub.mergeFrom(this.videoSeeInfo_);
                                    this.videoSeeInfo_ = (CounterSnapshot) sub.buildPartial();
                                }
                                break;
                            }
                            // Field 16 gives tag 16 × 8 + 2 = 130, the first tag here above 127,
                            // so this field's tag takes two varint bytes on the wire.
                            case 130: {
                                CounterInfo.Builder sub = this.position_ != null ? (CounterInfo.Builder) this.position_.toBuilder() : null;
                                this.position_ = input.readMessage(CounterInfo.getDefaultInstance().getParserForType(), extensionRegistry);
                                if (sub != null) {
                                    sub.mergeFrom(this.position_);
                                    this.position_ = (CounterInfo) sub.buildPartial();
                                }
                                break;
                            }
                            // Tag 138 = 17 × 8 + 2, the highest field number this message reads.
                            case 138: {
                                SimpleMessage.Builder sub = this.interactive_ != null ? (SimpleMessage.Builder) this.interactive_.toBuilder() : null;
                                this.interactive_ = input.readMessage(SimpleMessage.getDefaultInstance().getParserForType(), extensionRegistry);
                                if (sub != null) {
                                    sub.mergeFrom(this.interactive_);
                                    this.interactive_ = (SimpleMessage) sub.buildPartial();
                                }
                                break;
                            }
                            // Any other tag, including a known field number with an unexpected
                            // wire type such as tag 8 (field 1, type 0), is skipped rather than
                            // rejected.
                            default:
                                // skipField returns false for an end-group tag, which ends the
                                // loop the same way tag 0 does.
                                if (!input.skipField(tag)) {
                                    done = true;
                                }
                                break;
                        }
                    } catch (InvalidProtocolBufferException e) {
                        // Parse errors escape as unchecked exceptions wrapping the original
                        // InvalidProtocolBufferException, since dynamicMethod declares no checked
                        // exceptions.
                        throw new RuntimeException(e);
                    } catch (IOException e) {
                        // Other I/O failures are first turned into an
                        // InvalidProtocolBufferException carrying the same message, so code
                        // unwrapping the cause sees a single exception type.
                        throw new RuntimeException(new InvalidProtocolBufferException(e.getMessage()));
                    }
                }
                // Parsed values are stored on this instance's fields; this branch itself returns
                // DEFAULT_INSTANCE.
                return DEFAULT_INSTANCE;
            // Has nothing to do for this message and returns null.
            case 3:
                return null;
            // A new report with every field null.
            case 4:
                return new MADReportProto();
            // A new Builder starting from the default instance.
            case 5:
                return new Builder();
            // Returns the shared default, as ordinal 0 does.
            case 6:
                return DEFAULT_INSTANCE;
            case 7:
                // Double-checked creation: the unlocked test keeps later calls free of locking,
                // and the second test inside the lock stops two threads that both saw null from
                // each building a parser.
                if (PARSER == null) {
                    synchronized (MADReportProto.class) {
                        if (PARSER == null) {
                            // Built around DEFAULT_INSTANCE, which is why the static block has to
                            // run before any parser is requested.
                            PARSER = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                        }
                    }
                }
                return PARSER;
            // Ordinals above 7 have no meaning for this class and fail loudly.
            default:
                throw new UnsupportedOperationException();
        }
    }

    /**
     * Writes each non-null field as a length-delimited message in ascending field number; an unset
     * field contributes no bytes, while a field set to an empty message still writes its tag and a
     * zero length.
     */
    @Override
    public final void writeTo(CodedOutputStream output) throws IOException {
        if (this.common_ != null) {
            // The field is already known to be non-null here, so getCommon returns common_ itself
            // rather than a default.
            output.writeMessage(1, getCommon());
        }
        if (this.placement_ != null) {
            output.writeMessage(2, getPlacement());
        }
        if (this.device_ != null) {
            output.writeMessage(3, getDevice());
        }
        if (this.software_ != null) {
            output.writeMessage(4, getSoftware());
        }
        if (this.location_ != null) {
            output.writeMessage(5, getLocation());
        }
        if (this.user_ != null) {
            output.writeMessage(6, getUser());
        }
        if (this.context_ != null) {
            output.writeMessage(7, getContext());
        }
        if (this.adinfo_ != null) {
            output.writeMessage(8, getAdinfo());
        }
        if (this.app_ != null) {
            output.writeMessage(9, getApp());
        }
        if (this.action_ != null) {
            output.writeMessage(10, getAction());
        }
        if (this.ecpm_ != null) {
            output.writeMessage(11, getEcpm());
        }
        if (this.experiment_ != null) {
            output.writeMessage(12, getExperiment());
        }
        if (this.ams_ != null) {
            output.writeMessage(13, getAms());
        }
        if (this.control_ != null) {
            output.writeMessage(14, getControl());
        }
        if (this.videoSeeInfo_ != null) {
            output.writeMessage(15, getVideoSeeInfo());
        }
        if (this.position_ != null) {
            output.writeMessage(16, getPosition());
        }
        // Field 17 is written last; getSerializedSize must test the same null condition for each
        // field, or the size it reports would not match the bytes written here.
        if (this.interactive_ != null) {
            output.writeMessage(17, getInteractive());
        }
    }

    /**
     * Returns the byte count writeTo will produce and caches it in memoizedSerializedSize; once
     * cached the value is returned without looking at the fields again, so fields must not change
     * after the first call.
     */
    @Override
    public final int getSerializedSize() {
        int size = this.memoizedSerializedSize;
        // -1 marks a size that has not been computed yet.
        if (size != -1) {
            return size;
        }
        // Each set field costs its tag bytes, a varint length and the nested size: a field 1
        // message of 5 bytes adds 1 + 1 + 5 = 7, and an empty message set on field 16 adds 2 + 1 +
        // 0 = 3.
        size = 0;
        if (this.common_ != null) {
            size += CodedOutputStream.computeMessageSize(1, getCommon());
        }
        if (this.placement_ != null) {
            size += CodedOutputStream.computeMessageSize(2, getPlacement());
        }
        if (this.device_ != null) {
            size += CodedOutputStream.computeMessageSize(3, getDevice());
        }
        if (this.software_ != null) {
            size += CodedOutputStream.computeMessageSize(4, getSoftware());
        }
        if (this.location_ != null) {
            size += CodedOutputStream.computeMessageSize(5, getLocation());
        }
        if (this.user_ != null) {
            size += CodedOutputStream.computeMessageSize(6, getUser());
        }
        if (this.context_ != null) {
            size += CodedOutputStream.computeMessageSize(7, getContext());
        }
        if (this.adinfo_ != null) {
            size += CodedOutputStream.computeMessageSize(8, getAdinfo());
        }
        if (this.app_ != null) {
            size += CodedOutputStream.computeMessageSize(9, getApp());
        }
        if (this.action_ != null) {
            size += CodedOutputStream.computeMessageSize(10, getAction());
        }
        if (this.ecpm_ != null) {
            size += CodedOutputStream.computeMessageSize(11, getEcpm());
        }
        if (this.experiment_ != null) {
            size += CodedOutputStream.computeMessageSize(12, getExperiment());
        }
        if (this.ams_ != null) {
            size += CodedOutputStream.computeMessageSize(13, getAms());
        }
        if (this.control_ != null) {
            size += CodedOutputStream.computeMessageSize(14, getControl());
        }
        if (this.videoSeeInfo_ != null) {
            size += CodedOutputStream.computeMessageSize(15, getVideoSeeInfo());
        }
        if (this.position_ != null) {
            size += CodedOutputStream.computeMessageSize(16, getPosition());
        }
        if (this.interactive_ != null) {
            size += CodedOutputStream.computeMessageSize(17, getInteractive());
        }
        // Stored only after every field has been counted, so a partly summed value is never
        // cached.
        this.memoizedSerializedSize = size;
        return size;
    }
}
