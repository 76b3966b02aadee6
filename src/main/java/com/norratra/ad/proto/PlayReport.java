/*
 * Holds one playback report as a protocol-buffer-lite message and converts it to and from the
 * protobuf wire format. Each singular field has one presence bit, kept in bitField0_ and then
 * bitField1_. writeTo and getSerializedSize emit only fields whose bit is set, plus every element
 * of the repeated lists. dynamicMethod serves the runtime's generic operations: merging, parsing,
 * freezing lists, and creating instances, builders and the parser. Builder edits a private copy
 * through copyOnWrite, and its setters set a value together with its presence bit.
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
 * Immutable once built; all mutation goes through Builder, or through the parse and merge branches
 * of dynamicMethod on a fresh instance.
 */
public final class PlayReport extends GeneratedMessageLite<PlayReport, PlayReport.Builder> implements MessageLiteOrBuilder {
  /**
   * Created lazily by the parser branch of dynamicMethod under double-checked locking; volatile
   * makes the fully built parser visible to other threads.
   */
  public static volatile DefaultInstanceBasedParser<PlayReport> PARSER;
  /**
   * Shared, empty template message: the builder starts from it, and the parser-creation and
   * fallback branches of dynamicMethod return it.
   */
  public static final PlayReport DEFAULT_INSTANCE = new PlayReport();

  /**
   * Presence bits for the first 32 singular fields in declaration order, eventTime_ at 0x1 through
   * playbackRate_ at 0x80000000. A set bit means the field is written even when its value equals
   * the default.
   */
  public int bitField0_;
  /**
   * Presence bits for the remaining singular fields, volume_ at 0x1 through timeOffset_ at 0x1000.
   * Repeated fields have no bit; an empty list simply writes nothing.
   */
  public int bitField1_;
  public long eventTime_;
  public int sourceType_;
  public String requestId_ = "";
  public int adType_;
  public String placementId_ = "";
  public String sessionId_ = "";
  public String deviceModel_ = "";
  public int networkType_;
  /**
   * Defaults to 1, not 0, so an unset formatVersion_ reads as 1 but is still not serialized,
   * because its bit 0x100 is clear.
   */
  public int formatVersion_ = 1;
  /**
   * Starts as the shared immutable empty list; the parser swaps in a mutable copy before the first
   * add, so the shared list is never altered.
   */
  public Internal.ProtobufList<String> tags_ = emptyProtobufList();
  public int positionIndex_;
  public int playedMs_;
  public int bufferCount_;
  public int errorCode_;
  public int retryCount_;
  public Internal.ProtobufList<String> extras_ = emptyProtobufList();
  public String appVersionName_ = "";
  public int osType_;
  public long clientTimestamp_;
  public String osName_ = "";
  public int channelId_;
  public String cdnHost_ = "";
  public int quality_;
  public String trackIdText_ = "";
  public String pageUrl_ = "";
  /**
   * Primitive long list, which avoids boxing; it is filled by both the unpacked and the packed
   * parse branches of field 35.
   */
  public Internal.LongList sampleTimes_ = emptyLongList();
  public Internal.ProtobufList<String> urls_ = emptyProtobufList();
  public int bitrate_;
  public long startOffset_;
  public long endOffset_;
  public int latencyMs_;
  public int stallCount_;
  public String infoText_ = "";
  public int seekCount_;
  public String sceneName_ = "";
  public int playbackRate_;
  public int volume_;
  public int batteryLevel_;
  public String deviceBrand_ = "";
  public int fps_;
  public int cpuUsage_;
  public String processName_ = "";
  public String countryCode_ = "";
  public String language_ = "";
  public int screenDensity_;
  public boolean isForeground_;
  public Internal.IntList eventTypes_ = emptyIntList();
  /**
   * Nested messages, each written and parsed as a length-delimited field 57 using MetricsRecord's
   * own encoding.
   */
  public Internal.ProtobufList<MetricsRecord> subRecords_ = emptyProtobufList();
  public String sdkVersion_ = "";
  public int retryIndex_;
  public long timeOffset_;

  static {
    // Freezes the template's lists so that no caller can append to the lists of the shared default
    // instance.
    DEFAULT_INSTANCE.makeImmutable();
  }

  @Override
  public final void writeTo(CodedOutputStream output) throws IOException {
    // Worked example: eventTime_ = 300 with bit 0x1 set writes the tag byte 0x08 and then the
    // two-byte varint 0xAC 0x02.
    if (((bitField0_ & 0x00000001) == 0x00000001)) {
      output.writeInt64(1, eventTime_);
    }
    if (((bitField0_ & 0x00000002) == 0x00000002)) {
      output.writeInt32(2, sourceType_);
    }
    if (((bitField0_ & 0x00000004) == 0x00000004)) {
      output.writeString(9, requestId_);
    }
    if (((bitField0_ & 0x00000008) == 0x00000008)) {
      output.writeInt32(10, adType_);
    }
    if (((bitField0_ & 0x00000010) == 0x00000010)) {
      output.writeString(11, placementId_);
    }
    if (((bitField0_ & 0x00000020) == 0x00000020)) {
      output.writeString(15, sessionId_);
    }
    if (((bitField0_ & 0x00000040) == 0x00000040)) {
      output.writeString(16, deviceModel_);
    }
    if (((bitField0_ & 0x00000080) == 0x00000080)) {
      output.writeInt32(17, networkType_);
    }
    if (((bitField0_ & 0x00000100) == 0x00000100)) {
      output.writeInt32(18, formatVersion_);
    }
    // Repeated fields need no presence bit: each element goes out under its own field-19 tag, and
    // an empty list writes nothing.
    for (int i = 0; i < tags_.size(); i ++) {
      output.writeString(19, tags_.get(i));
    }
    if (((bitField0_ & 0x00000200) == 0x00000200)) {
      output.writeInt32(20, positionIndex_);
    }
    if (((bitField0_ & 0x00000400) == 0x00000400)) {
      output.writeInt32(21, playedMs_);
    }
    if (((bitField0_ & 0x00000800) == 0x00000800)) {
      output.writeInt32(22, bufferCount_);
    }
    if (((bitField0_ & 0x00001000) == 0x00001000)) {
      output.writeInt32(23, errorCode_);
    }
    if (((bitField0_ & 0x00002000) == 0x00002000)) {
      output.writeInt32(24, retryCount_);
    }
    for (int i = 0; i < extras_.size(); i ++) {
      output.writeString(25, extras_.get(i));
    }
    if (((bitField0_ & 0x00004000) == 0x00004000)) {
      output.writeString(26, appVersionName_);
    }
    if (((bitField0_ & 0x00008000) == 0x00008000)) {
      output.writeInt32(27, osType_);
    }
    if (((bitField0_ & 0x00010000) == 0x00010000)) {
      output.writeInt64(28, clientTimestamp_);
    }
    if (((bitField0_ & 0x00020000) == 0x00020000)) {
      output.writeString(29, osName_);
    }
    if (((bitField0_ & 0x00040000) == 0x00040000)) {
      output.writeInt32(30, channelId_);
    }
    if (((bitField0_ & 0x00080000) == 0x00080000)) {
      output.writeString(31, cdnHost_);
    }
    if (((bitField0_ & 0x00100000) == 0x00100000)) {
      output.writeInt32(32, quality_);
    }
    if (((bitField0_ & 0x00200000) == 0x00200000)) {
      output.writeString(33, trackIdText_);
    }
    if (((bitField0_ & 0x00400000) == 0x00400000)) {
      output.writeString(34, pageUrl_);
    }
    // Written unpacked, with one field-35 tag per value; the parser also accepts the packed form,
    // so either encoding round-trips.
    for (int i = 0; i < sampleTimes_.size(); i++) {
      output.writeInt64(35, sampleTimes_.getLong(i));
    }
    for (int i = 0; i < urls_.size(); i ++) {
      output.writeString(36, urls_.get(i));
    }
    if (((bitField0_ & 0x00800000) == 0x00800000)) {
      output.writeInt32(37, bitrate_);
    }
    if (((bitField0_ & 0x01000000) == 0x01000000)) {
      output.writeInt64(38, startOffset_);
    }
    if (((bitField0_ & 0x02000000) == 0x02000000)) {
      output.writeInt64(39, endOffset_);
    }
    if (((bitField0_ & 0x04000000) == 0x04000000)) {
      output.writeInt32(40, latencyMs_);
    }
    if (((bitField0_ & 0x08000000) == 0x08000000)) {
      output.writeInt32(41, stallCount_);
    }
    if (((bitField0_ & 0x10000000) == 0x10000000)) {
      output.writeString(42, infoText_);
    }
    if (((bitField0_ & 0x20000000) == 0x20000000)) {
      // writeUInt32 treats the int as unsigned, so a negative seekCount_ such as -1 is encoded in
      // 5 bytes rather than 10.
      output.writeUInt32(43, seekCount_);
    }
    if (((bitField0_ & 0x40000000) == 0x40000000)) {
      output.writeString(44, sceneName_);
    }
    // The mask 0x80000000 is the int sign bit; the test still works because both sides of the
    // comparison are the same negative int.
    if (((bitField0_ & 0x80000000) == 0x80000000)) {
      output.writeUInt32(45, playbackRate_);
    }
    if (((bitField1_ & 0x00000001) == 0x00000001)) {
      output.writeUInt32(46, volume_);
    }
    if (((bitField1_ & 0x00000002) == 0x00000002)) {
      output.writeUInt32(47, batteryLevel_);
    }
    if (((bitField1_ & 0x00000004) == 0x00000004)) {
      output.writeString(48, deviceBrand_);
    }
    if (((bitField1_ & 0x00000008) == 0x00000008)) {
      output.writeUInt32(49, fps_);
    }
    if (((bitField1_ & 0x00000010) == 0x00000010)) {
      output.writeUInt32(50, cpuUsage_);
    }
    if (((bitField1_ & 0x00000020) == 0x00000020)) {
      output.writeString(51, processName_);
    }
    if (((bitField1_ & 0x00000040) == 0x00000040)) {
      output.writeString(52, countryCode_);
    }
    if (((bitField1_ & 0x00000080) == 0x00000080)) {
      output.writeString(53, language_);
    }
    if (((bitField1_ & 0x00000100) == 0x00000100)) {
      output.writeUInt32(54, screenDensity_);
    }
    if (((bitField1_ & 0x00000200) == 0x00000200)) {
      // A bool takes a single varint byte, 0 or 1; getSerializedSize counts it as the tag size
      // plus 1.
      output.writeBool(55, isForeground_);
    }
    for (int i = 0; i < eventTypes_.size(); i++) {
      output.writeInt32(56, eventTypes_.getInt(i));
    }
    for (int i = 0; i < subRecords_.size(); i ++) {
      // writeMessage prefixes each nested record with its length, which it takes from that
      // record's own serialized size.
      output.writeMessage(57, subRecords_.get(i));
    }
    if (((bitField1_ & 0x00000400) == 0x00000400)) {
      output.writeString(58, sdkVersion_);
    }
    if (((bitField1_ & 0x00000800) == 0x00000800)) {
      output.writeInt32(59, retryIndex_);
    }
    if (((bitField1_ & 0x00001000) == 0x00001000)) {
      output.writeInt64(60, timeOffset_);
    }
    // Bytes for field numbers this class does not know, saved during parsing, are re-emitted so
    // that they survive a round trip.
    unknownFields.writeTo(output);
  }

  @Override
  public final Object dynamicMethod(
      MethodToInvoke method,
      Object arg0, Object arg1) {
    // Dispatches on the enum position of the requested operation; each case below must keep its
    // numbering in line with that enum.
    switch (method.ordinal()) {
      case 0: {
        return DEFAULT_INSTANCE;
      }
      case 1: {
        // merge the fields of another message into this one
        Visitor visitor = (Visitor) arg0;
        // arg0 carries the visitor and arg1 the message being merged in; both casts fail with
        // ClassCastException if the caller passes other types.
        PlayReport other = (PlayReport) arg1;
        // Each visit call receives both presence flags and both values; the visitor's return value
        // becomes this field's new value.
        eventTime_ = visitor.visitLong((bitField0_ & 0x00000001) == 0x00000001, eventTime_,
            (other.bitField0_ & 0x00000001) == 0x00000001, other.eventTime_);
        sourceType_ = visitor.visitInt((bitField0_ & 0x00000002) == 0x00000002, sourceType_,
            (other.bitField0_ & 0x00000002) == 0x00000002, other.sourceType_);
        requestId_ = visitor.visitString((bitField0_ & 0x00000004) == 0x00000004, requestId_,
            (other.bitField0_ & 0x00000004) == 0x00000004, other.requestId_);
        adType_ = visitor.visitInt((bitField0_ & 0x00000008) == 0x00000008, adType_,
            (other.bitField0_ & 0x00000008) == 0x00000008, other.adType_);
        placementId_ = visitor.visitString((bitField0_ & 0x00000010) == 0x00000010, placementId_,
            (other.bitField0_ & 0x00000010) == 0x00000010, other.placementId_);
        sessionId_ = visitor.visitString((bitField0_ & 0x00000020) == 0x00000020, sessionId_,
            (other.bitField0_ & 0x00000020) == 0x00000020, other.sessionId_);
        deviceModel_ = visitor.visitString((bitField0_ & 0x00000040) == 0x00000040, deviceModel_,
            (other.bitField0_ & 0x00000040) == 0x00000040, other.deviceModel_);
        networkType_ = visitor.visitInt((bitField0_ & 0x00000080) == 0x00000080, networkType_,
            (other.bitField0_ & 0x00000080) == 0x00000080, other.networkType_);
        formatVersion_ = visitor.visitInt((bitField0_ & 0x00000100) == 0x00000100, formatVersion_,
            (other.bitField0_ & 0x00000100) == 0x00000100, other.formatVersion_);
        // Lists carry no presence flags, so only the two lists are handed to the visitor to
        // combine.
        tags_ = visitor.visitList(tags_, other.tags_);
        positionIndex_ = visitor.visitInt((bitField0_ & 0x00000200) == 0x00000200, positionIndex_,
            (other.bitField0_ & 0x00000200) == 0x00000200, other.positionIndex_);
        playedMs_ = visitor.visitInt((bitField0_ & 0x00000400) == 0x00000400, playedMs_,
            (other.bitField0_ & 0x00000400) == 0x00000400, other.playedMs_);
        bufferCount_ = visitor.visitInt((bitField0_ & 0x00000800) == 0x00000800, bufferCount_,
            (other.bitField0_ & 0x00000800) == 0x00000800, other.bufferCount_);
        errorCode_ = visitor.visitInt((bitField0_ & 0x00001000) == 0x00001000, errorCode_,
            (other.bitField0_ & 0x00001000) == 0x00001000, other.errorCode_);
        retryCount_ = visitor.visitInt((bitField0_ & 0x00002000) == 0x00002000, retryCount_,
            (other.bitField0_ & 0x00002000) == 0x00002000, other.retryCount_);
        extras_ = visitor.visitList(extras_, other.extras_);
        appVersionName_ = visitor.visitString((bitField0_ & 0x00004000) == 0x00004000, appVersionName_,
            (other.bitField0_ & 0x00004000) == 0x00004000, other.appVersionName_);
        osType_ = visitor.visitInt((bitField0_ & 0x00008000) == 0x00008000, osType_,
            (other.bitField0_ & 0x00008000) == 0x00008000, other.osType_);
        clientTimestamp_ = visitor.visitLong((bitField0_ & 0x00010000) == 0x00010000, clientTimestamp_,
            (other.bitField0_ & 0x00010000) == 0x00010000, other.clientTimestamp_);
        osName_ = visitor.visitString((bitField0_ & 0x00020000) == 0x00020000, osName_,
            (other.bitField0_ & 0x00020000) == 0x00020000, other.osName_);
        channelId_ = visitor.visitInt((bitField0_ & 0x00040000) == 0x00040000, channelId_,
            (other.bitField0_ & 0x00040000) == 0x00040000, other.channelId_);
        cdnHost_ = visitor.visitString((bitField0_ & 0x00080000) == 0x00080000, cdnHost_,
            (other.bitField0_ & 0x00080000) == 0x00080000, other.cdnHost_);
        quality_ = visitor.visitInt((bitField0_ & 0x00100000) == 0x00100000, quality_,
            (other.bitField0_ & 0x00100000) == 0x00100000, other.quality_);
        trackIdText_ = visitor.visitString((bitField0_ & 0x00200000) == 0x00200000, trackIdText_,
            (other.bitField0_ & 0x00200000) == 0x00200000, other.trackIdText_);
        pageUrl_ = visitor.visitString((bitField0_ & 0x00400000) == 0x00400000, pageUrl_,
            (other.bitField0_ & 0x00400000) == 0x00400000, other.pageUrl_);
        sampleTimes_ = visitor.visitLongList(sampleTimes_, other.sampleTimes_);
        urls_ = visitor.visitList(urls_, other.urls_);
        bitrate_ = visitor.visitInt((bitField0_ & 0x00800000) == 0x00800000, bitrate_,
            (other.bitField0_ & 0x00800000) == 0x00800000, other.bitrate_);
        startOffset_ = visitor.visitLong((bitField0_ & 0x01000000) == 0x01000000, startOffset_,
            (other.bitField0_ & 0x01000000) == 0x01000000, other.startOffset_);
        endOffset_ = visitor.visitLong((bitField0_ & 0x02000000) == 0x02000000, endOffset_,
            (other.bitField0_ & 0x02000000) == 0x02000000, other.endOffset_);
        latencyMs_ = visitor.visitInt((bitField0_ & 0x04000000) == 0x04000000, latencyMs_,
            (other.bitField0_ & 0x04000000) == 0x04000000, other.latencyMs_);
        stallCount_ = visitor.visitInt((bitField0_ & 0x08000000) == 0x08000000, stallCount_,
            (other.bitField0_ & 0x08000000) == 0x08000000, other.stallCount_);
        infoText_ = visitor.visitString((bitField0_ & 0x10000000) == 0x10000000, infoText_,
            (other.bitField0_ & 0x10000000) == 0x10000000, other.infoText_);
        seekCount_ = visitor.visitInt((bitField0_ & 0x20000000) == 0x20000000, seekCount_,
            (other.bitField0_ & 0x20000000) == 0x20000000, other.seekCount_);
        sceneName_ = visitor.visitString((bitField0_ & 0x40000000) == 0x40000000, sceneName_,
            (other.bitField0_ & 0x40000000) == 0x40000000, other.sceneName_);
        playbackRate_ = visitor.visitInt((bitField0_ & 0x80000000) == 0x80000000, playbackRate_,
            (other.bitField0_ & 0x80000000) == 0x80000000, other.playbackRate_);
        volume_ = visitor.visitInt((bitField1_ & 0x00000001) == 0x00000001, volume_,
            (other.bitField1_ & 0x00000001) == 0x00000001, other.volume_);
        batteryLevel_ = visitor.visitInt((bitField1_ & 0x00000002) == 0x00000002, batteryLevel_,
            (other.bitField1_ & 0x00000002) == 0x00000002, other.batteryLevel_);
        deviceBrand_ = visitor.visitString((bitField1_ & 0x00000004) == 0x00000004, deviceBrand_,
            (other.bitField1_ & 0x00000004) == 0x00000004, other.deviceBrand_);
        fps_ = visitor.visitInt((bitField1_ & 0x00000008) == 0x00000008, fps_,
            (other.bitField1_ & 0x00000008) == 0x00000008, other.fps_);
        cpuUsage_ = visitor.visitInt((bitField1_ & 0x00000010) == 0x00000010, cpuUsage_,
            (other.bitField1_ & 0x00000010) == 0x00000010, other.cpuUsage_);
        processName_ = visitor.visitString((bitField1_ & 0x00000020) == 0x00000020, processName_,
            (other.bitField1_ & 0x00000020) == 0x00000020, other.processName_);
        countryCode_ = visitor.visitString((bitField1_ & 0x00000040) == 0x00000040, countryCode_,
            (other.bitField1_ & 0x00000040) == 0x00000040, other.countryCode_);
        language_ = visitor.visitString((bitField1_ & 0x00000080) == 0x00000080, language_,
            (other.bitField1_ & 0x00000080) == 0x00000080, other.language_);
        screenDensity_ = visitor.visitInt((bitField1_ & 0x00000100) == 0x00000100, screenDensity_,
            (other.bitField1_ & 0x00000100) == 0x00000100, other.screenDensity_);
        isForeground_ = visitor.visitBoolean((bitField1_ & 0x00000200) == 0x00000200, isForeground_,
            (other.bitField1_ & 0x00000200) == 0x00000200, other.isForeground_);
        eventTypes_ = visitor.visitIntList(eventTypes_, other.eventTypes_);
        subRecords_ = visitor.visitList(subRecords_, other.subRecords_);
        sdkVersion_ = visitor.visitString((bitField1_ & 0x00000400) == 0x00000400, sdkVersion_,
            (other.bitField1_ & 0x00000400) == 0x00000400, other.sdkVersion_);
        retryIndex_ = visitor.visitInt((bitField1_ & 0x00000800) == 0x00000800, retryIndex_,
            (other.bitField1_ & 0x00000800) == 0x00000800, other.retryIndex_);
        timeOffset_ = visitor.visitLong((bitField1_ & 0x00001000) == 0x00001000, timeOffset_,
            (other.bitField1_ & 0x00001000) == 0x00001000, other.timeOffset_);
        // Only a real merge ORs in the other message's presence bits; any other visitor leaves
        // this message's bits unchanged.
        if (visitor == MergeFromVisitor.INSTANCE) {
          bitField0_ |= other.bitField0_;
          bitField1_ |= other.bitField1_;
        }
        // Returns this message so that the caller receives the merged result.
        return this;
      }
      case 2: {
        // parse from a stream
        CodedInputStream input = (CodedInputStream) arg0;
        ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
        // Loops tag by tag until end of input or an end-group tag stops it; each recognised case
        // uses continue to read the next tag.
        boolean done = false;
        while (!done) {
          try {
            // A tag is fieldNumber << 3 | wireType, so tag 8 is field 1 varint and tag 74 (9 * 8 +
            // 2) is field 9 length-delimited.
            int tag = input.readTag();
            switch (tag) {
              // readTag returns 0 at end of input; the break leaves the switch and reaches done =
              // true.
              case 0:
                break;
              case 8:
                bitField0_ |= 0x00000001;
                // Reads the varint as uint64; for a long this yields the same bits that writeInt64
                // produced.
                eventTime_ = input.readUInt64();
                continue;
              case 16:
                bitField0_ |= 0x00000002;
                sourceType_ = input.readInt32();
                continue;
              // The value is read before the bit is set, so a read that fails leaves requestId_
              // marked absent.
              case 74: {
                String value = input.readString();
                bitField0_ |= 0x00000004;
                requestId_ = value;
                continue;
              }
              case 80:
                bitField0_ |= 0x00000008;
                adType_ = input.readInt32();
                continue;
              case 90: {
                String value = input.readString();
                bitField0_ |= 0x00000010;
                placementId_ = value;
                continue;
              }
              case 122: {
                String value = input.readString();
                bitField0_ |= 0x00000020;
                sessionId_ = value;
                continue;
              }
              case 130: {
                String value = input.readString();
                bitField0_ |= 0x00000040;
                deviceModel_ = value;
                continue;
              }
              case 136:
                bitField0_ |= 0x00000080;
                networkType_ = input.readInt32();
                continue;
              case 144:
                bitField0_ |= 0x00000100;
                formatVersion_ = input.readInt32();
                continue;
              // Repeated string: each occurrence appends, so three field-19 entries in the input
              // give three list elements, in input order.
              case 154: {
                String value = input.readString();
                // The list is copied only when it is still immutable, for example the shared empty
                // list, so later appends in the same parse reuse the copy.
                if (!tags_.isModifiable()) {
                  tags_ = mutableCopy(tags_);
                }
                tags_.add(value);
                continue;
              }
              case 160:
                bitField0_ |= 0x00000200;
                positionIndex_ = input.readInt32();
                continue;
              case 168:
                bitField0_ |= 0x00000400;
                playedMs_ = input.readInt32();
                continue;
              case 176:
                bitField0_ |= 0x00000800;
                bufferCount_ = input.readInt32();
                continue;
              case 184:
                bitField0_ |= 0x00001000;
                errorCode_ = input.readInt32();
                continue;
              case 192:
                bitField0_ |= 0x00002000;
                retryCount_ = input.readInt32();
                continue;
              case 202: {
                String value = input.readString();
                if (!extras_.isModifiable()) {
                  extras_ = mutableCopy(extras_);
                }
                extras_.add(value);
                continue;
              }
              case 210: {
                String value = input.readString();
                bitField0_ |= 0x00004000;
                appVersionName_ = value;
                continue;
              }
              case 216:
                bitField0_ |= 0x00008000;
                osType_ = input.readInt32();
                continue;
              case 224:
                bitField0_ |= 0x00010000;
                clientTimestamp_ = input.readInt64();
                continue;
              case 234: {
                String value = input.readString();
                bitField0_ |= 0x00020000;
                osName_ = value;
                continue;
              }
              case 240:
                bitField0_ |= 0x00040000;
                channelId_ = input.readInt32();
                continue;
              case 250: {
                String value = input.readString();
                bitField0_ |= 0x00080000;
                cdnHost_ = value;
                continue;
              }
              case 256:
                bitField0_ |= 0x00100000;
                quality_ = input.readInt32();
                continue;
              case 266: {
                String value = input.readString();
                bitField0_ |= 0x00200000;
                trackIdText_ = value;
                continue;
              }
              case 274: {
                String value = input.readString();
                bitField0_ |= 0x00400000;
                pageUrl_ = value;
                continue;
              }
              // Tag 280 is field 35 with wire type 0: a single unpacked value appended to
              // sampleTimes_.
              case 280: {
                if (!sampleTimes_.isModifiable()) {
                  sampleTimes_ = mutableCopy(sampleTimes_);
                }
                Internal.LongList list = sampleTimes_;
                long value = input.readUInt64();
                list.addLong(value);
                continue;
              }
              // Tag 282 (35 * 8 + 2) carries a length and then back-to-back varints. For example,
              // length 3 holding 0x01 0xAC 0x02 appends 1 and then 300.
              case 282: {
                // packed encoding of field 35
                int limit = input.pushLimit(input.readRawVarint32());
                // Copies only when the packed payload is non-empty, so a zero-length packed field
                // does not replace the shared empty list.
                if (!sampleTimes_.isModifiable() && input.getBytesUntilLimit() > 0) {
                  sampleTimes_ = mutableCopy(sampleTimes_);
                }
                while (input.getBytesUntilLimit() > 0) {
                  Internal.LongList list = sampleTimes_;
                  long value = input.readUInt64();
                  list.addLong(value);
                }
                // Restores the outer limit that pushLimit returned, so parsing continues past the
                // packed bytes under the enclosing bound.
                input.popLimit(limit);
                continue;
              }
              case 290: {
                String value = input.readString();
                if (!urls_.isModifiable()) {
                  urls_ = mutableCopy(urls_);
                }
                urls_.add(value);
                continue;
              }
              case 296:
                bitField0_ |= 0x00800000;
                bitrate_ = input.readInt32();
                continue;
              case 304:
                bitField0_ |= 0x01000000;
                startOffset_ = input.readInt64();
                continue;
              case 312:
                bitField0_ |= 0x02000000;
                endOffset_ = input.readInt64();
                continue;
              case 320:
                bitField0_ |= 0x04000000;
                latencyMs_ = input.readInt32();
                continue;
              case 328:
                bitField0_ |= 0x08000000;
                stallCount_ = input.readInt32();
                continue;
              case 338: {
                String value = input.readString();
                bitField0_ |= 0x10000000;
                infoText_ = value;
                continue;
              }
              case 344:
                bitField0_ |= 0x20000000;
                // readUInt32 returns the raw 32 bits, so a 5-byte encoding of 4294967295 lands in
                // the int as -1.
                seekCount_ = input.readUInt32();
                continue;
              case 354: {
                String value = input.readString();
                bitField0_ |= 0x40000000;
                sceneName_ = value;
                continue;
              }
              case 360:
                bitField0_ |= 0x80000000;
                playbackRate_ = input.readUInt32();
                continue;
              case 368:
                bitField1_ |= 0x00000001;
                volume_ = input.readUInt32();
                continue;
              case 376:
                bitField1_ |= 0x00000002;
                batteryLevel_ = input.readUInt32();
                continue;
              case 386: {
                String value = input.readString();
                bitField1_ |= 0x00000004;
                deviceBrand_ = value;
                continue;
              }
              case 392:
                bitField1_ |= 0x00000008;
                fps_ = input.readUInt32();
                continue;
              case 400:
                bitField1_ |= 0x00000010;
                cpuUsage_ = input.readUInt32();
                continue;
              case 410: {
                String value = input.readString();
                bitField1_ |= 0x00000020;
                processName_ = value;
                continue;
              }
              case 418: {
                String value = input.readString();
                bitField1_ |= 0x00000040;
                countryCode_ = value;
                continue;
              }
              case 426: {
                String value = input.readString();
                bitField1_ |= 0x00000080;
                language_ = value;
                continue;
              }
              case 432:
                bitField1_ |= 0x00000100;
                screenDensity_ = input.readUInt32();
                continue;
              case 440:
                bitField1_ |= 0x00000200;
                // Any non-zero varint counts as true; tag 440 is 55 * 8 + 0.
                isForeground_ = input.readRawVarint64() != 0L;
                continue;
              // Tag 448 is field 56 unpacked; each one appends a single int32 to eventTypes_.
              case 448: {
                if (!eventTypes_.isModifiable()) {
                  eventTypes_ = mutableCopy(eventTypes_);
                }
                Internal.IntList list = eventTypes_;
                int value = input.readInt32();
                list.addInt(value);
                continue;
              }
              // Tag 450 (56 * 8 + 2) is the packed form; it uses the same limit handling as field
              // 35, but reads int32 values.
              case 450: {
                // packed encoding of field 56
                int limit = input.pushLimit(input.readRawVarint32());
                if (!eventTypes_.isModifiable() && input.getBytesUntilLimit() > 0) {
                  eventTypes_ = mutableCopy(eventTypes_);
                }
                while (input.getBytesUntilLimit() > 0) {
                  Internal.IntList list = eventTypes_;
                  int value = input.readInt32();
                  list.addInt(value);
                }
                input.popLimit(limit);
                continue;
              }
              // Tag 458 (57 * 8 + 2): each occurrence parses a full MetricsRecord through that
              // type's parser and appends it, and the extension registry is passed through.
              case 458: {
                if (!subRecords_.isModifiable()) {
                  subRecords_ = mutableCopy(subRecords_);
                }
                Internal.ProtobufList<MetricsRecord> list = subRecords_;
                MetricsRecord record = input.readMessage(MetricsRecord.parser(), extensionRegistry);
                list.add(record);
                continue;
              }
              case 466: {
                String value = input.readString();
                bitField1_ |= 0x00000400;
                sdkVersion_ = value;
                continue;
              }
              case 472:
                bitField1_ |= 0x00000800;
                retryIndex_ = input.readInt32();
                continue;
              case 480:
                bitField1_ |= 0x00001000;
                timeOffset_ = input.readInt64();
                continue;
              // An unrecognised tag is stored as an unknown field; parseUnknownField returns false
              // for an end-group tag, and that ends this message.
              default:
                if (!parseUnknownField(tag, input)) {
                  break;
                }
                continue;
            }
            // Reached only through a break, meaning end of input or the end-group case; every
            // recognised field continues the loop instead.
            done = true;
          } catch (InvalidProtocolBufferException e) {
            throw new RuntimeException(e.setUnfinishedMessage(this));
          } catch (IOException e) {
            throw new RuntimeException(new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
          }
        }
        break;
      }
      case 3: {
        // Freezes every repeated list, after which any further add on them fails; singular fields
        // are plain values and need no freezing.
        tags_.makeImmutable();
        extras_.makeImmutable();
        sampleTimes_.makeImmutable();
        urls_.makeImmutable();
        eventTypes_.makeImmutable();
        subRecords_.makeImmutable();
        return null;
      }
      case 4: {
        // Returns a fresh, empty, mutable message, separate from DEFAULT_INSTANCE.
        return new PlayReport();
      }
      case 5: {
        // The int argument only picks the constructor; the new builder still starts from
        // DEFAULT_INSTANCE.
        return new Builder(0);
      }
      // Breaks out, so the method falls through to return DEFAULT_INSTANCE.
      case 6:
        break;
      case 7: {
        // Double-checked locking: the unsynchronized check skips the lock once PARSER is set, and
        // the second check stops two threads from both creating one.
        if (PARSER == null) {
          synchronized (PlayReport.class) {
            if (PARSER == null) {
              PARSER = new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
            }
          }
        }
        return PARSER;
      }
      default:
        // Any ordinal without a case here is rejected rather than silently ignored.
        throw new UnsupportedOperationException();
    }
    // Reached after parsing finishes and from case 6; both return the shared default instance.
    return DEFAULT_INSTANCE;
  }

  /**
   * Returns the shared immutable template; callers must not try to mutate it.
   */
  public static PlayReport getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  public static Builder newBuilder() {
    // The builder begins from the empty template, so every field starts unset and formatVersion_
    // starts at 1.
    return DEFAULT_INSTANCE.toBuilder();
  }

  @Override
  public final int getSerializedSize() {
    int effectOn = this.memoizedSerializedSize;
    if (effectOn != -1) {
      return effectOn;
    }
    effectOn = 0;
    // Each term is tag bytes plus value bytes. For example, field 1 with value 300 costs 1 tag
    // byte and 2 varint bytes, 3 in total.
    if (((bitField0_ & 0x00000001) == 0x00000001)) {
      effectOn += CodedOutputStream
        .computeUInt64Size(1, eventTime_);
    }
    if (((bitField0_ & 0x00000002) == 0x00000002)) {
      // computeInt32Size sign-extends negatives, so a sourceType_ of -1 costs 1 tag byte plus 10
      // value bytes.
      effectOn += CodedOutputStream
        .computeInt32Size(2, sourceType_);
    }
    if (((bitField0_ & 0x00000004) == 0x00000004)) {
      effectOn += CodedOutputStream.computeStringSize(9, requestId_);
    }
    if (((bitField0_ & 0x00000008) == 0x00000008)) {
      effectOn += CodedOutputStream
        .computeInt32Size(10, adType_);
    }
    if (((bitField0_ & 0x00000010) == 0x00000010)) {
      effectOn += CodedOutputStream.computeStringSize(11, placementId_);
    }
    if (((bitField0_ & 0x00000020) == 0x00000020)) {
      effectOn += CodedOutputStream.computeStringSize(15, sessionId_);
    }
    if (((bitField0_ & 0x00000040) == 0x00000040)) {
      effectOn += CodedOutputStream.computeStringSize(16, deviceModel_);
    }
    if (((bitField0_ & 0x00000080) == 0x00000080)) {
      effectOn += CodedOutputStream
        .computeInt32Size(17, networkType_);
    }
    if (((bitField0_ & 0x00000100) == 0x00000100)) {
      effectOn += CodedOutputStream
        .computeInt32Size(18, formatVersion_);
    }
    {
      // Sums the string sizes without tags, each being a length varint plus the UTF-8 bytes; the
      // tags are added afterwards in a single step.
      int dataSize = 0;
      for (int i = 0; i < tags_.size(); i ++) {
        dataSize += CodedOutputStream
          .computeStringSizeNoTag(tags_.get(i));
      }
      effectOn += dataSize;
      // The field-19 tag value is 152, which is at least 128 and so takes 2 varint bytes. A tags_
      // entry of "abc" therefore costs 2 + 1 + 3 = 6 bytes.
      effectOn += 2 * tags_.size();
    }
    if (((bitField0_ & 0x00000200) == 0x00000200)) {
      effectOn += CodedOutputStream
        .computeInt32Size(20, positionIndex_);
    }
    if (((bitField0_ & 0x00000400) == 0x00000400)) {
      effectOn += CodedOutputStream
        .computeInt32Size(21, playedMs_);
    }
    if (((bitField0_ & 0x00000800) == 0x00000800)) {
      effectOn += CodedOutputStream
        .computeInt32Size(22, bufferCount_);
    }
    if (((bitField0_ & 0x00001000) == 0x00001000)) {
      effectOn += CodedOutputStream
        .computeInt32Size(23, errorCode_);
    }
    if (((bitField0_ & 0x00002000) == 0x00002000)) {
      effectOn += CodedOutputStream
        .computeInt32Size(24, retryCount_);
    }
    {
      int dataSize = 0;
      for (int i = 0; i < extras_.size(); i ++) {
        dataSize += CodedOutputStream
          .computeStringSizeNoTag(extras_.get(i));
      }
      effectOn += dataSize;
      // The field-25 tag value is 202, which also takes 2 bytes per element.
      effectOn += 2 * extras_.size();
    }
    if (((bitField0_ & 0x00004000) == 0x00004000)) {
      effectOn += CodedOutputStream.computeStringSize(26, appVersionName_);
    }
    if (((bitField0_ & 0x00008000) == 0x00008000)) {
      effectOn += CodedOutputStream
        .computeInt32Size(27, osType_);
    }
    if (((bitField0_ & 0x00010000) == 0x00010000)) {
      effectOn += CodedOutputStream
        .computeInt64Size(28, clientTimestamp_);
    }
    if (((bitField0_ & 0x00020000) == 0x00020000)) {
      effectOn += CodedOutputStream.computeStringSize(29, osName_);
    }
    if (((bitField0_ & 0x00040000) == 0x00040000)) {
      effectOn += CodedOutputStream
        .computeInt32Size(30, channelId_);
    }
    if (((bitField0_ & 0x00080000) == 0x00080000)) {
      effectOn += CodedOutputStream.computeStringSize(31, cdnHost_);
    }
    if (((bitField0_ & 0x00100000) == 0x00100000)) {
      effectOn += CodedOutputStream
        .computeInt32Size(32, quality_);
    }
    if (((bitField0_ & 0x00200000) == 0x00200000)) {
      effectOn += CodedOutputStream.computeStringSize(33, trackIdText_);
    }
    if (((bitField0_ & 0x00400000) == 0x00400000)) {
      effectOn += CodedOutputStream.computeStringSize(34, pageUrl_);
    }
    {
      // Walks sampleTimes_ with an index; count ends as the list size and is used below for the
      // per-element tag bytes.
      int dataSize = 0;
      int count;
      int i = 0;
      while (true) {
        Internal.LongList list = sampleTimes_;
        count = list.size();
        if (i >= count) {
          break;
        }
        dataSize += CodedOutputStream
          .computeInt64SizeNoTag(list.getLong(i));
        i++;
      }
      effectOn += dataSize;
      // The field-35 tag value is 280, so each unpacked element adds 2 tag bytes on top of its
      // varint.
      effectOn += 2 * count;
    }
    {
      int dataSize = 0;
      for (int i = 0; i < urls_.size(); i ++) {
        dataSize += CodedOutputStream
          .computeStringSizeNoTag(urls_.get(i));
      }
      effectOn += dataSize;
      // The field-36 tag value is 290: 2 bytes for each URL, plus each URL's length varint and
      // UTF-8 bytes counted above.
      effectOn += 2 * urls_.size();
    }
    if (((bitField0_ & 0x00800000) == 0x00800000)) {
      effectOn += CodedOutputStream
        .computeInt32Size(37, bitrate_);
    }
    if (((bitField0_ & 0x01000000) == 0x01000000)) {
      effectOn += CodedOutputStream
        .computeInt64Size(38, startOffset_);
    }
    if (((bitField0_ & 0x02000000) == 0x02000000)) {
      effectOn += CodedOutputStream
        .computeInt64Size(39, endOffset_);
    }
    if (((bitField0_ & 0x04000000) == 0x04000000)) {
      effectOn += CodedOutputStream
        .computeInt32Size(40, latencyMs_);
    }
    if (((bitField0_ & 0x08000000) == 0x08000000)) {
      effectOn += CodedOutputStream
        .computeInt32Size(41, stallCount_);
    }
    if (((bitField0_ & 0x10000000) == 0x10000000)) {
      effectOn += CodedOutputStream.computeStringSize(42, infoText_);
    }
    if (((bitField0_ & 0x20000000) == 0x20000000)) {
      effectOn += CodedOutputStream
        .computeUInt32Size(43, seekCount_);
    }
    if (((bitField0_ & 0x40000000) == 0x40000000)) {
      effectOn += CodedOutputStream.computeStringSize(44, sceneName_);
    }
    if (((bitField0_ & 0x80000000) == 0x80000000)) {
      effectOn += CodedOutputStream
          .computeUInt32Size(45, playbackRate_);
    }
    if (((bitField1_ & 0x00000001) == 0x00000001)) {
      effectOn += CodedOutputStream
          .computeUInt32Size(46, volume_);
    }
    if (((bitField1_ & 0x00000002) == 0x00000002)) {
      effectOn += CodedOutputStream
          .computeUInt32Size(47, batteryLevel_);
    }
    if (((bitField1_ & 0x00000004) == 0x00000004)) {
      effectOn += CodedOutputStream.computeStringSize(48, deviceBrand_);
    }
    if (((bitField1_ & 0x00000008) == 0x00000008)) {
      effectOn += CodedOutputStream
          .computeUInt32Size(49, fps_);
    }
    if (((bitField1_ & 0x00000010) == 0x00000010)) {
      effectOn += CodedOutputStream
          .computeUInt32Size(50, cpuUsage_);
    }
    if (((bitField1_ & 0x00000020) == 0x00000020)) {
      effectOn += CodedOutputStream.computeStringSize(51, processName_);
    }
    if (((bitField1_ & 0x00000040) == 0x00000040)) {
      effectOn += CodedOutputStream.computeStringSize(52, countryCode_);
    }
    if (((bitField1_ & 0x00000080) == 0x00000080)) {
      effectOn += CodedOutputStream.computeStringSize(53, language_);
    }
    if (((bitField1_ & 0x00000100) == 0x00000100)) {
      effectOn += CodedOutputStream
          .computeUInt32Size(54, screenDensity_);
    }
    if (((bitField1_ & 0x00000200) == 0x00000200)) {
      // A bool's value is always 1 byte; the field-55 tag takes 2 bytes, so a set isForeground_
      // adds 3.
      effectOn += CodedOutputStream.computeTagSize(55)
        + 1;
    }
    {
      int dataSize = 0;
      int count;
      int i = 0;
      while (true) {
        Internal.IntList list = eventTypes_;
        count = list.size();
        if (i >= count) {
          break;
        }
        dataSize += CodedOutputStream
          .computeInt32SizeNoTag(list.getInt(i));
        i++;
      }
      effectOn += dataSize;
      // The field-56 tag value is 448, which takes 2 bytes for each unpacked int.
      effectOn += 2 * count;
    }
    for (int i = 0; i < subRecords_.size(); i ++) {
      // computeMessageSize counts the tag, the length varint and the nested record's own size,
      // which that record also caches.
      effectOn += CodedOutputStream
        .computeMessageSize(57, subRecords_.get(i));
    }
    if (((bitField1_ & 0x00000400) == 0x00000400)) {
      effectOn += CodedOutputStream.computeStringSize(58, sdkVersion_);
    }
    if (((bitField1_ & 0x00000800) == 0x00000800)) {
      effectOn += CodedOutputStream.computeInt32Size(59, retryIndex_);
    }
    if (((bitField1_ & 0x00001000) == 0x00001000)) {
      effectOn += CodedOutputStream.computeInt64Size(60, timeOffset_);
    }
    // Adds the bytes of the preserved unknown fields, which writeTo emits last.
    effectOn += unknownFields.getSerializedSize();
    // Stores the total so later calls, including the one writeMessage makes for a parent, return
    // it without summing again.
    this.memoizedSerializedSize = effectOn;
    return effectOn;
  }

  /**
   * Accumulates values into a private PlayReport; each setter first calls copyOnWrite, so a
   * message returned earlier is not changed by later edits.
   */
  public static final class Builder extends
      GeneratedMessageLite.Builder<
        PlayReport, Builder>
      implements MessageLiteOrBuilder {
    // the int parameter only selects this constructor
    public Builder(int ignored) {
      // Delegates to the no-arg constructor, so both constructors start from the default instance.
      this();
    }

    public final Builder setEventTime(long value) {
      // copyOnWrite must come before touching instance; without it the setter could modify a
      // message that is already shared or built.
      copyOnWrite();
      PlayReport message = instance;
      // The presence bit is set together with the value, so writeTo emits eventTime_ even when the
      // value is 0.
      message.bitField0_ |= 0x00000001;
      message.eventTime_ = value;
      return this;
    }

    public Builder() {
      // Passes the template, from which the builder takes its starting state.
      super(PlayReport.getDefaultInstance());
    }

    /**
     * Sets formatVersion_ with bit 0x100, so it is written even when set to its default of 1.
     */
    public final Builder setFormatVersion(int value) {
      copyOnWrite();
      PlayReport message = instance;
      message.bitField0_ |= 0x00000100;
      message.formatVersion_ = value;
      return this;
    }

    public final Builder setSourceType(int value) {
      copyOnWrite();
      PlayReport message = instance;
      message.bitField0_ |= 0x00000002;
      message.sourceType_ = value;
      return this;
    }

    /**
     * Stores into eventTime_ under bit 0x1, exactly as setEventTime does; when both are called,
     * the later value wins.
     */
    public final Builder setPosId(long value) {
      copyOnWrite();
      PlayReport message = instance;
      message.bitField0_ |= 0x00000001;
      message.eventTime_ = value;
      return this;
    }

    /**
     * Stores into sourceType_ under bit 0x2, the same slot as setSourceType, so it is written as
     * field 2.
     */
    public final Builder setPageIndex(int value) {
      copyOnWrite();
      PlayReport message = instance;
      message.bitField0_ |= 0x00000002;
      message.sourceType_ = value;
      return this;
    }

    /**
     * Stores into adType_ under bit 0x8, so the value is serialized as field 10.
     */
    public final Builder setPageSize(int value) {
      copyOnWrite();
      PlayReport message = instance;
      message.bitField0_ |= 0x00000008;
      message.adType_ = value;
      return this;
    }

    /**
     * Stores into networkType_ under bit 0x80, so the value is serialized as field 17.
     */
    public final Builder setContentType(int value) {
      copyOnWrite();
      PlayReport message = instance;
      message.bitField0_ |= 0x00000080;
      message.networkType_ = value;
      return this;
    }

    /**
     * Stores into appVersionName_ under bit 0x4000, so the string is serialized as field 26.
     */
    public final Builder setCustomParam(String value) {
      copyOnWrite();
      PlayReport message = instance;
      message.bitField0_ |= 0x00004000;
      message.appVersionName_ = value;
      return this;
    }
  }
}
