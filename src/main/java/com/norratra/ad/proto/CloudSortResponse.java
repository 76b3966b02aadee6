/*
 * Holds one flat record of about forty optional string, int and long values and converts it to and
 * from the protocol-buffer wire format through the lite runtime. Each value has a presence bit in
 * bitField0_ or bitField1_, and writeTo, getSerializedSize and the merge and parse branches of
 * dynamicMethod all test or set the same bit for a given value, so the four must stay in step.
 * Parsing reads tags until end of input and fills fields and bits as it goes. The nested Builder
 * changes a private copy of the message through copyOnWrite and sets the matching presence bit
 * with each value.
 */
package com.norratra.ad.proto;

import com.norratra.ad.protobuf.CodedInputStream;
import com.norratra.ad.protobuf.CodedOutputStream;
import com.norratra.ad.protobuf.ExtensionRegistryLite;
import com.norratra.ad.protobuf.GeneratedMessageLite;
import com.norratra.ad.protobuf.InvalidProtocolBufferException;
import com.norratra.ad.protobuf.MessageLiteOrBuilder;

import java.io.IOException;

/**
 * Message type whose values are public fields, with presence tracked by bit masks rather than by
 * non-default values, so a field explicitly set to 0 or "" still counts as present.
 */
public final class CloudSortResponse
    extends GeneratedMessageLite<CloudSortResponse, CloudSortResponse.Builder>
    implements MessageLiteOrBuilder {
  /**
   * Shared immutable prototype, frozen in the static block, returned by getDefaultInstance and by
   * several dynamicMethod branches, and used as the starting point for every Builder.
   */
  public static final CloudSortResponse DEFAULT_INSTANCE = new CloudSortResponse();
  /**
   * Created on first request in dynamicMethod case 7; volatile so the double-checked locking there
   * publishes a fully built parser to other threads.
   */
  public static volatile GeneratedMessageLite.DefaultInstanceBasedParser<CloudSortResponse> PARSER;
  /**
   * Numeric fields start at 0; whether they are written depends only on their presence bits, not
   * on their values.
   */
  public int actionType_;
  public long duration_;
  public long endTime_;
  public int reportType_;
  public int sourceType_;
  public long startTime_;
  public int status_;
  public int width_;
  public int height_;
  public long serverTime_;
  public long timestamp_;
  /**
   * String fields start as "" so that reads and size computations never meet null, even when the
   * field was never set.
   */
  public String traceId_ = "";
  public String pageId_ = "";
  public String pageUrl_ = "";
  public String refererUrl_ = "";
  public String clickUrl_ = "";
  public String extra_ = "";
  public String sessionId_ = "";
  public String userId_ = "";
  public String deviceId_ = "";
  public String osVersion_ = "";
  public String appVersion_ = "";
  public String networkType_ = "";
  public String carrier_ = "";
  public String model_ = "";
  public String brand_ = "";
  public String resolution_ = "";
  public String ipAddress_ = "";
  public String imei_ = "";
  public String appName_ = "";
  public String channelId_ = "";
  public String contentId_ = "";
  public String albumId_ = "";
  public String songId_ = "";
  public String artistId_ = "";
  public String requestId_ = "";
  public String experimentId_ = "";
  public String pageTitle_ = "";
  public String strategyId_ = "";
  public String source_ = "";

  static {
    // Freezing the prototype once at class load means builders and parsers that start from it must
    // copy before mutating.
    DEFAULT_INSTANCE.makeImmutable();
  }

  public static CloudSortResponse getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  /**
   * Leaves every field at its default and both bit masks at 0, so a new instance serializes to
   * nothing but its unknown fields.
   */
  public CloudSortResponse() {}

  /**
   * Presence bits for the first 32 values in writeTo order: bit 1 is field 1 (traceId_), bit 2 is
   * field 2, up to the sign bit -2147483648, which is field 34 (duration_).
   */
  public int bitField0_;
  /**
   * Presence bits for the remaining eight values: bit 1 is field 35 (timestamp_) through bit 128
   * for field 42 (source_); higher bits are never tested.
   */
  public int bitField1_;

  /**
   * Writes every present field in ascending field-number order, then any unknown fields kept from
   * parsing; absent fields are skipped entirely, so an empty message writes only its unknown
   * fields.
   */
  @Override
  public final void writeTo(CodedOutputStream output) throws IOException {
    // Each check masks one bit and compares it with that same bit; for the sign bit further down,
    // the constant is negative, but the comparison still works because the mask and the expected
    // value are identical.
    if ((bitField0_ & 1) == 1) {
      output.writeString(1, traceId_);
    }
    if ((bitField0_ & 2) == 2) {
      output.writeInt32(2, sourceType_);
    }
    if ((bitField0_ & 4) == 4) {
      output.writeInt32(3, reportType_);
    }
    if ((bitField0_ & 8) == 8) {
      output.writeInt32(4, actionType_);
    }
    if ((bitField0_ & 16) == 16) {
      output.writeString(5, pageId_);
    }
    if ((bitField0_ & 32) == 32) {
      output.writeString(6, pageUrl_);
    }
    if ((bitField0_ & 64) == 64) {
      output.writeString(7, refererUrl_);
    }
    if ((bitField0_ & 128) == 128) {
      output.writeString(8, clickUrl_);
    }
    if ((bitField0_ & 256) == 256) {
      output.writeInt32(9, status_);
    }
    if ((bitField0_ & 512) == 512) {
      output.writeString(10, extra_);
    }
    // Field number 11 is skipped; the writer jumps from 10 to 12, and a parsed field 11 is kept
    // only as an unknown field.
    if ((bitField0_ & 1024) == 1024) {
      output.writeString(12, sessionId_);
    }
    if ((bitField0_ & 2048) == 2048) {
      output.writeString(13, userId_);
    }
    if ((bitField0_ & 4096) == 4096) {
      output.writeString(14, deviceId_);
    }
    if ((bitField0_ & 8192) == 8192) {
      output.writeString(15, osVersion_);
    }
    if ((bitField0_ & 16384) == 16384) {
      output.writeString(16, appVersion_);
    }
    if ((bitField0_ & 32768) == 32768) {
      output.writeString(17, networkType_);
    }
    // Field number 18 is likewise skipped, so bit 65536 maps to field 19 (carrier_), one place off
    // from a plain numbering.
    if ((bitField0_ & 65536) == 65536) {
      output.writeString(19, carrier_);
    }
    if ((bitField0_ & 131072) == 131072) {
      output.writeString(20, model_);
    }
    if ((bitField0_ & 262144) == 262144) {
      output.writeString(21, brand_);
    }
    if ((bitField0_ & 524288) == 524288) {
      output.writeString(22, resolution_);
    }
    if ((bitField0_ & 1048576) == 1048576) {
      output.writeString(23, ipAddress_);
    }
    if ((bitField0_ & 2097152) == 2097152) {
      output.writeString(24, imei_);
    }
    if ((bitField0_ & 4194304) == 4194304) {
      output.writeString(25, appName_);
    }
    if ((bitField0_ & 8388608) == 8388608) {
      output.writeString(26, channelId_);
    }
    if ((bitField0_ & 16777216) == 16777216) {
      output.writeString(27, contentId_);
    }
    if ((bitField0_ & 33554432) == 33554432) {
      output.writeString(28, albumId_);
    }
    if ((bitField0_ & 67108864) == 67108864) {
      output.writeString(29, songId_);
    }
    if ((bitField0_ & 134217728) == 134217728) {
      output.writeString(30, artistId_);
    }
    if ((bitField0_ & 268435456) == 268435456) {
      output.writeInt64(31, startTime_);
    }
    if ((bitField0_ & 536870912) == 536870912) {
      output.writeInt64(32, endTime_);
    }
    if ((bitField0_ & 1073741824) == 1073741824) {
      output.writeString(33, requestId_);
    }
    // Bit 31 of an int is its sign bit, written here as -2147483648; it marks duration_ (field 34)
    // as present.
    if ((bitField0_ & -2147483648) == -2147483648) {
      output.writeInt64(34, duration_);
    }
    // From here the presence bits come from the second mask, restarting at 1 for field 35.
    if ((bitField1_ & 1) == 1) {
      output.writeInt64(35, timestamp_);
    }
    if ((bitField1_ & 2) == 2) {
      output.writeInt64(36, serverTime_);
    }
    if ((bitField1_ & 4) == 4) {
      output.writeString(37, experimentId_);
    }
    if ((bitField1_ & 8) == 8) {
      output.writeString(38, pageTitle_);
    }
    if ((bitField1_ & 16) == 16) {
      output.writeString(39, strategyId_);
    }
    if ((bitField1_ & 32) == 32) {
      output.writeInt32(40, width_);
    }
    if ((bitField1_ & 64) == 64) {
      output.writeInt32(41, height_);
    }
    if ((bitField1_ & 128) == 128) {
      output.writeString(42, source_);
    }
    // Re-emits bytes for tags this class does not recognise, so a parse followed by a write keeps
    // fields such as 11 and 18 intact.
    unknownFields.writeTo(output);
  }

  /**
   * Adds up the encoded size of exactly the fields writeTo emits, using the same bit tests. For
   * example, a message with only traceId_ "ab" gives a 1-byte tag (10), a 1-byte length and 2
   * bytes of text, so 4.
   */
  @Override
  public final int getSerializedSize() {
    // The runtime marks an uncomputed size with -1; once a size is stored, later calls return it
    // without rechecking fields or bits.
    int size = memoizedSerializedSize;
    if (size != -1) return size;

    size = 0;
    if ((bitField0_ & 1) == 1) {
      size += CodedOutputStream.computeStringSize(1, traceId_);
    }
    if ((bitField0_ & 2) == 2) {
      size += CodedOutputStream.computeInt32Size(2, sourceType_);
    }
    if ((bitField0_ & 4) == 4) {
      size += CodedOutputStream.computeInt32Size(3, reportType_);
    }
    if ((bitField0_ & 8) == 8) {
      size += CodedOutputStream.computeInt32Size(4, actionType_);
    }
    if ((bitField0_ & 16) == 16) {
      size += CodedOutputStream.computeStringSize(5, pageId_);
    }
    if ((bitField0_ & 32) == 32) {
      size += CodedOutputStream.computeStringSize(6, pageUrl_);
    }
    if ((bitField0_ & 64) == 64) {
      size += CodedOutputStream.computeStringSize(7, refererUrl_);
    }
    if ((bitField0_ & 128) == 128) {
      size += CodedOutputStream.computeStringSize(8, clickUrl_);
    }
    if ((bitField0_ & 256) == 256) {
      size += CodedOutputStream.computeInt32Size(9, status_);
    }
    if ((bitField0_ & 512) == 512) {
      size += CodedOutputStream.computeStringSize(10, extra_);
    }
    if ((bitField0_ & 1024) == 1024) {
      size += CodedOutputStream.computeStringSize(12, sessionId_);
    }
    if ((bitField0_ & 2048) == 2048) {
      size += CodedOutputStream.computeStringSize(13, userId_);
    }
    if ((bitField0_ & 4096) == 4096) {
      size += CodedOutputStream.computeStringSize(14, deviceId_);
    }
    if ((bitField0_ & 8192) == 8192) {
      size += CodedOutputStream.computeStringSize(15, osVersion_);
    }
    if ((bitField0_ & 16384) == 16384) {
      size += CodedOutputStream.computeStringSize(16, appVersion_);
    }
    if ((bitField0_ & 32768) == 32768) {
      size += CodedOutputStream.computeStringSize(17, networkType_);
    }
    if ((bitField0_ & 65536) == 65536) {
      size += CodedOutputStream.computeStringSize(19, carrier_);
    }
    if ((bitField0_ & 131072) == 131072) {
      size += CodedOutputStream.computeStringSize(20, model_);
    }
    if ((bitField0_ & 262144) == 262144) {
      size += CodedOutputStream.computeStringSize(21, brand_);
    }
    if ((bitField0_ & 524288) == 524288) {
      size += CodedOutputStream.computeStringSize(22, resolution_);
    }
    if ((bitField0_ & 1048576) == 1048576) {
      size += CodedOutputStream.computeStringSize(23, ipAddress_);
    }
    if ((bitField0_ & 2097152) == 2097152) {
      size += CodedOutputStream.computeStringSize(24, imei_);
    }
    if ((bitField0_ & 4194304) == 4194304) {
      size += CodedOutputStream.computeStringSize(25, appName_);
    }
    if ((bitField0_ & 8388608) == 8388608) {
      size += CodedOutputStream.computeStringSize(26, channelId_);
    }
    if ((bitField0_ & 16777216) == 16777216) {
      size += CodedOutputStream.computeStringSize(27, contentId_);
    }
    if ((bitField0_ & 33554432) == 33554432) {
      size += CodedOutputStream.computeStringSize(28, albumId_);
    }
    if ((bitField0_ & 67108864) == 67108864) {
      size += CodedOutputStream.computeStringSize(29, songId_);
    }
    if ((bitField0_ & 134217728) == 134217728) {
      size += CodedOutputStream.computeStringSize(30, artistId_);
    }
    if ((bitField0_ & 268435456) == 268435456) {
      size += CodedOutputStream.computeInt64Size(31, startTime_);
    }
    if ((bitField0_ & 536870912) == 536870912) {
      size += CodedOutputStream.computeInt64Size(32, endTime_);
    }
    if ((bitField0_ & 1073741824) == 1073741824) {
      size += CodedOutputStream.computeStringSize(33, requestId_);
    }
    if ((bitField0_ & -2147483648) == -2147483648) {
      size += CodedOutputStream.computeInt64Size(34, duration_);
    }
    if ((bitField1_ & 1) == 1) {
      size += CodedOutputStream.computeInt64Size(35, timestamp_);
    }
    if ((bitField1_ & 2) == 2) {
      size += CodedOutputStream.computeInt64Size(36, serverTime_);
    }
    if ((bitField1_ & 4) == 4) {
      size += CodedOutputStream.computeStringSize(37, experimentId_);
    }
    if ((bitField1_ & 8) == 8) {
      size += CodedOutputStream.computeStringSize(38, pageTitle_);
    }
    if ((bitField1_ & 16) == 16) {
      size += CodedOutputStream.computeStringSize(39, strategyId_);
    }
    if ((bitField1_ & 32) == 32) {
      size += CodedOutputStream.computeInt32Size(40, width_);
    }
    if ((bitField1_ & 64) == 64) {
      size += CodedOutputStream.computeInt32Size(41, height_);
    }
    if ((bitField1_ & 128) == 128) {
      size += CodedOutputStream.computeStringSize(42, source_);
    }
    // Unknown fields are counted too, matching the final step of writeTo.
    size += unknownFields.getSerializedSize();
    memoizedSerializedSize = size;

    return memoizedSerializedSize;
  }

  /**
   * Single entry point that the lite runtime calls with an operation constant; the runtime picks
   * the branch by the constant's ordinal, so the case numbers are tied to the enum order in the
   * runtime.
   */
  @Override
  public final Object dynamicMethod(
      GeneratedMessageLite.MethodToInvoke method,
      Object arg1, Object arg2) {
    // Ordinals without a case, such as 8 and above, reach the throw at the end of the method.
    switch (method.ordinal()) {
      // new empty message
      case 4: {
        return new CloudSortResponse();
      }
      // Returns the shared prototype rather than a new object; the caller only gets back a
      // non-null reference.
      case 0: {
        return DEFAULT_INSTANCE;
      }
      // Returns null and changes nothing, because this class holds no lists or nested messages to
      // freeze.
      case 3: {
        return null;
      }
      // new builder
      case 5: {
        return new Builder(0);
      }
      // merge the fields of another message into this one
      case 1: {
        // arg1 supplies the rule for combining values and arg2 the other message; both casts fail
        // with ClassCastException if the runtime passes other types.
        GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg1;
        CloudSortResponse data = (CloudSortResponse) arg2;
        // Each call receives this message's presence and value and the other message's presence
        // and value, and the visitor decides the result; with the merge visitor, a value present
        // in data replaces the value here, otherwise the current value stays.
        traceId_ = visitor.visitString(((bitField0_ & 1) == 1), traceId_, ((data.bitField0_ & 1) == 1), data.traceId_);
        sourceType_ = visitor.visitInt(((bitField0_ & 2) == 2), sourceType_, ((data.bitField0_ & 2) == 2), data.sourceType_);
        reportType_ = visitor.visitInt(((bitField0_ & 4) == 4), reportType_, ((data.bitField0_ & 4) == 4), data.reportType_);
        actionType_ = visitor.visitInt(((bitField0_ & 8) == 8), actionType_, ((data.bitField0_ & 8) == 8), data.actionType_);
        pageId_ = visitor.visitString(((bitField0_ & 16) == 16), pageId_, ((data.bitField0_ & 16) == 16), data.pageId_);
        pageUrl_ = visitor.visitString(((bitField0_ & 32) == 32), pageUrl_, ((data.bitField0_ & 32) == 32), data.pageUrl_);
        refererUrl_ = visitor.visitString(((bitField0_ & 64) == 64), refererUrl_, ((data.bitField0_ & 64) == 64), data.refererUrl_);
        clickUrl_ = visitor.visitString(((bitField0_ & 128) == 128), clickUrl_, ((data.bitField0_ & 128) == 128), data.clickUrl_);
        status_ = visitor.visitInt(((bitField0_ & 256) == 256), status_, ((data.bitField0_ & 256) == 256), data.status_);
        extra_ = visitor.visitString(((bitField0_ & 512) == 512), extra_, ((data.bitField0_ & 512) == 512), data.extra_);
        sessionId_ = visitor.visitString(((bitField0_ & 1024) == 1024), sessionId_, ((data.bitField0_ & 1024) == 1024), data.sessionId_);
        userId_ = visitor.visitString(((bitField0_ & 2048) == 2048), userId_, ((data.bitField0_ & 2048) == 2048), data.userId_);
        deviceId_ = visitor.visitString(((bitField0_ & 4096) == 4096), deviceId_, ((data.bitField0_ & 4096) == 4096), data.deviceId_);
        osVersion_ = visitor.visitString(((bitField0_ & 8192) == 8192), osVersion_, ((data.bitField0_ & 8192) == 8192), data.osVersion_);
        appVersion_ = visitor.visitString(((bitField0_ & 16384) == 16384), appVersion_, ((data.bitField0_ & 16384) == 16384), data.appVersion_);
        networkType_ = visitor.visitString(((bitField0_ & 32768) == 32768), networkType_, ((data.bitField0_ & 32768) == 32768), data.networkType_);
        carrier_ = visitor.visitString(((bitField0_ & 65536) == 65536), carrier_, ((data.bitField0_ & 65536) == 65536), data.carrier_);
        model_ = visitor.visitString(((bitField0_ & 131072) == 131072), model_, ((data.bitField0_ & 131072) == 131072), data.model_);
        brand_ = visitor.visitString(((bitField0_ & 262144) == 262144), brand_, ((data.bitField0_ & 262144) == 262144), data.brand_);
        resolution_ = visitor.visitString(((bitField0_ & 524288) == 524288), resolution_, ((data.bitField0_ & 524288) == 524288), data.resolution_);
        ipAddress_ = visitor.visitString(((bitField0_ & 1048576) == 1048576), ipAddress_, ((data.bitField0_ & 1048576) == 1048576), data.ipAddress_);
        imei_ = visitor.visitString(((bitField0_ & 2097152) == 2097152), imei_, ((data.bitField0_ & 2097152) == 2097152), data.imei_);
        appName_ = visitor.visitString(((bitField0_ & 4194304) == 4194304), appName_, ((data.bitField0_ & 4194304) == 4194304), data.appName_);
        channelId_ = visitor.visitString(((bitField0_ & 8388608) == 8388608), channelId_, ((data.bitField0_ & 8388608) == 8388608), data.channelId_);
        contentId_ = visitor.visitString(((bitField0_ & 16777216) == 16777216), contentId_, ((data.bitField0_ & 16777216) == 16777216), data.contentId_);
        albumId_ = visitor.visitString(((bitField0_ & 33554432) == 33554432), albumId_, ((data.bitField0_ & 33554432) == 33554432), data.albumId_);
        songId_ = visitor.visitString(((bitField0_ & 67108864) == 67108864), songId_, ((data.bitField0_ & 67108864) == 67108864), data.songId_);
        artistId_ = visitor.visitString(((bitField0_ & 134217728) == 134217728), artistId_, ((data.bitField0_ & 134217728) == 134217728), data.artistId_);
        startTime_ = visitor.visitLong(((bitField0_ & 268435456) == 268435456), startTime_, ((data.bitField0_ & 268435456) == 268435456), data.startTime_);
        endTime_ = visitor.visitLong(((bitField0_ & 536870912) == 536870912), endTime_, ((data.bitField0_ & 536870912) == 536870912), data.endTime_);
        requestId_ = visitor.visitString(((bitField0_ & 1073741824) == 1073741824), requestId_, ((data.bitField0_ & 1073741824) == 1073741824), data.requestId_);
        duration_ = visitor.visitLong(((bitField0_ & -2147483648) == -2147483648), duration_, ((data.bitField0_ & -2147483648) == -2147483648), data.duration_);
        timestamp_ = visitor.visitLong(((bitField1_ & 1) == 1), timestamp_, ((data.bitField1_ & 1) == 1), data.timestamp_);
        serverTime_ = visitor.visitLong(((bitField1_ & 2) == 2), serverTime_, ((data.bitField1_ & 2) == 2), data.serverTime_);
        experimentId_ = visitor.visitString(((bitField1_ & 4) == 4), experimentId_, ((data.bitField1_ & 4) == 4), data.experimentId_);
        pageTitle_ = visitor.visitString(((bitField1_ & 8) == 8), pageTitle_, ((data.bitField1_ & 8) == 8), data.pageTitle_);
        strategyId_ = visitor.visitString(((bitField1_ & 16) == 16), strategyId_, ((data.bitField1_ & 16) == 16), data.strategyId_);
        width_ = visitor.visitInt(((bitField1_ & 32) == 32), width_, ((data.bitField1_ & 32) == 32), data.width_);
        height_ = visitor.visitInt(((bitField1_ & 64) == 64), height_, ((data.bitField1_ & 64) == 64), data.height_);
        source_ = visitor.visitString(((bitField1_ & 128) == 128), source_, ((data.bitField1_ & 128) == 128), data.source_);
        // Presence bits are joined only for the merge visitor; other visitors, such as a comparing
        // one, leave both masks as they were.
        if (visitor == GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
          this.bitField0_ |= data.bitField0_;
          this.bitField1_ |= data.bitField1_;
        }
        return this;
      }
      // parse fields from a stream
      case 2: {
        // Fills this instance in place from the stream; the extension registry is taken from arg2
        // but not used, since the message declares no extensions.
        CodedInputStream input = (CodedInputStream) arg1;
        ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg2;
        // The loop continues until end of input or until the unknown-field handler asks to stop.
        boolean done = false;
        while (!done) {
          try {
            // A tag is fieldNumber * 8 + wireType; wire type 0 is a varint and 2 is
            // length-delimited, which gives each case label below.
            int tag = input.readTag();
            switch (tag) {
              // readTag returns 0 at end of input, which ends the loop normally.
              case 0: {
                done = true;
                break;
              }
              // Field 1 with wire type 2: 1 * 8 + 2 = 10.
              case 10: {
                // The string is read before the bit is set, so if reading throws, the field is not
                // marked present.
                String s = input.readString();
                this.bitField0_ |= 1;
                this.traceId_ = s;
                break;
              }
              // Field 2 with varint wire type: 2 * 8 + 0 = 16; an int32 is read straight into
              // sourceType_.
              case 16: {
                this.bitField0_ |= 2;
                this.sourceType_ = input.readInt32();
                break;
              }
              case 24: {
                this.bitField0_ |= 4;
                this.reportType_ = input.readInt32();
                break;
              }
              case 32: {
                this.bitField0_ |= 8;
                this.actionType_ = input.readInt32();
                break;
              }
              case 42: {
                String s = input.readString();
                this.bitField0_ |= 16;
                this.pageId_ = s;
                break;
              }
              case 50: {
                String s = input.readString();
                this.bitField0_ |= 32;
                this.pageUrl_ = s;
                break;
              }
              case 58: {
                String s = input.readString();
                this.bitField0_ |= 64;
                this.refererUrl_ = s;
                break;
              }
              case 66: {
                String s = input.readString();
                this.bitField0_ |= 128;
                this.clickUrl_ = s;
                break;
              }
              case 72: {
                this.bitField0_ |= 256;
                this.status_ = input.readInt32();
                break;
              }
              case 82: {
                String s = input.readString();
                this.bitField0_ |= 512;
                this.extra_ = s;
                break;
              }
              case 98: {
                String s = input.readString();
                this.bitField0_ |= 1024;
                this.sessionId_ = s;
                break;
              }
              case 106: {
                String s = input.readString();
                this.bitField0_ |= 2048;
                this.userId_ = s;
                break;
              }
              case 114: {
                String s = input.readString();
                this.bitField0_ |= 4096;
                this.deviceId_ = s;
                break;
              }
              case 122: {
                String s = input.readString();
                this.bitField0_ |= 8192;
                this.osVersion_ = s;
                break;
              }
              // Field 16 (appVersion_): 16 * 8 + 2 = 130, the first tag that needs two bytes on
              // the wire.
              case 130: {
                String s = input.readString();
                this.bitField0_ |= 16384;
                this.appVersion_ = s;
                break;
              }
              case 138: {
                String s = input.readString();
                this.bitField0_ |= 32768;
                this.networkType_ = s;
                break;
              }
              // Field 19 (carrier_) gives 154; tags 90 and 146, for fields 11 and 18 as strings,
              // have no case and go to the default branch.
              case 154: {
                String s = input.readString();
                this.bitField0_ |= 65536;
                this.carrier_ = s;
                break;
              }
              case 162: {
                String s = input.readString();
                this.bitField0_ |= 131072;
                this.model_ = s;
                break;
              }
              case 170: {
                String s = input.readString();
                this.bitField0_ |= 262144;
                this.brand_ = s;
                break;
              }
              case 178: {
                String s = input.readString();
                this.bitField0_ |= 524288;
                this.resolution_ = s;
                break;
              }
              case 186: {
                String s = input.readString();
                this.bitField0_ |= 1048576;
                this.ipAddress_ = s;
                break;
              }
              case 194: {
                String s = input.readString();
                this.bitField0_ |= 2097152;
                this.imei_ = s;
                break;
              }
              case 202: {
                String s = input.readString();
                this.bitField0_ |= 4194304;
                this.appName_ = s;
                break;
              }
              case 210: {
                String s = input.readString();
                this.bitField0_ |= 8388608;
                this.channelId_ = s;
                break;
              }
              case 218: {
                String s = input.readString();
                this.bitField0_ |= 16777216;
                this.contentId_ = s;
                break;
              }
              case 226: {
                String s = input.readString();
                this.bitField0_ |= 33554432;
                this.albumId_ = s;
                break;
              }
              case 234: {
                String s = input.readString();
                this.bitField0_ |= 67108864;
                this.songId_ = s;
                break;
              }
              case 242: {
                String s = input.readString();
                this.bitField0_ |= 134217728;
                this.artistId_ = s;
                break;
              }
              // Field 31 as a varint gives 248, read as a 64-bit value into startTime_.
              case 248: {
                this.bitField0_ |= 268435456;
                this.startTime_ = input.readInt64();
                break;
              }
              case 256: {
                this.bitField0_ |= 536870912;
                this.endTime_ = input.readInt64();
                break;
              }
              case 266: {
                String s = input.readString();
                this.bitField0_ |= 1073741824;
                this.requestId_ = s;
                break;
              }
              case 272: {
                // ORing in the sign-bit constant sets only bit 31 of the mask, marking duration_
                // (field 34, tag 34 * 8 = 272).
                this.bitField0_ |= -2147483648;
                this.duration_ = input.readInt64();
                break;
              }
              // Field 35 (tag 280) is the first one tracked in bitField1_.
              case 280: {
                this.bitField1_ |= 1;
                this.timestamp_ = input.readInt64();
                break;
              }
              case 288: {
                this.bitField1_ |= 2;
                this.serverTime_ = input.readInt64();
                break;
              }
              case 298: {
                String s = input.readString();
                this.bitField1_ |= 4;
                this.experimentId_ = s;
                break;
              }
              case 306: {
                String s = input.readString();
                this.bitField1_ |= 8;
                this.pageTitle_ = s;
                break;
              }
              case 314: {
                String s = input.readString();
                this.bitField1_ |= 16;
                this.strategyId_ = s;
                break;
              }
              case 320: {
                this.bitField1_ |= 32;
                this.width_ = input.readInt32();
                break;
              }
              case 328: {
                this.bitField1_ |= 64;
                this.height_ = input.readInt32();
                break;
              }
              // Last known field: 42 * 8 + 2 = 338, for source_.
              case 338: {
                String s = input.readString();
                this.bitField1_ |= 128;
                this.source_ = s;
                break;
              }
              // Any unlisted tag, including known field numbers that arrive with an unexpected
              // wire type, goes to the unknown-field store; a false return stops parsing.
              default: {
                if (!parseUnknownField(tag, input)) {
                  done = true;
                }
                break;
              }
            }
          } catch (InvalidProtocolBufferException e) {
            // Attaches this partly filled message to the protocol error and wraps it unchecked,
            // because dynamicMethod cannot declare checked exceptions.
            throw new RuntimeException(
                e.setUnfinishedMessage(this));
          } catch (IOException e) {
            // A plain I/O failure is first turned into a protocol exception carrying its message
            // and the partial message, then wrapped the same way.
            throw new RuntimeException(
                new InvalidProtocolBufferException(
                    e.getMessage()).setUnfinishedMessage(this));
          }
        }
      }
      // falls through: parsing ends by returning the default instance
      case 6: {
        return DEFAULT_INSTANCE;
      }
      // shared parser, created lazily
      case 7: {
        // The first check avoids taking the lock once the parser exists; the second, inside the
        // lock, stops two threads from each creating one.
        if (PARSER == null) {
          synchronized (CloudSortResponse.class) {
            if (PARSER == null) {
              PARSER = new GeneratedMessageLite.DefaultInstanceBasedParser<CloudSortResponse>(
                  DEFAULT_INSTANCE);
            }
          }
        }
        return PARSER;
      }
    }
    // Reached only by ordinals with no case; case 2 never gets here because it continues into case
    // 6.
    throw new UnsupportedOperationException();
  }


  /**
   * Each call gives a separate builder that starts from the empty prototype.
   */
  public static Builder newBuilder() {
    return DEFAULT_INSTANCE.toBuilder();
  }
  /**
   * Mutable front end for building a message; each setter sets the field's presence bit together
   * with its value, so writeTo will emit the field even when the value equals the default.
   */
  public static final class Builder
      extends GeneratedMessageLite.Builder<
        CloudSortResponse, CloudSortResponse.Builder>
      implements MessageLiteOrBuilder {
    /**
     * The int argument is ignored; this constructor exists so dynamicMethod case 5 can create a
     * builder, and it behaves exactly like the no-argument one.
     */
    public Builder(int unused) {
      this();
    }
    /**
     * Starts from the frozen default instance; the first setter call copies it before any change.
     */
    public Builder() {
      super(CloudSortResponse.getDefaultInstance());
    }
    /**
     * Sets field 8 and marks it present; a null value throws NullPointerException.
     */
    public Builder setClickUrl(String value) {
      // Ensures instance is this builder's own copy before writing, so the shared prototype and
      // any message already built from this builder stay unchanged.
      copyOnWrite();
      // The null check runs after the copy, so a rejected null leaves the copied instance's fields
      // as they were.
      if (value == null) {
        throw new NullPointerException();
      }
      instance.bitField0_ |= 128;
      instance.clickUrl_ = value;
      return this;
    }
    /**
     * Sets status to 2.
     */
    public Builder setDefaultStatus() {
      copyOnWrite();
      // Bit 256 marks field 9 as present, so writeTo always emits it: tag 72 plus the varint 2
      // takes 2 bytes.
      instance.bitField0_ |= 256;
      instance.status_ = 2;
      return this;
    }
    /**
     * Sets appName to an empty string and marks it as present.
     */
    public Builder clearAppName() {
      copyOnWrite();
      // Because the bit is set, writeTo still emits field 25 with an empty string: a 2-byte tag
      // (202) plus a 1-byte length of 0, 3 bytes in all.
      instance.bitField0_ |= 4194304;
      instance.appName_ = "";
      return this;
    }
    /**
     * Sets field 38 and marks it present in the second mask; a null value throws
     * NullPointerException.
     */
    public Builder setPageTitle(String value) {
      copyOnWrite();
      if (value == null) {
        throw new NullPointerException();
      }
      // Bit 8 of bitField1_ corresponds to field 38, whose tag 38 * 8 + 2 = 306 takes two bytes on
      // the wire.
      instance.bitField1_ |= 8;
      instance.pageTitle_ = value;
      return this;
    }
  }
}
