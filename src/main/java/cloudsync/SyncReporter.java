package cloudsync;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The record of one cloud-disk list sync (CloudSyncTask): how it was started (mode), the server's
 * file count, whether the full list was fetched, the result (status 1 ok / 0 failed, error code,
 * fail stage 1 = version request, 2 = list request, response time) and how long it took from
 * markStart to finish.
 */
public class SyncReporter {
    private int mode;
    private long totalCount;
    private boolean listFetched;
    private int status;
    private int errorCode;
    private int failStage;
    private long responseTime;
    private long startTime;
    private long duration;

    public void setMode(int mode) { this.mode = mode; }
    public void setTotalCount(long totalCount) { this.totalCount = totalCount; }
    public void setListFetched(boolean listFetched) { this.listFetched = listFetched; }
    public void setStatus(int status) { this.status = status; }
    public void setErrorCode(int errorCode) { this.errorCode = errorCode; }
    public void setFailStage(int failStage) { this.failStage = failStage; }
    public void setResponseTime(long responseTime) { this.responseTime = responseTime; }

    public int getStatus() {
        return status;
    }

    public void markStart() {
        startTime = System.currentTimeMillis();
    }

    public void finish() {
        duration = startTime > 0 ? System.currentTimeMillis() - startTime : 0;
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("mode", mode);
            json.put("total_count", totalCount);
            json.put("list_fetched", listFetched ? 1 : 0);
            json.put("status", status);
            json.put("error_code", errorCode);
            json.put("fail_stage", failStage);
            json.put("response_time", responseTime);
            json.put("duration", duration);
        } catch (JSONException e) {
            // keys are non-null constants
        }
        return json;
    }
}
