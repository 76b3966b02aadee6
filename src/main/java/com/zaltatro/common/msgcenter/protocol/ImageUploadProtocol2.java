package com.zaltatro.common.msgcenter.protocol;

/** Uploads an image to BSS, sent as the image type of the extension set before the upload. */
public class ImageUploadProtocol2 extends BssUploadProtocol {
    private String fileExtension = "jpeg";

    public ImageUploadProtocol2(int connectTimeout, int readTimeout) {
        super(connectTimeout, readTimeout);
    }

    public void setFileExtension(String fileExtension) {
        this.fileExtension = fileExtension;
    }

    @Override
    protected String getContentType() {
        return "image/" + fileExtension;
    }
}
