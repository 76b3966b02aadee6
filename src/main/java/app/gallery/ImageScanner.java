/*
 * Reads the device's external image table through MediaStore and turns its rows into album
 * summaries or lists of image entries. Every public method first offers the call to the Sword
 * proxy; only when that proxy declines does it query the ContentResolver, walk the cursor and
 * close it. Rows are kept only when their size passes a 50-byte floor, and image lists also need
 * both ImageCachePaths checks to pass. Query or read errors are printed and the list built so far
 * is returned. One shared instance comes from getInstance, although the public constructor also
 * allows separate ones.
 */
package app.gallery;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.text.TextUtils;

import app.image.ImageCachePaths;
import com.zaltatro.android.app.msgchat.image.entity.AlbumsEntry;
import com.zaltatro.android.app.msgchat.image.entity.ImageEntry;
import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * MediaStore-backed gallery scanner: builds albums and image lists.
 */
public class ImageScanner {

    /**
     * Filled by the first getInstance call and returned unchanged by every later call.
     */
    private static ImageScanner instance;
    /**
     * Only this resolver is kept, and it comes from the application context; the context passed in
     * is not stored.
     */
    private ContentResolver resolver;

    public ImageScanner(Context context) {
        this.resolver = context.getApplicationContext().getContentResolver();
    }

    /**
     * Returns the absolute path of the folder that holds the image, for example
     * "/sdcard/DCIM/Camera/a.jpg" gives "/sdcard/DCIM/Camera". A bare name such as "a.jpg" has no
     * parent and gives "".
     */
    private String getParentDirectory(String imagePath) {
        // When switches3 is set, the arguments and a fixed key go to SwordProxy, and a supported
        // result replaces the body below. The same guard opens every method in this class.
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(imagePath, this, 234406430534680L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // TextUtils.isEmpty is true for null as well as "", so a null path comes back as null
        // rather than "".
        if (TextUtils.isEmpty(imagePath)) return imagePath;
        File imageFile = new File(imagePath);
        File parentFile = imageFile.getParentFile();
        return parentFile == null ? "" : parentFile.getAbsolutePath();
    }

    /**
     * Creates the instance lazily, without locking. The context only matters on the first call,
     * and later calls ignore it. The proxy receives null as its target because the method is
     * static.
     */
    public static ImageScanner getInstance(Context context) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(context, null, 234384955697691L);
            if (result.isSupported) {
                return (ImageScanner) result.result;
            }
        }
        if (instance == null) {
            instance = new ImageScanner(context);
        }
        return instance;
    }

    /**
     * Builds a list that starts with one summary album covering every counted image. One
     * AlbumsEntry per bucket display name follows, in the order the backward walk first meets each
     * name.
     */
    public List getAlbums() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 234397840599582L);
            if (result.isSupported) {
                return (List) result.result;
            }
        }
        List list = new ArrayList();
        Map albumMap = new HashMap();
        // The summary album starts with a count of 0 and is added before the query runs. It
        // therefore stays at index 0 even when the query fails or returns no rows.
        AlbumsEntry recentAlbum = new AlbumsEntry("\u6700\u8fd1" + "\u56fe\u7247", 0, true);
        list.add(recentAlbum);
        Cursor cursor = null;
        try {
            try {
                // No sort order is given here, so the provider decides the row order that the
                // backward walk reverses.
                cursor = this.resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{"_data", "bucket_display_name", "_size"}, null, null, null);
                // On a fresh cursor, moveToNext lands on the first row. False means there are no
                // rows, and only the summary album is returned.
                if (cursor != null && cursor.moveToNext()) {
                    // Walk the rows from the last one backwards
                    cursor.moveToLast();
                    // The summary album's folder and cover come from the last row, read before the
                    // size check, so that row may itself be skipped for size.
                    String firstPath = cursor.getString(cursor.getColumnIndex("_data"));
                    recentAlbum.setDir(getParentDirectory(firstPath));
                    recentAlbum.setFirstImagePath(firstPath);
                    while (true) {
                        // Rows of at least 50 bytes are counted here, while the image-list methods
                        // need more than 50. A 50-byte image therefore raises album counts but
                        // appears in no image list.
                        if (cursor.getInt(cursor.getColumnIndex("_size")) >= 50) {
                            recentAlbum.incrementCount();
                            String bucketName = cursor.getString(cursor.getColumnIndex("bucket_display_name"));
                            // Albums are keyed by display name, not by folder path. Two folders
                            // with the same name merge into the entry created for whichever row
                            // was met first, and that row supplies the folder and cover.
                            if (albumMap.keySet().contains(bucketName)) {
                                ((AlbumsEntry) albumMap.get(bucketName)).incrementCount();
                            } else {
                                String imagePath = cursor.getString(cursor.getColumnIndex("_data"));
                                File parentFile = new File(imagePath).getParentFile();
                                // When the path has no parent, the row still counts toward the
                                // summary album but creates no bucket album. A later row with the
                                // same name can still create one.
                                if (parentFile != null) {
                                    String absolutePath = parentFile.getAbsolutePath();
                                    AlbumsEntry album = new AlbumsEntry(bucketName, 1, absolutePath, imagePath);
                                    albumMap.put(bucketName, album);
                                    list.add(album);
                                }
                            }
                        }
                        // moveToPrevious fails once the first row has been handled, which ends the
                        // walk.
                        if (!cursor.moveToPrevious()) {
                            break;
                        }
                    }
                }
                // Normal path: close errors are printed and not rethrown, so the filled list is
                // still returned.
                try {
                    if (cursor != null) {
                        cursor.close();
                    }
                } catch (Exception closeError) {
                    closeError.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
                try {
                    if (cursor != null) {
                        cursor.close();
                    }
                } catch (Exception closeError) {
                    closeError.printStackTrace();
                }
            }
            return list;
        } catch (Throwable t) {
            try {
                if (cursor != null) {
                    cursor.close();
                }
            } catch (Exception closeError) {
                closeError.printStackTrace();
            }
            throw t;
        }
    }

    /**
     * Returns every qualifying image in the external store, newest first.
     */
    public List getCurrentImages() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 234393545632285L);
            if (result.isSupported) {
                return (List) result.result;
            }
        }
        List list = new ArrayList();
        Cursor cursor = null;
        try {
            try {
                cursor = this.resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        new String[]{
                                "_data",
                                "date_modified",
                                "_size"}, null, null, "date_modified");
                if (cursor != null && cursor.moveToNext()) {
                    cursor.moveToLast();
                    while (true) {
                        long size = cursor.getLong(cursor.getColumnIndex("_size"));
                        // Here the size must be strictly above 50 bytes.
                        if (size > 50) {
                            ImageEntry imageEntry = new ImageEntry();
                            imageEntry.setPath(cursor.getString(cursor.getColumnIndex("_data")));
                            imageEntry.setSize(size);
                            if (DebugLog.debugEnabled) {
                                DebugLog.logDebugPair("getCurrentImages", imageEntry.getPath() + "|size:" + imageEntry.getSize());
                            }
                            // The path must pass both ImageCachePaths checks. A rejected row is
                            // only logged, and only when debug logging is on.
                            if (ImageCachePaths.isImageFile(imageEntry.getPath())) {
                                if (ImageCachePaths.isSupportedImage(imageEntry.getPath())) {
                                    list.add(imageEntry);
                                } else if (DebugLog.debugEnabled) {
                                    DebugLog.logWarning("getCurrentImages", imageEntry.getPath() + " is filtered.");
                                }
                            } else if (DebugLog.debugEnabled) {
                                DebugLog.logWarning("getCurrentImages", imageEntry.getPath() + " is not image.");
                            }
                        }
                        if (!cursor.moveToPrevious()) {
                            break;
                        }
                    }
                }
                try {
                    if (cursor != null) {
                        cursor.close();
                    }
                } catch (Exception closeError) {
                    closeError.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
                try {
                    if (cursor != null) {
                        cursor.close();
                    }
                } catch (Exception closeError) {
                    closeError.printStackTrace();
                }
            }
            return list;
        } catch (Throwable t) {
            try {
                if (cursor != null) {
                    cursor.close();
                }
            } catch (Exception closeError) {
                closeError.printStackTrace();
            }
            throw t;
        }
    }

    /**
     * page is the number of rows to fetch and offset the number to skip. For example, page 20 and
     * offset 40 build "date_modified DESC LIMIT 20 OFFSET 40", which asks for the 41st to 60th
     * newest images. With page of 0 or less, the sort order is plain "date_modified", with no
     * limit and ascending order.
     */
    public List getImagesPage(int page, int offset) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(page, offset, this, 234389250664988L);
            if (result.isSupported) {
                return (List) result.result;
            }
        }
        List list = new ArrayList();
        Cursor cursor = null;
        try {
            try {
                StringBuilder sb = new StringBuilder();
                sb.append("date_modified");
                // The LIMIT and OFFSET clause travels inside the sortOrder argument, because the
                // query call has no separate paging parameter.
                sb.append(page > 0 ? " DESC LIMIT " + page + " OFFSET " + offset : "");
                cursor = this.resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{"_data", "date_modified", "_size"}, null, null, sb.toString());
                if (cursor != null || cursor.moveToFirst()) {
                    if (DebugLog.debugEnabled) {
                        DebugLog.logDebugPair("log.test.sizeofcursor", cursor.getCount() + "");
                    }
                    // Unlike the other methods, this walk goes forward from the cursor's current
                    // position and keeps the query's own order.
                    while (cursor.moveToNext()) {
                        int size = cursor.getInt(cursor.getColumnIndex("_size"));
                        if (size > 50) {
                            ImageEntry imageEntry = new ImageEntry();
                            imageEntry.setPath(cursor.getString(cursor.getColumnIndex("_data")));
                            imageEntry.setSize(size);
                            if (ImageCachePaths.isImageFile(imageEntry.getPath())) {
                                if (ImageCachePaths.isSupportedImage(imageEntry.getPath())) {
                                    list.add(imageEntry);
                                } else if (DebugLog.debugEnabled) {
                                    DebugLog.logDebugPair("log.test.not.available", "Got Unavailable Image. Suffix Error.");
                                }
                            } else if (DebugLog.debugEnabled) {
                                DebugLog.logDebugPair("log.test.not.available", "Got Unavailable Image. Suffix Error. Is NOT Image File.");
                            }
                        } else if (DebugLog.debugEnabled) {
                            DebugLog.logDebugPair("log.test.not.available", "Got Unavailable Image. Size Error.");
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (cursor == null) {
                    return list;
                }
            }
        } catch (Throwable t) {
            if (cursor != null) {
                cursor.close();
            }
            throw t;
        }
        // This single close serves both the normal path and the caught-exception path. It is not
        // wrapped, so an exception from close reaches the caller.
        cursor.close();
        return list;
    }

    /**
     * Returns the qualifying images whose bucket display name equals dir, newest first, with the
     * same filters as getCurrentImages. The argument is matched as a name, so "Camera" gathers
     * images from every folder with that name.
     */
    public List getAlbumImages(String dir) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(dir, this, 234402135566879L);
            if (result.isSupported) {
                return (List) result.result;
            }
        }
        List list = new ArrayList();
        Cursor cursor = null;
        try {
            try {
                // dir is bound through the "?" placeholder as a selection argument rather than
                // pasted into the SQL text.
                cursor = this.resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{"bucket_display_name", "_data", "date_modified", "_size"}, "bucket_display_name = ?", new String[]{dir}, "date_modified");
                if (cursor != null && cursor.moveToNext()) {
                    cursor.moveToLast();
                    while (true) {
                        long size = cursor.getLong(cursor.getColumnIndex("_size"));
                        if (size > 50) {
                            ImageEntry imageEntry = new ImageEntry();
                            imageEntry.setPath(cursor.getString(cursor.getColumnIndex("_data")));
                            imageEntry.setSize(size);
                            if (DebugLog.debugEnabled) {
                                DebugLog.logDebugPair("getSpecifyAlbum", imageEntry.getPath() + "|size:" + imageEntry.getSize());
                            }
                            if (ImageCachePaths.isImageFile(imageEntry.getPath())) {
                                if (ImageCachePaths.isSupportedImage(imageEntry.getPath())) {
                                    list.add(imageEntry);
                                } else if (DebugLog.debugEnabled) {
                                    DebugLog.logWarning("getSpecifyAlbum", imageEntry.getPath() + " is filtered.");
                                }
                            } else if (DebugLog.debugEnabled) {
                                DebugLog.logWarning("getSpecifyAlbum", imageEntry.getPath() + " is not image.");
                            }
                        }
                        // The walk runs backwards over the ascending sort, so the newest image
                        // comes first.
                        if (!cursor.moveToPrevious()) {
                            break;
                        }
                    }
                }
                try {
                    if (cursor != null) {
                        cursor.close();
                    }
                } catch (Exception closeError) {
                    closeError.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
                try {
                    if (cursor != null) {
                        cursor.close();
                    }
                } catch (Exception closeError) {
                    closeError.printStackTrace();
                }
            }
            return list;
        } catch (Throwable t) {
            try {
                if (cursor != null) {
                    cursor.close();
                }
            } catch (Exception closeError) {
                closeError.printStackTrace();
            }
            throw t;
        }
    }
}
