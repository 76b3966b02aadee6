package com.zaltatro.android.voicehelper.dingdang.model;

import com.google.gson.annotations.SerializedName;

/**
 * Reply to one streaming TVS recognition request: the header carries the session the server
 * assigned, the payload the text recognized so far and whether it is final.
 */
public class VoiceResult {
    private Header header;
    private Payload payload;

    public Header getHeader() {
        return header;
    }

    public Payload getPayload() {
        return payload;
    }

    @Override
    public String toString() {
        return "VoiceResult{header=" + header + ", payload=" + payload + "}";
    }

    public static class Header {
        private Session session;

        public Session getSession() {
            return session;
        }

        @Override
        public String toString() {
            return "Header{session=" + session + "}";
        }
    }

    public static class Session {
        @SerializedName("session_id")
        private String sessionId;

        public String getSessionId() {
            return sessionId;
        }

        @Override
        public String toString() {
            return "Session{sessionId=" + sessionId + "}";
        }
    }

    public static class Payload {
        private String result;
        @SerializedName("final_result")
        private boolean finalResult;
        /** Set by the server when this request could not be recognized. */
        private boolean failed;

        public String getResult() {
            return result;
        }

        public boolean isFinalResult() {
            return finalResult;
        }

        public boolean isFailed() {
            return failed;
        }

        @Override
        public String toString() {
            return "Payload{result=" + result + ", finalResult=" + finalResult + ", failed=" + failed + "}";
        }
    }
}
