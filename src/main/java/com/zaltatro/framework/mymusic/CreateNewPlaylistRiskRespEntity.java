package com.zaltatro.framework.mymusic;

/**
 * Answer of the create-playlist risk check (anti_brush): status 1 lets the playlist be created,
 * error_code 20028 asks the user to verify first.
 */
public class CreateNewPlaylistRiskRespEntity {
    private int status;
    private int error_code;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getError_code() {
        return error_code;
    }

    public void setError_code(int error_code) {
        this.error_code = error_code;
    }
}
