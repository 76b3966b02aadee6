package com.zaltatro.android.common.imagecrop;

import android.net.Uri;

/** Images made by ImageManager.makeImageList; closed when no longer needed. */
public interface IImageList {

    /** The image of that uri, or null when it is not in the list. */
    IImage getImageForUri(Uri uri);

    void close();
}
