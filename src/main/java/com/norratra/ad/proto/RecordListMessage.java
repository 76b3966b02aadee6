/*
 * Decodes and encodes a protocol-buffer message made of an optional name and a repeated list of
 * Record entries. Each Record carries 28 optional int, long and string fields plus one nested
 * Prompt with a title and a content. All three types work the same way: parsing in dynamicMethod
 * reads tag by tag, stores each value and marks it in bitField0_, while writeTo and
 * getSerializedSize emit only marked fields, in field-number order, followed by any retained
 * unknown fields. Each type keeps one frozen default instance, built in its static block, that
 * seeds builders, backs its lazily built parser and is returned for an unset nested message.
 * Parsing recurses from the list into each Record and from a Record into its Prompt through the
 * nested parsers.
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
 * The response of GetUserPullActiveTaskPbCompress (the active-task pull of apptask): a task type
 * (name) and the task records, which ActiveTaskRequests.parseTaskRsp turns into TaskInfo. Record
 * holds the task fields in TaskInfo's order, Prompt the prompt's title and content. Field numbers
 * follow the declaration order: nothing in the tree gives them. Same runtime style as VipEvent.
 */
public final class RecordListMessage extends GeneratedMessageLite<RecordListMessage, RecordListMessage.Builder> implements MessageLiteOrBuilder {
   /**
    * Presence bits: bit 0 (0x1) marks name_ as set. records_ needs no bit because an empty list
    * writes nothing.
    */
   public int bitField0_;
   public String name_ = "";
   /**
    * Starts as the shared empty, unmodifiable list. Parsing swaps in a mutable copy before the
    * first add, and case 3 of dynamicMethod freezes the list again.
    */
   public Internal.ProtobufList<Record> records_ = emptyProtobufList();
   /**
    * Frozen in the static block while the class initialises, before getDefaultInstance can hand it
    * out. It seeds Builder, is the prototype for the parser built in dynamicMethod case 7, and is
    * what several dispatch cases return.
    */
   public static final RecordListMessage DEFAULT_INSTANCE;
   /**
    * Created lazily in dynamicMethod case 7. It is volatile so the double-checked lock there
    * publishes a fully built parser to other threads.
    */
   public static volatile GeneratedMessageLite.DefaultInstanceBasedParser<RecordListMessage> PARSER;

   static {
      DEFAULT_INSTANCE = new RecordListMessage();
      DEFAULT_INSTANCE.makeImmutable();
   }

   public RecordListMessage() {
   }

   public static RecordListMessage getDefaultInstance() {
      return DEFAULT_INSTANCE;
   }

   /** Public: the apptask response callbacks freeze the instance they parsed into. */
   @Override
   public final void makeImmutable() {
      super.makeImmutable();
   }

   public static Parser<RecordListMessage> parser() {
      return DEFAULT_INSTANCE.getParserForType();
   }

   /**
    * Returns the empty string, not null, when no name was parsed. Check bit 0 of bitField0_ to
    * tell an absent name from an empty one.
    */
   public final String getName() {
      return this.name_;
   }

   /**
    * Returns the list field itself. After freezing it cannot be modified, and an absent field
    * gives an empty list, not null.
    */
   public final java.util.List<Record> getRecords() {
      return this.records_;
   }

   @Override
   public final void writeTo(CodedOutputStream output) throws IOException {
      // A name is written whenever bit 0 is set, even if it is empty, and never when the bit is
      // clear. Assigning name_ directly without setting the bit therefore leaves it out of the
      // output.
      if ((this.bitField0_ & 0x00000001) != 0) {
         output.writeString(1, this.name_);
      }
      // Each record goes out as its own field-2 entry in list order. An empty list adds nothing,
      // so the wire cannot tell empty from absent.
      for (int i = 0; i < this.records_.size(); i++) {
         output.writeMessage(2, this.records_.get(i));
      }
      // Fields that parsing did not recognise are appended after the known ones, so they survive a
      // parse-and-write round trip.
      this.unknownFields.writeTo(output);
   }

   @Override
   public final int getSerializedSize() {
      // A value of -1 means the size has not been computed yet. Once a size is stored, it is
      // returned even if fields change later, because nothing here resets it.
      int size = this.memoizedSerializedSize;
      if (size != -1) {
         return size;
      }
      size = 0;
      if ((this.bitField0_ & 0x00000001) != 0) {
         // Worked example: a 5-byte ASCII name costs 1 tag byte (10) plus 1 length byte plus 5
         // bytes, 7 bytes in all.
         size += CodedOutputStream.computeStringSize(1, this.name_);
      }
      for (int i = 0; i < this.records_.size(); i++) {
         // Adds the tag, the length prefix and the record's own getSerializedSize, which each
         // Record caches for itself.
         size += CodedOutputStream.computeMessageSize(2, this.records_.get(i));
      }
      size += this.unknownFields.getSerializedSize();
      this.memoizedSerializedSize = size;
      return size;
   }

   // Dispatches on the ordinal of the requested operation, as VipEvent does.
   @Override
   public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
      switch (method.ordinal()) {
      case 0:
         return DEFAULT_INSTANCE;
      case 1: {
         // Combines or copies fields through the visitor, which gets both presence flags. This
         // lets it tell an unset field from one set to an empty value.
         GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
         RecordListMessage other = (RecordListMessage) arg1;
         this.name_ = visitor.visitString((this.bitField0_ & 0x00000001) != 0, this.name_, (other.bitField0_ & 0x00000001) != 0, other.name_);
         this.records_ = visitor.visitList(this.records_, other.records_);
         // Presence bits are unioned only for a merge. With any other visitor, this instance keeps
         // its own bits.
         if (visitor == GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
            this.bitField0_ |= other.bitField0_;
         }
         return this;
      }
      case 2: {
         // Fills this instance in place until tag 0 (end of input) or until parseUnknownField
         // reports a stop. After the loop the method returns DEFAULT_INSTANCE, not this.
         CodedInputStream input = (CodedInputStream) arg0;
         ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
         boolean done = false;
         while (!done) {
            try {
               // A tag packs (field << 3) | wireType, so 10 is field 1 and 18 is field 2, both
               // with wire type 2 (length-delimited).
               int tag = input.readTag();
               switch (tag) {
               case 0:
                  done = true;
                  break;
               case 10:
                  // If the name appears more than once, the last value read wins.
                  this.name_ = input.readString();
                  this.bitField0_ |= 0x00000001;
                  break;
               case 18:
                  // The initial list is the shared unmodifiable one, so the first record read
                  // triggers a copy. Later records append to that copy.
                  if (!this.records_.isModifiable()) {
                     this.records_ = mutableCopy(this.records_);
                  }
                  // readMessage reads the length prefix first, and the nested Record parser then
                  // consumes exactly that many bytes.
                  this.records_.add(input.readMessage(Record.parser(), extensionRegistry));
                  break;
               default:
                  // Unrecognised tags are kept in unknownFields. A false result stops the loop
                  // just as tag 0 does.
                  if (!parseUnknownField(tag, input)) {
                     done = true;
                  }
               }
            } catch (InvalidProtocolBufferException e) {
               // Parse errors leave the method wrapped in a RuntimeException. This partly filled
               // message is attached, so a caller can see what was read before the failure.
               throw new RuntimeException(e.setUnfinishedMessage(this));
            } catch (IOException e) {
               // Plain I/O failures are first turned into the same parse exception type, keeping
               // the I/O message, and then wrapped the same way.
               throw new RuntimeException(new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
            }
         }
         break;
      }
      case 3:
         // Freezing the list here is what makes getRecords unmodifiable after makeImmutable. name_
         // needs no work because strings are immutable.
         this.records_.makeImmutable();
         return null;
      case 4:
         // A fresh mutable instance with every field at its default and no presence bits set.
         return new RecordListMessage();
      case 5:
         return new Builder();
      case 6:
         // Falls out of the switch to the final return of DEFAULT_INSTANCE.
         break;
      case 7:
         // Double-checked locking: the outer test skips the lock once PARSER exists, and the inner
         // test stops two racing threads from each creating one.
         if (PARSER == null) {
            synchronized (RecordListMessage.class) {
               if (PARSER == null) {
                  PARSER = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
               }
            }
         }
         return PARSER;
      default:
         // Any ordinal past 7 is rejected.
         throw new UnsupportedOperationException();
      }
      return DEFAULT_INSTANCE;
   }

   public static final class Builder extends GeneratedMessageLite.Builder<RecordListMessage, Builder> implements MessageLiteOrBuilder {
      /**
       * Seeds itself from the frozen default instance, so a new builder begins with every field
       * unset.
       */
      public Builder() {
         super(RecordListMessage.getDefaultInstance());
      }
   }

   /**
    * One task entry. Field numbers run from 1 to 29, and presence bit i-1 belongs to field i. For
    * example, field 12 (expireTime_) uses 0x800 = 1 << 11, and field 29 (promptInfo_) uses
    * 0x10000000 = 1 << 28.
    */
   public static final class Record extends GeneratedMessageLite<Record, Record.Builder> implements MessageLiteOrBuilder {
      /**
       * Bits 0 through 28 are in use, leaving three spare bits in this int.
       */
      public int bitField0_;
      public int rewardTime_;
      public int taskStatus_;
      public String adId_ = "";
      public String customParam_ = "";
      public int playTime_;
      public String pkgName_ = "";
      public String appName_ = "";
      public String sign_ = "";
      /**
       * timestamp_ and expireTime_ travel as int64 varints, so full 64-bit values round-trip. The
       * int fields use int32.
       */
      public long timestamp_;
      public String playUrl_ = "";
      public String title_ = "";
      public long expireTime_;
      public String md5_ = "";
      public String subTitle_ = "";
      public String buttonText_ = "";
      public String finishedRewardToast_ = "";
      public String picUrl_ = "";
      public int widthPx_;
      public int heightPx_;
      public int adType_;
      public String extInfo_ = "";
      public int effectType_;
      public String landingPageUrl_ = "";
      public String logo_ = "";
      public String imageUrl_ = "";
      public String videoUrl_ = "";
      public String deepLink_ = "";
      public String desc_ = "";
      /**
       * Stays null until field 29 is parsed or merged in. Read it through getPromptInfo to get a
       * non-null value.
       */
      public Prompt promptInfo_;
      public static final Record DEFAULT_INSTANCE;
      public static volatile GeneratedMessageLite.DefaultInstanceBasedParser<Record> PARSER;

      static {
         DEFAULT_INSTANCE = new Record();
         DEFAULT_INSTANCE.makeImmutable();
      }

      public Record() {
      }

      public static Record getDefaultInstance() {
         return DEFAULT_INSTANCE;
      }

      public static Parser<Record> parser() {
         return DEFAULT_INSTANCE.getParserForType();
      }

      public final int getRewardTime() {
         return this.rewardTime_;
      }

      public final int getTaskStatus() {
         return this.taskStatus_;
      }

      public final String getAdId() {
         return this.adId_;
      }

      public final String getCustomParam() {
         return this.customParam_;
      }

      public final int getPlayTime() {
         return this.playTime_;
      }

      public final String getPkgName() {
         return this.pkgName_;
      }

      public final String getAppName() {
         return this.appName_;
      }

      public final String getSign() {
         return this.sign_;
      }

      public final long getTimestamp() {
         return this.timestamp_;
      }

      public final String getPlayUrl() {
         return this.playUrl_;
      }

      public final String getTitle() {
         return this.title_;
      }

      public final long getExpireTime() {
         return this.expireTime_;
      }

      public final String getMd5() {
         return this.md5_;
      }

      public final String getSubTitle() {
         return this.subTitle_;
      }

      public final String getButtonText() {
         return this.buttonText_;
      }

      public final String getFinishedRewardToast() {
         return this.finishedRewardToast_;
      }

      public final String getPicUrl() {
         return this.picUrl_;
      }

      public final int getWidthPx() {
         return this.widthPx_;
      }

      public final int getHeightPx() {
         return this.heightPx_;
      }

      public final int getAdType() {
         return this.adType_;
      }

      public final String getExtInfo() {
         return this.extInfo_;
      }

      public final int getEffectType() {
         return this.effectType_;
      }

      public final String getLandingPageUrl() {
         return this.landingPageUrl_;
      }

      public final String getLogo() {
         return this.logo_;
      }

      public final String getImageUrl() {
         return this.imageUrl_;
      }

      public final String getVideoUrl() {
         return this.videoUrl_;
      }

      public final String getDeepLink() {
         return this.deepLink_;
      }

      public final String getDesc() {
         return this.desc_;
      }

      /** Never null: an unset promptInfo reads as Prompt's default instance. */
      public final Prompt getPromptInfo() {
         return this.promptInfo_ == null ? Prompt.DEFAULT_INSTANCE : this.promptInfo_;
      }

      @Override
      public final void writeTo(CodedOutputStream output) throws IOException {
         // Fields go out in field-number order, each guarded by its own presence bit. A set zero
         // or empty value is written, and an unset field is skipped whatever it holds.
         if ((this.bitField0_ & 0x00000001) != 0) {
            // A negative int32 is sign-extended to 64 bits on the wire, so it takes a 10-byte
            // varint.
            output.writeInt32(1, this.rewardTime_);
         }
         if ((this.bitField0_ & 0x00000002) != 0) {
            output.writeInt32(2, this.taskStatus_);
         }
         if ((this.bitField0_ & 0x00000004) != 0) {
            output.writeString(3, this.adId_);
         }
         if ((this.bitField0_ & 0x00000008) != 0) {
            output.writeString(4, this.customParam_);
         }
         if ((this.bitField0_ & 0x00000010) != 0) {
            output.writeInt32(5, this.playTime_);
         }
         if ((this.bitField0_ & 0x00000020) != 0) {
            output.writeString(6, this.pkgName_);
         }
         if ((this.bitField0_ & 0x00000040) != 0) {
            output.writeString(7, this.appName_);
         }
         if ((this.bitField0_ & 0x00000080) != 0) {
            output.writeString(8, this.sign_);
         }
         if ((this.bitField0_ & 0x00000100) != 0) {
            output.writeInt64(9, this.timestamp_);
         }
         if ((this.bitField0_ & 0x00000200) != 0) {
            output.writeString(10, this.playUrl_);
         }
         if ((this.bitField0_ & 0x00000400) != 0) {
            output.writeString(11, this.title_);
         }
         if ((this.bitField0_ & 0x00000800) != 0) {
            output.writeInt64(12, this.expireTime_);
         }
         if ((this.bitField0_ & 0x00001000) != 0) {
            output.writeString(13, this.md5_);
         }
         if ((this.bitField0_ & 0x00002000) != 0) {
            output.writeString(14, this.subTitle_);
         }
         if ((this.bitField0_ & 0x00004000) != 0) {
            output.writeString(15, this.buttonText_);
         }
         if ((this.bitField0_ & 0x00008000) != 0) {
            // From field 16 on, the tag no longer fits in one byte: field 16 with wire type 2
            // gives tag 130, which needs two varint bytes.
            output.writeString(16, this.finishedRewardToast_);
         }
         if ((this.bitField0_ & 0x00010000) != 0) {
            output.writeString(17, this.picUrl_);
         }
         if ((this.bitField0_ & 0x00020000) != 0) {
            output.writeInt32(18, this.widthPx_);
         }
         if ((this.bitField0_ & 0x00040000) != 0) {
            output.writeInt32(19, this.heightPx_);
         }
         if ((this.bitField0_ & 0x00080000) != 0) {
            output.writeInt32(20, this.adType_);
         }
         if ((this.bitField0_ & 0x00100000) != 0) {
            output.writeString(21, this.extInfo_);
         }
         if ((this.bitField0_ & 0x00200000) != 0) {
            output.writeInt32(22, this.effectType_);
         }
         if ((this.bitField0_ & 0x00400000) != 0) {
            output.writeString(23, this.landingPageUrl_);
         }
         if ((this.bitField0_ & 0x00800000) != 0) {
            output.writeString(24, this.logo_);
         }
         if ((this.bitField0_ & 0x01000000) != 0) {
            output.writeString(25, this.imageUrl_);
         }
         if ((this.bitField0_ & 0x02000000) != 0) {
            output.writeString(26, this.videoUrl_);
         }
         if ((this.bitField0_ & 0x04000000) != 0) {
            output.writeString(27, this.deepLink_);
         }
         if ((this.bitField0_ & 0x08000000) != 0) {
            output.writeString(28, this.desc_);
         }
         if ((this.bitField0_ & 0x10000000) != 0) {
            // If bit 28 is set but promptInfo_ is null, getPromptInfo supplies the default Prompt.
            // An empty field-29 entry is then written instead of failing.
            output.writeMessage(29, getPromptInfo());
         }
         this.unknownFields.writeTo(output);
      }

      @Override
      public final int getSerializedSize() {
         // Same caching rule as the outer message: the first computed total is kept in
         // memoizedSerializedSize and reused.
         int size = this.memoizedSerializedSize;
         if (size != -1) {
            return size;
         }
         size = 0;
         if ((this.bitField0_ & 0x00000001) != 0) {
            size += CodedOutputStream.computeInt32Size(1, this.rewardTime_);
         }
         if ((this.bitField0_ & 0x00000002) != 0) {
            size += CodedOutputStream.computeInt32Size(2, this.taskStatus_);
         }
         if ((this.bitField0_ & 0x00000004) != 0) {
            size += CodedOutputStream.computeStringSize(3, this.adId_);
         }
         if ((this.bitField0_ & 0x00000008) != 0) {
            size += CodedOutputStream.computeStringSize(4, this.customParam_);
         }
         if ((this.bitField0_ & 0x00000010) != 0) {
            size += CodedOutputStream.computeInt32Size(5, this.playTime_);
         }
         if ((this.bitField0_ & 0x00000020) != 0) {
            size += CodedOutputStream.computeStringSize(6, this.pkgName_);
         }
         if ((this.bitField0_ & 0x00000040) != 0) {
            size += CodedOutputStream.computeStringSize(7, this.appName_);
         }
         if ((this.bitField0_ & 0x00000080) != 0) {
            size += CodedOutputStream.computeStringSize(8, this.sign_);
         }
         if ((this.bitField0_ & 0x00000100) != 0) {
            // Worked example: timestamp_ = 1 costs 1 tag byte (72) plus 1 value byte, 2 bytes in
            // all. A negative value costs 1 plus 10.
            size += CodedOutputStream.computeInt64Size(9, this.timestamp_);
         }
         if ((this.bitField0_ & 0x00000200) != 0) {
            size += CodedOutputStream.computeStringSize(10, this.playUrl_);
         }
         if ((this.bitField0_ & 0x00000400) != 0) {
            size += CodedOutputStream.computeStringSize(11, this.title_);
         }
         if ((this.bitField0_ & 0x00000800) != 0) {
            size += CodedOutputStream.computeInt64Size(12, this.expireTime_);
         }
         if ((this.bitField0_ & 0x00001000) != 0) {
            size += CodedOutputStream.computeStringSize(13, this.md5_);
         }
         if ((this.bitField0_ & 0x00002000) != 0) {
            size += CodedOutputStream.computeStringSize(14, this.subTitle_);
         }
         if ((this.bitField0_ & 0x00004000) != 0) {
            size += CodedOutputStream.computeStringSize(15, this.buttonText_);
         }
         if ((this.bitField0_ & 0x00008000) != 0) {
            size += CodedOutputStream.computeStringSize(16, this.finishedRewardToast_);
         }
         if ((this.bitField0_ & 0x00010000) != 0) {
            size += CodedOutputStream.computeStringSize(17, this.picUrl_);
         }
         if ((this.bitField0_ & 0x00020000) != 0) {
            size += CodedOutputStream.computeInt32Size(18, this.widthPx_);
         }
         if ((this.bitField0_ & 0x00040000) != 0) {
            size += CodedOutputStream.computeInt32Size(19, this.heightPx_);
         }
         if ((this.bitField0_ & 0x00080000) != 0) {
            size += CodedOutputStream.computeInt32Size(20, this.adType_);
         }
         if ((this.bitField0_ & 0x00100000) != 0) {
            size += CodedOutputStream.computeStringSize(21, this.extInfo_);
         }
         if ((this.bitField0_ & 0x00200000) != 0) {
            size += CodedOutputStream.computeInt32Size(22, this.effectType_);
         }
         if ((this.bitField0_ & 0x00400000) != 0) {
            size += CodedOutputStream.computeStringSize(23, this.landingPageUrl_);
         }
         if ((this.bitField0_ & 0x00800000) != 0) {
            size += CodedOutputStream.computeStringSize(24, this.logo_);
         }
         if ((this.bitField0_ & 0x01000000) != 0) {
            size += CodedOutputStream.computeStringSize(25, this.imageUrl_);
         }
         if ((this.bitField0_ & 0x02000000) != 0) {
            size += CodedOutputStream.computeStringSize(26, this.videoUrl_);
         }
         if ((this.bitField0_ & 0x04000000) != 0) {
            size += CodedOutputStream.computeStringSize(27, this.deepLink_);
         }
         if ((this.bitField0_ & 0x08000000) != 0) {
            size += CodedOutputStream.computeStringSize(28, this.desc_);
         }
         if ((this.bitField0_ & 0x10000000) != 0) {
            // Uses the same getPromptInfo fallback as writeTo, so the size computed here matches
            // the bytes writeTo emits.
            size += CodedOutputStream.computeMessageSize(29, getPromptInfo());
         }
         size += this.unknownFields.getSerializedSize();
         this.memoizedSerializedSize = size;
         return size;
      }

      // Dispatches on the ordinal of the requested operation, as VipEvent does.
      @Override
      public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
         switch (method.ordinal()) {
         case 0:
            return DEFAULT_INSTANCE;
         case 1: {
            GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
            Record other = (Record) arg1;
            // Each scalar and string field is passed with both presence flags.
            this.rewardTime_ = visitor.visitInt((this.bitField0_ & 0x00000001) != 0, this.rewardTime_, (other.bitField0_ & 0x00000001) != 0, other.rewardTime_);
            this.taskStatus_ = visitor.visitInt((this.bitField0_ & 0x00000002) != 0, this.taskStatus_, (other.bitField0_ & 0x00000002) != 0, other.taskStatus_);
            this.adId_ = visitor.visitString((this.bitField0_ & 0x00000004) != 0, this.adId_, (other.bitField0_ & 0x00000004) != 0, other.adId_);
            this.customParam_ = visitor.visitString((this.bitField0_ & 0x00000008) != 0, this.customParam_, (other.bitField0_ & 0x00000008) != 0, other.customParam_);
            this.playTime_ = visitor.visitInt((this.bitField0_ & 0x00000010) != 0, this.playTime_, (other.bitField0_ & 0x00000010) != 0, other.playTime_);
            this.pkgName_ = visitor.visitString((this.bitField0_ & 0x00000020) != 0, this.pkgName_, (other.bitField0_ & 0x00000020) != 0, other.pkgName_);
            this.appName_ = visitor.visitString((this.bitField0_ & 0x00000040) != 0, this.appName_, (other.bitField0_ & 0x00000040) != 0, other.appName_);
            this.sign_ = visitor.visitString((this.bitField0_ & 0x00000080) != 0, this.sign_, (other.bitField0_ & 0x00000080) != 0, other.sign_);
            this.timestamp_ = visitor.visitLong((this.bitField0_ & 0x00000100) != 0, this.timestamp_, (other.bitField0_ & 0x00000100) != 0, other.timestamp_);
            this.playUrl_ = visitor.visitString((this.bitField0_ & 0x00000200) != 0, this.playUrl_, (other.bitField0_ & 0x00000200) != 0, other.playUrl_);
            this.title_ = visitor.visitString((this.bitField0_ & 0x00000400) != 0, this.title_, (other.bitField0_ & 0x00000400) != 0, other.title_);
            this.expireTime_ = visitor.visitLong((this.bitField0_ & 0x00000800) != 0, this.expireTime_, (other.bitField0_ & 0x00000800) != 0, other.expireTime_);
            this.md5_ = visitor.visitString((this.bitField0_ & 0x00001000) != 0, this.md5_, (other.bitField0_ & 0x00001000) != 0, other.md5_);
            this.subTitle_ = visitor.visitString((this.bitField0_ & 0x00002000) != 0, this.subTitle_, (other.bitField0_ & 0x00002000) != 0, other.subTitle_);
            this.buttonText_ = visitor.visitString((this.bitField0_ & 0x00004000) != 0, this.buttonText_, (other.bitField0_ & 0x00004000) != 0, other.buttonText_);
            this.finishedRewardToast_ = visitor.visitString((this.bitField0_ & 0x00008000) != 0, this.finishedRewardToast_, (other.bitField0_ & 0x00008000) != 0, other.finishedRewardToast_);
            this.picUrl_ = visitor.visitString((this.bitField0_ & 0x00010000) != 0, this.picUrl_, (other.bitField0_ & 0x00010000) != 0, other.picUrl_);
            this.widthPx_ = visitor.visitInt((this.bitField0_ & 0x00020000) != 0, this.widthPx_, (other.bitField0_ & 0x00020000) != 0, other.widthPx_);
            this.heightPx_ = visitor.visitInt((this.bitField0_ & 0x00040000) != 0, this.heightPx_, (other.bitField0_ & 0x00040000) != 0, other.heightPx_);
            this.adType_ = visitor.visitInt((this.bitField0_ & 0x00080000) != 0, this.adType_, (other.bitField0_ & 0x00080000) != 0, other.adType_);
            this.extInfo_ = visitor.visitString((this.bitField0_ & 0x00100000) != 0, this.extInfo_, (other.bitField0_ & 0x00100000) != 0, other.extInfo_);
            this.effectType_ = visitor.visitInt((this.bitField0_ & 0x00200000) != 0, this.effectType_, (other.bitField0_ & 0x00200000) != 0, other.effectType_);
            this.landingPageUrl_ = visitor.visitString((this.bitField0_ & 0x00400000) != 0, this.landingPageUrl_, (other.bitField0_ & 0x00400000) != 0, other.landingPageUrl_);
            this.logo_ = visitor.visitString((this.bitField0_ & 0x00800000) != 0, this.logo_, (other.bitField0_ & 0x00800000) != 0, other.logo_);
            this.imageUrl_ = visitor.visitString((this.bitField0_ & 0x01000000) != 0, this.imageUrl_, (other.bitField0_ & 0x01000000) != 0, other.imageUrl_);
            this.videoUrl_ = visitor.visitString((this.bitField0_ & 0x02000000) != 0, this.videoUrl_, (other.bitField0_ & 0x02000000) != 0, other.videoUrl_);
            this.deepLink_ = visitor.visitString((this.bitField0_ & 0x04000000) != 0, this.deepLink_, (other.bitField0_ & 0x04000000) != 0, other.deepLink_);
            this.desc_ = visitor.visitString((this.bitField0_ & 0x08000000) != 0, this.desc_, (other.bitField0_ & 0x08000000) != 0, other.desc_);
            // promptInfo_ is passed without presence flags, so the visitor can only compare null
            // against non-null for it.
            this.promptInfo_ = visitor.visitMessage(this.promptInfo_, other.promptInfo_);
            if (visitor == GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
               this.bitField0_ |= other.bitField0_;
            }
            return this;
         }
         case 2: {
            CodedInputStream input = (CodedInputStream) arg0;
            ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
            boolean done = false;
            while (!done) {
               try {
                  // Varint fields use wire type 0, so field 1 arrives as tag 8 and field 2 as 16.
                  // String fields use type 2, giving 26 for field 3.
                  int tag = input.readTag();
                  switch (tag) {
                  case 0:
                     done = true;
                     break;
                  case 8:
                     this.rewardTime_ = input.readInt32();
                     this.bitField0_ |= 0x00000001;
                     break;
                  case 16:
                     this.taskStatus_ = input.readInt32();
                     this.bitField0_ |= 0x00000002;
                     break;
                  case 26:
                     this.adId_ = input.readString();
                     this.bitField0_ |= 0x00000004;
                     break;
                  case 34:
                     this.customParam_ = input.readString();
                     this.bitField0_ |= 0x00000008;
                     break;
                  case 40:
                     this.playTime_ = input.readInt32();
                     this.bitField0_ |= 0x00000010;
                     break;
                  case 50:
                     this.pkgName_ = input.readString();
                     this.bitField0_ |= 0x00000020;
                     break;
                  case 58:
                     this.appName_ = input.readString();
                     this.bitField0_ |= 0x00000040;
                     break;
                  case 66:
                     this.sign_ = input.readString();
                     this.bitField0_ |= 0x00000080;
                     break;
                  case 72:
                     // int64 fields are read as varints: tag 72 is 9 << 3 and tag 96 is 12 << 3.
                     this.timestamp_ = input.readInt64();
                     this.bitField0_ |= 0x00000100;
                     break;
                  case 82:
                     this.playUrl_ = input.readString();
                     this.bitField0_ |= 0x00000200;
                     break;
                  case 90:
                     this.title_ = input.readString();
                     this.bitField0_ |= 0x00000400;
                     break;
                  case 96:
                     this.expireTime_ = input.readInt64();
                     this.bitField0_ |= 0x00000800;
                     break;
                  case 106:
                     this.md5_ = input.readString();
                     this.bitField0_ |= 0x00001000;
                     break;
                  case 114:
                     this.subTitle_ = input.readString();
                     this.bitField0_ |= 0x00002000;
                     break;
                  case 122:
                     this.buttonText_ = input.readString();
                     this.bitField0_ |= 0x00004000;
                     break;
                  case 130:
                     this.finishedRewardToast_ = input.readString();
                     this.bitField0_ |= 0x00008000;
                     break;
                  case 138:
                     this.picUrl_ = input.readString();
                     this.bitField0_ |= 0x00010000;
                     break;
                  // Tags above 127 arrive as two-byte varints, but readTag returns them as plain
                  // ints, so 144 = 18 << 3 is field 18.
                  case 144:
                     this.widthPx_ = input.readInt32();
                     this.bitField0_ |= 0x00020000;
                     break;
                  case 152:
                     this.heightPx_ = input.readInt32();
                     this.bitField0_ |= 0x00040000;
                     break;
                  case 160:
                     this.adType_ = input.readInt32();
                     this.bitField0_ |= 0x00080000;
                     break;
                  case 170:
                     this.extInfo_ = input.readString();
                     this.bitField0_ |= 0x00100000;
                     break;
                  case 176:
                     this.effectType_ = input.readInt32();
                     this.bitField0_ |= 0x00200000;
                     break;
                  case 186:
                     this.landingPageUrl_ = input.readString();
                     this.bitField0_ |= 0x00400000;
                     break;
                  case 194:
                     this.logo_ = input.readString();
                     this.bitField0_ |= 0x00800000;
                     break;
                  case 202:
                     this.imageUrl_ = input.readString();
                     this.bitField0_ |= 0x01000000;
                     break;
                  case 210:
                     this.videoUrl_ = input.readString();
                     this.bitField0_ |= 0x02000000;
                     break;
                  case 218:
                     this.deepLink_ = input.readString();
                     this.bitField0_ |= 0x04000000;
                     break;
                  case 226:
                     this.desc_ = input.readString();
                     this.bitField0_ |= 0x08000000;
                     break;
                  // 234 = (29 << 3) | 2, the length-delimited nested prompt.
                  case 234: {
                     // A second occurrence of field 29 does not replace the first. The earlier
                     // prompt becomes a builder, the new one is merged over it and the result is
                     // rebuilt, so fields missing from the later copy keep their earlier values.
                     Prompt.Builder sub = (this.bitField0_ & 0x10000000) != 0 ? this.promptInfo_.toBuilder() : null;
                     this.promptInfo_ = input.readMessage(Prompt.parser(), extensionRegistry);
                     if (sub != null) {
                        sub.mergeFrom(this.promptInfo_);
                        this.promptInfo_ = sub.buildPartial();
                     }
                     // The bit is set only after the merge, so the check above sees only earlier
                     // occurrences.
                     this.bitField0_ |= 0x10000000;
                     break;
                  }
                  default:
                     if (!parseUnknownField(tag, input)) {
                        done = true;
                     }
                  }
               } catch (InvalidProtocolBufferException e) {
                  // Wrapped the same way as in the outer message, but the attached unfinished
                  // message is this Record, not the list that holds it.
                  throw new RuntimeException(e.setUnfinishedMessage(this));
               } catch (IOException e) {
                  throw new RuntimeException(new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
               }
            }
            break;
         }
         case 3:
            // Unlike the outer message, there is no list to freeze, so this step returns without
            // changing anything.
            return null;
         case 4:
            return new Record();
         case 5:
            return new Builder();
         case 6:
            break;
         case 7:
            if (PARSER == null) {
               // Locks on Record.class, separate from the outer message's lock, so each type
               // builds its own parser once.
               synchronized (Record.class) {
                  if (PARSER == null) {
                     PARSER = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                  }
               }
            }
            return PARSER;
         default:
            throw new UnsupportedOperationException();
         }
         return DEFAULT_INSTANCE;
      }

      public static final class Builder extends GeneratedMessageLite.Builder<Record, Builder> implements MessageLiteOrBuilder {
         public Builder() {
            super(Record.getDefaultInstance());
         }
      }
   }

   /**
    * Title and content of a record's prompt, carried as fields 1 and 2. Bit 0 marks title_ and bit
    * 1 marks content_.
    */
   public static final class Prompt extends GeneratedMessageLite<Prompt, Prompt.Builder> implements MessageLiteOrBuilder {
      public int bitField0_;
      public String title_ = "";
      public String content_ = "";
      public static final Prompt DEFAULT_INSTANCE;
      public static volatile GeneratedMessageLite.DefaultInstanceBasedParser<Prompt> PARSER;

      static {
         DEFAULT_INSTANCE = new Prompt();
         DEFAULT_INSTANCE.makeImmutable();
      }

      public Prompt() {
      }

      public static Prompt getDefaultInstance() {
         return DEFAULT_INSTANCE;
      }

      public static Parser<Prompt> parser() {
         return DEFAULT_INSTANCE.getParserForType();
      }

      /**
       * Returns "" when unset. On the default instance that getPromptInfo supplies, both getters
       * return empty strings.
       */
      public final String getTitle() {
         return this.title_;
      }

      public final String getContent() {
         return this.content_;
      }

      @Override
      public final void writeTo(CodedOutputStream output) throws IOException {
         // With neither bit set and no unknown fields, nothing is written. An empty Prompt
         // therefore serialises to zero bytes, and its enclosing field 29 carries length zero.
         if ((this.bitField0_ & 0x00000001) != 0) {
            output.writeString(1, this.title_);
         }
         if ((this.bitField0_ & 0x00000002) != 0) {
            output.writeString(2, this.content_);
         }
         this.unknownFields.writeTo(output);
      }

      @Override
      public final int getSerializedSize() {
         int size = this.memoizedSerializedSize;
         if (size != -1) {
            return size;
         }
         size = 0;
         if ((this.bitField0_ & 0x00000001) != 0) {
            size += CodedOutputStream.computeStringSize(1, this.title_);
         }
         if ((this.bitField0_ & 0x00000002) != 0) {
            // Worked example: title "Hi" and content "Go" each cost 1 tag byte plus 1 length byte
            // plus 2 bytes, giving 8 bytes in all.
            size += CodedOutputStream.computeStringSize(2, this.content_);
         }
         size += this.unknownFields.getSerializedSize();
         this.memoizedSerializedSize = size;
         return size;
      }

      // Dispatches on the ordinal of the requested operation, as VipEvent does.
      @Override
      public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
         switch (method.ordinal()) {
         case 0:
            return DEFAULT_INSTANCE;
         case 1: {
            GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
            Prompt other = (Prompt) arg1;
            // The visitor gets both presence flags, so during a merge, other's flag decides
            // whether its title replaces this one.
            this.title_ = visitor.visitString((this.bitField0_ & 0x00000001) != 0, this.title_, (other.bitField0_ & 0x00000001) != 0, other.title_);
            this.content_ = visitor.visitString((this.bitField0_ & 0x00000002) != 0, this.content_, (other.bitField0_ & 0x00000002) != 0, other.content_);
            if (visitor == GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
               this.bitField0_ |= other.bitField0_;
            }
            return this;
         }
         case 2: {
            CodedInputStream input = (CodedInputStream) arg0;
            ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
            boolean done = false;
            while (!done) {
               try {
                  int tag = input.readTag();
                  switch (tag) {
                  case 0:
                     done = true;
                     break;
                  // Tags 10 and 18 are fields 1 and 2 with wire type 2.
                  case 10:
                     this.title_ = input.readString();
                     this.bitField0_ |= 0x00000001;
                     break;
                  case 18:
                     this.content_ = input.readString();
                     this.bitField0_ |= 0x00000002;
                     break;
                  default:
                     if (!parseUnknownField(tag, input)) {
                        done = true;
                     }
                  }
               } catch (InvalidProtocolBufferException e) {
                  throw new RuntimeException(e.setUnfinishedMessage(this));
               } catch (IOException e) {
                  throw new RuntimeException(new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
               }
            }
            break;
         }
         case 3:
            // No list to freeze, as in Record, so nothing changes here.
            return null;
         case 4:
            return new Prompt();
         case 5:
            return new Builder();
         case 6:
            break;
         case 7:
            if (PARSER == null) {
               synchronized (Prompt.class) {
                  if (PARSER == null) {
                     PARSER = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                  }
               }
            }
            return PARSER;
         default:
            throw new UnsupportedOperationException();
         }
         // Reached after parsing and for case 6. As in the other types, a parse returns the
         // default instance and leaves its result in this.
         return DEFAULT_INSTANCE;
      }

      public static final class Builder extends GeneratedMessageLite.Builder<Prompt, Builder> implements MessageLiteOrBuilder {
         public Builder() {
            super(Prompt.getDefaultInstance());
         }
      }
   }
}
