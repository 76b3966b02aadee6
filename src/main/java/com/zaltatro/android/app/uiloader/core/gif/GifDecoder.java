package com.zaltatro.android.app.uiloader.core.gif;

/**
 * The image loader's GIF decoder: Glide's frame decoder, drawing its frames into new bitmaps from
 * GifBitmapProvider. The loader hands it out as a loaded image (BitmapDisplayer.displayGif,
 * MsgImgPreviewPresenter builds a drawable of its frames).
 */
public class GifDecoder extends com.bumptech.glide.gifdecoder.GifDecoder {

    public GifDecoder() {
        super(new GifBitmapProvider());
    }
}
