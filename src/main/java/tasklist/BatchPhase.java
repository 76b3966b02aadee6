package tasklist;

import org.json.JSONArray;

/**
 * One page of the task list as the task server answers it (status 1 is success); data holds the
 * page's tasks as raw JSON and the total count, so the pages can be merged.
 */
public class BatchPhase {
    private int errorCode;
    private int status;
    private FetchResult data;

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public FetchResult getData() {
        return data;
    }

    public void setData(FetchResult data) {
        this.data = data;
    }

    public static class FetchResult {
        private int totalCount;
        private JSONArray tasks;

        public int getTotalCount() {
            return totalCount;
        }

        public void setTotalCount(int totalCount) {
            this.totalCount = totalCount;
        }

        public JSONArray getTasks() {
            return tasks;
        }

        public void setTasks(JSONArray tasks) {
            this.tasks = tasks;
        }
    }
}
