package com.xingin.xhssharesdk.j;

import android.content.Context;
import android.net.Uri;

import java.io.File;

/**
 * Stand-in for the file-Uri provider interface of the Xiaohongshu share SDK (shrunk name d; not
 * served by any registry): a(context, authority, file) gives the content Uri of a file to share.
 * The app implements it (app.share.fileprovider ReflectFileUriProvider, SupportFileUriProvider).
 */
public interface d_2 {
    Uri a(Context context, String authority, File file);
}
