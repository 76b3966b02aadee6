package com.zaltatro.dto.sing.opus;

/**
 * Response data of SubmitOpusProtocol: status 1 means the work was accepted for promotion,
 * otherwise msg is the server's message to show.
 */
public class SubmitOpusResult {
    private int status;
    private String msg;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }
}
