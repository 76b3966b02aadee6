/*
 * One-shot status report: startReport stores the key and arms reporting, and the next reportState
 * records msg, what and the fast-SQL flag as details under that key before recording the event.
 * reportState always disarms, so further calls record nothing until startReport runs again; an
 * empty key records nothing.
 */
package app.msgcenter3;

import android.text.TextUtils;

import apm.ApmClient;
import app.chat.db.MsgFastDao;

/**
 * 按 key 记录状态统计
 */
public class StatReporter {
    private String statKey;
    private boolean reporting;

    public StatReporter() {
        reporting = false;
    }

    public void reportState(int what, String msg) {
        if (reporting) {
            if (!TextUtils.isEmpty(statKey)) {
                String key = statKey;
                ApmClient.obtain().recordWithDetail(key, "state", msg);
                ApmClient.obtain().recordWithDetail(key, "state_1", String.valueOf(what));
                ApmClient.obtain().recordWithDetail(key, "state_2", MsgFastDao.isFastSqlEnabled() ? "1" : "0");
                ApmClient.obtain().recordEvent(key);
            }
        }
        reporting = false;
    }

    public void startReport(String key) {
        this.statKey = key;
        reporting = true;
        if (!TextUtils.isEmpty(key)) {
            ApmClient.obtain().getStringValue(key);
        }
    }
}
