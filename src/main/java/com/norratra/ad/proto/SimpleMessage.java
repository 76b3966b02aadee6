/*
 * Holds a protobuf-lite message with an int32 in field 1 and a string in field 2, and encodes,
 * sizes, parses and merges it by hand. A field counts as present only when it differs from its
 * default: zero and the empty string are neither written nor seen as set, so they cannot be told
 * apart from an unset field. The immutable defaultInstance made in the static block backs
 * getDefaultInstance, newBuilder and the lazily made PARSER. dynamicMethod answers the base
 * class's operations by ordinal. The nested Builder changes a private copy through copyOnWrite and
 * exposes field 1 under two names.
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

public final class SimpleMessage extends GeneratedMessageLite<SimpleMessage, SimpleMessage.Builder> implements MessageLiteOrBuilder {
   /**
    * Created on first request in dynamicMethod ordinal 7; volatile so the double-checked locking
    * there hands other threads a fully built parser.
    */
   public static volatile GeneratedMessageLite.DefaultInstanceBasedParser<SimpleMessage> PARSER;
   public static final SimpleMessage defaultInstance;
   public int number_;
   public String name_ = "";

   public SimpleMessage() {
   }

   @Override
   public final void writeTo(CodedOutputStream output) throws IOException {
      // Example: number_ 150 gives tag byte 8 plus a two-byte varint, three bytes in all; a
      // negative value is sign-extended to a ten-byte varint.
      if (this.number_ != 0) {
         output.writeInt32(1, this.number_);
      }

      if (!this.name_.isEmpty()) {
         output.writeString(2, this.name_);
      }
   }

   // Dispatches on the ordinal of the requested operation.
   @Override
   public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
      switch (method.ordinal()) {
         case 0:
            return defaultInstance;
         case 1: {
            GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
            SimpleMessage other = (SimpleMessage) arg1;
            // The visitor is told a field is present when it is non-zero or non-empty, the same
            // test writeTo uses.
            this.number_ = visitor.visitInt(this.number_ != 0, this.number_, other.number_ != 0, other.number_);
            this.name_ = visitor.visitString(!this.name_.isEmpty(), this.name_, !other.name_.isEmpty(), other.name_);
            return this;
         }
         case 2: {
            CodedInputStream input = (CodedInputStream) arg0;
            ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
            boolean done = false;
            while (!done) {
               try {
                  // A tag is the field number shifted left three bits plus the wire type: 8 is
                  // field 1 as a varint, 18 is field 2 length-delimited, and 0 means the input has
                  // ended.
                  int tag = input.readTag();
                  switch (tag) {
                     case 0:
                        done = true;
                        break;
                     case 8:
                        this.number_ = input.readInt32();
                        break;
                     case 18:
                        // Invalid UTF-8 makes this read throw, and the catch below wraps that in a
                        // RuntimeException.
                        this.name_ = input.readStringRequireUtf8();
                        break;
                     default:
                        // Unknown fields are skipped and dropped, not kept; skipField returns
                        // false on an end-group tag, which ends this message.
                        if (!input.skipField(tag)) {
                           done = true;
                        }
                  }
               } catch (InvalidProtocolBufferException e) {
                  // Parse errors leave the loop as unchecked exceptions; an IOException is first
                  // turned into an InvalidProtocolBufferException carrying its message.
                  throw new RuntimeException(e);
               } catch (IOException e) {
                  throw new RuntimeException(new InvalidProtocolBufferException(e.getMessage()));
               }
            }
            break;
         }
         case 3:
            // Returns null with no work: VipEvent freezes its lists at this ordinal, and this
            // message has no list fields.
            return null;
         case 4:
            return new SimpleMessage();
         case 5:
            return new SimpleMessage.Builder();
         case 6:
            // Falls out of the switch to the shared return of defaultInstance.
            break;
         case 7:
            if (PARSER == null) {
               synchronized (SimpleMessage.class) {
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

   public static SimpleMessage getDefaultInstance() {
      return defaultInstance;
   }

   public static SimpleMessage.Builder newBuilder() {
      return defaultInstance.toBuilder();
   }

   public static Parser<SimpleMessage> getParser() {
      return defaultInstance.getParserForType();
   }

   @Override
   public final int getSerializedSize() {
      // -1 marks a size not yet computed; once stored, nothing here resets it, so later field
      // changes are not reflected. Example: number_ 150 and name_ "ab" give 3 + (1 tag + 1 length
      // + 2 bytes) = 7.
      int size = this.memoizedSerializedSize;
      if (size != -1) {
         return size;
      }

      if (this.number_ != 0) {
         size = CodedOutputStream.computeInt32Size(1, this.number_);
      } else {
         size = 0;
      }

      if (!this.name_.isEmpty()) {
         size += CodedOutputStream.computeStringSize(2, this.name_);
      }

      this.memoizedSerializedSize = size;
      return size;
   }

   static {
      // Built before any builder or parser is made, since both start from this instance;
      // makeImmutable then fixes it as the shared read-only default.
      defaultInstance = new SimpleMessage();
      defaultInstance.makeImmutable();
   }

   public static final class Builder extends GeneratedMessageLite.Builder<SimpleMessage, SimpleMessage.Builder> implements MessageLiteOrBuilder {
      public Builder() {
         super(SimpleMessage.getDefaultInstance());
      }

      public final void setNumber(int value) {
         // copyOnWrite runs first so the change lands on the builder's own copy rather than on
         // defaultInstance or a message already built.
         this.copyOnWrite();
         this.instance.number_ = value;
      }

      public final int getNumber() {
         return ((SimpleMessage) this.instance).number_;
      }

      /**
       * The interactive type MADReportObj.toProto sends is the message's number.
       */
      public final int getInteractiveType() {
         return getNumber();
      }

      public final void setInteractiveType(int value) {
         // Delegates so both names go through the same copy-on-write step and write field 1.
         setNumber(value);
      }

      public final void setName(String value) {
         this.copyOnWrite();
         SimpleMessage message = this.instance;
         message.name_ = value;
      }

      public final String getName() {
         return ((SimpleMessage) this.instance).name_;
      }
   }
}
