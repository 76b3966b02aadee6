/*
 * Handles the crash white list reply. The JSON is parsed with Gson into a ProtBean and acted on
 * only when it is valid and its gitver equals this device's local id hex. When the data is marked
 * as changed, the new sha is saved, the raw reply is broadcast to WhiteListManager listeners, and
 * a copy is written to a disk cache under the app's files directory.
 */
package app.crash3;

import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.zaltatro.android.common.protocol.BaseProtocolResponse;
import com.zaltatro.common.constant.KGIntent;
import com.zaltatro.common.utils.ACache;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.crash.prot.ProtBean;
import com.zaltatro.crash.prot.ProtFileStore;
import com.zaltatro.crash.prot.WhiteListManager;
import device.info.DeviceInfo2;
import app.context2.AppState;

import java.io.File;

public class CrashTreeResponse extends BaseProtocolResponse<ProtBean> {

    public void handleJson(ProtBean ret, String response) {
        DebugLog.e("CrashTreeResponse", "getDataFromJson: " + response);
        try {
            ProtBean t = new Gson().fromJson(response, ProtBean.class);
            if (t != null && t.valid() && !TextUtils.isEmpty(t.getData().getGitver())
                    && t.getData().getGitver().equals(DeviceInfo2.getLocalIdHex())) {
                // When isSame is true, nothing is saved, broadcast or cached.
                if (t.getData().isSame()) {
                    DebugLog.e("CrashTreeResponse", "update white list   :" + "no need update ");
                } else {
                    DebugLog.e("CrashTreeResponse", "update white list   :" + "crash report ");
                    ProtFileStore.saveShaFile(t.getData().getSha());
                    String filePath = AppState.getContext().getFilesDir().getPath() + File.separator + "key_crash_bin";
                    Intent intent = new KGIntent(WhiteListManager.ACTION_UPDATE_WHITELIST);
                    intent.putExtra(WhiteListManager.EXTRA_NEW_WHITELIST, response);
                    // Broadcast errors are caught here so that the disk cache below is still
                    // written.
                    try {
                        AppState.getContext().sendBroadcast(intent);
                        DebugLog.e("CrashTreeResponse", "send broadcast:" + WhiteListManager.ACTION_UPDATE_WHITELIST);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // 同时在磁盘缓存一份
                    ACache aCache = ACache.get(new File(filePath));
                    // Stores the whole raw response, not the parsed bean, under a fixed key.
                    aCache.put("key_crash_cache", response);
                }

            }
        } catch (Exception ex) {
            // Any parse or handling failure ends here and is logged and reported; nothing is
            // retried.
            DebugLog.e("CrashTreeResponse", "update white list from :" + "crash report ,failed");
            DebugLog.reportException(ex);
        }
    }

    @Override
    public void getResponseData(ProtBean out) {
        handleJson(out, mJsonString);
    }


}
