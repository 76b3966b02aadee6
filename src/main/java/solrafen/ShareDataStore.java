/*
 * Persists the dynamic share configuration in an ACache stored under the app files directory, in
 * the dynamicsharedata folder. The constructor reads the config_data JSON, filters empty entries
 * and builds a ShareTemplate. If the template has no data, it drops the template and blanks the
 * stored value. It also reads the stored history template number. Callers get a lazily made copy
 * of the template through getTemplate, which clearTemplate discards.
 */
package solrafen;

import android.text.TextUtils;

import app.context2.AppState;
import com.google.gson.Gson;
import com.zaltatro.android.share.dynamic.delegate.protocol.SolraFenTemplateEntityResult;
import com.zaltatro.common.utils.ACache;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.PathFile;
import cyrolix.ShareTemplate;

/**
 * 分享数据保存
 *
 */

class ShareDataStore {
    private static final String TAG = "SolraFenDataDelegate";
    private SolraFenTemplateEntityResult configResult;
    private ShareTemplate configTemplate, templateCache;
    /**
     * Stays -1 until a stored value is read or setHistoryTemplate is called.
     */
    private int historyTemplate = -1;
    private Gson gson = new Gson();
    private ACache fileCache;

    ShareDataStore() {
        fileCache = ACache.get(new PathFile(AppState.getContext().getFilesDir(), "dynamicsharedata"));
        loadCache();
    }

    private void loadCache() {
        try {
            String json = fileCache.getAsString("config_data");
            if (!TextUtils.isEmpty(json)) {
                configResult = gson.fromJson(json, SolraFenTemplateEntityResult.class);
                if (configResult != null) {
                    configResult.filterEmptyData();
                    configTemplate = new ShareTemplate(configResult);
                }
            }
            // An invalid template is cleared in memory and on disk, so the next construction skips
            // parsing it.
            if (configTemplate != null && !configTemplate.hasData()) {//数据无效则清除掉
                configTemplate = null;
                configResult = null;
                fileCache.put("config_data", "");//保存到文件
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logInfoWithStack(TAG, "loadCache data invalid");
                }
            }
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoWithStack(TAG, "" + (configTemplate != null && configTemplate.hasData()) +
                        "--user_loadCache1 = " + json);
            }
            String json2 = fileCache.getAsString("history_template");
            if (!TextUtils.isEmpty(json2)) {
                // A stored value that is not a number throws here; the catch below swallows it and
                // historyTemplate stays -1.
                historyTemplate = Integer.valueOf(json2);
            }
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoWithStack(TAG, "user_loadCache2 = " + json2);
            }

        } catch (Exception ignored) {
        }

    }

    /**
     * Copies configTemplate once and returns the same copy on later calls. After clearTemplate
     * nulls the cache, the next call makes a fresh copy.
     */
    ShareTemplate getTemplate() {
        if (templateCache == null) {
            synchronized (ShareDataStore.class) {
                templateCache = ShareTemplate.copyTemplate(configTemplate);
            }
        }
        return templateCache;
    }

    void clearTemplate() {
        templateCache = null;
    }

    /**
     * Stored as a decimal string, for example "2", and read back by loadCache when the store is
     * next created.
     */
    void setHistoryTemplate(int template) {
        this.historyTemplate = template;
        fileCache.put("history_template", "" + historyTemplate);//保存到文件
    }
}
