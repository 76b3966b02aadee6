/*
 * Holds one request's device and app facts as a protocol-buffer lite message of 39 optional fields
 * and moves them to and from the wire format. A caller fills it through the nested Builder, whose
 * setters write into an instance and set that field's presence bit. writeTo and getSerializedSize
 * then walk the fields in ascending number and emit only those whose bit is set, followed by any
 * unknown fields kept from parsing. Parsing, merging, instance creation and the parser all go
 * through dynamicMethod, chosen by an operation ordinal. The two bit words are state that every
 * path reads or writes, so a field and its bit must always change together.
 */
package com.norratra.ad.proto;

import com.norratra.ad.network.ConnType;
import com.norratra.ad.protobuf.CodedInputStream;
import com.norratra.ad.protobuf.CodedOutputStream;
import com.norratra.ad.protobuf.ExtensionRegistryLite;
import com.norratra.ad.protobuf.GeneratedMessageLite;
import com.norratra.ad.protobuf.InvalidProtocolBufferException;
import com.norratra.ad.protobuf.MessageLiteOrBuilder;
import java.io.IOException;

/**
 * The device and app facts of an ad SDK request (VipEvent field 2): what ActiveTaskRequests,
 * HttpDnsSource and DomainModeChecker set on it. Proto2-style like VipEvent: each field has a
 * presence bit and is written when its bit is set. Field numbers follow the declaration order
 * (1 muid ... 39 appName): nothing in the tree gives them.
 */
public final class AppInfo3 extends GeneratedMessageLite<AppInfo3, AppInfo3.Builder> implements MessageLiteOrBuilder {
   /** Presence bits: field n (1-based) is bit (n - 1) % 32 of bitField((n - 1) / 32)_. */
   public int bitField0_;
   /**
    * Holds presence bits for fields 33 to 39 in its low seven bits, from 0x01 for memorySize up to
    * 0x40 for appName; this class never sets the upper 25 bits.
    */
   public int bitField1_;
   /**
    * String fields start as empty strings and numeric ones as zero, which is what the getters
    * return while a field's bit is clear; the fields are public, so code that assigns one directly
    * must also set its bit or writeTo will leave it out.
    */
   public String muid_ = "";
   public int networkType_;
   public int operatorType_;
   public int deviceType_;
   public String osVer_ = "";
   public String version_ = "";
   public String ip_ = "";
   public String appId_ = "";
   public int status_;
   public String androidId_ = "";
   public String manufacturer_ = "";
   public String deviceBrandAndModel_ = "";
   public String imei_ = "";
   public String hardwareId_ = "";
   public String advertisingId_ = "";
   public String deviceId_ = "";
   public String localIp_ = "";
   public String mac_ = "";
   public String uuid_ = "";
   public String imsi_ = "";
   public String dpi_ = "";
   public String qimei_ = "";
   public String qimeiVersion_ = "";
   public int flags_;
   public String romVersion_ = "";
   public int deviceLevel_;
   public int foldable_;
   public String deviceUuid_ = "";
   /**
    * screenWidth_, screenHeight_, bootTime_, memorySize_ and diskSize_ are the only long fields;
    * they are written as int64 varints, so a negative value costs ten bytes after the tag.
    */
   public long screenWidth_;
   public long screenHeight_;
   public String language_ = "";
   public long bootTime_;
   public long memorySize_;
   public long diskSize_;
   public String zone_ = "";
   public String cid_ = "";
   public String sdkVersion_ = "";
   public String signature_ = "";
   public String appName_ = "";
   /**
    * Created and frozen by the static block below; Builders start from it, and cases 0, 2 and 6 of
    * dynamicMethod return it.
    */
   public static final AppInfo3 defaultInstance;
   /**
    * Built lazily by case 7 of dynamicMethod under a lock on the class; volatile makes the
    * unlocked null test see a fully built parser.
    */
   public static volatile GeneratedMessageLite.DefaultInstanceBasedParser<AppInfo3> PARSER;

   /**
    * Leaves every field at its default and both bit words at zero; case 4 of dynamicMethod and the
    * static block use it.
    */
   public AppInfo3() {
   }

   /**
    * Returns the one shared instance, which has no field present; it has been made immutable, so
    * callers must not change it in place.
    */
   public static AppInfo3 getDefaultInstance() {
      return defaultInstance;
   }

   /**
    * Starts a Builder from the default instance, so every field is unset until a setter marks it.
    */
   public static AppInfo3.Builder newBuilder() {
      return defaultInstance.toBuilder();
   }

   /**
    * Getters return the stored value whether or not the presence bit is set, so an unset muid
    * reads as the empty string, the same as one set to an empty string; presence shows only in the
    * bit words.
    */
   public final String getMuid() {
      return this.muid_;
   }

   /**
    * Holds the ConnType ordinal the Builder stored, or whatever number a parsed message carried;
    * nothing here checks that it is in range for ConnType.
    */
   public final int getNetworkType() {
      return this.networkType_;
   }

   public final int getOperatorType() {
      return this.operatorType_;
   }

   public final int getDeviceType() {
      return this.deviceType_;
   }

   public final String getOsVer() {
      return this.osVer_;
   }

   public final String getVersion() {
      return this.version_;
   }

   public final String getIp() {
      return this.ip_;
   }

   public final String getAppId() {
      return this.appId_;
   }

   public final int getStatus() {
      return this.status_;
   }

   public final String getAndroidId() {
      return this.androidId_;
   }

   public final String getManufacturer() {
      return this.manufacturer_;
   }

   public final String getDeviceBrandAndModel() {
      return this.deviceBrandAndModel_;
   }

   public final String getImei() {
      return this.imei_;
   }

   public final String getHardwareId() {
      return this.hardwareId_;
   }

   public final String getAdvertisingId() {
      return this.advertisingId_;
   }

   public final String getDeviceId() {
      return this.deviceId_;
   }

   public final String getLocalIp() {
      return this.localIp_;
   }

   public final String getMac() {
      return this.mac_;
   }

   public final String getUuid() {
      return this.uuid_;
   }

   public final String getImsi() {
      return this.imsi_;
   }

   public final String getDpi() {
      return this.dpi_;
   }

   public final String getQimei() {
      return this.qimei_;
   }

   public final String getQimeiVersion() {
      return this.qimeiVersion_;
   }

   public final int getFlags() {
      return this.flags_;
   }

   public final String getRomVersion() {
      return this.romVersion_;
   }

   public final int getDeviceLevel() {
      return this.deviceLevel_;
   }

   public final int getFoldable() {
      return this.foldable_;
   }

   public final String getDeviceUuid() {
      return this.deviceUuid_;
   }

   /**
    * Returns a long although the Builder setter takes an int; a value parsed from the wire may lie
    * outside the int range.
    */
   public final long getScreenWidth() {
      return this.screenWidth_;
   }

   public final long getScreenHeight() {
      return this.screenHeight_;
   }

   public final String getLanguage() {
      return this.language_;
   }

   public final long getBootTime() {
      return this.bootTime_;
   }

   public final long getMemorySize() {
      return this.memorySize_;
   }

   public final long getDiskSize() {
      return this.diskSize_;
   }

   public final String getZone() {
      return this.zone_;
   }

   public final String getCid() {
      return this.cid_;
   }

   public final String getSdkVersion() {
      return this.sdkVersion_;
   }

   public final String getSignature() {
      return this.signature_;
   }

   public final String getAppName() {
      return this.appName_;
   }

   /**
    * Writes the present fields in ascending field number, each as tag then value; with only muid
    * "ab" set it emits tag byte 10 (field 1 shifted left by three, ORed with wire type 2), a
    * length byte 2 and the two UTF-8 bytes. Its conditions, field numbers and types must stay in
    * step with getSerializedSize and with the tags read in case 2 of dynamicMethod.
    */
   @Override
   public final void writeTo(CodedOutputStream output) throws IOException {
      if ((this.bitField0_ & 0x00000001) != 0) {
         output.writeString(1, this.muid_);
      }
      if ((this.bitField0_ & 0x00000002) != 0) {
         output.writeInt32(2, this.networkType_);
      }
      if ((this.bitField0_ & 0x00000004) != 0) {
         output.writeInt32(3, this.operatorType_);
      }
      if ((this.bitField0_ & 0x00000008) != 0) {
         output.writeInt32(4, this.deviceType_);
      }
      if ((this.bitField0_ & 0x00000010) != 0) {
         output.writeString(5, this.osVer_);
      }
      if ((this.bitField0_ & 0x00000020) != 0) {
         output.writeString(6, this.version_);
      }
      if ((this.bitField0_ & 0x00000040) != 0) {
         output.writeString(7, this.ip_);
      }
      if ((this.bitField0_ & 0x00000080) != 0) {
         output.writeString(8, this.appId_);
      }
      if ((this.bitField0_ & 0x00000100) != 0) {
         output.writeInt32(9, this.status_);
      }
      if ((this.bitField0_ & 0x00000200) != 0) {
         output.writeString(10, this.androidId_);
      }
      if ((this.bitField0_ & 0x00000400) != 0) {
         output.writeString(11, this.manufacturer_);
      }
      if ((this.bitField0_ & 0x00000800) != 0) {
         output.writeString(12, this.deviceBrandAndModel_);
      }
      if ((this.bitField0_ & 0x00001000) != 0) {
         output.writeString(13, this.imei_);
      }
      if ((this.bitField0_ & 0x00002000) != 0) {
         output.writeString(14, this.hardwareId_);
      }
      if ((this.bitField0_ & 0x00004000) != 0) {
         output.writeString(15, this.advertisingId_);
      }
      if ((this.bitField0_ & 0x00008000) != 0) {
         output.writeString(16, this.deviceId_);
      }
      if ((this.bitField0_ & 0x00010000) != 0) {
         output.writeString(17, this.localIp_);
      }
      if ((this.bitField0_ & 0x00020000) != 0) {
         output.writeString(18, this.mac_);
      }
      if ((this.bitField0_ & 0x00040000) != 0) {
         output.writeString(19, this.uuid_);
      }
      if ((this.bitField0_ & 0x00080000) != 0) {
         output.writeString(20, this.imsi_);
      }
      if ((this.bitField0_ & 0x00100000) != 0) {
         output.writeString(21, this.dpi_);
      }
      if ((this.bitField0_ & 0x00200000) != 0) {
         output.writeString(22, this.qimei_);
      }
      if ((this.bitField0_ & 0x00400000) != 0) {
         output.writeString(23, this.qimeiVersion_);
      }
      if ((this.bitField0_ & 0x00800000) != 0) {
         output.writeInt32(24, this.flags_);
      }
      if ((this.bitField0_ & 0x01000000) != 0) {
         output.writeString(25, this.romVersion_);
      }
      if ((this.bitField0_ & 0x02000000) != 0) {
         output.writeInt32(26, this.deviceLevel_);
      }
      if ((this.bitField0_ & 0x04000000) != 0) {
         output.writeInt32(27, this.foldable_);
      }
      if ((this.bitField0_ & 0x08000000) != 0) {
         output.writeString(28, this.deviceUuid_);
      }
      if ((this.bitField0_ & 0x10000000) != 0) {
         // The long fields use writeInt64, matching the readInt64 calls in case 2 and
         // computeInt64Size in getSerializedSize.
         output.writeInt64(29, this.screenWidth_);
      }
      if ((this.bitField0_ & 0x20000000) != 0) {
         output.writeInt64(30, this.screenHeight_);
      }
      if ((this.bitField0_ & 0x40000000) != 0) {
         output.writeString(31, this.language_);
      }
      // Bit 31 is the sign bit of the int, so the mask 0x80000000 is negative; the AND test still
      // works because it only checks for a non-zero result.
      if ((this.bitField0_ & 0x80000000) != 0) {
         output.writeInt64(32, this.bootTime_);
      }
      // Fields 33 and up take their presence from bitField1_, starting again at bit 0.
      if ((this.bitField1_ & 0x00000001) != 0) {
         output.writeInt64(33, this.memorySize_);
      }
      if ((this.bitField1_ & 0x00000002) != 0) {
         output.writeInt64(34, this.diskSize_);
      }
      if ((this.bitField1_ & 0x00000004) != 0) {
         output.writeString(35, this.zone_);
      }
      if ((this.bitField1_ & 0x00000008) != 0) {
         output.writeString(36, this.cid_);
      }
      if ((this.bitField1_ & 0x00000010) != 0) {
         output.writeString(37, this.sdkVersion_);
      }
      if ((this.bitField1_ & 0x00000020) != 0) {
         output.writeString(38, this.signature_);
      }
      if ((this.bitField1_ & 0x00000040) != 0) {
         output.writeString(39, this.appName_);
      }
      // Unknown fields kept from an earlier parse are written last, after all known fields, so a
      // parsed message passed through unchanged keeps fields this class does not name.
      this.unknownFields.writeTo(output);
   }

   /**
    * Returns the byte count writeTo will produce, computed once and then cached in
    * memoizedSerializedSize, where -1 means not yet computed.
    */
   @Override
   public final int getSerializedSize() {
      int size = this.memoizedSerializedSize;
      // A cached size is returned as is, so fields and bits must not change after the first call;
      // a later change would leave the cached size stale.
      if (size != -1) {
         return size;
      }
      size = 0;
      // Each term counts tag, length and payload bytes: muid "abc" adds 1 tag byte, 1 length byte
      // and 3 payload bytes, 5 in all. From field 16 on, the tag is at least 128 and takes two
      // bytes, so deviceId "abc" adds 6.
      if ((this.bitField0_ & 0x00000001) != 0) {
         size += CodedOutputStream.computeStringSize(1, this.muid_);
      }
      if ((this.bitField0_ & 0x00000002) != 0) {
         // networkType 0 adds 2 bytes, tag 16 and value 0; a negative int32 is sign-extended to
         // ten varint bytes and adds 11.
         size += CodedOutputStream.computeInt32Size(2, this.networkType_);
      }
      if ((this.bitField0_ & 0x00000004) != 0) {
         size += CodedOutputStream.computeInt32Size(3, this.operatorType_);
      }
      if ((this.bitField0_ & 0x00000008) != 0) {
         size += CodedOutputStream.computeInt32Size(4, this.deviceType_);
      }
      if ((this.bitField0_ & 0x00000010) != 0) {
         size += CodedOutputStream.computeStringSize(5, this.osVer_);
      }
      if ((this.bitField0_ & 0x00000020) != 0) {
         size += CodedOutputStream.computeStringSize(6, this.version_);
      }
      if ((this.bitField0_ & 0x00000040) != 0) {
         size += CodedOutputStream.computeStringSize(7, this.ip_);
      }
      if ((this.bitField0_ & 0x00000080) != 0) {
         size += CodedOutputStream.computeStringSize(8, this.appId_);
      }
      if ((this.bitField0_ & 0x00000100) != 0) {
         size += CodedOutputStream.computeInt32Size(9, this.status_);
      }
      if ((this.bitField0_ & 0x00000200) != 0) {
         size += CodedOutputStream.computeStringSize(10, this.androidId_);
      }
      if ((this.bitField0_ & 0x00000400) != 0) {
         size += CodedOutputStream.computeStringSize(11, this.manufacturer_);
      }
      if ((this.bitField0_ & 0x00000800) != 0) {
         size += CodedOutputStream.computeStringSize(12, this.deviceBrandAndModel_);
      }
      if ((this.bitField0_ & 0x00001000) != 0) {
         size += CodedOutputStream.computeStringSize(13, this.imei_);
      }
      if ((this.bitField0_ & 0x00002000) != 0) {
         size += CodedOutputStream.computeStringSize(14, this.hardwareId_);
      }
      if ((this.bitField0_ & 0x00004000) != 0) {
         size += CodedOutputStream.computeStringSize(15, this.advertisingId_);
      }
      if ((this.bitField0_ & 0x00008000) != 0) {
         size += CodedOutputStream.computeStringSize(16, this.deviceId_);
      }
      if ((this.bitField0_ & 0x00010000) != 0) {
         size += CodedOutputStream.computeStringSize(17, this.localIp_);
      }
      if ((this.bitField0_ & 0x00020000) != 0) {
         size += CodedOutputStream.computeStringSize(18, this.mac_);
      }
      if ((this.bitField0_ & 0x00040000) != 0) {
         size += CodedOutputStream.computeStringSize(19, this.uuid_);
      }
      if ((this.bitField0_ & 0x00080000) != 0) {
         size += CodedOutputStream.computeStringSize(20, this.imsi_);
      }
      if ((this.bitField0_ & 0x00100000) != 0) {
         size += CodedOutputStream.computeStringSize(21, this.dpi_);
      }
      if ((this.bitField0_ & 0x00200000) != 0) {
         size += CodedOutputStream.computeStringSize(22, this.qimei_);
      }
      if ((this.bitField0_ & 0x00400000) != 0) {
         size += CodedOutputStream.computeStringSize(23, this.qimeiVersion_);
      }
      if ((this.bitField0_ & 0x00800000) != 0) {
         size += CodedOutputStream.computeInt32Size(24, this.flags_);
      }
      if ((this.bitField0_ & 0x01000000) != 0) {
         size += CodedOutputStream.computeStringSize(25, this.romVersion_);
      }
      if ((this.bitField0_ & 0x02000000) != 0) {
         size += CodedOutputStream.computeInt32Size(26, this.deviceLevel_);
      }
      if ((this.bitField0_ & 0x04000000) != 0) {
         size += CodedOutputStream.computeInt32Size(27, this.foldable_);
      }
      if ((this.bitField0_ & 0x08000000) != 0) {
         size += CodedOutputStream.computeStringSize(28, this.deviceUuid_);
      }
      if ((this.bitField0_ & 0x10000000) != 0) {
         // screenWidth 1080 adds 4 bytes: two for tag 232 and two for the varint of 1080.
         size += CodedOutputStream.computeInt64Size(29, this.screenWidth_);
      }
      if ((this.bitField0_ & 0x20000000) != 0) {
         size += CodedOutputStream.computeInt64Size(30, this.screenHeight_);
      }
      if ((this.bitField0_ & 0x40000000) != 0) {
         size += CodedOutputStream.computeStringSize(31, this.language_);
      }
      if ((this.bitField0_ & 0x80000000) != 0) {
         size += CodedOutputStream.computeInt64Size(32, this.bootTime_);
      }
      if ((this.bitField1_ & 0x00000001) != 0) {
         size += CodedOutputStream.computeInt64Size(33, this.memorySize_);
      }
      if ((this.bitField1_ & 0x00000002) != 0) {
         size += CodedOutputStream.computeInt64Size(34, this.diskSize_);
      }
      if ((this.bitField1_ & 0x00000004) != 0) {
         size += CodedOutputStream.computeStringSize(35, this.zone_);
      }
      if ((this.bitField1_ & 0x00000008) != 0) {
         size += CodedOutputStream.computeStringSize(36, this.cid_);
      }
      if ((this.bitField1_ & 0x00000010) != 0) {
         size += CodedOutputStream.computeStringSize(37, this.sdkVersion_);
      }
      if ((this.bitField1_ & 0x00000020) != 0) {
         size += CodedOutputStream.computeStringSize(38, this.signature_);
      }
      if ((this.bitField1_ & 0x00000040) != 0) {
         size += CodedOutputStream.computeStringSize(39, this.appName_);
      }
      // Unknown fields count toward the total just as writeTo writes them.
      size += this.unknownFields.getSerializedSize();
      this.memoizedSerializedSize = size;
      return size;
   }

   // Dispatches on the ordinal of the requested operation, as VipEvent does.
   @Override
   public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
      // Case 0 returns the shared default; case 1 combines this message with another through a
      // visitor; case 2 reads fields from a stream into this instance; case 3 returns null; case 4
      // makes a fresh message and case 5 a fresh Builder; case 6 falls out to return the default;
      // case 7 hands out the lazily built parser.
      switch(method.ordinal()) {
      case 0:
         return defaultInstance;
      case 1: {
         // arg0 is the visitor and arg1 the other message; each visit call gets both presence
         // flags and both values, and its result replaces this message's field.
         GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor)arg0;
         AppInfo3 other = (AppInfo3)arg1;
         this.muid_ = visitor.visitString((this.bitField0_ & 0x00000001) != 0, this.muid_, (other.bitField0_ & 0x00000001) != 0, other.muid_);
         this.networkType_ = visitor.visitInt((this.bitField0_ & 0x00000002) != 0, this.networkType_, (other.bitField0_ & 0x00000002) != 0, other.networkType_);
         this.operatorType_ = visitor.visitInt((this.bitField0_ & 0x00000004) != 0, this.operatorType_, (other.bitField0_ & 0x00000004) != 0, other.operatorType_);
         this.deviceType_ = visitor.visitInt((this.bitField0_ & 0x00000008) != 0, this.deviceType_, (other.bitField0_ & 0x00000008) != 0, other.deviceType_);
         this.osVer_ = visitor.visitString((this.bitField0_ & 0x00000010) != 0, this.osVer_, (other.bitField0_ & 0x00000010) != 0, other.osVer_);
         this.version_ = visitor.visitString((this.bitField0_ & 0x00000020) != 0, this.version_, (other.bitField0_ & 0x00000020) != 0, other.version_);
         this.ip_ = visitor.visitString((this.bitField0_ & 0x00000040) != 0, this.ip_, (other.bitField0_ & 0x00000040) != 0, other.ip_);
         this.appId_ = visitor.visitString((this.bitField0_ & 0x00000080) != 0, this.appId_, (other.bitField0_ & 0x00000080) != 0, other.appId_);
         this.status_ = visitor.visitInt((this.bitField0_ & 0x00000100) != 0, this.status_, (other.bitField0_ & 0x00000100) != 0, other.status_);
         this.androidId_ = visitor.visitString((this.bitField0_ & 0x00000200) != 0, this.androidId_, (other.bitField0_ & 0x00000200) != 0, other.androidId_);
         this.manufacturer_ = visitor.visitString((this.bitField0_ & 0x00000400) != 0, this.manufacturer_, (other.bitField0_ & 0x00000400) != 0, other.manufacturer_);
         this.deviceBrandAndModel_ = visitor.visitString((this.bitField0_ & 0x00000800) != 0, this.deviceBrandAndModel_, (other.bitField0_ & 0x00000800) != 0, other.deviceBrandAndModel_);
         this.imei_ = visitor.visitString((this.bitField0_ & 0x00001000) != 0, this.imei_, (other.bitField0_ & 0x00001000) != 0, other.imei_);
         this.hardwareId_ = visitor.visitString((this.bitField0_ & 0x00002000) != 0, this.hardwareId_, (other.bitField0_ & 0x00002000) != 0, other.hardwareId_);
         this.advertisingId_ = visitor.visitString((this.bitField0_ & 0x00004000) != 0, this.advertisingId_, (other.bitField0_ & 0x00004000) != 0, other.advertisingId_);
         this.deviceId_ = visitor.visitString((this.bitField0_ & 0x00008000) != 0, this.deviceId_, (other.bitField0_ & 0x00008000) != 0, other.deviceId_);
         this.localIp_ = visitor.visitString((this.bitField0_ & 0x00010000) != 0, this.localIp_, (other.bitField0_ & 0x00010000) != 0, other.localIp_);
         this.mac_ = visitor.visitString((this.bitField0_ & 0x00020000) != 0, this.mac_, (other.bitField0_ & 0x00020000) != 0, other.mac_);
         this.uuid_ = visitor.visitString((this.bitField0_ & 0x00040000) != 0, this.uuid_, (other.bitField0_ & 0x00040000) != 0, other.uuid_);
         this.imsi_ = visitor.visitString((this.bitField0_ & 0x00080000) != 0, this.imsi_, (other.bitField0_ & 0x00080000) != 0, other.imsi_);
         this.dpi_ = visitor.visitString((this.bitField0_ & 0x00100000) != 0, this.dpi_, (other.bitField0_ & 0x00100000) != 0, other.dpi_);
         this.qimei_ = visitor.visitString((this.bitField0_ & 0x00200000) != 0, this.qimei_, (other.bitField0_ & 0x00200000) != 0, other.qimei_);
         this.qimeiVersion_ = visitor.visitString((this.bitField0_ & 0x00400000) != 0, this.qimeiVersion_, (other.bitField0_ & 0x00400000) != 0, other.qimeiVersion_);
         this.flags_ = visitor.visitInt((this.bitField0_ & 0x00800000) != 0, this.flags_, (other.bitField0_ & 0x00800000) != 0, other.flags_);
         this.romVersion_ = visitor.visitString((this.bitField0_ & 0x01000000) != 0, this.romVersion_, (other.bitField0_ & 0x01000000) != 0, other.romVersion_);
         this.deviceLevel_ = visitor.visitInt((this.bitField0_ & 0x02000000) != 0, this.deviceLevel_, (other.bitField0_ & 0x02000000) != 0, other.deviceLevel_);
         this.foldable_ = visitor.visitInt((this.bitField0_ & 0x04000000) != 0, this.foldable_, (other.bitField0_ & 0x04000000) != 0, other.foldable_);
         this.deviceUuid_ = visitor.visitString((this.bitField0_ & 0x08000000) != 0, this.deviceUuid_, (other.bitField0_ & 0x08000000) != 0, other.deviceUuid_);
         this.screenWidth_ = visitor.visitLong((this.bitField0_ & 0x10000000) != 0, this.screenWidth_, (other.bitField0_ & 0x10000000) != 0, other.screenWidth_);
         this.screenHeight_ = visitor.visitLong((this.bitField0_ & 0x20000000) != 0, this.screenHeight_, (other.bitField0_ & 0x20000000) != 0, other.screenHeight_);
         this.language_ = visitor.visitString((this.bitField0_ & 0x40000000) != 0, this.language_, (other.bitField0_ & 0x40000000) != 0, other.language_);
         this.bootTime_ = visitor.visitLong((this.bitField0_ & 0x80000000) != 0, this.bootTime_, (other.bitField0_ & 0x80000000) != 0, other.bootTime_);
         this.memorySize_ = visitor.visitLong((this.bitField1_ & 0x00000001) != 0, this.memorySize_, (other.bitField1_ & 0x00000001) != 0, other.memorySize_);
         this.diskSize_ = visitor.visitLong((this.bitField1_ & 0x00000002) != 0, this.diskSize_, (other.bitField1_ & 0x00000002) != 0, other.diskSize_);
         this.zone_ = visitor.visitString((this.bitField1_ & 0x00000004) != 0, this.zone_, (other.bitField1_ & 0x00000004) != 0, other.zone_);
         this.cid_ = visitor.visitString((this.bitField1_ & 0x00000008) != 0, this.cid_, (other.bitField1_ & 0x00000008) != 0, other.cid_);
         this.sdkVersion_ = visitor.visitString((this.bitField1_ & 0x00000010) != 0, this.sdkVersion_, (other.bitField1_ & 0x00000010) != 0, other.sdkVersion_);
         this.signature_ = visitor.visitString((this.bitField1_ & 0x00000020) != 0, this.signature_, (other.bitField1_ & 0x00000020) != 0, other.signature_);
         this.appName_ = visitor.visitString((this.bitField1_ & 0x00000040) != 0, this.appName_, (other.bitField1_ & 0x00000040) != 0, other.appName_);
         // Only the merge visitor also ORs the other message's bits in, so after a merge any field
         // present in either message is present here; any other visitor leaves this message's bits
         // as they were.
         if (visitor == GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
            this.bitField0_ |= other.bitField0_;
            this.bitField1_ |= other.bitField1_;
         }
         return this;
      }
      case 2: {
         // Reads tags until end of input and stores each known field with its bit set; a field
         // seen twice keeps its last value, since each read overwrites the field.
         CodedInputStream input = (CodedInputStream)arg0;
         ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite)arg1;
         boolean done = false;
         while(!done) {
            try {
               // Each tag is the field number shifted left by three, ORed with the wire type: 0
               // for varints and 2 for length-delimited strings. Tag 130 is 16 × 8 + 2, so it
               // fills deviceId_; tag 256 is 32 × 8 + 0, so it fills bootTime_.
               int tag = input.readTag();
               switch(tag) {
               // readTag returns 0 at end of input, which ends the loop.
               case 0:
                  done = true;
                  break;
               // Tag 10 is field 1 with wire type 2; readString reads a length, then that many
               // bytes.
               case 10:
                  this.muid_ = input.readString();
                  this.bitField0_ |= 0x00000001;
                  break;
               case 16:
                  this.networkType_ = input.readInt32();
                  this.bitField0_ |= 0x00000002;
                  break;
               case 24:
                  this.operatorType_ = input.readInt32();
                  this.bitField0_ |= 0x00000004;
                  break;
               case 32:
                  this.deviceType_ = input.readInt32();
                  this.bitField0_ |= 0x00000008;
                  break;
               case 42:
                  this.osVer_ = input.readString();
                  this.bitField0_ |= 0x00000010;
                  break;
               case 50:
                  this.version_ = input.readString();
                  this.bitField0_ |= 0x00000020;
                  break;
               case 58:
                  this.ip_ = input.readString();
                  this.bitField0_ |= 0x00000040;
                  break;
               case 66:
                  this.appId_ = input.readString();
                  this.bitField0_ |= 0x00000080;
                  break;
               case 72:
                  this.status_ = input.readInt32();
                  this.bitField0_ |= 0x00000100;
                  break;
               case 82:
                  this.androidId_ = input.readString();
                  this.bitField0_ |= 0x00000200;
                  break;
               case 90:
                  this.manufacturer_ = input.readString();
                  this.bitField0_ |= 0x00000400;
                  break;
               case 98:
                  this.deviceBrandAndModel_ = input.readString();
                  this.bitField0_ |= 0x00000800;
                  break;
               case 106:
                  this.imei_ = input.readString();
                  this.bitField0_ |= 0x00001000;
                  break;
               case 114:
                  this.hardwareId_ = input.readString();
                  this.bitField0_ |= 0x00002000;
                  break;
               case 122:
                  this.advertisingId_ = input.readString();
                  this.bitField0_ |= 0x00004000;
                  break;
               case 130:
                  this.deviceId_ = input.readString();
                  this.bitField0_ |= 0x00008000;
                  break;
               case 138:
                  this.localIp_ = input.readString();
                  this.bitField0_ |= 0x00010000;
                  break;
               case 146:
                  this.mac_ = input.readString();
                  this.bitField0_ |= 0x00020000;
                  break;
               case 154:
                  this.uuid_ = input.readString();
                  this.bitField0_ |= 0x00040000;
                  break;
               case 162:
                  this.imsi_ = input.readString();
                  this.bitField0_ |= 0x00080000;
                  break;
               case 170:
                  this.dpi_ = input.readString();
                  this.bitField0_ |= 0x00100000;
                  break;
               case 178:
                  this.qimei_ = input.readString();
                  this.bitField0_ |= 0x00200000;
                  break;
               case 186:
                  this.qimeiVersion_ = input.readString();
                  this.bitField0_ |= 0x00400000;
                  break;
               // Tag 192 is field 24 sent as a varint, so flags_ takes the value readInt32
               // returns.
               case 192:
                  this.flags_ = input.readInt32();
                  this.bitField0_ |= 0x00800000;
                  break;
               case 202:
                  this.romVersion_ = input.readString();
                  this.bitField0_ |= 0x01000000;
                  break;
               case 208:
                  this.deviceLevel_ = input.readInt32();
                  this.bitField0_ |= 0x02000000;
                  break;
               case 216:
                  this.foldable_ = input.readInt32();
                  this.bitField0_ |= 0x04000000;
                  break;
               case 226:
                  this.deviceUuid_ = input.readString();
                  this.bitField0_ |= 0x08000000;
                  break;
               case 232:
                  this.screenWidth_ = input.readInt64();
                  this.bitField0_ |= 0x10000000;
                  break;
               case 240:
                  this.screenHeight_ = input.readInt64();
                  this.bitField0_ |= 0x20000000;
                  break;
               case 250:
                  this.language_ = input.readString();
                  this.bitField0_ |= 0x40000000;
                  break;
               // Sets bit 31, which makes bitField0_ negative; the OR still records presence
               // correctly.
               case 256:
                  this.bootTime_ = input.readInt64();
                  this.bitField0_ |= 0x80000000;
                  break;
               // Field 33 is the first to use bitField1_.
               case 264:
                  this.memorySize_ = input.readInt64();
                  this.bitField1_ |= 0x00000001;
                  break;
               case 272:
                  this.diskSize_ = input.readInt64();
                  this.bitField1_ |= 0x00000002;
                  break;
               case 282:
                  this.zone_ = input.readString();
                  this.bitField1_ |= 0x00000004;
                  break;
               case 290:
                  this.cid_ = input.readString();
                  this.bitField1_ |= 0x00000008;
                  break;
               case 298:
                  this.sdkVersion_ = input.readString();
                  this.bitField1_ |= 0x00000010;
                  break;
               case 306:
                  this.signature_ = input.readString();
                  this.bitField1_ |= 0x00000020;
                  break;
               case 314:
                  this.appName_ = input.readString();
                  this.bitField1_ |= 0x00000040;
                  break;
               // Any other tag, including a known field number sent with a different wire type,
               // goes to parseUnknownField; when that returns false the loop stops and the fields
               // read so far stay in place.
               default:
                  if (!this.parseUnknownField(tag, input)) {
                     done = true;
                  }
               }
            } catch (InvalidProtocolBufferException e) {
               // Parse errors leave the loop as unchecked RuntimeExceptions wrapping
               // InvalidProtocolBufferException.
               throw new RuntimeException(e);
            } catch (IOException e) {
               // An IOException is first rewrapped as InvalidProtocolBufferException carrying only
               // its message.
               throw new RuntimeException(new InvalidProtocolBufferException(e.getMessage()));
            }
         }
         // After parsing, the case falls out of the switch and returns the default instance, not
         // this.
         break;
      }
      case 3:
         // Does nothing here and returns null.
         return null;
      case 4:
         // A new mutable message with every field unset, separate from the default instance.
         return new AppInfo3();
      case 5:
         // A new Builder that starts from the default instance.
         return new AppInfo3.Builder();
      case 6:
         // Falls out of the switch and returns the shared default instance.
         break;
      case 7:
         // Double-checked locking: the first test skips the lock once the parser exists, and the
         // second, under the lock, keeps two threads from each building one.
         if (PARSER == null) {
            synchronized(AppInfo3.class) {
               if (PARSER == null) {
                  PARSER = new GeneratedMessageLite.DefaultInstanceBasedParser<>(defaultInstance);
               }
            }
         }
         return PARSER;
      default:
         // Ordinals above 7 are not handled.
         throw new UnsupportedOperationException();
      }
      return defaultInstance;
   }

   static {
      // Builds the shared default once, when the class loads, and makes it immutable before any
      // Builder or parser can use it.
      defaultInstance = new AppInfo3();
      defaultInstance.makeImmutable();
   }

   /**
    * Holds a message instance and changes it one field at a time; each setter calls copyOnWrite
    * first, then stores the value and sets the field's presence bit, and returns this so calls can
    * chain.
    */
   public static final class Builder extends GeneratedMessageLite.Builder<AppInfo3, AppInfo3.Builder> implements MessageLiteOrBuilder {
      /**
       * Starts from the shared immutable default instance, which is why every setter calls
       * copyOnWrite before it writes.
       */
      public Builder() {
         super(AppInfo3.getDefaultInstance());
      }

      /**
       * Builder getters read the builder's current instance, so they reflect setters already
       * called.
       */
      public final String getMuid() {
         return this.instance.muid_;
      }

      public final Builder setMuid(String value) {
         // Null is rejected before copyOnWrite, so a failing call leaves the builder unchanged;
         // any string, empty included, is stored and marked present.
         if (value == null) {
            throw new NullPointerException();
         }
         // Must come before the writes below, since instance may still be the immutable default.
         this.copyOnWrite();
         this.instance.muid_ = value;
         this.instance.bitField0_ |= 0x00000001;
         return this;
      }

      public final int getNetworkType() {
         return this.instance.networkType_;
      }

      /** Stores the connection's ordinal (ConnType order: Wi-Fi, 5G, 4G, 3G, 2G, none, unknown). */
      public final Builder setNetworkType(ConnType value) {
         this.copyOnWrite();
         // A null value throws NullPointerException here, after copyOnWrite but before any field
         // or bit changes. Reordering ConnType's constants would change the numbers sent.
         this.instance.networkType_ = value.ordinal();
         this.instance.bitField0_ |= 0x00000002;
         return this;
      }

      public final int getOperatorType() {
         return this.instance.operatorType_;
      }

      /**
       * Stores any int without a range check; a negative value is written as a ten-byte varint
       * after the tag.
       */
      public final Builder setOperatorType(int value) {
         this.copyOnWrite();
         this.instance.operatorType_ = value;
         this.instance.bitField0_ |= 0x00000004;
         return this;
      }

      public final int getDeviceType() {
         return this.instance.deviceType_;
      }

      /**
       * Like setOperatorType, takes any int unchecked.
       */
      public final Builder setDeviceType(int value) {
         this.copyOnWrite();
         this.instance.deviceType_ = value;
         this.instance.bitField0_ |= 0x00000008;
         return this;
      }

      public final String getOsVer() {
         return this.instance.osVer_;
      }

      public final Builder setOsVer(String value) {
         if (value == null) {
            throw new NullPointerException();
         }
         this.copyOnWrite();
         this.instance.osVer_ = value;
         this.instance.bitField0_ |= 0x00000010;
         return this;
      }

      public final String getVersion() {
         return this.instance.version_;
      }

      public final Builder setVersion(String value) {
         if (value == null) {
            throw new NullPointerException();
         }
         this.copyOnWrite();
         this.instance.version_ = value;
         this.instance.bitField0_ |= 0x00000020;
         return this;
      }

      public final String getIp() {
         return this.instance.ip_;
      }

      public final Builder setIp(String value) {
         if (value == null) {
            throw new NullPointerException();
         }
         this.copyOnWrite();
         this.instance.ip_ = value;
         this.instance.bitField0_ |= 0x00000040;
         return this;
      }

      public final String getAppId() {
         return this.instance.appId_;
      }

      public final Builder setAppId(String value) {
         if (value == null) {
            throw new NullPointerException();
         }
         this.copyOnWrite();
         this.instance.appId_ = value;
         this.instance.bitField0_ |= 0x00000080;
         return this;
      }

      public final int getStatus() {
         return this.instance.status_;
      }

      /** Sets status to 2, as CloudSortResponse.Builder.setDefaultStatus does, and marks it present. */
      public final Builder setDefaultStatus() {
         this.copyOnWrite();
         // Value 2 is written as tag 72 then the varint 2, two bytes in all.
         this.instance.status_ = 2;
         this.instance.bitField0_ |= 0x00000100;
         return this;
      }

      public final String getAndroidId() {
         return this.instance.androidId_;
      }

      public final Builder setAndroidId(String value) {
         if (value == null) {
            throw new NullPointerException();
         }
         this.copyOnWrite();
         this.instance.androidId_ = value;
         this.instance.bitField0_ |= 0x00000200;
         return this;
      }

      public final String getManufacturer() {
         return this.instance.manufacturer_;
      }

      public final Builder setManufacturer(String value) {
         if (value == null) {
            throw new NullPointerException();
         }
         this.copyOnWrite();
         this.instance.manufacturer_ = value;
         this.instance.bitField0_ |= 0x00000400;
         return this;
      }

      public final String getDeviceBrandAndModel() {
         return this.instance.deviceBrandAndModel_;
      }

      public final Builder setDeviceBrandAndModel(String value) {
         if (value == null) {
            throw new NullPointerException();
         }
         this.copyOnWrite();
         this.instance.deviceBrandAndModel_ = value;
         this.instance.bitField0_ |= 0x00000800;
         return this;
      }

      public final String getImei() {
         return this.instance.imei_;
      }

      public final Builder setImei(String value) {
         if (value == null) {
            throw new NullPointerException();
         }
         this.copyOnWrite();
         this.instance.imei_ = value;
         this.instance.bitField0_ |= 0x00001000;
         return this;
      }

      public final String getHardwareId() {
         return this.instance.hardwareId_;
      }

      public final Builder setHardwareId(String value) {
         if (value == null) {
            throw new NullPointerException();
         }
         this.copyOnWrite();
         this.instance.hardwareId_ = value;
         this.instance.bitField0_ |= 0x00002000;
         return this;
      }

      public final String getAdvertisingId() {
         return this.instance.advertisingId_;
      }

      public final Builder setAdvertisingId(String value) {
         if (value == null) {
            throw new NullPointerException();
         }
         this.copyOnWrite();
         this.instance.advertisingId_ = value;
         this.instance.bitField0_ |= 0x00004000;
         return this;
      }

      public final String getDeviceId() {
         return this.instance.deviceId_;
      }

      public final Builder setDeviceId(String value) {
         if (value == null) {
            throw new NullPointerException();
         }
         this.copyOnWrite();
         this.instance.deviceId_ = value;
         this.instance.bitField0_ |= 0x00008000;
         return this;
      }

      public final String getLocalIp() {
         return this.instance.localIp_;
      }

      public final Builder setLocalIp(String value) {
         if (value == null) {
            throw new NullPointerException();
         }
         this.copyOnWrite();
         this.instance.localIp_ = value;
         this.instance.bitField0_ |= 0x00010000;
         return this;
      }

      public final String getMac() {
         return this.instance.mac_;
      }

      public final Builder setMac(String value) {
         if (value == null) {
            throw new NullPointerException();
         }
         this.copyOnWrite();
         this.instance.mac_ = value;
         this.instance.bitField0_ |= 0x00020000;
         return this;
      }

      public final String getUuid() {
         return this.instance.uuid_;
      }

      public final Builder setUuid(String value) {
         if (value == null) {
            throw new NullPointerException();
         }
         this.copyOnWrite();
         this.instance.uuid_ = value;
         this.instance.bitField0_ |= 0x00040000;
         return this;
      }

      public final String getImsi() {
         return this.instance.imsi_;
      }

      public final Builder setImsi(String value) {
         if (value == null) {
            throw new NullPointerException();
         }
         this.copyOnWrite();
         this.instance.imsi_ = value;
         this.instance.bitField0_ |= 0x00080000;
         return this;
      }

      public final String getDpi() {
         return this.instance.dpi_;
      }

      public final Builder setDpi(String value) {
         if (value == null) {
            throw new NullPointerException();
         }
         this.copyOnWrite();
         this.instance.dpi_ = value;
         this.instance.bitField0_ |= 0x00100000;
         return this;
      }

      public final String getQimei() {
         return this.instance.qimei_;
      }

      public final Builder setQimei(String value) {
         if (value == null) {
            throw new NullPointerException();
         }
         this.copyOnWrite();
         this.instance.qimei_ = value;
         this.instance.bitField0_ |= 0x00200000;
         return this;
      }

      public final String getQimeiVersion() {
         return this.instance.qimeiVersion_;
      }

      public final Builder setQimeiVersion(String value) {
         if (value == null) {
            throw new NullPointerException();
         }
         this.copyOnWrite();
         this.instance.qimeiVersion_ = value;
         this.instance.bitField0_ |= 0x00400000;
         return this;
      }

      public final int getFlags() {
         return this.instance.flags_;
      }

      /** Sets flags to its default, 0, and marks it present, so it is still written. */
      public final Builder setDefaultFlags() {
         this.copyOnWrite();
         // Even at zero the set bit makes writeTo emit field 24: two bytes for tag 192 and one for
         // the value 0.
         this.instance.flags_ = 0;
         this.instance.bitField0_ |= 0x00800000;
         return this;
      }

      public final String getRomVersion() {
         return this.instance.romVersion_;
      }

      public final Builder setRomVersion(String value) {
         if (value == null) {
            throw new NullPointerException();
         }
         this.copyOnWrite();
         this.instance.romVersion_ = value;
         this.instance.bitField0_ |= 0x01000000;
         return this;
      }

      public final int getDeviceLevel() {
         return this.instance.deviceLevel_;
      }

      /**
       * deviceLevel and foldable take any int unchecked, like setOperatorType.
       */
      public final Builder setDeviceLevel(int value) {
         this.copyOnWrite();
         this.instance.deviceLevel_ = value;
         this.instance.bitField0_ |= 0x02000000;
         return this;
      }

      public final int getFoldable() {
         return this.instance.foldable_;
      }

      public final Builder setFoldable(int value) {
         this.copyOnWrite();
         this.instance.foldable_ = value;
         this.instance.bitField0_ |= 0x04000000;
         return this;
      }

      public final String getDeviceUuid() {
         return this.instance.deviceUuid_;
      }

      public final Builder setDeviceUuid(String value) {
         if (value == null) {
            throw new NullPointerException();
         }
         this.copyOnWrite();
         this.instance.deviceUuid_ = value;
         this.instance.bitField0_ |= 0x08000000;
         return this;
      }

      public final long getScreenWidth() {
         return this.instance.screenWidth_;
      }

      /** Takes the screen size in pixels as ScreenUtil gives it (int); read back as a long. */
      public final Builder setScreenWidth(int value) {
         this.copyOnWrite();
         // The int widens to a long with its sign kept: 1080 is stored as 1080L, and -1 as -1L,
         // which writeInt64 encodes in ten bytes.
         this.instance.screenWidth_ = value;
         this.instance.bitField0_ |= 0x10000000;
         return this;
      }

      public final long getScreenHeight() {
         return this.instance.screenHeight_;
      }

      /** Takes the screen size in pixels as ScreenUtil gives it (int); read back as a long. */
      public final Builder setScreenHeight(int value) {
         this.copyOnWrite();
         this.instance.screenHeight_ = value;
         this.instance.bitField0_ |= 0x20000000;
         return this;
      }

      public final String getLanguage() {
         return this.instance.language_;
      }

      public final Builder setLanguage(String value) {
         if (value == null) {
            throw new NullPointerException();
         }
         this.copyOnWrite();
         this.instance.language_ = value;
         this.instance.bitField0_ |= 0x40000000;
         return this;
      }

      public final long getBootTime() {
         return this.instance.bootTime_;
      }

      /**
       * Takes a long directly; unlike the screen setters, no widening takes place.
       */
      public final Builder setBootTime(long value) {
         this.copyOnWrite();
         this.instance.bootTime_ = value;
         this.instance.bitField0_ |= 0x80000000;
         return this;
      }

      public final long getMemorySize() {
         return this.instance.memorySize_;
      }

      public final Builder setMemorySize(long value) {
         this.copyOnWrite();
         this.instance.memorySize_ = value;
         // memorySize is field 33, so its presence bit is bit 0 of bitField1_, not of bitField0_.
         this.instance.bitField1_ |= 0x00000001;
         return this;
      }

      public final long getDiskSize() {
         return this.instance.diskSize_;
      }

      public final Builder setDiskSize(long value) {
         this.copyOnWrite();
         this.instance.diskSize_ = value;
         this.instance.bitField1_ |= 0x00000002;
         return this;
      }

      public final String getZone() {
         return this.instance.zone_;
      }

      public final Builder setZone(String value) {
         if (value == null) {
            throw new NullPointerException();
         }
         this.copyOnWrite();
         this.instance.zone_ = value;
         // Fields 35 to 39 use bits 2 to 6 of bitField1_.
         this.instance.bitField1_ |= 0x00000004;
         return this;
      }

      public final String getCid() {
         return this.instance.cid_;
      }

      public final Builder setCid(String value) {
         if (value == null) {
            throw new NullPointerException();
         }
         this.copyOnWrite();
         this.instance.cid_ = value;
         this.instance.bitField1_ |= 0x00000008;
         return this;
      }

      public final String getSdkVersion() {
         return this.instance.sdkVersion_;
      }

      public final Builder setSdkVersion(String value) {
         if (value == null) {
            throw new NullPointerException();
         }
         this.copyOnWrite();
         this.instance.sdkVersion_ = value;
         this.instance.bitField1_ |= 0x00000010;
         return this;
      }

      public final String getSignature() {
         return this.instance.signature_;
      }

      public final Builder setSignature(String value) {
         if (value == null) {
            throw new NullPointerException();
         }
         this.copyOnWrite();
         this.instance.signature_ = value;
         this.instance.bitField1_ |= 0x00000020;
         return this;
      }

      public final String getAppName() {
         return this.instance.appName_;
      }

      /** Sets appName to an empty string and marks it present (as CloudSortResponse.Builder.clearAppName). */
      public final Builder clearAppName() {
         this.copyOnWrite();
         // Sets presence as well as emptying the value, so writeTo still emits field 39: two bytes
         // for tag 314 and a length byte of 0, three bytes in all.
         this.instance.appName_ = "";
         this.instance.bitField1_ |= 0x00000040;
         return this;
      }

      public final Builder setAppName(String value) {
         // setAppName and clearAppName both leave the presence bit set; once appName is marked
         // present, no call in this Builder clears its bit.
         if (value == null) {
            throw new NullPointerException();
         }
         this.copyOnWrite();
         this.instance.appName_ = value;
         this.instance.bitField1_ |= 0x00000040;
         return this;
      }

   }
}
