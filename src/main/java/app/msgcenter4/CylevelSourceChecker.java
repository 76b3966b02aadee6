/*
 * Static predicates that test a message's source string and integer code against fixed pairs; none
 * keeps state, so they can be called in any order. Each checked method first lets SwordProxy
 * answer when SwordSwitches.switches6 is set and the proxy reports the call supported, and
 * otherwise compares the code and the source. Composite checks such as isAnyAikSongCode,
 * isGeneratedSongMsg and isRealtimeJumpMsg call the single checks, so a proxied single check also
 * changes them. The six icon-type checks and isAccountBindMsg return false for every input.
 */
package app.msgcenter4;

import android.text.TextUtils;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * Each method matches a source string together with a code. Codes repeat across sources: 103
 * appears under "cylevel_aik_song" and "cylevel_payment", and 125 under "cylevel_song" and
 * "cylevel_system". The code alone never decides.
 */
public class CylevelSourceChecker {
   /**
    * TextUtils.equals is called with a non-null literal, so a null source never matches. The code
    * comparison comes first and skips the string compare for other codes. For example,
    * ("cylevel_system", 130) is false here and true in isSystem130.
    */
   public static boolean isAikSong130(String source, int code) {
      if (SwordSwitches.switches6 != null) {
         SwordProxyResult result = SwordProxy.proxy2Arg(source, code, null, 518595826203184L);
         if (result.isSupported) {
            return (Boolean)result.result;
         }
      }

      return 130 == code && TextUtils.equals("cylevel_aik_song", source);
   }

   public static boolean isAikSong103(String source, int code) {
      if (SwordSwitches.switches6 != null) {
         SwordProxyResult result = SwordProxy.proxy2Arg(source, code, null, 518570056398898L);
         if (result.isSupported) {
            return (Boolean)result.result;
         }
      }

      return 103 == code && TextUtils.equals("cylevel_aik_song", source);
   }

   /**
    * Code 101 is shared with isPayment101, so ("cylevel_payment", 101) is false here and true
    * there.
    */
   public static boolean isAikSong101(String source, int code) {
      if (SwordSwitches.switches6 != null) {
         SwordProxyResult result = SwordProxy.proxy2Arg(source, code, null, 518565761431601L);
         if (result.isSupported) {
            return (Boolean)result.result;
         }
      }

      return 101 == code && TextUtils.equals("cylevel_aik_song", source);
   }

   /**
    * isGeneratedSongMsg delegates here, so this method alone decides that message, including any
    * proxied answer.
    */
   public static boolean isAikSong102(String source, int code) {
      if (SwordSwitches.switches6 != null) {
         SwordProxyResult result = SwordProxy.proxy2Arg(source, code, null, 518561466464304L);
         if (result.isSupported) {
            return (Boolean)result.result;
         }
      }

      return 102 == code && TextUtils.equals("cylevel_aik_song", source);
   }

   /**
    * Code 126 also matches under "cylevel_song" in isSong126, so only the source separates the
    * two.
    */
   public static boolean isSystem126(String source, int code) {
      if (SwordSwitches.switches6 != null) {
         SwordProxyResult result = SwordProxy.proxy2Arg(source, code, null, 518600121170481L);
         if (result.isSupported) {
            return (Boolean)result.result;
         }
      }

      return 126 == code && TextUtils.equals("cylevel_system", source);
   }

   /**
    * Matches only 108, 109, 112 and 113 under the aik-song source; 110 and 111 are matched by
    * isAikSong104To111 instead. A null or different source returns false before the switch is
    * reached.
    */
   public static boolean isAikSong108To113(String source, int code) {
      if (SwordSwitches.switches6 != null) {
         SwordProxyResult result = SwordProxy.proxy2Arg(source, code, null, 518582941300789L);
         if (result.isSupported) {
            return (Boolean)result.result;
         }
      }

      if (TextUtils.equals("cylevel_aik_song", source)) {
         switch(code) {
         case 108:
         case 109:
         case 112:
         case 113:
            return true;
         default:
            return false;
         }
      } else {
         return false;
      }
   }

   /**
    * Matches 104 to 107, 110 and 111 under the aik-song source; 108 and 109 are matched by
    * isAikSong108To113.
    */
   public static boolean isAikSong104To111(String source, int code) {
      if (SwordSwitches.switches6 != null) {
         SwordProxyResult result = SwordProxy.proxy2Arg(source, code, null, 518578646333492L);
         if (result.isSupported) {
            return (Boolean)result.result;
         }
      }

      if (TextUtils.equals("cylevel_aik_song", source)) {
         switch(code) {
         case 104:
         case 105:
         case 106:
         case 107:
         case 110:
         case 111:
            return true;
         default:
            return false;
         }
      } else {
         return false;
      }
   }

   /**
    * Trace for ("cylevel_aik_song", 110): isAikSong108To113 and isAikSong108 return false,
    * isAikSong104To111 returns true, and isAikSong111 is never called. ("cylevel_aik_song", 103)
    * runs all four checks and returns false. Each sub-call may itself be answered by SwordProxy.
    */
   public static boolean isAnyAikSongCode(String source, int code) {
      if (SwordSwitches.switches6 != null) {
         SwordProxyResult result = SwordProxy.proxy2Arg(source, code, null, 518574351366195L);
         if (result.isSupported) {
            return (Boolean)result.result;
         }
      }

      // With the unproxied bodies, the union is every code from 104 through 113 under
      // "cylevel_aik_song". Codes 101 to 103 and 130 are not included. Evaluation stops at the first
      // true.
      return isAikSong108To113(source, code) || isAikSong108(source, code) || isAikSong104To111(source, code) || isAikSong111(source, code);
   }

   public static boolean isAikSong108(String source, int code) {
      if (SwordSwitches.switches6 != null) {
         SwordProxyResult result = SwordProxy.proxy2Arg(source, code, null, 518591531235383L);
         if (result.isSupported) {
            return (Boolean)result.result;
         }
      }

      // Here the source is compared before the code; the result is the same as with the code-first
      // order, and only the evaluation order differs.
      return TextUtils.equals("cylevel_aik_song", source) && 108 == code;
   }

   public static boolean isAikSong111(String source, int code) {
      if (SwordSwitches.switches6 != null) {
         SwordProxyResult result = SwordProxy.proxy2Arg(source, code, null, 518587236268086L);
         if (result.isSupported) {
            return (Boolean)result.result;
         }
      }

      // Uses the same source-first order as isAikSong108. Code 111 is also one of the codes
      // isAikSong104To111 accepts.
      return TextUtils.equals("cylevel_aik_song", source) && 111 == code;
   }

   /**
    * The only check for "cylevel_collection_import"; it matches code 1 alone.
    */
   public static boolean isCollectionImport1(String source, int code) {
      if (SwordSwitches.switches6 != null) {
         SwordProxyResult result = SwordProxy.proxy2Arg(source, code, null, 518604416137778L);
         if (result.isSupported) {
            return (Boolean)result.result;
         }
      }

      return 1 == code && TextUtils.equals("cylevel_collection_import", source);
   }

   public static boolean isPayment103(String source, int code) {
      if (SwordSwitches.switches6 != null) {
         SwordProxyResult result = SwordProxy.proxy2Arg(source, code, null, 518608711105075L);
         if (result.isSupported) {
            return (Boolean)result.result;
         }
      }

      // Code 103 is shared with isAikSong103, so ("cylevel_payment", 103) is true here and false
      // there.
      return 103 == code && TextUtils.equals("cylevel_payment", source);
   }

   public static boolean isPayment101(String source, int code) {
      if (SwordSwitches.switches6 != null) {
         SwordProxyResult result = SwordProxy.proxy2Arg(source, code, null, 518518516790326L);
         if (result.isSupported) {
            return (Boolean)result.result;
         }
      }

      return 101 == code && TextUtils.equals("cylevel_payment", source);
   }

   public static boolean isSong125(String source, int code) {
      if (SwordSwitches.switches6 != null) {
         SwordProxyResult result = SwordProxy.proxy2Arg(source, code, null, 518522811757623L);
         if (result.isSupported) {
            return (Boolean)result.result;
         }
      }

      return 125 == code && TextUtils.equals("cylevel_song", source);
   }

   public static boolean isSong126(String source, int code) {
      if (SwordSwitches.switches6 != null) {
         SwordProxyResult result = SwordProxy.proxy2Arg(source, code, null, 518544286594612L);
         if (result.isSupported) {
            return (Boolean)result.result;
         }
      }

      return 126 == code && TextUtils.equals("cylevel_song", source);
   }

   /**
    * Code 106 under "cylevel_aik_song" is matched by isAikSong104To111 instead; here only the song
    * source counts.
    */
   public static boolean isSong106(String source, int code) {
      if (SwordSwitches.switches6 != null) {
         SwordProxyResult result = SwordProxy.proxy2Arg(source, code, null, 518557171496503L);
         if (result.isSupported) {
            return (Boolean)result.result;
         }
      }

      return 106 == code && TextUtils.equals("cylevel_song", source);
   }

   public static boolean isSystem125(String source, int code) {
      if (SwordSwitches.switches6 != null) {
         SwordProxyResult result = SwordProxy.proxy2Arg(source, code, null, 518527106725424L);
         if (result.isSupported) {
            return (Boolean)result.result;
         }
      }

      return 125 == code && TextUtils.equals("cylevel_system", source);
   }

   public static boolean isSystem127(String source, int code) {
      if (SwordSwitches.switches6 != null) {
         SwordProxyResult result = SwordProxy.proxy2Arg(source, code, null, 518535696660018L);
         if (result.isSupported) {
            return (Boolean)result.result;
         }
      }

      return 127 == code && TextUtils.equals("cylevel_system", source);
   }

   public static boolean isSystem129(String source, int code) {
      if (SwordSwitches.switches6 != null) {
         SwordProxyResult result = SwordProxy.proxy2Arg(source, code, null, 518531401692721L);
         if (result.isSupported) {
            return (Boolean)result.result;
         }
      }

      // Among these methods, code 129 is checked only for the system source.
      return 129 == code && TextUtils.equals("cylevel_system", source);
   }

   /**
    * Code 130 is shared with isAikSong130, which isRealtimeJumpMsg uses, so a system-source 130 is
    * not a realtime-jump message.
    */
   public static boolean isSystem130(String source, int code) {
      if (SwordSwitches.switches6 != null) {
         SwordProxyResult result = SwordProxy.proxy2Arg(source, code, null, 518539991627315L);
         if (result.isSupported) {
            return (Boolean)result.result;
         }
      }

      return 130 == code && TextUtils.equals("cylevel_system", source);
   }

   /**
    * Code 127 also appears under "cylevel_system" in isSystem127; only the source tells them apart.
    */
   public static boolean isVideo127(String source, int code) {
      if (SwordSwitches.switches6 != null) {
         SwordProxyResult result = SwordProxy.proxy2Arg(source, code, null, 518548581561909L);
         if (result.isSupported) {
            return (Boolean)result.result;
         }
      }

      return 127 == code && TextUtils.equals("cylevel_video", source);
   }

   /*
    * The message-center icon types of "cylevel_system" messages (avatar, honor, relation, asset sync,
    * download) and of "cylevel_aik_song" messages (submission). No code of these types is known
    * anywhere in the project, so none matches: such messages keep the generic song icon.
    */
   public static boolean isAvatarType(String source, int code) {
      // Both arguments are ignored, so even a null source or any code yields false.
      return false;
   }

   public static boolean isHonorType(String source, int code) {
      return false;
   }

   public static boolean isRelationType(String source, int code) {
      return false;
   }

   public static boolean isAssetSyncType(String source, int code) {
      return false;
   }

   public static boolean isDownloadType(String source, int code) {
      return false;
   }

   public static boolean isSubmissionType(String source, int code) {
      return false;
   }

   /**
    * A generated-song message (its object_ids are the new AI songs): the "cylevel_aik_song" 102
    * message, the one that opens the user's works on the mine tab.
    */
   public static boolean isGeneratedSongMsg(String source, int code) {
      // Returns whatever isAikSong102 returns, including an answer from its proxy.
      return isAikSong102(source, code);
   }

   /** A message jumped to at once when it arrives by realtime push: the "cylevel_aik_song" 130 (trial) message. */
   public static boolean isRealtimeJumpMsg(String source, int code) {
      // Delegates to isAikSong130 in the same way isGeneratedSongMsg delegates, so
      // ("cylevel_system", 130) gives false.
      return isAikSong130(source, code);
   }

   /** An account-bind message. No code of it is known anywhere in the project, so none matches (as the icon types above). */
   public static boolean isAccountBindMsg(String source, int code) {
      return false;
   }
}
