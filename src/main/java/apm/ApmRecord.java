/*
 * Holds one timed APM measurement and writes it as details of an AutoApmStatsPrimary event:
 * duration, state, failure fields when the state is not "1" and the result code is not "200", and
 * the transaction map as JSON. Subclasses add their own details in onReport, which runs after the
 * transaction detail and before the event is recorded.
 */
package apm;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.zaltatro.common.apm.auto.AutoApmStatsPrimary;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.HashMap;

public abstract class ApmRecord {
    public long startTime;
    public long endTime;
    /**
     * "1" is the default state; any other value makes report inspect resultCode.
     */
    public String state = "1";
    public String resultCode;
    public String errorType;
    public String params;
    public String position = "1";
    public HashMap<String, String> transaction = new HashMap<>();

    public void report(String key, ApmRecord record) {
      if (SwordSwitches.switches6 != null) {
          SwordProxyResult proxyResult = SwordProxy.proxy2Arg(key, record, this, 529921655131189L);
          if (proxyResult.isSupported)
              return;
      }
      
        // An empty key or a null record returns before anything is written.
        if (TextUtils.isEmpty(key) || record == null) return;
        AutoApmStatsPrimary stat = AutoApmStatsPrimary.getInstance();
        String iKey = stat.getStringValue(key);
        // Duration is end minus start, e.g. start 1000 and end 1250 give "250"; the unit is
        // whatever clock filled both fields.
        stat.recordWithDetail(key, "datetime", String.valueOf(record.endTime - record.startTime));
        stat.recordWithDetail(key, "state", record.state);
        // For a non-"1" state, the "state" detail is rewritten: "0" with failure fields when the
        // code is empty or not "200", and "1" when the code is "200", overriding the raw state
        // recorded just above.
        if (!"1".equals(record.state)) {
            if (TextUtils.isEmpty(record.resultCode) || !"200".equals(record.resultCode)) {
                stat.recordWithDetail(key, "fs", TextUtils.isEmpty(record.resultCode) ? "0" : record.resultCode);
                stat.recordWithDetail(key, "para", record.params == null ? "" : record.params);
                stat.recordWithDetail(key, "position", record.position == null ? "0" : record.position);
                if (TextUtils.isEmpty(record.errorType)) {
                    record.errorType = "E0";
                }
                stat.recordWithDetail(key, "te", record.errorType);
                stat.recordWithDetail(key, "state", "0");
            } else {
                stat.recordWithDetail(key, "state", "1");
            }
        }
        
            HashMap<String, String> map = record.transaction;
        String json = new Gson().toJson(map);
        stat.recordWithDetail(key, "transaction", json);
        onReport(key);
         stat.recordEvent(key);
    }

    public abstract void onReport(String key);

}
