package com.zaltatro.common.msgcenter.protocol;

/** Uploads a chat-message image (jpeg) to BSS. */
public class UploadImageChatMsgProtocol extends BssUploadProtocol {

    public UploadImageChatMsgProtocol(int connectTimeout, int readTimeout) {
        super(connectTimeout, readTimeout);
    }

    @Override
    protected String getContentType() {
        return "image/jpeg";
    }
}
