package com.zaltatro.framework.database.localprogram;

/**
 * The server's answer to an upload of recently played programs: status 1 means the rows were
 * taken, error_code tells why not.
 */
public class RecentPlayProgramUploadBean {
    private int status;
    private int error_code;

    public int getStatus() {
        return status;
    }

    public int getErrorCode() {
        return error_code;
    }

    public boolean isSuccess() {
        return status == 1;
    }
}
