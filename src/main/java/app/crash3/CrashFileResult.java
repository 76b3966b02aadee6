/*
 * Holds the outcome of one crash file upload: the status code, the server's error text and the
 * stored file name, plus a validity flag kept apart from status.
 */
package app.crash3;

/**
 * 上传文件相应结果数据
 */
public class CrashFileResult {
    public int status = -1; // 接口状态 1成功 0失败
    public String error = ""; // 返回的异常信息
    public String fileName = "";

    private boolean valid;

    public boolean isValid() {
        return valid;
    }

    public boolean isStatusOk() {
        return status == 1;
    }

    public void setValid(boolean valid) {
        this.valid = valid;
    }

    @Override
    public String toString() {
        return "status=" + status + " error=" + error + " fileName="
                + fileName;
    }
}
