/*
 * Stores the MattingProcessor and Uri that one matting request belongs to, as an
 * AiIMattingCallBack.
 */
package rm;

import android.net.Uri;

import com.zaltatro.common.tnet.aimatting.AiIMattingCallBack;

public final class MattingCallback implements AiIMattingCallBack {
   public final MattingProcessor owner;
   public final Uri uri;

   public MattingCallback(MattingProcessor owner, Uri uri) {
      this.owner = owner;
      this.uri = uri;
   }
}
