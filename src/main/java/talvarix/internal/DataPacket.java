/*
 * A protocol message with seven tagged fields: type, flags, seq, payload, an embedded
 * TimestampPacket, signature and length. readFrom pulls each field by tag from a ProtoReader, and
 * writeTo emits them under the same tags, so the two methods must keep tags 0 to 6 in step. Only
 * tag 0 is read as required; the other fields are optional, and writeTo skips them when they are
 * zero or null.
 */
package talvarix.internal;

import sdk.SdkLoadIndicator_58;
import sdk.SdkMark;

@SdkMark(code = 58)
public final class DataPacket extends ProtoMessage {
   static TimestampPacket defaultHeader;
   static byte[] zeroByteBuf;
   static byte[] zeroBytes;
   public TimestampPacket extra = null;
   public int flags = 0;
   public int length = 0;
   public byte[] payload = null;
   public byte[] signature = null;
    public int seq = 0;
    public int type = 0;

   static {
      SdkLoadIndicator_58.trigger();
      zeroBytes = new byte[1];
      zeroBytes[0] = 0;
      // A single static instance passed to every readStruct call for tag 4 as the template for the
      // embedded TimestampPacket.
      defaultHeader = new TimestampPacket();
      zeroByteBuf = new byte[1];
      zeroByteBuf[0] = 0;
   }

   @Override
   public final ProtoMessage newInit() {
      return new DataPacket();
   }

    @Override
    public final void readFrom(ProtoReader reader) {
        this.type = reader.readInt(this.type, 0, true);
        this.flags = reader.readInt(this.flags, 1, false);
        this.seq = reader.readInt(this.seq, 2, false);
        this.payload = reader.readBytes(3, false);
        this.extra = ((TimestampPacket) reader.readStruct(defaultHeader, 4, false));
        this.signature = reader.readBytes(5, false);
        this.length = reader.readInt(this.length, 6, false);
    }

   @Override
   public final void writeTo(ProtoWriter writer) {
      // Type is always written, matching its required read at tag 0. Each other field is left out
      // at its default, so for example flags 0 produces no tag 1 entry at all.
      writer.writeInt(this.type, 0);
      if(this.flags != 0) {
         writer.writeInt(this.flags, 1);
      }

      if(this.seq != 0) {
         writer.writeInt(this.seq, 2);
      }

      if(this.payload != null) {
         writer.writeBytes(this.payload, 3);
      }

      if(this.extra != null) {
         writer.writeStruct(this.extra, 4);
      }

      if(this.signature != null) {
         writer.writeBytes(this.signature, 5);
      }

      if(this.length != 0) {
         writer.writeInt(this.length, 6);
      }

   }
}
