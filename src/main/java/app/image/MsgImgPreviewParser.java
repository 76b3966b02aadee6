/*
 * Turns a chat message's JSON body into a MsgImgPreviewEntity that describes its local file,
 * remote URL, thumbnail and size. The body's url, isOriginal, originalSize and locPath keys are
 * read with defaults. The thumbnail URL and the large URL are built by appending a size tag and
 * the extension from ImageCachePaths.getExtension to the raw URL.
 */
package app.image;

import android.text.TextUtils;

import com.zaltatro.android.app.msgchat.image.utils.MsgImgPreviewEntity;
import com.zaltatro.common.utils.FileUtil;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import org.json.JSONException;
import org.json.JSONObject;

public class MsgImgPreviewParser {

    public static MsgImgPreviewEntity parsePreviewEntity(String content) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(content, null, 234586819163674L);
            if (result.isSupported) {
                return (MsgImgPreviewEntity) result.result;
            }
        }
        String path = "";
        String imgUrl = "";
        long originalSize = 0;
        boolean isOriginal = false;
        // Only the JSONObject constructor throws JSONException here, since the opt calls do not.
        // On malformed content every field keeps its empty or zero default.
        try {
            JSONObject jsonObject = new JSONObject(content);
            imgUrl = jsonObject.optString("url", "");
            isOriginal = jsonObject.optBoolean("isOriginal", false);
            if (isOriginal) {
                originalSize = jsonObject.optLong("originalSize", 0);
            }
            path = jsonObject.optString("locPath", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A local file counts only when locPath is non-empty, exists and is readable.
        boolean hasLocalFile = !TextUtils.isEmpty(path)
                && FileUtil.isExistingPath(path)
                && FileUtil.isReadableFile(path);
        // The thumbnail is derived from the raw URL before imgUrl may be replaced below.
        String smallUrl = getThumbnailUrl(imgUrl);
        String bigUrl = "";
        long size = 0;
        if (isOriginal) {
            bigUrl = imgUrl;
            size = originalSize;
            imgUrl = getLargeUrl(imgUrl, isOriginal);
        }
        MsgImgPreviewEntity imgPreviewEntity
                = new MsgImgPreviewEntity(hasLocalFile, path, isOriginal, imgUrl);
        // The fields are filled as written: thumbPath gets the raw URL only for originals and is
        // "" otherwise, fileName gets the thumbnail URL, and url repeats the imgUrl passed to the
        // constructor.
        imgPreviewEntity.thumbPath = bigUrl;
        imgPreviewEntity.fileSize = size;
        imgPreviewEntity.url = imgUrl;
        imgPreviewEntity.fileName = smallUrl;
        return imgPreviewEntity;
    }

    public static String getThumbnailUrl(String url) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(url, null, 234591114130971L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // An empty url gives "_400x400_2.jpg", because getExtension falls back to ".jpg".
        return url + "_400x400_2" + ImageCachePaths.getExtension(url);
    }

    public static String getLargeUrl(String url, boolean isOriginal) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(url, isOriginal, null, 234595409098268L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // Non-original images keep their URL unchanged.
        return isOriginal ? url + "_800x800" + ImageCachePaths.getExtension(url) : url;
    }
}
