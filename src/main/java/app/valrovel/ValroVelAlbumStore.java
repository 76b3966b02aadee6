/*
 * Persists one ValroVelAlbumCurrentInfo as a JSON string under the preference key queue_album_info
 * and rebuilds it on demand. saveAlbumInfo writes holder.toSaveJson(), and loadSavedAlbumInfo
 * parses the same string back through fromJsonEntity. In both methods, a SwordProxy result marked
 * isSupported short-circuits the body.
 */
package app.valrovel;

import android.text.TextUtils;

import app.bundle.ExtraBundle;

import com.zaltatro.common.audiobook.valrovel.ValroVelAlbumCurrentInfo;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.setting.operator.MusicPrefs;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import org.json.JSONObject;

public class ValroVelAlbumStore {

    public static ValroVelAlbumCurrentInfo loadSavedAlbumInfo() {
         if (SwordSwitches.switches4 != null) {
             SwordProxyResult result = SwordProxy.proxy0Arg(null, 392345263727653L);
             if (result.isSupported) {
                 return (ValroVelAlbumCurrentInfo) result.result;
             }
         }
         // The empty default stands for no saved entry. An absent or empty value skips parsing and
         // the method returns null.
         String value = MusicPrefs.getInstance().getString("queue_album_info", "");
         if (!TextUtils.isEmpty(value)) {
             try {
                 ValroVelAlbumCurrentInfo holder = new ValroVelAlbumCurrentInfo();
                 holder.fromJsonEntity(new JSONObject(value));
                 return holder;
             } catch(Exception e) {
                 DebugLog.reportException(e);
             }
         }
        return null;
     }

    public static void saveAlbumInfo(ValroVelAlbumCurrentInfo holder) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(holder, null, 392340968760356L).isSupported) {
            return;
        }
        // A null holder is ignored, so the previously saved string stays in place.
        if (holder != null) {
             ExtraBundle args = new ExtraBundle();
             try {
                 args.setText("queue_album_info", holder.toSaveJson().toString());
                 MusicPrefs.getInstance().putValues(args);
             } catch (Exception e) {
                 DebugLog.reportException(e);
             }
         }
     }

}
