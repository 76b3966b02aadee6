package com.zaltatro.common.msgcenter.protocol;

/** Uploads a chat-message voice recording to BSS. */
public class UploadVoiceChatMsgProtocol extends BssUploadProtocol {

    public UploadVoiceChatMsgProtocol(int connectTimeout, int readTimeout) {
        super(connectTimeout, readTimeout);
    }

    @Override
    protected String getContentType() {
        return "audio/*";
    }
}
