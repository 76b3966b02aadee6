/*
 * Holds a protobuf-lite event message with sixteen fields, writes and sizes it in ascending
 * field-number order, parses it back and merges two instances. Singular fields track presence in
 * bitField0_, one bit each, and writeTo, getSerializedSize, the visitor merge and the parser all
 * test or set the same bits. The repeated string fields 14 to 16 and the int64 list in field 20
 * start as empty immutable lists, are copied before the first add, and are frozen again at
 * dynamicMethod ordinal 3. Fields the parser does not know are kept in unknownFields and written
 * last. The Builder's setters copy on write and set the matching bit, several under names that
 * differ from the field they fill.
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

public final class VipEvent extends GeneratedMessageLite<VipEvent, VipEvent.Builder> implements MessageLiteOrBuilder {
   /**
    * Presence bits: 1 userInfo_, 2 appInfo_, 4 timestamp_, 8 type_, 16 adInfo_, 32 sessionKey_, 64
    * sessionToken_, 128 slotInfo_, 256 pageUrl_, 512 reportUrl_, 1024 duration_, 2048 extra_. A
    * field is written only when its bit is set, and then even if its value is zero or empty.
    */
   public int bitField0_;
   /**
    * Null while unset; writeTo and getSerializedSize substitute ClientInfo.DEFAULT_INSTANCE, so a
    * set bit with a null value still yields an empty field 1.
    */
   public ClientInfo userInfo_;
   public AppInfo3 appInfo_;
   public long timestamp_;
   public int type_;
   public DeviceInfo3 adInfo_;
   public String sessionKey_ = "";
   public String sessionToken_ = "";
   public PlayReport slotInfo_;
   public String pageUrl_ = "";
   public Internal.ProtobufList<String> tags_;
   public Internal.ProtobufList<String> keywords_;
   public Internal.ProtobufList<String> labels_;
   public String reportUrl_ = "";
   public long duration_;
   /**
    * Written as one unpacked int64 per element under field 20, but accepted in packed or unpacked
    * form when parsed.
    */
   public Internal.LongList intervals_;
   public String extra_ = "";
   public static final VipEvent defaultInstance;
   public static volatile GeneratedMessageLite.DefaultInstanceBasedParser<VipEvent> PARSER;

   public VipEvent() {
      // Each list starts as the shared empty immutable list; every adder makes a mutable copy
      // before its first element.
      this.tags_ = emptyProtobufList();
      this.keywords_ = emptyProtobufList();
      this.labels_ = emptyProtobufList();
      this.intervals_ = emptyLongList();
   }

   public static VipEvent getDefaultInstance() {
      return defaultInstance;
   }

   public static VipEvent.Builder newBuilder() {
      return defaultInstance.toBuilder();
   }

   @Override
   public final void writeTo(CodedOutputStream output) throws IOException {
      // Fields go out in ascending field-number order, with the repeated fields between 13 and 17
      // and unknown fields last.
      if ((1 & this.bitField0_) == 1) {
         output.writeMessage(1, this.userInfo_ == null ? ClientInfo.DEFAULT_INSTANCE : this.userInfo_);
      }

      if ((2 & this.bitField0_) == 2) {
         output.writeMessage(2, this.appInfo_ == null ? AppInfo3.defaultInstance : this.appInfo_);
      }

      if ((4 & this.bitField0_) == 4) {
         // writeInt64 uses a plain varint, so a negative timestamp_ takes ten bytes after the tag.
         output.writeInt64(3, this.timestamp_);
      }

      if ((8 & this.bitField0_) == 8) {
         output.writeInt32(8, this.type_);
      }

      if ((16 & this.bitField0_) == 16) {
         output.writeMessage(9, this.adInfo_ == null ? DeviceInfo3.DEFAULT_INSTANCE : this.adInfo_);
      }

      if ((32 & this.bitField0_) == 32) {
         output.writeString(10, this.sessionKey_);
      }

      if ((64 & this.bitField0_) == 64) {
         output.writeString(11, this.sessionToken_);
      }

      if ((128 & this.bitField0_) == 128) {
         output.writeMessage(12, this.slotInfo_ == null ? PlayReport.DEFAULT_INSTANCE : this.slotInfo_);
      }

      if ((256 & this.bitField0_) == 256) {
         output.writeString(13, this.pageUrl_);
      }

      int i;
      // Each element gets its own tag; an empty list writes nothing, and list fields have no
      // presence bit.
      for(i = 0; i < this.tags_.size(); ++i) {
         output.writeString(14, this.tags_.get(i));
      }

      for(i = 0; i < this.keywords_.size(); ++i) {
         output.writeString(15, this.keywords_.get(i));
      }

      for(i = 0; i < this.labels_.size(); ++i) {
         output.writeString(16, this.labels_.get(i));
      }

      if ((512 & this.bitField0_) == 512) {
         output.writeString(17, this.reportUrl_);
      }

      if ((1024 & this.bitField0_) == 1024) {
         output.writeInt64(18, this.duration_);
      }

      for(i = 0; i < this.intervals_.size(); ++i) {
         // Example: intervals_ [1000] writes the two tag bytes 0xA0 0x01 and then the two-byte
         // varint of 1000.
         output.writeInt64(20, this.intervals_.getLong(i));
      }

      if ((2048 & this.bitField0_) == 2048) {
         output.writeString(21, this.extra_);
      }

      // Bytes kept by parseUnknownField are replayed as they were, so parsing and rewriting keeps
      // fields this class does not model.
      this.unknownFields.writeTo(output);
   }

   @Override
   public final int getSerializedSize() {
      // Returns the cached size when it is not -1; the sum must match exactly what writeTo emits,
      // so a new field needs the same bit test in both methods.
      int size = this.memoizedSerializedSize;
      if (size != -1) {
         return size;
      } else {
         size = 0;
         if ((1 & this.bitField0_) == 1) {
            size += CodedOutputStream.computeMessageSize(1, this.userInfo_ == null ? ClientInfo.DEFAULT_INSTANCE : this.userInfo_);
         }

         if ((this.bitField0_ & 2) == 2) {
            size += CodedOutputStream.computeMessageSize(2, this.appInfo_ == null ? AppInfo3.defaultInstance : this.appInfo_);
         }

         if ((4 & this.bitField0_) == 4) {
            size += CodedOutputStream.computeInt64Size(3, this.timestamp_);
         }

         if ((8 & this.bitField0_) == 8) {
            size += CodedOutputStream.computeInt32Size(8, this.type_);
         }

         if ((16 & this.bitField0_) == 16) {
            size += CodedOutputStream.computeMessageSize(9, this.adInfo_ == null ? DeviceInfo3.DEFAULT_INSTANCE : this.adInfo_);
         }

         if ((32 & this.bitField0_) == 32) {
            size += CodedOutputStream.computeStringSize(10, this.sessionKey_);
         }

         if ((64 & this.bitField0_) == 64) {
            size += CodedOutputStream.computeStringSize(11, this.sessionToken_);
         }

         if ((128 & this.bitField0_) == 128) {
            size += CodedOutputStream.computeMessageSize(12, this.slotInfo_ == null ? PlayReport.DEFAULT_INSTANCE : this.slotInfo_);
         }

         if ((256 & this.bitField0_) == 256) {
            size += CodedOutputStream.computeStringSize(13, this.pageUrl_);
         }

         int tagsSize = 0;

         int i;
         for(i = 0; i < this.tags_.size(); ++i) {
            // computeStringSizeNoTag counts the length varint plus the UTF-8 bytes; tag bytes are
            // added once per element below.
            tagsSize += CodedOutputStream.computeStringSizeNoTag(this.tags_.get(i));
         }

         // Tags of fields 14 and 15 take one byte each, fields 16 and 20 take two.
         size += tagsSize + this.tags_.size();
         int keywordsSize = 0;

         for(i = 0; i < this.keywords_.size(); ++i) {
            keywordsSize += CodedOutputStream.computeStringSizeNoTag(this.keywords_.get(i));
         }

         size += keywordsSize + this.keywords_.size();
         int labelsSize = 0;

         for(i = 0; i < this.labels_.size(); ++i) {
            labelsSize += CodedOutputStream.computeStringSizeNoTag(this.labels_.get(i));
         }

         // Example: labels_ ["ab"] adds 1 length byte + 2 data bytes + 2 tag bytes = 5, since tag
         // 130 needs two varint bytes.
         size += labelsSize + 2 * this.labels_.size();
         if ((512 & this.bitField0_) == 512) {
            size += CodedOutputStream.computeStringSize(17, this.reportUrl_);
         }

         if ((1024 & this.bitField0_) == 1024) {
            size += CodedOutputStream.computeInt64Size(18, this.duration_);
         }

         int intervalSize = 0;

         for(i = 0; i < this.intervals_.size(); ++i) {
            intervalSize += CodedOutputStream.computeInt64SizeNoTag(this.intervals_.getLong(i));
         }

         // Example: intervals_ [1000] adds 2 varint bytes + 2 tag bytes = 4, the unpacked form
         // writeTo uses.
         size += intervalSize + 2 * this.intervals_.size();
         if ((2048 & this.bitField0_) == 2048) {
            size += CodedOutputStream.computeStringSize(21, this.extra_);
         }

         // The kept unknown bytes count too, since writeTo ends with them.
         size += this.unknownFields.getSerializedSize();
         // Nothing in this class clears the cache, so it stays right only while the fields are not
         // changed after this call.
         this.memoizedSerializedSize = size;
         return size;
      }
   }

   // Dispatches on the ordinal of the requested operation.
   @Override
   public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
      switch(method.ordinal()) {
      case 0:
         return defaultInstance;
      case 1: {
         GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor)arg0;
         VipEvent other = (VipEvent)arg1;
         // visitMessage gets only the two references, with no presence bits, unlike the scalar and
         // string visits below.
         this.userInfo_ = (ClientInfo)visitor.visitMessage(this.userInfo_, other.userInfo_);
         this.appInfo_ = (AppInfo3)visitor.visitMessage(this.appInfo_, other.appInfo_);
         this.timestamp_ = visitor.visitLong((4 & this.bitField0_) == 4, this.timestamp_, (4 & other.bitField0_) == 4, other.timestamp_);
         this.type_ = visitor.visitInt((8 & this.bitField0_) == 8, this.type_, (8 & other.bitField0_) == 8, other.type_);
         this.adInfo_ = (DeviceInfo3)visitor.visitMessage(this.adInfo_, other.adInfo_);
         this.sessionKey_ = visitor.visitString((32 & this.bitField0_) == 32, this.sessionKey_, (32 & other.bitField0_) == 32, other.sessionKey_);
         this.sessionToken_ = visitor.visitString((64 & this.bitField0_) == 64, this.sessionToken_, (64 & other.bitField0_) == 64, other.sessionToken_);
         this.slotInfo_ = (PlayReport)visitor.visitMessage(this.slotInfo_, other.slotInfo_);
         this.pageUrl_ = visitor.visitString((256 & this.bitField0_) == 256, this.pageUrl_, (256 & other.bitField0_) == 256, other.pageUrl_);
         this.tags_ = visitor.visitList(this.tags_, other.tags_);
         this.keywords_ = visitor.visitList(this.keywords_, other.keywords_);
         this.labels_ = visitor.visitList(this.labels_, other.labels_);
         this.reportUrl_ = visitor.visitString((512 & this.bitField0_) == 512, this.reportUrl_, (512 & other.bitField0_) == 512, other.reportUrl_);
         this.duration_ = visitor.visitLong((1024 & this.bitField0_) == 1024, this.duration_, (1024 & other.bitField0_) == 1024, other.duration_);
         this.intervals_ = visitor.visitLongList(this.intervals_, other.intervals_);
         this.extra_ = visitor.visitString((2048 & this.bitField0_) == 2048, this.extra_, (2048 & other.bitField0_) == 2048, other.extra_);
         // Only a merge unions the presence bits, so a field set in either message stays set;
         // other visitors leave bitField0_ as it was.
         if (visitor == GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
            this.bitField0_ |= other.bitField0_;
         }

         return this;
      }
      case 2: {
         CodedInputStream input = (CodedInputStream)arg0;
         ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite)arg1;
         boolean done = false;

         while(!done) {
            try {
               // A tag is field number << 3 | wire type: 10 is field 1 length-delimited, 24 field
               // 3 varint, 64 field 8 varint, 114 field 14, 130 field 16, 160 and 162 field 20 as
               // a varint and as packed bytes, and 0 the end of input.
               int tag = input.readTag();
               ClientInfo.Builder subBuilder1;
               AppInfo3.Builder subBuilder2;
               DeviceInfo3.Builder subBuilder3;
               PlayReport.Builder subBuilder4;
               String s;
               long value;
               switch(tag) {
               case 0:
                  done = true;
                  break;
               case 10:
                  // A repeated occurrence of field 1 merges into the value already held instead of
                  // replacing it: the old value becomes a builder and the newly read one is merged
                  // over it.
                  if ((1 & this.bitField0_) == 1) {
                     subBuilder1 = (ClientInfo.Builder)this.userInfo_.toBuilder();
                  } else {
                     subBuilder1 = null;
                  }

                  this.userInfo_ = (ClientInfo)input.readMessage(ClientInfo.DEFAULT_INSTANCE.getParserForType(), extensionRegistry);
                  if (subBuilder1 != null) {
                     subBuilder1.mergeFrom(this.userInfo_);
                     // buildPartial does not check initialization, so the merged value is taken as
                     // is.
                     this.userInfo_ = (ClientInfo)subBuilder1.buildPartial();
                  }

                  this.bitField0_ |= 1;
                  break;
               case 18:
                  if ((this.bitField0_ & 2) == 2) {
                     subBuilder2 = (AppInfo3.Builder)this.appInfo_.toBuilder();
                  } else {
                     subBuilder2 = null;
                  }

                  this.appInfo_ = (AppInfo3)input.readMessage(AppInfo3.defaultInstance.getParserForType(), extensionRegistry);
                  if (subBuilder2 != null) {
                     subBuilder2.mergeFrom(this.appInfo_);
                     this.appInfo_ = (AppInfo3)subBuilder2.buildPartial();
                  }

                  this.bitField0_ |= 2;
                  break;
               case 24:
                  // Scalars simply overwrite, so the last occurrence in the input wins.
                  this.bitField0_ |= 4;
                  this.timestamp_ = input.readInt64();
                  break;
               case 64:
                  this.bitField0_ |= 8;
                  this.type_ = input.readInt32();
                  break;
               case 74:
                  if ((16 & this.bitField0_) == 16) {
                     subBuilder3 = (DeviceInfo3.Builder)this.adInfo_.toBuilder();
                  } else {
                     subBuilder3 = null;
                  }

                  this.adInfo_ = (DeviceInfo3)input.readMessage(DeviceInfo3.DEFAULT_INSTANCE.getParserForType(), extensionRegistry);
                  if (subBuilder3 != null) {
                     subBuilder3.mergeFrom(this.adInfo_);
                     this.adInfo_ = (DeviceInfo3)subBuilder3.buildPartial();
                  }

                  this.bitField0_ |= 16;
                  break;
               case 82:
                  // readString does not check UTF-8, unlike the required-UTF-8 read in
                  // SimpleMessage.
                  s = input.readString();
                  this.bitField0_ |= 32;
                  this.sessionKey_ = s;
                  break;
               case 90:
                  s = input.readString();
                  this.bitField0_ |= 64;
                  this.sessionToken_ = s;
                  break;
               case 98:
                  if ((128 & this.bitField0_) == 128) {
                     subBuilder4 = (PlayReport.Builder)this.slotInfo_.toBuilder();
                  } else {
                     subBuilder4 = null;
                  }

                  this.slotInfo_ = (PlayReport)input.readMessage(PlayReport.DEFAULT_INSTANCE.getParserForType(), extensionRegistry);
                  if (subBuilder4 != null) {
                     subBuilder4.mergeFrom(this.slotInfo_);
                     this.slotInfo_ = (PlayReport)subBuilder4.buildPartial();
                  }

                  this.bitField0_ |= 128;
                  break;
               case 106:
                  s = input.readString();
                  this.bitField0_ |= 256;
                  this.pageUrl_ = s;
                  break;
               case 114:
                  s = input.readString();
                  // Lists from the constructor or a frozen message are immutable, so the first
                  // element read copies the list; later elements append to that copy.
                  if (!this.tags_.isModifiable()) {
                     this.tags_ = mutableCopy(this.tags_);
                  }

                  this.tags_.add(s);
                  break;
               case 122:
                  s = input.readString();
                  if (!this.keywords_.isModifiable()) {
                     this.keywords_ = mutableCopy(this.keywords_);
                  }

                  this.keywords_.add(s);
                  break;
               case 130:
                  s = input.readString();
                  if (!this.labels_.isModifiable()) {
                     this.labels_ = mutableCopy(this.labels_);
                  }

                  this.labels_.add(s);
                  break;
               case 138:
                  s = input.readString();
                  this.bitField0_ |= 512;
                  this.reportUrl_ = s;
                  break;
               case 144:
                  this.bitField0_ |= 1024;
                  this.duration_ = input.readInt64();
                  break;
               case 160:
                  // Unpacked form: one value per tag, each appended to the list.
                  if (!this.intervals_.isModifiable()) {
                     this.intervals_ = mutableCopy(this.intervals_);
                  }

                  value = input.readInt64();
                  this.intervals_.addLong(value);
                  break;
               case 162:
                  // Packed form of field 20.
                  int oldLimit = input.pushLimit(input.readRawVarint32());
                  // The copy is made only for a non-empty payload, so a zero-length field 20
                  // leaves the list untouched. Example: length 3 holding 1 and 300 reads 1 (one
                  // byte), then 300 (two bytes), and stops with no bytes left before the limit.
                  if (!this.intervals_.isModifiable() && input.getBytesUntilLimit() > 0) {
                     this.intervals_ = mutableCopy(this.intervals_);
                  }

                  while(input.getBytesUntilLimit() > 0) {
                     value = input.readInt64();
                     this.intervals_.addLong(value);
                  }

                  // Restore the previous limit.
                  // popLimit also recomputes the buffer size, or reads after this field would
                  // still stop at the packed payload's end.
                  input.popLimit(oldLimit);
                  break;
               case 170:
                  s = input.readString();
                  this.bitField0_ |= 2048;
                  this.extra_ = s;
                  break;
               default:
                  // Unknown fields are stored rather than skipped; a false return ends the
                  // message, as on an end-group tag.
                  if (!this.parseUnknownField(tag, input)) {
                     done = true;
                  }
               }
            } catch (InvalidProtocolBufferException e) {
               // Errors leave as RuntimeException; an IOException is first wrapped as an
               // InvalidProtocolBufferException with its message.
               throw new RuntimeException(e);
            } catch (IOException e) {
               throw new RuntimeException(new InvalidProtocolBufferException(e.getMessage()));
            }
         }

         break;
      }
      case 3:
         // Freezing the lists lets defaultInstance and built messages share them, and is why the
         // parser and builder copy before adding.
         this.tags_.makeImmutable();
         this.keywords_.makeImmutable();
         this.labels_.makeImmutable();
         this.intervals_.makeImmutable();
         return null;
      case 4:
         return new VipEvent();
      case 5:
         return new VipEvent.Builder();
      case 6:
         // Falls through to the shared return of defaultInstance after the switch.
         break;
      case 7:
         // Double-checked locking on the volatile PARSER builds one parser for the class, based on
         // defaultInstance.
         if (PARSER == null) {
            synchronized(VipEvent.class) {
               if (PARSER == null) {
                  PARSER = new GeneratedMessageLite.DefaultInstanceBasedParser<>(defaultInstance);
               }
            }
         }

         return PARSER;
      default:
         throw new UnsupportedOperationException();
      }

      return defaultInstance;
   }

   static {
      // Made before getDefaultInstance, newBuilder, Builder or PARSER can use it; makeImmutable
      // fixes it as the shared read-only default.
      defaultInstance = new VipEvent();
      defaultInstance.makeImmutable();
   }

   public static final class Builder extends GeneratedMessageLite.Builder<VipEvent, VipEvent.Builder> implements MessageLiteOrBuilder {
      /**
       * Like the other setters here, copies on write first and then sets the matching presence bit
       * (2 for appInfo_), so the field is written even when value equals its default.
       */
      public final void setAppInfo(AppInfo3 value) {
         this.copyOnWrite();
         VipEvent message = this.instance;
         message.appInfo_ = value;
         message.bitField0_ |= 2;
      }

      public final void setSlotInfo(PlayReport value) {
         this.copyOnWrite();
         VipEvent message = this.instance;
         message.slotInfo_ = value;
         message.bitField0_ |= 128;
      }

      public Builder() {
         super(VipEvent.getDefaultInstance());
      }

      /**
       * Reads the builder's current copy; an unset appInfo_ reads as AppInfo3.defaultInstance, not
       * null.
       */
      public final AppInfo3 getAppInfo() {
         AppInfo3 appInfo = this.instance.appInfo_;
         return appInfo == null ? AppInfo3.defaultInstance : appInfo;
      }

      /**
       * Never returns null: an unset slotInfo reads as PlayReport's default instance.
       */
      public final PlayReport getSlotInfo() {
         PlayReport slotInfo = this.instance.slotInfo_;
         return slotInfo == null ? PlayReport.DEFAULT_INSTANCE : slotInfo;
      }

      /**
       * Bit 1 is set even for a null value, in which case an empty field 1 is sent.
       */
      public final void setUserInfo(ClientInfo value) {
         this.copyOnWrite();
         VipEvent message = this.instance;
         message.userInfo_ = value;
         message.bitField0_ |= 1;
      }

      /**
       * The session (last request) time goes in field 3, after appInfo, as the request's other
       * setters follow the field order.
       */
      public final void setSessionTime(long value) {
         this.copyOnWrite();
         VipEvent message = this.instance;
         message.timestamp_ = value;
         message.bitField0_ |= 4;
      }

      /**
       * Fills type_, field 8, under bit 8.
       */
      public final void setUserType(int value) {
         this.copyOnWrite();
         VipEvent message = this.instance;
         message.type_ = value;
         message.bitField0_ |= 8;
      }

      /**
       * Fills adInfo_, field 9, under bit 16; as with the other message setters, a null still
       * marks the field present.
       */
      public final void setDeviceInfo(DeviceInfo3 value) {
         this.copyOnWrite();
         VipEvent message = this.instance;
         message.adInfo_ = value;
         message.bitField0_ |= 16;
      }

      /**
       * Bits 32 and 64 mark fields 10 and 11 for this setter and the next.
       */
      public final void setSessionKey(String value) {
         this.copyOnWrite();
         VipEvent message = this.instance;
         message.sessionKey_ = value;
         message.bitField0_ |= 32;
      }

      public final void setSessionToken(String value) {
         this.copyOnWrite();
         VipEvent message = this.instance;
         message.sessionToken_ = value;
         message.bitField0_ |= 64;
      }

      /**
       * The trace id is field 13 (pageUrl_), right after slotInfo.
       */
      public final void setTraceId(String value) {
         this.copyOnWrite();
         VipEvent message = this.instance;
         message.pageUrl_ = value;
         message.bitField0_ |= 256;
      }

      /**
       * Returns "" when the trace id was never set, as the bit is not checked.
       */
      public final String getTraceId() {
         return this.instance.pageUrl_;
      }

      /**
       * The request time is field 18 (duration_); field 3 holds the session time.
       */
      public final void setTimestamp(long value) {
         this.copyOnWrite();
         VipEvent message = this.instance;
         message.duration_ = value;
         message.bitField0_ |= 1024;
      }

      /**
       * Reads field 18 and returns 0 when unset, with no bit check; field 3 is reached only
       * through setSessionTime.
       */
      public final long getTimestamp() {
         return this.instance.duration_;
      }

      /**
       * The report extension is field 17 (reportUrl_), the string sent beside the request time.
       */
      public final void setReportExt(String value) {
         this.copyOnWrite();
         VipEvent message = this.instance;
         message.reportUrl_ = value;
         message.bitField0_ |= 512;
      }

      /**
       * Appends to tags_, field 14, copying the list first if it is the shared immutable one; list
       * fields take no presence bit.
       */
      public final void addAllExperimentId(Iterable<String> values) {
         this.copyOnWrite();
         VipEvent message = this.instance;
         if (!message.tags_.isModifiable()) {
            message.tags_ = mutableCopy(message.tags_);
         }

         addAll(values, message.tags_);
      }

      /**
       * Same steps for keywords_, field 15.
       */
      public final void addAllNewExperimentId(Iterable<String> values) {
         this.copyOnWrite();
         VipEvent message = this.instance;
         if (!message.keywords_.isModifiable()) {
            message.keywords_ = mutableCopy(message.keywords_);
         }

         addAll(values, message.keywords_);
      }

      /**
       * Appends after any elements already held; each value is later written as one unpacked int64
       * under field 20.
       */
      public final void addAllIntervals(Iterable<Long> values) {
         this.copyOnWrite();
         VipEvent message = this.instance;
         if (!message.intervals_.isModifiable()) {
            message.intervals_ = mutableCopy(message.intervals_);
         }

         addAll(values, message.intervals_);
      }
   }
}
