/*
 * Encodes and decodes the binary messages exchanged with a sync server. Static serialize methods
 * turn small field-only holder classes into byte arrays, and parse methods read them back from an
 * array at a given offset, returning null when the required header does not fit. Every multi-byte
 * number goes through shortToBytes, intToBytes4 and longToBytes8 or their bytesTo counterparts, so
 * all numbers are little-endian and variable parts carry a length prefix. Strings are decoded as
 * UTF-8. A PATY frame can wrap a PLAY record, and the class also builds client ids from a cached
 * base, maps server error codes to messages and lazily fills the static server address fields.
 * Most methods first try SwordProxy and return its result when it reports the call as supported,
 * skipping their own body.
 */
package com.zaltatro.common.player.syncplayer;

import android.os.SystemClock;

import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.UnsupportedEncodingException;

public class PartyProtocolCodec {
   /**
    * The "host:port" string that initServerAddress builds; read only through getServerAddress,
    * which fills it on first use.
    */
   private static String serverAddress;
   /**
    * Null until initServerAddress runs; both getServerHost and getServerAddress test this field to
    * decide whether initialization is still needed.
    */
   private static String serverHost;
   /**
    * Zero means "not computed yet". buildClientIdHigh fills it on first use and reuses it
    * afterwards, so later high parts all come from the same base. A base that itself computes to
    * zero is computed again on the next call.
    */
   private static long cachedClientIdBase = 0L;
   /**
    * Gate for adjustClientId: while it is false, adjustClientId returns every id unchanged.
    */
   private static boolean clientIdHighEnabled = false;

   /**
    * Supplies the source string that adjustClientId hands to buildClientIdHigh. Its own body
    * returns an empty string, which buildClientIdHigh treats the same as null.
    */
   public static String getDeviceImei() {
      // When switches5 is set and the proxy reports the call as supported, the proxy's result is
      // returned and the code below is skipped; the same guard opens most methods in this class.
      if (SwordSwitches.switches5 != null) {
         SwordProxyResult proxyResult = SwordProxy.proxy0Arg((Object)null, 454394655641644L);
         if (proxyResult.isSupported) {
            return (String)proxyResult.result;
         }
      }

      return "";
   }

   /**
    * Derives the high part of a client id. On the first call it parses source as decimal digits,
    * or falls back to the uptime clock when source is null or empty, and caches the result. Each
    * call then shifts that cached base so its low 15 bits land in bits 48..62, with bit 63 cleared
    * so the result is never negative. Example: a base of 0x12345 keeps 0x2345 and yields
    * 0x2345000000000000, since the top 1 shifts out past bit 63.
    */
   public static long buildClientIdHigh(String source) {
      if (SwordSwitches.switches5 != null) {
         SwordProxyResult proxyResult = SwordProxy.proxy1Arg(source, (Object)null, 454381770739753L);
         if (proxyResult.isSupported) {
            return ((Long)proxyResult.result).longValue();
         }
      }

      DebugLog.logInfoWithStack("", "getClientIdHigh16Bit imei:" + source);
      // Once the base is non-zero the source argument is ignored, so a later call with a different
      // string still returns bits from the first base.
      if (cachedClientIdBase == 0L) {
         if (source != null && !source.isEmpty()) {
            cachedClientIdBase = parseIdString(source);
         } else {
            // Only the low 15 bits of this nanosecond reading survive the shift below.
            cachedClientIdBase = getElapsedNanos();
         }
      }

      long base = cachedClientIdBase;
      DebugLog.logInfoWithStack("", "getClientIdHigh16Bit src clinetid:" + base);
      // keep the low 15 bits of the base in bits 48..62
      long high = base << 48 & 0x7fff000000000000L;
      DebugLog.logInfoWithStack("", "getClientIdHigh16Bit dest clinetid:" + high);
      return high;
   }

   /**
    * Nanoseconds since boot from SystemClock.elapsedRealtimeNanos, a clock that keeps counting
    * through deep sleep; in this class it serves as the fallback base for buildClientIdHigh.
    */
   public static long getElapsedNanos() {
      if (SwordSwitches.switches5 != null) {
         SwordProxyResult proxyResult = SwordProxy.proxy0Arg((Object)null, 454373180804655L);
         if (proxyResult.isSupported) {
            return ((Long)proxyResult.result).longValue();
         }
      }

      return SystemClock.elapsedRealtimeNanos();
   }

   /**
    * Turns a decimal id string into a long, keeping at most its last 18 characters. A string of up
    * to 18 digits stays below Long.MAX_VALUE, so a digits-only string cannot overflow. Null or
    * empty input returns 0. Any character Long.parseLong rejects makes it throw
    * NumberFormatException, which is not caught here and so reaches the caller, including
    * buildClientIdHigh.
    */
   public static long parseIdString(String source) {
      if (SwordSwitches.switches5 != null) {
         SwordProxyResult proxyResult = SwordProxy.proxy1Arg(source, (Object)null, 454377475772456L);
         if (proxyResult.isSupported) {
            return ((Long)proxyResult.result).longValue();
         }
      }

      long result = 0L;
      if (source == null || source.length() == 0) {
         DebugLog.logInfoWithStack("", "docStrToLong source:" + source);
         return 0L;
      } else {
         // only the last 18 digits fit into a long
         String digits;
         // Example: the 21-character "123456789012345678901" is cut to "456789012345678901" before
         // parsing.
         if (source.length() > 18) {
            digits = source.substring(source.length() - 18);
         } else {
            digits = source;
         }

         if (digits != null) {
            result = Long.parseLong(digits);
         }

         DebugLog.logInfoWithStack("", "docStrToLong source:" + source + "  sourcetmp:" + digits + " dest:" + result);
         return result;
      }
   }

   /**
    * Widens an id that fits in 48 bits by placing the bits from buildClientIdHigh above it and
    * forcing bit 62. Ids that already use any bit from 48 up, negative ids included, and all ids
    * while clientIdHighEnabled is false are returned as given.
    */
   public static long adjustClientId(long clientId) {
      if (SwordSwitches.switches5 != null) {
         SwordProxyResult proxyResult = SwordProxy.proxy1Arg(clientId, (Object)null, 454386065707050L);
         if (proxyResult.isSupported) {
            return ((Long)proxyResult.result).longValue();
         }
      }

      // ~0xffffffffffffL has bits 48..63 set, so the AND is zero only for ids from 0 to 2^48-1.
      if (clientIdHighEnabled && (~0xffffffffffffL & clientId) == 0L) {
         long high = buildClientIdHigh(getDeviceImei());
         long low = 0xffffffffffffL & clientId;
         // "+" binds before "|". Because high occupies bits 48..62 and low bits 0..47, the sum
         // equals their OR, and bit 62 is then set regardless of the base. Example: clientId
         // 0x1234 with high 0x2345000000000000 gives 0x6345000000001234.
         long combined = high + low | 0x4000000000000000L;
         DebugLog.logInfoWithStack("", "getClientIdHigh32Bit dest clinetid:" + combined + " " + Long.toHexString(combined) + " = " + Long.toHexString(high) + "+ " + Long.toHexString(clientId) + " " + high + clientId + " " + low + " " + (combined - high));
         clientId = combined;
      }

      return clientId;
   }

   /**
    * Writes first at bytes 0..7 and second at 8..15, each little-endian; a null packet gives null.
    * serializeUserPair and serializeChannelPair produce the same 16-byte layout.
    */
   public static byte[] serializeClientPair(ClientPairPacket packet) {
      if (SwordSwitches.switches5 != null) {
         SwordProxyResult proxyResult = SwordProxy.proxy1Arg(packet, (Object)null, 454270101588015L);
         if (proxyResult.isSupported) {
            return (byte[])proxyResult.result;
         }
      }

      if (packet == null) {
         return null;
      } else {
         byte[] buffer = new byte[16];
         System.arraycopy(longToBytes8(packet.first), 0, buffer, 0, 8);
         System.arraycopy(longToBytes8(packet.second), 0, buffer, 8, 8);
         return buffer;
      }
   }

   /**
    * Builds a PATY frame: the magic at 0..3, type as a 2-byte value at 4..5, id at 6..13, payload
    * length at 14..17, the payload, then a 4-byte play length and the serialized PLAY record. The
    * size is 22 plus payload plus play, so a 3-byte payload with no play gives 25 bytes, with a
    * zero play length at 21..24. parsePatyPacket reads this layout back.
    */
   public static byte[] serializePaty(PatyPacket packet) {
      if (SwordSwitches.switches5 != null) {
         SwordProxyResult proxyResult = SwordProxy.proxy1Arg(packet, (Object)null, 454184202241067L);
         if (proxyResult.isSupported) {
            return (byte[])proxyResult.result;
         }
      }

      if (packet == null) {
         return null;
      } else {
         // The nested record is serialized first because its length is needed to size the buffer.
         byte[] playBytes = serializePlay(packet.play);
         int payloadLength;
         if (packet.payload == null) {
            payloadLength = 0;
         } else {
            payloadLength = packet.payload.length;
         }

         int playLength;
         if (playBytes == null) {
            playLength = 0;
         } else {
            playLength = playBytes.length;
         }

         byte[] buffer = new byte[payloadLength + 22 + playLength];
         // shortToBytes keeps only the low 16 bits of type, and parsePatyPacket reads the field
         // back unsigned, so only types 0..65535 round-trip.
         byte[] typeBytes = shortToBytes(packet.type);
         byte[] idBytes = longToBytes8(packet.id);
         byte[] payloadLengthBytes = intToBytes4(payloadLength);
         byte[] playLengthBytes = intToBytes4(playLength);
         // "PATY" magic
         buffer[0] = 80;
         buffer[1] = 65;
         buffer[2] = 84;
         buffer[3] = 89;
         System.arraycopy(typeBytes, 0, buffer, 4, 2);
         System.arraycopy(idBytes, 0, buffer, 6, 8);
         System.arraycopy(payloadLengthBytes, 0, buffer, 14, 4);
         // Write cursor; with no payload the play length sits directly after the payload length,
         // at 18.
         int pos = 18;
         if (packet.payload != null) {
            System.arraycopy(packet.payload, 0, buffer, 18, payloadLength);
            pos = 18 + payloadLength;
         }

         System.arraycopy(playLengthBytes, 0, buffer, pos, 4);
         pos += 4;
         if (playBytes != null) {
            System.arraycopy(playBytes, 0, buffer, pos, playLength);
         }

         return buffer;
      }
   }

   /**
    * True when the four bytes starting at offset equal the magic that serializePaty writes; null
    * data or an array shorter than four bytes gives false. parsePatyPacket skips those bytes
    * without comparing them, so this is the check that recognises a frame.
    */
   public static boolean isPatyMagic(byte[] data, int offset) {
      if (SwordSwitches.switches5 != null) {
         SwordProxyResult proxyResult = SwordProxy.proxy2Arg(data, offset, (Object)null, 454179907273770L);
         if (proxyResult.isSupported) {
            return ((Boolean)proxyResult.result).booleanValue();
         }
      }

      boolean matches = false;
      if (data != null && data.length >= 4 && data[offset] == 80 && data[offset + 1] == 65 && data[offset + 2] == 84 && data[offset + 3] == 89) {
         matches = true;
      }

      return matches;
   }

   /**
    * Reads a PATY frame at offset. It needs 18 header bytes and returns null when the declared
    * payload is longer than what remains, or when fewer than four bytes are left for the play
    * length. The magic bytes are skipped without being compared.
    */
   public static PatyPacket parsePatyPacket(byte[] data, int offset) {
      if (SwordSwitches.switches5 != null) {
         SwordProxyResult proxyResult = SwordProxy.proxy2Arg(data, offset, (Object)null, 454188497208364L);
         if (proxyResult.isSupported) {
            return (PatyPacket)proxyResult.result;
         }
      }

      if (data != null && data.length >= offset + 18) {
         byte[] typeBytes = new byte[2];
         byte[] idBytes = new byte[8];
         byte[] payloadLengthBytes = new byte[4];
         byte[] playLengthBytes = new byte[4];
         System.arraycopy(data, offset + 4, typeBytes, 0, 2);
         System.arraycopy(data, offset + 6, idBytes, 0, 8);
         System.arraycopy(data, offset + 14, payloadLengthBytes, 0, 4);
         int pos = offset + 18;
         PatyPacket packet = new PatyPacket();
         packet.type = bytesToShort(typeBytes);
         packet.id = bytesToLong(idBytes);
         // bytesToInt can return a negative value when the top bit is set. Such a length passes
         // the bound check and is then skipped like zero, leaving payload null.
         int payloadLength = bytesToInt(payloadLengthBytes);
         if (payloadLength > data.length - pos) {
            return null;
         }

         // A zero length leaves payload null rather than an empty array, matching serializePaty,
         // which writes length 0 for a null payload.
         if (payloadLength > 0) {
            packet.payload = new byte[payloadLength];
            System.arraycopy(data, pos, packet.payload, 0, payloadLength);
            pos += payloadLength;
         }

         if (data.length - pos < 4) {
            return null;
         }

         System.arraycopy(data, pos, playLengthBytes, 0, 4);
         int playPos = pos + 4;
         // The play length is only tested for being positive. The nested record is bounded by
         // parsePlayPacket's own checks, and when they fail it returns null, leaving play null.
         if (bytesToInt(playLengthBytes) > 0) {
            packet.play = parsePlayPacket(data, playPos);
         }

         return packet;
      } else {
         return null;
      }
   }

   /**
    * PLAY record layout: magic at 0..3, type at 4..7, id at 8..15, ownerId at 16..23, flags at
    * 24..27, extra length at 28..31, then extra from 32. Example: type 5 with 10 extra bytes gives
    * 32 + 10 + 44 = 86 bytes; any other type with the same extra gives 42.
    */
   public static byte[] serializePlay(PlayPacket packet) {
      if (SwordSwitches.switches5 != null) {
         SwordProxyResult proxyResult = SwordProxy.proxy1Arg(packet, (Object)null, 454192792175661L);
         if (proxyResult.isSupported) {
            return (byte[])proxyResult.result;
         }
      }

      if (packet == null) {
         return null;
      } else {
         int extraLength;
         if (packet.extra != null) {
            extraLength = packet.extra.length;
         } else {
            extraLength = 0;
         }

         int type = packet.type;
         // type 5 reserves room for the trailing block
         byte[] buffer = new byte[extraLength + 32 + (type == 5 ? 44 : 0)];
         byte[] typeBytes = intToBytes4(type);
         byte[] idBytes = longToBytes8(packet.id);
         byte[] ownerIdBytes = longToBytes8(packet.ownerId);
         byte[] flagsBytes = intToBytes4(packet.flags);
         byte[] extraLengthBytes = intToBytes4(extraLength);
         // "PLAY" magic
         buffer[0] = 80;
         buffer[1] = 76;
         buffer[2] = 65;
         buffer[3] = 89;
         System.arraycopy(typeBytes, 0, buffer, 4, 4);
         System.arraycopy(idBytes, 0, buffer, 8, 8);
         System.arraycopy(ownerIdBytes, 0, buffer, 16, 8);
         System.arraycopy(flagsBytes, 0, buffer, 24, 4);
         System.arraycopy(extraLengthBytes, 0, buffer, 28, 4);
         if (packet.extra != null) {
            System.arraycopy(packet.extra, 0, buffer, 32, extraLength);
         }

         return buffer;
      }
   }

   /**
    * Reads a PLAY record at offset. It needs 32 header bytes and returns null when the declared
    * extra is longer than what remains. The trailing block is read only when all 44 of its bytes
    * are present. Example: offset 0, no extra, 76-byte array: pos is 32 and 32 + 44 <= 76, so data
    * comes from 32..63, index from 64..67 and timestamp from 68..75. A 75-byte array leaves data
    * null and index and timestamp 0.
    */
   public static PlayPacket parsePlayPacket(byte[] data, int offset) {
      if (SwordSwitches.switches5 != null) {
         SwordProxyResult proxyResult = SwordProxy.proxy2Arg(data, offset, (Object)null, 454197087142958L);
         if (proxyResult.isSupported) {
            return (PlayPacket)proxyResult.result;
         }
      }

      if (data != null && data.length >= offset + 32) {
         byte[] typeBytes = new byte[4];
         byte[] idBytes = new byte[8];
         byte[] ownerIdBytes = new byte[8];
         byte[] flagsBytes = new byte[4];
         byte[] extraLengthBytes = new byte[4];
         System.arraycopy(data, offset + 4, typeBytes, 0, 4);
         System.arraycopy(data, offset + 8, idBytes, 0, 8);
         System.arraycopy(data, offset + 16, ownerIdBytes, 0, 8);
         System.arraycopy(data, offset + 24, flagsBytes, 0, 4);
         System.arraycopy(data, offset + 28, extraLengthBytes, 0, 4);
         int pos = offset + 32;
         PlayPacket packet = new PlayPacket();
         packet.type = bytesToInt(typeBytes);
         packet.id = bytesToLong(idBytes);
         packet.ownerId = bytesToLong(ownerIdBytes);
         packet.flags = bytesToInt(flagsBytes);
         int extraLength = bytesToInt(extraLengthBytes);
         if (extraLength > data.length - pos) {
            return null;
         }

         if (extraLength > 0) {
            packet.extra = new byte[extraLength];
            System.arraycopy(data, pos, packet.extra, 0, extraLength);
            pos += extraLength;
         }

         DebugLog.logInfoWithStack("MediaTools", "pos" + pos + ",datalen:" + data.length);
         // The block is all-or-nothing: a partial tail is ignored rather than read in part.
         if (pos + 44 <= data.length) {
            packet.data = new byte[32];
            System.arraycopy(data, pos, packet.data, 0, 32);
            byte[] indexBytes = new byte[4];
            byte[] timestampBytes = new byte[8];
            System.arraycopy(data, pos + 32, indexBytes, 0, 4);
            pos += 36;
            System.arraycopy(data, pos, timestampBytes, 0, 8);
            packet.index = bytesToInt(indexBytes);
            packet.timestamp = bytesToLong(timestampBytes);
         }

         return packet;
      } else {
         return null;
      }
   }

   /**
    * Layout: userId at 0..7, name length at 8..9, the name bytes, a 2-byte nickname length, the
    * nickname bytes, an 8-byte timestamp and a 1-byte level. The size is 21 plus both string byte
    * counts; with both strings null it is 21 bytes, with the timestamp at 12..19 and the level at
    * 20.
    */
   public static byte[] serializeNamedUser(NamedUserPacket packet) {
      if (SwordSwitches.switches5 != null) {
         SwordProxyResult proxyResult = SwordProxy.proxy1Arg(packet, (Object)null, 454235741849135L);
         if (proxyResult.isSupported) {
            return (byte[])proxyResult.result;
         }
      }

      if (packet == null) {
         return null;
      } else {
         int nameLength;
         if (packet.name == null) {
            nameLength = 0;
         } else {
            // getBytes() uses the platform default charset while parseNamedUser decodes UTF-8; on
            // Android the default is UTF-8, so the two agree there. The length field keeps only
            // the low 16 bits of this count.
            nameLength = packet.name.getBytes().length;
         }

         int nicknameLength;
         if (packet.nickname == null) {
            nicknameLength = 0;
         } else {
            nicknameLength = packet.nickname.getBytes().length;
         }

         byte[] nameLengthBytes = shortToBytes(nameLength);
         // 12 covers the 8-byte userId and the two 2-byte length fields; 9 covers the 8-byte
         // timestamp and the 1-byte level.
         byte[] buffer = new byte[nameLength + 12 + nicknameLength + 9];
         System.arraycopy(longToBytes8(packet.userId), 0, buffer, 0, 8);
         System.arraycopy(nameLengthBytes, 0, buffer, 8, 2);
         int pos = 10;
         if (nameLength > 0) {
            System.arraycopy(packet.name.getBytes(), 0, buffer, 10, nameLength);
            pos = 10 + nameLength;
         }

         System.arraycopy(shortToBytes(nicknameLength), 0, buffer, pos, 2);
         pos += 2;
         if (nicknameLength > 0) {
            System.arraycopy(packet.nickname.getBytes(), 0, buffer, pos, nicknameLength);
            pos += nicknameLength;
         }

         System.arraycopy(longToBytes8(packet.timestamp), 0, buffer, pos, 8);
         System.arraycopy(byteToArray(packet.level), 0, buffer, pos + 8, 1);
         return buffer;
      }
   }

   /**
    * Reads a named user leniently. Null comes back only for null data or fewer than 8 bytes from
    * offset. Otherwise the result is filled as far as the data goes: it stops after the name when
    * the nickname length does not fit, copies userId into timestamp when 8 timestamp bytes are
    * missing, and reads level only if a byte remains.
    */
   public static NamedUserPacket parseNamedUser(byte[] data, int offset) {
      if (SwordSwitches.switches5 != null) {
         SwordProxyResult proxyResult = SwordProxy.proxy2Arg(data, offset, (Object)null, 454240036816936L);
         if (proxyResult.isSupported) {
            return (NamedUserPacket)proxyResult.result;
         }
      }

      if (data != null) {
         int lengthPos = offset + 8;
         if (data.length >= lengthPos) {
            byte[] idBytes = new byte[8];
            System.arraycopy(data, offset, idBytes, 0, 8);
            NamedUserPacket packet = new NamedUserPacket();
            packet.userId = bytesToLong(idBytes);
            byte[] lengthBytes = new byte[2];
            System.arraycopy(data, lengthPos, lengthBytes, 0, 2);
            int pos = offset + 10;
            // bytesToShort is unsigned, so this length is 0..65535 and never negative.
            int nameLength = bytesToShort(lengthBytes);
            if (nameLength > 0) {
               byte[] nameBytes = new byte[nameLength];
               System.arraycopy(data, pos, nameBytes, 0, nameLength);
               pos += nameLength;

               try {
                  packet.name = new String(nameBytes, "UTF-8");
               } catch (UnsupportedEncodingException e) {
                  e.printStackTrace();
               }
            }

            // nicknamePos marks where the nickname text would start; after that it serves as the
            // read cursor.
            int nicknamePos = pos + 2;
            if (data.length < nicknamePos) {
               return packet;
            }

            byte[] nicknameLengthBytes = new byte[2];
            System.arraycopy(data, pos, nicknameLengthBytes, 0, 2);
            int nicknameLength = bytesToShort(nicknameLengthBytes);
            if (nicknameLength > 0) {
               byte[] nicknameBytes = new byte[nicknameLength];
               System.arraycopy(data, nicknamePos, nicknameBytes, 0, nicknameLength);
               nicknamePos += nicknameLength;

               try {
                  packet.nickname = new String(nicknameBytes, "UTF-8");
               } catch (UnsupportedEncodingException e) {
                  e.printStackTrace();
               }
            }

            int timestampEnd = nicknamePos + 8;
            if (data.length >= timestampEnd) {
               byte[] timestampBytes = new byte[8];
               System.arraycopy(data, nicknamePos, timestampBytes, 0, 8);
               packet.timestamp = bytesToLong(timestampBytes);
               nicknamePos = timestampEnd;
            } else {
               // Without timestamp bytes the timestamp takes the userId value rather than staying
               // 0.
               packet.timestamp = packet.userId;
            }

            if (data.length >= nicknamePos + 1) {
               byte[] levelBytes = new byte[1];
               System.arraycopy(data, nicknamePos, levelBytes, 0, 1);
               packet.level = levelBytes[0];
            }

            return packet;
         }
      }

      return null;
   }

   /**
    * Fixed 32 bytes: first, second and third at 0, 8 and 16, count at 24..27 and index at 28..31.
    */
   public static byte[] serializeTripleId(TripleIdPacket packet) {
      if (SwordSwitches.switches5 != null) {
         SwordProxyResult proxyResult = SwordProxy.proxy1Arg(packet, (Object)null, 454209972045353L);
         if (proxyResult.isSupported) {
            return (byte[])proxyResult.result;
         }
      }

      if (packet == null) {
         return null;
      } else {
         byte[] firstBytes = longToBytes8(packet.first);
         byte[] secondBytes = longToBytes8(packet.second);
         byte[] thirdBytes = longToBytes8(packet.third);
         byte[] countBytes = intToBytes4(packet.count);
         byte[] buffer = new byte[32];
         System.arraycopy(firstBytes, 0, buffer, 0, 8);
         System.arraycopy(secondBytes, 0, buffer, 8, 8);
         System.arraycopy(thirdBytes, 0, buffer, 16, 8);
         System.arraycopy(countBytes, 0, buffer, 24, 4);
         System.arraycopy(intToBytes4(packet.index), 0, buffer, 28, 4);
         return buffer;
      }
   }

   /**
    * Returns null below 24 bytes from offset. Count comes from 24..27, and index is read only when
    * all 32 bytes are present, otherwise it stays 0. intBytes is reused for index once count has
    * been decoded from it.
    */
   public static TripleIdPacket parseTripleId(byte[] data, int offset) {
      if (SwordSwitches.switches5 != null) {
         SwordProxyResult proxyResult = SwordProxy.proxy2Arg(data, offset, (Object)null, 454214267012650L);
         if (proxyResult.isSupported) {
            return (TripleIdPacket)proxyResult.result;
         }
      }

      if (data != null && data.length >= offset + 24) {
         byte[] firstBytes = new byte[8];
         byte[] secondBytes = new byte[8];
         byte[] thirdBytes = new byte[8];
         byte[] intBytes = new byte[4];
         System.arraycopy(data, offset, firstBytes, 0, 8);
         System.arraycopy(data, offset + 8, secondBytes, 0, 8);
         System.arraycopy(data, offset + 16, thirdBytes, 0, 8);
         System.arraycopy(data, offset + 24, intBytes, 0, 4);
         int indexPos = offset + 28;
         TripleIdPacket packet = new TripleIdPacket();
         packet.first = bytesToLong(firstBytes);
         packet.second = bytesToLong(secondBytes);
         packet.third = bytesToLong(thirdBytes);
         packet.count = bytesToInt(intBytes);
         if (offset + 32 <= data.length) {
            System.arraycopy(data, indexPos, intBytes, 0, 4);
            packet.index = bytesToInt(intBytes);
         }

         return packet;
      } else {
         return null;
      }
   }

   /**
    * roomId as 8 little-endian bytes; parseRoomId reads it back.
    */
   public static byte[] serializeRoomId(RoomIdPacket packet) {
      if (SwordSwitches.switches5 != null) {
         SwordProxyResult proxyResult = SwordProxy.proxy1Arg(packet, (Object)null, 454248626751530L);
         if (proxyResult.isSupported) {
            return (byte[])proxyResult.result;
         }
      }

      return packet == null ? null : longToBytes8(packet.roomId);
   }

   /**
    * Reads one little-endian long at offset; null when fewer than 8 bytes remain.
    */
   public static RoomIdPacket parseRoomId(byte[] data, int offset) {
      if (SwordSwitches.switches5 != null) {
         SwordProxyResult proxyResult = SwordProxy.proxy2Arg(data, offset, (Object)null, 454252921718827L);
         if (proxyResult.isSupported) {
            return (RoomIdPacket)proxyResult.result;
         }
      }

      if (data != null && data.length >= offset + 8) {
         byte[] idBytes = new byte[8];
         System.arraycopy(data, offset, idBytes, 0, 8);
         RoomIdPacket packet = new RoomIdPacket();
         packet.roomId = bytesToLong(idBytes);
         return packet;
      } else {
         return null;
      }
   }

   /**
    * userId as 8 little-endian bytes; parseUserId reads it back.
    */
   public static byte[] serializeUserId(UserIdPacket packet) {
      if (SwordSwitches.switches5 != null) {
         SwordProxyResult proxyResult = SwordProxy.proxy1Arg(packet, (Object)null, 454287281457707L);
         if (proxyResult.isSupported) {
            return (byte[])proxyResult.result;
         }
      }

      return packet == null ? null : longToBytes8(packet.userId);
   }

   /**
    * Reads one little-endian long at offset; null when fewer than 8 bytes remain.
    */
   public static UserIdPacket parseUserId(byte[] data, int offset) {
      if (SwordSwitches.switches5 != null) {
         SwordProxyResult proxyResult = SwordProxy.proxy2Arg(data, offset, (Object)null, 454291576425004L);
         if (proxyResult.isSupported) {
            return (UserIdPacket)proxyResult.result;
         }
      }

      if (data != null && data.length >= offset + 8) {
         byte[] idBytes = new byte[8];
         System.arraycopy(data, offset, idBytes, 0, 8);
         UserIdPacket packet = new UserIdPacket();
         packet.userId = bytesToLong(idBytes);
         return packet;
      } else {
         return null;
      }
   }

   /**
    * Unsigned 16-bit little-endian value from the first two bytes; {0x34, 0x12} gives 0x1234 =
    * 4660. Null or shorter input gives 0. The result stays within 0..65535, which keeps every
    * 2-byte length read in this class non-negative.
    */
   public static int bytesToShort(byte[] bytes) {
      if (SwordSwitches.switches5 != null) {
         SwordProxyResult proxyResult = SwordProxy.proxy1Arg(bytes, (Object)null, 454347411000873L);
         if (proxyResult.isSupported) {
            return ((Integer)proxyResult.result).intValue();
         }
      }

      return bytes != null && bytes.length >= 2 ? (bytes[1] & 255) << 8 | bytes[0] & 255 : 0;
   }

   /**
    * Little-endian long from the first eight bytes; null or fewer than eight bytes gives 0, and
    * bytes past the eighth are ignored. The loop starts at the highest byte and shifts left by 8
    * before each OR, so {1,0,0,0,0,0,0,0} gives 1. A set top bit in byte 7 gives a negative long.
    */
   public static long bytesToLong(byte[] bytes) {
      if (SwordSwitches.switches5 != null) {
         SwordProxyResult proxyResult = SwordProxy.proxy1Arg(bytes, (Object)null, 454364590870061L);
         if (proxyResult.isSupported) {
            return ((Long)proxyResult.result).longValue();
         }
      }

      long value = 0L;
      if (bytes != null && bytes.length >= 8) {
         for(int index = 7; index >= 0; --index) {
            value <<= 8;
            if (index < bytes.length) {
               value |= (long)(bytes[index] & 255);
            }
         }
      }

      return value;
   }

   /**
    * Little-endian int from up to the first four bytes. Missing high bytes count as zero, so a
    * 2-byte array yields an unsigned 16-bit value, which parseFlag relies on. {0x01, 0x02} gives
    * 513, and {0, 0, 0, 0x80} gives Integer.MIN_VALUE. Null gives 0.
    */
   public static int bytesToInt(byte[] bytes) {
      if (SwordSwitches.switches5 != null) {
         SwordProxyResult proxyResult = SwordProxy.proxy1Arg(bytes, (Object)null, 454338821065775L);
         if (proxyResult.isSupported) {
            return ((Integer)proxyResult.result).intValue();
         }
      }

      if (bytes == null) {
         return 0;
      } else {
         int value = 0;

         for(int index = 3; index >= 0; --index) {
            value <<= 8;
            if (index < bytes.length) {
               value |= bytes[index] & 255;
            }
         }

         return value;
      }
   }

   /**
    * Maps a signed byte to 0..255: -1 becomes 255, and 0..127 are unchanged.
    */
   public static int unsignedByte(byte value) {
      if (SwordSwitches.switches5 != null) {
         SwordProxyResult proxyResult = SwordProxy.proxy1Arg(value, (Object)null, 454356000935467L);
         if (proxyResult.isSupported) {
            return ((Integer)proxyResult.result).intValue();
         }
      }

      int result = value;
      if (value < 0) {
         result = value + 256;
      }

      return result;
   }

   /**
    * Low byte first; only bits 0..15 are kept, so 70000 (0x11170) becomes {0x70, 0x11} and reads
    * back as 4464.
    */
   public static byte[] shortToBytes(int value) {
      if (SwordSwitches.switches5 != null) {
         SwordProxyResult proxyResult = SwordProxy.proxy1Arg(value, (Object)null, 454343116033576L);
         if (proxyResult.isSupported) {
            return (byte[])proxyResult.result;
         }
      }

      return new byte[]{(byte)(value & 255), (byte)(value >> 8 & 255)};
   }

   /**
    * Low byte first, so 0x01020304 becomes {4, 3, 2, 1}. The right shift sign-extends, but masking
    * with 255 keeps each byte correct for negative values.
    */
   public static byte[] intToBytes4(int value) {
      if (SwordSwitches.switches5 != null) {
         SwordProxyResult proxyResult = SwordProxy.proxy1Arg(value, (Object)null, 454334526098478L);
         if (proxyResult.isSupported) {
            return (byte[])proxyResult.result;
         }
      }

      byte[] bytes = new byte[4];

      for(int index = 0; index < 4; ++index) {
         bytes[index] = (byte)(value >> index * 8 & 255);
      }

      return bytes;
   }

   /**
    * Same little-endian split for 8 bytes; bytesToLong reverses it exactly.
    */
   public static byte[] longToBytes8(long value) {
      if (SwordSwitches.switches5 != null) {
         SwordProxyResult proxyResult = SwordProxy.proxy1Arg(value, (Object)null, 454360295902764L);
         if (proxyResult.isSupported) {
            return (byte[])proxyResult.result;
         }
      }

      byte[] bytes = new byte[8];

      for(int index = 0; index < 8; ++index) {
         bytes[index] = (byte)((int)(value >> index * 8 & 255L));
      }

      return bytes;
   }

   /**
    * Wraps one byte in an array so it can go through System.arraycopy like the other fields.
    */
   public static byte[] byteToArray(byte value) {
      if (SwordSwitches.switches5 != null) {
         SwordProxyResult proxyResult = SwordProxy.proxy1Arg(value, (Object)null, 454368885837358L);
         if (proxyResult.isSupported) {
            return (byte[])proxyResult.result;
         }
      }

      return new byte[]{value};
   }

   /**
    * Reads up to count little-endian longs from offset. A count of zero or less gives null;
    * otherwise the array always has count entries, filled while 8 bytes remain and left 0 past the
    * end. Example: 20 bytes, offset 4, count 3 reads 4..11 and 12..19, then stops because 20 + 7
    * >= 20, leaving the third entry 0. offset is a local copy, so callers must advance their own
    * cursor by 8 times count.
    */
   public static long[] parseLongArray(byte[] data, int offset, int count) {
      if (SwordSwitches.switches5 != null) {
         SwordProxyResult proxyResult = SwordProxy.proxy3Arg(data, offset, count, (Object)null, 454154137469484L);
         if (proxyResult.isSupported) {
            return (long[])proxyResult.result;
         }
      }

      if (count <= 0) {
         return null;
      } else {
         long[] values = new long[count];
         byte[] longBytes = new byte[8];

         for(int index = 0; index < count && offset + 7 < data.length; ++index) {
            System.arraycopy(data, offset, longBytes, 0, 8);
            offset += 8;
            values[index] = bytesToLong(longBytes);
         }

         return values;
      }
   }

   /**
    * Type as a 4-byte int at offset, a 2-byte length, then that many raw bytes. The 6-byte header
    * must fit or the result is null; a zero length leaves bytes null. parseByteArray reads the
    * same layout.
    */
   public static TypedBytesPacket parseTypedBytes(byte[] data, int offset) {
      if (SwordSwitches.switches5 != null) {
         SwordProxyResult proxyResult = SwordProxy.proxy2Arg(data, offset, (Object)null, 454231446881838L);
         if (proxyResult.isSupported) {
            return (TypedBytesPacket)proxyResult.result;
         }
      }

      if (data != null && data.length >= offset + 6) {
         byte[] typeBytes = new byte[4];
         byte[] lengthBytes = new byte[2];
         TypedBytesPacket packet = new TypedBytesPacket();
         System.arraycopy(data, offset, typeBytes, 0, 4);
         System.arraycopy(data, offset + 4, lengthBytes, 0, 2);
         int pos = offset + 6;
         packet.type = bytesToInt(typeBytes);
         int length = bytesToShort(lengthBytes);
         if (length > 0) {
            packet.bytes = new byte[length];
            System.arraycopy(data, pos, packet.bytes, 0, length);
         }

         return packet;
      } else {
         return null;
      }
   }

   /**
    * A 4-byte value, a 2-byte length, then a UTF-8 name; a zero length leaves name null. The
    * 6-byte header must fit or the result is null.
    */
   public static NamedIntPacket parseNamedInt(byte[] data, int offset) {
      if (SwordSwitches.switches5 != null) {
         SwordProxyResult proxyResult = SwordProxy.proxy2Arg(data, offset, (Object)null, 454330231131181L);
         if (proxyResult.isSupported) {
            return (NamedIntPacket)proxyResult.result;
         }
      }

      if (data != null && data.length >= offset + 6) {
         NamedIntPacket packet = new NamedIntPacket();
         byte[] valueBytes = new byte[4];
         System.arraycopy(data, offset, valueBytes, 0, 4);
         packet.value = bytesToInt(valueBytes);
         byte[] lengthBytes = new byte[2];
         System.arraycopy(data, offset + 4, lengthBytes, 0, 2);
         int pos = offset + 6;
         int length = bytesToShort(lengthBytes);
         if (length > 0) {
            byte[] nameBytes = new byte[length];
            System.arraycopy(data, pos, nameBytes, 0, length);

            try {
               packet.name = new String(nameBytes, "UTF-8");
            } catch (UnsupportedEncodingException e) {
               e.printStackTrace();
            }
         }

         return packet;
      } else {
         return null;
      }
   }

   /**
    * code at 0..3, subCode at 4..7, a 2-byte length at 8..9, then a UTF-8 message. The 10-byte
    * header must fit or the result is null; a zero length leaves message null.
    */
   public static ServerMessagePacket parseErrorReply(byte[] data, int offset) {
      if (SwordSwitches.switches5 != null) {
         SwordProxyResult proxyResult = SwordProxy.proxy2Arg(data, offset, (Object)null, 454265806620718L);
         if (proxyResult.isSupported) {
            return (ServerMessagePacket)proxyResult.result;
         }
      }

      if (data != null && data.length >= offset + 10) {
         byte[] codeBytes = new byte[4];
         byte[] subCodeBytes = new byte[4];
         byte[] lengthBytes = new byte[2];
         ServerMessagePacket packet = new ServerMessagePacket();
         System.arraycopy(data, offset, codeBytes, 0, 4);
         System.arraycopy(data, offset + 4, subCodeBytes, 0, 4);
         System.arraycopy(data, offset + 8, lengthBytes, 0, 2);
         int pos = offset + 10;
         packet.code = bytesToInt(codeBytes);
         packet.subCode = bytesToInt(subCodeBytes);
         int length = bytesToShort(lengthBytes);
         if (length > 0) {
            byte[] messageBytes = new byte[length];
            System.arraycopy(data, pos, messageBytes, 0, length);

            try {
               packet.message = new String(messageBytes, "UTF-8");
            } catch (UnsupportedEncodingException e) {
               e.printStackTrace();
            }
         }

         return packet;
      } else {
         return null;
      }
   }

   /**
    * Same layout as parseTypedBytes, but the bytes land in ByteArrayPacket.data.
    */
   public static ByteArrayPacket parseByteArray(byte[] data, int offset) {
      if (SwordSwitches.switches5 != null) {
         SwordProxyResult proxyResult = SwordProxy.proxy2Arg(data, offset, (Object)null, 454257216686124L);
         if (proxyResult.isSupported) {
            return (ByteArrayPacket)proxyResult.result;
         }
      }

      if (data != null && data.length >= offset + 6) {
         byte[] typeBytes = new byte[4];
         byte[] lengthBytes = new byte[2];
         ByteArrayPacket packet = new ByteArrayPacket();
         System.arraycopy(data, offset, typeBytes, 0, 4);
         System.arraycopy(data, offset + 4, lengthBytes, 0, 2);
         int pos = offset + 6;
         packet.type = bytesToInt(typeBytes);
         int length = bytesToShort(lengthBytes);
         if (length > 0) {
            packet.data = new byte[length];
            System.arraycopy(data, pos, packet.data, 0, length);
         }

         return packet;
      } else {
         return null;
      }
   }

   /**
    * Layout: id at 0..7, prefix length at 8..9, the prefix, an 8-byte timestamp, a 1-byte flag,
    * then four length-prefixed byte blocks and finally three 4-byte ints. With every block null
    * the buffer is 39 bytes and the ints sit at 27..38.
    */
   public static byte[] serializeSession(SessionPacket packet) {
      if (SwordSwitches.switches5 != null) {
         SwordProxyResult proxyResult = SwordProxy.proxy1Arg(packet, (Object)null, 454218561979947L);
         if (proxyResult.isSupported) {
            return (byte[])proxyResult.result;
         }
      }

      if (packet == null) {
         return null;
      } else {
         int prefixLength = packet.prefixData == null ? 0 : packet.prefixData.length;
         int firstLength = packet.firstData == null ? 0 : packet.firstData.length;
         int secondLength = packet.secondData == null ? 0 : packet.secondData.length;
         int thirdLength = packet.thirdData == null ? 0 : packet.thirdData.length;
         int fourthLength = packet.fourthData == null ? 0 : packet.fourthData.length;
         // 21 is the 8-byte id, 2-byte prefix length, 8-byte timestamp, 1-byte flag and 2-byte
         // first length; each 2 is a later block's length field. The 12 added in the buffer size
         // holds the three trailing ints.
         int bodyLength = prefixLength + 21 + firstLength + 2 + secondLength + 2 + thirdLength + 2 + fourthLength;
         byte[] idBytes = longToBytes8(packet.id);
         byte[] buffer = new byte[bodyLength + 12];
         System.arraycopy(idBytes, 0, buffer, 0, 8);
         System.arraycopy(shortToBytes(prefixLength), 0, buffer, 8, 2);
         int pos = 10;
         if (prefixLength > 0) {
            System.arraycopy(packet.prefixData, 0, buffer, 10, prefixLength);
            pos = 10 + prefixLength;
         }

         System.arraycopy(longToBytes8(packet.timestamp), 0, buffer, pos, 8);
         System.arraycopy(byteToArray(packet.flag), 0, buffer, pos + 8, 1);
         System.arraycopy(shortToBytes(firstLength), 0, buffer, pos + 9, 2);
         // Skips the timestamp (8), flag (1) and first length (2) written just above.
         pos += 11;
         if (firstLength > 0) {
            System.arraycopy(packet.firstData, 0, buffer, pos, firstLength);
            pos += firstLength;
         }

         System.arraycopy(shortToBytes(secondLength), 0, buffer, pos, 2);
         pos += 2;
         if (secondLength > 0) {
            System.arraycopy(packet.secondData, 0, buffer, pos, secondLength);
            pos += secondLength;
         }

         System.arraycopy(shortToBytes(thirdLength), 0, buffer, pos, 2);
         pos += 2;
         if (thirdLength > 0) {
            System.arraycopy(packet.thirdData, 0, buffer, pos, thirdLength);
            pos += thirdLength;
         }

         System.arraycopy(shortToBytes(fourthLength), 0, buffer, pos, 2);
         pos += 2;
         if (fourthLength > 0) {
            System.arraycopy(packet.fourthData, 0, buffer, pos, fourthLength);
            pos += fourthLength;
         }

         System.arraycopy(intToBytes4(packet.firstValue), 0, buffer, pos, 4);
         System.arraycopy(intToBytes4(packet.secondValue), 0, buffer, pos + 4, 4);
         System.arraycopy(intToBytes4(packet.thirdValue), 0, buffer, pos + 8, 4);
         return buffer;
      }
   }

   /**
    * sequence as 4 little-endian bytes.
    */
   public static byte[] serializeSequence(SequencePacket packet) {
      if (SwordSwitches.switches5 != null) {
         SwordProxyResult proxyResult = SwordProxy.proxy1Arg(packet, (Object)null, 454149842502187L);
         if (proxyResult.isSupported) {
            return (byte[])proxyResult.result;
         }
      }

      if (packet == null) {
         return null;
      } else {
         byte[] buffer = new byte[4];
         System.arraycopy(intToBytes4(packet.sequence), 0, buffer, 0, 4);
         return buffer;
      }
   }

   /**
    * 9 bytes: clientId at 0..7 and the state byte at 8.
    */
   public static byte[] serializeStateId(StateIdPacket packet) {
      if (SwordSwitches.switches5 != null) {
         SwordProxyResult proxyResult = SwordProxy.proxy1Arg(packet, (Object)null, 454132662632495L);
         if (proxyResult.isSupported) {
            return (byte[])proxyResult.result;
         }
      }

      if (packet == null) {
         return null;
      } else {
         byte[] buffer = new byte[9];
         System.arraycopy(longToBytes8(packet.clientId), 0, buffer, 0, 8);
         System.arraycopy(byteToArray(packet.state), 0, buffer, 8, 1);
         return buffer;
      }
   }

   /**
    * clientId as 8 little-endian bytes.
    */
   public static byte[] serializeClientId(ClientIdPacket packet) {
      if (SwordSwitches.switches5 != null) {
         SwordProxyResult proxyResult = SwordProxy.proxy1Arg(packet, (Object)null, 454227151914541L);
         if (proxyResult.isSupported) {
            return (byte[])proxyResult.result;
         }
      }

      return packet == null ? null : longToBytes8(packet.clientId);
   }

   /**
    * clientId at 0..7, type at 8..9, the id count at 10..11, then each id as 8 bytes from 12. The
    * size is 12 + 8n, so two ids give 28 bytes. The count field keeps only the low 16 bits, while
    * the loop still writes every id.
    */
   public static byte[] serializeClientIdList(ClientIdListPacket packet) {
      if (SwordSwitches.switches5 != null) {
         SwordProxyResult proxyResult = SwordProxy.proxy1Arg(packet, (Object)null, 454136957600296L);
         if (proxyResult.isSupported) {
            return (byte[])proxyResult.result;
         }
      }

      if (packet == null) {
         return null;
      } else {
         int count;
         if (packet.clientIds == null) {
            count = 0;
         } else {
            count = packet.clientIds.length;
         }

         int pos = 12;
         byte[] buffer = new byte[count * 8 + 12];
         System.arraycopy(longToBytes8(packet.clientId), 0, buffer, 0, 8);
         System.arraycopy(shortToBytes(packet.type), 0, buffer, 8, 2);
         System.arraycopy(shortToBytes(count), 0, buffer, 10, 2);
         if (count > 0) {
            for(int index = 0; index < count; ++index) {
               System.arraycopy(longToBytes8(packet.clientIds[index]), 0, buffer, pos, 8);
               pos += 8;
            }
         }

         return buffer;
      }
   }

   /**
    * id at 0..7, then the count as a full 4-byte int at 8..11, then the ids. The size matches
    * serializeClientIdList (12 + 8n), but this layout has no type field and a wider count.
    */
   public static byte[] serializeIdList(IdListPacket packet) {
      if (SwordSwitches.switches5 != null) {
         SwordProxyResult proxyResult = SwordProxy.proxy1Arg(packet, (Object)null, 454278691523113L);
         if (proxyResult.isSupported) {
            return (byte[])proxyResult.result;
         }
      }

      if (packet == null) {
         return null;
      } else {
         int count;
         if (packet.ids != null) {
            count = packet.ids.length;
         } else {
            count = 0;
         }

         int pos = 12;
         byte[] buffer = new byte[count * 8 + 12];
         System.arraycopy(longToBytes8(packet.id), 0, buffer, 0, 8);
         System.arraycopy(intToBytes4(count), 0, buffer, 8, 4);

         for(int index = 0; index < count; ++index) {
            System.arraycopy(longToBytes8(packet.ids[index]), 0, buffer, pos, 8);
            pos += 8;
         }

         return buffer;
      }
   }

   /**
    * 11 bytes: id at 0..7, shortValue at 8..9 and byteValue at 10.
    */
   public static byte[] serializeMixedId(MixedIdPacket packet) {
      if (SwordSwitches.switches5 != null) {
         SwordProxyResult proxyResult = SwordProxy.proxy1Arg(packet, (Object)null, 454295871392301L);
         if (proxyResult.isSupported) {
            return (byte[])proxyResult.result;
         }
      }

      if (packet == null) {
         return null;
      } else {
         byte[] buffer = new byte[11];
         System.arraycopy(longToBytes8(packet.id), 0, buffer, 0, 8);
         System.arraycopy(shortToBytes(packet.shortValue), 0, buffer, 8, 2);
         System.arraycopy(byteToArray(packet.byteValue), 0, buffer, 10, 1);
         return buffer;
      }
   }

   /**
    * The size is fixed at 4 + 16n for n ids: the count, n ids, then space for n values and n
    * counts as 4-byte ints. values and counts are each cut to the shorter length, and any slots
    * they do not fill stay zero. Example: two ids, one value and null counts give 36 bytes, with
    * bytes 24..35 zero.
    */
   public static byte[] serializeIdArray(IdArrayPacket packet) {
      if (SwordSwitches.switches5 != null) {
         SwordProxyResult proxyResult = SwordProxy.proxy1Arg(packet, (Object)null, 454167022371375L);
         if (proxyResult.isSupported) {
            return (byte[])proxyResult.result;
         }
      }

      if (packet == null) {
         return null;
      } else {
         int count;
         if (packet.ids != null) {
            count = packet.ids.length;
         } else {
            count = 0;
         }

         byte[] buffer = new byte[count * 16 + 4];
         System.arraycopy(intToBytes4(count), 0, buffer, 0, 4);
         int pos = 4;
         if (count > 0) {
            for(int index = 0; index < count; ++index) {
               System.arraycopy(longToBytes8(packet.ids[index]), 0, buffer, pos, 8);
               pos += 8;
            }
         }

         if (count > 0) {
            int[] values = packet.values;
            if (values != null) {
               // Clamping to values.length keeps the loop inside values when it is shorter than
               // ids.
               int limit = count > values.length ? values.length : count;

               for(int index = 0; index < limit; ++index) {
                  System.arraycopy(intToBytes4(packet.values[index]), 0, buffer, pos, 4);
                  pos += 4;
               }
            }
         }

         if (count > 0) {
            int[] counts = packet.counts;
            if (counts != null) {
               // count can be narrowed here because the ids and values loops above have already
               // finished with it.
               if (count > counts.length) {
                  count = counts.length;
               }

               for(int index = 0; index < count; ++index) {
                  System.arraycopy(intToBytes4(packet.counts[index]), 0, buffer, pos, 4);
                  pos += 4;
               }
            }
         }

         return buffer;
      }
   }

   /**
    * time at 0..7, a 2-byte length, UTF-8 text, then an optional 8-byte nonce. The 10-byte header
    * must fit or the result is null.
    */
   public static ReplyPacket parseReply(byte[] data, int offset) {
      if (SwordSwitches.switches5 != null) {
         SwordProxyResult proxyResult = SwordProxy.proxy2Arg(data, offset, (Object)null, 454261511653421L);
         if (proxyResult.isSupported) {
            return (ReplyPacket)proxyResult.result;
         }
      }

      if (data != null && data.length >= offset + 10) {
         byte[] longBytes = new byte[8];
         byte[] lengthBytes = new byte[2];
         ReplyPacket packet = new ReplyPacket();
         System.arraycopy(data, offset, longBytes, 0, 8);
         System.arraycopy(data, offset + 8, lengthBytes, 0, 2);
         int pos = offset + 10;
         packet.time = bytesToLong(longBytes);
         int length = bytesToShort(lengthBytes);
         if (length > 0) {
            byte[] textBytes = new byte[length];
            System.arraycopy(data, pos, textBytes, 0, length);
            pos += length;

            try {
               packet.text = new String(textBytes, "UTF-8");
            } catch (UnsupportedEncodingException e) {
               e.printStackTrace();
            }
         }

         // nonce stays 0 when fewer than 8 bytes follow the text; longBytes is reused because time
         // has already been decoded from it.
         if (pos + 8 <= data.length) {
            System.arraycopy(data, pos, longBytes, 0, 8);
            packet.nonce = bytesToLong(longBytes);
         }

         return packet;
      } else {
         return null;
      }
   }

   /**
    * Reads first at offset and second at offset+8; the result is null unless at least 24 bytes
    * remain from offset.
    */
   public static UserPairPacket parseUserPair(byte[] data, int offset) {
      if (SwordSwitches.switches5 != null) {
         SwordProxyResult proxyResult = SwordProxy.proxy2Arg(data, offset, (Object)null, 454205677078056L);
         if (proxyResult.isSupported) {
            return (UserPairPacket)proxyResult.result;
         }
      }

      if (data != null && data.length >= offset + 24) {
         byte[] firstBytes = new byte[8];
         byte[] secondBytes = new byte[8];
         System.arraycopy(data, offset, firstBytes, 0, 8);
         System.arraycopy(data, offset + 8, secondBytes, 0, 8);
         UserPairPacket packet = new UserPairPacket();
         packet.first = bytesToLong(firstBytes);
         packet.second = bytesToLong(secondBytes);
         return packet;
      } else {
         return null;
      }
   }

   /**
    * 16 bytes, first then second, the same layout as serializeClientPair.
    */
   public static byte[] serializeUserPair(UserPairPacket packet) {
      if (SwordSwitches.switches5 != null) {
         SwordProxyResult proxyResult = SwordProxy.proxy1Arg(packet, (Object)null, 454201382110255L);
         if (proxyResult.isSupported) {
            return (byte[])proxyResult.result;
         }
      }

      if (packet == null) {
         return null;
      } else {
         byte[] buffer = new byte[16];
         System.arraycopy(longToBytes8(packet.first), 0, buffer, 0, 8);
         System.arraycopy(longToBytes8(packet.second), 0, buffer, 8, 8);
         return buffer;
      }
   }

   /**
    * Reads a flag byte and a mode byte, then four sections, each headed by a 2-byte count: ids and
    * extraIds as 8-byte longs, then names and tags as 2-byte length plus UTF-8 text each. Only the
    * 4-byte head is checked before reading, and null comes back when it does not fit.
    */
   public static MediaInfoPacket parseMediaInfo(byte[] data, int offset) {
      if (SwordSwitches.switches5 != null) {
         SwordProxyResult proxyResult = SwordProxy.proxy2Arg(data, offset, (Object)null, 454162727404078L);
         if (proxyResult.isSupported) {
            return (MediaInfoPacket)proxyResult.result;
         }
      }

      if (data != null && data.length >= offset + 4) {
         MediaInfoPacket packet = new MediaInfoPacket();
         byte[] singleByte = new byte[1];
         System.arraycopy(data, offset, singleByte, 0, 1);
         packet.flag = singleByte[0];
         System.arraycopy(data, offset + 1, singleByte, 0, 1);
         packet.mode = singleByte[0];
         byte[] lengthBytes = new byte[2];
         System.arraycopy(data, offset + 2, lengthBytes, 0, 2);
         int pos = offset + 4;
         int idCount = bytesToShort(lengthBytes);
         DebugLog.logInfoWithStack("MediaTools", "outcont:" + idCount + " datalen:" + data.length + " offset:" + offset + " pos:" + pos);
         if (idCount > 0) {
            // parseLongArray returns idCount entries even when fewer were read, so the cursor
            // moves by idCount * 8 either way, the same as for extraIds below.
            long[] ids = parseLongArray(data, pos, idCount);
            packet.ids = ids;
            pos += ids != null ? ids.length * 8 : 0;
         }

         System.arraycopy(data, pos, lengthBytes, 0, 2);
         pos += 2;
         int extraCount = bytesToShort(lengthBytes);
         if (extraCount > 0) {
            packet.extraIds = parseLongArray(data, pos, extraCount);
            pos += extraCount * 8;
         }

         System.arraycopy(data, pos, lengthBytes, 0, 2);
         pos += 2;
         int nameCount = bytesToShort(lengthBytes);
         if (nameCount > 0) {
            byte[] itemLengthBytes = new byte[2];
            packet.names = new String[nameCount];

            // The loop ends when fewer than two bytes remain for a length prefix. Entries not
            // reached, and entries with zero length, stay null in names.
            for(int index = 0; index < nameCount && pos + 1 < data.length; ++index) {
               System.arraycopy(data, pos, itemLengthBytes, 0, 2);
               pos += 2;
               int length = bytesToShort(itemLengthBytes);
               if (length > 0) {
                  byte[] textBytes = new byte[length];
                  System.arraycopy(data, pos, textBytes, 0, length);
                  pos += length;

                  try {
                     packet.names[index] = new String(textBytes, "UTF-8");
                  } catch (UnsupportedEncodingException e) {
                     e.printStackTrace();
                  }
               }
            }
         }

         System.arraycopy(data, pos, lengthBytes, 0, 2);
         pos += 2;
         int tagCount = bytesToShort(lengthBytes);
         if (tagCount > 0) {
            packet.tags = new String[tagCount];
            byte[] itemLengthBytes = new byte[2];

            // Tags follow the same rules as names: an early stop or a zero length leaves that
            // entry null.
            for(int index = 0; index < tagCount && pos + 1 < data.length; ++index) {
               System.arraycopy(data, pos, itemLengthBytes, 0, 2);
               pos += 2;
               int length = bytesToShort(itemLengthBytes);
               if (length > 0) {
                  byte[] textBytes = new byte[length];
                  System.arraycopy(data, pos, textBytes, 0, length);
                  pos += length;

                  try {
                     packet.tags[index] = new String(textBytes, "UTF-8");
                  } catch (UnsupportedEncodingException e) {
                     e.printStackTrace();
                  }
               }
            }
         }

         return packet;
      } else {
         return null;
      }
   }

   /**
    * version at offset..offset+7, timestamp as a 4-byte int at offset+8, count at offset+12; 16
    * bytes are read in all. Null comes back only for null data or fewer than 4 bytes from offset.
    */
   public static ProgressPacket parseProgress(byte[] data, int offset) {
      if (SwordSwitches.switches5 != null) {
         SwordProxyResult proxyResult = SwordProxy.proxy2Arg(data, offset, (Object)null, 454304461326895L);
         if (proxyResult.isSupported) {
            return (ProgressPacket)proxyResult.result;
         }
      }

      if (data != null && data.length >= offset + 4) {
         byte[] versionBytes = new byte[8];
         byte[] timestampBytes = new byte[4];
         byte[] countBytes = new byte[4];
         System.arraycopy(data, offset, versionBytes, 0, 8);
         System.arraycopy(data, offset + 8, timestampBytes, 0, 4);
         System.arraycopy(data, offset + 12, countBytes, 0, 4);
         ProgressPacket packet = new ProgressPacket();
         packet.version = bytesToLong(versionBytes);
         packet.timestamp = bytesToInt(timestampBytes);
         packet.count = bytesToInt(countBytes);
         return packet;
      } else {
         return null;
      }
   }

   /**
    * The get-notice request (party message 29): notice id and app version as 4-byte ints, then the
    * device id as a 2-byte length and its bytes, the way serializeNamedUser writes its strings.
    */
   public static byte[] serializeNoticeRequest(NoticeRequestPacket packet) {
      if (packet == null) {
         return null;
      } else {
         int deviceIdLength;
         if (packet.deviceId == null) {
            deviceIdLength = 0;
         } else {
            deviceIdLength = packet.deviceId.getBytes().length;
         }

         // 10 is the two 4-byte ints plus the 2-byte device id length. The length comes from the
         // platform default charset, UTF-8 on Android.
         byte[] buffer = new byte[10 + deviceIdLength];
         System.arraycopy(intToBytes4(packet.noticeId), 0, buffer, 0, 4);
         System.arraycopy(intToBytes4(packet.appVersion), 0, buffer, 4, 4);
         System.arraycopy(shortToBytes(deviceIdLength), 0, buffer, 8, 2);
         if (deviceIdLength > 0) {
            System.arraycopy(packet.deviceId.getBytes(), 0, buffer, 10, deviceIdLength);
         }

         return buffer;
      }
   }

   /**
    * 12 bytes: first, second and third as 4-byte little-endian ints.
    */
   public static byte[] serializeTriInt(TriIntPacket packet) {
      if (SwordSwitches.switches5 != null) {
         SwordProxyResult proxyResult = SwordProxy.proxy1Arg(packet, (Object)null, 454325936163884L);
         if (proxyResult.isSupported) {
            return (byte[])proxyResult.result;
         }
      }

      if (packet == null) {
         return null;
      } else {
         byte[] buffer = new byte[12];
         System.arraycopy(intToBytes4(packet.first), 0, buffer, 0, 4);
         System.arraycopy(intToBytes4(packet.second), 0, buffer, 4, 4);
         System.arraycopy(intToBytes4(packet.third), 0, buffer, 8, 4);
         return buffer;
      }
   }

   /**
    * Type as a 4-byte int, a 2-byte length, the data bytes, then a single flag byte. flag compares
    * the signed byte with 0, so 0x01..0x7F read true and 0x80..0xFF read false.
    */
   public static BytesPacket parseBytesPacket(byte[] data, int offset) {
      if (SwordSwitches.switches5 != null) {
         SwordProxyResult proxyResult = SwordProxy.proxy2Arg(data, offset, (Object)null, 454222856947244L);
         if (proxyResult.isSupported) {
            return (BytesPacket)proxyResult.result;
         }
      }

      if (data != null && data.length >= offset + 6) {
         byte[] typeBytes = new byte[4];
         byte[] lengthBytes = new byte[2];
         byte[] flagBytes = new byte[1];
         BytesPacket packet = new BytesPacket();
         System.arraycopy(data, offset, typeBytes, 0, 4);
         System.arraycopy(data, offset + 4, lengthBytes, 0, 2);
         int pos = offset + 6;
         packet.type = bytesToInt(typeBytes);
         int length = bytesToShort(lengthBytes);
         if (length > 0) {
            packet.data = new byte[length];
            System.arraycopy(data, pos, packet.data, 0, length);
            pos += length;
         }

         System.arraycopy(data, pos, flagBytes, 0, 1);
         packet.flag = flagBytes[0] > 0;
         return packet;
      } else {
         return null;
      }
   }

   /**
    * Reads an enabled byte, a 2-byte length, that many data bytes and a status byte. The 4-byte
    * minimum is exactly the size with empty data. enabled uses the signed test, so bytes
    * 0x80..0xFF give false. status replaces the class default of 1.
    */
   public static FlagPacket parseFlag(byte[] data, int offset) {
      if (SwordSwitches.switches5 != null) {
         SwordProxyResult proxyResult = SwordProxy.proxy2Arg(data, offset, (Object)null, 454321641196587L);
         if (proxyResult.isSupported) {
            return (FlagPacket)proxyResult.result;
         }
      }

      if (data != null && data.length >= offset + 4) {
         FlagPacket packet = new FlagPacket();
         byte[] enabledBytes = new byte[1];
         byte[] lengthBytes = new byte[2];
         byte[] statusBytes = new byte[1];
         System.arraycopy(data, offset, enabledBytes, 0, 1);
         int lengthPos = offset + 1;
         packet.enabled = enabledBytes[0] > 0;
         System.arraycopy(data, lengthPos, lengthBytes, 0, 2);
         int pos = offset + 3;
         // bytesToInt on a 2-byte array treats the missing high bytes as zero, so this gives the
         // same unsigned 0..65535 value as bytesToShort.
         int length = bytesToInt(lengthBytes);
         if (length > 0) {
            packet.data = new byte[length];
            System.arraycopy(data, pos, packet.data, 0, length);
            pos += length;
         } else {
            packet.data = null;
         }

         System.arraycopy(data, pos, statusBytes, 0, 1);
         packet.status = statusBytes[0];
         return packet;
      } else {
         return null;
      }
   }

   /**
    * value as 2 little-endian bytes.
    */
   public static byte[] serializeShort(ShortPacket packet) {
      if (SwordSwitches.switches5 != null) {
         SwordProxyResult proxyResult = SwordProxy.proxy1Arg(packet, (Object)null, 454141252567593L);
         if (proxyResult.isSupported) {
            return (byte[])proxyResult.result;
         }
      }

      if (packet == null) {
         return null;
      } else {
         byte[] buffer = new byte[2];
         System.arraycopy(shortToBytes(packet.value), 0, buffer, 0, 2);
         return buffer;
      }
   }

   /**
    * count as 4 little-endian bytes.
    */
   public static byte[] serializeCount(CountPacket packet) {
      if (SwordSwitches.switches5 != null) {
         SwordProxyResult proxyResult = SwordProxy.proxy1Arg(packet, (Object)null, 454145547534890L);
         if (proxyResult.isSupported) {
            return (byte[])proxyResult.result;
         }
      }

      if (packet == null) {
         return null;
      } else {
         byte[] buffer = new byte[4];
         System.arraycopy(intToBytes4(packet.count), 0, buffer, 0, 4);
         return buffer;
      }
   }

   /**
    * first and second as 8 bytes each, the same 16-byte layout as the client and user pairs.
    */
   public static byte[] serializeChannelPair(RoomPairPacket packet) {
      if (SwordSwitches.switches5 != null) {
         SwordProxyResult proxyResult = SwordProxy.proxy1Arg(packet, (Object)null, 454300166359598L);
         if (proxyResult.isSupported) {
            return (byte[])proxyResult.result;
         }
      }

      if (packet == null) {
         return null;
      } else {
         byte[] buffer = new byte[16];
         System.arraycopy(longToBytes8(packet.first), 0, buffer, 0, 8);
         System.arraycopy(longToBytes8(packet.second), 0, buffer, 8, 8);
         return buffer;
      }
   }

   /**
    * Reads a 4-byte count at offset, then that many client ids. A count of zero or less gives a
    * packet with count 0 and null ids. A count larger than the remaining bytes can hold gives
    * null. Example: a 20-byte array at offset 0 leaves 16 bytes, so at most 2 ids; a count of 3
    * returns null.
    */
   public static ClientStatusChangePacket parseClientStatusChange(byte[] data, int offset) {
      if (SwordSwitches.switches5 != null) {
         SwordProxyResult proxyResult = SwordProxy.proxy2Arg(data, offset, (Object)null, 454317346229290L);
         if (proxyResult.isSupported) {
            return (ClientStatusChangePacket)proxyResult.result;
         }
      }

      if (data != null) {
         int pos = offset + 4;
         if (data.length >= pos) {
            ClientStatusChangePacket packet = new ClientStatusChangePacket();
            byte[] countBytes = new byte[4];
            System.arraycopy(data, offset, countBytes, 0, 4);
            int count = bytesToInt(countBytes);
            packet.count = count;
            if (count <= 0) {
               packet.count = 0;
               packet.clientIds = null;
               return packet;
            }

            // Dividing the remaining bytes by 8 rejects an oversized count before long[count] is
            // allocated, and avoids the overflow that count * 8 could cause.
            if (count > (data.length - pos) / 8) {
               return null;
            }

            byte[] idBytes = new byte[8];
            long[] clientIds = new long[count];
            DebugLog.logInfoWithStack("PartyPlayControlManager", "analyzeClientStatusChangeData data.length:" + data.length);

            for(int index = 0; index < packet.count; ++index) {
               int lastPos = pos + 7;
               if (lastPos >= data.length) {
                  break;
               }

               DebugLog.logInfoWithStack("PartyPlayControlManager", "analyzeClientStatusChangeData data[" + index + "]:" + (int)data[pos] + " " + (int)data[pos + 1] + " " + (int)data[pos + 2] + " " + (int)data[pos + 3] + " " + (int)data[pos + 4] + " " + (int)data[pos + 5] + " " + (int)data[pos + 6] + " " + (int)data[lastPos]);
               System.arraycopy(data, pos, idBytes, 0, 8);
               pos += 8;
               clientIds[index] = bytesToLong(idBytes);
               DebugLog.logInfoWithStack("PartyPlayControlManager", "analyzeClientStatusChangeData clientid:" + clientIds[index]);
            }

            packet.clientIds = clientIds;
            return packet;
         }
      }

      return null;
   }

   /**
    * id at 0..7, type at 8..11, flags at 12..15, count at 16..19, then count ids of 8 bytes each.
    * The 20-byte header must fit. A count larger than the remaining bytes allow gives null; a zero
    * or negative count leaves clientIds null.
    */
   public static PartyListPacket parsePartyList(byte[] data, int offset) {
      if (SwordSwitches.switches5 != null) {
         SwordProxyResult proxyResult = SwordProxy.proxy2Arg(data, offset, (Object)null, 454274396555816L);
         if (proxyResult.isSupported) {
            return (PartyListPacket)proxyResult.result;
         }
      }

      if (data != null && data.length >= offset + 20) {
         PartyListPacket packet = new PartyListPacket();
         byte[] intBytes = new byte[4];
         byte[] idBytes = new byte[8];
         System.arraycopy(data, offset, idBytes, 0, 8);
         packet.id = bytesToLong(idBytes);
         System.arraycopy(data, offset + 8, intBytes, 0, 4);
         packet.type = bytesToInt(intBytes);
         System.arraycopy(data, offset + 12, intBytes, 0, 4);
         packet.flags = bytesToInt(intBytes);
         System.arraycopy(data, offset + 16, intBytes, 0, 4);
         int pos = offset + 20;
         int count = bytesToInt(intBytes);
         if (count > (data.length - pos) / 8) {
            return null;
         }

         if (count > 0) {
            byte[] clientIdBytes = new byte[8];
            long[] clientIds = new long[count];
            DebugLog.logInfoWithStack("PartyPlayControlManager", "analyzePartyClientListReplyData data.length:" + data.length);

            for(int index = 0; index < count; ++index) {
               int lastPos = pos + 7;
               if (lastPos >= data.length) {
                  break;
               }

               DebugLog.logInfoWithStack("PartyPlayControlManager", "analyzePartyClientListReplyData data[" + index + "]:" + (int)data[pos] + " " + (int)data[pos + 1] + " " + (int)data[pos + 2] + " " + (int)data[pos + 3] + " " + (int)data[pos + 4] + " " + (int)data[pos + 5] + " " + (int)data[pos + 6] + " " + (int)data[lastPos]);
               System.arraycopy(data, pos, clientIdBytes, 0, 8);
               pos += 8;
               clientIds[index] = bytesToLong(clientIdBytes);
               DebugLog.logInfoWithStack("PartyPlayControlManager", "analyzePartyClientListReplyData clientid:" + clientIds[index]);
            }

            packet.clientIds = clientIds;
            return packet;
         }

         return packet;
      } else {
         return null;
      }
   }

   /**
    * Starts with the same 20-byte header and id list as parsePartyList. Then come a 4-byte name
    * count and names, a 4-byte info count and infos, each entry a 2-byte length plus UTF-8 text.
    * An optional 4-byte extra count and its extra ids end the message. Null comes back below 24
    * bytes or when any count cannot fit in what remains.
    */
   public static UserInfoListPacket parseUserInfoList(byte[] data, int offset) {
      if (SwordSwitches.switches5 != null) {
         SwordProxyResult proxyResult = SwordProxy.proxy2Arg(data, offset, (Object)null, 454282986490410L);
         if (proxyResult.isSupported) {
            return (UserInfoListPacket)proxyResult.result;
         }
      }

      if (data != null && data.length >= offset + 24) {
         UserInfoListPacket packet = new UserInfoListPacket();
         byte[] idBytes = new byte[8];
         System.arraycopy(data, offset, idBytes, 0, 8);
         packet.id = bytesToLong(idBytes);
         byte[] intBytes = new byte[4];
         System.arraycopy(data, offset + 8, intBytes, 0, 4);
         packet.type = bytesToInt(intBytes);
         System.arraycopy(data, offset + 12, intBytes, 0, 4);
         packet.flags = bytesToInt(intBytes);
         System.arraycopy(data, offset + 16, intBytes, 0, 4);
         int pos = offset + 20;
         int clientCount = bytesToInt(intBytes);
         if (clientCount > (data.length - pos) / 8) {
            return null;
         }

         if (clientCount > 0) {
            byte[] clientIdBytes = new byte[8];
            long[] clientIds = new long[clientCount];
            DebugLog.logInfoWithStack("PartyPlayControlManager", "analyzeReplyUserInfoListData data.length:" + data.length);

            for(int index = 0; index < clientCount; ++index) {
               int lastPos = pos + 7;
               if (lastPos >= data.length) {
                  break;
               }

               DebugLog.logInfoWithStack("PartyPlayControlManager", "analyzePartyClientListReplyData data[" + index + "]:" + (int)data[pos] + " " + (int)data[pos + 1] + " " + (int)data[pos + 2] + " " + (int)data[pos + 3] + " " + (int)data[pos + 4] + " " + (int)data[pos + 5] + " " + (int)data[pos + 6] + " " + (int)data[lastPos]);
               System.arraycopy(data, pos, clientIdBytes, 0, 8);
               pos += 8;
               clientIds[index] = bytesToLong(clientIdBytes);
               DebugLog.logInfoWithStack("PartyPlayControlManager", "analyzePartyClientListReplyData clientid:" + clientIds[index]);
            }

            packet.clientIds = clientIds;
         }

         System.arraycopy(data, pos, intBytes, 0, 4);
         pos += 4;
         int nameCount = bytesToInt(intBytes);
         // Each name needs at least its 2-byte length, so 10 remaining bytes allow at most 5
         // names.
         if (nameCount > (data.length - pos) / 2) {
            return null;
         }

         if (nameCount > 0) {
            byte[] lengthBytes = new byte[2];
            String[] names = new String[nameCount];
            DebugLog.logInfoWithStack("PartyPlayControlManager", "analyzeReplyUserInfoListData data.length:" + data.length);
            int index = 0;
            byte[] textBytes = null;

            // The loop stops early when the length prefix, plus at least one more byte, does not
            // fit, or when the declared length is longer than what is left. Names not reached stay
            // null.
            while(index < nameCount) {
               int textPos = pos + 2;
               if (textPos >= data.length) {
                  break;
               }

               DebugLog.logInfoWithStack("PartyPlayControlManager", "analyzeReplyUserInfoListData data[" + index + "]:" + (int)data[pos] + " " + (int)data[pos + 1]);
               System.arraycopy(data, pos, lengthBytes, 0, 2);
               int length = bytesToShort(lengthBytes);
               if (length > data.length - textPos) {
                  break;
               }

               if (length > 0) {
                  textBytes = new byte[length];
                  System.arraycopy(data, textPos, textBytes, 0, length);
                  textPos += length;
               }

               try {
                  names[index] = new String(textBytes, "UTF-8");
               } catch (UnsupportedEncodingException e) {
                  e.printStackTrace();
               }

               DebugLog.logInfoWithStack("PartyPlayControlManager", "analyzeReplyUserInfoListData [" + index + "] clientid:" + names[index]);
               ++index;
               // The cursor moves past the length and the text, so the info count is read directly
               // after the last name parsed.
               pos = textPos;
            }

            packet.clientNames = names;
         }

         System.arraycopy(data, pos, intBytes, 0, 4);
         pos += 4;
         int infoCount = bytesToInt(intBytes);
         // Same bound as for names: each info needs at least a 2-byte length.
         if (infoCount > (data.length - pos) / 2) {
            return null;
         }

         if (infoCount > 0) {
            byte[] lengthBytes = new byte[2];
            String[] infos = new String[infoCount];
            DebugLog.logInfoWithStack("PartyPlayControlManager", "analyzeReplyUserInfoListData data.length:" + data.length);
            int index = 0;
            byte[] textBytes = null;

            while(index < infoCount) {
               int textPos = pos + 2;
               if (textPos >= data.length) {
                  break;
               }

               DebugLog.logInfoWithStack("PartyPlayControlManager", "analyzeReplyUserInfoListData data[" + index + "]:" + (int)data[pos] + " " + (int)data[pos + 1]);
               System.arraycopy(data, pos, lengthBytes, 0, 2);
               int length = bytesToShort(lengthBytes);
               if (length > data.length - textPos) {
                  break;
               }

               if (length > 0) {
                  textBytes = new byte[length];
                  System.arraycopy(data, textPos, textBytes, 0, length);
                  textPos += length;
               }

               try {
                  infos[index] = new String(textBytes, "UTF-8");
               } catch (UnsupportedEncodingException e) {
                  e.printStackTrace();
               }

               DebugLog.logInfoWithStack("PartyPlayControlManager", "analyzeReplyUserInfoListData [" + index + "] clientid:" + infos[index]);
               ++index;
               pos = textPos;
            }

            packet.clientInfos = infos;
         }

         // listPos starts after the extra count; with fewer than 4 bytes left there is no extra
         // section, and the packet is returned as it stands.
         int listPos = pos + 4;
         if (listPos > data.length) {
            return packet;
         } else {
            System.arraycopy(data, pos, intBytes, 0, 4);
            int extraCount = bytesToInt(intBytes);
            // Same divide-by-8 bound as the client ids, measured from after the count.
            if (extraCount > (data.length - listPos) / 8) {
               return null;
            }

            if (extraCount > 0) {
               byte[] clientIdBytes = new byte[8];
               long[] extraClientIds = new long[extraCount];
               DebugLog.logInfoWithStack("PartyPlayControlManager", "analyzeReplyUserInfoListData data.length:" + data.length);

               for(int index = 0; index < extraCount; ++index) {
                  int lastPos = listPos + 7;
                  if (lastPos >= data.length) {
                     break;
                  }

                  DebugLog.logInfoWithStack("PartyPlayControlManager", "analyzePartyClientListReplyData data[" + index + "]:" + (int)data[listPos] + " " + (int)data[listPos + 1] + " " + (int)data[listPos + 2] + " " + (int)data[listPos + 3] + " " + (int)data[listPos + 4] + " " + (int)data[listPos + 5] + " " + (int)data[listPos + 6] + " " + (int)data[lastPos]);
                  System.arraycopy(data, listPos, clientIdBytes, 0, 8);
                  listPos += 8;
                  extraClientIds[index] = bytesToLong(clientIdBytes);
                  DebugLog.logInfoWithStack("PartyPlayControlManager", "analyzePartyClientListReplyData clientid:" + extraClientIds[index]);
               }

               packet.extraClientIds = extraClientIds;
               return packet;
            }

            return packet;
         }
      } else {
         return null;
      }
   }

   /**
    * Reads code at 0..3 and a 2-byte name length, then the name, a flag byte, an 8-byte id, and a
    * length-prefixed title and subtitle. Three optional groups may follow. The first is one
    * extraFlag byte. The second holds extraName, extraTitle and extraSubtitle, an 8-byte extraId
    * and an optional extraType byte. The last is a length-prefixed remark. Only the 6-byte head is
    * checked up front, and null comes back when it does not fit.
    */
   public static RoomInfoPacket parseRoomInfo(byte[] data, int offset) {
      if (SwordSwitches.switches5 != null) {
         SwordProxyResult proxyResult = SwordProxy.proxy2Arg(data, offset, (Object)null, 454244331784233L);
         if (proxyResult.isSupported) {
            return (RoomInfoPacket)proxyResult.result;
         }
      }

      if (data != null && data.length >= offset + 6) {
         byte[] codeBytes = new byte[4];
         byte[] lengthBytes = new byte[2];
         byte[] flagBytes = new byte[1];
         byte[] idBytes = new byte[8];
         byte[] extraIdBytes = new byte[8];
         RoomInfoPacket packet = new RoomInfoPacket();
         System.arraycopy(data, offset, codeBytes, 0, 4);
         System.arraycopy(data, offset + 4, lengthBytes, 0, 2);
         int pos = offset + 6;
         packet.code = bytesToInt(codeBytes);
         int length = bytesToShort(lengthBytes);
         if (length > 0) {
            byte[] textBytes = new byte[length];
            System.arraycopy(data, pos, textBytes, 0, length);
            pos += length;

            try {
               packet.name = new String(textBytes, "UTF-8");
            } catch (UnsupportedEncodingException e) {
               e.printStackTrace();
            }
         }

         System.arraycopy(data, pos, flagBytes, 0, 1);
         // Any non-zero byte reads true here, because unsignedByte maps 0x80..0xFF to 128..255;
         // parseBytesPacket reads those same bytes as false.
         packet.flag = unsignedByte(flagBytes[0]) != 0;
         System.arraycopy(data, pos + 1, idBytes, 0, 8);
         packet.id = bytesToLong(idBytes);
         byte[] shortBytes = new byte[2];
         System.arraycopy(data, pos + 9, shortBytes, 0, 2);
         // Skips the flag (1), id (8) and title length (2) read just above.
         pos += 11;
         length = bytesToShort(shortBytes);
         if (length > 0) {
            byte[] textBytes = new byte[length];
            System.arraycopy(data, pos, textBytes, 0, length);
            pos += length;

            try {
               packet.title = new String(textBytes, "UTF-8");
            } catch (UnsupportedEncodingException e) {
               e.printStackTrace();
            }
         }

         System.arraycopy(data, pos, shortBytes, 0, 2);
         pos += 2;
         length = bytesToShort(shortBytes);
         if (length > 0) {
            byte[] textBytes = new byte[length];
            System.arraycopy(data, pos, textBytes, 0, length);
            pos += length;

            try {
               packet.subtitle = new String(textBytes, "UTF-8");
            } catch (UnsupportedEncodingException e) {
               e.printStackTrace();
            }
         }

         // the following fields are optional
         if (pos < data.length) {
            byte[] extraFlagBytes = new byte[1];
            System.arraycopy(data, pos, extraFlagBytes, 0, 1);
            ++pos;
            packet.extraFlag = unsignedByte(extraFlagBytes[0]) > 0;
         }

         // The second optional group is entered whenever any byte remains, and it reads all three
         // strings and extraId unconditionally. Only extraType has its own presence check.
         if (pos < data.length) {
            System.arraycopy(data, pos, shortBytes, 0, 2);
            pos += 2;
            length = bytesToShort(shortBytes);
            if (length > 0) {
               byte[] textBytes = new byte[length];
               System.arraycopy(data, pos, textBytes, 0, length);
               pos += length;

               try {
                  packet.extraName = new String(textBytes, "UTF-8");
               } catch (UnsupportedEncodingException e) {
                  e.printStackTrace();
               }
            }

            System.arraycopy(data, pos, shortBytes, 0, 2);
            pos += 2;
            length = bytesToShort(shortBytes);
            if (length > 0) {
               byte[] textBytes = new byte[length];
               System.arraycopy(data, pos, textBytes, 0, length);
               pos += length;

               try {
                  packet.extraTitle = new String(textBytes, "UTF-8");
               } catch (UnsupportedEncodingException e) {
                  e.printStackTrace();
               }
            }

            System.arraycopy(data, pos, shortBytes, 0, 2);
            pos += 2;
            length = bytesToShort(shortBytes);
            if (length > 0) {
               byte[] textBytes = new byte[length];
               System.arraycopy(data, pos, textBytes, 0, length);
               pos += length;

               try {
                  packet.extraSubtitle = new String(textBytes, "UTF-8");
               } catch (UnsupportedEncodingException e) {
                  e.printStackTrace();
               }
            }

            System.arraycopy(data, pos, extraIdBytes, 0, 8);
            pos += 8;
            packet.extraId = bytesToLong(extraIdBytes);
            if (pos < data.length) {
               byte[] typeBytes = new byte[1];
               System.arraycopy(data, pos, typeBytes, 0, 1);
               ++pos;
               packet.extraType = typeBytes[0];
            }
         }

         // remark is the last field, so the cursor is not advanced after it.
         if (pos < data.length) {
            System.arraycopy(data, pos, shortBytes, 0, 2);
            int textPos = pos + 2;
            length = bytesToShort(shortBytes);
            if (length > 0) {
               byte[] textBytes = new byte[length];
               System.arraycopy(data, textPos, textBytes, 0, length);

               try {
                  packet.remark = new String(textBytes, "UTF-8");
               } catch (UnsupportedEncodingException e) {
                  e.printStackTrace();
               }
            }
         }

         return packet;
      } else {
         return null;
      }
   }

   /**
    * code as 4 little-endian bytes; parseStatusCode reads it back.
    */
   public static byte[] serializeStatusCode(StatusCodePacket packet) {
      if (SwordSwitches.switches5 != null) {
         SwordProxyResult proxyResult = SwordProxy.proxy1Arg(packet, (Object)null, 454308756294696L);
         if (proxyResult.isSupported) {
            return (byte[])proxyResult.result;
         }
      }

      return packet == null ? null : intToBytes4(packet.code);
   }

   /**
    * Reads one 4-byte code at offset; null when fewer than 4 bytes remain.
    */
   public static StatusCodePacket parseStatusCode(byte[] data, int offset) {
      if (SwordSwitches.switches5 != null) {
         SwordProxyResult proxyResult = SwordProxy.proxy2Arg(data, offset, (Object)null, 454313051261993L);
         if (proxyResult.isSupported) {
            return (StatusCodePacket)proxyResult.result;
         }
      }

      if (data != null && data.length >= offset + 4) {
         byte[] codeBytes = new byte[4];
         System.arraycopy(data, offset, codeBytes, 0, 4);
         StatusCodePacket packet = new StatusCodePacket();
         packet.code = bytesToInt(codeBytes);
         return packet;
      } else {
         return null;
      }
   }

   /**
    * 9006, the same port that initServerAddress appends to the host.
    */
   public static int getDefaultPort() {
      if (SwordSwitches.switches5 != null) {
         SwordProxyResult proxyResult = SwordProxy.proxy0Arg((Object)null, 454119777730604L);
         if (proxyResult.isSupported) {
            return ((Integer)proxyResult.result).intValue();
         }
      }

      return 9006;
   }

   /**
    * Maps each server code from 60001 to 60034 to a fixed message text. Any other code gives null,
    * so callers need their own fallback text.
    */
   public static final String getErrorMessage(int code) {
      if (SwordSwitches.switches5 != null) {
         SwordProxyResult proxyResult = SwordProxy.proxy1Arg(code, (Object)null, 454111187796010L);
         if (proxyResult.isSupported) {
            return (String)proxyResult.result;
         }
      }

      switch(code) {
      case 60001:
         return "\u8bf7\u6c42\u53c2\u6570\u65e0\u6548";
      case 60002:
         return "\u8bf7\u6c42\u6570\u636e\u5305\u683c\u5f0f\u4e0d\u6b63\u786e";
      case 60003:
         return "\u5ba2\u6237\u7aef\u9700\u8981\u5347\u7ea7\u5230\u6700\u65b0\u7248";
      case 60004:
         return "\u547d\u4ee4\u53ea\u80fd\u901a\u8fc7 TCP \u8bf7\u6c42";
      case 60005:
         return "\u672a\u77e5\u547d\u4ee4";
      case 60006:
         return "\u547d\u4ee4\u672a\u5b9e\u73b0\uff08\u6216\u4e0d\u5e94\u8be5\u7528\u4e8e\u5ba2\u6237\u7aef\u8bf7\u6c42\u670d\u52a1\u7aef\uff09";
      case 60007:
         return "\u4e0d\u80fd\u521b\u5efa\u623f\u95f4";
      case 60008:
         return "\u4e0d\u80fd\u5220\u9664\u623f\u95f4";
      case 60009:
         return "\u64cd\u4f5c\u76ee\u6807\u623f\u95f4\u4e0d\u5b58\u5728\u6216\u5f53\u524d\u672a\u521b\u5efa";
      case 60010:
         return "\u7ba1\u7406\u5458\u52a0\u5165\u623f\u95f4\u524d\u5fc5\u987b\uff08\u5728\u5f53\u524d\u8fde\u63a5\uff09\u5148\u521b\u5efa\u623f\u95f4";
      case 60011:
         return "\u623f\u95f4\u5f53\u524d\u65e0\u6b64\u7528\u6237";
      case 60012:
         return "\u5f53\u524d TCP \u4f1a\u8bdd\u8fc7\u671f\u6216\u88ab\u65b0\u7684\u8fde\u63a5\u8e22\u6389";
      case 60013:
         return "\u5f53\u524d\u623f\u95f4\u4e3b\u64cd\u4e0d\u5728\u7ebf";
      case 60014:
         return "\u7528\u6237\u5f53\u524d\u5904\u4e8e\u6389\u7ebf\u72b6\u6001";
      case 60015:
         return "\u5f53\u524d\u7528\u6237\u4e0d\u662f\u7ba1\u7406\u5458\uff08\u65e0\u6cd5\u6267\u884c\u67d0\u4e9b\u64cd\u4f5c\uff09";
      case 60016:
         return "\u623f\u95f4\u4eba\u6570\u6ee1\uff0c\u65e0\u6cd5\u518d\u52a0\u5165";
      case 60017:
         return "\u5f53\u524d TCP \u8fde\u63a5\u7684 UserID \u5e94\u8be5\u4fdd\u6301\u4e00\u81f4\uff0c\u4e0d\u80fd\u53d8\u66f4";
      case 60018:
         return "\u5ba2\u6237\u7aef\u9700\u8981\u8ba4\u8bc1\u8eab\u4efd";
      case 60019:
         return "\u5ba2\u6237\u7aef\u8eab\u4efd\u8ba4\u8bc1\u4fe1\u606f\u8fc7\u671f";
      case 60020:
         return "\u5ba2\u6237\u7aef\u8eab\u4efd\u8ba4\u8bc1\u7b7e\u540d\u9519\u8bef";
      case 60021:
         return "\u670d\u52a1\u5668\u65e0\u6cd5\u5b8c\u6210 Token \u6821\u9a8c\uff08\u5185\u90e8\u9519\u8bef\uff09";
      case 60022:
         return "\u7528\u6237 Token \u65e0\u6548\u6216\u8fc7\u671f";
      case 60023:
         return "\u7528\u6237\u9700\u8981\u767b\u5f55\uff08\u5e76\u8ba4\u8bc1\uff09\u624d\u80fd\u5b8c\u6210\u64cd\u4f5c";
      case 60024:
         return "\u5f53\u524d TCP \u8fde\u63a5\u5df2\u7ecf\u88ab\u8e22\u4e0b\u7ebf";
      case 60025:
         return "\u5185\u90e8\u9519\u8bef";
      case 60026:
         return "\u5ba2\u6237\u7aef\u56de\u590d\u7684 Feedback ID \u4e0d\u5b58\u5728";
      case 60027:
         return "\u5ba2\u6237\u7aef\u4e0d\u5728\u6b64 Feedback ID \u7684\u76ee\u6807\u5f53\u4e2d";
      case 60028:
         return "\u623f\u95f4\u5173\u95ed\u5012\u8ba1\u65f6";
      case 60029:
         return "\u670d\u52a1\u5668\u6b63\u5728\u5173\u95ed\uff08\u7528\u4e8e\u901a\u77e5\u623f\u95f4\u9a6c\u4e0a\u8981\u88ab\u5173\u95ed\uff09";
      case 60030:
         return "\u6b64\u4f1a\u8bdd\u65e0\u6743\u8fdb\u884c\u64cd\u4f5c\uff08\u4e0d\u662f\u5f53\u524d\u771f\u6b63\u52a0\u5165\u623f\u95f4\u7684\u4f1a\u8bdd\uff09";
      case 60031:
         return "\u6ca1\u6709\u53ef\u7528\u7684\u623f\u95f4";
      case 60032:
         return "\u56de\u590d\u5ba2\u6237\u7aef\u5931\u8d25\uff08\u4ec5\u7528\u4e8e\u670d\u52a1\u5668\u5185\u90e8\u7edf\u8ba1\uff09";
      case 60033:
         return "\u670d\u52a1\u5df2\u505c\u6b62\uff08\u5168\u90e8\u529f\u80fd\u65e0\u6cd5\u4f7f\u7528\uff09";
      case 60034:
         return "\u865a\u9519\u8bef\u7801\uff0c\u4ec5\u7528\u4e8e\u63a7\u5236\u624b\u673a\u65e7\u7248\uff0810.1.3 \u6216\u66f4\u65e9\uff09\u9519\u8bef\u63d0\u793a";
      default:
         return null;
      }
   }

   /**
    * Sets serverHost to a fixed host name and serverAddress to that host plus ":9006".
    * getServerHost and getServerAddress call it on first use, and calling it again writes the same
    * values.
    */
   public static void initServerAddress() {
      if (SwordSwitches.switches5 != null) {
         SwordProxyResult proxyResult = SwordProxy.proxy0Arg((Object)null, 454398950608941L);
         if (proxyResult.isSupported) {
            return;
         }
      }

      serverHost = "sync-server.example";
      serverAddress = serverHost + ":9006";
      DebugLog.logDebug("updatePartyServerIps : " + serverAddress);
   }

   public static String getServerHost() {
      if (SwordSwitches.switches5 != null) {
         SwordProxyResult proxyResult = SwordProxy.proxy0Arg((Object)null, 454115482763307L);
         if (proxyResult.isSupported) {
            return (String)proxyResult.result;
         }
      }

      // Lazy initialization keyed on serverHost.
      if (serverHost == null) {
         initServerAddress();
      }

      return serverHost;
   }

   public static String getServerAddress() {
      if (SwordSwitches.switches5 != null) {
         SwordProxyResult proxyResult = SwordProxy.proxy0Arg((Object)null, 454124072697901L);
         if (proxyResult.isSupported) {
            return (String)proxyResult.result;
         }
      }

      // Tests serverHost rather than serverAddress because initServerAddress sets both together.
      if (serverHost == null) {
         initServerAddress();
      }

      return serverAddress;
   }

   /**
    * Filled by parseBytesPacket; data stays null for a zero length.
    */
   public static class BytesPacket {
      int type = 0;
      byte[] data = null;
      boolean flag = false;
   }

   public static class ByteArrayPacket {
      int type = 0;
      byte[] data = null;
   }

   /**
    * Input to serializeClientIdList. type goes out as 2 bytes and the clientIds length as a 16-bit
    * count.
    */
   public static class ClientIdListPacket {
      long clientId = 0L;
      short type = 0;
      long[] clientIds = null;
   }

   public static class ClientIdPacket {
      long clientId = 0L;
   }

   public static class ClientPairPacket {
      long first = 0L;
      long second = 0L;
   }

   /**
    * count holds the value read from the wire, set to 0 when that value was not positive, in which
    * case clientIds stays null.
    */
   public static class ClientStatusChangePacket {
      int count;
      long[] clientIds = null;
   }

   public static class CountPacket {
      int count = 0;
   }

   /**
    * status starts at 1, but parseFlag always overwrites it with the byte it reads.
    */
   public static class FlagPacket {
      boolean enabled = false;
      byte[] data = null;
      byte status = 1;
   }

   /**
    * The ids length sets the entry count for serializeIdArray; values and counts line up with ids
    * by index and are cut or zero-filled to match.
    */
   public static class IdArrayPacket {
      public long[] ids = null;
      public int[] values = null;
      public int[] counts = null;
   }

   public static class IdListPacket {
      long id = 0L;
      long[] ids = null;
   }

   /**
    * Filled by parseMediaInfo; array entries that were not read, or had zero length, stay null.
    */
   public static class MediaInfoPacket {
      public byte flag = 0;
      public byte mode = 0;
      public long[] ids = null;
      public long[] extraIds = null;
      public String[] names = null;
      public String[] tags = null;
   }

   public static class MixedIdPacket {
      long id = 0L;
      short shortValue = 0;
      byte byteValue = 0;
   }

   public static class NamedIntPacket {
      int value;
      String name;
   }

   public static class NoticeRequestPacket {
      int noticeId = 0;
      int appVersion = 0;
      String deviceId = null;
   }

   /**
    * timestamp equals userId when parseNamedUser found no timestamp bytes.
    */
   public static class NamedUserPacket {
      long userId = 0L;
      String name = null;
      String nickname = null;
      long timestamp = 0L;
      byte level = 0;
   }

   public static class PartyListPacket {
      long id = 0L;
      int type = 0;
      int flags = 0;
      long[] clientIds = null;
   }

   /**
    * type is an int in memory, but only its low 16 bits are written by serializePaty.
    */
   public static class PatyPacket {
      int type = 0;
      long id = 0L;
      byte[] payload = null;
      PlayPacket play = null;
   }

   /**
    * data, index and timestamp are set only by parsePlayPacket, and only when its whole 44-byte
    * trailing block is present.
    */
   public static class PlayPacket {
      int type = 0;
      long id = 0L;
      long ownerId = 0L;
      int flags = 0;
      byte[] data = null;
      byte[] extra = null;
      int index = 0;
      long timestamp = 0L;
   }

   public static class ProgressPacket {
      long version = 0L;
      int timestamp = 0;
      int count = 0;
   }

   public static class ReplyPacket {
      long time = 0L;
      String text = null;
      long nonce = 0L;
   }

   public static class RoomIdPacket {
      long roomId = 0L;
   }

   /**
    * Every field after subtitle is optional on the wire and keeps its default when absent.
    */
   public static class RoomInfoPacket {
      int code = 0;
      String name = null;
      boolean flag = false;
      long id = 0L;
      String title = null;
      String subtitle = null;
      boolean extraFlag = false;
      String extraName = null;
      String extraTitle = null;
      String extraSubtitle = null;
      long extraId = 0L;
      byte extraType = 0;
      String remark = null;
   }

   public static class RoomPairPacket {
      long first = 0L;
      long second = 0L;
   }

   public static class SequencePacket {
      int sequence = 0;
   }

   public static class ServerMessagePacket {
      int code = 0;
      int subCode = 0;
      String message = null;
   }

   /**
    * Fields are written by serializeSession in the same order as they are declared here.
    */
   public static class SessionPacket {
      long id = 0L;
      byte[] prefixData = null;
      long timestamp = 0L;
      byte flag = 0;
      byte[] firstData = null;
      byte[] secondData = null;
      byte[] thirdData = null;
      byte[] fourthData = null;
      int firstValue = 0;
      int secondValue = 0;
      int thirdValue = 0;
   }

   public static class ShortPacket {
      short value = 0;
   }

   public static class StateIdPacket {
      long clientId = 0L;
      byte state = 0;
   }

   public static class StatusCodePacket {
      int code;
   }

   public static class TriIntPacket {
      int first;
      int second;
      int third;
   }

   /**
    * index keeps 0 when parseTripleId finds fewer than 32 bytes.
    */
   public static class TripleIdPacket {
      long first = 0L;
      long second = 0L;
      long third = 0L;
      int count = 0;
      int index = 0;
   }

   public static class TypedBytesPacket {
      int type = 0;
      byte[] bytes = null;
   }

   public static class UserIdPacket {
      long userId = 0L;
   }

   /**
    * clientNames and clientInfos may hold null entries when parseUserInfoList stops early;
    * extraClientIds is set only when the optional extra section has a positive count.
    */
   public static class UserInfoListPacket {
      String[] clientInfos;
      long id = 0L;
      int type = 0;
      int flags = 0;
      long[] clientIds = null;
      String[] clientNames = null;
      long[] extraClientIds = null;
   }

   public static class UserPairPacket {
      long first = 0L;
      long second = 0L;
   }
}
